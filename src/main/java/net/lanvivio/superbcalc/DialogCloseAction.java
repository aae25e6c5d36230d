/*
 * Disposes the dialog given at construction each time an action fires, releasing its window
 * resources while the dialog object stays usable.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Action that closes the specified dialog.
 *
 */
final class DialogCloseAction implements ActionListener
{
    private JDialog dialog;

    DialogCloseAction( JDialog dialog )
    {
        this.dialog = dialog;
    }

    public final void actionPerformed( ActionEvent event )
    {
        dialog.dispose();
    }
}
