package net.lanvivio.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A combo box of named colours: each item shows a swatch of its colour and its name.
 */
public final class JColorComboBox extends JComboBox {
	/** A swatch for a foreground colour: a letter in the colour. */
	public static final int FOREGROUND = 0;

	/** A swatch for a background colour: a block of the colour. */
	public static final int BACKGROUND = 1;

	private final Color[] colors;

	/**
	 * @param type FOREGROUND or BACKGROUND, how the swatches show the colours
	 * @param colors the colours
	 * @param names the name of each colour
	 */
	public JColorComboBox(final int type, final Color[] colors, String[] names) {
		super(names);
		this.colors = colors;
		setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				final Color color = colors[index < 0 ? Math.max(getSelectedIndex(), 0) : index];
				label.setIcon(new Icon() {
					public void paintIcon(Component c, Graphics g, int x, int y) {
						g.setColor(Color.gray);
						g.drawRect(x, y, 15, 11);
						g.setColor(color);
						if (type == BACKGROUND)
							g.fillRect(x + 1, y + 1, 14, 10);
						else
							g.drawString("A", x + 4, y + 11);
					}

					public int getIconWidth() {
						return 16;
					}

					public int getIconHeight() {
						return 12;
					}
				});
				return label;
			}
		});
	}

	public final Color getSelectedColor() {
		return colors[getSelectedIndex()];
	}

	/**
	 * Selects the first item of the same colour; an unknown colour keeps the selection.
	 */
	public final void setSelectedColor(Color color) {
		for (int i = 0; i < colors.length; i++) {
			if (colors[i].equals(color)) {
				setSelectedIndex(i);
				return;
			}
		}
	}
}
