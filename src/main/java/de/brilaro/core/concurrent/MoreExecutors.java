package de.brilaro.core.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class MoreExecutors {

    private static final ExecutorService sFutureThreadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "FutureThread");
            // never keeps the process alive
            thread.setDaemon(true);
            return thread;
        }
    });

    private MoreExecutors() {
    }

    /**
     * The one process-wide thread on which future callbacks run (see {@link ListenableFutureTask}).
     * Once shut down, callbacks of futures that finish later are rejected.
     */
    public static ExecutorService futureThreadExecutor() {
        return sFutureThreadExecutor;
    }

    /**
     * Wraps an executor so its tasks hand out listenable futures. Tasks run on the given executor;
     * the wrapper keeps no state, so wrapping the same executor for every call is fine.
     */
    public static ListeningExecutorService listeningDecorator(final ExecutorService executor) {
        return new ListeningExecutorService() {
            @Override
            public <Result> ListenableFuture<Result> submit(Callable<Result> callable) {
                ListenableFutureTask<Object, Result> task = new ListenableFutureTask<>(callable);
                executor.execute(task);
                return task;
            }

            @Override
            public <Progress, Result> ListenableProgressFuture<Progress, Result> submit(ProgressCallable<Progress, Result> callable) {
                ListenableFutureTask<Progress, Result> task = new ListenableFutureTask<>(callable);
                executor.execute(task);
                return task;
            }

            @Override
            public void shutdown() {
                executor.shutdown();
            }
        };
    }
}
