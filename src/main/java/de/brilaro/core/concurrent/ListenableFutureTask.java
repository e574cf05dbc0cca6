/*
 * Wraps a Callable in a FutureTask that holds its callbacks in one locked list. done() hands each
 * of them the outcome once, and addCallback notifies at once a callback that arrives after
 * completion. Progress from a bound ProgressCallable goes only to the callbacks that take
 * progress. All callback calls are queued on the single future thread.
 */
package de.brilaro.core.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/**
 * The future of every task the listening executors run. Callbacks, progress included, are run one
 * after another on {@link MoreExecutors#futureThreadExecutor()}, so they never block the task's
 * thread and arrive in order.
 */
public class ListenableFutureTask<Progress, Result> extends FutureTask<Result>
        implements ListenableProgressFuture<Progress, Result> {

    /**
     * Holds plain and progress callbacks together; it also serves as the lock for every read and
     * change.
     */
    private final List<FutureCallback<? super Result>> mCallbacks = new ArrayList<>();
    private final boolean mHasProgress;

    /**
     * A ProgressCallable is bound to this task here, so its progress reaches this task's callbacks.
     */
    @SuppressWarnings("unchecked")
    public ListenableFutureTask(Callable<Result> callable) {
        super(callable);
        // Fixed at construction, since only a ProgressCallable can publish progress through this
        // task.
        mHasProgress = callable instanceof ProgressCallable;
        if (mHasProgress) {
            ((ProgressCallable<Progress, Result>) callable).init(this);
        }
    }

    /**
     * True when the task is a {@link ProgressCallable}.
     */
    public boolean hasProgress() {
        return mHasProgress;
    }

    @Override
    public void addCallback(FutureCallback<? super Result> callback) {
        synchronized (mCallbacks) {
            // FutureTask marks itself done before it calls done(), which also takes this lock. So
            // a callback added while not done is picked up by done(), and any later one is
            // notified here, each exactly once.
            if (!isDone()) {
                mCallbacks.add(callback);
                return;
            }
        }
        notifyDone(callback);
    }

    @Override
    public void addCallback(FutureProgressCallback<? super Progress, ? super Result> callback) {
        // Stored in the same list, so a progress callback also gets the outcome.
        addCallback((FutureCallback<? super Result>) callback);
    }

    @SuppressWarnings("unchecked")
    void publishProgress(final Progress progress) {
        final List<FutureCallback<? super Result>> callbacks;
        synchronized (mCallbacks) {
            // A snapshot, so callbacks run without the lock and a callback added meanwhile does
            // not disturb the loop.
            callbacks = new ArrayList<>(mCallbacks);
        }
        Executor executor = MoreExecutors.futureThreadExecutor();
        for (final FutureCallback<? super Result> callback : callbacks) {
            // Plain callbacks in the list are skipped for progress.
            if (callback instanceof FutureProgressCallback) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ((FutureProgressCallback<? super Progress, ?>) callback).onProgressUpdate(progress);
                    }
                });
            }
        }
    }

    @Override
    protected void done() {
        final List<FutureCallback<? super Result>> callbacks;
        synchronized (mCallbacks) {
            callbacks = new ArrayList<>(mCallbacks);
            // Cleared so that later progress has no one left to reach and the list holds no
            // callback after completion.
            mCallbacks.clear();
        }
        for (FutureCallback<? super Result> callback : callbacks) {
            notifyDone(callback);
        }
    }

    private void notifyDone(final FutureCallback<? super Result> callback) {
        MoreExecutors.futureThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Result result;
                try {
                    // The task is done before this runs, so get() returns at once.
                    result = get();
                } catch (CancellationException e) {
                    callback.onFailure(e);
                    return;
                } catch (ExecutionException e) {
                    // Unwrapped, so callbacks see the exception the Callable threw.
                    callback.onFailure(e.getCause());
                    return;
                } catch (InterruptedException e) {
                    // get() of a done task does not wait, so this is not expected
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(result);
            }
        });
    }
}
