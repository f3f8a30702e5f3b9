package de.bratetro.hadooptimizer.examples.functions;

import de.bratetro.hadooptimizer.EvaluationResult;
import de.bratetro.hadooptimizer.Evaluator;
import de.bratetro.hadooptimizer.impl.ReportingHalterWrapper;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * A simple reporter that paints the graph of the evaluated function and all populations reported using
 * {@link #report(Collection)}.
 */
class HistoryPanelReporter extends JPanel implements ReportingHalterWrapper.Reporter<double[]> {

    private static final long serialVersionUID = 1L;
    public static final Font SMALL_FONT = new Font("SansSerif", Font.PLAIN, 10);
    public static final Font MEDIUM_FONT = new Font("SansSerif", Font.BOLD, 15);
    public static final Font LARGE_FONT = new Font("SansSerif", Font.PLAIN, 20);
    /**
     * Pixels per value unit for the graph, the populations and the axis ticks.
     */
    public static final int SCALE_FACTOR = 100;

    protected final Evaluator<double[]> evaluator;
    /**
     * Each report appends one list. Iterating a CopyOnWriteArrayList works on a snapshot, so a
     * report arriving during a paint causes no ConcurrentModificationException.
     */
    protected final List<List<double[]>> history = new CopyOnWriteArrayList<List<double[]>>();

    /**
     * Create a new history panel reporter.
     * @param evaluator The evaluator to use for drawing the graph.
     */
    public HistoryPanelReporter(Evaluator<double[]> evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public void report(Collection<EvaluationResult<double[]>> evaluationResults) {
        // Only the individuals are kept and their evaluation values are dropped. An empty report
        // still adds an empty row.
        ArrayList<double[]> list = new ArrayList<double[]>();
        for (EvaluationResult<double[]> evaluationResult : evaluationResults) {
            list.add(evaluationResult.getIndividual());
        }
        history.add(Collections.unmodifiableList(list));
        repaint();
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    protected void paintComponent(Graphics g) {
        // super.paintComponent is not called; the clearRect below paints the white background
        // itself.
        int width = getWidth();
        int height = getHeight();
        int mx = width / 2;
        int my = height / 2;

        Graphics2D g2 = (Graphics2D) g;
        g2.setBackground(Color.WHITE);
        g2.clearRect(0, 0, width, height);

        // After this translation, (0, 0) is the panel center, so the draw methods work in value *
        // SCALE_FACTOR coordinates. The axes are drawn last so they lie on top of the graph and
        // the points.
        g2.translate(mx, my);
        drawGraph(g2);
        drawPopulations(g2);
        drawAxis(g2);
    }

    /**
     * Draw the populations that has been found in the history. This is a separated method to be used also by
     * subclasses.
     * @param g2 The graphics to draw on. The origin of the graphics will be the center of the panel and each value
     *          is multiplied by {@link #SCALE_FACTOR} to get its pixel position.
     */
    protected void drawPopulations(Graphics2D g2) {
        int width = getWidth();
        int height = getHeight();
        int mx = width / 2;
        int my = height / 2;

        g2.setFont(SMALL_FONT);
        int i = 0;
        for (List<double[]> population : history) {
            i++;
            // Rows stack upward from the bottom edge at 5 px per population. With height 400, my =
            // 200, so row 1 is at y = 195 and row 80 reaches the top edge; later rows land outside
            // the panel.
            int py = my - i * 5;
            // Every tenth row carries its number at the left, so its grey line starts 30 px in to
            // leave room for it.
            if (i % 10 == 0) {
                g2.drawString(Integer.toString(i), -mx, py + 4);
                g2.setColor(Color.GRAY);
                g2.drawLine(-mx + 30, py, mx, py);
            } else {
                g2.setColor(Color.LIGHT_GRAY);
                g2.drawLine(-mx, py, mx, py);
            }
            g2.setColor(Color.BLUE);
            boolean first = true;
            for (double[] individual : population) {
                // Only the first coordinate is drawn, as the horizontal position; the row gives
                // the vertical one.
                double x = individual[0];
                int px = (int) (x * SCALE_FACTOR);
                // The first individual of each population gets a filled dot and, on every tenth
                // row, a label with its x value.
                if (first) {
                    g2.fillOval(px - 3, py - 3, 6, 6);
                    if (i % 10 == 0) {
                        String text = String.format("%10.5f", x);
                        g2.setColor(Color.BLACK);
                        g2.setFont(MEDIUM_FONT);
                        g2.drawString(text, px - 3, py - 3 + 10);
                        // Restore the small font and blue color for the remaining points of this
                        // row.
                        g2.setFont(SMALL_FONT);
                        g2.setColor(Color.BLUE);
                    }
                } else {
                    g2.drawOval(px - 1, py - 1, 2, 2);
                }
                first = false;
            }
        }
    }

    /**
     * Draw the graph. This is a separated method to be used also by subclasses.
     * @param g2 The graphics to draw to. The origin of the graphics will be the center of the panel and each value
     *          is multiplied by {@link #SCALE_FACTOR} to get its pixel position.
     */
    protected void drawGraph(Graphics2D g2) {
        double width = getWidth();
        double mx = width / 2d;
        // Flipping a copy keeps positive y upward for the curve, while the caller's Graphics stays
        // unflipped for the populations and the axes.
        Graphics2D g3 = (Graphics2D) g2.create();
        g3.scale(1, -1);
        g3.setColor(Color.RED);
        int previousX = Integer.MAX_VALUE;
        int previousY = Integer.MAX_VALUE;
        // This takes one sample per pixel across the full width. At width 600, x runs from -3 to
        // below 3 in steps of 0.01.
        for (double x = -mx / SCALE_FACTOR; x < mx / SCALE_FACTOR; x += 1d / SCALE_FACTOR) {
            int x1 = (int) (x * SCALE_FACTOR);
            int y1 = (int) (evaluator.evaluate(new double[] { x }) * SCALE_FACTOR);
            // MAX_VALUE marks that there is no previous point yet, so the first sample only starts
            // the line.
            if (previousX != Integer.MAX_VALUE && previousY != Integer.MAX_VALUE) {
                g3.drawLine(previousX, previousY, x1, y1);
            }
            previousX = x1;
            previousY = y1;
        }
        g3.dispose();
    }

    /**
     * Draw the axis. This is a separated method to be used also by subclasses. This will draw the axis to fill the
     * panel with a mark every {@value #SCALE_FACTOR} pixels.
     * @param g2 The graphics in which the axis will be drawn. Like in {@link #drawGraph(Graphics2D)} the origin of the
     *          graphics will be the center of the panel.
     */
    protected void drawAxis(Graphics2D g2) {
        int width = getWidth();
        int height = getHeight();
        int mx = width / 2;
        int my = height / 2;

        // These metrics belong to the font set on entry, not to the fonts set below, and they are
        // what the tick labels are measured with.
        FontMetrics fm = g2.getFontMetrics();

        g2.setColor(Color.BLACK);
        g2.setFont(LARGE_FONT);
        g2.drawLine(-mx, 0, mx, 0);
        g2.drawLine(mx, 0, mx - 10, -10);
        g2.drawLine(mx, 0, mx - 10, 10);
        g2.drawString("x", mx - 25, 30);
        g2.drawLine(0, -my, 0, my);
        // Negative y is up here because this Graphics is not flipped, so the arrowhead sits at
        // -my.
        g2.drawLine(0, -my, -10, 10 - my);
        g2.drawLine(0, -my, 10, 10 - my);
        g2.drawString("y", -30, 25 - my);

        g2.setFont(SMALL_FONT);
        Rectangle2D bounds0 = fm.getStringBounds("0", g2).getBounds();
        g2.drawString("0", 5, (int) bounds0.getHeight());

        // One tick every SCALE_FACTOR px, labelled in value units. At width 640, mx = 320 and the
        // labels run from -3 to 3, skipping 0, which is drawn once above.
        for (int i = -mx / SCALE_FACTOR; i <= mx / SCALE_FACTOR; i++) {
            if (0 == i) {
                continue;
            }
            g2.drawLine(i * SCALE_FACTOR, -5, i * SCALE_FACTOR, 5);
            String label = Integer.toString(i);
            Rectangle2D bounds = fm.getStringBounds(label, g2).getBounds();
            g2.drawString(label, i * SCALE_FACTOR - (int) bounds.getWidth() / 2, (int) bounds.getHeight() + 5);
        }

        for (int i = -my / SCALE_FACTOR; i <= my / SCALE_FACTOR; i++) {
            if (0 == i) {
                continue;
            }
            // The position is negated so that positive labels appear above the x axis.
            g2.drawLine(-5, -i * SCALE_FACTOR, 5, -i * SCALE_FACTOR);
            String label = Integer.toString(i);
            Rectangle2D bounds = fm.getStringBounds(label, g2).getBounds();
            g2.drawString(label, -9 - (int) bounds.getWidth(), -i * SCALE_FACTOR + 4);
        }
    }

}
