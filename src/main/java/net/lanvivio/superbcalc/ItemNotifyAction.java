/*
 * Relays each action to the stored ItemListener by calling itemStateChanged with a null event.
 * That listener must therefore handle a null event.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

/**
 * Action that fires the specified ItemListener.
 *
 */
final class ItemNotifyAction implements ActionListener
{
    private ItemListener listener;

    ItemNotifyAction( ItemListener listener )
    {
        this.listener = listener;
    }

    public final void actionPerformed( ActionEvent event )
    {
        listener.itemStateChanged( null );
    }
}
