/*
 * Turns any action event into a call to the wrapped item listener, passing null instead of an
 * event, so that listener must accept null.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

final class ItemStateForwarder implements ActionListener
{
    private ItemListener listener;

    ItemStateForwarder(ItemListener listener)
    {
        this.listener = listener;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // notify the item listener
        listener.itemStateChanged(null);
    }
}
