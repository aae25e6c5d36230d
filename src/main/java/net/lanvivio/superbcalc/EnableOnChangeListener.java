/*
 * Enables the options dialog's Apply button whenever a watched item changes state or a watched
 * text document is edited. All four listener methods end in the same step.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class EnableOnChangeListener implements ItemListener, DocumentListener
{
    private OptionsDialog owner;
    
    EnableOnChangeListener( OptionsDialog owner )
    {
        this.owner = owner;
    }

    public final void itemStateChanged( ItemEvent event )
    {
        owner.applyButton.setEnabled( true );
    }

    // An edit of a text field enables Apply as well.
    public final void insertUpdate( DocumentEvent event )
    {
        // Passing null is possible because itemStateChanged never reads its event.
        itemStateChanged( null );
    }

    public final void removeUpdate( DocumentEvent event )
    {
        itemStateChanged( null );
    }

    public final void changedUpdate( DocumentEvent event )
    {
        itemStateChanged( null );
    }
}
