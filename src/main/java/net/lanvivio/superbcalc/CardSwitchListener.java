package net.lanvivio.superbcalc;

import java.awt.CardLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the card whose name is at the selected list index, so tabNames must follow the list's
 * order.
 */
final class CardSwitchListener implements ListSelectionListener
{
    private JList list;
    private CardLayout cardLayout;
    private JPanel cardPanel;

    /**
     * Creates a new CardSwitchListener.
     *
     * @param  list      the list where tabs are selected.
     * @param  layout    the CardLayout to use.
     * @param  cardPanel the card panel containing the tabs.
     */
    CardSwitchListener( JList list, CardLayout layout, JPanel cardPanel )
    {
        this.list = list;
        cardLayout = layout;
        this.cardPanel = cardPanel;
    }

    public final void valueChanged( ListSelectionEvent event )
    {
        // Intermediate drag events are skipped, and so is an empty selection (index -1), which
        // leaves the card that is showing.
        if ( !event.getValueIsAdjusting() && list.getSelectedIndex() >= 0 )
            cardLayout.show( cardPanel, OptionsDialog.tabNames[ list.getSelectedIndex() ] );
    }
}
