/*
 * Sets up the optimizer to minimise the Rosenbrock sum over adjacent element pairs of each
 * individual, using a Gaussian mutator with the inherited standardDeviation. When the parsed
 * command line has the gui option, it also opens a window with a ResultReporterPanel, registered
 * as a reporter, above a slider that sets the panel's scale.
 */
package de.bratetro.hadooptimizer.examples.functions;

import de.bratetro.hadooptimizer.EaOptimizerConfiguration;
import de.bratetro.hadooptimizer.Evaluator;
import de.bratetro.hadooptimizer.examples.OptimizerExample;
import de.bratetro.hadooptimizer.impl.GaussianMutator;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An example of a rosenbrock function that should be optimized by the evolutionary algorithm. With the command line
 * option "gui" the results are shown in a window.
 */
public final class Rosenbrock extends OptimizerExample<double[]> {

    private static final class RosenbrockEvaluator implements Evaluator<double[]> {
        private static final long serialVersionUID = 1L;

        @Override
        public double evaluate(double[] individual) {
            double y = 0d;
            // An individual of length n yields n-1 terms, so one with fewer than two elements
            // scores 0. For (1, 1) the term is 100*(1-1)^2 + (1-1)^2 = 0, and for (0, 0) it is 0 +
            // 1 = 1.
            for (int i = 0; i < individual.length - 1; i++) {
                double xi = individual[i];
                double xi1 = individual[i + 1];
                y += 100 * Math.pow(xi * xi - xi1, 2) + Math.pow(1 - xi, 2);
            }
            return y;
        }
    }

    /* (non-Javadoc)
     * @see de.bratetro.hadooptimizer.examples.OptimizerExample#createEaOptimizerConfiguration()
     */
    @Override
    protected EaOptimizerConfiguration<double[]> createEaOptimizerConfiguration() {
        EaOptimizerConfiguration<double[]> conf = new EaOptimizerConfiguration<double[]>();
        initConfiguration(conf, new double[] { -2.048d, -2.048d });
        conf.setMutator(new GaussianMutator(standardDeviation));
        conf.setEvaluator(new RosenbrockEvaluator());

        if (commandLine.hasOption("gui")) {
            JFrame frame = new JFrame("RandomPaint in " + getClass().getSimpleName());
            final ResultReporterPanel resultReporter = new ResultReporterPanel();
            frame.add(resultReporter, BorderLayout.CENTER);
            // The scale is 1 / slider value, so the initial 50 gives 0.02 and 100 gives 0.01; the
            // slider starts at 1, as 0 would give an infinite scale.
            final JSlider slider = new JSlider(1, 100, 50);
            slider.addChangeListener(new ChangeListener() {

                @Override
                public void stateChanged(ChangeEvent e) {
                    resultReporter.setScale(1d / slider.getValue());
                }
            });
            frame.add(slider, BorderLayout.SOUTH);
            // Closing the window only disposes it, unlike MinimumInGraph, whose window exits the
            // JVM.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            // pack sizes the frame from the panel and the slider before the frame is maximised and
            // shown.
            frame.pack();
            frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
            frame.setVisible(true);
            // The panel is registered only when the gui option is set; without it, no reports go
            // to a panel.
            addReporter(resultReporter);
        }

        return conf;
    }

    /* (non-Javadoc)
     * @see de.bratetro.hadooptimizer.examples.OptimizerExample#getVersionInfo()
     */
    @Override
    protected String getVersionInfo() {
        return "$Id: Rosenbrock.java 3890 2011-04-20 14:58:14Z devuser $";
    }

}
