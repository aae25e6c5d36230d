/*
 * Checks the tape shown beside the calculator: the rows each calculation prints, editing a value
 * or label in place, recalling and marking rows, paper feed and fixed length, placement on a
 * second screen, cutting, the tape file, copying and the shared main menu. Rows are clicked
 * through App.pressRow at x positions taken from the renderer and the list. Edits go through
 * SuperbCalc.editField and end with a key. Each test starts from App.reset and reads rows back as
 * HistoryEntry objects.
 */
package net.lanvivio.superbcalc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.ColorModel;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The paper tape: its lines, editing, marks, feed, cut, the tape file, copy and the menu. */
class TapeTest {
	@TempDir
	File dir;

	@BeforeEach
	void clear() throws Exception {
		App.reset();
	}

	static int valueX() throws Exception {
		// Two pixels inside the value's left edge, so the click lands on the value and not on the
		// label.
		return App.edt(() -> SuperbCalc.tapeRenderer.getValueBounds().x + 2);
	}

	static int markX() throws Exception {
		// Eight pixels in from the row's right end, where a click sets the check mark.
		return App.edt(() -> SuperbCalc.tapeList.getFixedCellWidth() - 8);
	}

	/** Edits the row's value or label in the editor that a click opened, ending with the key. */
	static void edit(String text, int key) throws Exception {
		// The editor must be open before the text is set, and the key event must close it.
		assertTrue(App.edt(() -> SuperbCalc.editField.isVisible()));
		App.run(() -> {
			SuperbCalc.editField.setText(text);
			SuperbCalc.editField.dispatchEvent(new KeyEvent(SuperbCalc.editField, KeyEvent.KEY_PRESSED, 0, 0, key,
					KeyEvent.CHAR_UNDEFINED));
		});
		assertFalse(App.edt(() -> SuperbCalc.editField.isVisible()));
	}

	static List<String> lines() throws Exception {
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < App.tapeSize(); i++)
			lines.add(App.entry(i).toString());
		return lines;
	}

	@Test
	void calculationsPrintTheirLines() throws Exception {
		// 8 - 3 × 2 = works left to right to 10 and prints rows 0 to 3: 8, 3, 2 and the result.
		App.press("8 - 3 \u00D7 2 =");
		HistoryEntry minus = App.entry(0);
		assertTrue(minus.isPrimary && minus.isActive && !minus.codeWithValue);
		assertTrue(App.entry(1).codeWithValue);
		assertFalse(App.entry(3).isPrimary);
		assertEquals("10.00", App.entry(3).value);
		JPanel row = (JPanel) App.edt(() -> SuperbCalc.tapeRenderer.getListCellRendererComponent(SuperbCalc.tapeList,
				minus, 0, false, false));
		// Component 1 of the rendered row is drawn red for the subtraction.
		assertEquals(Color.red, ((JLabel) row.getComponent(1)).getForeground());
	}

	@Test
	void editingATypedValueWorksTheCalculationOutAgain() throws Exception {
		App.press("2 + 3 \u00D7 4 =");
		// Row 2 holds the typed 4. Replacing it with 5 works out (2 + 3) × 5 = 25 again in row 3
		// and on the display.
		App.pressRow(2, valueX(), 1);
		edit("5", KeyEvent.VK_ENTER);
		assertEquals("5.00", App.entry(2).value);
		assertEquals("25.00", App.entry(3).value);
		assertEquals("25.00", App.display());
		App.pressRow(0, valueX(), 1);
		// x1 is no number, so the value stays as it was. Escape drops the typed 9.
		edit("x1", KeyEvent.VK_ENTER);
		App.pressRow(1, valueX(), 1);
		edit("9", KeyEvent.VK_ESCAPE);
		assertEquals("2.00", App.entry(0).value);
		assertEquals("3.00", App.entry(1).value);
		assertEquals("25.00", App.entry(3).value);
	}

	@Test
	void labelsAndRecall() throws Exception {
		App.press("7 + 1 =");
		// x 1 is at the row's left end, so the click edits the label and not the value.
		App.pressRow(0, 1, 1);
		edit("rent", KeyEvent.VK_ENTER);
		assertEquals("rent", App.entry(0).label);
		// a long description widens the tape at once, so the values stay in sight
		int width = App.edt(() -> SuperbCalc.tapeWidth);
		App.pressRow(1, 1, 1);
		edit("a much longer description here", KeyEvent.VK_ENTER);
		assertTrue(App.edt(() -> SuperbCalc.tapeWidth) > width);
		// Starting a new calculation makes the earlier rows inactive.
		App.press("5 +");
		assertFalse(App.entry(0).isActive);
		// Clicking an inactive row's value marks it and recalls 7.00, so = completes 5 + 7 = 12.
		App.pressRow(0, valueX(), 1);
		assertTrue(App.entry(0).isMarked);
		assertEquals("7.00", App.display());
		App.press("=");
		assertEquals("12.00", App.display());
	}

	@Test
	void checkMarks() throws Exception {
		App.press("1 +");
		// A single click toggles the mark between 0 and 1, and a double click sets mark 2.
		App.pressRow(0, markX(), 1);
		assertEquals(1, App.entry(0).checkIndex);
		App.pressRow(0, markX(), 1);
		assertEquals(0, App.entry(0).checkIndex);
		App.pressRow(0, markX(), 2);
		assertEquals(2, App.entry(0).checkIndex);
	}

	@Test
	void paperFeedAndFixedLength() throws Exception {
		// The paper feed key prints a header row after the first row.
		App.press("1 + \u21C8");
		assertTrue(App.entry(1).isHeader);
		// With fixed paper, the tape dialog keeps the height it had when the toggle was set, and
		// the setting is stored at once. Once released, more rows make the dialog taller again.
		App.run(() -> SuperbCalc.fixPaperToggle.doClick(0));
		int fixed = App.edt(() -> SuperbCalc.tapeHeight);
		App.press("1 + 1 + 1 +");
		assertEquals(fixed, (int) App.edt(() -> SuperbCalc.listDialog.getHeight()));
		assertEquals("true", SuperbCalc.config.getProperty("window.fixpaper"));
		App.run(() -> SuperbCalc.fixPaperToggle.doClick(0));
		App.press("1 +");
		assertTrue(App.edt(() -> SuperbCalc.listDialog.getHeight()) > fixed);
	}

	@Test
	void tapeFollowsTheFrameOntoAScreenRightOfThisOne() throws Exception {
		JFrame main = SuperbCalc.mainFrame;
		JFrame frame = App.edt(() -> {
			GraphicsConfiguration here = main.getGraphicsConfiguration();
			Rectangle b = here.getBounds();
			// a second screen of the same size, where the frame stands
			GraphicsConfiguration right = new GraphicsConfiguration() {
				public GraphicsDevice getDevice() { return here.getDevice(); }
				public ColorModel getColorModel() { return here.getColorModel(); }
				public ColorModel getColorModel(int transparency) { return here.getColorModel(transparency); }
				public AffineTransform getDefaultTransform() { return here.getDefaultTransform(); }
				public AffineTransform getNormalizingTransform() { return here.getNormalizingTransform(); }
				public Rectangle getBounds() { return new Rectangle(b.x + b.width, b.y, b.width, b.height); }
			};
			JFrame f = new JFrame() {
				public GraphicsConfiguration getGraphicsConfiguration() { return right; }
			};
			// The frame stands 10 pixels into that second screen, and fitTapeBar must line the
			// tape dialog up with the frame's x there.
			f.setLocation(b.x + b.width + 10, 500);
			return f;
		});
		try {
			// The real frame and tape position are restored in finally, even when the assert
			// fails.
			SuperbCalc.mainFrame = frame;
			App.run(WindowHandler::fitTapeBar);
			assertEquals(frame.getX(), (int) App.edt(SuperbCalc.listDialog::getX));
		} finally {
			SuperbCalc.mainFrame = main;
			App.run(WindowHandler::fitTapeBar);
		}
	}

	@Test
	void cutMovesTheRowsIntoAWindow() throws Exception {
		App.press("1 + 2 =");
		// Cut moves all three rows of 1 + 2 = into a new tape window and empties the tape.
		App.run(() -> SuperbCalc.cutButton.doClick(0));
		Frame cut = (Frame) App.window(w -> w instanceof Frame && "Tape - SuperbCalc".equals(((Frame) w).getTitle()));
		assertEquals(3, App.find(cut, JList.class).get(0).getModel().getSize());
		assertEquals(0, App.tapeSize());
		App.run(cut::dispose);
	}

	@Test
	void saveAndOpenTheTape() throws Exception {
		// Adds a header, a label and a check mark, so the file must carry all three back.
		App.press("1 2 3 4 + 3 \u00D7 2 = \u21C8");
		App.pressRow(1, 1, 1);
		edit("three", KeyEvent.VK_ENTER);
		App.pressRow(3, markX(), 1);
		List<String> before = lines();
		File file = new File(dir, "tape");
		App.menu("Save tape...");
		// Saved without an extension, the file gets .txt added.
		App.choose(file);
		App.run(() -> { });
		File saved = new File(dir, "tape.txt");
		assertTrue(saved.exists());
		App.press("C");
		App.menu("Open tape...");
		App.choose(saved);
		App.run(() -> { });
		assertEquals(before, lines());
		// The first row's amount is read back as 1234.00, and loaded rows are inactive.
		assertEquals(new java.math.BigDecimal("1234.00"), App.entry(0).amount);
		assertFalse(App.entry(0).isActive);

		File bad = new File(dir, "bad.txt");
		// A row whose operator is Q is refused with an error, and the tape keeps its rows.
		Files.write(bad.toPath(), "\t\t\t1.00\tQ\t ".getBytes("UTF-8"));
		App.menu("Open tape...");
		App.choose(bad);
		assertTrue(App.answer(0).contains("Error reading file"));
		assertEquals(before, lines());
	}

	@Test
	void copyPutsTheLinesOnTheClipboard() throws Exception {
		App.press("4 + 5 =");
		App.menu("Copy tape");
		String copied = App.edt(() -> (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		// Each line ends with a newline, the last one included.
		assertEquals(String.join("\n", lines()) + "\n", copied);
	}

	@Test
	void menuButtonOpensTheMainMenu() throws Exception {
		App.run(() -> SuperbCalc.menuButton.doClick(0));
		assertTrue(App.edt(() -> SuperbCalc.tapeList.getComponentPopupMenu().isShowing()));
		// The tape and the display share one popup menu.
		assertEquals(SuperbCalc.tapeList.getComponentPopupMenu(), SuperbCalc.displayLabel.getComponentPopupMenu());
		// Hidden before the test ends.
		App.run(() -> SuperbCalc.tapeList.getComponentPopupMenu().setVisible(false));
	}
}
