/*
 * Keeps only the latest reported population and repaints from it. report runs in the optimizer
 * loop rather than on the event thread. The reference is therefore volatile and replaced whole,
 * and each paint iterates the collection that was current when it started.
 */
package de.bratetro.hadooptimizer.examples.functions;

import de.bratetro.hadooptimizer.EvaluationResult;
import de.bratetro.hadooptimizer.impl.ReportingHalterWrapper;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Collection;
import java.util.Collections;

/**
 * A reporter that paints the last reported population on the axes, each individual as a point at
 * its first two coordinates.
 */
public class ResultReporterPanel extends AxisPanel implements ReportingHalterWrapper.Reporter<double[]> {

    private static final long serialVersionUID = 1L;

    protected volatile Collection<EvaluationResult<double[]>> population = Collections.emptyList();

    @Override
    public void report(Collection<EvaluationResult<double[]>> evaluationResults) {
        population = evaluationResults;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(Color.BLUE);
        for (EvaluationResult<double[]> result : population) {
            double[] individual = result.getIndividual();
            // Subtracting half of the 6 px size centres the dot on the mapped point. An individual
            // with fewer than two genes throws ArrayIndexOutOfBoundsException here.
            g.fillOval(x(individual[0]) - 3, y(individual[1]) - 3, 6, 6);
        }
    }
}
