/*
 * Lets the user pick the keyboard font. A press seeds the chooser with the owner's current
 * keyboard font, a preview sample and the colors selected in the keyboard color boxes. Only a
 * dialog result of 0 stores the new font in the owner, refreshes its description field and calls
 * the shared item listener with a null event, so that listener must accept null.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import net.lanvivio.swing.JFontChooser;

final class ButtonFontApplyListener implements ActionListener
{
    private OptionsDialog owner;

    private JFontChooser chooser;

    private ItemListener listener;

    ButtonFontApplyListener(OptionsDialog owner,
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
        chooser.setSelectedFont(owner.keyboardFont);
        // The sample is read from the owner on each press, so the preview follows the current
        // number format.
        chooser.setPreviewText(owner.numberFormatSample + " + \u00F7 \u00D7 "
                  + "% GTMCRE"
                  + " = \u21C8 \u2213 \u2192 \u25B3 \u2716 \u2704 \u2580 "
                  + "\u25BC \u274F \u266B \u2193 \u2191");
        chooser.getPreviewComponent().setForeground(owner.keyboardForegroundBox.getSelectedColor());
        chooser.getPreviewComponent().setBackground(owner.keyboardBackgroundBox.getSelectedColor());

        // if the font was selected...
        if (chooser.showDialog(owner.dialog) == 0)
        {
            // change the keyboard font and description
            owner.keyboardFont = chooser.getSelectedFont();
            owner.keyboardFontField.setText(OptionsDialog.fontDescription(owner.keyboardFont));

            // notify the item listener
            listener.itemStateChanged(null);
        }
    }
}
