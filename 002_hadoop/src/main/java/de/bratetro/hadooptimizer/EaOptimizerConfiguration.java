/*
 * Holds the start individual, the parent count and the operators of one optimization, without
 * checking any of them; unset fields stay null or zero. HadoopOptimizer reads the start
 * individual, recombiner, mutator and evaluator once per optimize call, but the parent count and
 * halter on every generation, so setting these later still takes effect.
 */
package de.bratetro.hadooptimizer;

/**
 * What an evolutionary optimization runs with.
 */
public class EaOptimizerConfiguration<T> {
  private T startIndividual;
  private int parents;
  private Recombiner<T> recombiner;
  private Mutator<T> mutator;
  private Evaluator<T> evaluator;
  private Halter<T> halter;

  public T getStartIndividual() {
    return startIndividual;
  }

  public void setStartIndividual(final T startIndividual) {
    this.startIndividual = startIndividual;
  }

  public int getParents() {
    return parents;
  }

  public void setParents(final int parents) {
    this.parents = parents;
  }

  public Recombiner<T> getRecombiner() {
    return recombiner;
  }

  public void setRecombiner(final Recombiner<T> recombiner) {
    this.recombiner = recombiner;
  }

  public Mutator<T> getMutator() {
    return mutator;
  }

  public void setMutator(final Mutator<T> mutator) {
    this.mutator = mutator;
  }

  public Evaluator<T> getEvaluator() {
    return evaluator;
  }

  public void setEvaluator(final Evaluator<T> evaluator) {
    this.evaluator = evaluator;
  }

  public Halter<T> getHalter() {
    return halter;
  }

  public void setHalter(final Halter<T> halter) {
    this.halter = halter;
  }
}
