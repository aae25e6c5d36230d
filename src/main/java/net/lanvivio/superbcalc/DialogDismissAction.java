/*
 * Disposes the stored dialog on every action event, closing its window and freeing its native
 * resources without ending the program.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Action that dismisses a dialog.
 *
 */
final class DialogDismissAction implements ActionListener
{
    private JDialog dialog;

    DialogDismissAction( JDialog dialog )
    {
        this.dialog = dialog;
    }

    public final void actionPerformed( ActionEvent event )
    {
        dialog.dispose();
    }
}
