package de.bratetro.hadooptimizer.impl;

import de.bratetro.hadooptimizer.Evaluator;

/**
 * The value of a polynomial at the individual's first gene, coefficients in ascending powers:
 * { -1, 1 } is x - 1.
 */
public final class PolynomialEvaluator implements Evaluator<double[]> {
  private static final long serialVersionUID = 1L;
  private final double[] coefficients;

  public PolynomialEvaluator(final double[] coefficients) {
    this.coefficients = coefficients;
  }

  @Override
  public double evaluate(final double[] individual) {
    double y = 0d;
    for (int i = coefficients.length - 1; i >= 0; i--) {
      y = y * individual[0] + coefficients[i];
    }
    return y;
  }
}
