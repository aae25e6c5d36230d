package net.lanvivio.superbcalc;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sets the decimal places (or auto-cents, or floating) from the left slider and stores them.
 */
final class DecimalDigitsListener implements ChangeListener
{
    public final void stateChanged( ChangeEvent event )
    {
        int position = SuperbCalc.decimalSlider.getValue();
        SuperbCalc.decimalPlaces = SuperbCalc.decimalPlacesByPosition[ position ];
        // position 0 is auto-cents: typed digits are cents
        SuperbCalc.autoCents = position == 0;
        SuperbCalc.config.setProperty( "decimal.digits", String.valueOf( position ) );
        SuperbCalc.config.setProperty( "decimal.autoCents", String.valueOf( SuperbCalc.autoCents ) );
        // show the value again
        if ( SuperbCalc.startNewEntry )
            SuperbCalc.currentInput = SuperbCalc.formatValue( SuperbCalc.currentValue );
        SuperbCalc.updateDisplay( SuperbCalc.currentInput );
    }
}
