/*
 * Turns each typed character into the label of a keypad key and clicks that button, so keyboard
 * input goes through the same listeners as mouse clicks.
 */
package net.lanvivio.superbcalc;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;

/**
 * Lets the keyboard click the keypad keys: digits, '.' ',' '+' '-' '*' '/' '%' '=', Enter (=),
 * Backspace (delete the last digit), Delete (CE) and Escape (C).
 */
final class CalculatorKeyListener extends KeyAdapter
{
    @Override
    public final void keyTyped( KeyEvent event )
    {
        String label;
        switch ( event.getKeyChar() )
        {
            case ',': label = "."; break;
            case '*': label = "\u00D7"; break;
            case '/': label = "\u00F7"; break;
            case '\n': label = "="; break;
            case '\b': label = "\u2192"; break;
            case 127: label = "CE"; break;
            case 27: label = "C"; break;
            // Any other character passes only if it is a digit or one of the listed signs;
            // anything else becomes the empty string, which no key has.
            default: label = "0123456789.+-%=".indexOf( event.getKeyChar() ) >= 0 ? String.valueOf( event.getKeyChar() ) : "";
        }
        // The index in keyLabels is also the button's index in keypadButtons, because each button
        // is made from its index; an unknown label gives -1 and nothing is clicked.
        int index = Arrays.asList( SuperbCalc.keyLabels ).indexOf( label );
        if ( index >= 0 )
            SuperbCalc.keypadButtons[ index ].doClick();
    }
}
