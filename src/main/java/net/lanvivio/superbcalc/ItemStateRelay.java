/*
 * Each action performed calls the stored item listener with a null event, so the listener cannot
 * read details from its argument.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

final class ItemStateRelay implements ActionListener
{
    private ItemListener listener;

    ItemStateRelay(ItemListener listener)
    {
        this.listener = listener;
    }

    public final void actionPerformed(ActionEvent e)
    {
        listener.itemStateChanged(null);
    }
}
