package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener method called when the 'Clear All' button is pressed.
 */
@SuppressWarnings("serial")
final class ClearAllListener implements ActionListener
{
    /**
     * Called whenever the 'Clear All' button is pressed.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // play the print sound
        SuperbCalc.playClip(SuperbCalc.printClip);

        // clear any settings and empty the tape
        SuperbCalc.currentValue = SuperbCalc.zero;
        SuperbCalc.leftOperand = SuperbCalc.zero;
        SuperbCalc.grandTotal = SuperbCalc.zero;
        SuperbCalc.resultPending = false;
        SuperbCalc.clearHistory();
        // The zero line is written between two clearHistory calls, so history is empty both before
        // and after it.
        SuperbCalc.pushValue(SuperbCalc.currentValue, 6, false);
        SuperbCalc.clearHistory();

        // start a new entry, update the input and display, and return
        SuperbCalc.startNewEntry = true;
        // Input resets to "0" to match the zeroed currentValue.
        SuperbCalc.currentInput = "0";
        SuperbCalc.updateDisplay(SuperbCalc.currentInput);
        // Painting the GT indicator in the background colour hides it without changing its text.
        SuperbCalc.grandTotalLabel.setForeground(SuperbCalc.displayBackground);
    }
}
