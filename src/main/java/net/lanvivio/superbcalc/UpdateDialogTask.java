/*
 * Builds a small dialog, owned by the main frame, that announces the offered version. It keeps the
 * dialog and its label in shared SuperbCalc fields, then disables the main frame.
 */
package net.lanvivio.superbcalc;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Shows the update dialog with the offered version and disables the main frame.
 */
final class UpdateDialogTask implements Runnable
{
    private String version;

    UpdateDialogTask( String version )
    {
        this.version = version;
    }

    public final void run()
    {
        SuperbCalc.updateDialog = new JDialog( SuperbCalc.mainFrame, "SuperbCalc Update" );
        SuperbCalc.updateLabel = new JLabel( "Version " + version + " is available." );
        SuperbCalc.updateLabel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        SuperbCalc.updateDialog.add( SuperbCalc.updateLabel );
        SuperbCalc.updateDialog.pack();
        SuperbCalc.updateDialog.setLocationRelativeTo( SuperbCalc.mainFrame );
        SuperbCalc.updateDialog.setVisible( true );
        // This runs after the dialog shows, so the dialog stays usable; nothing here re-enables
        // the frame.
        SuperbCalc.mainFrame.setEnabled( false );
    }
}
