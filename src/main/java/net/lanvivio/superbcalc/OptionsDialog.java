/*
 * Builds a modal settings dialog whose left-hand list switches between five cards (General,
 * Display, Tape, Keyboard, Network) and moves values between those widgets and a shared Properties
 * object. The constructor creates every widget with built-in defaults. setFromProperties then
 * copies any stored keys into the widgets, keeps the Properties reference, disables Apply and
 * shows the dialog, blocking until it is hidden. applyOptions writes every widget back under the
 * same keys and calls SuperbCalc.applySettingsChanges, while resetOptions removes those keys after
 * a confirmation. Both static methods read the properties field, so setFromProperties must run
 * first; fonts live in their own fields because the font text fields only show a description.
 */
package net.lanvivio.superbcalc;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.font.NumericShaper;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import net.lanvivio.layout.MeshLayout;
import net.lanvivio.swing.JColorComboBox;
import net.lanvivio.swing.JFontChooser;

/**
 * The preferences dialog for the calculator.
 */
public final class OptionsDialog {
	/**
	 * Created once in the constructor and reused on every opening; the static methods reach it
	 * through the instance passed to them.
	 */
	JDialog dialog;
	/**
	 * Null until setFromProperties stores the caller's object; applyOptions writes into this same
	 * object and resetOptions removes keys from it.
	 */
	Properties properties;

	/**
	 * Five entries, one per card: entry i is both the list row and the CardLayout name given to
	 * cards.add for that tab, so a new tab needs a name here and a matching cards.add.
	 */
	static final String[] tabNames = { "General ", "Display ", "Tape ", "Keyboard ", "Network "};

	// sample formatted number
	String numberFormatSample = "-1,234,567.890";

	/**
	 * A field rather than a local because setFromProperties and applyOptions both disable it after
	 * touching the widgets.
	 */
	JButton applyButton;

	/**
	 * Parallel to fontStyles and fontSizes, three entries each; index 0 (Monospaced, bold, 13)
	 * matches the tape default and index 1 (Monospaced, bold, 22) the display default set in the
	 * constructor.
	 */
	static final String[] fontFamilies = { "Monospaced", "Monospaced", "SansSerif" };

	static final int[] fontStyles = { Font.BOLD, Font.BOLD, Font.PLAIN };

	static final int[] fontSizes = { 13, 22, 11 };

    /**
     * Seven names parallel to scaleFactors; the name itself, not the index, is what gets stored
     * under general.size.
     */
    private static final String[] sizeNames = { 
        "XXS", "XS", "Small", "Medium", "Large", "XL", "XXL" };

    /**
     * Same index as sizeNames, e.g. index 4 "Large" pairs with 1.50 and index 3 "Medium", the
     * constructor's default, with 1.0.
     */
    static final double[] scaleFactors = { 
        0.25, 0.50,  0.75,  1.0,   1.50, 2.0, 3.0 };

	// numeric shaper ranges, in the same order as numeralSystemNames
	public static final int[] numeralSystemRanges  = {
		NumericShaper.ARABIC, NumericShaper.BENGALI, NumericShaper.DEVANAGARI, NumericShaper.EASTERN_ARABIC,
		NumericShaper.ETHIOPIC, NumericShaper.EUROPEAN, NumericShaper.GUJARATI, NumericShaper.GURMUKHI,
		NumericShaper.KANNADA, NumericShaper.KHMER, NumericShaper.LAO, NumericShaper.MALAYALAM,
		NumericShaper.MONGOLIAN, NumericShaper.MYANMAR, NumericShaper.ORIYA, NumericShaper.TAMIL,
		NumericShaper.TELUGU, NumericShaper.THAI, NumericShaper.TIBETAN
	};

	/**
	 * Parallel to numeralSystemRanges: both hold 19 entries, and index i of one matches index i of the
	 * other. Entry 5, EUROPEAN, pairs with value 1 and is the default selected in the constructor.
	 * Insert or reorder names only together with their values.
	 */
	public static final String[] numeralSystemNames = { 
		"ARABIC", 
		"BENGALI", 
		"DEVANAGARI", 
		"EASTERN_ARABIC", 
		"ETHIOPIC", 
		"EUROPEAN", 
		"GUJARATI", 
		"GURMUKHI", 
		"KANNADA", 
		"KHMER", 
		"LAO", 
		"MALAYALAM", 
		"MONGOLIAN", 
		"MYANMAR", 
		"ORIYA", 
		"TAMIL", 
		"TELUGU", 
		"THAI", 
		"TIBETAN" 
	};

	/**
	 * Thirteen fixed AWT colours followed by 26 SystemColor entries, 39 in all; it is always
	 * handed to JColorComboBox together with colorNames.
	 */
	private static final Color[] colorChoices = {
		Color.black, Color.blue, Color.cyan, Color.darkGray, Color.gray, Color.green,
		Color.lightGray, Color.magenta, Color.orange, Color.pink, Color.red,
		Color.white, Color.yellow,

		// some SystemColor's
		SystemColor.activeCaption, SystemColor.activeCaptionBorder, SystemColor.activeCaptionText,
		SystemColor.control, SystemColor.controlDkShadow, SystemColor.controlHighlight,
		SystemColor.controlLtHighlight, SystemColor.controlShadow, SystemColor.controlText,
		SystemColor.desktop, SystemColor.inactiveCaption, SystemColor.inactiveCaptionBorder,
		SystemColor.inactiveCaptionText, SystemColor.info, SystemColor.infoText,
		SystemColor.menu, SystemColor.menuText, SystemColor.scrollbar,
		SystemColor.text, SystemColor.textHighlight, SystemColor.textHighlightText,
		SystemColor.textInactiveText, SystemColor.textText, SystemColor.window,
		SystemColor.windowBorder, SystemColor.windowText };

	/**
	 * Labels for colorChoices by index, also 39 entries; add or reorder colours and labels
	 * together.
	 */
	private static final String[] colorNames = {
		"Black", "Blue", "Cyan", "Dark gray", "Gray", "Green",
		"Light gray", "Magenta", "Orange", "Pink", "Red",
		"White", "Yellow",

		// some SystemColor's
		"Active Caption Backround", "Active Caption Border", "Active Caption Text",
		"Control Backround", "Control Dark Shadow", "Control Highlight",
		"Control Light Highlight", "Control Shadow", "Control Text",
		"Desktop Backround", "Inactive Caption Backround", "Inactive Caption Border",
		"Inactive Caption Text", "Info Backround", "Info Text",
		"Menu Backround", "Menu Text", "Scrollbar Backround",
		"Text Backround", "Text Highlight Backround", "Text Highlight Text",
		"Text Inactive Text", "Text Text", "Window Backround",
		"Window Border", "Window Text"
	};

	// general tab
	JComboBox lookAndFeelBox;

	/**
	 * Its items are the numeralSystemNames strings, and the selected name is what gets stored
	 * under general.shaper.
	 */
	JComboBox numeralSystemBox;

	/**
	 * Holds sorted locale display names plus one default entry, and the selected display name
	 * itself is stored under general.locale.
	 */
	JComboBox localeBox;

	/**
	 * Items are sizeNames; the initial selection is index 3.
	 */
	JComboBox sizeBox;

	/**
	 * Like the other check boxes on this tab, it reports user clicks through an action-listener
	 * adapter wrapping the shared change listener.
	 */
	JCheckBox alwaysOnTopBox;

	JCheckBox minimizeToTrayBox;

	JCheckBox soundBox;

	/**
	 * Unlike most keys, this one and soundBox are forced to false in setFromProperties when their
	 * key is absent.
	 */
	JCheckBox savePagePropertiesBox;

	// display tab
	JColorComboBox displayForegroundBox;

	/**
	 * The background boxes on every tab are built with first argument 1, the foreground and other
	 * colour boxes with 0.
	 */
	JColorComboBox displayBackgroundBox;

	JTextField displayFontField;

	/**
	 * The font applyOptions actually stores; displayFontField is read-only and only shows its
	 * description.
	 */
	Font displayFont;

	// tape tab
	JColorComboBox tapeForegroundBox;

	JColorComboBox tapeBackgroundBox;

	JColorComboBox tapeSubColorBox;

	JColorComboBox tapeCheckColorBox;

	JColorComboBox tapeHilitedBorderBox;

	JColorComboBox tapeEditableBorderBox;

	JColorComboBox tapeNoneditableBorderBox;

	JColorComboBox tapeDescriptionBorderBox;

	JColorComboBox tapeEditingBorderBox;

	JTextField tapeFontField;

	/**
	 * Holds the tape font for applyOptions, with tapeFontField showing only a description of it.
	 */
	Font tapeFont;

	//keyboard tab
	JCheckBox keyboardDefaultBox;

	/**
	 * Created disabled because keyboardDefaultBox starts checked.
	 */
	JColorComboBox keyboardForegroundBox;

	JColorComboBox keyboardBackgroundBox;

	JTextField keyboardFontField;

	/**
	 * Starts as the current look and feel's "Button.font" and is replaced when keyboard.font is
	 * loaded.
	 */
	Font keyboardFont;

	/**
	 * Kept as a field, unlike the display and tape Choose buttons, and created disabled together
	 * with the keyboard colour boxes while Default is checked.
	 */
	JButton keyboardChooseButton;

	// Network tab
	JCheckBox proxyEnabledBox;

	/**
	 * Its text is stored verbatim under network.proxyHost, an empty field included.
	 */
	JTextField proxyHostField;

	/**
	 * Text is stored as typed under network.proxyPort; nothing here checks that it is a number.
	 */
	JTextField proxyPortField;

	/**
	 * Constructs the options dialog.
	 * @param f the frame from which the dialog is created
	 */
	public OptionsDialog(Frame f) {
		// Modal, so the setVisible(true) call at the end of setFromProperties does not return
		// until the dialog is hidden again.
		dialog = new JDialog(f, "SuperbCalc options", true);

		// combined card layout and list

		final Container contentPane = dialog.getContentPane();
		// BorderLayout puts the cards in the centre, the tab list on the west and the button row
		// on the south.
		contentPane.setLayout(new BorderLayout());

		final CardLayout cardLayout = new CardLayout();
		final JPanel cards = new JPanel(cardLayout);
		// Empty border insets are top 10, left 10, bottom 20, right 10 pixels around whichever
		// card is showing.
		cards.setBorder(BorderFactory.createEmptyBorder(10, 10, 20, 10));
		contentPane.add(cards, BorderLayout.CENTER);

		// Rows come straight from tabNames, so row i names the card added under tabNames[i].
		final JList optionsList = new JList(tabNames);
		optionsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Row 0 is selected to match CardLayout, which initially shows the first card added, the
		// General panel.
		optionsList.setSelectedIndex(0);
		// One visible row per tab, so all five show without scrolling.
		optionsList.setVisibleRowCount(tabNames.length);
		contentPane.add(new JScrollPane(optionsList), BorderLayout.WEST);

		// The listener receives the list, the layout and the card panel, everything needed to show
		// the card for the chosen row.
		optionsList.addListSelectionListener(new CardSwitchListener(optionsList, 
				    cardLayout, cards));

		// reset, ok, cancel and apply buttons

		final MeshLayout southLayout = new MeshLayout(1, 3);
		// The mesh has three cells: Reset, an empty label in column 1 and the OK/Cancel/Apply
		// group.
		southLayout.stretchColumn = 1;
		final JPanel southPanel = new JPanel(southLayout);

		// reset button

		final JButton resetButton = new JButton("Reset");
		resetButton.addActionListener(new OwnerToggleAction(this));
		southPanel.add(resetButton);
		// Empty filler that occupies the middle column between Reset and the button group.
		southPanel.add(new JLabel());

		// OK button

		final JPanel buttonsPanel = new JPanel(new GridLayout(1, 3));

		final JPanel okPanel = new JPanel(new BorderLayout());
		// Borders are 4 px on the outer sides and 2 px on the inner ones, so OK, Cancel and Apply
		// sit 4 px apart (2 + 2) with 4 px at both ends.
		okPanel.setBorder(new EmptyBorder(0, 4, 0, 2));
		final JButton okButton = new JButton("OK");
		okButton.addActionListener(new OwnerCombinedAction(this));
		okPanel.add(okButton);
		buttonsPanel.add(okPanel);

		// Cancel button

		final JPanel cancelPanel = new JPanel(new BorderLayout());
		cancelPanel.setBorder(new EmptyBorder(0, 2, 0, 2));
		final JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new OwnerUpdateAction(this));
		cancelPanel.add(cancelButton);
		buttonsPanel.add(cancelPanel);

		// Apply button

		final JPanel applyPanel = new JPanel(new BorderLayout());
		applyPanel.setBorder(new EmptyBorder(0, 2, 0, 4));
		// Apply stays reachable through the field so its enabled state can be changed after
		// construction.
		applyButton = new JButton("Apply");
		applyButton.addActionListener(new OwnerRefreshAction(this));
		applyPanel.add(applyButton);
		buttonsPanel.add(applyPanel);

		southPanel.add(buttonsPanel);

		contentPane.add(southPanel, BorderLayout.SOUTH);

		// listener which enables the apply button

		final EnableOnChangeListener changeListener = new EnableOnChangeListener(this);

		{ // general panel

			// Zero rows and two columns make a label/control grid; each check box is preceded by
			// an empty JLabel to keep the pairing.
			final JPanel panel = new JPanel(new MeshLayout(0, 2));
			cards.add(panel, tabNames[0]);

			// look and feel

			panel.add(new JLabel("Look and feel: "));

			// Installed look and feels are queried once here, so ones installed later are not
			// listed.
			final UIManager.LookAndFeelInfo[] lookAndFeels = UIManager.getInstalledLookAndFeels();
			// Two extra slots hold the pseudo entries at indices 0 and 1, so installed names start
			// at index 2; with three installed the array has five entries.
			final String[] lookAndFeelNames = new String[lookAndFeels.length + 2];
			lookAndFeelNames[0] = "-- System ";
			lookAndFeelNames[1] = "-- Cross platform ";
			for (int i = 0, j = 2; i < lookAndFeels.length; i++, j++) {
				lookAndFeelNames[j] = lookAndFeels[i].getName();
			}

			// The selected display name is what applyOptions stores under general.laf.
			lookAndFeelBox = new JComboBox(lookAndFeelNames);
			lookAndFeelBox.addItemListener(changeListener);
			panel.add(lookAndFeelBox);

			// numeral system

			panel.add(new JLabel("Numeric system: "));

			numeralSystemBox = new JComboBox(numeralSystemNames);
			numeralSystemBox.setSelectedIndex(5);
			// Both listeners are added after setSelectedIndex, so the default selection fires no
			// item events; on later changes the shaper listener is registered, and so notified,
			// ahead of changeListener.
			numeralSystemBox.addItemListener(new NumericShapeListener(this));

			numeralSystemBox.addItemListener(changeListener);
			panel.add(numeralSystemBox);

			// locale

			panel.add(new JLabel("Locale: "));

			// One slot more than the available locales, for the default entry at index 0.
			final Locale[] locales = Locale.getAvailableLocales();
			final String[] localeNames = new String[locales.length + 1];
			// Captures the default locale's display name at construction time, so a later change
			// of default is not reflected in this label.
			localeNames[0] = "-- default (" + Locale.getDefault().getDisplayName() + ")";
			for (int i = 0, j = 1; i < locales.length; i++, j++) {
				localeNames[j] = locales[i].getDisplayName();
			}
			// Sorting by natural String order puts the "-- default" entry, whose '-' comes before
			// letters, ahead of names beginning with a letter.
			Arrays.sort(localeNames);

			localeBox = new JComboBox(localeNames);
			localeBox.addItemListener(changeListener);
			panel.add(localeBox);

			// size

			panel.add(new JLabel("Size: "));

			sizeBox = new JComboBox(sizeNames);
			// Index 3 is "Medium", which pairs with scale factor 1.0.
			sizeBox.setSelectedIndex(3);
			sizeBox.addItemListener(changeListener);
			sizeBox.addItemListener(new FontSizeListener(this));
			panel.add(sizeBox);

			// always on top

			panel.add(new JLabel());
			alwaysOnTopBox = new JCheckBox("Always on top");
			// Action listeners fire only on user clicks, not on setSelected, so loading values in
			// setFromProperties does not go through this adapter.
			alwaysOnTopBox.addActionListener(new ItemNotifyAction(changeListener));
			panel.add(alwaysOnTopBox);

			// minimize to tray

			panel.add(new JLabel());
			minimizeToTrayBox = new JCheckBox("Minimize to system tray");
			// Like the always-on-top box, user clicks reach the change listener through an
			// action-listener adapter.
			minimizeToTrayBox.addActionListener(new ItemStateForwarder(changeListener));
			panel.add(minimizeToTrayBox);

			// sounds
			
			panel.add(new JLabel());
			soundBox = new JCheckBox("Enable sounds");
			// A programmatic setSelected in setFromProperties fires no action event, so only user
			// clicks reach this adapter.
			soundBox.addActionListener(new ItemStateNotifier(changeListener));
			panel.add(soundBox);

			// save page properties

			panel.add(new JLabel());
			savePagePropertiesBox = new JCheckBox("Save page properties");
			// Only user clicks fire the action event this adapter listens for.
			savePagePropertiesBox.addActionListener(new ItemStateRelay(changeListener));
			panel.add(savePagePropertiesBox);
		}

		// One chooser instance is shared by the display, tape and keyboard Choose buttons.
		final JFontChooser fontChooser = new JFontChooser();

		{ // combined display panel

			// Three columns: label, control, and either an empty label or a Choose button.
			final JPanel panel = new JPanel(new MeshLayout(0, 3));
			cards.add(panel, tabNames[1]);

			// foreground

			panel.add(new JLabel("Foreground: "));
			displayForegroundBox = new JColorComboBox(0, colorChoices, colorNames);
			// Index 5 of colorChoices is Color.green, the default display foreground.
			displayForegroundBox.setSelectedIndex(5);
			displayForegroundBox.addItemListener(changeListener);
			panel.add(displayForegroundBox);
			panel.add(new JLabel());

			// background

			panel.add(new JLabel("Background: "));
			displayBackgroundBox = new JColorComboBox(1, colorChoices, colorNames);
			displayBackgroundBox.addItemListener(changeListener);
			panel.add(displayBackgroundBox);
			panel.add(new JLabel());

			// font

			panel.add(new JLabel("Font: "));

			displayFontField = new JTextField(16);
			displayFontField.setEditable(false);
			// This fixed text and the Font on the next line are set separately and must describe
			// the same font; after loading display.font the text comes from fontDescription
			// instead.
			displayFontField.setText("Monospaced Bold 22");
			displayFont = new Font("Monospaced", Font.BOLD, 22);

			panel.add(displayFontField);

			final JButton displayChooseButton = new JButton("Choose...");
			// The listener is given this dialog, the shared chooser and the change listener.
			displayChooseButton.addActionListener(
			    new DisplayFontApplyListener(this, fontChooser, changeListener));
			panel.add(displayChooseButton);
		}

		{ // combined tape panel

			final JPanel panel = new JPanel(new MeshLayout(0, 3));
			cards.add(panel, tabNames[2]);

			// foreground

			panel.add(new JLabel("Foreground: "));
			tapeForegroundBox = new JColorComboBox(0, colorChoices, colorNames);
			// The tape boxes pick defaults by Color value rather than by index into colorChoices.
			tapeForegroundBox.setSelectedColor(Color.black);
			tapeForegroundBox.addItemListener(changeListener);
			panel.add(tapeForegroundBox);
			panel.add(new JLabel());

			// background

			panel.add(new JLabel("Background: "));
			tapeBackgroundBox = new JColorComboBox(1, colorChoices, colorNames);
			tapeBackgroundBox.setSelectedColor(Color.white);
			tapeBackgroundBox.addItemListener(changeListener);
			panel.add(tapeBackgroundBox);
			panel.add(new JLabel());

			// subtractions color

			panel.add(new JLabel("Subtractions: "));
			tapeSubColorBox = new JColorComboBox(0, colorChoices, colorNames);
			tapeSubColorBox.setSelectedColor(Color.red);
			tapeSubColorBox.addItemListener(changeListener);
			panel.add(tapeSubColorBox);
			panel.add(new JLabel());

			// check color

			panel.add(new JLabel("Check: "));
			tapeCheckColorBox = new JColorComboBox(0, colorChoices, colorNames);
			tapeCheckColorBox.setSelectedColor(Color.green);
			tapeCheckColorBox.addItemListener(changeListener);
			panel.add(tapeCheckColorBox);
			panel.add(new JLabel());

			// font

			panel.add(new JLabel("Font: "));

			tapeFontField = new JTextField(16);
			tapeFontField.setEditable(false);
			tapeFontField.setText("Monospaced Bold 13");
			tapeFont = new Font("Monospaced", Font.BOLD, 13);

			panel.add(tapeFontField);

			final JButton tapeChooseButton = new JButton("Choose...");
			// Gets the dialog, the shared chooser and the change listener, as the display Choose
			// button does.
			tapeChooseButton.addActionListener(
			    new FontPreviewListener(this, fontChooser, changeListener));
			panel.add(tapeChooseButton);

			// border for typed items

			panel.add(new JLabel("Typed border: "));
			tapeEditableBorderBox = new JColorComboBox(0, colorChoices, colorNames);
			tapeEditableBorderBox.setSelectedColor(Color.blue);
			tapeEditableBorderBox.addItemListener(changeListener);
			panel.add(tapeEditableBorderBox);
			panel.add(new JLabel());

			// border for calculated items

			panel.add(new JLabel("Calculated border: "));
			tapeNoneditableBorderBox = new JColorComboBox(0, colorChoices, colorNames);
			tapeNoneditableBorderBox.setSelectedColor(Color.cyan);
			tapeNoneditableBorderBox.addItemListener(changeListener);
			panel.add(tapeNoneditableBorderBox);
			panel.add(new JLabel());

			// border for source items

			panel.add(new JLabel("Source border: "));
			tapeHilitedBorderBox = new JColorComboBox(0, colorChoices, colorNames);
			tapeHilitedBorderBox.setSelectedColor(Color.green);
			tapeHilitedBorderBox.addItemListener(changeListener);
			panel.add(tapeHilitedBorderBox);
			panel.add(new JLabel());

			// border for items being edited

			panel.add(new JLabel("Editing border: "));
			tapeEditingBorderBox = new JColorComboBox(0, colorChoices, colorNames);
			tapeEditingBorderBox.setSelectedColor(Color.orange);
			tapeEditingBorderBox.addItemListener(changeListener);
			panel.add(tapeEditingBorderBox);
			panel.add(new JLabel());

			// border for inactive items

			panel.add(new JLabel("Inactive border: "));
			tapeDescriptionBorderBox = new JColorComboBox(0, colorChoices, colorNames);
			tapeDescriptionBorderBox.setSelectedColor(Color.gray);
			tapeDescriptionBorderBox.addItemListener(changeListener);
			panel.add(tapeDescriptionBorderBox);
			panel.add(new JLabel());
		}

		{ // keyboard panel

			final JPanel panel = new JPanel(new MeshLayout(0, 3));
			cards.add(panel, tabNames[3]);

			// use default colors and font

			keyboardDefaultBox = new JCheckBox("Default");
			// Checked before the change listener is added, so this initial state fires nothing to
			// it; that is why the colour boxes and Choose button below are disabled explicitly.
			keyboardDefaultBox.setSelected(true);
			// A ChangeListener fires on model changes made in code too, so setSelected in
			// setFromProperties also reaches it.
			keyboardDefaultBox.addChangeListener(new ToggleEnabledListener(this, changeListener));
			panel.add(keyboardDefaultBox);
			panel.add(new JLabel());
			panel.add(new JLabel());

			// foreground

			panel.add(new JLabel("Foreground: "));
			keyboardForegroundBox = new JColorComboBox(0, colorChoices, colorNames);
			keyboardForegroundBox.setSelectedColor(SystemColor.controlText);
			keyboardForegroundBox.setEnabled(false);
			keyboardForegroundBox.addItemListener(changeListener);
			panel.add(keyboardForegroundBox);
			panel.add(new JLabel());

			// background

			panel.add(new JLabel("Background: "));
			keyboardBackgroundBox = new JColorComboBox(1, colorChoices, colorNames);
			keyboardBackgroundBox.setSelectedColor(SystemColor.control);
			keyboardBackgroundBox.setEnabled(false);
			keyboardBackgroundBox.addItemListener(changeListener);
			panel.add(keyboardBackgroundBox);
			panel.add(new JLabel());

			// font

			panel.add(new JLabel("Font: "));

			// Read from the look and feel current at construction.
			keyboardFont = UIManager.getFont("Button.font");

			keyboardFontField = new JTextField(16);
			keyboardFontField.setEditable(false);
			// Shown through fontDescription, e.g. a plain 12-point "Dialog" font gives "Dialog"
			// followed by three spaces and then "12".
			keyboardFontField.setText(fontDescription(keyboardFont));
			panel.add(keyboardFontField);

			keyboardChooseButton = new JButton("Choose...");
			// Disabled to match keyboardDefaultBox starting checked.
			keyboardChooseButton.setEnabled(false);
			keyboardChooseButton.addActionListener(
			    new ButtonFontApplyListener(this, fontChooser, changeListener));
			panel.add(keyboardChooseButton);
		}

		{ // network panel

			final JPanel panel = new JPanel(new MeshLayout(0, 2));
			cards.add(panel, tabNames[4]);

			// proxy enabled

			proxyEnabledBox = new JCheckBox("Use an HTTP proxy");
			// A ChangeListener, so setting the box from network.proxyEnable in setFromProperties
			// notifies it as well.
			proxyEnabledBox.addChangeListener(new MemoryEnableListener(this, changeListener));
			panel.add(proxyEnabledBox);
			panel.add(new JLabel());

			// proxy host
			panel.add(new JLabel("Proxy host: "));
			proxyHostField = new JTextField(15);
			// Document listeners fire on every edit, including the setText calls in
			// setFromProperties.
			proxyHostField.getDocument().addDocumentListener(changeListener);
			panel.add(proxyHostField);

			// proxy port
			panel.add(new JLabel("Proxy port: "));
			proxyPortField = new JTextField(5);
			proxyPortField.getDocument().addDocumentListener(changeListener);
			panel.add(proxyPortField);
		}

		// Packing after all cards are added sizes the dialog to the largest card, since
		// CardLayout's preferred size covers every card.
		dialog.pack();
		// Centres the dialog over the owning frame.
		dialog.setLocationRelativeTo(f);
	}

	/**
	 * Returns family, "Bold" or nothing, "Italic" or nothing, and size joined by single spaces, so
	 * bold Monospaced 22 gives "Monospaced", "Bold", an empty part and "22", i.e. two spaces
	 * before the size.
	 */
	static final String fontDescription(final Font font) {
		return font.getFamily() + " " + (font.isBold() ? "Bold" : "") + " " + (font.isItalic() ? "Italic" : "") + " " + font.getSize();
	}

	/**
	 * Sets the property values and makes the dialog visible.
	 * @param p the properties object
	 */
	public final void setFromProperties(Properties p) {

		// keep reference to the properties
		properties = p;
		
		// general tab

		// look and feel

		String laf = p.getProperty("general.laf");
		// An absent key leaves the widget as it is rather than restoring the constructor default.
		if (laf != null) {
			// On a non-editable JComboBox an item not in the list leaves the selection unchanged,
			// so an unknown look and feel name is ignored.
			lookAndFeelBox.setSelectedItem(laf);
		}

		// numeral shapes

		String shaper = p.getProperty("general.shaper");
		if (shaper != null) {
			// A changed selection fires item events to the shaper listener and changeListener.
			numeralSystemBox.setSelectedItem(shaper);
		}

		// locale

		String locale = p.getProperty("general.locale");
		if (locale != null) {
			localeBox.setSelectedItem(locale);
		}

		// size

		String size = p.getProperty("general.size");
		if (size != null) {
			// The value must match one of sizeNames exactly to change the selection.
			sizeBox.setSelectedItem(size);
		}

		// always on top

		String alwaysOnTop = p.getProperty("general.alwaysontop");
		if (alwaysOnTop != null) {
			// Boolean.parseBoolean yields true only for "true" in any letter case; any other text
			// gives false.
			alwaysOnTopBox.setSelected(Boolean.parseBoolean(alwaysOnTop));
		}

		String minimizeToTray = p.getProperty("general.minimizetotray");
		if (minimizeToTray != null) {
			minimizeToTrayBox.setSelected(Boolean.parseBoolean(minimizeToTray));
		}

		// initial sound
		String soundProperty = p.getProperty("general.sound");
		if (soundProperty != null) {
			soundBox.setSelected(Boolean.parseBoolean(soundProperty));
		} else { 
			// Absent means unchecked here, unlike most other keys, which keep the widget's current
			// value.
			soundBox.setSelected(false);
		}
		
		// initial persistent properties
		String persistent = p.getProperty("general.savepageproperties");
		if (persistent != null) {
			savePagePropertiesBox.setSelected(Boolean.parseBoolean(persistent));
		} else { 
			// As with sound, a missing key turns the box off.
			savePagePropertiesBox.setSelected(false);
		}
	
		
		// display tab

		// foreground

		String displayForeground = p.getProperty("display.foreground");
		if (displayForeground != null) {
			// Color.decode reads the signed decimal written by applyOptions, e.g. -65536 gives
			// red, since the Color(int) constructor ignores the high alpha byte; non-numeric text
			// throws NumberFormatException.
			displayForegroundBox.setSelectedColor(Color.decode(displayForeground));
		}

		// background

		String displayBackground = p.getProperty("display.background");
		if (displayBackground != null) {
			displayBackgroundBox.setSelectedColor(Color.decode(displayBackground));
		}

		// font

		String displayFontSpec = p.getProperty("display.font");
		if (displayFontSpec != null) {
			// Expects "family:style:size" as written by applyOptions, e.g. "Monospaced:1:22" is
			// bold 22-point Monospaced; fewer than three parts or a non-numeric style or size
			// throws.
			String[] words = displayFontSpec.split(":");
			displayFont = new Font(words[0], Integer.parseInt(words[1]), Integer.parseInt(words[2]));
			// The text field is refreshed from the new Font so both stay in step.
			displayFontField.setText(fontDescription(displayFont));
		}

		// tape tab

		// foreground

		String tapeForeground = p.getProperty("tape.foreground");
		if (tapeForeground != null) {
			tapeForegroundBox.setSelectedColor(Color.decode(tapeForeground));
		}

		// background

		String tapeBackground = p.getProperty("tape.background");
		if (tapeBackground != null) {
			tapeBackgroundBox.setSelectedColor(Color.decode(tapeBackground));
		}

		// subtractions color

		String tapeSubColor = p.getProperty("tape.subColor");
		if (tapeSubColor != null) {
			tapeSubColorBox.setSelectedColor(Color.decode(tapeSubColor));
		}

		// check color

		String tapeCheckColor = p.getProperty("tape.checkColor");
		if (tapeCheckColor != null) {
			tapeCheckColorBox.setSelectedColor(Color.decode(tapeCheckColor));
		}

		// source border

		String tapeHilitedBorder = p.getProperty("tape.hilitedBorder");
		if (tapeHilitedBorder != null) {
			tapeHilitedBorderBox.setSelectedColor(Color.decode(tapeHilitedBorder));
		}

		// typed border

		String tapeEditableBorder = p.getProperty("tape.editableBorder");
		if (tapeEditableBorder != null) {
			tapeEditableBorderBox.setSelectedColor(Color.decode(tapeEditableBorder));
		}

		// calculated border

		String tapeNoneditableBorder = p.getProperty("tape.noneditableBorder");
		if (tapeNoneditableBorder != null) {
			tapeNoneditableBorderBox.setSelectedColor(Color.decode(tapeNoneditableBorder));
		}

		// inactive border

		String tapeDescriptionBorder = p.getProperty("tape.descriptionBorder");
		if (tapeDescriptionBorder != null) {
			tapeDescriptionBorderBox.setSelectedColor(Color.decode(tapeDescriptionBorder));
		}

		// editing border

		String tapeEditingBorder = p.getProperty("tape.editingBorder");
		if (tapeEditingBorder != null) {
			tapeEditingBorderBox.setSelectedColor(Color.decode(tapeEditingBorder));
		}

		// font

		String tapeFontSpec = p.getProperty("tape.font");
		if (tapeFontSpec != null) {
			String[] words = tapeFontSpec.split(":");
			tapeFont = new Font(words[0], Integer.parseInt(words[1]), Integer.parseInt(words[2]));
			tapeFontField.setText(fontDescription(tapeFont));
		}

		// keyboard tab

		// default
		String keyboardDefault = p.getProperty("keyboard.default");
		if (keyboardDefault != null) {
			// Changing this box fires its ChangeListener, which runs before the keyboard colours
			// and font below are loaded.
			keyboardDefaultBox.setSelected(Boolean.parseBoolean(keyboardDefault));
		}

		// foreground
		String keyboardForeground = p.getProperty("keyboard.foreground");
		if (keyboardForeground != null) {
			keyboardForegroundBox.setSelectedColor(Color.decode(keyboardForeground));
		}

		// background
		String keyboardBackground = p.getProperty("keyboard.background");
		if (keyboardBackground != null) {
			keyboardBackgroundBox.setSelectedColor(Color.decode(keyboardBackground));
		}

		// font
		String keyboardFontSpec = p.getProperty("keyboard.font");
		if (keyboardFontSpec != null) {
			String[] words = keyboardFontSpec.split(":");
			keyboardFont = new Font(words[0], Integer.parseInt(words[1]), Integer.parseInt(words[2]));
			// Updates the description to match the loaded keyboard font.
			keyboardFontField.setText(fontDescription(keyboardFont));
		}

		// network tab

		// proxy enabled
		String proxyEnable = p.getProperty("network.proxyEnable");
		if (proxyEnable != null) {
			// Selection changes here notify the listener registered with addChangeListener in the
			// constructor.
			proxyEnabledBox.setSelected(Boolean.parseBoolean(proxyEnable));
		}

		// proxy host
		String proxyHost = p.getProperty("network.proxyHost");
		if (proxyHost != null) {
			// setText fires document events to the change listener.
			proxyHostField.setText(proxyHost);
		}

		// proxy port
		String proxyPort = p.getProperty("network.proxyPort");
		if (proxyPort != null) {
			proxyPortField.setText(proxyPort);
		}

		// Runs after every setter above, so Apply starts disabled even though loading the values
		// may have fired change events.
		applyButton.setEnabled(false);
		// Blocks here, because the dialog is modal, until something hides it.
		dialog.setVisible(true);

	}

	/**
	 * Asks for confirmation, then removes all options, applies the defaults and hides the dialog.
	 */
	static void resetOptions(OptionsDialog optionsDialog) {
		// Only YES continues; NO or closing the confirmation leaves properties, widgets and the
		// dialog untouched.
		if (JOptionPane.showConfirmDialog(optionsDialog.dialog,
				"Are you sure you want to reset all options to\nthe factory default and apply them now?",
				"Warning: reset all options", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
			// Null unless setFromProperties has run.
			final Properties p = optionsDialog.properties;
			// Removes the same 28 keys applyOptions writes; other keys in the object are kept.
			p.remove("general.laf");
			p.remove("general.shaper");
			p.remove("general.locale");
			p.remove("general.size");
			p.remove("general.alwaysontop");
			p.remove("general.minimizetotray");
			p.remove("general.sound");
			p.remove("general.savepageproperties");
			p.remove("display.foreground");
			p.remove("display.background");
			p.remove("display.font");
			p.remove("tape.foreground");
			p.remove("tape.background");
			p.remove("tape.subColor");
			p.remove("tape.checkColor");
			p.remove("tape.hilitedBorder");
			p.remove("tape.editableBorder");
			p.remove("tape.noneditableBorder");
			p.remove("tape.descriptionBorder");
			p.remove("tape.editingBorder");
			p.remove("tape.font");
			p.remove("keyboard.default");
			p.remove("keyboard.foreground");
			p.remove("keyboard.background");
			p.remove("keyboard.font");
			p.remove("network.proxyEnable");
			p.remove("network.proxyHost");
			p.remove("network.proxyPort");
			// Only the properties change here; the widgets keep their current values while the
			// dialog is hidden.
			SuperbCalc.applySettingsChanges(p, false);
			optionsDialog.dialog.setVisible(false);
		}
	}

	/**
	 * Stores the dialog values into the properties and applies them.
	 */
	static void applyOptions(OptionsDialog optionsDialog) {
		// Null unless setFromProperties has already stored it.
		final Properties p = optionsDialog.properties;
		// The casts hold because the look-and-feel, shaper, locale and size boxes were all built
		// from String arrays.
		p.setProperty("general.laf", (String) optionsDialog.lookAndFeelBox.getSelectedItem());
		p.setProperty("general.shaper", (String) optionsDialog.numeralSystemBox.getSelectedItem());
		p.setProperty("general.locale", (String) optionsDialog.localeBox.getSelectedItem());
		p.setProperty("general.size", (String) optionsDialog.sizeBox.getSelectedItem());
		p.setProperty("general.alwaysontop", String.valueOf(optionsDialog.alwaysOnTopBox.isSelected()));
		p.setProperty("general.minimizetotray", String.valueOf(optionsDialog.minimizeToTrayBox.isSelected()));
		p.setProperty("general.sound", String.valueOf(optionsDialog.soundBox.isSelected()));
		p.setProperty("general.savepageproperties", String.valueOf(optionsDialog.savePagePropertiesBox.isSelected()));
		// getRGB packs alpha into the high byte, so opaque colours are negative, e.g. red is
		// stored as "-65536".
		p.setProperty("display.foreground", String.valueOf(optionsDialog.displayForegroundBox.getSelectedColor().getRGB()));
		p.setProperty("display.background", String.valueOf(optionsDialog.displayBackgroundBox.getSelectedColor().getRGB()));
		// Stored as "family:style:size", with style 0 for plain, 1 bold, 2 italic and 3 bold
		// italic, the format setFromProperties splits on ':'.
		p.setProperty("display.font", optionsDialog.displayFont.getFamily() + ":" + optionsDialog.displayFont.getStyle() + ":" + optionsDialog.displayFont.getSize());
		p.setProperty("tape.foreground", String.valueOf(optionsDialog.tapeForegroundBox.getSelectedColor().getRGB()));
		p.setProperty("tape.background", String.valueOf(optionsDialog.tapeBackgroundBox.getSelectedColor().getRGB()));
		p.setProperty("tape.subColor", String.valueOf(optionsDialog.tapeSubColorBox.getSelectedColor().getRGB()));
		p.setProperty("tape.checkColor", String.valueOf(optionsDialog.tapeCheckColorBox.getSelectedColor().getRGB()));
		p.setProperty("tape.hilitedBorder", String.valueOf(optionsDialog.tapeHilitedBorderBox.getSelectedColor().getRGB()));
		p.setProperty("tape.editableBorder", String.valueOf(optionsDialog.tapeEditableBorderBox.getSelectedColor().getRGB()));
		p.setProperty("tape.noneditableBorder", String.valueOf(optionsDialog.tapeNoneditableBorderBox.getSelectedColor().getRGB()));
		p.setProperty("tape.descriptionBorder", String.valueOf(optionsDialog.tapeDescriptionBorderBox.getSelectedColor().getRGB()));
		p.setProperty("tape.editingBorder", String.valueOf(optionsDialog.tapeEditingBorderBox.getSelectedColor().getRGB()));
		p.setProperty("tape.font", optionsDialog.tapeFont.getFamily() + ":" + optionsDialog.tapeFont.getStyle() + ":" + optionsDialog.tapeFont.getSize());
		p.setProperty("keyboard.default", String.valueOf(optionsDialog.keyboardDefaultBox.isSelected()));
		p.setProperty("keyboard.foreground", String.valueOf(optionsDialog.keyboardForegroundBox.getSelectedColor().getRGB()));
		p.setProperty("keyboard.background", String.valueOf(optionsDialog.keyboardBackgroundBox.getSelectedColor().getRGB()));
		p.setProperty("keyboard.font", optionsDialog.keyboardFont.getFamily() + ":" + optionsDialog.keyboardFont.getStyle() + ":" + optionsDialog.keyboardFont.getSize());
		p.setProperty("network.proxyEnable", String.valueOf(optionsDialog.proxyEnabledBox.isSelected()));
		// Host and port text are stored verbatim, even when empty.
		p.setProperty("network.proxyHost", optionsDialog.proxyHostField.getText());
		p.setProperty("network.proxyPort", optionsDialog.proxyPortField.getText());
		SuperbCalc.applySettingsChanges(p, false);
		// Refreshes the dialog's own components so a changed look and feel shows here too, then
		// repacks because the new UI may change sizes.
		SwingUtilities.updateComponentTreeUI(optionsDialog.dialog);
		optionsDialog.dialog.pack();
		// Disabled until a further change, since the stored values now match the widgets.
		optionsDialog.applyButton.setEnabled(false);
	}

	/**
	 * Hides without writing anything back; because the dialog is modal, this lets the setVisible
	 * call in setFromProperties return.
	 */
	static void hideDialog(OptionsDialog optionsDialog) {
		optionsDialog.dialog.setVisible(false);
	}
}
