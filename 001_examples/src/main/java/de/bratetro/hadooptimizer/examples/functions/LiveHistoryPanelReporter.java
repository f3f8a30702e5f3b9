/*
 * Shows only the most recent population over the function graph. report replaces currentPopulation
 * and counts iterations, and the inherited paintComponent then draws the graph, this
 * drawPopulations and the axes. report does not call the inherited version, so the inherited
 * history stays empty. Repaints triggered by reports come at most once per refreshMillis, tracked
 * in lastRepaint.
 */
package de.bratetro.hadooptimizer.examples.functions;

import de.bratetro.hadooptimizer.EvaluationResult;
import de.bratetro.hadooptimizer.Evaluator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A reporter that only paints the last population that has been reported but repaints regularly.
 */
public class LiveHistoryPanelReporter extends HistoryPanelReporter {

    private static final long serialVersionUID = 1L;

    private final int refreshMillis;
    /**
     * Volatile so that values written in report are seen by the thread that paints.
     */
    private volatile List<double[]> currentPopulation;
    private volatile long iteration;
    private long lastRepaint;

    /**
     * Create a new live history reporter that refreshes regularly.
     * @param evaluator The evaluator that will be used to draw the graph with.
     * @param refreshMillis The minimum time in milliseconds between two repaints triggered by a report.
     */
    public LiveHistoryPanelReporter(Evaluator<double[]> evaluator, int refreshMillis) {
        super(evaluator);
        this.refreshMillis = refreshMillis;
    }

    @Override
    public void report(Collection<EvaluationResult<double[]>> evaluationResults) {
        iteration++;
        ArrayList<double[]> list = new ArrayList<double[]>();
        for (EvaluationResult<double[]> evaluationResult : evaluationResults) {
            list.add(evaluationResult.getIndividual());
        }
        currentPopulation = Collections.unmodifiableList(list);
        long currentTimeMillis = System.currentTimeMillis();
        // lastRepaint starts at 0, so the first report always repaints. With refreshMillis 200 and
        // a repaint at 1000 ms, a report at 1150 only stores its population, and one at 1250
        // repaints.
        if (currentTimeMillis - lastRepaint > refreshMillis) {
            repaint();
            lastRepaint = currentTimeMillis;
        }
    }

    /* (non-Javadoc)
     * @see de.bratetro.hadooptimizer.examples.functions.HistoryPanelReporter#drawPopulations(java.awt.Graphics2D)
     */
    @Override
    protected void drawPopulations(Graphics2D g2) {
        int width = getWidth();
        int height = getHeight();
        int mx = width / 2;
        int my = height / 2;

        // Before any report, or for an empty population, only the graph and the axes are drawn.
        if (null == currentPopulation) {
            return;
        }

        Iterator<double[]> individuals = currentPopulation.iterator();
        if (!individuals.hasNext()) {
            return;
        }

        double[] individual = individuals.next();
        double x = individual[0];
        double y = evaluator.evaluate(individual);
        int px = (int) (x * SCALE_FACTOR);
        // The graphics origin is already the panel center, and y is negated because pixel y grows
        // downward: x=0.5, y=-0.25 gives px=50, py=25, below the x axis.
        int py = -(int) (y * SCALE_FACTOR);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawLine(-mx, py, mx, py);
        g2.drawLine(px, -my, px, my);
        g2.setColor(Color.BLACK);
        g2.setFont(MEDIUM_FONT);
        g2.drawString(String.format("x=%10.5f y=%10.5f", x, y), px + 3, py + 15);
        g2.setFont(LARGE_FONT);
        g2.drawString(String.format("Iteration %d: x=%10.5f y=%10.5f", iteration, x, y), -mx, -my + 20);
        g2.setColor(Color.BLUE);
        g2.fillOval(px - 3, py - 3, 6, 6);

        // The other individuals get small hollow circles, each evaluated again at paint time.
        while (individuals.hasNext()) {
            individual = individuals.next();
            x = individual[0];
            y = evaluator.evaluate(individual);
            px = (int) (x * SCALE_FACTOR);
            py = -(int) (y * SCALE_FACTOR);
            g2.drawOval(px - 1, py - 1, 2, 2);
        }
    }
}
