package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

/**
 * Listener for an operator key.
 * It records a value on the tape with the key's operator code
 * and leaves a result pending.
 */
final class EqualsListener2 implements ActionListener {
    /** The operator code of the key (1 +, 2 -, 3 \u00D7, 4 \u00F7). */
    private int code;
    /** 
     * Construct the operator key listener.
     * @param code the operator code of the key
     */
    EqualsListener2(int code) {
        this.code = code;
    }
    /**
     * Runs when the button is pressed. The button can be pressed 
     * at any time.
     */
    public final void actionPerformed(final ActionEvent ae) {
        // The print sound plays before either branch.
        SuperbCalc.playClip(SuperbCalc.printClip);
        // if a result is pending, the current result is added to the tape and shown
        if (SuperbCalc.resultPending) {
            // The entry state is read before applyPendingOperator() is called.
            boolean typed = !SuperbCalc.startNewEntry;
            BigDecimal operand = SuperbCalc.applyPendingOperator();
            // a refused division by zero leaves everything as it was
            if (operand == null)
                return;
            // The result stays pending, so repeated presses keep taking this branch.
            SuperbCalc.resultPending = true;
            SuperbCalc.pendingOperator = code;
            SuperbCalc.pushValue(operand, code, typed);
            // Update the current input to the current value and reflect that in the UI.
            SuperbCalc.currentInput = SuperbCalc.formatValue(SuperbCalc.currentValue);
            SuperbCalc.updateDisplay(SuperbCalc.currentInput);
        } else {
        	// an entry in progress is parsed first and then added to the tape.
        	boolean typed = false;
        	// An entry being typed is parsed first, so the tape records the typed value rather
        	// than the old currentValue.
        	if (!SuperbCalc.startNewEntry) {
        		SuperbCalc.currentValue = SuperbCalc.parseValue(SuperbCalc.currentInput);
            	// The next digit then starts a new entry instead of extending this one.
            	SuperbCalc.startNewEntry = true;
            	typed = true;
        	}
            SuperbCalc.resultPending = true;
            SuperbCalc.pendingOperator = code;
            SuperbCalc.pushValue(SuperbCalc.currentValue, code, typed);
        }
    }
} // class EqualsListener2
