/*
 * Rebuilds the display, tape and keyboard fonts when a new size is selected in the options dialog.
 * Each font keeps its stored family and style, and its base size is scaled by the chosen factor.
 * Each new font's description is then shown in its field.
 */
package net.lanvivio.superbcalc;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Updates font family samples when the font size is changed.
 *
 */
final class FontSizeListener implements ItemListener
{
    private OptionsDialog owner;
    
    FontSizeListener( OptionsDialog owner )
    {
        this.owner = owner;
    }

    public final void itemStateChanged( ItemEvent event )
    {
        // Only selection events act, so the deselect event for the previous choice does nothing.
        if ( event.getStateChange() != ItemEvent.SELECTED )
            return;
        int factor = owner.sizeBox.getSelectedIndex();
        // The new size is the base size times the factor, rounded. For example, a base of 12 with
        // a factor of 1.5 gives 18.
        owner.displayFont = new Font( OptionsDialog.fontFamilies[ 1 ], OptionsDialog.fontStyles[ 1 ],
                                      (int)Math.round( OptionsDialog.fontSizes[ 1 ] *
                                      OptionsDialog.scaleFactors[ factor ] ) );
        owner.displayFontField.setText( OptionsDialog.fontDescription( owner.displayFont ) );
        owner.tapeFont = new Font( OptionsDialog.fontFamilies[ 0 ], OptionsDialog.fontStyles[ 0 ],
                                   (int)Math.round( OptionsDialog.fontSizes[ 0 ] *
                                   OptionsDialog.scaleFactors[ factor ] ) );
        owner.tapeFontField.setText( OptionsDialog.fontDescription( owner.tapeFont ) );
        // The keyboard default option is cleared because an explicit keyboard font is now set.
        owner.keyboardDefaultBox.setSelected( false );
        owner.keyboardFont = new Font( OptionsDialog.fontFamilies[ 2 ], OptionsDialog.fontStyles[ 2 ],
                                       (int)Math.round( OptionsDialog.fontSizes[ 2 ] *
                                       OptionsDialog.scaleFactors[ factor ] ) );
        owner.keyboardFontField.setText( OptionsDialog.fontDescription( owner.keyboardFont ) );
    }
}
