/*
 * Mutates a double array by cloning it and adding normally distributed noise to every gene,
 * leaving the argument untouched. The generator is transient, so after deserialization it is null
 * until setRandomGenerator runs again. mutate needs it set or throws NullPointerException.
 */
package de.bratetro.hadooptimizer.impl;

import de.bratetro.hadooptimizer.Mutator;
import de.bratetro.hadooptimizer.NeedsRandomGenerator;

import org.apache.commons.math.random.RandomGenerator;

/**
 * Returns a copy with normally distributed noise of the given standard deviation added to every
 * gene.
 */
public final class GaussianMutator implements Mutator<double[]>, NeedsRandomGenerator {
  private static final long serialVersionUID = 1L;
  private final double standardDeviation;
  private transient RandomGenerator randomGenerator;

  public GaussianMutator() {
    this(1d);
  }

  public GaussianMutator(final double standardDeviation) {
    this.standardDeviation = standardDeviation;
  }

  @Override
  public void setRandomGenerator(final RandomGenerator randomGenerator) {
    this.randomGenerator = randomGenerator;
  }

  @Override
  public double[] mutate(final double[] individual) {
    final double[] child = individual.clone();
    for (int i = 0; i < child.length; i++) {
      // nextGaussian has standard deviation 1, and scaling gives the configured one; with 0 the
      // child equals the parent.
      child[i] += randomGenerator.nextGaussian() * standardDeviation;
    }
    return child;
  }
}
