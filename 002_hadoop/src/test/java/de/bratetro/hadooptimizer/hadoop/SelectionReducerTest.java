/*
 * Checks that SelectionReducer keeps the requested number of records in total, lowest keys first,
 * even when keys repeat. No mapper class is set, so Hadoop's identity Mapper passes the records
 * through unchanged. The shuffle sorts keys 3, 1, 2, 1 into 1, 1, 2, 3, and with three parents the
 * output holds 1.0, 1.0, 2.0.
 */
package de.bratetro.hadooptimizer.hadoop;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.DoubleWritable;
import org.apache.hadoop.io.SequenceFile;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.SequenceFileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.SequenceFileOutputFormat;
import org.junit.Test;

public class SelectionReducerTest {

  @Test
  public void limitCountsAcrossKeys() throws Exception {
    final Configuration conf = new Configuration();
    final FileSystem fs = FileSystem.getLocal(conf);
    final File dir = Files.createTempDirectory("selection").toFile();
    final Path in = new Path(dir.getPath(), "in");
    final SequenceFile.Writer writer =
        SequenceFile.createWriter(fs, conf, in, DoubleWritable.class, Text.class);
    // The duplicate 1 shows that the limit counts both records, not one per key.
    final double[] keys = { 3, 1, 2, 1 };
    for (int i = 0; i < keys.length; i++) {
      writer.append(new DoubleWritable(keys[i]), new Text("v" + i));
    }
    writer.close();

    final Job job = new Job(conf);
    job.setReducerClass(SelectionReducer.class);
    // Three parents out of four records, so only the 3 is dropped.
    SelectionReducer.setParents(job, 3);
    job.setInputFormatClass(SequenceFileInputFormat.class);
    job.setOutputFormatClass(SequenceFileOutputFormat.class);
    job.setOutputKeyClass(DoubleWritable.class);
    // Text values show that selection works with a value type other than ObjectWritable.
    job.setOutputValueClass(Text.class);
    FileInputFormat.addInputPath(job, in);
    final Path out = new Path(dir.getPath(), "out");
    FileOutputFormat.setOutputPath(job, out);
    // The result of waitForCompletion is not checked; a failed job shows up as missing output when
    // the file is read.
    job.waitForCompletion(true);

    final SequenceFile.Reader reader =
        new SequenceFile.Reader(fs, new Path(out, "part-r-00000"), conf);
    final DoubleWritable key = new DoubleWritable();
    final Text value = new Text();
    final StringBuilder selected = new StringBuilder();
    while (reader.next(key, value)) {
      // Only keys are collected, so the order of values among equal keys is not asserted.
      selected.append(key.get()).append(' ');
    }
    reader.close();
    assertEquals("1.0 1.0 2.0 ", selected.toString());
  }
}
