/*
 * Runs examples that open windows, then searches the open frames for their reporter panels to
 * inspect the state those panels keep. Other tests paint panels into images and check single
 * pixels. find walks each component tree depth first and returns the first instance of the
 * requested type, so with several matches the component order decides. closeWindows disposes every
 * frame after each test, so later searches are not served by an earlier test's panel.
 */
package de.bratetro.hadooptimizer.examples.functions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.bratetro.hadooptimizer.EvaluationResult;
import de.bratetro.hadooptimizer.Evaluator;
import de.bratetro.hadooptimizer.examples.ExampleTest;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class WindowsTest {

	/**
	 * Checks a component before its children and searches a child container before that child's
	 * later siblings. It returns null when nothing matches; a matching component's own children
	 * are not searched.
	 */
	private static <C> C find(Container container, Class<C> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				C found = find((Container) component, type);
				if (null != found) {
					return found;
				}
			}
		}
		return null;
	}

	private static <C> C findInFrames(Class<C> type) {
		for (Frame frame : Frame.getFrames()) {
			C found = find(frame, type);
			if (null != found) {
				return found;
			}
		}
		return null;
	}

	@After
	public void closeWindows() {
		for (Frame frame : Frame.getFrames()) {
			frame.dispose();
		}
	}

	@Test
	public void rastriginShowsTheLastGeneration() throws Exception {
		// -p 4 sets four parents, which is the size of every population the panel is given.
		List<double[]> rows = ExampleTest.optimize("functions.Rastrigin", "-gui", "-p", "4");
		ResultReporterPanel panel = findInFrames(ResultReporterPanel.class);
		// The panel holds the last generation's parents: four, as -p asked.
		assertEquals(4, panel.population.size());
		// The first parent is the best one, because parents are read in ascending evaluation
		// order. The last CSV row holds the same individual.
		EvaluationResult<double[]> best = panel.population.iterator().next();
		assertArrayEquals(rows.get(2), best.getIndividual(), 0d);
		// The start individual { -5.12, 5.12 } evaluates to about 57.85.
		assertTrue(best.getEvaluation() < 57.8);
	}

	@Test
	public void minimumInGraphReportsEveryGeneration() throws Exception {
		ExampleTest.optimize("functions.MinimumInGraph");
		// Three generations run, and the test expects one history entry per generation.
		assertEquals(3, findInFrames(HistoryPanelReporter.class).history.size());
	}

	@Test
	public void axisTicksFollowAMovedOrigin() {
		AxisPanel panel = new AxisPanel();
		panel.setSize(600, 400);
		panel.setOriginTranslation(0, 100);
		BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		panel.paint(image.getGraphics());
		// The origin is at y = 300, so the tick for y = 1 is 50 px above it, y = 4 200 px.
		assertEquals(Color.BLACK.getRGB(), image.getRGB(300 + 4, 250));
		assertEquals(Color.BLACK.getRGB(), image.getRGB(300 + 4, 100));
	}

	@Test
	public void liveHistoryPaintsTheLastPopulation() {
		// This evaluator maps x = 2 to 1, which is the point checked below.
		Evaluator<double[]> evaluator = individual -> individual[0] / 2;
		LiveHistoryPanelReporter reporter = new LiveHistoryPanelReporter(evaluator, 0);
		reporter.setSize(600, 400);
		// Only the second population is drawn, so the earlier x = -1 must leave no dot.
		reporter.report(List.of(new EvaluationResult<double[]>(new double[] { -1 }, 0)));
		reporter.report(List.of(new EvaluationResult<double[]>(new double[] { 2 }, 0)));
		BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		reporter.paint(image.getGraphics());
		// x = 2 lies 200 px right of the center, y = 1 100 px above it.
		assertEquals(Color.BLUE.getRGB(), image.getRGB(300 + 200 + 1, 200 - 100 + 1));
		// The pixel where x = -1 would appear, 100 px left of the centre and 50 px below it for y
		// = -0.5, stays white.
		assertEquals(Color.WHITE.getRGB(), image.getRGB(300 - 100 + 1, 200 + 50 + 1));
	}
}
