/*
 * Handles one digit key: plays the key sound, starts a new entry with the digit or appends it to
 * the current input, then refreshes the display. In auto-cents mode the typed digits are kept in
 * centsDigits, and the input is rebuilt from them each time.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

/**
 * Enters a digit into the display.
 *
 */
final class DigitAction implements ActionListener
{
    private char digit;

    public DigitAction( char digit )
    {
        this.digit = digit;
    }

    public final void actionPerformed( ActionEvent event )
    {
        SuperbCalc.playClip( SuperbCalc.keyClip );

        // Input is capped at 22 characters. Extra digits are dropped, but the key sound has
        // already played.
        if ( SuperbCalc.currentInput.length() == 22 )
            return;
        if ( SuperbCalc.startNewEntry )
        {
            // In auto-cents mode, typed digits build up in centsDigits and are shown divided by
            // 100. For example, typing 1, 2, 5 shows 1.25.
            if ( SuperbCalc.autoCents )
            {
                SuperbCalc.centsDigits = String.valueOf( digit );

                SuperbCalc.currentInput =
                    new BigDecimal( SuperbCalc.centsDigits, SuperbCalc.mathContext ).divide( SuperbCalc.hundred ).toString();
            }
            else
                SuperbCalc.currentInput = String.valueOf( digit );
            // Clearing the flag makes later digits append instead of replacing the input.
            SuperbCalc.startNewEntry = false;
        }
        else
        {
            if ( SuperbCalc.autoCents )
            {
                SuperbCalc.appendCentsDigit( String.valueOf( digit ) );
                SuperbCalc.currentInput =
                    new BigDecimal( SuperbCalc.centsDigits, SuperbCalc.mathContext ).divide( SuperbCalc.hundred ).toString();
            }
            else
                SuperbCalc.appendDigit( String.valueOf( digit ) );
        }
        SuperbCalc.updateDisplay( SuperbCalc.currentInput );
    }
}
