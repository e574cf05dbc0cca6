package de.brilaro.core.concurrent;

import java.util.concurrent.Future;

/**
 * A Future that tells its callbacks about the outcome. A callback added after the future is done
 * is told at once.
 */
public interface ListenableFuture<V> extends Future<V> {

    public void addCallback(FutureCallback<? super V> callback);
}
