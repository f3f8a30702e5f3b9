package de.bratetro.hadooptimizer;

import java.util.Collection;

/**
 * Asked after every generation, with that generation's parents, whether to stop.
 */
public interface Halter<T> {
  boolean halt(Collection<EvaluationResult<T>> parents);
}
