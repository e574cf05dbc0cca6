/*
 * Checks that FutureManager relays a future's life to its callback: a builder pairs a future with
 * the callback, attach links them, and from then on progress, success, failure and cancellation
 * each arrive as one recorded string. Tasks submitted through GCD wait on a latch so that attach
 * runs before they can finish. idleUntil, shared from GCDTest, runs main looper work while waiting
 * for the expected number of recorded calls.
 */
package de.brilaro.core.concurrent;

import static de.brilaro.core.concurrent.GCDTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FutureManagerTest {

    /** Records every call as "method:argument". */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * One callback serves every attach in a test; it writes into a copy-on-write list since calls
     * may be added from other threads.
     */
    private final FutureManager.FutureManagerCallback<String> callback = new FutureManager.FutureManagerCallback<String>() {
        public void onCancelled(String result) {
            calls.add("cancelled:" + result);
        }

        public void onFailure(Throwable t) {
            calls.add("failure:" + t.getMessage());
        }

        public void onSuccess(String result) {
            calls.add("success:" + result);
        }

        public void onProgress(Object progress) {
            // Progress arrives as an Object and is cast back to FutureProgress; any other type
            // would throw ClassCastException.
            calls.add("progress:" + ((FutureProgress) progress).getProgress());
        }

        public void onErrorIntercepted(Throwable throwable) {
            calls.add("intercepted");
        }

        public void onAttached(FutureManager.FutureEnvironmentBuilder<String> builder) {
            calls.add("attached");
        }
    };

    private void attach(ListenableFuture<String> future) {
        // The builder is used once to attach and is not kept.
        new FutureManager.FutureEnvironmentBuilder<>(future, callback).attach();
    }

    @Test
    public void handsOnProgressAndCompletion() throws Exception {
        final CountDownLatch start = new CountDownLatch(1);
        ListenableProgressFuture<FutureProgress, String> future = GCD.submit("managed", new ProgressCallable<FutureProgress, String>() {
            @Override
            public String call() throws Exception {
                // Holds the task until attach has run, so neither progress nor the result can be
                // missed.
                start.await();
                FutureProgress progress = new FutureProgress();
                progress.setProgress(0.5f);
                publishProgress(progress);
                return "ok";
            }
        });
        attach(future);
        start.countDown();

        // Three calls are expected: attached, progress:0.5 and success:ok.
        idleUntil(() -> calls.size() == 3);
        assertTrue(calls.toString(), calls.contains("attached"));
        // Progress must be recorded before success.
        assertTrue(calls.toString(), calls.indexOf("progress:0.5") < calls.indexOf("success:ok"));
    }

    @Test
    public void handsOnFailureAndCancel() throws Exception {
        attach(GCD.submit("failing", new Callable<String>() {
            @Override
            public String call() throws Exception {
                throw new IllegalStateException("broken");
            }
        }));
        // Never counted down, so the blocked task can only end by cancellation.
        final CountDownLatch never = new CountDownLatch(1);
        ListenableFuture<String> blocked = GCD.submit("blocked", new Callable<String>() {
            @Override
            public String call() throws Exception {
                never.await();
                return "late";
            }
        });
        attach(blocked);
        // Cancelling the waiting task makes the callback report onCancelled with a null result.
        blocked.cancel(true);

        // Four calls: two attached, failure:broken and cancelled:null.
        idleUntil(() -> calls.size() == 4);
        assertTrue(calls.toString(), calls.contains("failure:broken"));
        assertTrue(calls.toString(), calls.contains("cancelled:null"));
        // Each attach reports exactly once.
        assertEquals(2, calls.stream().filter("attached"::equals).count());
    }
}
