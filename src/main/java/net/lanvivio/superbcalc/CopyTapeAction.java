/*
 * Joins the text of every row, each followed by a newline, then copies it to the system clipboard
 * through the shared text area.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

/**
 * Copies the lines of a tape to the clipboard, through the clipboard area.
 */
final class CopyTapeAction implements ActionListener
{
    private JList list;

    CopyTapeAction( JList list )
    {
        this.list = list;
    }

    public final void actionPerformed( ActionEvent event )
    {
        StringBuilder b = new StringBuilder();
        for ( int i = 0; i < list.getModel().getSize(); i++ )
            b.append( list.getModel().getElementAt( i ) ).append( '\n' );
        SuperbCalc.clipboardArea.setText( b.toString() );
        // The text area copies only its selection, so everything is selected first.
        SuperbCalc.clipboardArea.selectAll();
        SuperbCalc.clipboardArea.copy();
    }
}
