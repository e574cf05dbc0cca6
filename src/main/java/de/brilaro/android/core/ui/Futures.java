package de.brilaro.android.core.ui;

/**
 * Types for showing a running future to the user and hearing about its outcome (see the future
 * handler module of an activity).
 */
public class Futures {

    /**
     * How a running future is shown: the message to display while it runs, and whether the user
     * may cancel it.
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
     * Hears the outcome of a handled future. Both methods do nothing here; override the ones you
     * need.
     */
    public static class TaskCallback<T> {

        /**
         * The future completed with result.
         */
        public void onSuccess(T result) throws Exception {
        }

        /**
         * The future failed or was cancelled.
         */
        public void onFailure(Throwable throwable) {
        }
    }
}
