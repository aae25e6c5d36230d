package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener method called when the 'MR' button is pressed.
 */
final class EqualsListener implements ActionListener
{
    /**
     * Called whenever the 'MR' button is pressed.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // play the print sound
        SuperbCalc.playClip(SuperbCalc.printClip);
        
        // set the current input to the memory
        SuperbCalc.currentInput = SuperbCalc.formatValue(SuperbCalc.memoryValue);
        
        // if no result is pending...
        if (!SuperbCalc.resultPending)
            // set the current value to the resulting value
            SuperbCalc.currentValue = SuperbCalc.memoryValue;

        // push the resulting value to the tape
        SuperbCalc.pushValue(SuperbCalc.memoryValue, 9, false);
        
        // start a new entry, update the display, and return
        SuperbCalc.startNewEntry = true;
        // Shows the formatted result. If a result was already pending, currentValue stays
        // unchanged, so a repeated 'MR' only reprints memoryValue and keeps the earlier operand.
        SuperbCalc.updateDisplay(SuperbCalc.currentInput);
    }
}
