package net.lanvivio.superbcalc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A special cell renderer for the tape list.
 *
 */
public final class ListCellRenderPanel extends JPanel implements ListCellRenderer, ListDataListener {
    /** The size of the cell. */
    private final Dimension size = new Dimension(30, 30);  // size of renderer component.
    /** The column width layout for the cell. */
    private int[] columnWidths = new int[4];      // column layout.
    /** The row height layout for the cell. */
    private int rowHeight;                        // row layout.

    private JLabel descriptionLabel = null;
    private JLabel valueLabel = null;
    private JLabel codeLabel = null;
    private JLabel checkLabel = null;

    private JList list;
    /**
     * One renderer paints every row. It listens to the model so that added or changed rows can
     * widen the shared column layout.
     */
    public ListCellRenderPanel(JList list) {
        // With a null layout, the labels are placed only by the setBounds calls in updateLayout.
        super(null);
        this.list = list;
        list.getModel().addListDataListener(this);

        // Create renderer components and set their sizes.
        setOpaque(true);
        setBackground(list.getBackground());
        descriptionLabel = new JLabel(" ");
        descriptionLabel.setFont(list.getFont());
        add(descriptionLabel);
        valueLabel = new JLabel(" ");
        valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        valueLabel.setFont(list.getFont());
        add(valueLabel);
        codeLabel = new JLabel( "  ");
        codeLabel.setFont(list.getFont());
        add(codeLabel);
        checkLabel = new JLabel(" ");
        checkLabel.setFont(list.getFont());
        checkLabel.setForeground(Color.green);
        add(checkLabel);
        // This 30x30 size is a placeholder until the first model event computes the real layout.
        setSize(size);
    }

    /**
     * Reset the layout for the cell.
     */
    public final void resetLayout() {
        // updateLayout only ever grows the widths, so a fresh array is the only way to let columns
        // shrink. New bounds are applied at the next model event.
        columnWidths = new int[4];
        rowHeight = 0;
    }


    public final boolean isInDescriptionColumn( int x )
    {
        // Testing at y=1 works because every label sits at y=0 and spans the full row height. x
        // must already be relative to the cell.
        if ( descriptionLabel.getBounds().contains( x, 1 ) )
            return true;
        return false;
    }

    public final boolean isInValueColumn( int x )
    {
        if ( valueLabel.getBounds().contains( x, 1 ) )
            return true;
        return false;
    }

    public final boolean isInCheckColumn( int x )
    {
        // The code column between the value and the check mark has no hit test.
        if ( checkLabel.getBounds().contains( x, 1 ) )
            return true;
        return false;
    }

    /**
     * Gets the bounding region for the value column of the cell.
     *
     * @return  the bounding region for the value column of the cell.
     */
    public final Rectangle getValueBounds()
    {
        // These are the bounds from the last layout, in cell coordinates. Callers add the row's y
        // offset.
        return valueLabel.getBounds();
    }

    /**
     * Gets the bounding region for the description column of the cell.
     *
     * @return  the bounding region for the description column of the cell.
     */
    public final Rectangle getDescriptionBounds()
    {
        return descriptionLabel.getBounds();
    }


    /**
     * These statics are shared by all renderer instances, so each setter changes every list at
     * once.
     */
    private static Color highlightColor = Color.red;
    private static Border highlightedBorder = BorderFactory.createLineBorder( Color.green );
    private static Border nonEditableBorder = BorderFactory.createLineBorder( Color.cyan );
    private static Border editableBorder = BorderFactory.createLineBorder( Color.blue );
    private static Border plainBorder = BorderFactory.createLineBorder( Color.white );
    private static Border descriptionBorder = new DottedBorder( Color.gray, 3, 3 );


    /**
     * Sets the border color of a marked value.
     *
     * @param  borderColor  the border color of a marked value.
     */
    public static void setHighlightedBorder( Color borderColor )
    {
        highlightedBorder = BorderFactory.createLineBorder( borderColor );
    }

    /**
     * Sets the border color of an active value that is not typed.
     *
     * @param  borderColor  the border color of an active value that is not typed.
     */
    public static void setNonEditableBorder( Color borderColor )
    {
        nonEditableBorder = BorderFactory.createLineBorder( borderColor );
    }

    /**
     * Sets the border color of a typed active value.
     *
     * @param  borderColor  the border color of a typed active value.
     */
    public static void setEditableBorder( Color borderColor )
    {
        editableBorder = BorderFactory.createLineBorder( borderColor );
    }

    /**
     * Sets the border color of the description and check columns of an active row.
     *
     * @param  borderColor  the border color of the description and check columns.
     */
    public static void setDescriptionBorder( Color borderColor )
    {
        descriptionBorder = new DottedBorder( borderColor, 3, 3 );
    }

    /**
     * Sets the foreground color of the check mark.
     *
     * @param  checkColor  the color to set.
     */
    public final void setCheckColor( Color checkColor )
    {
        checkLabel.setForeground( checkColor );
    }

    /**
     * Sets the color for highlighting.
     *
     * @param  highlightColor  the color to set for highlighting.
     */
    public static void setHighlightColor( Color highlightColor )
    {
        ListCellRenderPanel.highlightColor = highlightColor;
    }

    /**
     * Sets the background color.
     *
     * @param  backgroundColor  the background color to set.
     */
    public final void setBackgroundColor( Color backgroundColor )
    {
        super.setBackground( backgroundColor );
        // The plain border is rebuilt in the background color. Rows without a frame then keep
        // the same 1-pixel inset as framed ones.
        plainBorder = BorderFactory.createLineBorder( backgroundColor );
    }

    /**
     * Sets the foreground color.
     *
     * @param  foregroundColor  the foreground color to set.
     */
    public final void setForegroundColor( Color foregroundColor )
    {
        super.setForeground( foregroundColor );
        descriptionLabel.setForeground( foregroundColor );
    }

    /**
     * Sets the font for the labels.
     *
     * @param  labelFont  the font for the labels.
     */
    public final void setLabelFont( Font labelFont )
    {
        super.setFont( labelFont );
        descriptionLabel.setFont( labelFont );
        valueLabel.setFont( labelFont );
        codeLabel.setFont( labelFont );
        checkLabel.setFont( labelFont );
    }


    /**
     * Gets the Component used to paint a cell.
     *
     * @param  list          a JList object.
     * @param  value         a value from the JList's ListModel.
     * @param  index         an integer containing the cell's index.
     * @param  isSelected    a boolean indicating whether or not the cell is selected.
     * @param  cellHasFocus  a boolean indicating whether or not the cell has focus.
     *
     * @return  the Component used to paint a cell.
     */
    public final Component getListCellRendererComponent( JList list, Object value,
                                                         int index, boolean isSelected, boolean cellHasFocus )
    {
        HistoryEntry entry;
        // value must be a HistoryEntry, otherwise a ClassCastException is thrown. A header row
        // shows only its label.
        if ( ( entry = (HistoryEntry)value ).isHeader )
        {
            descriptionLabel.setText( entry.label );
            // Spaces rather than empty text keep each label's preferred height at one text line.
            valueLabel.setText( " " );
            codeLabel.setText( "  " );
            checkLabel.setText( " " );
            valueLabel.setBorder( plainBorder );
            descriptionLabel.setBorder( plainBorder );
            checkLabel.setBorder( plainBorder );
            return this;
        }

        descriptionLabel.setText( entry.label );
        if ( entry.codeWithValue )
        {
            // For \u00D7 and \u00F7 the code goes into the value column, padded with spaces, and the
            // code column stays blank.
            valueLabel.setText( entry.value + " " + SuperbCalc.tapeLabels[ entry.code ] + "      " );
            codeLabel.setText( "  " );
        }
        else
        {
            valueLabel.setText( entry.value );
            codeLabel.setText( SuperbCalc.tapeLabels[ entry.code ] );
        }
        // checkIndex indexes both checkMarks and tapeColors, so those two arrays must be the same
        // length.
        checkLabel.setText( SuperbCalc.checkMarks[ entry.checkIndex ] );
        checkLabel.setForeground( SuperbCalc.tapeColors[ entry.checkIndex ] );
        // Labels are reused across rows, so every non-highlighted row must reset its color to the
        // list foreground.
        if ( entry.code == 2 )
        {
            valueLabel.setForeground( highlightColor );
            codeLabel.setForeground( highlightColor );
        }
        else
        {
            valueLabel.setForeground( list.getForeground() );
            codeLabel.setForeground( list.getForeground() );
        }

        // Active rows frame the value in blue (primary) or cyan and draw dotted borders on the
        // label and check columns. Inactive rows are green when marked.
        if ( entry.isActive )
        {
            if ( entry.isPrimary )
                valueLabel.setBorder( editableBorder );
            else
                valueLabel.setBorder( nonEditableBorder );
            descriptionLabel.setBorder( descriptionBorder );
            checkLabel.setBorder( descriptionBorder );
        }
        else
        {
            if ( entry.isMarked )
                valueLabel.setBorder( highlightedBorder );
            else
                valueLabel.setBorder( plainBorder );
            descriptionLabel.setBorder( plainBorder );
            checkLabel.setBorder( plainBorder );
        }

        return this;
    }

    /**
     * There is one gap per child label. The array length must match the four components added in
     * the constructor.
     */
    private static final int[] columnGaps = { 6, 6, 6, 6 };

    /**
     * Only rows in the event's range are measured and merged into the running maximums. Then all
     * labels are relaid. For example, widths {40,80,10,12} give a cell width of 46+86+16+18 = 166.
     */
    private void updateLayout( ListDataEvent event )
    {
        ListModel model = (ListModel)event.getSource();

        for ( int index = event.getIndex0();
                  index <= event.getIndex1(); index++ )
        {
            // Set the renderer component's properties.
            Component renderer =
                getListCellRendererComponent( list, model.getElementAt( index ), index, false, false );

            // Calculate the maximum renderer component height and
            // the maximum column width.
            Component[] components = ( (Container)renderer ).getComponents();
            Dimension rendererSize;
            for ( int c = 0; c < components.length; c++ )
            {
                // components[c] lines up with columnWidths[c] because of the order in the
                // constructor's add calls.
                if ( ( rendererSize = components[ c ].getPreferredSize() ).width > columnWidths[ c ] )
                    columnWidths[ c ] = rendererSize.width;

                if ( rendererSize.height > rowHeight )
                    rowHeight = rendererSize.height;
            }
        }

        // Set the row height and column positions.
        int x = 0;
        Component[] components = getComponents();
        for ( int c = 0; c < components.length; c++ )
        {
            components[ c ].setBounds( x, 0, columnWidths[ c ], rowHeight );
            x += columnWidths[ c ] + columnGaps[ c ];
        }

        size.width = x;
        size.height = rowHeight;

        setSize( size );
        // Fixed cell sizes stop JList from asking the renderer for a size on every row.
        list.setFixedCellWidth( size.width );
        list.setFixedCellHeight( size.height );
    }

    public final void contentsChanged( ListDataEvent event )
    {
        updateLayout( event );
    }

    public final void intervalAdded( ListDataEvent event )
    {
        updateLayout( event );
    }

    /**
     * Removals never shrink the layout. Only resetLayout clears the maximums.
     */
    public final void intervalRemoved( ListDataEvent event ) {}
}
