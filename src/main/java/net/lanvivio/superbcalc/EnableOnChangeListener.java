package net.lanvivio.superbcalc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EnableOnChangeListener implements ItemListener
{
    private OptionsDialog owner;
    
    EnableOnChangeListener( OptionsDialog owner )
    {
        this.owner = owner;
    }

    public final void itemStateChanged( ItemEvent event )
    {
        // Any item change, selection or deselection, enables Apply. Nothing in this listener
        // disables it.
        owner.applyButton.setEnabled( true );
    }
}
