/*
 * Lets the user pick the display font. The chooser opens on the owner's display font and previews
 * the number format sample in the display color boxes' current colors. Only a dialog result of 0
 * writes the font back, updates the description field and calls the shared item listener with a
 * null event.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import net.lanvivio.swing.JFontChooser;

final class DisplayFontApplyListener implements ActionListener
{
    private OptionsDialog owner;

    private JFontChooser chooser;

    private ItemListener listener;

    DisplayFontApplyListener(OptionsDialog owner,
                             JFontChooser chooser,
                             ItemListener listener)
    {
        this.owner = owner;
        this.chooser = chooser;
        this.listener = listener;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // support the preview of foreground/background colors
        chooser.setSelectedFont(owner.displayFont);
        chooser.setPreviewText(owner.numberFormatSample);
        // Colors come from the boxes at press time, not from saved settings, so color choices not
        // yet confirmed still show in the preview.
        chooser.getPreviewComponent().setForeground(owner.displayForegroundBox.getSelectedColor());
        chooser.getPreviewComponent().setBackground(owner.displayBackgroundBox.getSelectedColor());

        // if the font was selected
        if (chooser.showDialog(owner.dialog) == 0)
        {
            // change the display font and description
            owner.displayFont = chooser.getSelectedFont();
            owner.displayFontField.setText(OptionsDialog.fontDescription(owner.displayFont));

            // notify the item listener
            listener.itemStateChanged(null);
        }
    }
}
