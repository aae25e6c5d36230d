/*
 * Paints a one-pixel dotted outline. Each edge is cut into segments of the configured dot width or
 * height, and every second segment is filled, so dots and gaps alternate.
 */
package net.lanvivio.superbcalc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

final class DottedBorder implements Border
{
    private Color color;

    private int width;

    private int height;

    public DottedBorder()
    {
        this(Color.black, 2, 2);
    }

    public DottedBorder(Color color, int width, int height)
    {
        // Non-positive sizes are rejected because paintBorder divides by them and steps along the
        // edges by them.
        if (width <= 0)
            throw new IllegalArgumentException("Invalid width: " + width);
        if (height <= 0)
            throw new IllegalArgumentException("Invalid height: " + height);
        
        this.color = color;
        this.width = width;
        this.height = height;
    }

    public final void paintBorder(Component c,
                                  Graphics g,
                                  int x,
                                  int y,
                                  int width,
                                  int height)
    {
        Insets insets = getBorderInsets(c);
        g.setColor(color);

        // Integer division counts the segments. For a 10-pixel-wide border with dot width 2, dotsX
        // is 5 and i takes 0, 2 and 4, filling 2-pixel dots that start at x, x+4 and x+8.
        int dotsX = Math.round(width / this.width);
        int dotsY = Math.round(height / this.height);

        for (int i = 0; i <= dotsX; i += 2)
        {
            int dotX = x + i * this.width;
            g.fillRect(dotX, y, this.width, 1);
            g.fillRect(dotX, y + height - insets.bottom, this.width, 1);
        }

        for (int i = 0; i <= dotsY; i += 2)
        {
            int dotY = y + i * this.height;
            g.fillRect(x, dotY, 1, this.height);
            g.fillRect(x + width - insets.right, dotY, 1, this.height);
        }
    }

    public final Insets getBorderInsets(Component c)
    {
        return new Insets(1, 1, 1, 1);
    }

    public final boolean isBorderOpaque()
    {
        // Not opaque, since the gaps leave the pixels beneath unpainted.
        return false;
    }
}
