/*
 * Builds a new options dialog for the owning frame on each action and fills it from the shared
 * configuration.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Opens the options dialog with the current settings.
 */
final class OptionsAction implements ActionListener
{
    private JFrame owner;

    OptionsAction( JFrame owner )
    {
        this.owner = owner;
    }

    public final void actionPerformed( ActionEvent event )
    {
        new OptionsDialog( owner ).setFromProperties( SuperbCalc.config );
    }
}
