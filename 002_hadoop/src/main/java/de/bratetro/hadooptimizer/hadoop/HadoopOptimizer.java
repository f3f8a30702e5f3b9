/*
 * Drives the optimization loop. optimize injects one generator into the launcher-side operators,
 * stores the evaluator in the configuration and evaluates the start individual locally as the sole
 * first parent. Each generation then writes recombined, mutated children to a work directory and
 * runs a job whose map tasks evaluate them and whose single reducer selects the parents. It reads
 * those parents back, sorted best first, appends the best individual to the output file, and asks
 * the halter whether to stop. The work directory and the output writer are released in a finally
 * block whether or not a generation fails.
 */
package de.bratetro.hadooptimizer.hadoop;

import de.bratetro.hadooptimizer.EaOptimizerConfiguration;
import de.bratetro.hadooptimizer.EvaluationResult;
import de.bratetro.hadooptimizer.Evaluator;
import de.bratetro.hadooptimizer.Mutator;
import de.bratetro.hadooptimizer.NeedsRandomGenerator;
import de.bratetro.hadooptimizer.Recombiner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.math.random.MersenneTwister;
import org.apache.commons.math.random.RandomGenerator;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.DoubleWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.ObjectWritable;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;

/**
 * Runs an evolutionary optimization, one MapReduce job per generation: the children are
 * recombined and mutated here, evaluated in map tasks and selected by one {@link SelectionReducer}.
 */
public final class HadoopOptimizer<T> {
  private static final Log log = LogFactory.getLog(HadoopOptimizer.class);
  private final EaOptimizerConfiguration<T> configuration;
  private final Configuration conf;

  public HadoopOptimizer(final EaOptimizerConfiguration<T> configuration, final Configuration conf) {
    this.configuration = configuration;
    // Copying the configuration lets setEvaluator write into this optimizer's own configuration,
    // leaving the caller's unchanged.
    this.conf = new Configuration(conf);
  }

  /**
   * Optimizes until the halter stops, writing each generation's best individual to output as
   * LongWritable generation number and ObjectWritable individual.
   * @return the best result of the last generation
   */
  public EvaluationResult<T> optimize(final Path output) throws Exception {
    // One generator is shared by the operators that run here; map tasks create their own in
    // EvaluationMapper.setup.
    final RandomGenerator random = new MersenneTwister();
    final Recombiner<T> recombiner = configuration.getRecombiner();
    final Mutator<T> mutator = configuration.getMutator();
    final Evaluator<T> evaluator = configuration.getEvaluator();
    for (final Object operator : new Object[] { recombiner, mutator, evaluator }) {
      if (operator instanceof NeedsRandomGenerator) {
        ((NeedsRandomGenerator) operator).setRandomGenerator(random);
      }
    }
    // This must run before any Job is created, because new Job copies conf and later changes would
    // not reach the tasks.
    EvaluationMapper.setEvaluator(conf, evaluator);
    final T start = configuration.getStartIndividual();
    // The start individual is evaluated in the launcher, not in a job, and forms a one-parent
    // first generation; RoundRobinRecombiner then takes every child from it.
    List<EvaluationResult<T>> parents =
        Collections.singletonList(new EvaluationResult<T>(start, evaluator.evaluate(start)));

    // nanoTime gives each run its own directory under hadoop.tmp.dir.
    final Path work = new Path(conf.get("hadoop.tmp.dir"), "hadooptimizer-" + System.nanoTime());
    final FileSystem fs = work.getFileSystem(conf);
    // The output is opened before the loop and closed in finally, so generations already appended
    // are kept if a later job fails.
    final SequenceFile.Writer out = SequenceFile.createWriter(output.getFileSystem(conf), conf,
        output, LongWritable.class, ObjectWritable.class);
    try {
      long generation = 0;
      do {
        final long begin = System.currentTimeMillis();
        // Each generation gets its own paths. The job's output directory must not exist yet, and a
        // new generation number ensures that.
        final Path children = new Path(work, generation + "/children");
        final SequenceFile.Writer writer = SequenceFile.createWriter(fs, conf, children,
            LongWritable.class, ObjectWritable.class);
        long n = 0;
        for (final T child : recombiner.recombine(parents)) {
          // Child keys count from 0 within each generation. Children are mutated as they are
          // written, so the recombiner may hand out the same parent object several times.
          writer.append(new LongWritable(n++), new ObjectWritable(mutator.mutate(child)));
        }
        // Closed before the job starts, so the job reads a complete input file.
        writer.close();
        final Path selected = new Path(work, generation + "/selected");
        runGeneration(generation, children, selected);
        // With one reduce task, every selected parent is in part-r-00000 in ascending evaluation
        // order, so get(0) is the best. An empty selection makes get(0) throw
        // IndexOutOfBoundsException.
        parents = read(fs, new Path(selected, "part-r-00000"));
        // Writes the generation number as key and the best individual as value, the layout Convert
        // reads.
        out.append(new LongWritable(generation), new ObjectWritable(parents.get(0).getIndividual()));
        log.info(String.format("Generation %d: best %g in %d ms", generation,
            parents.get(0).getEvaluation(), System.currentTimeMillis() - begin));
        generation++;
      } while (!configuration.getHalter().halt(parents));
    } finally {
      out.close();
      // Deletes all intermediate files, including after a failed job.
      fs.delete(work, true);
    }
    log.info("Best result: " + parents.get(0).getEvaluation() + " at "
        + Arrays.deepToString(new Object[] { parents.get(0).getIndividual() }));
    return parents.get(0);
  }

  private void runGeneration(final long generation, final Path children, final Path selected)
      throws Exception {
    final Job job = new Job(conf, "generation " + generation);
    job.setMapperClass(EvaluationMapper.class);
    job.setReducerClass(SelectionReducer.class);
    // A single reducer sees all children in one sorted stream and writes one file.
    job.setNumReduceTasks(1);
    // Passes the configured parent count to the reducer through the job.
    SelectionReducer.setParents(job, configuration.getParents());
    job.setInputFormatClass(SequenceFileInputFormat.class);
    job.setOutputFormatClass(SequenceFileOutputFormat.class);
    job.setOutputKeyClass(DoubleWritable.class);
    job.setOutputValueClass(ObjectWritable.class);
    FileInputFormat.addInputPath(job, children);
    FileOutputFormat.setOutputPath(job, selected);
    // Job.waitForCompletion would poll only every five seconds.
    job.submit();
    while (!job.isComplete()) {
      Thread.sleep(10);
    }
    // A failed job ends optimize; the finally block in optimize still closes the output and
    // deletes the work directory.
    if (!job.isSuccessful()) {
      throw new IOException("Generation " + generation + " failed");
    }
  }

  @SuppressWarnings("unchecked")
  private List<EvaluationResult<T>> read(final FileSystem fs, final Path path) throws IOException {
    final List<EvaluationResult<T>> results = new ArrayList<EvaluationResult<T>>();
    final SequenceFile.Reader reader = new SequenceFile.Reader(fs, path, conf);
    final DoubleWritable evaluation = new DoubleWritable();
    final ObjectWritable individual = new ObjectWritable();
    // The same two writables are refilled for every record, so each value is taken out with get
    // before the next call.
    while (reader.next(evaluation, individual)) {
      results.add(new EvaluationResult<T>((T) individual.get(), evaluation.get()));
    }
    reader.close();
    return results;
  }
}
