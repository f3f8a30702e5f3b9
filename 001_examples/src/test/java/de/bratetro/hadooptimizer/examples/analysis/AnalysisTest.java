/*
 * Tests the analysis tools: CalcMean and Merge on small text files, Convert on a SequenceFile, and
 * Polling writing timed rounds to a fixed file. The text inputs mix a bracketed, comma-separated
 * row with space-separated rows. CalcMean and Merge write tab-separated lines that each end in a
 * tab, and the assertions skip their first line.
 */
package de.bratetro.hadooptimizer.examples.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.ObjectWritable;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.util.ToolRunner;
import org.junit.Test;

public class AnalysisTest {

	private static File write(File dir, String name, String text) throws Exception {
		File file = new File(dir, name);
		Files.writeString(file.toPath(), text);
		return file;
	}

	@Test
	public void calcMeanAndMergeJoinRows() throws Exception {
		File dir = Files.createTempDirectory("analysis").toFile();
		// The first row uses the bracketed, comma-separated form of Arrays.toString; it is read as
		// a row just like the space-separated one.
		String a = write(dir, "a", "[1.0, 2.0]\n3.0 4.0 \n").getPath();
		// The third row here has no partner in a.
		String b = write(dir, "b", "3.0 6.0 \n5.0 8.0 \n9.0 9.0 \n").getPath();
		String mean = new File(dir, "mean").getPath();
		String merged = new File(dir, "merged").getPath();
		CalcMean.main(new String[] { a, b, mean });
		Merge.main(new String[] { a, b, merged });
		List<String> means = Files.readAllLines(new File(mean).toPath());
		// Expects one first line plus two rows: pairing stops at the shorter file, so b's 9.0 9.0
		// row leaves no trace.
		assertEquals(3, means.size());
		// Column means come first, then standard deviations with n - 1 as the divisor. Values 1
		// and 3 give mean 2 and sqrt(((1-2)² + (3-2)²) / 1) = sqrt(2); values 2 and 6 give mean 4
		// and sqrt(8).
		assertEquals("2.0\t4.0\t1.4142135623730951\t2.8284271247461903\t", means.get(1));
		assertEquals("4.0\t6.0\t1.4142135623730951\t2.8284271247461903\t", means.get(2));
		List<String> rows = Files.readAllLines(new File(merged).toPath());
		// Merge puts a's row and b's row side by side on one line; the first line is not checked.
		assertEquals(List.of("1.0\t2.0\t3.0\t6.0\t", "3.0\t4.0\t5.0\t8.0\t"), rows.subList(1, 3));
	}

	@Test
	public void convertWritesOneLinePerRecord() throws Exception {
		Configuration conf = new Configuration();
		File dir = Files.createTempDirectory("convert").toFile();
		String input = new File(dir, "out").getPath();
		// Writes generation numbers as keys and ObjectWritable arrays as values, the same layout
		// HadoopOptimizer.optimize writes.
		SequenceFile.Writer writer = SequenceFile.createWriter(FileSystem.getLocal(conf), conf, new Path(input),
				LongWritable.class, ObjectWritable.class);
		writer.append(new LongWritable(0), new ObjectWritable(new double[] { 1.5, 2 }));
		writer.append(new LongWritable(1), new ObjectWritable(new double[] { -3 }));
		writer.close();
		ToolRunner.run(conf, new Convert(), new String[] { input });
		// Each record becomes one line, with every double followed by a space; the stored 2 prints
		// as 2.0 because the array holds doubles.
		assertEquals(List.of("1.5 2.0 ", "-3.0 "), Files.readAllLines(new File(input + ".csv").toPath()));
		try {
			// The .csv from the first run still exists, so this run must throw IOException.
			ToolRunner.run(conf, new Convert(), new String[] { input });
			fail("an existing output is overwritten only with -f");
		} catch (IOException expected) {
		}
		// With -f, Convert overwrites the existing .csv without an exception.
		ToolRunner.run(conf, new Convert(), new String[] { "-f", input });
		try {
			// Without an input path, Convert throws IllegalArgumentException, and ToolRunner
			// passes it through.
			ToolRunner.run(conf, new Convert(), new String[0]);
			fail("no input file");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void pollingWritesRounds() throws Exception {
		// The test reads Polling's output from this fixed path, so a file left by an earlier run
		// is deleted first; its old rows could otherwise satisfy the wait loop.
		File out = new File("/tmp/test.out");
		out.delete();
		// Polling does its work in its constructor. The daemon flag lets the JVM exit while that
		// thread keeps running.
		Thread thread = new Thread(Polling::new);
		thread.setDaemon(true);
		thread.start();
		List<String> rows = List.of();
		// Waits at most 100 × 50 ms = 5 s for two rows to appear.
		for (int i = 0; i < 100 && rows.size() < 2; i++) {
			Thread.sleep(50);
			rows = out.exists() ? Files.readAllLines(out.toPath()) : rows;
		}
		// Round numbers start at 0 in the first tab-separated field.
		assertTrue(rows.get(0).startsWith("0\t"));
		String[] round1 = rows.get(1).split("\t");
		assertEquals("1", round1[0]);
		// The 300 ms poller sees the 1 ms sleep end only after its first sleep.
		assertTrue(Long.parseLong(round1[1]) >= 250);
	}
}
