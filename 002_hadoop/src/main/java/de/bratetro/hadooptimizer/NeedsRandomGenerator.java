package de.bratetro.hadooptimizer;

import org.apache.commons.math.random.RandomGenerator;

/**
 * Evaluators, mutators and recombiners implementing this get a generator wherever they run.
 */
public interface NeedsRandomGenerator {
  void setRandomGenerator(RandomGenerator randomGenerator);
}
