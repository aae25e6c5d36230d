package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener method called when the 'M+' or 'M-' button is pressed.
 */
@SuppressWarnings("serial")
final class AddListener implements ActionListener
{
    /** The tape code of the key: 7 adds (M+), 8 subtracts (M-). */
    private int code;

    AddListener(int code)
    {
        this.code = code;
    }

    /**
     * Called whenever the 'Add' button is pressed.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // play the print sound
        SuperbCalc.playClip(SuperbCalc.printClip);
        
        // if we're not starting a new entry...
        boolean typed = false;
        // Typed input is parsed only once. After another operation currentInput is stale, so the
        // previous currentValue is added again.
        if (!SuperbCalc.startNewEntry)
        {
            // update the current value to be what is in the input field
            SuperbCalc.currentValue = SuperbCalc.parseValue(SuperbCalc.currentInput);

            // indicate we're starting a new entry
            SuperbCalc.startNewEntry = true;
            // The tape entry is flagged as typed only when its value came from fresh
            // typing.
            typed = true;
        }

        // add the current value to the memory
        SuperbCalc.memoryValue = SuperbCalc.roundValue(SuperbCalc.memoryValue.add(code == 8 ? SuperbCalc.currentValue.negate() : SuperbCalc.currentValue, SuperbCalc.mathContext));
        
        // push the current value onto the tape
        SuperbCalc.pushValue(SuperbCalc.currentValue, code, typed);

        // set the display to the right color for no pending result
        SuperbCalc.memoryLabel.setForeground(SuperbCalc.displayForeground);
    }
}
