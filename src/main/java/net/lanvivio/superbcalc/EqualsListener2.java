package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

/**
 * Listener for the total key.
 * It records a value on the tape with the operator code 3
 * and leaves a result pending.
 */
final class EqualsListener2 implements ActionListener {
    /** 
     * Construct the total key listener.
     */
    EqualsListener2() {
        // do nothing but create the event
    }
    /**
     * Runs when the button is pressed. The button can be pressed 
     * at any time.
     */
    public final void actionPerformed(final ActionEvent ae) {
        // The clip location is set before either branch, so the tape entry below uses it.
        SuperbCalc.setClipLocation(SuperbCalc.printClip);
        // if a result is pending, the current result is added to the tape and shown
        if (SuperbCalc.resultPending) {
            // The entry state is read before currentResult() is called.
            boolean entryStatus = !SuperbCalc.startNewEntry;
            BigDecimal workingValue = SuperbCalc.currentResult();
            // The result stays pending, so repeated presses keep taking this branch.
            SuperbCalc.resultPending = true;
            SuperbCalc.pendingOperator = 3;
            SuperbCalc.addOperandToTape(workingValue, 3, entryStatus);
            // Update the current input to the current value and reflect that in the UI.
            SuperbCalc.currentInput = SuperbCalc.format(SuperbCalc.currentValue);
            SuperbCalc.updateDisplay(SuperbCalc.currentInput);
        } else {
        	// an entry in progress is parsed first and then added to the tape.
        	boolean entryStatus = false;
        	// An entry being typed is parsed first, so the tape records the typed value rather
        	// than the old currentValue.
        	if (!SuperbCalc.startNewEntry) {
        		SuperbCalc.currentValue = SuperbCalc.parse(SuperbCalc.currentInput);
            	// The next digit then starts a new entry instead of extending this one.
            	SuperbCalc.startNewEntry = true;
            	entryStatus = true;
        	}
            SuperbCalc.resultPending = true;
            SuperbCalc.pendingOperator = 3;
            SuperbCalc.addOperandToTape(SuperbCalc.currentValue, 3, entryStatus);
        }
    }
} // class EqualsListener2
