package de.bratetro.hadooptimizer.impl;

import de.bratetro.hadooptimizer.Mutator;

/**
 * Leaves the individual as it is.
 */
public final class IdentityMutator<T> implements Mutator<T> {
  private static final long serialVersionUID = 1L;

  @Override
  public T mutate(final T individual) {
    return individual;
  }
}
