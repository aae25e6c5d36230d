package net.lanvivio.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

public final class PileLayout implements LayoutManager2 {
	/**
	 * Place the component at the start of its available cross-axis space
	 * (the top when laying out left to right, the left when laying out
	 * top to bottom).  This is the default alignment.
	 * 
	 * @see PileLayout#ALIGN_CENTER
	 * @see PileLayout#ALIGN_FIT
	 * @see PileLayout#ALIGN_EXPAND
	 */
	private static Integer ALIGN_LEFT = new Integer(0);
	
	/**
	 * Align the component to the center of its available space.
	 * 
	 * @see PileLayout#ALIGN_LEFT
	 * @see PileLayout#ALIGN_RIGHT
	 * @see PileLayout#ALIGN_FIT
	 * @see PileLayout#ALIGN_EXPAND
	 */
	public static final Integer ALIGN_CENTER = new Integer(1);
	
	/**
	 * Place the component at the end of its available cross-axis space
	 * (the bottom when laying out left to right, the right when laying out
	 * top to bottom).
	 * 
	 * @see PileLayout#ALIGN_CENTER
	 * @see PileLayout#ALIGN_FIT
	 * @see PileLayout#ALIGN_EXPAND
	 */
	private static Integer ALIGN_RIGHT = new Integer(2);
	
	/**
	 * Stretch the component to fill all of the available cross-axis space.
	 * 
	 * @see PileLayout#ALIGN_LEFT
	 * @see PileLayout#ALIGN_CENTER
	 * @see PileLayout#ALIGN_RIGHT
	 * @see PileLayout#ALIGN_EXPAND
	 */
	private static Integer ALIGN_FIT = new Integer(3);
	
	/**
	 * Stretch the component to fill all of the available space in
	 * both directions.  Only one component receives the extra space
	 * along the main axis: if more than one component has this
	 * property, the last one wins.
	 * 
	 * @see PileLayout#ALIGN_LEFT
	 * @see PileLayout#ALIGN_CENTER
	 * @see PileLayout#ALIGN_RIGHT
	 * @see PileLayout#ALIGN_FIT
	 */
	private static Integer ALIGN_EXPAND = new Integer(4);

	/**
	 * The orientation with which the inner components are to flow:
	 * 1 lays them out left to right, 2 top to bottom.
	 */
	private final int orientation;

	/**
	 * The amount to separate components by.  It is also used as the
	 * margin around the edges when no margin insets are given.
	 */
	private final int gap;

	/**
	 * The amount of margin around the edges of the contents of the
	 * container.  A null margin means use the gap.  A non-null
	 * margin means ignore the gap at the edges.  This value does not modify the
	 * insets that are passed around in the <code>layoutContainer()</code>
	 * and <code>preferredLayoutSize()</code> computations.  Both kinds
	 * of insets are used.
	 */
	private final Insets margin;

	/**
	 * The constraints for our inner components.
	 */
	private Hashtable constraints;
	
	/**
	 * Construct a Pile Layout that lays components out top to bottom
	 * with a gap of 4 and the given margin.
	 * 
	 * @param	margin	null or a java.awt.Insets to specify the amount of space around edges of container
	 * @param	unused	ignored
	 */
	public PileLayout(Insets margin, byte unused) {
		this(margin);
	}

	private PileLayout(Insets margin) {
		// Orientation is 2 for every instance, because the public constructor always delegates
		// here.
		this.orientation = 2;
		this.gap = 4;
		this.margin = margin;
	}
	
		/**
		 * A LayoutManager method that is ignored by this layout.
		 * The layout manager keeps track of the constraints
		 * passed to the other <code>addLayoutComponent()</code>.
		 *
		 * @param name		ignored
		 * @param comp		ignored
		 * @see Container
		 */
		public final void addLayoutComponent(String name, Component comp) {
		}
	
		/**
		 * A LayoutManager method that removes a Component from
		 * this layout manager.
		 *
		 * @param	comp	the component to remove
		 * @see	Container#remove
		 */
		public final void removeLayoutComponent(Component comp) {
			// The table is null until a non-rejected constraint is first added.
			if (constraints != null)
				constraints.remove(comp);
		}
	
		/**
		 * A LayoutManager method to calculate the preferred size
		 * for a container.
		 *
		 * @param	target	the container to calculate size for
		 * @return	the preferred size
		 * @see	Dimension
		 */
		public final Dimension preferredLayoutSize(Container target) {
			return arrange(target, false);
		}
	
		/**
		 * A LayoutManager method to calculate the minimum size
		 * for a container.
		 *
		 * @param	target	the container to calculate the size for
		 * @return	the minimum size
		 * @see	Dimension
		 */
		public final Dimension minimumLayoutSize(Container target) {
			// The minimum is always the same as the preferred size.
			return arrange(target, false);
		}
	
		/**
		 * A LayoutManager method to lay out components in a container.
		 *
		 * @param	target	the container to layout components in
		 * @see	Container
		 */
		public final void layoutContainer(Container target) {
			arrange(target, true);
		}
	
		/**
		 * A LayoutManager2 method to add component-specific constraints.  The
		 * only valid values for <code>constraints</code> in this implementation
		 * are null and the ALIGN_ constants of this class.
		 * 
		 * @param comp			the component to add
		 * @param constraints	the constraints to apply
		 */
		public final void addLayoutComponent(Component comp, Object constraints) {
			// Null constraints are allowed
			if (constraints == null ||
					constraints == ALIGN_LEFT ||
					constraints == ALIGN_CENTER ||
					constraints == ALIGN_RIGHT ||
					constraints == ALIGN_FIT ||
					constraints == ALIGN_EXPAND) {
				// Reached only for null or one of the ALIGN_ instances themselves, because ==
				// compares identity. An equal but separate Integer, such as new Integer(1), is
				// rejected.
				if (this.constraints == null) {
					this.constraints = new Hashtable();
				}
				// A null constraint stores nothing, so that component is laid out with the
				// ALIGN_LEFT default.
				if (constraints != null)
					this.constraints.put(comp, constraints);
			}
			else
				throw new IllegalArgumentException("cannot add to layout: constraint must be one of: ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT, ALIGN_TOP, ALIGN_MIDDLE, ALIGN_BOTTOM, ALIGN_FIT, ALIGN_EXPAND");
		}
	
		/**
		 * A LayoutManager2 method to obtain the alignment on the X axis.  
		 * The default alignment is to the center, 0.5f.
		 *
		 * @param target The target container for this layout
		 */
		public final float getLayoutAlignmentX(Container target) {
			return 0.5f;
		}
	
		/**
		 * A LayoutManager2 method to obtain the alignment on the Y axis.
		 * The default alignment is to the middle, 0.5f.
		 *
		 * @param target The target container for this layout
		 */
		public final float getLayoutAlignmentY(Container target) {
			return 0.5f;
		}
	
		/**
		 * A LayoutManager2 method; this implementation caches nothing,
		 * so there is nothing to invalidate.
		 * 
		 * @param target The target container for this layout
		 */
		public final void invalidateLayout(Container target) {
		}
		
		/**
		 * A LayoutManager2 method to obtain the maximum layout size.
		 * This layout imposes no maximum size.
		 *
		 * @param target		the container to calculate the size for
		 * @return				the maximum size
		 */
		public final Dimension maximumLayoutSize(Container target) {
			return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
		}
	
		/**
		 * A private method used for all three
		 * of minimum, preferred, and layout sizes.
		 *
		 * @param target	the container to create a layout for
		 * @param actual	true to "actually do the layout", false to just report the size info
		 * @return			a Dimension describing the layout
		 *
		 */
		private final Dimension arrange(Container target, boolean actual) {
			int leadMain, leadCross, trailMain, trailCross, mainEnd, mainPosition, crossStart, crossEnd, expander, largest;
			mainEnd = mainPosition = crossStart = crossEnd = largest = 0;
			Component current = null;
			Component[] comps = target.getComponents();
	
			// Determine whether there is a margin or gap
			if (margin != null) {
				if (orientation == 1) {
					leadMain = margin.left;
					leadCross = margin.top;
					trailMain = margin.right;
					trailCross = margin.bottom;
				}
				else {
					leadMain = margin.top;
					leadCross = margin.left;
					trailMain = margin.bottom;
					trailCross = margin.right;
				}
			}
			else {
				leadMain = leadCross = trailMain = trailCross = gap;
			}
	
			// Account for the insets passed in, too...
			Insets insets = target.getInsets();
			// From here on, mainPosition is the running position along the main axis and starts at the
			// leading margin plus inset. The other three are the remaining margins plus insets.
			if (orientation == 1) {
				mainPosition = leadMain + insets.left;
				crossStart = leadCross + insets.top;
				mainEnd = trailMain + insets.right;
				crossEnd = trailCross + insets.bottom;
			}
			else {
				mainPosition = leadMain + insets.top;
				crossStart = leadCross + insets.left;
				mainEnd = trailMain + insets.bottom;
				crossEnd = trailCross + insets.right;
			}
	
			int cross = 0;
			Dimension size    = null;
			if (actual == true) {
				size = target.getSize();
				// Space left across the axis between both margins and insets. For example, a width
				// of 100 with 6 on each side gives 88. It stays 0 when only measuring, since
				// alignment is then never applied.
				cross = ((orientation == 1) ? size.height : size.width) - (crossStart + crossEnd);
			}
			// Integer.MAX_VALUE marks that no component expands. It is replaced only during an
			// actual layout, so size is non-null whenever it is replaced.
			expander = Integer.MAX_VALUE;
			for (int ii = 0; ii < comps.length; ii++) {
				current = comps[ii];
	
				// When only measuring, every component counts as left aligned, because the size
				// depends on preferred sizes alone.
				Integer align = ALIGN_LEFT; // default;
				if (actual == true) {
					// Get the alignment...
					if (constraints != null) { // no constraints have been added yet
						Object r;
						// Only the ALIGN_ instances are ever stored, so this cast holds.
						if ((r = constraints.get(current)) != null)
							align = (Integer) r;
					}
				}
				Dimension componentSize = current.getPreferredSize();
	
				if (orientation == 1) {
					if (componentSize.height > largest) {
						largest = componentSize.height;
					}
					if (actual == true) {
						switch (align.intValue()) {
							case 0:
								current.setBounds(mainPosition, crossStart, componentSize.width, componentSize.height);
								break;
							case 1:
								// With cross 88 and a height of 20, the offset is 34. If the
								// component is larger than cross, the offset is negative.
								current.setBounds(mainPosition, crossStart + (cross - componentSize.height) / 2, componentSize.width, componentSize.height);
								break;
							case 2:
								current.setBounds(mainPosition, crossStart + (cross - componentSize.height), componentSize.width, componentSize.height);
								break;
							case 3:
								// The cross size is never set below the preferred size.
								current.setBounds(mainPosition, crossStart, componentSize.width, Math.max(componentSize.height, cross));
								break;
							case 4:
								// Later ALIGN_EXPAND components overwrite this, so only the last
								// one grows.
								expander = ii;
								current.setBounds(mainPosition, crossStart, componentSize.width, Math.max(componentSize.height, cross));
								break;
						}
					}
					mainPosition += componentSize.width;
				}
				else {
					if (componentSize.width > largest) {
						largest = componentSize.width;
					}
					if (actual == true) {
						switch (align.intValue()) {
							case 0:
								current.setBounds(crossStart, mainPosition, componentSize.width, componentSize.height);
								break;
							case 1:
								current.setBounds(crossStart + (cross - componentSize.width) / 2, mainPosition, componentSize.width, componentSize.height);
								break;
							case 2:
								current.setBounds(crossStart + (cross - componentSize.width), mainPosition, componentSize.width, componentSize.height);
								break;
							case 3:
								current.setBounds(crossStart, mainPosition, Math.max(componentSize.width, cross), componentSize.height);
								break;
							case 4:
								expander = ii;
								current.setBounds(crossStart, mainPosition, Math.max(componentSize.width, cross), componentSize.height);
								break;
						}
					}
					mainPosition += componentSize.height;
				}
				// A gap follows every component, and the extra trailing one is taken back after
				// the loop. For example, gap 4 with no margin or insets and widths 30 and 40 gives
				// 4+30+4+40+4-4 = 78.
				mainPosition += gap;
	
			}
			mainPosition -= gap;
			Rectangle dimensions = null;
			if (expander != Integer.MAX_VALUE) {
				dimensions = comps[expander].getBounds();
				int grow;
				if (orientation == 1) {
					// Leftover main-axis room. For example, a width of 200 with mainPosition 78 and
					// mainEnd 4 gives 118.
					grow = size.width - mainPosition - mainEnd;
					dimensions.width += grow;
				}
				else {
					grow = size.height - mainPosition - mainEnd;
					dimensions.height += grow;
				}
				// A component is only ever enlarged. When the container is too small, nothing is
				// shrunk or moved.
				if (grow > 0) {
					comps[expander].setBounds(dimensions);
	
					Point p = new Point();
					// Shift the components after the expanding one, too...
					for (int ii = expander + 1; ii < comps.length; ii++) {
						if (orientation == 1) {
							comps[ii].getLocation(p);
							p.x += grow;
							comps[ii].setLocation(p);
						}
						else {
							comps[ii].getLocation(p);
							p.y += grow;
							comps[ii].setLocation(p);
						}
					}
				}
			}
	
			// The main extent is the content plus the trailing margin. The cross extent is the
			// largest preferred cross size plus both cross margins. With no components, mainPosition
			// is the leading margin minus the gap.
			if (orientation == 1)
				return new Dimension(mainPosition + mainEnd, crossStart + largest + crossEnd);
			else
				return new Dimension(crossStart + largest + crossEnd, mainPosition + mainEnd);
		}
}
