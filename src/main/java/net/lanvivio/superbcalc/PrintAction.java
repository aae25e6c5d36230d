/*
 * One object is both the action and the Printable: actionPerformed hands itself to a printer job,
 * with the saved page when there is one. The job then calls print with each page index until it
 * gets NO_SUCH_PAGE. Each page draws its rows through the tape's own renderer.
 */
package net.lanvivio.superbcalc;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

/**
 * Prints the tape's rows, as the tape shows them, on the default printer.
 */
final class PrintAction implements ActionListener, Printable
{
    public final void actionPerformed( ActionEvent event )
    {
        SuperbCalc.playClip( SuperbCalc.printClip );
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName( "SuperbCalc tape" );
        if ( SuperbCalc.pageFormat != null )
            job.setPrintable( this, SuperbCalc.pageFormat );
        else
            job.setPrintable( this );
        try
        {
            job.print();
        }
        catch ( PrinterException ex )
        {
            JOptionPane.showMessageDialog( SuperbCalc.mainFrame, "Error printing the tape:\n" + ex.getMessage(),
                                           "Error", JOptionPane.ERROR_MESSAGE );
        }
    }

    public final int print( Graphics g, PageFormat page, int pageIndex )
    {
        int rowHeight = SuperbCalc.tapeList.getFixedCellHeight();
        int rowWidth = SuperbCalc.tapeList.getFixedCellWidth();
        // a row wider than the page is scaled down to the page's width
        double scale = Math.min( page.getImageableWidth() / rowWidth, 1 );
        // Rows per page use the scaled row height and are never fewer than one; a 700-point area
        // with 14-pixel rows at scale 1 holds 50 rows, so page 2 starts at row 100.
        int rows = Math.max( (int)( page.getImageableHeight() / ( rowHeight * scale ) ), 1 );
        // Page indexes start at zero, and the first page that starts past the last row ends the
        // job, so an empty tape prints no page.
        if ( pageIndex * rows >= SuperbCalc.tapeModel.getSize() )
            return NO_SUCH_PAGE;
        // A copy keeps the translation and scaling off the job's Graphics, and each row gets its
        // own clipped child at its offset.
        Graphics2D pageGraphics = (Graphics2D)g.create();
        pageGraphics.translate( page.getImageableX(), page.getImageableY() );
        pageGraphics.scale( scale, scale );
        for ( int i = 0; i < rows && pageIndex * rows + i < SuperbCalc.tapeModel.getSize(); i++ )
        {
            int index = pageIndex * rows + i;
            Component row = SuperbCalc.tapeRenderer.getListCellRendererComponent( SuperbCalc.tapeList,
                SuperbCalc.tapeModel.getElementAt( index ), index, false, false );
            Graphics rowGraphics = pageGraphics.create( 0, i * rowHeight, rowWidth, rowHeight );
            // the list's renderer pane leaves the renderer with no size after painting
            row.setSize( rowWidth, rowHeight );
            row.print( rowGraphics );
            rowGraphics.dispose();
        }
        pageGraphics.dispose();
        return PAGE_EXISTS;
    }
}
