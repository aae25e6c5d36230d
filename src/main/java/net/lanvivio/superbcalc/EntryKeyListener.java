/*
 * Each instance is bound to one key label and edits the input state shared in SuperbCalc:
 * currentInput for normal entry, and centsDigits in auto-cents mode. After an edit, an auto-cents
 * entry is rebuilt from its digits and the display is refreshed.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

/**
 * Listener for the keys that change the entry or the memory: '.', change sign, delete the last
 * digit, clear the entry (CE) and clear the memory (MC).
 */
final class EntryKeyListener implements ActionListener
{
    private String key;

    EntryKeyListener( String key )
    {
        this.key = key;
    }

    public final void actionPerformed( ActionEvent event )
    {
        SuperbCalc.playClip( SuperbCalc.keyClip );
        // MC returns early: it clears the memory and hides the memory light by painting it in the
        // display's background colour, leaving the entry alone.
        if ( key.equals( "MC" ) )
        {
            SuperbCalc.memoryValue = SuperbCalc.zero;
            SuperbCalc.memoryLabel.setForeground( SuperbCalc.displayBackground );
            return;
        }
        if ( key.equals( "CE" ) )
        {
            SuperbCalc.currentInput = "0";
            SuperbCalc.centsDigits = "0";
            SuperbCalc.startNewEntry = false;
        }
        else if ( key.equals( "." ) )
        {
            // auto-cents has a fixed point
            if ( SuperbCalc.autoCents )
                return;
            if ( SuperbCalc.startNewEntry )
                SuperbCalc.currentInput = "0";
            SuperbCalc.startNewEntry = false;
            SuperbCalc.appendDigit( "." );
        }
        else if ( key.equals( "\u2213" ) )
        {
            // the value shown becomes an entry with the other sign
            if ( SuperbCalc.startNewEntry )
                SuperbCalc.currentInput = SuperbCalc.stripGrouping( SuperbCalc.displayLabel.getText() );
            SuperbCalc.startNewEntry = false;
            String input = SuperbCalc.currentInput;
            SuperbCalc.currentInput = input.startsWith( "-" ) ? input.substring( 1 ) : "-" + input;
        }
        else if ( SuperbCalc.startNewEntry )
            return;
        else
        {
            // the arrow deletes the last typed digit
            String input = SuperbCalc.autoCents ? SuperbCalc.centsDigits : SuperbCalc.currentInput;
            // Removing the last character can leave "" or a lone "-"; both fall back to "0", so
            // "-5" becomes "0".
            input = input.substring( 0, input.length() - 1 );
            if ( input.isEmpty() || input.equals( "-" ) )
                input = "0";
            if ( SuperbCalc.autoCents )
                SuperbCalc.centsDigits = input;
            else
                SuperbCalc.currentInput = input;
        }
        if ( SuperbCalc.autoCents )
        {
            if ( key.equals( "\u2213" ) )
                SuperbCalc.centsDigits = SuperbCalc.parseValue( SuperbCalc.currentInput ).movePointRight( 2 ).toBigInteger().toString();
            // The digits are divided by a hundred: "1234" becomes "12.34".
            SuperbCalc.currentInput = new BigDecimal( SuperbCalc.centsDigits, SuperbCalc.mathContext ).divide( SuperbCalc.hundred ).toString();
        }
        SuperbCalc.updateDisplay( SuperbCalc.currentInput );
    }
}
