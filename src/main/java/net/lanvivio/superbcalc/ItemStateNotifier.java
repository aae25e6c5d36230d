/*
 * Relays every action to the wrapped item listener's itemStateChanged with a null argument, so the
 * receiver has to cope with a null event.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

final class ItemStateNotifier implements ActionListener
{
    private ItemListener listener;

    ItemStateNotifier(ItemListener listener)
    {
        this.listener = listener;
    }

    public final void actionPerformed(ActionEvent e)
    {
        listener.itemStateChanged(null);
    }
}
