/*
 * Decorates a halter so that every reporter sees each generation's parents, the last generation
 * included, before the wrapped halter decides. The reporter collection is used as given, not
 * copied, so reporters added to it later are called too.
 */
package de.bratetro.hadooptimizer.impl;

import de.bratetro.hadooptimizer.EvaluationResult;
import de.bratetro.hadooptimizer.Halter;

import java.util.Collection;

/**
 * Hands each generation's parents to every reporter, then answers what the wrapped halter
 * answers.
 */
public final class ReportingHalterWrapper<T> implements Halter<T> {
  private final Halter<T> halter;
  private final Collection<Reporter<T>> reporters;

  public ReportingHalterWrapper(final Halter<T> halter, final Collection<Reporter<T>> reporters) {
    this.halter = halter;
    this.reporters = reporters;
  }

  @Override
  public boolean halt(final Collection<EvaluationResult<T>> parents) {
    for (final Reporter<T> reporter : reporters) {
      reporter.report(parents);
    }
    return halter.halt(parents);
  }

  public interface Reporter<T> {
    void report(Collection<EvaluationResult<T>> evaluationResults);
  }
}
