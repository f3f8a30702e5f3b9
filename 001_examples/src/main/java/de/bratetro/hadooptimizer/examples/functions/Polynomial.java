/*
 * Configures the optimizer with a Gaussian mutator at its default settings and a
 * PolynomialEvaluator built from the coefficients {-1, 1}. No reporter is added and no window is
 * opened.
 */
package de.bratetro.hadooptimizer.examples.functions;

import de.bratetro.hadooptimizer.EaOptimizerConfiguration;
import de.bratetro.hadooptimizer.examples.OptimizerExample;
import de.bratetro.hadooptimizer.impl.GaussianMutator;
import de.bratetro.hadooptimizer.impl.PolynomialEvaluator;

/**
 * An example of a polynomial function that should be optimized by the evolutionary algorithm.
 */
public final class Polynomial extends OptimizerExample<double[]> {

    /* (non-Javadoc)
     * @see de.bratetro.hadooptimizer.examples.OptimizerExample#createEaOptimizerConfiguration()
     */
    @Override
    protected EaOptimizerConfiguration<double[]> createEaOptimizerConfiguration() {
        EaOptimizerConfiguration<double[]> conf = new EaOptimizerConfiguration<double[]>();
        // Unlike the other function examples, initConfiguration gets a single value here, and the
        // mutator is not given the inherited standardDeviation.
        initConfiguration(conf, new double[] { 100d });
        conf.setMutator(new GaussianMutator());
        conf.setEvaluator(new PolynomialEvaluator(
                new double[] { -1, 1 }
        ));
        return conf;

    }

    /* (non-Javadoc)
     * @see de.bratetro.hadooptimizer.examples.OptimizerExample#getVersionInfo()
     */
    @Override
    protected String getVersionInfo() {
        return "$Id: Polynomial.java 3890 2011-04-20 14:58:14Z devuser $";
    }

}
