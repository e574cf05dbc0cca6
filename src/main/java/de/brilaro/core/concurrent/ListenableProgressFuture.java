package de.brilaro.core.concurrent;

/**
 * A {@link ListenableFuture} of a {@link ProgressCallable}, whose progress callbacks also receive
 * the published progress.
 */
public interface ListenableProgressFuture<Progress, Result> extends ListenableFuture<Result> {

    public void addCallback(FutureProgressCallback<? super Progress, ? super Result> callback);
}
