/*
 * Keeps the proxy host and port fields enabled exactly while the owner's proxy checkbox is
 * selected. It then calls the shared item listener with a null event, so each change to the
 * checkbox state also reaches that listener.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ItemListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class MemoryEnableListener implements ChangeListener
{
    private OptionsDialog owner;

    private ItemListener listener;

    MemoryEnableListener(OptionsDialog owner, ItemListener listener)
    {
        this.owner = owner;
        this.listener = listener;
    }

    public final void stateChanged(ChangeEvent e)
    {
        if (owner.proxyEnabledBox.isSelected())
        {
            owner.proxyHostField.setEnabled(true);
            owner.proxyPortField.setEnabled(true);
        }
        else
        {
            owner.proxyHostField.setEnabled(false);
            owner.proxyPortField.setEnabled(false);
        }

        // notify the item listener
        listener.itemStateChanged(null);
    }
}
