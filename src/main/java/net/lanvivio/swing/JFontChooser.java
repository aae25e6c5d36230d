/*
 * Lets the user pick a font family, style and size from three single-selection lists. Each
 * selection change rebuilds the preview label's font, and getSelectedFont returns that font. The
 * constructor seeds the lists through setSelectedFont, so the preview holds a font before any
 * dialog is shown.
 */
package net.lanvivio.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Chooses a font from lists of families, styles and sizes, with a preview.
 */
public final class JFontChooser extends JPanel implements ListSelectionListener {
	private static final String[] styleNames = { "Plain", "Bold", "Italic", "Bold Italic" };

	private static final Integer[] sizes = { 8, 9, 10, 11, 12, 13, 14, 16, 18, 20, 22, 24, 28, 32, 36, 48, 72 };

	private final JList familyList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());

	private final JList styleList = new JList(styleNames);

	private final JList sizeList = new JList(sizes);

	private final JLabel preview = new JLabel(" ", SwingConstants.CENTER);

	public JFontChooser() {
		super(new BorderLayout(5, 5));
		JPanel lists = new JPanel(new GridLayout(1, 3, 5, 5));
		for (JList list : new JList[] { familyList, styleList, sizeList }) {
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.addListSelectionListener(this);
			lists.add(new JScrollPane(list));
		}
		add(lists, BorderLayout.CENTER);
		preview.setOpaque(true);
		preview.setBorder(BorderFactory.createEtchedBorder());
		preview.setPreferredSize(new Dimension(420, 80));
		add(preview, BorderLayout.SOUTH);
		setSelectedFont(new Font("Dialog", Font.PLAIN, 12));
	}

	/**
	 * The component showing the preview text in the chosen font; callers give it their colours.
	 */
	public final JComponent getPreviewComponent() {
		return preview;
	}

	public final void setPreviewText(String text) {
		preview.setText(text);
	}

	public final void setSelectedFont(Font font) {
		familyList.setSelectedValue(font.getFamily(), true);
		// Style indexes match styleNames because Font.PLAIN, BOLD, ITALIC and BOLD|ITALIC are the
		// values 0 to 3.
		styleList.setSelectedIndex(font.getStyle());
		sizeList.setSelectedValue(font.getSize(), true);
		// This is set last so the given font wins over whatever the selection listeners built as
		// the lists changed. That includes a size such as 15, which the size list lacks and so
		// leaves unselected.
		preview.setFont(font);
	}

	public final Font getSelectedFont() {
		return preview.getFont();
	}

	public final void valueChanged(ListSelectionEvent event) {
		// An unknown family or size leaves that list with no selection, and the previous font is
		// kept rather than built from null. A cleared style counts as plain.
		if (familyList.getSelectedValue() != null && sizeList.getSelectedValue() != null)
			preview.setFont(new Font((String) familyList.getSelectedValue(), Math.max(styleList.getSelectedIndex(), 0),
					(Integer) sizeList.getSelectedValue()));
	}

	/**
	 * Shows the chooser in a modal dialog.
	 * @return 0 on OK, another value when cancelled
	 */
	public final int showDialog(Component parent) {
		// With OK_CANCEL_OPTION, OK returns JOptionPane.OK_OPTION, which is 0.
		return JOptionPane.showConfirmDialog(parent, this, "Choose font", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
	}
}
