/*
 * Exercises the help window, the uncaught-error dialog and its saved report, the sound toggle,
 * minimizing to the system tray and the configuration written on close. Reports are saved into a
 * JUnit temporary directory through the dialog's Save... button and the file chooser, then read
 * back as UTF-8. One test starts the program a second time to force a start-up error. It then puts
 * the first frame, dialog and exception handler back.
 */
package net.lanvivio.superbcalc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.SystemTray;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.lanvivio.ued.UncaughtExceptionDialog;

/** Help, the error report, sound and the saved configuration. */
class HelpTest {
	@TempDir
	File dir;

	@BeforeEach
	void clear() throws Exception {
		App.reset();
	}

	@Test
	void helpFollowsLinksAndComesToTheFront() throws Exception {
		App.menu("Help");
		Frame help = (Frame) App.window(w -> w instanceof Frame && "Help - SuperbCalc".equals(((Frame) w).getTitle()));
		JEditorPane pane = App.find(help, JEditorPane.class).get(0);
		// Waits up to about five seconds until the help page has loaded at least 100 characters.
		for (int i = 0; i < 100 && App.edt(() -> pane.getDocument().getLength()) < 100; i++)
			Thread.sleep(50);
		// A short window makes the page scroll, so following the link has to move the view down
		// from the top.
		App.run(() -> help.setSize(740, 200));
		Thread.sleep(300);
		// The link is resolved against the loaded page, so it points to the #menu anchor in the
		// same document.
		URL menu = new URL(pane.getPage(), "#menu");
		App.run(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, menu, "#menu")));
		Thread.sleep(300);
		Rectangle seen = App.edt(pane::getVisibleRect);
		assertTrue(seen.y > 0);
		// Asking for help again must bring the same window forward and not open a second one.
		App.menu("Help");
		assertSame(help, App.window(w -> w instanceof Frame && "Help - SuperbCalc".equals(((Frame) w).getTitle())));
		App.run(help::dispose);
	}

	/** Saves the report of the error dialog that is showing, and returns it. */
	String saveReport(String name) throws Exception {
		App.window(w -> w == SuperbCalc.errorDialog);
		// The click is queued because Save... opens a file chooser that App.choose then answers.
		EventQueue.invokeLater(() -> App.button(SuperbCalc.errorDialog, "Save...").doClick(0));
		File report = new File(dir, name);
		App.choose(report);
		// The empty task comes after the choice so that the queued save has finished before the
		// file is read.
		App.run(() -> { });
		return new String(Files.readAllBytes(report.toPath()), "UTF-8");
	}

	@Test
	void errorReportIsSaved() throws Exception {
		// an error while starting, from a stored version that is no number, as in a new process
		JFrame frame = SuperbCalc.mainFrame;
		UncaughtExceptionDialog dialog = SuperbCalc.errorDialog;
		// A version that is no number makes the second start fail while reading it, with a
		// NumberFormatException.
		SuperbCalc.config.setProperty("last.version", "1.08");
		SuperbCalc.saveConfig();
		SuperbCalc.lineSeparator = null;
		EventQueue.invokeLater(new AppStarter(new String[0]));
		String atStart = saveReport("start.txt");
		String nl = System.getProperty("line.separator");
		// The report begins with the error section and uses the platform line separator.
		assertTrue(atStart.startsWith("=== Error" + nl + "Exception: java.lang.NumberFormatException"));
		assertTrue(atStart.contains(nl + "=== System" + nl) && atStart.contains(nl + "=== User prefs" + nl));
		App.run(() -> App.button(SuperbCalc.errorDialog, "Continue").doClick(0));
		// The frame of the second start is discarded, and the first frame, dialog and default
		// exception handler are put back.
		App.run(SuperbCalc.mainFrame::dispose);
		SuperbCalc.mainFrame = frame;
		SuperbCalc.errorDialog = dialog;
		Thread.setDefaultUncaughtExceptionHandler(dialog);
		// A numeric version is saved again so later starts can read it.
		SuperbCalc.config.setProperty("last.version", "108408");
		SuperbCalc.saveConfig();

		// Reports an error directly through the dialog, as the default handler would.
		SuperbCalc.errorDialog.uncaughtException(Thread.currentThread(), new IllegalStateException("broken"));
		String text = saveReport("report.txt");
		assertTrue(text.contains("=== Error") && text.contains("IllegalStateException: broken"));
		assertTrue(text.contains("=== System") && text.contains("java.version="));
		assertTrue(text.contains("=== User prefs"));
		App.run(() -> App.button(SuperbCalc.errorDialog, "Continue").doClick(0));
		assertFalse(App.edt(SuperbCalc.errorDialog::isVisible));
		// a later error reports itself, not the first one
		SuperbCalc.errorDialog.uncaughtException(Thread.currentThread(), new IllegalStateException("again"));
		App.window(w -> w == SuperbCalc.errorDialog);
		// The error area must hold only the new error, not the text of the earlier report.
		String again = App.edt(SuperbCalc.errorDialog.errorArea::getText);
		assertTrue(again.contains("IllegalStateException: again") && !again.contains("broken"));
		App.run(() -> App.button(SuperbCalc.errorDialog, "Skip").doClick(0));
		App.run(() -> App.button(SuperbCalc.errorDialog, "Continue").doClick(0));
	}

	@Test
	void soundToggleIsKept() throws Exception {
		// One click turns sound on and stores the setting in config at once, without a close.
		App.run(() -> SuperbCalc.soundToggle.doClick(0));
		assertTrue(SuperbCalc.soundEnabled);
		assertEquals("true", SuperbCalc.config.getProperty("general.sound"));
		App.press("1 + 1 =");
		assertEquals("2.00", App.display());
		App.run(() -> SuperbCalc.soundToggle.doClick(0));
		assertEquals("false", SuperbCalc.config.getProperty("general.sound"));
	}

	@Test
	void minimizingHidesTheWindowInTheTray() throws Exception {
		// Skips the test on a display without a system tray.
		assumeTrue(SuperbCalc.trayIconInstalled, "no system tray on this display");
		SuperbCalc.minimizeToTray = true;
		// Iconifying with minimizeToTray set hides the frame and the tape dialog and adds exactly
		// one tray icon. The icon's action shows both again and removes the icon.
		App.run(() -> SuperbCalc.mainFrame.getWindowListeners()[0].windowIconified(null));
		assertFalse(App.edt(SuperbCalc.mainFrame::isVisible));
		assertFalse(App.edt(SuperbCalc.listDialog::isVisible));
		assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);
		App.run(() -> SuperbCalc.trayIcon.getActionListeners()[0].actionPerformed(null));
		assertTrue(App.edt(SuperbCalc.mainFrame::isVisible));
		assertTrue(App.edt(SuperbCalc.listDialog::isVisible));
		assertEquals(0, SystemTray.getSystemTray().getTrayIcons().length);
		SuperbCalc.minimizeToTray = false;
	}

	@Test
	void closingSavesTheConfiguration() throws Exception {
		App.run(() -> SuperbCalc.mainFrame.setLocation(210, 520));
		// Gives the move time to be handled before the close records the position.
		Thread.sleep(300);
		App.run(() -> SuperbCalc.mainFrame.getWindowListeners()[0].windowClosing(null));
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(SuperbCalc.configFile)) {
			saved.loadFromXML(in);
		}
		assertEquals("210", saved.getProperty("window.x"));
		assertEquals("520", saved.getProperty("window.y"));
	}
}
