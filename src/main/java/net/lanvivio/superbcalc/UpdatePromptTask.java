/*
 * Asks the user whether to update and writes the answer into result[0] for code waiting on that
 * same array. On any answer but yes, it re-enables the main frame and hides the update dialog
 * before waking the waiter.
 */
package net.lanvivio.superbcalc;

import javax.swing.JOptionPane;

/**
 * Prompts user about whether to update or not.
 *
 */
final class UpdatePromptTask implements Runnable
{
    private int[] result;
    private String version;
    
    UpdatePromptTask( int[] result, String version )
    {
        this.result = result;
        this.version = version;
    }
    
    public final void run()
    {
        result[0] = JOptionPane.showConfirmDialog( SuperbCalc.updateDialog, 
            "A new version of SuperbCalc has been found.\nYou are currently using version: 1.08\nNow available is version: " +
            version + "\n" + "\n" +
            "Would you like to update now?\n", "SuperbCalc Update", JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE );
        if ( result[0] != JOptionPane.YES_OPTION )
        {
            SuperbCalc.mainFrame.setEnabled( true );
            SuperbCalc.updateDialog.setVisible( false );
        }
        // notify needs the array's monitor. The waiting side must call wait while it is
        // synchronized on the same array.
        synchronized( result )
        {
            result.notify();
        }
    }
}
