package net.lanvivio.superbcalc;

import java.math.BigDecimal;

/**
 * One line of the tape: a header (a text line or a blank paper feed) or an entry.
 */
final class HistoryEntry
{
    BigDecimal amount;
    /** The amount as formatted when the line was printed. */
    String value;
    /** The description, or a header's text. */
    String label = "";
    /** The tape code. */
    int code;
    /** A multiplier line (× and ÷). */
    boolean codeWithValue;
    int checkIndex;
    boolean isHeader;
    /** Part of the open calculation. */
    boolean isActive;
    /** Typed, so its value can be edited. */
    boolean isPrimary;
    /** The source of the value in the display. */
    boolean isMarked;

    /**
     * Creates a header line.
     */
    HistoryEntry()
    {
        isHeader = true;
    }

    HistoryEntry( BigDecimal amount, int code, boolean codeWithValue, int checkIndex, String label, boolean isActive )
    {
        this.amount = amount;
        this.value = SuperbCalc.formatValue( amount );
        this.code = code;
        this.codeWithValue = codeWithValue;
        this.checkIndex = checkIndex;
        this.label = label;
        this.isActive = isActive;
    }

    /**
     * The line of the tape file: a header's text, or the description, the value and code of a
     * multiplier line, the value and code of another line, and the mark, tab-separated.
     */
    @Override
    public final String toString()
    {
        if ( isHeader )
            return label;
        String entry = value + "\t" + SuperbCalc.tapeLabels[ code ];
        return label + "\t" + ( codeWithValue ? entry + "\t\t" : "\t\t" + entry ) + "\t" + SuperbCalc.tapeMarks[ checkIndex ];
    }
}
