/*
 * Shows the bundled Help.html page in a help window tied to the given frame. The resource is
 * looked up on each action; if it is missing, an error dialog is shown and nothing else happens. A
 * new frame and editor pane are built when none exists or the last one is no longer visible.
 * Otherwise the existing pane reloads the page, and the frame is restored if minimized and brought
 * to the front.
 */
package net.lanvivio.superbcalc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Displays a window containing help documentation.
 *
 */
final class HelpAction implements ActionListener
{
    JFrame owner;
    private JFrame helpFrame;
    private JEditorPane helpPane;
    
    public HelpAction( JFrame owner )
    {
        this.owner = owner;
    }
    
    public final void actionPerformed( ActionEvent event )
    {
        URL url;
        // The leading slash resolves Help.html from the classpath root, not from this class's
        // package.
        if ( ( url = HelpAction.class.getResource( "/Help.html" ) ) == null )
        {
            JOptionPane.showMessageDialog( owner, "Couldn't find file: Help.html", "Error",
                                           JOptionPane.ERROR_MESSAGE );
            return;
        }
        
        // A closed help frame is disposed, so it reports not visible and is rebuilt here.
        if ( helpFrame == null || !helpFrame.isVisible() )
        {
            helpPane = new JEditorPane();
            helpPane.setEditable( false );
            helpPane.addHyperlinkListener( new HyperlinkHandler( this ) );
            try
            {
                helpPane.setPage( url );
            }
            catch ( IOException ex )
            {
                // If loading fails, the frame is still built and shown, with an empty pane.
                JOptionPane.showMessageDialog( owner, "Bad URL: " + url, "Error", JOptionPane.ERROR_MESSAGE );
            }
            JScrollPane helpScroll = new JScrollPane( helpPane );
            helpScroll.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
            helpFrame = new JFrame( "Help - SuperbCalc" );
            helpFrame.setIconImage( owner.getIconImage() );
            helpFrame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
            helpFrame.getContentPane().add( helpScroll, BorderLayout.CENTER );
            helpFrame.setSize( new Dimension( 740, 460 ) );
            helpFrame.setLocationRelativeTo( owner );
            helpFrame.setVisible( true );
        }
        else
        {
            try
            {
                helpPane.setPage( url );
            }
            catch ( IOException ex )
            {
                JOptionPane.showMessageDialog( owner, "Bad URL: " + url, "Error", JOptionPane.ERROR_MESSAGE );
            }
            // Only the minimized bit is checked, so a frame that is not minimized keeps its state.
            if ( ( helpFrame.getExtendedState() & JFrame.ICONIFIED ) != 0 )
                helpFrame.setExtendedState( JFrame.NORMAL );
            helpFrame.toFront();
        }
    }
}
