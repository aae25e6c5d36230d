package net.lanvivio.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays components out in a mesh of rows and columns, filled row by row. Each column is as wide
 * and each row as tall as its largest cell, and each cell has the same insets around it.
 */
public final class MeshLayout implements LayoutManager {
	/**
	 * Who takes the extra width: 0 all columns share it, 1 the middle column, -1 (the default)
	 * the column named by stretchColumn, if any.
	 */
	public int horizontalMode = -1;

	/**
	 * Who takes the extra height: 0 all rows share it, 1 the middle row, -1 (the default) none.
	 */
	public int verticalMode = -1;

	/**
	 * The column that takes the extra width when horizontalMode is -1; -1 for none.
	 */
	public int stretchColumn = -1;

	/** The number of rows, 0 for as many as needed. */
	private final int rows;

	private final int columns;

	private final Insets insets;

	/**
	 * A mesh with 2 pixels around each cell.
	 * @param rows the number of rows, 0 for as many as needed
	 * @param columns the number of columns
	 */
	public MeshLayout(int rows, int columns) {
		this(rows, columns, new Insets(2, 2, 2, 2));
	}

	/**
	 * A single column.
	 * @param insets the space around each cell
	 */
	public MeshLayout(Insets insets) {
		this(0, 1, insets);
	}

	public MeshLayout(int rows, int columns, Insets insets) {
		this.rows = rows;
		this.columns = columns;
		this.insets = insets;
	}

	public final void addLayoutComponent(String name, Component comp) {
	}

	public final void removeLayoutComponent(Component comp) {
	}

	/**
	 * The widths of the columns and the heights of the rows, from the preferred sizes.
	 */
	private int[][] measure(Container target) {
		Component[] comps = target.getComponents();
		int[] widths = new int[columns];
		int[] heights = new int[Math.max(rows, (comps.length + columns - 1) / columns)];
		for (int i = 0; i < comps.length; i++) {
			Dimension d = comps[i].getPreferredSize();
			widths[i % columns] = Math.max(widths[i % columns], d.width + insets.left + insets.right);
			heights[i / columns] = Math.max(heights[i / columns], d.height + insets.top + insets.bottom);
		}
		return new int[][] { widths, heights };
	}

	private static int sum(int[] sizes) {
		int total = 0;
		for (int size : sizes)
			total += size;
		return total;
	}

	/** Gives the extra room to all (mode 0), the middle one (mode 1) or the one named. */
	private static void spread(int[] sizes, int extra, int mode, int one) {
		if (extra <= 0 || sizes.length == 0)
			return;
		if (mode == 0) {
			for (int i = 0; i < sizes.length; i++)
				sizes[i] += extra / sizes.length + (i < extra % sizes.length ? 1 : 0);
		} else if (mode == 1)
			sizes[sizes.length / 2] += extra;
		else if (one >= 0 && one < sizes.length)
			sizes[one] += extra;
	}

	public final Dimension preferredLayoutSize(Container target) {
		int[][] sizes = measure(target);
		Insets in = target.getInsets();
		return new Dimension(sum(sizes[0]) + in.left + in.right, sum(sizes[1]) + in.top + in.bottom);
	}

	public final Dimension minimumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}

	public final void layoutContainer(Container target) {
		int[][] sizes = measure(target);
		Insets in = target.getInsets();
		spread(sizes[0], target.getWidth() - in.left - in.right - sum(sizes[0]), horizontalMode, stretchColumn);
		spread(sizes[1], target.getHeight() - in.top - in.bottom - sum(sizes[1]), verticalMode, -1);
		Component[] comps = target.getComponents();
		int y = in.top;
		for (int r = 0, i = 0; r < sizes[1].length; y += sizes[1][r++]) {
			int x = in.left;
			for (int c = 0; c < columns && i < comps.length; x += sizes[0][c++], i++)
				comps[i].setBounds(x + insets.left, y + insets.top, sizes[0][c] - insets.left - insets.right,
						sizes[1][r] - insets.top - insets.bottom);
		}
	}
}
