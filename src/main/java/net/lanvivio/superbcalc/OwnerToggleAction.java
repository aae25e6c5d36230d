package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to OptionsDialog.resetOptions for the dialog it was created with.
 */
final class OwnerToggleAction implements ActionListener
{
    private OptionsDialog owner;

    /**
     * Creates a new OwnerToggleAction.
     *
     * @param  owner   the OptionsDialog that contains this Action.
     */
    OwnerToggleAction( OptionsDialog owner )
    {
        this.owner = owner;
    }

    public final void actionPerformed( ActionEvent event )
    {
        OptionsDialog.resetOptions( owner );
    }
}
