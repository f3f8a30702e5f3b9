package de.bratetro.hadooptimizer.examples;

import java.util.Arrays;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Options;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;

/**
 * The start of every example: {@code Example <example class> [options] [args]}.
 */
public abstract class Example extends Configured implements Tool {

	protected static final Log log = LogFactory.getLog(Example.class);

	protected CommandLine commandLine;

	public Options createOptions() {
		return new Options();
	}

	protected abstract void execute() throws Exception;

	protected abstract String getVersionInfo();

	@Override
	public int run(String[] args) throws Exception {
		commandLine = new GnuParser().parse(createOptions(), args);
		log.info(getVersionInfo());
		execute();
		return 0;
	}

	/**
	 * Creates the example class named by the first argument and runs it through ToolRunner with
	 * the remaining arguments. Returns normally after a good run, so open windows stay.
	 */
	public static void main(String[] args) {
		try {
			if (args.length == 0) {
				throw new IllegalArgumentException("Usage: Example <example class> [options] [args]");
			}
			Example example = (Example) Class.forName(args[0]).getDeclaredConstructor().newInstance();
			ToolRunner.run(example, Arrays.copyOfRange(args, 1, args.length));
		} catch (Exception e) {
			log.fatal(e);
			System.exit(1);
		}
	}
}
