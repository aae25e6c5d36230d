package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener method called when the paper feed button is pressed.
 */
@SuppressWarnings("serial")
final class ClearListener implements ActionListener
{
    /**
     * Called whenever the paper feed button is pressed.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // play the roll sound
        SuperbCalc.playClip(SuperbCalc.rollClip);

        // add an empty entry to the tape
        SuperbCalc.addEmptyEntry();
    }
}
