/*
 * Benchmark optimizer setup whose evaluator sleeps for the number of nanoseconds in element 0 of
 * an individual. It returns the absolute difference between the measured and the requested sleep.
 * The command line gives the starting sleep and the length of the individual, and an
 * IdentityMutator is set.
 */
package de.bratetro.hadooptimizer.examples.benchmark;

import de.bratetro.hadooptimizer.EaOptimizerConfiguration;
import de.bratetro.hadooptimizer.Evaluator;
import de.bratetro.hadooptimizer.examples.OptimizerExample;
import de.bratetro.hadooptimizer.impl.IdentityMutator;

import java.util.List;

public class Sleep extends OptimizerExample<double[]> {

	private final static class SleepingEvaluator implements Evaluator<double[]> {
		private static final long serialVersionUID = 1L;
		@Override
		public double evaluate(double[] individual) {
			// The cast truncates any fraction; 0 returns 0 at once, without sleeping or logging.
			long nanosToSleep = (long) individual[0];
			if(0 == nanosToSleep) {
				return 0;
			}
			if(log.isDebugEnabled()) {
				log.debug(String.format("Sleeping %,dns...", nanosToSleep));
			}
			long start = System.nanoTime();
			try {
				// Example: 2,500,000 ns becomes 2 ms plus 500,000 ns.
				Thread.sleep(nanosToSleep/1000000L, (int) (nanosToSleep % 1000000L));
			} catch (InterruptedException e) {
				// evaluate declares no checked exception, so an interrupt is rethrown unchecked.
				throw new RuntimeException(e);
			}
			long sleptNanos = System.nanoTime() - start;
			if(log.isDebugEnabled()) {
				log.debug(String.format("Slept %,dns.", sleptNanos));
			}
			// Example: asking for 2,500,000 ns and measuring 2,560,000 ns gives 60,000.
			return Math.abs(sleptNanos - nanosToSleep);
		}
	};
	
	@Override
	protected EaOptimizerConfiguration<double[]> createEaOptimizerConfiguration() {
		EaOptimizerConfiguration<double[]> conf = new EaOptimizerConfiguration<double[]>();
		List<String> remainingArgs = commandLine.getArgList();
		// The first argument is the starting sleep in nanoseconds, then the array length; the
		// other elements stay 0.
		int size = Integer.parseInt(remainingArgs.get(1));
		double[] startIndividual = new double[size];
		startIndividual[0] = Double.parseDouble(remainingArgs.get(0));
		initConfiguration(conf, startIndividual);
		conf.setMutator(new IdentityMutator());
		conf.setEvaluator(new SleepingEvaluator());
		return conf;
	}

	@Override
	protected String getVersionInfo() {
		return "$Id: Sleep.java 3890 2011-04-20 14:58:14Z baumbart $";
	}

}
