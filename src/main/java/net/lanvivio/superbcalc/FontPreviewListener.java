package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import net.lanvivio.swing.JFontChooser;

/**
 * The button listener for the select font button.
 */
final class FontPreviewListener implements ActionListener
{
    private OptionsDialog owner;

    private JFontChooser chooser;

    private ItemListener listener;

    FontPreviewListener(OptionsDialog owner,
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
        chooser.setSelectedFont(owner.tapeFont);
        // The preview adds the operator, label and mark symbols to the number sample, so a font
        // lacking those glyphs shows it before it is chosen.
        chooser.setPreviewText(owner.numberFormatSample + " + \u00F7 \u00D7 "
                  + "% GTMCRE" + " \u2714 \u274D \u2718 \u2666");
        // The colours come from the boxes as currently picked, so colour changes not yet applied
        // are previewed too.
        chooser.getPreviewComponent().setForeground(owner.tapeForegroundBox.getSelectedColor());
        chooser.getPreviewComponent().setBackground(owner.tapeBackgroundBox.getSelectedColor());

        // if the font was selected...
        if (chooser.showDialog(owner.dialog) == 0)
        {
            // change the tape font and description
            owner.tapeFont = chooser.getSelectedFont();
            // A showDialog result of 0 counts as acceptance. Only then are tapeFont and its
            // description changed and the listener told; cancelling changes nothing.
            owner.tapeFontField.setText(OptionsDialog.fontDescription(owner.tapeFont));

            // notify the item listener
            listener.itemStateChanged(null);
        }
    }
}
