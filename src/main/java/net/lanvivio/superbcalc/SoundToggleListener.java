package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * Mirrors the toggle into soundEnabled and persists it under general.sound.
 */
@SuppressWarnings("serial")
final class SoundToggleListener implements ActionListener
{
    /**
     * Called when the sound toggle button is clicked.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // The cast assumes the event source is always a JToggleButton.
        if (((JToggleButton) e.getSource()).isSelected())
            SuperbCalc.soundEnabled = true;
        else
            SuperbCalc.soundEnabled = false;
        
        // store the value of the sound setting
        SuperbCalc.config.setProperty("general.sound", String.valueOf(SuperbCalc.soundEnabled));
    }
}
