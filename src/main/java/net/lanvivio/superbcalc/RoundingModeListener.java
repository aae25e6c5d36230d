package net.lanvivio.superbcalc;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sets the rounding mode (down, half up, up) from the right slider and stores it.
 */
final class RoundingModeListener implements ChangeListener
{
    public final void stateChanged( ChangeEvent event )
    {
        SuperbCalc.roundingMode = SuperbCalc.roundingModes[ SuperbCalc.roundingSlider.getValue() ];
        SuperbCalc.config.setProperty( "decimal.rounding", String.valueOf( SuperbCalc.roundingSlider.getValue() ) );
        // show the value again
        if ( SuperbCalc.startNewEntry )
            SuperbCalc.currentInput = SuperbCalc.formatValue( SuperbCalc.currentValue );
        SuperbCalc.updateDisplay( SuperbCalc.currentInput );
    }
}
