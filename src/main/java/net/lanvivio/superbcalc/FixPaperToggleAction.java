/*
 * Toggles the tape height lock on each action. It shows a light gray tape border while locked and
 * a black one while unlocked, and records the state in the configuration properties.
 */
package net.lanvivio.superbcalc;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;

/**
 * Enables/disables tape height locking.
 *
 */
final class FixPaperToggleAction implements ActionListener
{
    public final void actionPerformed( ActionEvent event )
    {
        SuperbCalc.heightLocked = !SuperbCalc.heightLocked;

        if ( SuperbCalc.heightLocked )
        {
            // Locking captures the current tape height and stores it; unlocking keeps the last
            // stored height.
            SuperbCalc.fixedTapeHeight = SuperbCalc.tapeHeight;
            SuperbCalc.tapeScroll.setBorder( BorderFactory.createLineBorder( Color.LIGHT_GRAY ) );
            SuperbCalc.config.setProperty( "window.paperHeight", String.valueOf( SuperbCalc.fixedTapeHeight ) );
        }
        else
            SuperbCalc.tapeScroll.setBorder( BorderFactory.createLineBorder( Color.black ) );
        SuperbCalc.config.setProperty( "window.fixpaper", String.valueOf( SuperbCalc.heightLocked ) );
    }
}
