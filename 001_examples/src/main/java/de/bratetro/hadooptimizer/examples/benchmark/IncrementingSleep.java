/*
 * Benchmark optimizer setup in which element 0 of each individual is a sleep time in nanoseconds.
 * The recombiner ignores the parents' values and returns offspring references to one new
 * individual whose every element is cycle squared times 1,000,000, with cycle counting its own
 * calls, so the requested sleep grows quadratically. The evaluator sleeps for element 0 and
 * returns how far the measured sleep missed it. The command line gives the starting sleep and the
 * length of the individual.
 */
package de.bratetro.hadooptimizer.examples.benchmark;

import de.bratetro.hadooptimizer.EaOptimizerConfiguration;
import de.bratetro.hadooptimizer.EvaluationResult;
import de.bratetro.hadooptimizer.Evaluator;
import de.bratetro.hadooptimizer.Recombiner;
import de.bratetro.hadooptimizer.examples.OptimizerExample;
import de.bratetro.hadooptimizer.impl.IdentityMutator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IncrementingSleep extends OptimizerExample<double[]> {

	private static final Log log = LogFactory.getLog(IncrementingSleep.class);

	private static final class IncrementingRecombiner implements Recombiner<double[]> {

		private static final long serialVersionUID = 1L;

		private final int offspring;

		/**
		 * Starts at 0 and rises by one after each recombine call, so the first batch requests no
		 * sleep at all.
		 */
		private long cycle;

		public IncrementingRecombiner(int offspring) {
			super();
			// Zero or a negative count is rejected here, so every call returns at least one child.
			if (offspring <= 0) {
				throw new IllegalArgumentException("offspring may not be zero or negative");
			}
			this.offspring = offspring;
		}

		@Override
		public Collection<double[]> recombine(Collection<EvaluationResult<double[]>> parents) {
			// Only the first parent's length is used; an empty collection throws
			// NoSuchElementException.
			double[] individual = parents.iterator().next().getIndividual();
			double[] newIndividual = new double[individual.length];
			for (int i = 0; i < individual.length; i++) {
				// Example: on the fourth call cycle is 3, so each element is 9,000,000 ns, a 9 ms
				// sleep.
				newIndividual[i] = cycle * cycle * 1000000L;
			}
			Collection<double[]> children = new ArrayList<double[]>();
			for (int i = 0; i < offspring; i++) {
				// All children are the same array instance, so a change to one shows in all.
				children.add(newIndividual);
			}
			cycle++;
			return children;
		}
	}

	private static final class SleepingEvaluator implements Evaluator<double[]> {

		private static final long serialVersionUID = 1L;

		@Override
		public double evaluate(double[] individual) {
			// The cast truncates any fraction, and a value of 0 returns 0 without sleeping.
			long nanosToSleep = (long) individual[0];
			if (0 == nanosToSleep) {
				return 0;
			}
			if (log.isDebugEnabled()) {
				log.debug(String.format("Sleeping %,dns...", nanosToSleep));
			}
			long start = System.nanoTime();
			try {
				// Example: 1,500,000 ns splits into 1 ms plus 500,000 ns; the remainder stays in 0
				// to 999,999 as sleep requires, while a negative request throws
				// IllegalArgumentException.
				Thread.sleep(nanosToSleep / 1000000L, (int) (nanosToSleep % 1000000L));
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			long sleptNanos = System.nanoTime() - start;
			if (log.isDebugEnabled()) {
				log.debug(String.format("Slept %,dns.", sleptNanos));
			}
			return Math.abs(sleptNanos - nanosToSleep);
		}
	}

	@Override
	protected EaOptimizerConfiguration<double[]> createEaOptimizerConfiguration() {
		EaOptimizerConfiguration<double[]> conf = new EaOptimizerConfiguration<double[]>();
		List<String> remainingArgs = commandLine.getArgList();
		// The first positional argument is the starting sleep and the second the array length;
		// other elements stay 0, and a length of 0 throws ArrayIndexOutOfBoundsException when
		// element 0 is set.
		int size = Integer.parseInt(remainingArgs.get(1));
		double[] startIndividual = new double[size];
		startIndividual[0] = Double.parseDouble(remainingArgs.get(0));
		initConfiguration(conf, startIndividual);
		conf.setRecombiner(new IncrementingRecombiner(offspring));
		conf.setMutator(new IdentityMutator());
		conf.setEvaluator(new SleepingEvaluator());
		return conf;
	}

	@Override
	protected String getVersionInfo() {
		return "$Id: IncrementingSleep.java 3891 2011-04-20 15:16:25Z baumbart $";
	}

}
