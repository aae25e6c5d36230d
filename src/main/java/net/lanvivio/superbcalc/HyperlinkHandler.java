package net.lanvivio.superbcalc;

import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Follows a link inside the help pane.
 */
final class HyperlinkHandler implements HyperlinkListener
{
    private HelpAction help;

    HyperlinkHandler( HelpAction help )
    {
        this.help = help;
    }

    public final void hyperlinkUpdate( HyperlinkEvent event )
    {
        if ( event.getEventType() != HyperlinkEvent.EventType.ACTIVATED )
            return;
        try
        {
            // a link to a place in the same page only scrolls to it
            ( (JEditorPane)event.getSource() ).setPage( event.getURL() );
        }
        catch ( IOException ex )
        {
            JOptionPane.showMessageDialog( help.owner, "Bad URL: " + event.getURL(), "Error", JOptionPane.ERROR_MESSAGE );
        }
    }
}
