package de.bratetro.hadooptimizer.hadoop;

import java.io.IOException;
import java.util.Iterator;

import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.Reducer;

/**
 * The SelectionReducer passes on the first values of its sorted input, up to the
 * configured number of parents, and drops the rest.
 */
public final class SelectionReducer<K, V> extends Reducer<K, V, K, V> {
  private static final String PARENTS = SelectionReducer.class.getName() + ".parents";
  private long parents;
  
  public static void setParents(final Job job, final long survivors) {
    job.getConfiguration().setLong(PARENTS, survivors);
  }
  
  @Override
  protected void setup(final Context context) throws IOException, InterruptedException {
    // Defaults to a single parent when setParents was not called.
    parents = context.getConfiguration().getLong(PARENTS, 1L);
    
    context.getCounter("HadoOptimizer", "SelectionReducer instances").increment(1L);
  }
  
  /**
   * n counts writes across all keys, not per key, so the limit applies to this reducer's whole
   * sorted input; with parents at zero or below, nothing is written.
   */
  public void run(final Context context) throws IOException, InterruptedException {
    setup(context);
    long n = 0;
    keys: while (context.nextKey()) {
      final Iterator<V> iter = context.getValues().iterator();
      while (iter.hasNext()) {
        final V value = iter.next();
        // stop reading once enough parents have been written
        if (n >= parents) {
          // Leaves the remaining keys unread; cleanup still runs.
          break keys;
        }
        context.getCounter("HadoOptimizer", "SelectionReducer writes").increment(1L);
        context.write(context.getCurrentKey(), value);
        ++n;
      }
    }
    cleanup(context);
  }
}
