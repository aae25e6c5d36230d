package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the options without closing the dialog (the Apply button).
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
        // Only applies the options. Unlike OwnerCombinedAction, it does not hide the dialog.
        OptionsDialog.applyOptions( owner );
    }
}
