package de.brilaro.core.concurrent;

/**
 * A {@link FutureCallback} that is also told every progress a {@link ProgressCallable} publishes,
 * in the order published and before the outcome.
 */
public interface FutureProgressCallback<Progress, Result> extends FutureCallback<Result> {

    public void onProgressUpdate(Progress progress);
}
