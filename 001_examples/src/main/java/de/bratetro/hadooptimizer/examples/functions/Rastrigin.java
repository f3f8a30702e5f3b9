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
 * An example of a rastrigin function that should be optimized by the evolutionary algorithm. With the command line
 * option "gui" the results are shown in a window.
 */
public final class Rastrigin extends OptimizerExample<double[]> {

    /**
     * Computes 10n plus the sum of (xi² - 10 cos(2π xi)) over all n coordinates. The minimum is 0
     * at the origin: {0, 0} gives -10 - 10 + 20 = 0, and {1, 0} gives 1. An empty individual gives
     * 0.
     */
    private static final class RastriginEvaluator implements Evaluator<double[]> {
        private static final long serialVersionUID = 1L;

        @Override
        public double evaluate(double[] individual) {
            double y = 0d;
            for (int i = 0; i < individual.length; i++) {
                double xi = individual[i];
                y += xi * xi - 10d * Math.cos(2 * Math.PI * xi);
            }
            y += individual.length * 10;
            return y;
        }
    }

    /* (non-Javadoc)
     * @see de.bratetro.hadooptimizer.examples.OptimizerExample#createEaOptimizerConfiguration()
     */
    @Override
    protected EaOptimizerConfiguration<double[]> createEaOptimizerConfiguration() {
        EaOptimizerConfiguration<double[]> conf = new EaOptimizerConfiguration<double[]>();
        initConfiguration(conf, new double[] { -5.12d, 5.12d });
        conf.setMutator(new GaussianMutator(standardDeviation));
        conf.setEvaluator(new RastriginEvaluator());

        // Without the gui option no window is built and no reporter is added.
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
            // Closing the window disposes only the frame; the JVM and the optimization keep
            // running.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            // pack() gives the frame a size to use when it leaves the maximized state.
            frame.pack();
            frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
            frame.setVisible(true);
            addReporter(resultReporter);
        }

        return conf;
    }

    /* (non-Javadoc)
     * @see de.bratetro.hadooptimizer.examples.OptimizerExample#getVersionInfo()
     */
    @Override
    protected String getVersionInfo() {
        return "$Id: Rastrigin.java 3890 2011-04-20 14:58:14Z devuser $";
    }

}
