/*
 * Hides the progress dialog if one exists, enables the main frame again, then shows the
 * exception's text in a warning message over it.
 */
package net.lanvivio.superbcalc;

import javax.swing.JOptionPane;

/**
 * Tells the user that the update check failed; the program goes on.
 */
final class ErrorDialogTask implements Runnable
{
    private Exception error;

    ErrorDialogTask( Exception error )
    {
        this.error = error;
    }

    public final void run()
    {
        if ( SuperbCalc.updateDialog != null )
            SuperbCalc.updateDialog.setVisible( false );
        SuperbCalc.mainFrame.setEnabled( true );
        JOptionPane.showMessageDialog( SuperbCalc.mainFrame, "The check for a new version failed:\n" + error,
                                       "SuperbCalc Update", JOptionPane.WARNING_MESSAGE );
    }
}
