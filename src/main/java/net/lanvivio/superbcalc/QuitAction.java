/*
 * Makes a new list over a new model, styled like the main tape, with the font and colours set on
 * both the list and its renderer. It moves the tape's entries into it and shows it in a frame of
 * its own with the same tape menu. The main tape is cleared only after the rows are copied.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Cuts the tape: its rows move into a separate window, and the tape starts empty.
 */
final class QuitAction implements ActionListener
{
    public final void actionPerformed( ActionEvent event )
    {
        SuperbCalc.playClip( SuperbCalc.rollClip );
        SuperbCalc.hideEditor();
        DefaultListModel model = new DefaultListModel();
        JList list = new JList( model );
        ListCellRenderPanel renderer = new ListCellRenderPanel( list );
        list.setCellRenderer( renderer );
        list.setFont( SuperbCalc.tapeList.getFont() );
        renderer.setLabelFont( SuperbCalc.tapeList.getFont() );
        list.setForeground( SuperbCalc.tapeList.getForeground() );
        renderer.setForegroundColor( SuperbCalc.tapeList.getForeground() );
        list.setBackground( SuperbCalc.tapeList.getBackground() );
        renderer.setBackgroundColor( SuperbCalc.tapeList.getBackground() );
        for ( Object entry : SuperbCalc.tapeModel.toArray() )
        {
            ( (HistoryEntry)entry ).isActive = false;
            model.addElement( entry );
        }

        JFrame frame = new JFrame( "Tape - SuperbCalc" );
        frame.setIconImage( SuperbCalc.mainFrame.getIconImage() );
        frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
        // The menu gets this window's model, list and frame, so Save and Copy work on the cut rows
        // and dialogs open over the new window.
        list.setComponentPopupMenu( SuperbCalc.createMainMenu( model, list, frame ) );
        frame.getContentPane().add( new JScrollPane( list ) );
        frame.pack();
        frame.setLocationRelativeTo( SuperbCalc.mainFrame );
        frame.setVisible( true );

        SuperbCalc.clearHistory();
    }
}
