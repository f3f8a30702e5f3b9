/*
 * Measures how late a polling thread notices a flag set after a growing delay. Each round the main
 * thread starts a Polling3 and a Waiting thread, and all three meet at the barrier. Waiting then
 * sleeps time*time ms and sets waitingFinished; Polling3 checks that flag about every 300 ms and
 * then sets polling3Finished, which the main thread checks about every 100 ms. Each round's delay
 * and elapsed time go to the console and to a text file.
 */
package de.bratetro.hadooptimizer.examples.analysis;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Random;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

public class Polling {

	private Random random = new Random();
	/**
	 * There are three parties, the main thread and both workers; the barrier resets after each
	 * trip, so one instance serves every round.
	 */
	private CyclicBarrier barrier = new CyclicBarrier(3);

	/**
	 * volatile makes each write visible to the other threads without locking.
	 */
	private volatile boolean waitingFinished;
	private volatile boolean polling3Finished;

	private class Polling3 extends Thread {
		@Override
		public void run() {
			try {
				barrier.await();
				while (!waitingFinished) {
					// nextGaussian is standard normal, so after rounding most sleeps fall between
					// 299 and 301 ms.
					Thread.sleep(300 + Math.round(random.nextGaussian()));
				}
				polling3Finished = true;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (BrokenBarrierException e) {
				e.printStackTrace();
			}
		}
	}

	private class Waiting extends Thread {
		long sleep;

		public Waiting(long sleep) {
			super();
			this.sleep = sleep;
		}

		@Override
		public void run() {
			try {
				barrier.await();
				Thread.sleep(sleep);
				waitingFinished = true;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (BrokenBarrierException e) {
				e.printStackTrace();
			}
		}
	}

	public Polling() {
		super();
		try (PrintWriter out = new PrintWriter("/tmp/test.out")) {
			for (int time = 0; time < 10000; time++) {
				// Both flags are cleared before the new threads start, so values left true by the
				// previous round cannot end this one at once.
				waitingFinished = false;
				polling3Finished = false;
				new Polling3().start();
				// Round 3 waits 9 ms; the last round waits 9999*9999 = 99,980,001 ms, which still
				// fits in an int.
				new Waiting(time * time).start();
				barrier.await();
				// Timing starts only after the barrier releases all three threads.
				long start = System.currentTimeMillis();
				while (!polling3Finished) {
					Thread.sleep(100 + Math.round(random.nextGaussian()));
				}
				long now = System.currentTimeMillis();
				System.out.printf("Round %d took %dms.%n", time, now - start);
				out.print(time * time);
				out.print('\t');
				out.println(now - start);
				// Flushing after each row keeps finished rounds in the file if the run is stopped.
				out.flush();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (BrokenBarrierException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		new Polling();
	}

}
