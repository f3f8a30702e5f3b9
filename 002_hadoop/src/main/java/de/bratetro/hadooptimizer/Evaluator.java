package de.bratetro.hadooptimizer;

import java.io.Serializable;

/**
 * Evaluates an individual; lower values are better. Evaluators reach the map tasks
 * Java-serialized in the job configuration.
 */
public interface Evaluator<T> extends Serializable {
  double evaluate(T individual);
}
