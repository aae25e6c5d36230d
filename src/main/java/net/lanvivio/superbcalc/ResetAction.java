package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Recalls the grand total (GT) and clears it.
 *
 */
final class ResetAction implements ActionListener
{
    public final void actionPerformed( ActionEvent event )
    {
        SuperbCalc.playClip( SuperbCalc.printClip );

        // grandTotal becomes the current value and is then zeroed, so a second reset starts from
        // zero.
        SuperbCalc.currentValue = SuperbCalc.grandTotal;
        SuperbCalc.grandTotal = SuperbCalc.zero;

        SuperbCalc.leftOperand = SuperbCalc.zero;
        SuperbCalc.clearHistory();
        // The entry pushed here is cleared again right away, so the tape ends up empty.
        SuperbCalc.pushValue( SuperbCalc.currentValue, 11, false );
        SuperbCalc.clearHistory();
        SuperbCalc.currentInput = SuperbCalc.formatValue( SuperbCalc.currentValue );
        SuperbCalc.startNewEntry = true;
        SuperbCalc.updateDisplay( SuperbCalc.currentInput );
        // The GT indicator is hidden by painting it in the display background color.
        SuperbCalc.grandTotalLabel.setForeground( SuperbCalc.displayBackground );
    }
}
