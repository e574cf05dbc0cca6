package de.brilaro.android.core.ui;

/**
 * Types for showing a running future to the user (see IModFutureHandler).
 */
public class Futures {

    /**
     * How a running future is shown: the message while it runs, and whether the user may cancel it.
     */
    public static class ViewOptions {
        private final String mMessage;
        private final boolean mCancelable;

        public ViewOptions(String message, boolean cancelable) {
            mMessage = message;
            mCancelable = cancelable;
        }

        public String getMessage() {
            return mMessage;
        }

        public boolean isCancelable() {
            return mCancelable;
        }
    }

    /**
     * Told the outcome of a handled future on the UI thread. Does nothing unless overridden; an
     * exception from onSuccess is passed to onFailure.
     */
    public static class TaskCallback<T> {
        public void onSuccess(T result) throws Exception {
        }

        public void onFailure(Throwable throwable) {
        }
    }

    /**
     * A future taken over by a future handler.
     */
    public interface Task<T> {
        /**
         * @return this task
         */
        public Task<T> setTaskCallback(TaskCallback<T> callback);
    }
}
