package de.bratetro.hadooptimizer.impl;

import de.bratetro.hadooptimizer.EvaluationResult;
import de.bratetro.hadooptimizer.Recombiner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Returns the given number of children, each a parent's individual taken in turn; the mutator
 * makes each child its own copy.
 */
public final class RoundRobinRecombiner<T> implements Recombiner<T> {
  private static final long serialVersionUID = 1L;
  private final int offspring;

  public RoundRobinRecombiner(final int offspring) {
    this.offspring = offspring;
  }

  @Override
  public Collection<T> recombine(final Collection<EvaluationResult<T>> parents) {
    final Collection<T> children = new ArrayList<T>(offspring);
    Iterator<EvaluationResult<T>> iter = parents.iterator();
    while (children.size() < offspring) {
      if (!iter.hasNext()) {
        iter = parents.iterator();
      }
      children.add(iter.next().getIndividual());
    }
    return children;
  }
}
