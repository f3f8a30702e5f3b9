/*
 * Unit tests for three optimizer parts: a Gaussian mutator, a polynomial evaluator and a halter
 * wrapper that runs reporters. Each test builds its object directly, checks it with JUnit
 * assertions and shares no state with the others.
 */
package de.bratetro.hadooptimizer.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.bratetro.hadooptimizer.EvaluationResult;
import de.bratetro.hadooptimizer.Halter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.math.random.MersenneTwister;
import org.apache.commons.math.stat.descriptive.moment.StandardDeviation;
import org.junit.Test;

public class OperatorsTest {

  @Test
  public void gaussianMutatorMovesACopyByTheDeviation() {
    final GaussianMutator mutator = new GaussianMutator(2d);
    // A fixed seed makes the random draws repeatable, so the 0.1 tolerance below cannot fail by
    // chance.
    mutator.setRandomGenerator(new MersenneTwister(1));
    final double[] individual = new double[10000];
    final double[] child = mutator.mutate(individual);
    // The input must still be all zeros, which shows mutate returns a new array instead of
    // changing its argument.
    assertArrayEquals(new double[10000], individual, 0d);
    // With an all-zero input, the child holds only the added noise, so its sample deviation should
    // be close to 2.
    assertEquals(2d, new StandardDeviation().evaluate(child), 0.1d);
  }

  @Test
  public void polynomialCoefficientsAscend() {
    // Coefficient i multiplies x to the power i, so the result is -1 + 1·3 = 2.
    assertEquals(2d, new PolynomialEvaluator(new double[] { -1, 1 }).evaluate(new double[] { 3 }), 0d);
    // 1 + 2·2 + 3·4 = 17.
    assertEquals(17d, new PolynomialEvaluator(new double[] { 1, 2, 3 }).evaluate(new double[] { 2 }), 0d);
  }

  @Test
  public void wrapperReportsBeforeItAnswers() {
    final List<String> calls = new ArrayList<String>();
    final Halter<double[]> halter = new Halter<double[]>() {
      @Override
      public boolean halt(final Collection<EvaluationResult<double[]>> parents) {
        calls.add("halt");
        // The size also counts report entries, so the first wrapper call leaves 2 entries (false)
        // and the second leaves 4 (true).
        return calls.size() > 2;
      }
    };
    final ReportingHalterWrapper.Reporter<double[]> reporter = new ReportingHalterWrapper.Reporter<double[]>() {
      @Override
      public void report(final Collection<EvaluationResult<double[]>> evaluationResults) {
        calls.add("report");
      }
    };
    final ReportingHalterWrapper<double[]> wrapper = new ReportingHalterWrapper<double[]>(halter,
        Collections.singletonList(reporter));
    final List<EvaluationResult<double[]>> parents = Collections.emptyList();
    assertFalse(wrapper.halt(parents));
    assertTrue(wrapper.halt(parents));
    // Within each call the reporter runs before the halter.
    assertEquals(List.of("report", "halt", "report", "halt"), calls);
  }
}
