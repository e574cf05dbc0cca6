package de.brilaro.core.concurrent;

import java.util.concurrent.Callable;

/**
 * A Callable that can report intermediate state while it runs. The executor binds it to its
 * future before it runs; progress published before that, or when run without an executor, is
 * dropped.
 */
public abstract class ProgressCallable<Progress, Result> implements Callable<Result> {

    private volatile ListenableFutureTask<Progress, Result> mTask;

    void init(ListenableFutureTask<Progress, Result> task) {
        mTask = task;
    }

    /**
     * Hands the progress to the future's progress callbacks. The object is passed on as is, so a
     * caller that reuses one object may see callbacks read a later value.
     */
    public void publishProgress(Progress progress) {
        ListenableFutureTask<Progress, Result> task = mTask;
        if (task != null) {
            task.publishProgress(progress);
        }
    }
}
