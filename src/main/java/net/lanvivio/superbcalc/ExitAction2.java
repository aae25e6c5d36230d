/*
 * Saves the configuration and then ends the program with status 0. Saving must come first, since
 * exit does not return.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves configuration and shuts down program.
 *
 */
final class ExitAction2 implements ActionListener
{
    public final void actionPerformed( ActionEvent event )
    {
        SuperbCalc.saveConfig();
        System.exit( 0 );
    }
}
