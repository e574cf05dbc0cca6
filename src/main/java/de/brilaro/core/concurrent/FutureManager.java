/*
 * Lets callers attach listeners to a future and receive its outcome through a
 * FutureManagerCallback. prepare yields a FutureEnvironmentBuilder, which is configured through
 * chained setters and then attach is called. A plain Future that is not listenable gets wrapped in
 * a GCD task that blocks on get(), so its outcome can still be observed. Failures first pass
 * through an optional interceptor, which decides whether the callback receives onErrorIntercepted
 * or onFailure. The onAttached notice and each progress value are posted to the default handler.
 * backtrace() must be called before attach, because attach reads it when registering callbacks.
 */
package de.brilaro.core.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface FutureManager {

    /**
     * Receiver of a future's outcome; every call made by the builder is guarded by a null check,
     * so a builder may run without one.
     */
    public interface FutureManagerCallback<V> {
        public void onCancelled(V result);

        public void onFailure(Throwable t);

        public void onSuccess(V result);

        public void onProgress(Object progress);

        public void onErrorIntercepted(Throwable throwable);

        public void onAttached(FutureEnvironmentBuilder<V> builder);
    }

    /**
     * The interceptor sees the failed future before the callback does; its boolean decides which
     * callback method reports the error.
     */
    public static interface FailedFutureInterceptor {

        /**
         * Returns true if the exception was handled.
         * 
         * @param future
         *            the failed future.
         * @param t
         *            the cause we got as an exception.
         * @return true if the exception was handled
         */
        public boolean intercept(ListenableFuture<?> future, Throwable t);
    }

    /**
     * Keeps per-future settings until attach turns them into registered callbacks; a builder holds
     * exactly one future, fixed in the constructor.
     */
    public class FutureEnvironmentBuilder<Result> {
        private final ListenableFuture<Result> future;
        private Runnable futureFailedCancelTask;
        private Runnable futureFailedTryAgainTask;
        private boolean cancelable;
        private Object messageObject;
        private FutureManager.FutureManagerCallback<Result> managerCallback;
        private boolean hasProgress;
        private int progressDelay;
        private CalledHereCallback backtrace;
        private FailedFutureInterceptor interceptor;

        /**
         * The progress delay defaults to 300. The order of the instanceof checks matters: a
         * ListenableFutureTask reports its own progress support, while any other
         * ListenableProgressFuture is assumed to have progress.
         */
        protected FutureEnvironmentBuilder(Future<Result> future, FutureManager.FutureManagerCallback<Result> managerCallback) {
            this.managerCallback = managerCallback;
            this.progressDelay = 300;
            if (future == null) {
                throw new IllegalArgumentException();
            } else {
                // For example, a ListenableFutureTask whose hasProgress() is false is still stored
                // as is, but attach registers no progress listener for it.
                if (future instanceof ListenableFutureTask) {
                    final ListenableFutureTask futureTask = (ListenableFutureTask) future;
                    hasProgress = futureTask.hasProgress();
                    this.future = futureTask;
                } else if (future instanceof ListenableProgressFuture) {
                    hasProgress = true;
                    this.future = (ListenableFuture<Result>) future;
                } else if (future instanceof ListenableFuture) {
                    hasProgress = false;
                    this.future = (ListenableFuture<Result>) future;
                } else {
                    hasProgress = false;
                    // The wrapper takes up a GCD pool thread, named "wrapFuture", while it blocks
                    // on the original future's get(). It completes or fails as that get() does.
                    this.future = GCD.submit("wrapFuture", new Callable<Result>() {
                        @Override
                        public Result call() throws Exception {
                            return future.get();
                        }
                    });
                }
            }
        }

        public Runnable getFutureFailedCancelTask() {
            return futureFailedCancelTask;
        }

        public FutureEnvironmentBuilder<Result> setFutureFailedCancelTask(Runnable futureFailedCancelTask) {
            this.futureFailedCancelTask = futureFailedCancelTask;
            return this;
        }

        public Runnable getFutureFailedTryAgainTask() {
            return futureFailedTryAgainTask;
        }

        public FutureEnvironmentBuilder<Result> setFutureFailedTryAgainTask(Runnable futureFailedTryAgainTask) {
            this.futureFailedTryAgainTask = futureFailedTryAgainTask;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public FutureEnvironmentBuilder<Result> setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ListenableFuture<Result> getFuture() {
            return future;
        }

        public boolean hasProgress() {
            return hasProgress;
        }

        public FutureEnvironmentBuilder<Result> backtrace() {
            // The callback is created at the moment backtrace() is called. Later, in attach, its
            // presence both registers it on the future and makes onFailed print the stack trace.
            this.backtrace = new CalledHereCallback("", false, true);
            return this;
        }

        public FutureEnvironmentBuilder<Result> setMessageObject(Object messageObject) {
            this.messageObject = messageObject;
            return this;
        }

        public FutureEnvironmentBuilder<Result> setProgressDelay(int progressDelay) {
            this.progressDelay = progressDelay;
            return this;
        }

        public int getProgressDelay() {
            return progressDelay;
        }

        public Object getMessageObject() {
            return messageObject;
        }

        public FutureEnvironmentBuilder<Result> setThrowableInterceptor(FailedFutureInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        /**
         * Returns the same future the builder holds, now with listeners registered. onAttached
         * goes through the default handler rather than running inside this call.
         */
        public ListenableFuture<Result> attach() {
            HandlerFactory.getInstance().getDefaultHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (managerCallback != null) {
                        managerCallback.onAttached(FutureEnvironmentBuilder.this);
                    }
                }
            });

            if (backtrace != null) {
                future.addCallback(backtrace);
            }

            future.addCallback(new PostFutureCallback<Result>() {
                @Override
                protected void onFailed(Throwable t) {
                    if (backtrace != null) {
                        t.printStackTrace();
                    }
                    if (interceptor != null) {
                        // A true result means the interceptor handled the error, so the callback
                        // gets onErrorIntercepted(t). A false result gives onFailure(t), the same
                        // as having no interceptor.
                        if (interceptor.intercept(future, t)) {
                            if (managerCallback != null) {
                                managerCallback.onErrorIntercepted(t);
                            }
                        } else {
                            if (managerCallback != null) {
                                managerCallback.onFailure(t);
                            }
                        }
                    } else {
                        if (managerCallback != null) {
                            managerCallback.onFailure(t);
                        }
                    }
                }

                @Override
                protected void onCancelled(Result result) {
                    if (managerCallback != null) {
                        managerCallback.onCancelled(result);
                    }
                }

                @Override
                protected void onCompleted(Result result) {
                    if (managerCallback != null) {
                        managerCallback.onSuccess(result);
                    }
                }
            });

            // hasProgress is true only when the constructor saw a progress-capable future, which
            // is what the cast below relies on.
            if (hasProgress) {
                final ListenableProgressFuture lpf = (ListenableProgressFuture) future;
                // This listener only forwards progress, since success and failure are already
                // reported by the callback above. Each value is posted separately to the default
                // handler.
                lpf.addCallback(new FutureProgressCallback<Object, Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        //do nothing
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        //do nothing
                    }

                    @Override
                    public void onProgressUpdate(final Object value) {
                        HandlerFactory.getInstance().getDefaultHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (managerCallback != null) {
                                    managerCallback.onProgress(value);
                                }
                            }
                        });
                    }
                });
            }
            return future;
        }
    }

    /**
     * Creates the builder for the given future; nothing is registered on the future until attach
     * is called.
     */
    public <V> FutureEnvironmentBuilder<V> prepare(Future<V> future);

}
