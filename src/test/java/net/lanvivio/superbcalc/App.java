package net.lanvivio.superbcalc;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The program, started once for all the tests (first run, in a home of its own), and the ways
 * a user drives it.
 */
final class App {
	static final File home;

	static {
		try {
			home = Files.createTempDirectory("superbcalc").toFile();
			System.setProperty("user.home", home.getPath());
			// a system tray host, where the machine has one
			try {
				Process tray = new ProcessBuilder("trayer").start();
				Runtime.getRuntime().addShutdownHook(new Thread(tray::destroy));
				Thread.sleep(1000);
			} catch (java.io.IOException e) {
				// no tray: the program starts without its tray icon
			}
			SuperbCalc.main(new String[0]);
			// (no lambda of this class may run on the event thread before it is initialized)
			while (SuperbCalc.mainFrame == null || !SuperbCalc.mainFrame.isShowing())
				Thread.sleep(50);
			// room above the frame for the tape to grow
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					SuperbCalc.mainFrame.setLocation(200, 500);
				}
			});
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Back to the factory sliders, with an empty calculation, tape and memory. */
	static void reset() throws Exception {
		run(() -> {
			SuperbCalc.decimalSlider.setValue(2);
			SuperbCalc.roundingSlider.setValue(1);
		});
		press("C MC");
	}

	/** Runs on the event thread and waits for the result. */
	static <T> T edt(Callable<T> task) throws Exception {
		Object[] result = new Object[1];
		EventQueue.invokeAndWait(() -> {
			try {
				result[0] = task.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		@SuppressWarnings("unchecked") T t = (T) result[0];
		return t;
	}

	static void run(Runnable task) throws Exception {
		edt(() -> { task.run(); return null; });
	}

	/** Clicks the keypad keys, given as labels separated by spaces. */
	static void press(String labels) throws Exception {
		for (String label : labels.split(" "))
			run(() -> SuperbCalc.keypadButtons[Arrays.asList(SuperbCalc.keyLabels).indexOf(label)].doClick(0));
	}

	static String display() throws Exception {
		return edt(() -> SuperbCalc.displayLabel.getText());
	}

	static HistoryEntry entry(int index) throws Exception {
		return edt(() -> (HistoryEntry) SuperbCalc.tapeModel.getElementAt(index));
	}

	static int tapeSize() throws Exception {
		return edt(() -> SuperbCalc.tapeModel.getSize());
	}

	/** Presses the mouse on a tape row, at x inside the row. */
	static void pressRow(int row, int x, int clicks) throws Exception {
		run(() -> {
			java.awt.Rectangle r = SuperbCalc.tapeList.getCellBounds(row, row);
			SuperbCalc.tapeList.dispatchEvent(new MouseEvent(SuperbCalc.tapeList, MouseEvent.MOUSE_PRESSED,
					0, 0, r.x + x, r.y + r.height / 2, clicks, false, MouseEvent.BUTTON1));
		});
	}

	/** Waits for a showing window that passes the test. */
	static Window window(Predicate<Window> test) throws Exception {
		for (int i = 0; i < 200; i++) {
			Window w = edt(() -> {
				for (Window each : Window.getWindows())
					if (each.isShowing() && test.test(each))
						return each;
				return null;
			});
			if (w != null)
				return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no such window");
	}

	static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component each : c.getComponents()) {
			if (type.isInstance(each))
				found.add(type.cast(each));
			if (each instanceof Container)
				found.addAll(find((Container) each, type));
		}
		return found;
	}

	static AbstractButton button(Container c, String text) {
		for (AbstractButton b : find(c, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** Clicks an item of the main menu; one that opens a modal dialog leaves it showing. */
	static void menu(String item) throws Exception {
		EventQueue.invokeLater(() -> button(SuperbCalc.tapeList.getComponentPopupMenu(), item).doClick(0));
		run(() -> { });
	}

	/** Answers the option pane that is showing, and returns its message. */
	static String answer(Object value) throws Exception {
		JOptionPane pane = find((JDialog) window(w -> w instanceof JDialog && !find((JDialog) w, JOptionPane.class).isEmpty()),
				JOptionPane.class).get(0);
		String message = String.valueOf(pane.getMessage());
		run(() -> pane.setValue(value));
		return message;
	}

	/** Chooses a file in the file chooser that is showing. */
	static void choose(File file) throws Exception {
		JFileChooser fc = find((JDialog) window(w -> w instanceof JDialog && !find((JDialog) w, JFileChooser.class).isEmpty()),
				JFileChooser.class).get(0);
		run(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}
}
