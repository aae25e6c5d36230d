package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

/**
 * Listener for the '=' and '%' keys: works out the pending operation, prints the operand and
 * the result line, and adds the result to the grand total.
 */
final class ResultListener implements ActionListener
{
    /** The tape code of the key: 5 '=', 10 '%'. */
    private int code;

    ResultListener( int code )
    {
        this.code = code;
    }

    public final void actionPerformed( ActionEvent event )
    {
        SuperbCalc.playClip( SuperbCalc.printClip );
        boolean typed = !SuperbCalc.startNewEntry;
        BigDecimal entry = null;
        if ( code == 10 )
        {
            // the entry is a percentage: its share becomes the operand
            entry = typed ? SuperbCalc.parseValue( SuperbCalc.currentInput )
                          : SuperbCalc.parseValue( SuperbCalc.stripGrouping( SuperbCalc.displayLabel.getText() ) );
            SuperbCalc.currentInput = SuperbCalc.percent( SuperbCalc.currentValue,
                SuperbCalc.resultPending ? SuperbCalc.pendingOperator : 0, entry ).toPlainString();
            SuperbCalc.startNewEntry = false;
        }
        BigDecimal operand = SuperbCalc.applyPendingOperator();
        if ( operand == null )
            return;
        SuperbCalc.pushValue( code == 10 ? entry : operand, code, typed );
        SuperbCalc.resultPending = false;
        SuperbCalc.grandTotal = SuperbCalc.grandTotal.add( SuperbCalc.currentValue );
        SuperbCalc.pushValue( SuperbCalc.currentValue, 0, false );
        SuperbCalc.currentInput = SuperbCalc.formatValue( SuperbCalc.currentValue );
        SuperbCalc.updateDisplay( SuperbCalc.currentInput );
        SuperbCalc.grandTotalLabel.setForeground( SuperbCalc.displayForeground );
    }
}
