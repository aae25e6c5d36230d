/*
 * Keys are read on key press; any key other than Enter or Escape is ignored.
 */
package net.lanvivio.superbcalc;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter commits the tape edit, Escape leaves it.
 */
final class EnterEscapeKeyAdapter extends KeyAdapter
{
    @Override
    public final void keyPressed( KeyEvent event )
    {
        if ( event.getKeyCode() == KeyEvent.VK_ENTER )
            SuperbCalc.commitEdit();
        else if ( event.getKeyCode() == KeyEvent.VK_ESCAPE )
            SuperbCalc.hideEditor();
    }
}
