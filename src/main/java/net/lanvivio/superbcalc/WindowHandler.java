package net.lanvivio.superbcalc;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * The handler for the movement of the window which in turn
 * repositions the list dialog.
 */
final class WindowHandler extends WindowAdapter implements ComponentListener {
    WindowHandler() { }

	/**
	 * Place the tape dialog above the main window.
	 * With a top offset the dialog is aligned to the tape panel, otherwise
	 * it is aligned to the main window and kept within the right screen boundary.
	 */
	private static void positionDialog() {
		// A non-zero topOffset is set by fitTapeBar only when the widened tape panel fits in its
		// row.
		if (SuperbCalc.topOffset != 0) {
			// align with the tape panel on screen
			Point p = new Point(0,0);
			// The panel origin is converted to screen coordinates, because setBounds on the dialog
			// uses screen positions.
			SwingUtilities.convertPointToScreen(p, SuperbCalc.listPanel);
			// The panel is tapeWidth+4 wide, so +2 leaves 2 px on each side. The dialog bottom
			// sits topOffset above the frame top, e.g. frame y 500, height 300, offset 20 gives y
			// 180.
			SuperbCalc.listDialog.setBounds(p.x+2, SuperbCalc.mainFrame.getY() -  
					SuperbCalc.tapeHeight  - SuperbCalc.topOffset, 
					SuperbCalc.tapeWidth, SuperbCalc.tapeHeight);
		} else {
			// align with the main window, shifted left if it would pass the right edge of its screen
			GraphicsConfiguration gc = SuperbCalc.mainFrame.getGraphicsConfiguration();
			Rectangle sBounds = gc.getBounds();
			Insets scInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
			int x = SuperbCalc.mainFrame.getX();
			// Example: x 1800, tapeWidth 200, screen width 1920, right inset 0. Since 2000 > 1920,
			// x becomes 1720.
			if (x + SuperbCalc.tapeWidth > (sBounds.x+sBounds.width-scInsets.right)) {
				x -= (x + SuperbCalc.tapeWidth) - (sBounds.x+sBounds.width-scInsets.right);
			}
			SuperbCalc.listDialog.setBounds(x, SuperbCalc.mainFrame.getY() -  SuperbCalc.tapeHeight  - SuperbCalc.topOffset, 
					SuperbCalc.tapeWidth, SuperbCalc.tapeHeight);
		}
		// The dialog is brought to the front after each move, so it is not left behind the main
		// window.
		SuperbCalc.listDialog.toFront();
	}
	
	/**
	 * Widen the tape panel to the tape width.
	 * If the upper row no longer fits, the old size is restored and the top offset
	 * is cleared, otherwise the anchor offset is used. The tape dialog is then repositioned.
	 */
	public final static void fitTapeBar() {
		Dimension size = new Dimension(SuperbCalc.tapeWidth+4, SuperbCalc.listPanel.getHeight());
		// The height is at least 10 px, so the panel stays visible before its first layout.
		if (size.height<10) size.height = 10;
		// remember the current size to be replaced if needed
		Dimension oldSize;
		oldSize = SuperbCalc.listPanel.getSize();
		SuperbCalc.listPanel.setPreferredSize( size );
		SuperbCalc.listPanel.setSize( size );
		// The parent is validated so its preferred width reflects the new size before the check
		// below.
		SuperbCalc.listPanel.getParent().validate();
		// check to see if the new size makes the upper panel too wide.  if yes, then set back old size
		if (SuperbCalc.listPanel.getParent().getPreferredSize().width > SuperbCalc.listPanel.getParent().getWidth()) {
			SuperbCalc.listPanel.setPreferredSize( oldSize );
			SuperbCalc.listPanel.setSize( oldSize );
			SuperbCalc.listPanel.getParent().validate();
			// A zero offset makes positionDialog use the frame-aligned branch with right-edge
			// clamping.
			SuperbCalc.topOffset = 0;
		} else {
			SuperbCalc.topOffset = SuperbCalc.anchorOffset;
		}
        positionDialog();
	}

	/**
     * The main frame was closed. The configuration is saved.
     * @param we a WindowEvent - unused
     */
    @Override
    public final void windowClosed(final WindowEvent we) {
        // This also covers a dispose() that does not go through windowClosing.
        SuperbCalc.saveConfig();
    }
    
    @Override
    public final void windowClosing(final WindowEvent we) {
        // With EXIT_ON_CLOSE the JVM exits right after windowClosing, so this save is what
        // persists the configuration on a normal close.
        SuperbCalc.saveConfig();
    }

    /**
     * Nothing to do when the window gains focus.
     * 
     * @param we a WindowEvent - unused
     */
    @Override
	public final void windowGainedFocus(final WindowEvent we) {
    }

    /**
	 * The window is first displayed. Come up with the right initial size.
	 */
	@Override
    public final void windowOpened(final WindowEvent we) {
		// The tape panel can be fitted only once the frame has its real size.
		fitTapeBar();
	}

    /**
     * The main window was hidden: the tape dialog is hidden too.
     * 
     * @param ce a ComponentEvent - unused
     */
    @Override
	public final void componentHidden(final ComponentEvent ce) {
        // The undecorated tape dialog has its own window, so it must be hidden explicitly.
        SuperbCalc.listDialog.setVisible(false);
    }

    /**
     * Changes the position of the dialog letting it be repositioned in it's designated location with respect to
     * the main application.  Then, the location is saved in the preferences so that it can be restored
     * in the next session.
     * 
     * @param ce Component event for componentMoved.  Not used.
     */
    @Override
    public final void componentMoved(final ComponentEvent ce) {
    	// The editor window is hidden on every move.
    	SuperbCalc.hideEditor();
    	positionDialog();
        // These values are only stored in memory here; they reach disk when saveConfig runs and
        // are read back at startup.
        SuperbCalc.config.setProperty("window.x", String.valueOf(SuperbCalc.mainFrame.getX()));
        SuperbCalc.config.setProperty("window.y", String.valueOf(SuperbCalc.mainFrame.getY()));
    }

    /**
     * The main window was resized: the tape panel is fitted again.
     * 
     * @param ce Component resize event.  The type is not important, so it is unused.
     */
    @Override
    public final void componentResized(final ComponentEvent ce) {
        fitTapeBar();
    }

    /**
     * The main window was shown: the tape dialog is laid out and shown too.
     * 
     * @param ce component event - unused.  Just a window shown event.
     */
    @Override
    public final void componentShown(final ComponentEvent ce) {
        // The tape dialog is laid out before it is made visible again.
        SuperbCalc.layoutTapeDialog();
        SuperbCalc.listDialog.setVisible(true);
    }
    
    @Override
	public final void windowIconified(WindowEvent we) {
		// trayIconInstalled holds the result of installTrayIcon, so minimizing to the tray needs an
		// installed icon.
		if (SuperbCalc.minimizeToTray && SuperbCalc.trayIconInstalled) {
			try {
				// The frame is hidden only if adding the icon succeeds. Hiding it fires
				// componentHidden, which hides the tape dialog too.
				SystemTray.getSystemTray().add(SuperbCalc.trayIcon);
				SuperbCalc.mainFrame.setVisible(false);
			} catch (AWTException e) {
				// nothing to do if the tray icon cannot be added
			}
		}
	}
	
} // class WindowHandler
