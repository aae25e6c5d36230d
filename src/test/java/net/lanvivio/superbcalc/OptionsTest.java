/*
 * Opens the options dialog from the main menu, changes its controls directly, presses its buttons,
 * and checks the calculator and the stored config. Buttons are clicked from a later event-queue
 * task and then waited on, because Reset opens a confirmation that App.answer replies to. Controls
 * are found by type and position, so each colour-box index stands for one particular setting.
 * Every test ends by resetting all options to their defaults.
 */
package net.lanvivio.superbcalc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.font.NumericShaper;
import java.awt.font.TextAttribute;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.lanvivio.swing.JColorComboBox;
import net.lanvivio.swing.JFontChooser;

/** The options dialog, opened from the main menu, and the settings it applies. */
class OptionsTest {
	/** Opens Options... from the main menu and returns its dialog. */
	static JDialog open() throws Exception {
		App.menu("Options...");
		return (JDialog) App.window(w -> w instanceof JDialog && "SuperbCalc options".equals(((JDialog) w).getTitle()));
	}

	static void click(JDialog dialog, String button) throws Exception {
		// The click is queued, not run at once, so that a confirmation the button opens can be
		// answered. The empty task then waits for the click to finish.
		EventQueue.invokeLater(() -> App.button(dialog, button).doClick(0));
		App.run(() -> { });
	}

	static void select(JDialog dialog, String item) throws Exception {
		App.run(() -> {
			// Every combo box that holds an item equal to the text selects it, so an item name
			// must be unique across the boxes.
			for (JComboBox box : App.find(dialog, JComboBox.class))
				for (int i = 0; i < box.getItemCount(); i++)
					if (item.equals(box.getItemAt(i)))
						box.setSelectedIndex(i);
		});
	}

	@BeforeEach
	void clear() throws Exception {
		App.reset();
	}

	@AfterEach
	void factoryDefaults() throws Exception {
		// Reset, confirmed with answer 0, brings back every option and removes the stored values.
		// C then clears the calculation.
		JDialog dialog = open();
		click(dialog, "Reset");
		App.answer(0);
		App.press("C");
	}

	@Test
	void opensWithTheSettingsAndSwitchesTabs() throws Exception {
		// Set in config before the dialog opens, this colour must appear in the fifth colour box.
		SuperbCalc.config.setProperty("tape.subColor", String.valueOf(Color.blue.getRGB()));
		JDialog dialog = open();
		assertEquals(Color.blue, App.find(dialog, JColorComboBox.class).get(4).getSelectedColor());
		JLabel subtractions = App.find(dialog, JLabel.class).stream().filter(l -> "Subtractions: ".equals(l.getText())).findFirst().get();
		// The list on the left selects the page, and the Subtractions label shows only on the page
		// at index 2.
		assertFalse(App.edt(subtractions::isShowing));
		App.run(() -> App.find(dialog, JList.class).get(0).setSelectedIndex(2));
		assertTrue(App.edt(subtractions::isShowing));
		click(dialog, "Cancel");
	}

	@Test
	void applyOkCancelAndReset() throws Exception {
		JDialog dialog = open();
		JColorComboBox foreground = App.find(dialog, JColorComboBox.class).get(0);
		App.run(() -> foreground.setSelectedColor(Color.red));
		// Apply takes effect while the dialog stays open. Cancel then drops the blue chosen
		// afterwards.
		click(dialog, "Apply");
		assertEquals(Color.red, App.edt(() -> SuperbCalc.displayLabel.getForeground()));
		assertTrue(App.edt(dialog::isShowing));
		App.run(() -> foreground.setSelectedColor(Color.blue));
		click(dialog, "Cancel");
		assertFalse(App.edt(dialog::isShowing));
		assertEquals(Color.red, App.edt(() -> SuperbCalc.displayLabel.getForeground()));

		JDialog again = open();
		App.run(() -> App.find(again, JColorComboBox.class).get(0).setSelectedColor(Color.yellow));
		click(again, "OK");
		assertFalse(App.edt(again::isShowing));
		assertEquals(Color.yellow, App.edt(() -> SuperbCalc.displayLabel.getForeground()));

		JDialog last = open();
		click(last, "Reset");
		// Answer 1 declines the reset: the yellow stays and the dialog remains open. Answer 0
		// below accepts it, closes the dialog, brings back the green foreground and removes the
		// stored setting.
		assertTrue(App.answer(1).contains("reset all options"));
		assertEquals(Color.yellow, App.edt(() -> SuperbCalc.displayLabel.getForeground()));
		assertTrue(App.edt(last::isShowing));
		click(last, "Reset");
		App.answer(0);
		assertFalse(App.edt(last::isShowing));
		assertEquals(Color.green, App.edt(() -> SuperbCalc.displayLabel.getForeground()));
		assertNull(SuperbCalc.config.getProperty("display.foreground"));
	}

	@Test
	void eachSettingTakesEffect() throws Exception {
		JDialog dialog = open();
		// German formatting swaps the separators, so 1234.5 shows as 1.234,5.
		select(dialog, "German (Germany)");
		select(dialog, "ARABIC");
		select(dialog, "XL");
		App.run(() -> {
			for (JCheckBox box : App.find(dialog, JCheckBox.class))
				box.setSelected(!"Default".equals(box.getText()));
			List<JColorComboBox> colors = App.find(dialog, JColorComboBox.class);
			// Colour boxes 3, 5 and 12 set the tape background, the second tape colour and the
			// keypad button background, as the asserts below show.
			colors.get(3).setSelectedColor(Color.yellow);
			colors.get(5).setSelectedColor(Color.magenta);
			colors.get(12).setSelectedColor(Color.orange);
		});
		click(dialog, "OK");
		App.press("1 2 3 4 . 5");
		assertEquals("1.234,5", App.display());
		assertEquals(NumericShaper.getShaper(NumericShaper.ARABIC),
				App.edt(() -> SuperbCalc.displayLabel.getFont().getAttributes().get(TextAttribute.NUMERIC_SHAPING)));
		// The XL size gives a 44-point display font.
		assertEquals(44, (int) App.edt(() -> SuperbCalc.displayLabel.getFont().getSize()));
		assertTrue(App.edt(() -> SuperbCalc.mainFrame.isAlwaysOnTop()));
		assertTrue(SuperbCalc.minimizeToTray && SuperbCalc.soundEnabled && SuperbCalc.savePageProperties);
		assertTrue(App.edt(() -> SuperbCalc.soundToggle.isSelected()));
		assertEquals(Color.yellow, App.edt(() -> SuperbCalc.tapeList.getBackground()));
		assertEquals(Color.magenta, SuperbCalc.tapeColors[1]);
		assertEquals(Color.orange, App.edt(() -> SuperbCalc.keypadButtons[0].getBackground()));
	}

	@Test
	void fontChooserPreviewsInTheChosenColours() throws Exception {
		JDialog dialog = open();
		// The colour chosen in box 1 must reach the font preview's background, and the default
		// green must reach its foreground.
		App.run(() -> App.find(dialog, JColorComboBox.class).get(1).setSelectedColor(Color.blue));
		// The renderer draws an item with its name and a colour icon.
		JLabel red = App.edt(() -> (JLabel) App.find(dialog, JColorComboBox.class).get(0).getRenderer()
				.getListCellRendererComponent(new JList(), "Red", 10, false, false));
		assertEquals("Red", red.getText());
		assertTrue(red.getIcon() != null);
		// Choose... opens a dialog that holds a JFontChooser, and the test finds that window by
		// its content.
		EventQueue.invokeLater(() -> App.button(dialog, "Choose...").doClick(0));
		JFontChooser chooser = App.find((JDialog) App.window(w -> w instanceof JDialog
				&& !App.find((JDialog) w, JFontChooser.class).isEmpty()), JFontChooser.class).get(0);
		assertEquals(Color.blue, chooser.getPreviewComponent().getBackground());
		assertEquals(Color.green, chooser.getPreviewComponent().getForeground());
		App.run(() -> chooser.setSelectedFont(new java.awt.Font("Serif", java.awt.Font.ITALIC, 28)));
		// Answer 0 closes the font dialog and keeps the chosen font.
		App.answer(0);
		click(dialog, "OK");
		assertEquals(28, (int) App.edt(() -> SuperbCalc.displayLabel.getFont().getSize()));
		// The font is stored as name, style and size: Serif, ITALIC (which is 2), and 28.
		assertEquals("Serif:2:28", SuperbCalc.config.getProperty("display.font"));
	}

	@Test
	void settingsAreSavedAndAppliedAtTheNextStart() throws Exception {
		JDialog dialog = open();
		App.run(() -> App.find(dialog, JColorComboBox.class).get(2).setSelectedColor(Color.pink));
		click(dialog, "OK");
		App.run(() -> SuperbCalc.mainFrame.getWindowListeners()[0].windowClosing(null));
		Properties saved = new Properties();
		try (java.io.FileInputStream in = new java.io.FileInputStream(SuperbCalc.configFile)) {
			saved.loadFromXML(in);
		}
		// Black is set first so that only applying the saved file can make the foreground pink
		// again.
		App.run(() -> SuperbCalc.tapeList.setForeground(Color.black));
		App.run(() -> SuperbCalc.applySettingsChanges(saved, true));
		assertEquals(Color.pink, App.edt(() -> SuperbCalc.tapeList.getForeground()));
	}
}
