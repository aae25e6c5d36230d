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

    private JLabel firstLabel = null;
    private JLabel secondLabel = null;
    private JLabel thirdLabel = null;
    private JLabel fourthLabel = null;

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
        firstLabel = new JLabel(" ");
        firstLabel.setFont(list.getFont());
        add(firstLabel);
        secondLabel = new JLabel(" ");
        secondLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        secondLabel.setFont(list.getFont());
        add(secondLabel);
        thirdLabel = new JLabel( "  ");
        thirdLabel.setFont(list.getFont());
        add(thirdLabel);
        fourthLabel = new JLabel(" ");
        fourthLabel.setFont(list.getFont());
        fourthLabel.setForeground(Color.green);
        add(fourthLabel);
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


    public final boolean isInFirstColumn( int x )
    {
        // Testing at y=1 works because every label sits at y=0 and spans the full row height. x
        // must already be relative to the cell.
        if ( firstLabel.getBounds().contains( x, 1 ) )
            return true;
        return false;
    }

    public final boolean isInSecondColumn( int x )
    {
        if ( secondLabel.getBounds().contains( x, 1 ) )
            return true;
        return false;
    }

    public final boolean isInThirdColumn( int x )
    {
        // This tests the fourth label, which is the check-mark column. The third label has no hit
        // test.
        if ( fourthLabel.getBounds().contains( x, 1 ) )
            return true;
        return false;
    }

    /**
     * Gets the bounding region for the second column of the cell.
     *
     * @return  the bounding region for the second column of the cell.
     */
    public final Rectangle getSecondBounds()
    {
        // These are the bounds from the last layout, in cell coordinates. Callers add the row's y
        // offset.
        return secondLabel.getBounds();
    }

    /**
     * Gets the bounding region for the first column of the cell.
     *
     * @return  the bounding region for the first column of the cell.
     */
    public final Rectangle getFirstBounds()
    {
        return firstLabel.getBounds();
    }


    /**
     * These statics are shared by all renderer instances, so each setter changes every list at
     * once.
     */
    private static Color highlightColor = Color.red;
    private static Border greenBorder = BorderFactory.createLineBorder( Color.green );
    private static Border cyanBorder = BorderFactory.createLineBorder( Color.cyan );
    private static Border blueBorder = BorderFactory.createLineBorder( Color.blue );
    private static Border whiteBorder = BorderFactory.createLineBorder( Color.white );
    private static Border grayBorder = new DottedBorder( Color.gray, 3, 3 );


    /**
     * Sets the green border color.
     *
     * @param  borderColor  the green border color to set.
     */
    public static void setGreenBorder( Color borderColor )
    {
        greenBorder = BorderFactory.createLineBorder( borderColor );
    }

    /**
     * Sets the cyan border color.
     *
     * @param  borderColor  the cyan border color to set.
     */
    public static void setCyanBorder( Color borderColor )
    {
        cyanBorder = BorderFactory.createLineBorder( borderColor );
    }

    /**
     * Sets the blue border color.
     *
     * @param  borderColor  the blue border color to set.
     */
    public static void setBlueBorder( Color borderColor )
    {
        blueBorder = BorderFactory.createLineBorder( borderColor );
    }

    /**
     * Sets the gray border color.
     *
     * @param  borderColor  the gray border color to set.
     */
    public static void setGrayBorder( Color borderColor )
    {
        grayBorder = new DottedBorder( borderColor, 3, 3 );
    }

    /**
     * Sets the foreground color of the fourth label.
     *
     * @param  thirdColor  the color to set.
     */
    public final void setThirdLabelColor( Color thirdColor )
    {
        fourthLabel.setForeground( thirdColor );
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
        // The "white" border is rebuilt in the background color. Rows without a frame then keep
        // the same 1-pixel inset as framed ones.
        whiteBorder = BorderFactory.createLineBorder( backgroundColor );
    }

    /**
     * Sets the foreground color.
     *
     * @param  foregroundColor  the foreground color to set.
     */
    public final void setForegroundColor( Color foregroundColor )
    {
        super.setForeground( foregroundColor );
        firstLabel.setForeground( foregroundColor );
    }

    /**
     * Sets the font for the labels.
     *
     * @param  labelFont  the font for the labels.
     */
    public final void setLabelFont( Font labelFont )
    {
        super.setFont( labelFont );
        firstLabel.setFont( labelFont );
        secondLabel.setFont( labelFont );
        thirdLabel.setFont( labelFont );
        fourthLabel.setFont( labelFont );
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
        HistoryEntry hval;
        // value must be a HistoryEntry, otherwise a ClassCastException is thrown. A header row
        // shows only its label.
        if ( ( hval = (HistoryEntry)value ).isHeader )
        {
            firstLabel.setText( hval.label );
            // Spaces rather than empty text keep each label's preferred height at one text line.
            secondLabel.setText( " " );
            thirdLabel.setText( "  " );
            fourthLabel.setText( " " );
            secondLabel.setBorder( whiteBorder );
            firstLabel.setBorder( whiteBorder );
            fourthLabel.setBorder( whiteBorder );
            return this;
        }

        firstLabel.setText( hval.label );
        if ( hval.hasUnit )
        {
            // With a unit, the unit name goes into the value column, padded with spaces, and the
            // third column stays blank.
            secondLabel.setText( hval.value + " " + SuperbCalc.tapeLabels[ hval.unitIndex ] + "      " );
            thirdLabel.setText( "  " );
        }
        else
        {
            secondLabel.setText( hval.value );
            thirdLabel.setText( SuperbCalc.tapeLabels[ hval.unitIndex ] );
        }
        // checkIndex indexes both checkMarks and tapeColors, so those two arrays must be the same
        // length.
        fourthLabel.setText( SuperbCalc.checkMarks[ hval.checkIndex ] );
        fourthLabel.setForeground( SuperbCalc.tapeColors[ hval.checkIndex ] );
        // Labels are reused across rows, so every non-highlighted row must reset its color to the
        // list foreground.
        if ( hval.unitIndex == 2 )
        {
            secondLabel.setForeground( highlightColor );
            thirdLabel.setForeground( highlightColor );
        }
        else
        {
            secondLabel.setForeground( list.getForeground() );
            thirdLabel.setForeground( list.getForeground() );
        }

        // Active rows frame the value in blue (primary) or cyan and draw dotted borders on the
        // label and check columns. Inactive rows are green when marked.
        if ( hval.isActive )
        {
            if ( hval.isPrimary )
                secondLabel.setBorder( blueBorder );
            else
                secondLabel.setBorder( cyanBorder );
            firstLabel.setBorder( grayBorder );
            fourthLabel.setBorder( grayBorder );
        }
        else
        {
            if ( hval.isMarked )
                secondLabel.setBorder( greenBorder );
            else
                secondLabel.setBorder( whiteBorder );
            firstLabel.setBorder( whiteBorder );
            fourthLabel.setBorder( whiteBorder );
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
