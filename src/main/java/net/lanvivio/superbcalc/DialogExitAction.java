package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Action that closes a dialog and exits the program.
 *
 */
final class DialogExitAction implements ActionListener
{
    private JDialog dialog;

    DialogExitAction( JDialog dialog )
    {
        this.dialog = dialog;
    }

    public final void actionPerformed( ActionEvent event )
    {
        // The dialog is disposed before exiting. Unlike ExitAction2, no configuration is saved.
        dialog.dispose();
        System.exit( 0 );
    }
}
