/*
 * Converts a Hadoop SequenceFile whose ObjectWritable values hold double arrays into text, writing
 * one line per record with the numbers separated by spaces. The LongWritable keys are read but not
 * written. createOptions registers the -f/--force flag, and execute takes the first positional
 * argument as input and writes its output next to it.
 */
package de.bratetro.hadooptimizer.examples.analysis;

import de.bratetro.hadooptimizer.examples.Example;

import java.io.PrintWriter;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.ObjectWritable;
import org.apache.hadoop.io.SequenceFile;

/**
 * Job to convert binary optimizer-output to text.
 */
public class Convert extends Example {

	private static final String OPTION_FORCE = "f";

	@Override
	public Options createOptions() {
		Options options = new Options();
		Option overwriteOption = new Option(OPTION_FORCE, "force", false, "overwrite existing outputfiles");
		options.addOption(overwriteOption);
		return options;
	}

	@Override
	protected void execute() throws Exception {
		// Only the first positional argument is used; any further ones are ignored.
		if (commandLine.getArgList().isEmpty()) {
			throw new IllegalArgumentException("No input-file specified...");
		}
		boolean overwrite = commandLine.hasOption(OPTION_FORCE);
		String input = (String) commandLine.getArgList().get(0);
		// For example, input "out/result" yields "out/result.csv"; each path resolves its own file
		// system, so the two may differ.
		String output = input + ".csv";
		log.info("Converting " + input + " to " + output);
		Path inputPath = new Path(input);
		FileSystem inputFileSystem = inputPath.getFileSystem(getConf());
		SequenceFile.Reader reader = new SequenceFile.Reader(inputFileSystem, inputPath, getConf());
		Path outputPath = new Path(output);
		FileSystem outputFileSystem = outputPath.getFileSystem(getConf());
		// Without --force, create fails with an IOException when the output file already exists.
		PrintWriter writer = new PrintWriter(outputFileSystem.create(outputPath, overwrite));
		// reader.next refills these same key and value objects for every record.
		LongWritable key = new LongWritable();
		ObjectWritable value = new ObjectWritable();
		try {
			while (reader.next(key, value)) {
				// A value holding anything other than a double array throws ClassCastException.
				double[] doubles = (double[]) value.get();
				for (double d : doubles) {
					writer.print(d);
					// Every number is followed by a space, so each line ends with a trailing space
					// before its newline.
					writer.print(' ');
				}
				writer.println();
			}
		} finally {
			writer.close();
			reader.close();
		}
	}

	@Override
	protected String getVersionInfo() {
		return "$Id: Convert.java 3985 2011-05-05 18:40:10Z baumbart $";
	}
}
