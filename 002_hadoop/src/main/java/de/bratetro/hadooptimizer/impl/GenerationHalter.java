/*
 * Counts halt calls and stops once the count reaches the limit, so a limit of 0 or 1 stops at the
 * first call. The count is never reset, so one instance serves one run only.
 */
package de.bratetro.hadooptimizer.impl;

import de.bratetro.hadooptimizer.EvaluationResult;
import de.bratetro.hadooptimizer.Halter;

import java.util.Collection;

/**
 * Stops after the given number of generations.
 */
public final class GenerationHalter<T> implements Halter<T> {
  private final long generations;
  private long generation;

  public GenerationHalter(final long generations) {
    this.generations = generations;
  }

  @Override
  public boolean halt(final Collection<EvaluationResult<T>> parents) {
    return ++generation >= generations;
  }
}
