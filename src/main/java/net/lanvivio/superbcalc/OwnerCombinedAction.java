package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the options and then hides the dialog (the OK button).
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
        // Runs applyOptions first, then hideDialog, on the same owner.
        OptionsDialog.applyOptions( owner );
        OptionsDialog.hideDialog( owner );
    }
}
