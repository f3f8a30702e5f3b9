/*
 * Runs examples end to end through Example.main, then converts each generation file to CSV with
 * the Convert example and checks the rows. Every run is limited to three generations with -g 3, so
 * optimize always expects three rows, one per generation, each holding that generation's best
 * individual. The tests check benchmark rows against fixed values derived from their arguments,
 * and function examples by an evaluation below the start's.
 */
package de.bratetro.hadooptimizer.examples;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ExampleTest {

	/**
	 * Runs an optimization example through the start with three generations, converts its output
	 * and returns the best individual of each generation.
	 */
	public static List<double[]> optimize(String example, String... args) throws Exception {
		// Uses a fresh temporary directory per call, so the .csv that Convert writes next to the
		// output never exists beforehand. AnalysisTest shows that Convert refuses an existing
		// output without -f.
		String output = new File(Files.createTempDirectory("optimizer").toFile(), "out").getPath();
		// Example-specific arguments follow the fixed options. Options among them, such as -gui
		// and -p in WindowsTest, are parsed as well.
		List<String> arguments = new ArrayList<String>(List.of("de.bratetro.hadooptimizer.examples." + example,
				"-g", "3", "-out", output));
		arguments.addAll(List.of(args));
		// Example.main reports failure only by logging and calling System.exit(1), so a failed run
		// ends the test JVM instead of throwing.
		Example.main(arguments.toArray(new String[0]));
		Example.main(new String[] { "de.bratetro.hadooptimizer.examples.analysis.Convert", output });
		List<double[]> rows = new ArrayList<double[]>();
		for (String line : Files.readAllLines(new File(output + ".csv").toPath())) {
			// trim drops the line's trailing space. A leading space would otherwise give an empty
			// first field, which parseDouble rejects.
			rows.add(Arrays.stream(line.trim().split(" ")).mapToDouble(Double::parseDouble).toArray());
		}
		assertEquals(3, rows.size());
		return rows;
	}

	@Test
	public void sleep() throws Exception {
		for (double[] row : optimize("benchmark.Sleep", "1000", "2")) {
			assertArrayEquals(new double[] { 1000, 0 }, row, 0d);
		}
	}

	@Test
	public void incrementingSleep() throws Exception {
		List<double[]> rows = optimize("benchmark.IncrementingSleep", "0", "2");
		for (int cycle = 0; cycle < rows.size(); cycle++) {
			// Worked values: cycle 0 gives 0, cycle 1 gives 1e6 and cycle 2 gives 4e6, in both
			// columns.
			assertArrayEquals(new double[] { cycle * cycle * 1e6, cycle * cycle * 1e6 }, rows.get(cycle), 0d);
		}
	}

	@Test
	public void loop() throws Exception {
		for (double[] row : optimize("benchmark.Loop", "5000", "1")) {
			assertArrayEquals(new double[] { 5000 }, row, 0d);
		}
	}

	@Test
	public void noOp() throws Exception {
		for (double[] row : optimize("benchmark.NoOp")) {
			assertArrayEquals(new double[] { 100, 100 }, row, 0d);
		}
	}

	@Test
	public void polynomial() throws Exception {
		List<double[]> rows = optimize("functions.Polynomial");
		// x - 1 falls with x, so the best individual moves down from its start at 100.
		assertTrue(rows.get(2)[0] < 100);
	}

	@Test
	public void rosenbrock() throws Exception {
		double[] best = optimize("functions.Rosenbrock").get(2);
		double x = best[0], y = best[1];
		// The start individual { -2.048, -2.048 } evaluates to about 3905.
		assertTrue(100 * (x * x - y) * (x * x - y) + (1 - x) * (1 - x) < 3905);
	}
}
