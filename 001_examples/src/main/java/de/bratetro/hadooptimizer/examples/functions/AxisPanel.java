package de.bratetro.hadooptimizer.examples.functions;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * This class shows the axises of a function. While the original positions of the
 * axises (point of intersection) is at the center of the panel you are
 * free to change it using
 * {@link #setOriginTranslation(int, int)}.
 * 
 * You may also want to modify the way the axises are scaled and
 * labelled. For this purpose consider to override the methods
 * {@link #y(double)}, {@link #x(double)}, and {@link #format(double)}. They are
 * exactly the methods that are used when painting the value paginations.
 * 
 * Besides changing the scale of the axis you may also like to move the axises in
 * the value space. For this purpose use
 * {@link #setValueTranslation(double, int)}.<br/>
 * Let {@code vx} and {@code vy} be a value, {@code dx} and {@code dy} the translation in x and y values,
 * {@code ox} and {@code oy} the pixel position of the point of intersection and {@code s} the scale
 * (the value size of a single pixel).<br/>
 * Then the position of a pixel is calculated as follows
 * <ul>
 * <li>{@code px = ox + round((vx + dx) / s)}</li>
 * <li>{@code py = oy - round((vy + dy) / s)}</li>
 * </ul>
 */
public class AxisPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * The translation of the x values in value space.
     */
    private double dx = 0;

    /**
     * The translation of the y values in value space.
     */
    private double dy = 0;

    /**
     * The amount of pixels that the point of intersection of the axises is
     * moved along the x axis away from the center of the panel.
     */
    private int odx = 0;

    /**
     * The amount of pixels that the point of intersection of the axises is
     * moved along the y axis away from the center of the panel.
     */
    private int ody = 0;

    /**
     * The scale of this panel. This is the value size of a single pixel. The
     * default is 0.02, so 50 pixels make up one value unit. The distance of the
     * paginations is derived from this value in
     * {@link #paintComponent(Graphics)}.
     */
    private double s = 0.02;

    /**
     * The x pixel position of the current point of intersection of the axises.
     * This is the center of the component moved by the origin translation
     * <code>odx</code>. The value is calculated in paintComponent.
     */
    private int ox;

    /**
     * The y pixel position of the current point of intersection of the axises.
     * This is the center of the component moved by the origin translation
     * <code>ody</code>. The value is calculated in paintComponent.
     */
    private int oy;

    /**
     * Create a new axis panel with black foreground and white background.
     */
    public AxisPanel() {
        super();

        setForeground(Color.BLACK);
        setBackground(Color.WHITE);
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    protected void paintComponent(Graphics g) {
        // For an opaque panel this fills the area with the background color, which erases the
        // previous axes before they are drawn again.
        super.paintComponent(g);
        FontMetrics fm = g.getFontMetrics();

        int w = getWidth();
        int h = getHeight();

        // ox and oy must be set before any tick is placed, because x(), y(), revX() and revY() all
        // read them. They are recomputed on every paint, so they follow resizes.
        ox = w / 2 + odx;
        oy = h / 2 + ody;
        // draw horizontal axis
        g.drawLine(0, oy, w, oy);
        g.drawLine(w - 10, oy - 10, w, oy);
        g.drawLine(w - 10, oy + 10, w, oy);

        // w / 10 is integer division. With the default scale and a 600x400 panel, stepX = floor(60
        // * 0.02) = 1 and stepY = floor(40 * 0.02) = 0, so step = 1.
        double stepX = Math.floor(w / 10 * s);
        double stepY = Math.floor(h / 10 * s);
        double step = Math.max(stepX, stepY);
        // A step of zero or less would stop both label loops from advancing, so small panels or
        // small scales fall back to 0.1.
        if (0d >= step) {
            step = .1;
        }

        // printing steps on horizontal axis
        double minX = Math.ceil(revX(0) + 1);
        double maxX = Math.floor(revX(w) - 1);
        for (double i = minX; i < maxX; i += step) {
            int x = x(i);
            int y = oy;

            // Skip ticks within 10 px of either edge, where the arrowhead is, and within 10 px of
            // the origin, where the other axis crosses.
            if (x >= 10 && x <= w - 10 && Math.abs(x - ox) >= 10) {
                String text = format(i);
                g.drawLine(x, y - 5, x, y + 5);
                // The label is centered under the tick, one line height below its lower end.
                g.drawString(text, x - fm.stringWidth(text) / 2, y + 5 + fm.getHeight());
            }
        }

        // draw vertical axis
        g.drawLine(ox, h, ox, 0);
        g.drawLine(ox - 10, 10, ox, 0);
        g.drawLine(ox + 10, 10, ox, 0);

        // printing steps on vertical axis
        // Pixel y grows downward, so the bottom edge h gives the smallest value.
        double minY = Math.ceil(revY(h) + 1);
        double maxY = Math.floor(revY(0) - 1);
        for (double i = minY; i < maxY; i += step) {
            int x = ox;
            int y = y(i);
            // These are the same 10 px margins as on the horizontal axis, measured against the
            // top, the bottom and oy.
            if (y >= 10 && y <= h - 10 && Math.abs(y - oy) >= 10) {
                String text = format(i);
                g.drawLine(x - 5, y, x + 5, y);
                // The label is right-aligned 10 px left of the axis and moved down by half a line
                // height.
                g.drawString(text, x - 10 - fm.stringWidth(text), y + fm.getHeight() / 2);
            }
        }

    }

    /**
     * Call the {@link String#format(String, Object...)} using the
     * format string <code>%.2f</code> for an argument i.
     * @param i The value to display.
     * @return The string representation of the value.
     */
    protected String format(double i) {
        return String.format("%.2f", i);
    }

    /**
     * Translate the value x to an x position in pixel space.
     * @param x The x value to calculate a pixel x-position for.
     * @return The calculated position.
     */
    protected int x(double x) {
        // With s = 0.02, dx = 0 and ox = 300, the value x = 1 maps to 300 + 50 = 350.
        return (int) Math.round((x + dx) / s) + ox;
    }

    /**
     * Revert the calculation that convert a value position to a pixel position.
     * @param x The x position in pixel space.
     * @return The x value that yields the given pixel space. 
     */
    protected double revX(int x) {
        // This undoes x() up to rounding: with the values above, revX(350) = 50 * 0.02 = 1.
        return (x - ox) * s - dx;
    }

    /**
     * Translate the value y to a y position in pixel space.
     * @param y The y value to calculate a y pixel coordinate for.
     * @return The calculated position in pixel space.
     */
    protected int y(double y) {
        // The offset is subtracted because pixel y grows downward. With s = 0.02, dy = 0 and oy =
        // 200, the value y = 1 maps to 150.
        return oy - (int) Math.round((y + dy) / s);
    }

    /**
     * Calculate a y value for a y position in pixel space.
     * @param y The y position in pixel space.
     * @return The y value for the given pixel position.
     */
    protected double revY(int y) {
        return (oy - y) * s - dy;
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        return new Dimension(600, 400);
    }

    /**
     * Define the translation in pixel space of the origin position where the
     * axis cross each other which is by default in the middle of this panel.
     * @param dx The amount of pixels that the origin is moved along the x axis.
     * @param dy The amount of pixels that the origin is moved along the y axis.
     */
    public void setOriginTranslation(int dx, int dy) {
        // Only the offsets are stored here; ox and oy pick them up on the repaint, because
        // paintComponent recomputes them.
        odx = dx;
        ody = dy;

        repaint();
    }

    /**
     * Define the translation of the values in value space that is applied
     * before a value is converted to a pixel position.
     * @param dx The translation of the x values.
     * @param dy The translation of the y values.
     */
    public void setValueTranslation(double dx, int dy) {
        this.dx = dx;
        this.dy = dy;

        repaint();
    }

    /**
     * Change the value size of a single pixel on a panel. By default the scale of a
     * panel is 1/50 so 50 pixels make up one value unit. Keep in mind that supplying a
     * scale too small may cause the panel to not show anything.
     * @param s The new scale value.
     */
    public void setScale(double s) {
        // This also changes the tick spacing, which paintComponent derives from this value on the
        // next paint.
        this.s = s;

        repaint();
    }

}
