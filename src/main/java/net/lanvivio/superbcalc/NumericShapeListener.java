/*
 * When a numeral system is selected in the options dialog, builds a NumericShaper for the matching
 * range. It stores a sample number shaped with it for display.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.font.NumericShaper;

/**
 * Updates the numeric shaper used for formatting.
 *
 */
final class NumericShapeListener implements ItemListener
{
    private OptionsDialog owner;
    
    NumericShapeListener( OptionsDialog owner )
    {
        this.owner = owner;
    }

    public final void itemStateChanged( ItemEvent event )
    {
        if ( event.getStateChange() != ItemEvent.SELECTED )
            return;
        NumericShaper shaper = NumericShaper.getShaper( OptionsDialog.numeralSystemRanges[ owner.numeralSystemBox.getSelectedIndex() ] );
        // The shaper replaces only the digits, so the sign, commas and point stay as written.
        char[] numberString = "-1,234,567.890".toCharArray();
        shaper.shape( numberString, 0, numberString.length );
        owner.numberFormatSample = new String( numberString );
    }
}
