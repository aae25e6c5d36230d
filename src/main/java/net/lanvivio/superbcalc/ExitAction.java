package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener invoked for the exit item in the menu.
 */
final class ExitAction implements ActionListener {
    /**
     * Terminate the application by also saving the configuration.
     */
    @Override
    public final void actionPerformed(final ActionEvent ae) {
        // The configuration is saved first: System.exit delivers no windowClosing, so
        // WindowHandler does not save on this path.
        SuperbCalc.saveConfig();
        System.exit(0);
    }
}
