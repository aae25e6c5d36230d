/*
 * Handles a mouse press on the tape list by finding the row and column hit and acting on it
 * through SuperbCalc's shared static state. Any edit in progress is committed first. A press on
 * the value column of an active primary entry, or on the description column, places the shared
 * editor window over that cell in screen coordinates and loads the entry's amount or label. A
 * press on the check column sets, clears or cycles the entry's check mark and stores the entry
 * back in the model.
 */
package net.lanvivio.superbcalc;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Handles mouse events on the cells of the tape list.
 *
 */
final class CellMouseHandler extends MouseAdapter
{
    /**
     * Last mark index used for cycling. It stays from 1 to checkMarks.length - 1, so cycling never
     * picks index 0, which means no mark.
     */
    private int cycleIndex = 1;

    @Override
    public final void mousePressed( MouseEvent event )
    {
        // Committing first keeps a pending edit from being lost when the editor window is moved to
        // another cell.
        if ( SuperbCalc.editField.isVisible() )
            SuperbCalc.commitEdit();

        SuperbCalc.mainFrame.requestFocus();
        SuperbCalc.mainFrame.toFront();
        SuperbCalc.listDialog.toFront();

        Rectangle bounds;
        Point point = event.getPoint();

        int index;
        // locationToIndex returns -1 only for an empty model, so the press is ignored then.
        if ( ( index = SuperbCalc.tapeList.locationToIndex( point ) ) != -1 )
        {
            bounds = SuperbCalc.tapeList.getCellBounds( index, index );
            // Makes x relative to the cell so it can be tested against the renderer's column
            // bounds, which start at 0.
            point.x -= bounds.x;

            HistoryEntry entry;
            if ( SuperbCalc.tapeRenderer.isInValueColumn( point.x ) )
            {
                if ( ( entry = (HistoryEntry)SuperbCalc.tapeModel.getElementAt( index ) ).isActive )
                {
                    // An active entry that is not primary cannot be edited, so the press ends
                    // here.
                    if ( !entry.isPrimary )
                        return;
                    SuperbCalc.editingLabel = false;
                    Rectangle fieldBounds = SuperbCalc.tapeRenderer.getValueBounds();
                    // Renderer bounds assume a cell at y 0. Adding the row's y puts the field on
                    // the clicked row before conversion to screen coordinates, which the separate
                    // editor window needs.
                    fieldBounds.y += bounds.y;
                    Point fieldPosition = new Point( fieldBounds.x, fieldBounds.y );
                    SwingUtilities.convertPointToScreen( fieldPosition, SuperbCalc.tapeList );
                    fieldBounds.x = fieldPosition.x;
                    fieldBounds.y = fieldPosition.y;
                    SuperbCalc.editorWindow.setBounds( fieldBounds );
                    SuperbCalc.editField.setText( SuperbCalc.numberFormat.format( entry.amount ) );
                    SuperbCalc.editField.setVisible( true );
                    SuperbCalc.editorWindow.setVisible( true );
                    SuperbCalc.editorWindow.toFront();
                    SuperbCalc.editorWindow.requestFocus();
                    SuperbCalc.editField.requestFocusInWindow();
                }
                else
                    SuperbCalc.selectEntry( index, entry );
            }
            else if ( SuperbCalc.tapeRenderer.isInCheckColumn( point.x ) )
            {
                entry = (HistoryEntry)SuperbCalc.tapeModel.getElementAt( index );
                if ( event.getClickCount() > 1 )
                {
                    // A double click moves to the next mark and wraps after the last one. With
                    // four marks the index goes 2, 3, 1, 2.
                    if ( ++cycleIndex == SuperbCalc.checkMarks.length )
                        cycleIndex = 1;
                    entry.checkIndex = cycleIndex;
                }
                else
                {
                    // A single click toggles: an unmarked entry gets the last cycled mark, and a
                    // marked entry loses its mark.
                    if ( entry.checkIndex == 0 )
                        entry.checkIndex = cycleIndex;
                    else
                        entry.checkIndex = 0;
                }
                // Storing the changed entry back at its index lets the model notify the list of
                // the new mark.
                SuperbCalc.tapeModel.setElementAt( entry, index );
            }
            else if ( SuperbCalc.tapeRenderer.isInDescriptionColumn( point.x ) )
            {
                // An inactive entry is selected before its label is edited. editingLabel tells a
                // label edit (true) apart from a value edit (false).
                if ( !( entry = (HistoryEntry)SuperbCalc.tapeModel.getElementAt( index ) ).isActive )
                    SuperbCalc.selectEntry( index, entry );
                SuperbCalc.editingLabel = true;
                Rectangle fieldBounds = SuperbCalc.tapeRenderer.getDescriptionBounds();
                fieldBounds.y += bounds.y;
                // A short or empty description gives a narrow column, so the field is widened to
                // at least tapeRowUnit.
                if ( fieldBounds.width < SuperbCalc.tapeRowUnit )
                    fieldBounds.width = SuperbCalc.tapeRowUnit;
                Point fieldPosition = new Point( fieldBounds.x, fieldBounds.y );
                SwingUtilities.convertPointToScreen( fieldPosition, SuperbCalc.tapeList );
                fieldBounds.x = fieldPosition.x;
                fieldBounds.y = fieldPosition.y;
                SuperbCalc.editorWindow.setBounds( fieldBounds );
                SuperbCalc.editField.setText( entry.label );
                SuperbCalc.editField.setVisible( true );
                SuperbCalc.editorWindow.setVisible( true );
                SuperbCalc.editorWindow.toFront();
                SuperbCalc.editorWindow.requestFocus();
                SuperbCalc.editField.requestFocusInWindow();
            }
        }
    }
}
