package de.brilaro.android.core.modules.activity;

import de.brilaro.android.core.app.IActivityModule;
import de.brilaro.android.core.ui.Futures;
import de.brilaro.core.concurrent.ListenableFuture;

/**
 * An activity module that shows running futures to the user (message, progress, cancel) and
 * reports their outcome on the UI thread. MOD_ID_FUTUREHANDLER is the interface's fully qualified
 * name.
 */
public interface IModFutureHandler extends IActivityModule {

    public static final String MOD_ID_FUTUREHANDLER = "de.brilaro.android.core.modules.activity.IModFutureHandler";

    /**
     * @param cancelTask   run when the future failed and the user gives up, may be null
     * @param tryAgainTask run when the future failed and the user tries again, may be null
     */
    public <R> Futures.Task<R> handleFuture(ListenableFuture<R> future, Futures.ViewOptions options,
            Runnable cancelTask, Runnable tryAgainTask);
}
