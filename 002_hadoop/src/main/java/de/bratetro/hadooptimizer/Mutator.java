package de.bratetro.hadooptimizer;

import java.io.Serializable;

/**
 * Gives a child its mutated copy; the argument itself is never changed.
 */
public interface Mutator<T> extends Serializable {
  T mutate(T individual);
}
