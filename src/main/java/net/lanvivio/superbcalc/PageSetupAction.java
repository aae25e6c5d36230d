/*
 * Starts from the page chosen before, or else the job's default page, and keeps the dialog's
 * result in SuperbCalc.pageFormat for later printing.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

/**
 * Sets the printed page; with page properties saved, it is kept in the configuration.
 */
final class PageSetupAction implements ActionListener
{
    public final void actionPerformed( ActionEvent event )
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        PageFormat old = SuperbCalc.pageFormat != null ? SuperbCalc.pageFormat : job.defaultPage();
        PageFormat page = job.pageDialog( old );
        // pageDialog returns the same object when the user cancels, so this identity check leaves
        // everything unchanged.
        if ( page == old )
            return;
        SuperbCalc.pageFormat = page;
        if ( SuperbCalc.savePageProperties )
        {
            // The orientation, paper size and imageable area are stored as strings under the keys
            // that createPageFormat reads back, so the page is kept across a restart.
            Paper paper = page.getPaper();
            SuperbCalc.config.setProperty( "page.orientation", String.valueOf( page.getOrientation() ) );
            SuperbCalc.config.setProperty( "page.width", String.valueOf( paper.getWidth() ) );
            SuperbCalc.config.setProperty( "page.height", String.valueOf( paper.getHeight() ) );
            SuperbCalc.config.setProperty( "page.x", String.valueOf( paper.getImageableX() ) );
            SuperbCalc.config.setProperty( "page.y", String.valueOf( paper.getImageableY() ) );
            SuperbCalc.config.setProperty( "page.w", String.valueOf( paper.getImageableWidth() ) );
            SuperbCalc.config.setProperty( "page.h", String.valueOf( paper.getImageableHeight() ) );
        }
    }
}
