/*
 * Reads several space- or comma-separated text files in lockstep, one line from each per round.
 * For each round it writes one tab-separated row to the file named by the last argument: the
 * per-column means of that round's values, then their per-column standard deviations. Lines
 * starting with "#" are copied through, and the output begins with a header listing all arguments.
 * Every reader and the writer close as soon as any input runs out.
 */
package de.bratetro.hadooptimizer.examples.analysis;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

import org.apache.commons.math.stat.descriptive.moment.Mean;
import org.apache.commons.math.stat.descriptive.moment.StandardDeviation;

public class CalcMean {

	public static void main(String[] args) throws IOException {
		// The last argument is the output file, so there is one reader per other argument; with no
		// arguments the size is -1 and this throws NegativeArraySizeException.
		BufferedReader[] ins = new BufferedReader[args.length - 1];
		// Both accumulator arrays are created lazily, because the column count is only known once
		// a data line has been parsed.
		Mean[] means = null;
		StandardDeviation[] standardDeviations = null;
		for (int i = 0; i < (args.length - 1); i++) {
			ins[i] = new BufferedReader(new FileReader(args[i]));
		}

		PrintWriter out = new PrintWriter(args[args.length - 1]);
		out.println("# merged " + Arrays.toString(args));

		while (true) {
			for (BufferedReader in : ins) {
				String line = in.readLine();
				// Values already gathered from earlier files in this round are dropped without
				// being printed.
				if(null == line) {
					for(BufferedReader reader : ins) {
						reader.close();
					}
					out.close();
					return;
				}
				if(line.startsWith("#")) {
					out.println(line);
					continue;
				}
				double[] vals = parseLine(line);
				if(null != vals) {
					if(null == means) {
						// The column count comes from the first data line of the round; a later
						// line in the same round with more values throws
						// ArrayIndexOutOfBoundsException.
						means = new Mean[vals.length];
						standardDeviations = new StandardDeviation[vals.length];
						for(int i = 0; i < means.length; i++) {
							means[i] = new Mean();
							standardDeviations[i] = new StandardDeviation();
						}
					}
					for(int i = 0; i < vals.length; i++) {
						means[i].increment(vals[i]);
						// Example: rows "1 2" and "3 4" give means 2.0 and 3.0 and bias-corrected
						// standard deviations of about 1.414 each.
						standardDeviations[i].increment(vals[i]);
					}
				}
			}
			if(null != means) {
				for(Mean mean: means) {
					out.print(mean.getResult());
					out.print('\t');
				}
				for(StandardDeviation standardDeviation: standardDeviations) {
					out.print(standardDeviation.getResult());
					out.print('\t');
				}
			}
			// Clearing means makes the next round build fresh accumulators instead of adding to
			// this round's values.
			means = null;
			out.println();
		}
	}

	private static double[] parseLine(String line) {
		// Spaces, commas and square brackets separate values, e.g. "1.5, 2.5" gives {1.5, 2.5}.
		// Tabs are not separators here. Leading separators are dropped first, so "[1.5, 2.5]" reads
		// the same.
		String[] parts = line.replaceFirst("^[ \\[\\],]+", "").split("[ \\[\\],]+");
		double[] result = new double[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// An empty line leaves one empty part, and Double.parseDouble throws
			// NumberFormatException for it.
			result[i] = Double.parseDouble(parts[i]);
		}
		return result;
	}

}
