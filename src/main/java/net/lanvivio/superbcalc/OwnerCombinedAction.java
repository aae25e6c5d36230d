package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the options display and then updates the options.
 *
 */
final class OwnerCombinedAction implements ActionListener
{
    private OptionsDialog owner;

    /**
     * Creates a new OwnerCombinedAction.
     *
     * @param  owner   the OptionsDialog that contains this Action.
     */
    OwnerCombinedAction( OptionsDialog owner )
    {
        this.owner = owner;
    }

    public final void actionPerformed( ActionEvent event )
    {
        // Runs refreshOptions first, then updateOptions, on the same owner.
        OptionsDialog.refreshOptions( owner );
        OptionsDialog.updateOptions( owner );
    }
}
