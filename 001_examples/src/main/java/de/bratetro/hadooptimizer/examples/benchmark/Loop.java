/*
 * Benchmark optimizer setup whose evaluator treats element 0 of an individual as a loop count. It
 * times an empty loop of that many iterations and returns the absolute difference between the
 * elapsed nanoseconds and the count. The command line gives the starting count and the length of
 * the individual, and an IdentityMutator is set.
 */
package de.bratetro.hadooptimizer.examples.benchmark;

import de.bratetro.hadooptimizer.EaOptimizerConfiguration;
import de.bratetro.hadooptimizer.Evaluator;
import de.bratetro.hadooptimizer.examples.OptimizerExample;
import de.bratetro.hadooptimizer.impl.IdentityMutator;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class Loop extends OptimizerExample<double[]> {

	private final static Log log = LogFactory.getLog(Loop.class);
	
	private final static class LoopingEvaluator implements Evaluator<double[]> {
		private static final long serialVersionUID = 1L;
		@Override
		public double evaluate(double[] individual) {
			// The cast truncates any fraction; a count of 0 returns 0 without any timing.
			long nrOfLoops = (long) individual[0];
			if(0 == nrOfLoops) {
				return 0;
			}
			long start = System.nanoTime();
			for(long i = 0; i < nrOfLoops; i++) {};
			long loopedNanos = System.nanoTime() - start;
			if(log.isDebugEnabled()) {
				log.debug(String.format("Looped %,dns.", loopedNanos));
			}
			// Example: 1,000,000 iterations taking 400,000 ns give 600,000.
			return Math.abs(loopedNanos - nrOfLoops);
		}
	};
	
	@Override
	protected EaOptimizerConfiguration<double[]> createEaOptimizerConfiguration() {
		EaOptimizerConfiguration<double[]> conf = new EaOptimizerConfiguration<double[]>();
		List<String> remainingArgs = commandLine.getArgList();
		// The first argument is the starting loop count, then the array length; the other elements
		// stay 0.
		int size = Integer.parseInt(remainingArgs.get(1));
		double[] startIndividual = new double[size];
		startIndividual[0] = Double.parseDouble(remainingArgs.get(0));
		initConfiguration(conf, startIndividual);
		conf.setMutator(new IdentityMutator());
		conf.setEvaluator(new LoopingEvaluator());
		return conf;
	}

	@Override
	protected String getVersionInfo() {
		return "$Id: Loop.java 3890 2011-04-20 14:58:14Z baumbart $";
	}

}
