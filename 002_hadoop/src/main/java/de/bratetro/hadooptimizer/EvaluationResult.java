/*
 * Pairs an individual with its evaluation, immutably. The individual is held by reference, so
 * changes made to it show through.
 */
package de.bratetro.hadooptimizer;

/**
 * An individual with its evaluation.
 */
public final class EvaluationResult<T> {
  private final T individual;
  private final double evaluation;

  public EvaluationResult(final T individual, final double evaluation) {
    this.individual = individual;
    this.evaluation = evaluation;
  }

  public T getIndividual() {
    return individual;
  }

  public double getEvaluation() {
    return evaluation;
  }
}
