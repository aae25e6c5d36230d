/*
 * Opens the menu with its top-left corner at the bottom-left of the button, in the button's own
 * coordinates.
 */
package net.lanvivio.superbcalc;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 * Shows a pop-up menu under its button.
 */
final class PopupShowAction implements ActionListener
{
    private JPopupMenu menu;
    private Component button;

    PopupShowAction( JPopupMenu menu, Component button )
    {
        this.menu = menu;
        this.button = button;
    }

    public final void actionPerformed( ActionEvent event )
    {
        menu.show( button, 0, button.getHeight() );
    }
}
