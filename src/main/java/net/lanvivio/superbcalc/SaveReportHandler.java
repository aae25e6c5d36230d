/*
 * Asks for a file and writes three tabs of the error dialog to it, each under a "=== name" heading
 * and ended with the program's line separator.
 */
package net.lanvivio.superbcalc;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import net.lanvivio.ued.UncaughtExceptionDialog;

/**
 * Saves the error report (the Error, System and User prefs tabs) to a file the user picks.
 */
final class SaveReportHandler implements UncaughtExceptionDialog.ReportErrorHandler
{
    public final boolean shouldReport( UncaughtExceptionDialog dialog )
    {
        JFileChooser fc = new JFileChooser();
        // Returns false when the save dialog is cancelled, and also after a write error, which is
        // shown in a message; it returns true only once the file is written and closed.
        if ( fc.showSaveDialog( dialog ) != JFileChooser.APPROVE_OPTION )
            return false;
        try
        {
            Writer writer = new FileWriter( fc.getSelectedFile() );
            for ( String tab : new String[] { "Error", "System", "User prefs" } )
                writer.write( "=== " + tab + SuperbCalc.lineSeparator + dialog.getTabText( tab ) + SuperbCalc.lineSeparator );
            writer.close();
            return true;
        }
        catch ( IOException ex )
        {
            JOptionPane.showMessageDialog( dialog, "Error writing file: " + fc.getSelectedFile() + "\n" + ex,
                                           "Error", JOptionPane.ERROR_MESSAGE );
            return false;
        }
    }
}
