/*
 * Drives the calculator through the App helpers and checks the display text, the tape rows and the
 * indicator labels. Keys are pressed by their labels, the sliders are set directly, and key events
 * are sent to the frame and the tape. Each test starts from App.reset, so a result such as the
 * grand total builds up only within one test.
 */
package net.lanvivio.superbcalc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The calculator keys, the display and its indicators, the sliders and the keyboard. */
class CalculatorTest {
	@BeforeEach
	void clear() throws Exception {
		App.reset();
	}

	/**
	 * A light counts as lit when its text colour differs from its background, so an unlit
	 * indicator has a foreground equal to its background.
	 */
	static boolean lit(javax.swing.JLabel light) throws Exception {
		return App.edt(() -> !light.getForeground().equals(light.getBackground()));
	}

	@Test
	void programStarts() throws Exception {
		assertTrue(App.edt(() -> SuperbCalc.mainFrame.isShowing() && SuperbCalc.listDialog.isShowing()
				&& SuperbCalc.buttonPanel.isShowing() && SuperbCalc.decimalSlider.isShowing()));
		assertEquals(27, SuperbCalc.keypadButtons.length);
		assertEquals("0", App.display());
		assertFalse(lit(SuperbCalc.memoryLabel));
		assertFalse(lit(SuperbCalc.grandTotalLabel));
	}

	@Test
	void enteringNumbers() throws Exception {
		// The second point is ignored and the 6 goes on with the fraction, which gives 1234.56,
		// shown with grouping.
		App.press("1 2 3 4 . 5 . 6");
		assertEquals("1,234.56", App.display());
		App.press("\u2213");
		assertEquals("-1,234.56", App.display());
		// Each arrow removes the last typed digit and leaves the point: -1,234.5, then -1,234.
		App.press("\u2192 \u2192");
		assertEquals("-1,234.", App.display());
		App.press("CE");
		assertEquals("0", App.display());
		// Leading zeros are dropped.
		App.press("0 0 7");
		assertEquals("7", App.display());
		// auto-cents: typed digits are cents
		App.run(() -> SuperbCalc.decimalSlider.setValue(0));
		// At slider value 0, typing 1 2 5 gives 1.25, because the last two typed digits are the
		// cents.
		App.press("C 1 2 5");
		assertEquals("1.25", App.display());
		// The arrow removes the 5, which leaves 0.12, and 0.12 + 0.03 gives 0.15.
		App.press("\u2192 + 3 =");
		assertEquals("0.15", App.display());
	}

	@Test
	void arithmeticChainsPercentAndGrandTotal() throws Exception {
		// 12 + 30 = prints three rows: both operands and the total marked with *. It also lights
		// the grand total.
		App.press("1 2 + 3 0 =");
		assertEquals("42.00", App.display());
		assertEquals("[\t\t\t12.00\t+\t , \t\t\t30.00\t=\t , \t\t\t42.00\t*\t ]", App.edt(() -> SuperbCalc.tapeModel.toString()));
		assertTrue(lit(SuperbCalc.grandTotalLabel));
		// Operators work left to right, without precedence: (2 + 3) × 4 = 20.
		App.press("2 + 3 \u00D7 4 =");
		assertEquals("20.00", App.display());
		// 200 + 10 % adds ten percent of 200, which gives 220, and 50 × 10 % gives ten percent of
		// 50, which is 5.
		App.press("2 0 0 + 1 0 %");
		assertEquals("220.00", App.display());
		App.press("5 0 \u00D7 1 0 %");
		assertEquals("5.00", App.display());
		// a refused division by zero changes nothing, so the divisor can be corrected
		App.press("1 2 3 4 . 5 \u00F7 0 = +");
		assertEquals("0", App.display());
		// After the refused division, 5 = still divides the pending 1,234.50: 1234.5 / 5 = 246.90.
		// The tape shows only the divisor that was accepted.
		App.press("5 =");
		assertEquals("246.90", App.display());
		int size = App.tapeSize();
		assertEquals("\t1,234.50\t\u00F7\t\t\t |\t\t\t5.00\t=\t |\t\t\t246.90\t*\t ",
				App.entry(size - 3) + "|" + App.entry(size - 2) + "|" + App.entry(size - 1));
		// and so is a divisor edited to 0 on the tape
		App.press("8 \u00F7 2 =");
		// Row size + 1 holds the divisor 2 of 8 ÷ 2, and clicking its value opens the editor.
		App.pressRow(size + 1, TapeTest.valueX(), 1);
		TapeTest.edit("0", KeyEvent.VK_ENTER);
		assertEquals("2.00", App.entry(size + 1).value);
		assertEquals("4.00", App.entry(size + 2).value);
		assertEquals("4.00", App.display());
		// The grand total sums each result since the test began: 42 + 20 + 220 + 5 + 246.90 + 4 =
		// 537.90. Reading it turns the light off, and a second press shows 0.00.
		App.press("GT");
		assertEquals("537.90", App.display());
		assertFalse(lit(SuperbCalc.grandTotalLabel));
		App.press("GT");
		assertEquals("0.00", App.display());
	}

	@Test
	void memory() throws Exception {
		// 5 M+ then 3 M- leaves 2 in memory, and MR replaces the typed 10 with that value.
		App.press("5 M+ 3 M- 1 0 MR");
		assertEquals("2.00", App.display());
		assertTrue(lit(SuperbCalc.memoryLabel));
		App.press("MC");
		assertFalse(lit(SuperbCalc.memoryLabel));
		// After MC the recall gives zero.
		App.press("MR");
		assertEquals("0.00", App.display());
	}

	@Test
	void clearEmptiesCalculationAndTape() throws Exception {
		App.press("4 + 4 =");
		// doClick(0) presses the button with no pressed delay.
		App.run(() -> SuperbCalc.trashButton.doClick(0));
		assertEquals(0, App.tapeSize());
		assertEquals("0", App.display());
		// At least two rows come from 4 + 4 + before C, and only two rows remain after 1 =, so C
		// also removes rows from the tape.
		App.press("4 + 4 + C 1 =");
		assertEquals(2, App.tapeSize());
		assertEquals("1.00", App.display());
	}

	@Test
	void decimalPlacesAndRounding() throws Exception {
		// At 6 the display shows every digit the division gives. Moving the slider to 2 formats
		// the shown result again at once.
		App.run(() -> SuperbCalc.decimalSlider.setValue(6));
		App.press("1 \u00F7 3 =");
		assertEquals("0.3333333333333333", App.display());
		App.run(() -> SuperbCalc.decimalSlider.setValue(2));
		assertEquals("0.33", App.display());
		// At rounding 0, 2 ÷ 3 shows 0.66, so digits past the second place are cut, and the tape
		// row holds the same cut value.
		App.run(() -> SuperbCalc.roundingSlider.setValue(0));
		App.press("2 \u00F7 3 =");
		assertEquals("0.66", App.display());
		assertEquals("0.66", App.entry(App.tapeSize() - 1).value);
		App.run(() -> SuperbCalc.roundingSlider.setValue(2));
		// At rounding 2, 1 ÷ 8 = 0.125 shows 0.13.
		App.press("1 \u00F7 8 =");
		assertEquals("0.13", App.display());
		App.run(() -> {
			SuperbCalc.roundingSlider.setValue(1);
			SuperbCalc.decimalSlider.setValue(1);
		});
		// With both sliders at 1, 5 ÷ 2 = 2.5 shows 3, with no decimal places.
		App.press("5 \u00F7 2 =");
		assertEquals("3", App.display());
	}

	/** Waits a while for the keyboard focus to reach the component. */
	static void awaitFocus(Component c) throws Exception {
		// Polls up to 100 times, 50 ms apart, for about five seconds in all, and returns without
		// error if the focus never arrives.
		for (int i = 0; i < 100 && App.edt(KeyboardFocusManager.getCurrentKeyboardFocusManager()::getFocusOwner) != c; i++)
			Thread.sleep(50);
	}

	@Test
	void keyboardDrivesTheKeys() throws Exception {
		// Characters typed to the frame act as keys: * multiplies and the newline acts as =, so 7
		// * 6 gives 42.00.
		for (char c : "7*6\n".toCharArray())
			App.run(() -> SuperbCalc.mainFrame.dispatchEvent(new KeyEvent(SuperbCalc.mainFrame, KeyEvent.KEY_TYPED,
					0, 0, KeyEvent.VK_UNDEFINED, c)));
		assertEquals("42.00", App.display());
		// Typed into the tape list, the comma is taken as the decimal point and the backspace
		// removes the 5, which leaves 12.
		for (char c : "12,5\b".toCharArray())
			App.run(() -> SuperbCalc.tapeList.dispatchEvent(new KeyEvent(SuperbCalc.tapeList, KeyEvent.KEY_TYPED,
					0, 0, KeyEvent.VK_UNDEFINED, c)));
		assertEquals("12.", App.display());
		// Character 27, Escape, empties the tape.
		App.run(() -> SuperbCalc.mainFrame.dispatchEvent(new KeyEvent(SuperbCalc.mainFrame, KeyEvent.KEY_TYPED,
				0, 0, KeyEvent.VK_UNDEFINED, (char) 27)));
		assertEquals(0, App.tapeSize());
		// the main menu, opened from its button while the tape has the keyboard, gives it back
		App.run(SuperbCalc.tapeList::requestFocus);
		awaitFocus(SuperbCalc.tapeList);
		// Opening the menu moves the focus to the root pane. Clearing the selected path closes the
		// menu, and the test waits for the focus to reach the frame before typing.
		App.run(() -> SuperbCalc.menuButton.doClick(0));
		awaitFocus(SuperbCalc.mainFrame.getRootPane());
		App.run(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
		awaitFocus(SuperbCalc.mainFrame);
		// Each character goes to the component that owns the focus, so the sum works only if that
		// owner passes the keys on to the calculator.
		for (char c : "3+4=".toCharArray())
			App.run(() -> {
				Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			});
		assertEquals("7.00", App.display());
	}

	@Test
	void keypadAndSlidersAreKept() throws Exception {
		App.run(() -> {
			// Hides the keypad and sets both sliders, and the close below has to write all three
			// settings out.
			SuperbCalc.keypadToggle.doClick(0);
			SuperbCalc.decimalSlider.setValue(4);
			SuperbCalc.roundingSlider.setValue(0);
		});
		assertFalse(App.edt(() -> SuperbCalc.buttonPanel.isVisible()));
		App.press("1 \u00F7 3 =");
		assertEquals("0.3333", App.display());
		// Calls the closing handler of the window that holds the display with a null event. That
		// handler writes the configuration file read below.
		App.run(() -> SwingUtilities.getWindowAncestor(SuperbCalc.displayLabel).getWindowListeners()[0].windowClosing(null));
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(SuperbCalc.configFile)) {
			saved.loadFromXML(in);
		}
		assertEquals("false", saved.getProperty("window.keyvisible"));
		assertEquals("4", saved.getProperty("decimal.digits"));
		assertEquals("0", saved.getProperty("decimal.rounding"));
		// A second click shows the keypad again.
		App.run(() -> SuperbCalc.keypadToggle.doClick(0));
		assertTrue(App.edt(() -> SuperbCalc.buttonPanel.isVisible()));
	}
}
