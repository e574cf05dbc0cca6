package de.brilaro.core.concurrent;

/**
 * Told once about the outcome of a {@link ListenableFuture}. A cancelled future reports a
 * {@link java.util.concurrent.CancellationException} to onFailure. Unless a subclass says
 * otherwise (see {@link PostFutureCallback}), it runs on the thread of
 * {@link MoreExecutors#futureThreadExecutor()}.
 */
public interface FutureCallback<V> {

    public void onSuccess(V result);

    public void onFailure(Throwable t);
}
