package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the dialog through hideDialog without applying first, unlike OwnerCombinedAction (the Cancel button).
 */
final class OwnerUpdateAction implements ActionListener
{
    private OptionsDialog owner;

    /**
     * Creates a new OwnerUpdateAction.
     *
     * @param  owner   the OptionsDialog that contains this Action.
     */
    OwnerUpdateAction( OptionsDialog owner )
    {
        this.owner = owner;
    }

    public final void actionPerformed( ActionEvent event )
    {
        OptionsDialog.hideDialog( owner );
    }
}
