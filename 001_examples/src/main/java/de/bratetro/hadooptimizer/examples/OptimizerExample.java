/*
 * Provides a base for examples that read their population settings from the command line and run a
 * HadoopOptimizer with them. execute first parses the options into fields and then asks the
 * subclass for a configuration through createEaOptimizerConfiguration. A subclass that calls
 * initConfiguration from there therefore gets the parsed parents, offspring and generations.
 * Reporters collected with addReporter are wrapped around whatever halter the configuration ends
 * up with, so they see every generation's parents before the halter answers.
 */
package de.bratetro.hadooptimizer.examples;

import de.bratetro.hadooptimizer.EaOptimizerConfiguration;
import de.bratetro.hadooptimizer.hadoop.HadoopOptimizer;
import de.bratetro.hadooptimizer.impl.GenerationHalter;
import de.bratetro.hadooptimizer.impl.ReportingHalterWrapper;
import de.bratetro.hadooptimizer.impl.RoundRobinRecombiner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.Options;
import org.apache.hadoop.fs.Path;

/**
 * An example that runs an evolutionary optimization. Serializable, because anonymous evaluators
 * carry their example into the map tasks.
 */
public abstract class OptimizerExample<T> extends Example implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String OPTION_PARENTS = "p";
	private static final String OPTION_OFFSPRING = "o";
	private static final String OPTION_GENERATIONS = "g";
	private static final String OPTION_STANDARD_DEVIATION = "sd";
	private static final String OPTION_OUTPUT = "out";

	/**
	 * Holds the parsed -o value once execute has run, and zero before that; initConfiguration
	 * reads it when it builds the recombiner.
	 */
	protected int offspring;
	/**
	 * Subclasses read this field; it holds the -sd value only after execute has parsed it.
	 */
	protected double standardDeviation;
	private int parents;
	private long generations;
	/**
	 * Transient, so the reporters stay behind when the example is serialized into map tasks. A
	 * deserialized copy has null here because the initializer does not run again, so addReporter
	 * works only in the launching process.
	 */
	private transient List<ReportingHalterWrapper.Reporter<T>> reporters =
			new ArrayList<ReportingHalterWrapper.Reporter<T>>();

	@Override
	public Options createOptions() {
		Options options = new Options();
		options.addOption(OPTION_PARENTS, "parents", true, "number of parents (default 3)");
		options.addOption(OPTION_OFFSPRING, "offspring", true, "number of offspring (default 20)");
		options.addOption(OPTION_GENERATIONS, "generations", true, "number of generations (default 10)");
		options.addOption(OPTION_STANDARD_DEVIATION, "standard-deviation", true,
				"standard deviation of the mutation (default 1)");
		options.addOption(OPTION_OUTPUT, "output", true, "output file (default optimizer.out)");
		// A flag without a value; execute in this class never reads it.
		options.addOption("gui", false, "show the results in a window");
		return options;
	}

	protected abstract EaOptimizerConfiguration<T> createEaOptimizerConfiguration();

	/**
	 * Sets the start individual, the parents, the default recombiner and the halter that stops
	 * after the given number of generations.
	 */
	protected void initConfiguration(EaOptimizerConfiguration<T> conf, T startIndividual) {
		conf.setStartIndividual(startIndividual);
		conf.setParents(parents);
		// Offspring must already hold its parsed value, because the recombiner keeps the count it
		// is given now.
		conf.setRecombiner(new RoundRobinRecombiner<T>(offspring));
		// Creates a fresh halter on every call, counting generations from zero.
		conf.setHalter(new GenerationHalter<T>(generations));
	}

	protected void addReporter(ReportingHalterWrapper.Reporter<T> reporter) {
		reporters.add(reporter);
	}

	@Override
	protected void execute() throws Exception {
		// Parsing happens here because commandLine exists only after run has parsed the arguments.
		// A non-numeric value throws NumberFormatException, which Example.main logs before exiting
		// with status 1.
		parents = Integer.parseInt(commandLine.getOptionValue(OPTION_PARENTS, "3"));
		offspring = Integer.parseInt(commandLine.getOptionValue(OPTION_OFFSPRING, "20"));
		generations = Long.parseLong(commandLine.getOptionValue(OPTION_GENERATIONS, "10"));
		standardDeviation = Double.parseDouble(commandLine.getOptionValue(OPTION_STANDARD_DEVIATION, "1"));
		EaOptimizerConfiguration<T> conf = createEaOptimizerConfiguration();
		// Wrapping after createEaOptimizerConfiguration keeps the subclass's halter as the inner
		// one. The list itself is handed over, so reporters added to it later are still called.
		conf.setHalter(new ReportingHalterWrapper<T>(conf.getHalter(), reporters));
		// getConf is the Hadoop configuration that ToolRunner set; HadoopOptimizer works on its
		// own copy of it.
		new HadoopOptimizer<T>(conf, getConf()).optimize(
				new Path(commandLine.getOptionValue(OPTION_OUTPUT, "optimizer.out")));
	}
}
