package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes options display.
 *
 */
final class OwnerRefreshAction implements ActionListener
{
    private OptionsDialog owner;

    /**
     * Creates a new OwnerRefreshAction.
     *
     * @param  owner   the OptionsDialog that contains this Action.
     */
    OwnerRefreshAction( OptionsDialog owner )
    {
        this.owner = owner;
    }

    public final void actionPerformed( ActionEvent event )
    {
        // Only refreshes the display. Unlike OwnerCombinedAction, it does not apply the options.
        OptionsDialog.refreshOptions( owner );
    }
}
