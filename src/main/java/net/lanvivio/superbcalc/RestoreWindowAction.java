/*
 * Brings the main window back from the system tray. It clears the minimized bit but keeps the
 * other state bits, shows and raises the frame, then removes the tray icon.
 */
package net.lanvivio.superbcalc;

import java.awt.Frame;
import java.awt.SystemTray;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restores main window from minimized state.
 *
 */
final class RestoreWindowAction implements ActionListener
{
    public final void actionPerformed( ActionEvent event )
    {
        int state = SuperbCalc.mainFrame.getExtendedState() & ~Frame.ICONIFIED;
        SuperbCalc.mainFrame.setVisible( true );
        SuperbCalc.mainFrame.setExtendedState( state );
        SuperbCalc.mainFrame.toFront();
        SystemTray.getSystemTray().remove( SuperbCalc.trayIcon );
    }
}
