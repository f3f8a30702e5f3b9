/*
 * Serves as the map side of every generation job. setEvaluator runs in the launching process and
 * stores the evaluator, Java-serialized and Base64-encoded, under one configuration key. setup in
 * each map task decodes it again, so the evaluator must serialize completely and its classes must
 * load in the task. An evaluator that needs randomness gets a new generator per task, not the
 * launcher's. map emits each child under its evaluation as a DoubleWritable, leaving the value
 * unchanged.
 */
package de.bratetro.hadooptimizer.hadoop;

import de.bratetro.hadooptimizer.Evaluator;
import de.bratetro.hadooptimizer.NeedsRandomGenerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

import org.apache.commons.math.random.MersenneTwister;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.DoubleWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.ObjectWritable;
import org.apache.hadoop.mapreduce.Mapper;

/**
 * Evaluates each child and emits it under its evaluation, so the shuffle sorts the best first.
 */
public final class EvaluationMapper<T>
    extends Mapper<LongWritable, ObjectWritable, DoubleWritable, ObjectWritable> {
  private static final String EVALUATOR = EvaluationMapper.class.getName() + ".evaluator";
  private Evaluator<T> evaluator;

  /**
   * Stores the evaluator Java-serialized in the configuration.
   */
  public static void setEvaluator(final Configuration conf, final Evaluator<?> evaluator)
      throws IOException {
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(evaluator);
    out.close();
    // Base64 is needed because configuration values are strings.
    conf.set(EVALUATOR, Base64.getEncoder().encodeToString(bytes.toByteArray()));
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void setup(final Context context) throws IOException, InterruptedException {
    // If setEvaluator never ran, get returns null and decode then throws NullPointerException.
    final byte[] bytes = Base64.getDecoder().decode(context.getConfiguration().get(EVALUATOR));
    final ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
    try {
      evaluator = (Evaluator<T>) in.readObject();
    } catch (final ClassNotFoundException e) {
      throw new IOException(e);
    } finally {
      in.close();
    }
    if (evaluator instanceof NeedsRandomGenerator) {
      ((NeedsRandomGenerator) evaluator).setRandomGenerator(new MersenneTwister());
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void map(final LongWritable key, final ObjectWritable value, final Context context)
      throws IOException, InterruptedException {
    // Keying by evaluation makes Hadoop sort the children in ascending order before selection.
    context.write(new DoubleWritable(evaluator.evaluate((T) value.get())), value);
  }
}
