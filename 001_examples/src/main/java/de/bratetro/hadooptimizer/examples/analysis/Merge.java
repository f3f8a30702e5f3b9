/*
 * Reads several text files in lockstep and, for each round, writes one tab-separated row to the
 * last argument that joins every input's values in argument order. Lines starting with "#" are
 * copied through, and all files close as soon as any input runs out.
 */
package de.bratetro.hadooptimizer.examples.analysis;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

public class Merge {

	public static void main(String[] args) throws IOException {
		// The last argument is the output, so with no arguments the size is -1 and this throws
		// NegativeArraySizeException.
		BufferedReader[] ins = new BufferedReader[args.length - 1];
		for (int i = 0; i < (args.length - 1); i++) {
			ins[i] = new BufferedReader(new FileReader(args[i]));
		}

		PrintWriter out = new PrintWriter(args[args.length - 1]);
		out.println("# merged " + Arrays.toString(args));

		while (true) {
			for (BufferedReader in : ins) {
				String line = in.readLine();
				// Values already printed for this round stay in the output without a closing
				// newline.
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
					for(double val: vals) {
						out.print(val);
						out.print('\t');
					}
				}
			}
			// Example: lines "1 2" and "3" in one round give the row "1.0\t2.0\t3.0\t", with a
			// trailing tab.
			out.println();
		}
	}

	private static double[] parseLine(String line) {
		// Tabs are separators too, so this can read its own output.
		// Leading separators are dropped first, so a line may start with a bracket or whitespace.
		String[] parts = line.replaceFirst("^[ \\t\\[\\],]+", "").split("[ \\t\\[\\],]+");
		double[] result = new double[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// A token that is not a number throws NumberFormatException.
			result[i] = Double.parseDouble(parts[i]);
		}
		return result;
	}
	
}
