package net.lanvivio.superbcalc;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.font.NumericShaper;
import java.awt.font.TextAttribute;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Properties;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import net.lanvivio.ued.UncaughtExceptionDialog;

/**
 * The printing calculator: the state and the operations shared by all its parts.
 */
public final class SuperbCalc {
	private SuperbCalc() { }

	/**
	 * Queues the launch of the application on the event queue.
	 * @param args the command line arguments (-updated old.jar after an update)
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new AppStarter(args));
	}

	// ////////////////////////// Configuration ////////////////////
	static Properties config = new Properties();
	static File configFile;

	/**
	 * Writes the configuration to its file; a failure leaves the old file in place.
	 */
	static void saveConfig() {
		try {
			OutputStream os = new FileOutputStream(configFile);
			config.storeToXML(os, "SuperbCalc configuration");
			os.close();
		} catch (Exception e) {
			// Nothing to do, the next start uses the defaults.
		}
	}

	// ////////////////////////// Values ////////////////////
	static final BigDecimal zero = BigDecimal.ZERO;
	static final BigDecimal hundred = new BigDecimal(100);
	static final MathContext mathContext = new MathContext(16);
	/** The entry or result in the display. */
	static BigDecimal currentValue = zero;
	/** The memory. */
	static BigDecimal memoryValue = zero;
	/** The grand total. */
	static BigDecimal grandTotal = zero;
	/** The left operand of the operation just done. */
	static BigDecimal leftOperand = zero;

	// ////////////////////////// Input ////////////////////
	/** The raw typed text, or a formatted value when startNewEntry is set. */
	static String currentInput = "0";
	static boolean startNewEntry = true;
	/** The digits typed in auto-cents mode. */
	static String centsDigits = "0";
	static boolean resultPending;
	/** The tape code of the operator waiting for its right operand. */
	static int pendingOperator;

	static void appendDigit(String d) {
		if (d.equals(".") && currentInput.contains("."))
			return;
		if (currentInput.equals("0") && !d.equals("."))
			currentInput = d;
		else
			currentInput += d;
	}

	static void appendCentsDigit(String d) {
		centsDigits += d;
	}

	/**
	 * Applies the pending operator to the current value and the operand (the typed input, else
	 * the value shown) and stores the rounded result in the current value.
	 * @return the operand, or null when it divides by zero (nothing is changed then)
	 */
	static BigDecimal applyPendingOperator() {
		BigDecimal operand = startNewEntry ? parseValue(stripGrouping(displayLabel.getText())) : parseValue(currentInput);
		BigDecimal result = resultPending ? calculate(currentValue, pendingOperator, operand) : operand;
		if (result == null) {
			Toolkit.getDefaultToolkit().beep();
			return null;
		}
		leftOperand = currentValue;
		currentValue = roundValue(result);
		startNewEntry = true;
		return operand;
	}

	/** Applies an operator code to two values; null for a division by zero. */
	private static BigDecimal calculate(BigDecimal left, int operator, BigDecimal right) {
		switch (operator) {
		case 1: return left.add(right, mathContext);
		case 2: return left.subtract(right, mathContext);
		case 3: return left.multiply(right, mathContext);
		case 4: return right.signum() == 0 ? null : left.divide(right, mathContext);
		default: return right;
		}
	}

	/** The operand of a percent entry: its share of the left value after + or -, else entry/100. */
	static BigDecimal percent(BigDecimal left, int operator, BigDecimal entry) {
		BigDecimal share = entry.divide(hundred, mathContext);
		return operator == 1 || operator == 2 ? left.multiply(share, mathContext) : share;
	}

	// ////////////////////////// Format ////////////////////
	/** Decimal places by slider position; -1 is floating. */
	static final int[] decimalPlacesByPosition = { 2, 0, 2, 3, 4, 6, -1 };
	static int decimalPlaces = 2;
	/** Auto-cents: typed digits are cents. */
	static boolean autoCents;
	static final RoundingMode[] roundingModes = { RoundingMode.DOWN, RoundingMode.HALF_UP, RoundingMode.UP };
	static RoundingMode roundingMode = RoundingMode.HALF_UP;
	static DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance();

	static BigDecimal roundValue(BigDecimal value) {
		return decimalPlaces < 0 ? value.round(mathContext) : value.setScale(decimalPlaces, roundingMode);
	}

	static String formatValue(BigDecimal value) {
		numberFormat.setMinimumFractionDigits(decimalPlaces < 0 ? 0 : decimalPlaces);
		numberFormat.setMaximumFractionDigits(decimalPlaces < 0 ? mathContext.getPrecision() : decimalPlaces);
		numberFormat.setRoundingMode(roundingMode);
		return numberFormat.format(roundValue(value));
	}

	/** Parses plain text such as "-1234.5". */
	static BigDecimal parseValue(String text) {
		return new BigDecimal(text, mathContext);
	}

	/** Turns formatted text back into plain text. */
	static String stripGrouping(String text) {
		DecimalFormatSymbols s = numberFormat.getDecimalFormatSymbols();
		StringBuilder b = new StringBuilder();
		for (char c : text.trim().toCharArray()) {
			if (c == s.getDecimalSeparator())
				b.append('.');
			else if (c == s.getMinusSign())
				b.append('-');
			else if (c != s.getGroupingSeparator())
				b.append(c);
		}
		return b.toString();
	}

	/** Shows a raw input with grouping, a formatted value as it is. */
	static void updateDisplay(String text) {
		if (!startNewEntry) {
			DecimalFormatSymbols s = numberFormat.getDecimalFormatSymbols();
			int point = text.indexOf('.');
			StringBuilder b = new StringBuilder(point < 0 ? text : text.substring(0, point));
			int size = Math.max(numberFormat.getGroupingSize(), 1);
			for (int i = b.length() - size; i > (text.startsWith("-") ? 1 : 0); i -= size)
				b.insert(i, s.getGroupingSeparator());
			if (point >= 0)
				b.append(s.getDecimalSeparator()).append(text.substring(point + 1));
			text = b.toString();
		}
		displayLabel.setText(text);
	}

	// ////////////////////////// Keypad ////////////////////
	static final String[] keyLabels = { "GT", "MC", "MR", "%", "M-", "M+", "C", "CE", "\u2192", "\u21C8",
		"7", "8", "9", "4", "5", "6", "1", "2", "3", "0", ".", "\u2213", "\u00D7", "\u00F7", "-", "+", "=" };
	static JButton[] keypadButtons;

	static JButton createKeypadButton(int i) {
		JButton b = keypadButtons[i] = new JButton(keyLabels[i]);
		b.setMargin(new Insets(2, 4, 2, 4));
		b.setFocusable(false);
		switch (i) {
		case 0: b.addActionListener(new ResetAction()); break;
		case 2: b.addActionListener(new EqualsListener()); break;
		case 3: b.addActionListener(new ResultListener(10)); break;
		case 4: b.addActionListener(new AddListener(8)); break;
		case 5: b.addActionListener(new AddListener(7)); break;
		case 6: b.addActionListener(new ClearAllListener()); break;
		case 9: b.addActionListener(new ClearListener()); break;
		case 22: b.addActionListener(new EqualsListener2(3)); break;
		case 23: b.addActionListener(new EqualsListener2(4)); break;
		case 24: b.addActionListener(new EqualsListener2(2)); break;
		case 25: b.addActionListener(new EqualsListener2(1)); break;
		case 26: b.addActionListener(new ResultListener(5)); break;
		default:
			if (i >= 10 && i <= 19)
				b.addActionListener(new DigitAction(keyLabels[i].charAt(0)));
			else
				b.addActionListener(new EntryKeyListener(keyLabels[i]));
		}
		return b;
	}

	// ////////////////////////// Tape ////////////////////
	static DefaultListModel tapeModel;
	static JList tapeList;
	static ListCellRenderPanel tapeRenderer;
	static JScrollPane tapeScroll;
	static JDialog listDialog;
	static JPanel listPanel;
	/** The tape text of each code. */
	static final String[] tapeLabels = { "*", "+", "-", "\u00D7", "\u00F7", "=", "C", "M+", "M-", "MR", "%", "GT" };
	static final String[] checkMarks = { " ", "\u2714", "\u274D", "\u2718", "\u2666" };
	/** The tape file's form of each check mark. */
	static final char[] tapeMarks = { ' ', 'v', 'o', 'x', '*' };
	static final Color[] tapeColors = { Color.green, Color.green, Color.blue, Color.red, Color.magenta };
	static int tapeWidth;
	static int tapeHeight;
	static int topOffset;
	static int anchorOffset;
	static int tapeRowUnit;
	static boolean heightLocked;
	static int fixedTapeHeight;

	/**
	 * Adds an active entry; a push after a result line first ends the finished calculation.
	 */
	static void pushValue(BigDecimal value, int code, boolean typed) {
		if (value == null)
			return;
		boolean finished = false;
		for (Object o : tapeModel.toArray())
			finished |= ((HistoryEntry) o).isActive && ((HistoryEntry) o).code == 0;
		if (finished)
			for (Object o : tapeModel.toArray())
				((HistoryEntry) o).isActive = false;
		HistoryEntry entry = new HistoryEntry(value, code, code == 3 || code == 4, 0, "", true);
		entry.isPrimary = typed;
		tapeModel.addElement(entry);
		tapeList.repaint();
		layoutTapeDialog();
	}

	static void clearHistory() {
		hideEditor();
		tapeModel.clear();
		layoutTapeDialog();
	}

	/** Feeds the paper: a blank line. */
	static void addEmptyEntry() {
		tapeModel.addElement(new HistoryEntry());
		layoutTapeDialog();
	}

	static void loadTape(DefaultListModel model) {
		hideEditor();
		tapeModel.clear();
		for (Object o : model.toArray())
			tapeModel.addElement(o);
		layoutTapeDialog();
	}

	/**
	 * Sizes the tape by its rows (or its fixed length), up to the room above the tape slot, and
	 * places it in the slot.
	 */
	static void layoutTapeDialog() {
		Insets in = tapeScroll.getInsets();
		tapeRowUnit = Math.max(tapeList.getFixedCellHeight(), 1);
		Point slot = SwingUtilities.convertPoint(listPanel, 0, listPanel.getHeight() / 2, mainFrame);
		anchorOffset = -slot.y;
		int full = Math.max(tapeModel.getSize(), 1) * tapeRowUnit + in.top + in.bottom;
		int room = mainFrame.getY() + slot.y - mainFrame.getGraphicsConfiguration().getBounds().y;
		tapeHeight = heightLocked ? fixedTapeHeight : Math.max(Math.min(full, room), tapeRowUnit + in.top + in.bottom);
		tapeWidth = tapeList.getFixedCellWidth() + in.left + in.right
				+ (full > tapeHeight ? tapeScroll.getVerticalScrollBar().getPreferredSize().width : 0);
		WindowHandler.fitTapeBar();
		listDialog.validate();
		tapeList.ensureIndexIsVisible(tapeModel.getSize() - 1);
	}

	// ////////////////////////// Tape editing ////////////////////
	static JWindow editorWindow;
	static JTextField editField;
	/** True while a label is edited, false for a value. */
	static boolean editingLabel;

	static void hideEditor() {
		editField.setVisible(false);
		editorWindow.setVisible(false);
	}

	/**
	 * Stores the edited text in the row under the editor; a new value works out the open
	 * calculation again.
	 */
	static void commitEdit() {
		Point p = editorWindow.getLocation();
		p.y += editorWindow.getHeight() / 2;
		SwingUtilities.convertPointFromScreen(p, tapeList);
		int index = tapeList.locationToIndex(p);
		hideEditor();
		if (index < 0)
			return;
		HistoryEntry entry = (HistoryEntry) tapeModel.getElementAt(index);
		if (editingLabel)
			entry.label = editField.getText();
		else {
			BigDecimal old = entry.amount;
			try {
				entry.amount = parseValue(stripGrouping(editField.getText()));
			} catch (NumberFormatException e) {
				return;
			}
			if (!recalculate()) {
				entry.amount = old;
				return;
			}
			entry.value = formatValue(entry.amount);
		}
		tapeModel.setElementAt(entry, index);
		layoutTapeDialog();
	}

	/**
	 * Works the open calculation out again from its active entries, in order.
	 * @return false when it divides by zero (nothing is changed then)
	 */
	private static boolean recalculate() {
		BigDecimal left = zero;
		int operator = 0;
		for (int i = 0; i < tapeModel.getSize(); i++) {
			HistoryEntry h = (HistoryEntry) tapeModel.getElementAt(i);
			if (!h.isActive || h.code > 5 && h.code != 10)
				continue;
			if (h.code == 0) {
				grandTotal = grandTotal.add(left.subtract(h.amount));
				h.amount = left;
				h.value = formatValue(left);
				tapeModel.setElementAt(h, i);
				continue;
			}
			BigDecimal result = calculate(left, operator, h.code == 10 ? percent(left, operator, h.amount) : h.amount);
			if (result == null) {
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
			left = roundValue(result);
			operator = h.code;
		}
		currentValue = left;
		currentInput = formatValue(left);
		startNewEntry = true;
		updateDisplay(currentInput);
		return true;
	}

	/** Marks an entry as the source and recalls its amount as the current value. */
	static void selectEntry(int index, HistoryEntry entry) {
		if (entry.isHeader)
			return;
		for (Object o : tapeModel.toArray())
			((HistoryEntry) o).isMarked = o == entry;
		tapeList.repaint();
		// a pending operation keeps its left value and takes the recalled one as its operand
		if (!resultPending)
			currentValue = entry.amount;
		currentInput = formatValue(entry.amount);
		startNewEntry = true;
		updateDisplay(currentInput);
	}

	// ////////////////////////// Window ////////////////////
	static JFrame mainFrame;
	static UncaughtExceptionDialog errorDialog;
	static JPanel buttonPanel;
	static JLabel displayLabel;
	static JLabel memoryLabel;
	static JLabel grandTotalLabel;
	static Color displayForeground = Color.green;
	static Color displayBackground = Color.black;
	static JToggleButton keypadToggle;
	static JToggleButton fixPaperToggle;
	static JToggleButton soundToggle;
	static JButton trashButton;
	static JButton cutButton;
	static JButton menuButton;
	static JButton printButton;
	static JSlider decimalSlider;
	static JSlider roundingSlider;
	static JTextArea clipboardArea;
	static SaveFileListener saveTapeAction;
	/** The line separator used in the saved error report. */
	static String lineSeparator;
	/** "true" while the keypad uses the look and feel's colours and font. */
	static String keyboardDefault;

	/**
	 * The main menu of a tape: open, save, copy, page setup, options, help and exit.
	 */
	static JPopupMenu createMainMenu(final DefaultListModel model, final JList list, final JFrame frame) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem item = menu.add("Open tape...");
		item.addActionListener(new OpenFileListener(frame));
		item = menu.add("Save tape...");
		item.addActionListener(new SaveFileListener(model, frame));
		item = menu.add("Copy tape");
		item.addActionListener(new CopyTapeAction(list));
		menu.addSeparator();
		item = menu.add("Page setup...");
		item.addActionListener(new PageSetupAction());
		item = menu.add("Options...");
		item.addActionListener(new OptionsAction(frame));
		menu.addSeparator();
		item = menu.add("Help");
		item.addActionListener(new HelpAction(frame));
		item = menu.add("Exit");
		item.addActionListener(new ExitAction());
		// An open menu holds the focus on its invoker's root pane, which no key listener serves, and
		// gives it back only within that window, while the tape has a window of its own: on
		// closing, the keyboard goes back to the frame.
		menu.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				frame.requestFocusInWindow();
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		return menu;
	}

	/**
	 * Applies every setting of the options dialog, with the dialog's defaults, then measures the
	 * tape again and packs the frame.
	 * @param p the settings
	 * @param initial true at the start, before the frame is shown
	 */
	static void applySettingsChanges(Properties p, boolean initial) {
		String laf = p.getProperty("general.laf", "-- System ");
		try {
			if (laf.equals("-- System "))
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			else if (laf.equals("-- Cross platform "))
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			else
				for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
					if (info.getName().equals(laf))
						UIManager.setLookAndFeel(info.getClassName());
		} catch (Exception e) {
			// The look and feel in use stays.
		}
		SwingUtilities.updateComponentTreeUI(mainFrame);
		SwingUtilities.updateComponentTreeUI(listDialog);
		SwingUtilities.updateComponentTreeUI(editorWindow);

		int shape = Arrays.asList(OptionsDialog.numeralSystemNames).indexOf(p.getProperty("general.shaper", "EUROPEAN"));
		NumericShaper shaper = NumericShaper.getShaper(OptionsDialog.numeralSystemRanges[Math.max(shape, 0)]);

		Locale locale = Locale.getDefault();
		for (Locale l : Locale.getAvailableLocales())
			if (l.getDisplayName().equals(p.getProperty("general.locale")))
				locale = l;
		numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);

		mainFrame.setAlwaysOnTop(Boolean.parseBoolean(p.getProperty("general.alwaysontop", "false")));
		minimizeToTray = Boolean.parseBoolean(p.getProperty("general.minimizetotray", "false"));
		soundEnabled = Boolean.parseBoolean(p.getProperty("general.sound", "false"));
		soundToggle.setSelected(soundEnabled);
		savePageProperties = Boolean.parseBoolean(p.getProperty("general.savepageproperties", "false"));

		Color foreground = color(p, "display.foreground", Color.green);
		Color background = color(p, "display.background", Color.black);
		for (JLabel light : new JLabel[] { memoryLabel, grandTotalLabel }) {
			boolean on = light.getForeground().equals(displayForeground);
			light.setBackground(background);
			light.setForeground(on ? foreground : background);
		}
		displayForeground = foreground;
		displayBackground = background;
		displayLabel.setForeground(displayForeground);
		displayLabel.setBackground(displayBackground);
		displayLabel.setFont(font(p, "display.font", "Monospaced:1:22", shaper));

		Font tapeFont = font(p, "tape.font", "Monospaced:1:13", shaper);
		tapeList.setFont(tapeFont);
		tapeRenderer.setLabelFont(tapeFont);
		tapeList.setForeground(color(p, "tape.foreground", Color.black));
		tapeRenderer.setForegroundColor(tapeList.getForeground());
		tapeList.setBackground(color(p, "tape.background", Color.white));
		tapeRenderer.setBackgroundColor(tapeList.getBackground());
		ListCellRenderPanel.setHighlightColor(color(p, "tape.subColor", Color.red));
		tapeColors[1] = color(p, "tape.checkColor", Color.green);
		ListCellRenderPanel.setHighlightedBorder(color(p, "tape.hilitedBorder", Color.green));
		ListCellRenderPanel.setEditableBorder(color(p, "tape.editableBorder", Color.blue));
		ListCellRenderPanel.setNonEditableBorder(color(p, "tape.noneditableBorder", Color.cyan));
		ListCellRenderPanel.setDescriptionBorder(color(p, "tape.descriptionBorder", Color.gray));
		editField.setBorder(BorderFactory.createLineBorder(color(p, "tape.editingBorder", Color.orange)));
		editField.setFont(tapeFont);

		keyboardDefault = p.getProperty("keyboard.default", "true");
		boolean own = !Boolean.parseBoolean(keyboardDefault);
		Font keyFont = own ? font(p, "keyboard.font", null, shaper) : UIManager.getFont("Button.font").deriveFont(
				Collections.singletonMap(TextAttribute.NUMERIC_SHAPING, shaper));
		for (JButton b : keypadButtons) {
			b.setFont(keyFont);
			b.setForeground(own ? color(p, "keyboard.foreground", UIManager.getColor("Button.foreground")) : UIManager.getColor("Button.foreground"));
			b.setBackground(own ? color(p, "keyboard.background", UIManager.getColor("Button.background")) : UIManager.getColor("Button.background"));
		}

		// measure the tape again: wide sample rows with room for a description, then every row
		tapeRenderer.resetLayout();
		DefaultListModel sample = new DefaultListModel();
		sample.addElement(new HistoryEntry(new BigDecimal("-90000000000000.09"), 3, true, 1, "Description", true));
		sample.addElement(new HistoryEntry(new BigDecimal("-90000000000000.09"), 11, false, 1, "", true));
		tapeRenderer.contentsChanged(new ListDataEvent(sample, ListDataEvent.CONTENTS_CHANGED, 0, 1));
		if (tapeModel.getSize() > 0)
			tapeRenderer.contentsChanged(new ListDataEvent(tapeModel, ListDataEvent.CONTENTS_CHANGED, 0, tapeModel.getSize() - 1));

		if (startNewEntry)
			currentInput = formatValue(currentValue);
		displayLabel.setText("-90,000,000,000,000.09");
		mainFrame.pack();
		updateDisplay(currentInput);
		if (!initial)
			layoutTapeDialog();
	}

	/** A colour setting, stored as an RGB number. */
	private static Color color(Properties p, String key, Color standard) {
		String value = p.getProperty(key);
		return value == null ? standard : Color.decode(value);
	}

	/** A font setting, stored as family:style:size, with the numeral shapes. */
	private static Font font(Properties p, String key, String standard, NumericShaper shaper) {
		Font button = UIManager.getFont("Button.font");
		String[] words = p.getProperty(key, standard == null
				? button.getFamily() + ":" + button.getStyle() + ":" + button.getSize() : standard).split(":");
		return new Font(words[0], Integer.parseInt(words[1]), Integer.parseInt(words[2]))
				.deriveFont(Collections.singletonMap(TextAttribute.NUMERIC_SHAPING, shaper));
	}

	// ////////////////////////// Sound ////////////////////
	static Clip keyClip;
	static Clip printClip;
	static Clip rollClip;
	static boolean soundLoaded;
	static boolean soundEnabled;

	/** @return false where the machine has no audio line */
	static boolean loadSounds() {
		try {
			keyClip = loadClip("/Key.wav");
			printClip = loadClip("/Print.wav");
			rollClip = loadClip("/Roll.wav");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static Clip loadClip(String name) throws Exception {
		Clip clip = AudioSystem.getClip();
		clip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(SuperbCalc.class.getResourceAsStream(name))));
		return clip;
	}

	static void playClip(Clip clip) {
		if (soundLoaded && soundEnabled) {
			clip.stop();
			clip.setFramePosition(0);
			clip.start();
		}
	}

	// ////////////////////////// Tray ////////////////////
	static TrayIcon trayIcon;
	static boolean minimizeToTray;
	/** True when the tray icon is installed. */
	static boolean trayIconInstalled;

	static boolean installTrayIcon() {
		if (!SystemTray.isSupported())
			return false;
		PopupMenu menu = new PopupMenu();
		MenuItem item = new MenuItem("Restore");
		item.addActionListener(new RestoreWindowAction());
		menu.add(item);
		item = new MenuItem("Exit");
		item.addActionListener(new ExitAction2());
		menu.add(item);
		trayIcon = new TrayIcon(mainFrame.getIconImage(), "SuperbCalc", menu);
		trayIcon.setImageAutoSize(true);
		trayIcon.addActionListener(new RestoreWindowAction());
		return true;
	}

	// ////////////////////////// Print ////////////////////
	static PageFormat pageFormat;
	static boolean savePageProperties;

	/** The page saved by Page setup, from the page.* settings. */
	static PageFormat createPageFormat() {
		PageFormat page = new PageFormat();
		Paper paper = page.getPaper();
		paper.setSize(number("page.width", paper.getWidth()), number("page.height", paper.getHeight()));
		paper.setImageableArea(number("page.x", paper.getImageableX()), number("page.y", paper.getImageableY()),
				number("page.w", paper.getImageableWidth()), number("page.h", paper.getImageableHeight()));
		page.setPaper(paper);
		page.setOrientation((int) number("page.orientation", page.getOrientation()));
		return page;
	}

	private static double number(String key, double standard) {
		return Double.parseDouble(config.getProperty(key, String.valueOf(standard)));
	}

	// ////////////////////////// Update ////////////////////
	static JDialog updateDialog;
	static JLabel updateLabel;

	/**
	 * Checks the update server for a newer version and, when the user agrees, downloads and
	 * starts it.
	 * @return false when no newer version is offered
	 */
	static boolean downloadUpdate() throws Exception {
		URL base = new URL(config.getProperty("update.url", "http://localhost:8088/"));
		Proxy proxy = Proxy.NO_PROXY;
		if (Boolean.parseBoolean(config.getProperty("network.proxyEnable", "false")))
			proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(config.getProperty("network.proxyHost", ""),
					Integer.parseInt(config.getProperty("network.proxyPort", "8080"))));
		Properties offer = new Properties();
		InputStream in = new URL(base, "version.properties").openConnection(proxy).getInputStream();
		offer.load(in);
		in.close();
		if (Long.parseLong(offer.getProperty("version", "").trim()) <= 108408L)
			return false;
		final String name = offer.getProperty("name");
		EventQueue.invokeAndWait(new UpdateDialogTask(name));
		int[] answer = new int[1];
		synchronized (answer) {
			EventQueue.invokeLater(new UpdatePromptTask(answer, name));
			answer.wait();
		}
		if (answer[0] != JOptionPane.YES_OPTION)
			return true;
		File oldJar = new File(SuperbCalc.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File newJar = new File(oldJar.getParentFile(), "SuperbCalc-" + name + ".jar");
		URLConnection connection = new URL(base, "SuperbCalc.jar").openConnection(proxy);
		int total = connection.getContentLength();
		in = connection.getInputStream();
		OutputStream out = new FileOutputStream(newJar);
		byte[] buffer = new byte[8192];
		long done = 0;
		for (int n; (n = in.read(buffer)) > 0; done += n) {
			out.write(buffer, 0, n);
			EventQueue.invokeLater(new DisplayTextUpdater("Downloading: " + (done + n) / 1024 + " of " + total / 1024 + " KB"));
		}
		out.close();
		in.close();
		saveConfig();
		new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-jar", newJar.getPath(), "-updated", oldJar.getPath()).start();
		System.exit(0);
		return true;
	}
}
