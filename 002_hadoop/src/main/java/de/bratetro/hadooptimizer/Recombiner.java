package de.bratetro.hadooptimizer;

import java.io.Serializable;
import java.util.Collection;

/**
 * Creates all children of one generation from its parents.
 */
public interface Recombiner<T> extends Serializable {
  Collection<T> recombine(Collection<EvaluationResult<T>> parents);
}
