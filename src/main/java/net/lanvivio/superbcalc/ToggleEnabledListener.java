/*
 * Greys out the keyboard foreground and background color boxes and the choose button while the
 * owner's keyboard default box is selected, and enables them otherwise.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ItemListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ToggleEnabledListener implements ChangeListener
{
    private OptionsDialog owner;

    private ItemListener listener;

    ToggleEnabledListener(OptionsDialog owner, ItemListener listener)
    {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * The enabled states are set before the item listener is called with a null event, so that
     * listener sees the updated controls.
     */
    public final void stateChanged(ChangeEvent e)
    {
        if (owner.keyboardDefaultBox.isSelected())
        {
            owner.keyboardForegroundBox.setEnabled(false);
            owner.keyboardBackgroundBox.setEnabled(false);
            owner.keyboardChooseButton.setEnabled(false);
        }
        else
        {
            owner.keyboardForegroundBox.setEnabled(true);
            owner.keyboardBackgroundBox.setEnabled(true);
            owner.keyboardChooseButton.setEnabled(true);
        }

        // notify the item listener
        listener.itemStateChanged(null);
    }
}
