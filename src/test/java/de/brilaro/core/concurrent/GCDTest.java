/*
 * Tests GCD.submit with tasks that report progress, and provides idleUntil to other tests. The
 * first test holds its task on a latch until a callback is added, then checks that both published
 * progress values and the result reach the callback in order and that the task ran on a thread
 * named after the submit label. The second checks that an exception thrown by the task reaches a
 * PostFutureCallback's onFailed on the main looper thread, with the test idling that looper until
 * it arrives.
 */
package de.brilaro.core.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GCDTest {

    /** Runs the main looper's posted work until the condition holds (at most 5 s). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Deadline five seconds from now; the condition is tested before each round, so a
        // condition that already holds costs no wait.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs whatever is queued on the main looper, which the polling test thread would
            // otherwise not process.
            shadowOf(Looper.getMainLooper()).idle();
            // A short pause gives background threads time between rounds.
            Thread.sleep(5);
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void progressCallablePublishesProgressAndCompletes() throws Exception {
        final CountDownLatch start = new CountDownLatch(1);
        final AtomicReference<String> threadName = new AtomicReference<>();
        ListenableProgressFuture<Integer, String> future = GCD.submit("progressTask", new ProgressCallable<Integer, String>() {
            @Override
            public String call() throws Exception {
                // Waits until the callback is added, so early progress cannot be missed.
                start.await();
                // Records the worker's name to show that the thread carries the label given to
                // submit.
                threadName.set(Thread.currentThread().getName());
                publishProgress(1);
                publishProgress(2);
                return "done";
            }
        });
        final List<Object> seen = new CopyOnWriteArrayList<>();
        final CountDownLatch finished = new CountDownLatch(1);
        future.addCallback(new FutureProgressCallback<Integer, String>() {
            @Override
            public void onProgressUpdate(Integer progress) {
                seen.add(progress);
            }

            @Override
            public void onSuccess(String result) {
                seen.add(result);
                finished.countDown();
            }

            @Override
            public void onFailure(Throwable t) {
                finished.countDown();
            }
        });
        start.countDown();

        // finished counts down on success and on failure, so a failure ends the wait too but then
        // fails the list check.
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        // Progress 1, then 2, then the result, in that order.
        assertEquals(Arrays.asList(1, 2, "done"), seen);
        assertEquals("progressTask", threadName.get());
    }

    @Test
    public void failingTaskReachesOnFailedOnUiThread() throws Exception {
        final AtomicReference<Throwable> failure = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        GCD.submit("failingTask", new ProgressCallable<Void, String>() {
            @Override
            public String call() throws Exception {
                // Thrown before any progress, so only the failure path runs.
                throw new IOException("server gone");
            }
        }).addCallback(new PostFutureCallback<String>() {
            @Override
            protected void onCompleted(String result) {
                // Reaching onCompleted fails the test.
                fail("completed");
            }

            @Override
            protected void onFailed(Throwable t) {
                thread.set(Thread.currentThread());
                failure.set(t);
            }
        });

        // Idling the main looper lets the failure callback run.
        idleUntil(() -> failure.get() != null);
        assertEquals("server gone", failure.get().getMessage());
        // The callback must run on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }
}
