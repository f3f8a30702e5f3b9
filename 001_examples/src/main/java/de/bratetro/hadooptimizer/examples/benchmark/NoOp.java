/*
 * Sets up an optimizer whose evaluator ignores the individual and returns a random double. The
 * start individual is fixed at {100, 100}, an IdentityMutator is set, and no command-line
 * arguments are read.
 */
package de.bratetro.hadooptimizer.examples.benchmark;

import de.bratetro.hadooptimizer.EaOptimizerConfiguration;
import de.bratetro.hadooptimizer.Evaluator;
import de.bratetro.hadooptimizer.NeedsRandomGenerator;
import de.bratetro.hadooptimizer.examples.OptimizerExample;
import de.bratetro.hadooptimizer.impl.IdentityMutator;

import org.apache.commons.math.random.RandomGenerator;

/**
 * Does no optimization, just returns random values; test program to measure optimizer-overhead.
 */
public class NoOp extends OptimizerExample<double[]> {

	/**
	 * setRandomGenerator must be called before evaluate; until then the field is null and evaluate
	 * throws NullPointerException.
	 */
	private final static class NoOpEvaluator implements Evaluator<double[]>, NeedsRandomGenerator {
		private static final long serialVersionUID = 1L;
		private RandomGenerator randomGenerator;
		@Override
		public void setRandomGenerator(RandomGenerator randomGenerator) {
			this.randomGenerator = randomGenerator;
		}
		@Override
		public double evaluate(double[] individual) {
			// Commons Math nextDouble gives a value in [0, 1), whatever the individual holds.
			return randomGenerator.nextDouble();
		}
	};
	
	@Override
	protected EaOptimizerConfiguration<double[]> createEaOptimizerConfiguration() {
		EaOptimizerConfiguration<double[]> conf = new EaOptimizerConfiguration<double[]>();
		initConfiguration(conf, new double[] { 100, 100 });
		conf.setMutator(new IdentityMutator());
		conf.setEvaluator(new NoOpEvaluator());
		return conf;
	}

	@Override
	protected String getVersionInfo() {
		return "$Id: NoOp.java 3890 2011-04-20 14:58:14Z baumbart $";
	}
	
}
