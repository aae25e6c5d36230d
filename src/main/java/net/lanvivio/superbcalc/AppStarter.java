package net.lanvivio.superbcalc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import net.lanvivio.layout.MeshLayout;
import net.lanvivio.layout.PileLayout;
import net.lanvivio.ued.UncaughtExceptionDialog;

/**
 * Launches the application.
 * <br><br>
 * The main frame and the uncaught exception dialog are created first,
 * and the dialog is installed as the default uncaught exception handler,
 * so that the rest of the launch runs under its protection.
 */
final class AppStarter implements Runnable {
	/**
	 * The original command line arguments.
	 */
	private String[] args;
	
	/**
	 * Create the {@link Runnable} wrapper for the application launch.
	 * 
	 * @param args the original command line arguments
	 */
	AppStarter(String[] args) {
		// The arguments are kept only for the update check at the start of run().
		this.args = args;
	}

	/**
	 * Start the application itself.
	 * <br><br>
	 * The exception dialog is created and configured, the configuration is loaded
	 * and the UI is created.
	 */
	@Override
	public final void run() {
		// Create the frame that will represent the whole application.
		SuperbCalc.mainFrame = new JFrame("SuperbCalc");
		
		// Also create the error dialog.
		SuperbCalc.errorDialog = new UncaughtExceptionDialog(SuperbCalc.mainFrame);
		// The same dialog is also installed as the new exception handler.
		// The whole application is now under its protection.
		Thread.setDefaultUncaughtExceptionHandler(SuperbCalc.errorDialog);
		
		// Set the handler of the actual report saving.
		SuperbCalc.errorDialog.reportErrorHandler = new SaveReportHandler();
		// The saved report breaks its lines with this, also for an error raised while starting.
		SuperbCalc.lineSeparator = System.getProperty("line.separator");
		// All the additional features are setup in the dialog.
		SuperbCalc.errorDialog.saveAvailable = true;
		// The text is set before pack(), so the dialog is sized to fit this HTML message.
		SuperbCalc.errorDialog.messageLabel.setText(
				"<html><body><b>An unexpected error occurred.</b><br><br>" +
				"Information about the exact cause of the error and the current system configuration<br>" +
				"has been collected.<br>" +
				"Knowing this information can aid the software developer(s) to correct the problem.<br>" +
				"You are incouraged to save this information to a file and send it to the appropriate recipient.<br><br>" +
				"Press <b>Details</b> to see the information collected.<br>" +
				"Press <b>Save</b> to save that information to a file.<br>" +
				"Press <b>Skip</b> to skip this step.</body></html>");
		// pack() must follow setText(); packing earlier would size the dialog for the old label
		// text.
		SuperbCalc.errorDialog.pack();
			
		// After an update, the given file is deleted and the old
		// (non hidden) configuration file is renamed to the hidden name,
		// unless a hidden file already exists.
		if (args.length == 2 && args[0].equals("-updated")) {
			// The file named by the second argument is removed, and the result of delete() is not
			// checked.
			new File(args[1]).delete();
			String home = System.getProperty("user.home", ".");
			File simpleFile = new File(home + File.separator + "superbcalc.xml");
			File hiddenFile = new File(home + File.separator + ".superbcalc.xml");
			// The rename happens only when no hidden file exists, so an existing hidden
			// configuration is never overwritten.
			if (simpleFile.exists() && !hiddenFile.exists())
				simpleFile.renameTo(hiddenFile);
		}
		
		// The list or original settings is loaded from a special configuration file.
        String home = System.getProperty("user.home", ".");
        // The hidden name is resolved after the update rename above, so a just-renamed file is
        // picked up here.
        SuperbCalc.configFile = new File(home + File.separator + ".superbcalc.xml");
		boolean checkVersion = false;
		boolean firstRun = false;
		if (SuperbCalc.configFile.exists()) {
			try (InputStream is = new FileInputStream(SuperbCalc.configFile)) {
				SuperbCalc.config.loadFromXML(is);
			} catch (Exception ee) {
				// Nothing to do, default configuration is already in place.
			}
			// A version check is due after 90 days or when the stored version is older.
			long lastTime = Long.parseLong(SuperbCalc.config.getProperty("last.time", "0"));
			// 90L*24*60*60*1000 is 7,776,000,000 ms, beyond int range, so the L keeps the product
			// in long. A missing last.time reads as 0, so the check is always due.
			if (new Date().getTime()>(lastTime + 90L*24*60*60*1000))
				checkVersion = true;
			// A missing last.version reads as 0, which is below this constant, so a check is due.
			// A non-numeric stored value makes parseLong throw, and this method does not catch it.
			if (108408L>Long.parseLong(SuperbCalc.config.getProperty("last.version", "0")))
				checkVersion = true;
		} else {
			// This is a first run, nothing to read from the configuration.
			checkVersion = true;
			// firstRun is set only when no configuration file exists.
			firstRun = true;
		}
		// The loaded configuration is added to the dialog, for diagnosis purposes.
		// 64 KB is only the initial buffer capacity; the writer grows beyond it if needed.
		StringWriter sw = new StringWriter(64*1024);
		PrintWriter pw = new PrintWriter(sw);
		// The properties have to be sorted alphabetically first,
		// otherwise when viewed there appear to be in a random order.
		ArrayList keys = Collections.list(SuperbCalc.config.propertyNames());
		Collections.sort(keys);
		for (Object o : keys) {
			pw.println(o + "=" + SuperbCalc.config.getProperty((String)o));
		}
		pw.close();
		// This is a snapshot taken at startup; later setting changes do not update this tab.
		SuperbCalc.errorDialog.addTab("User prefs", sw.toString(), "User preferences / configuration");
		
		// Initialize the values at zero.
		SuperbCalc.leftOperand = SuperbCalc.zero;
		SuperbCalc.currentValue = SuperbCalc.zero;
		SuperbCalc.memoryValue = SuperbCalc.zero;
		SuperbCalc.grandTotal = SuperbCalc.zero;
		
		SuperbCalc.mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		SuperbCalc.mainFrame.setResizable(false);
		SuperbCalc.mainFrame.setFocusable(true);
		SuperbCalc.mainFrame.setIconImage(new ImageIcon(SuperbCalc.class.getResource("/IconSC.png")).getImage());

		// The frame is focusable, so this listener receives keys when no other component holds
		// focus.
		SuperbCalc.mainFrame.addKeyListener(new CalculatorKeyListener());
		
		// One handler object serves the window, focus and component events of the frame.
		WindowHandler wl = new WindowHandler();
		SuperbCalc.mainFrame.addWindowListener(wl);
		SuperbCalc.mainFrame.addWindowFocusListener(wl);
		SuperbCalc.mainFrame.addComponentListener(wl);

		// The tape is a list shown in an undecorated dialog.
		SuperbCalc.listDialog = new JDialog(SuperbCalc.mainFrame);
		
		// setUndecorated must be called before the dialog becomes displayable, otherwise Swing
		// throws IllegalComponentStateException.
		SuperbCalc.listDialog.setUndecorated(true);
		SuperbCalc.tapeModel = new DefaultListModel<String>();
		SuperbCalc.tapeList = new JList<String>(SuperbCalc.tapeModel);
		SuperbCalc.tapeRenderer = new ListCellRenderPanel(SuperbCalc.tapeList);
		SuperbCalc.tapeList.setCellRenderer(SuperbCalc.tapeRenderer);
		SuperbCalc.tapeList.addMouseListener(new CellMouseHandler());
		// Assign the keyboard to the tape list as well.
		SuperbCalc.tapeList.addKeyListener(new CalculatorKeyListener());

		SuperbCalc.listDialog.getContentPane().setLayout(new BorderLayout());
		// There is never a horizontal scrollbar, so the tape width is fixed by the dialog width.
		SuperbCalc.tapeScroll = new JScrollPane(SuperbCalc.tapeList,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		SuperbCalc.tapeScroll.setBorder(BorderFactory.createLineBorder(Color.black));
		SuperbCalc.listDialog.getContentPane().add(SuperbCalc.tapeScroll, BorderLayout.CENTER);
		
		// A window holding a text field and a text area,
		// both initialized here but left not visible.
		SuperbCalc.editorWindow = new JWindow(SuperbCalc.listDialog);
		SuperbCalc.editField = new JTextField();
		SuperbCalc.editField.addKeyListener(new EnterEscapeKeyAdapter());
		SuperbCalc.editField.setVisible(false);
		SuperbCalc.editorWindow.getContentPane().add(SuperbCalc.editField, BorderLayout.CENTER);
		SuperbCalc.clipboardArea = new JTextArea();
		SuperbCalc.clipboardArea.setVisible(false);
		SuperbCalc.editorWindow.getContentPane().add(SuperbCalc.clipboardArea, BorderLayout.NORTH);
		
		// The main pop-up menu, shared by the tape, the display and the menu button.
		JPopupMenu mainMenu = SuperbCalc.createMainMenu(SuperbCalc.tapeModel, SuperbCalc.tapeList, SuperbCalc.mainFrame);
		SuperbCalc.tapeList.setComponentPopupMenu(mainMenu);
		
		// The listener for saving the tape.
		SuperbCalc.saveTapeAction = new SaveFileListener(SuperbCalc.tapeModel, SuperbCalc.mainFrame);
		
		// Build the interface.
		Container c = SuperbCalc.mainFrame.getContentPane();
		// ////////////////////////// NORTH PANEL ////////////////////
		JPanel northPanel = new JPanel(new BorderLayout());
		// The north panel contains the row of tool keys and the display.
		// It is added at the top of the frame.
		c.add(northPanel, BorderLayout.NORTH);
		
		// ////////////////////////// Toggles ////////////////////
		JPanel tPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 5));
		
		// The keyboard toggle button.
		SuperbCalc.keypadToggle = new JToggleButton("\u25B3");
		// The tool buttons are not focusable, so focus stays on the frame or tape where the key
		// listeners are.
		SuperbCalc.keypadToggle.setMargin(new Insets(1, 2, 1, 3));
		SuperbCalc.keypadToggle.setFocusable(false);
		SuperbCalc.keypadToggle.setToolTipText("Toggle keyboard");
		SuperbCalc.keypadToggle.addActionListener(new KeypadToggleListener());
		tPanel.add(SuperbCalc.keypadToggle);
		
		// The button that trashes the tape.
		SuperbCalc.trashButton = new JButton("\u2716");
		SuperbCalc.trashButton.setMargin(new Insets(1, 2, 1, 3));
		SuperbCalc.trashButton.setFocusable(false);
		SuperbCalc.trashButton.setToolTipText("Trash the tape");
		SuperbCalc.trashButton.addActionListener(new ClearAllListener());
		tPanel.add(SuperbCalc.trashButton);
		
		// The tape panel is the anchor used to position the tape dialog.
		SuperbCalc.listPanel = new JPanel();
		SuperbCalc.listPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		// This panel's width is set later by WindowHandler.fitTapeBar, and the tape dialog is
		// aligned to it.
		tPanel.add(SuperbCalc.listPanel);
		
		// The cut key, used to put the tape in a separate window.
		SuperbCalc.cutButton = new JButton("\u2704");
		SuperbCalc.cutButton.setMargin(new Insets(1, 2, 1, 3));
		SuperbCalc.cutButton.setFocusable(false);
		SuperbCalc.cutButton.setToolTipText("Cut the tape (and put it in a separate window)");
		SuperbCalc.cutButton.addActionListener(new QuitAction());
		tPanel.add(SuperbCalc.cutButton);
		
		// The toggle that fixes or unfixes the tape length.
		SuperbCalc.fixPaperToggle = new JToggleButton("\u2580");
		SuperbCalc.fixPaperToggle.setMargin(new Insets(1, 2, 1, 3));
		SuperbCalc.fixPaperToggle.setFocusable(false);
		SuperbCalc.fixPaperToggle.setToolTipText("Fix/unfix the tape length");
		SuperbCalc.fixPaperToggle.addActionListener(new FixPaperToggleAction());
		tPanel.add(SuperbCalc.fixPaperToggle);

		northPanel.add(tPanel, BorderLayout.NORTH);

		// ////////////////////////// Display ////////////////////
		
		JPanel dPanel = new JPanel(new BorderLayout());

		// Initialize the display.
		SuperbCalc.currentInput = "0";
		// The wide sample text gives the label its preferred width before any real value is shown.
		SuperbCalc.displayLabel = new JLabel("-90,000,000,000,000.09", SwingConstants.RIGHT);
		SuperbCalc.displayLabel.setOpaque(true);
		SuperbCalc.displayLabel.setComponentPopupMenu(mainMenu);

		dPanel.add(SuperbCalc.displayLabel, BorderLayout.CENTER);

		JPanel lightPanel = new JPanel(new GridLayout(2, 1));
		SuperbCalc.memoryLabel = new JLabel("M");
		// Foreground equal to background keeps the indicator text invisible until it is turned on.
		SuperbCalc.memoryLabel.setForeground(SuperbCalc.memoryLabel.getBackground());
		SuperbCalc.memoryLabel.setOpaque(true);
		lightPanel.add(SuperbCalc.memoryLabel);
		SuperbCalc.grandTotalLabel = new JLabel("GT");
		SuperbCalc.grandTotalLabel.setForeground(SuperbCalc.grandTotalLabel.getBackground());
		SuperbCalc.grandTotalLabel.setOpaque(true);
		lightPanel.add(SuperbCalc.grandTotalLabel);
		// add this panel to the top panel
		dPanel.add(lightPanel, BorderLayout.WEST);

		// add this to the top panel
		northPanel.add(dPanel, BorderLayout.SOUTH);
		
		// ///////////// CENTRAL PANEL //////////////////////
		// The central panel keeps in place the keypad.
		MeshLayout centralLayout = new MeshLayout(1, 3);
		centralLayout.horizontalMode = 0;
		SuperbCalc.buttonPanel = new JPanel(centralLayout);
		c.add(SuperbCalc.buttonPanel, BorderLayout.CENTER);
		
		// Definition of standard insets used for a number of containers.
		Insets stdInsets = new Insets(0,0,0,0);
		
		// ////////////////////////// LEFT: decimal format ////////////////////
		// The sliders and the tool-bar of the options buttons, are all in this panel.
		JPanel leftPanel = new JPanel(new PileLayout(new Insets(0,0,0,0), (byte) 0));
		SuperbCalc.buttonPanel.add(leftPanel);
		
		JPanel toolBarOptions = new JPanel(new FlowLayout(FlowLayout.CENTER,0,2));

		// This button pops down the main menu.
		SuperbCalc.menuButton = new JButton("\u25BC");
		SuperbCalc.menuButton.setMargin(new Insets(1, 2, 1, 3));
		SuperbCalc.menuButton.setFocusable(false);
		SuperbCalc.menuButton.setComponentPopupMenu(mainMenu);
		SuperbCalc.menuButton.setToolTipText("Show main menu");
		SuperbCalc.menuButton.addActionListener(new PopupShowAction(mainMenu, SuperbCalc.menuButton));
		toolBarOptions.add(SuperbCalc.menuButton);
		
		SuperbCalc.printButton = new JButton("\u274F");
		SuperbCalc.printButton.setMargin(new Insets(1, 2, 1, 3));
		SuperbCalc.printButton.setFocusable(false);
		SuperbCalc.printButton.addActionListener(new PrintAction());
		SuperbCalc.printButton.setToolTipText("Directly print the tape");
		toolBarOptions.add(SuperbCalc.printButton);

		SuperbCalc.soundToggle = new JToggleButton("\u266B");
		SuperbCalc.soundToggle.setMargin(new Insets(1, 2, 1, 3));
		SuperbCalc.soundToggle.setFocusable(false);
		SuperbCalc.soundToggle.addActionListener(new SoundToggleListener());
		SuperbCalc.soundToggle.setToolTipText("Toggle sound");
		toolBarOptions.add(SuperbCalc.soundToggle);
		// Finally add the panel at the top of left panel.
		leftPanel.add(toolBarOptions, PileLayout.ALIGN_CENTER);
		
		// ///////////// Slider for decimal digits //////////////
		int numDecDigits = Integer.parseInt(SuperbCalc.config.getProperty("decimal.digits", "2"));
		// The stored digit count must be 0..6. It indexes decimalPlacesByPosition, and a value outside the
		// slider range makes the JSlider constructor throw IllegalArgumentException.
		SuperbCalc.decimalPlaces = SuperbCalc.decimalPlacesByPosition[numDecDigits];
		SuperbCalc.autoCents = Boolean.parseBoolean(SuperbCalc.config.getProperty("decimal.autoCents", "false"));
		SuperbCalc.decimalSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 6, numDecDigits);
		SuperbCalc.decimalSlider.addChangeListener(new DecimalDigitsListener());
		Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();
		// Slider positions are not digit counts: position 1 shows "0", position 5 shows "6", and
		// the ends show "+" and "F".
		labels.put(new Integer(0), new JLabel("+"));
		labels.put(new Integer(1), new JLabel("0"));
		labels.put(new Integer(2), new JLabel("2"));
		labels.put(new Integer(3), new JLabel("3"));
		labels.put(new Integer(4), new JLabel("4"));
		labels.put(new Integer(5), new JLabel("6"));
		labels.put(new Integer(6), new JLabel("F"));
		SuperbCalc.decimalSlider.setLabelTable(labels);
		SuperbCalc.decimalSlider.setPaintLabels(true);
		SuperbCalc.decimalSlider.setSnapToTicks(true);
		SuperbCalc.decimalSlider.setFocusable(false);
		leftPanel.add(SuperbCalc.decimalSlider, PileLayout.ALIGN_CENTER);
		
		// ///////////// Slider for the rounding mode //////////////
		int rounding = Integer.parseInt(SuperbCalc.config.getProperty("decimal.rounding", "1"));
		// The stored rounding must be 0..2 to index roundingModes and fit the slider. The default
		// 1 is the middle "5/4" position.
		SuperbCalc.roundingMode = SuperbCalc.roundingModes[rounding];
		SuperbCalc.roundingSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 2, rounding);
		SuperbCalc.roundingSlider.addChangeListener(new RoundingModeListener());
		labels = new Hashtable<Integer, JLabel>();
		labels.put(new Integer(0), new JLabel("\u2193"));
		labels.put(new Integer(1), new JLabel("5/4"));
		labels.put(new Integer(2), new JLabel("\u2191"));
		SuperbCalc.roundingSlider.setLabelTable(labels);
		SuperbCalc.roundingSlider.setPaintLabels(true);
		SuperbCalc.roundingSlider.setSnapToTicks(true);
		SuperbCalc.roundingSlider.setFocusable(false);
		leftPanel.add(SuperbCalc.roundingSlider, PileLayout.ALIGN_CENTER);
		
		// ///////////// MIDDLE: Main keypad //////////////////////////

		SuperbCalc.keypadButtons = new JButton[SuperbCalc.keyLabels.length];
		// keyIndex walks keyLabels in the order the keys are created: 6 + 4 + 12 + 2 + 1 + 2 = 27
		// keys. Changing the build order reassigns the labels.
		int keyIndex = 0;
		MeshLayout lay;

		// The middle panel holds two groups of keys separated by a spacer.
		JPanel kPanel = new JPanel(lay = new MeshLayout(stdInsets));
		lay.verticalMode = 1;
		
		// First group: 2 x 3 keys
		JPanel numPanel = new JPanel(new GridLayout(2, 3));
		for (int i = 0; i < 6; i++)
			numPanel.add(SuperbCalc.createKeypadButton(keyIndex++));
		kPanel.add(numPanel);
		
		// Spacer
		kPanel.add(new JPanel());
		
		// Second group: one key on the top row, three on the bottom row
		JPanel mathPanel = new JPanel(new GridLayout(2, 3));
		
		// The empty labels fill the side cells, so the single key sits in the middle of the top
		// row.
		mathPanel.add(new JLabel());
		mathPanel.add(SuperbCalc.createKeypadButton(keyIndex++));
		mathPanel.add(new JLabel());
		for (int i = 0; i < 3; i++)
			mathPanel.add(SuperbCalc.createKeypadButton(keyIndex++));
		kPanel.add(mathPanel);

		SuperbCalc.buttonPanel.add(kPanel);
		
		// ///////////// Right: keypad panel ////////////////////////
		lay = new MeshLayout(1, 2, stdInsets);
		
		// The panel is built using a mesh with a left and a right part.
		JPanel kpPanel = new JPanel(lay);
		// Left: the key grid with two keys underneath.
		MeshLayout lPart = new MeshLayout(2, 1, stdInsets);
		JPanel lKeyPanel = new JPanel(lPart);
		
		// The key grid: 4 rows of 3 keys.
		JPanel kPart = new JPanel(new GridLayout(4, 3));
		// This grid consumes 12 consecutive key labels.
		for (int i = 0; i < 12; i++)
			kPart.add(SuperbCalc.createKeypadButton(keyIndex++));
		lKeyPanel.add(kPart);
		
		// Two keys below the grid.
		MeshLayout lstPart = new MeshLayout(1, 2, stdInsets);
		lstPart.horizontalMode = 0;
		JPanel lstPanel = new JPanel(lstPart);
		lstPanel.add(SuperbCalc.createKeypadButton(keyIndex++));
		lstPanel.add(SuperbCalc.createKeypadButton(keyIndex++));
		lKeyPanel.add(lstPanel);
		kpPanel.add(lKeyPanel);

		// Right: one key above a column of two keys.
		MeshLayout rPart;
		(rPart = new MeshLayout(2, 1, stdInsets)).verticalMode = 1;
		JPanel rKeyPanel = new JPanel(rPart);
		rKeyPanel.add(SuperbCalc.createKeypadButton(keyIndex++));

		// Right column of two keys.
		JPanel ropPanel = new JPanel(new GridLayout(2, 1));
		for (int i = 0; i < 2; i++)
			ropPanel.add(SuperbCalc.createKeypadButton(keyIndex++));
		rKeyPanel.add(ropPanel);
		
		kpPanel.add(rKeyPanel);

		SuperbCalc.buttonPanel.add(kpPanel);

		// ////////////////////////// BUILD ////////////////////
		
		// Install the sound players.
		SuperbCalc.soundLoaded = SuperbCalc.loadSounds();
		
		// Create the system tray icon if supported.
		SuperbCalc.trayIconInstalled = SuperbCalc.installTrayIcon();
		
		// ////////////////////////// Other initial preferences ////////////////////

		SuperbCalc.keyboardDefault = SuperbCalc.config.getProperty("keyboard.default", "true");
		SuperbCalc.buttonPanel.setVisible(Boolean.parseBoolean(SuperbCalc.config.getProperty("window.keyvisible", "true")));
		// The toggle is selected when the keypad is hidden.
		SuperbCalc.keypadToggle.setSelected(!SuperbCalc.buttonPanel.isVisible());
		SuperbCalc.heightLocked = Boolean.parseBoolean(SuperbCalc.config.getProperty("window.fixpaper", "false"));
		SuperbCalc.fixedTapeHeight = Integer.parseInt(SuperbCalc.config.getProperty("window.paperHeight", "100"));
		if (SuperbCalc.heightLocked) {
			// A light grey border marks the fixed-length tape.
			SuperbCalc.tapeScroll.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
			SuperbCalc.layoutTapeDialog();
		}
		SuperbCalc.fixPaperToggle.setSelected(SuperbCalc.heightLocked);
		
		// The settings are applied after all the controls exist, since the settings can change
		// them.
		SuperbCalc.applySettingsChanges(SuperbCalc.config, true);
		if (SuperbCalc.savePageProperties)
			SuperbCalc.pageFormat = SuperbCalc.createPageFormat();
		
		// Compute the previous window position and set it, if it was saved before.
		int x = Integer.parseInt(SuperbCalc.config.getProperty("window.x", "-1"));
		int y = Integer.parseInt(SuperbCalc.config.getProperty("window.y", "-1"));
		// Only the pair -1,-1 means no saved position; a real saved position of exactly (-1,-1) is
		// treated the same way.
		if (x==-1 && y==-1) {
			SuperbCalc.mainFrame.setLocationByPlatform(true);
			// A platform location with negative coordinates is clamped to the screen origin.
			if (SuperbCalc.mainFrame.getX()<0 || SuperbCalc.mainFrame.getY()<0)
				SuperbCalc.mainFrame.setLocation(0,0);
		} else
			SuperbCalc.mainFrame.setLocation(x,y);
		// ////////////////////////// DISPLAY ////////////////////

		SuperbCalc.mainFrame.setVisible(true);
		
		// On the first run only InitRunnable is queued, even though checkVersion is also true.
		if (firstRun) {
			// On the first run only the first-run task is queued.
			EventQueue.invokeLater(new InitRunnable());
		} else {
			// Once the UI is ready, the version check is queued if it is due.
			if (checkVersion)
				EventQueue.invokeLater( new MainRunnable());
		}
	}
}
