package de.brilaro.core.concurrent;

import java.util.concurrent.CancellationException;

/**
 * A {@link FutureCallback} whose methods run on the UI thread, posted through the default handler
 * of {@link HandlerFactory}. A cancelled future reaches onCancelled (with a null result), any
 * other failure onFailed.
 */
public abstract class PostFutureCallback<V> implements FutureCallback<V> {

    @Override
    public final void onSuccess(final V result) {
        HandlerFactory.getInstance().getDefaultHandler().post(new Runnable() {
            @Override
            public void run() {
                onCompleted(result);
            }
        });
    }

    @Override
    public final void onFailure(final Throwable t) {
        HandlerFactory.getInstance().getDefaultHandler().post(new Runnable() {
            @Override
            public void run() {
                if (t instanceof CancellationException) {
                    onCancelled(null);
                } else {
                    onFailed(t);
                }
            }
        });
    }

    protected abstract void onCompleted(V result);

    protected abstract void onFailed(Throwable t);

    /**
     * Does nothing unless overridden.
     */
    protected void onCancelled(V result) {
    }
}
