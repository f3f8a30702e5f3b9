/*
 * Sets up the optimizer to minimise cos(2x) + |x/1000| - 0.01 over the first element of each
 * individual. It also opens a maximised window whose HistoryPanelReporter stacks every reported
 * population under the graph. The same evaluator instance feeds both the configuration and the
 * reporter, so the drawn graph is the fitness being minimised.
 */
package de.bratetro.hadooptimizer.examples.functions;

import de.bratetro.hadooptimizer.EaOptimizerConfiguration;
import de.bratetro.hadooptimizer.Evaluator;
import de.bratetro.hadooptimizer.examples.OptimizerExample;
import de.bratetro.hadooptimizer.impl.GaussianMutator;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * Example that tries to find the minimum of y = cos(2x) + abs(x/1000) -
 * 0.01 using an evolutionary algorithm with double[] as
 * individuals.
 */
public class MinimumInGraph extends OptimizerExample<double[]> {

    @Override
    protected EaOptimizerConfiguration<double[]> createEaOptimizerConfiguration() {
        EaOptimizerConfiguration<double[]> conf = new EaOptimizerConfiguration<double[]>();

        initConfiguration(conf, new double[] { 100, 100 });
        Evaluator<double[]> evaluator = new Evaluator<double[]>() {
            private static final long serialVersionUID = 1L;

            @Override
            public double evaluate(double[] individual) {
                final double x = individual[0];
                final double y = Math.cos(x * 2d) + Math.abs(x / 1000d) - 0.01d;
                return y;
            }
        };
        HistoryPanelReporter reporter = new HistoryPanelReporter(evaluator);
        addReporter(reporter);
        conf.setMutator(new GaussianMutator());
        conf.setEvaluator(evaluator);

        JFrame jFrame = new JFrame("Optimizer");
        jFrame.setSize(640, 480);
        // Closing this window ends the whole JVM.
        jFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        jFrame.setVisible(true);
        jFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        jFrame.add(reporter, BorderLayout.CENTER);

        return conf;
    }

    /* (non-Javadoc)
     * @see de.bratetro.hadooptimizer.examples.OptimizerExample#getVersionInfo()
     */
    @Override
    protected String getVersionInfo() {
        return "$Id: MinimumInGraph.java 3890 2011-04-20 14:58:14Z devuser $";
    }

}
