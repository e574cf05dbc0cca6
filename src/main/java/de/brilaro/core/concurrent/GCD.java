package de.brilaro.core.concurrent;

import de.brilaro.core.collections.WeakLinkedList;

import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide pool shared by all callers. Each thread carries a task's name only while running
 * it.
 */
public class GCD {
    private final static ListeningExecutorService sGCDExecutor;
    private final static int CORE_POOL_SIZE = 2;
    private static final String THREAD_IDLE_NAME = "GCD_IDLE";
    private static final WeakLinkedList<Thread> sThreads = new WeakLinkedList<>();

    static {
        ThreadFactory backgroundPriorityThreadFactory = new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                // Idle threads share this name. The delegates rename a thread per task and set it
                // back afterwards.
                thread.setName(THREAD_IDLE_NAME);
                return thread;
            }
        };

        // The SynchronousQueue holds no tasks, so any submission finding no idle thread starts a
        // new one. Tasks never wait behind slow ones, but the thread count has no upper bound.
        // Threads beyond the two core threads end after 120 seconds idle.
        sGCDExecutor = MoreExecutors.listeningDecorator(new ThreadPoolExecutor(
                CORE_POOL_SIZE, // core pool size
                Integer.MAX_VALUE, // unlimited maximum pool size
                120L, TimeUnit.SECONDS, // keep alive for 2min
                // use a blocking queue which does not offer any capacity
                new SynchronousQueue<Runnable>(),
                backgroundPriorityThreadFactory
        ));
    }

    /**
     * Submitting a progressible task. The ProgressCallable allows the communication of intermediate state to outside (as a return to lets say the UI). This Method will return a ListenableProgressFuture which can then be used for something like {@link FutureManager}
     *
     * @param name     name of callable is the name of the Thread which executes it
     * @param callable the callable with the input data and the task
     * @param <Result> the Type of the Result Object
     * @param <Progress> the Type of the Progress Object
     * @return a future chain for handling things like success, error, progress
     */
    public static <Progress, Result> ListenableProgressFuture<Progress, Result> submit(String name, ProgressCallable<Progress, Result> callable) {
        return sGCDExecutor.submit(new DelegateProgressCallable(name, callable));
    }


    /**
     * Submitting a Callable. This Method will return a ListenableFuture which can then be used for something like {@link FutureManager}
     *
     * @param name     name of callable is the name of the Thread which executes it
     * @param callable the callable with the input data and the task
     * @param <Result> the Type of the Result Object
     * @return a future chain for handling things like success, error, progress
     */
    public static <Result> ListenableFuture<Result> submit(String name, Callable<Result> callable) {
        return sGCDExecutor.submit(new DelegateCallable<Result>(name, callable));
    }

    /**
     * The executors are static and final, so after this call they accept no new tasks for the rest
     * of the process.
     */
    public static void shutdown() {

        sGCDExecutor.shutdown();
        MoreExecutors.futureThreadExecutor().shutdown();
    }

    public static class DelegateCallable<Result> implements Callable<Result> {
        private String name;
        private Callable<Result> delegate;

        public DelegateCallable(String name, Callable<Result> delegate) {
            this.name = name;
            this.delegate = delegate;
        }

        @Override
        public Result call() throws Exception {

            // The name applies only while the task runs. It is set back in finally, even when
            // call() throws.
            Thread.currentThread().setName(name);

            try {
                return delegate.call();
            } finally {
                // Pooled threads are reused, so thread-locals set by this task would otherwise
                // leak into the next one. The cleaner must run on this same thread, which is what
                // Thread.currentThread() ensures.
                ThreadLocalHelper.cleanThreadLocals(Thread.currentThread());
                Thread.currentThread().setName(THREAD_IDLE_NAME);
            }
        }
    }

    public static class DelegateProgressCallable<Progress, Result> extends ProgressCallable<Progress, Result> {

        private ProgressCallable<Progress, Result> delegate;
        private String name;

        public DelegateProgressCallable(String name, ProgressCallable<Progress, Result> delegate) {
            this.delegate = delegate;
            this.name = name;
        }

        @Override
        void init(ListenableFutureTask<Progress, Result> task) {
            // Forwarded so the wrapped callable reports progress to the same task the future
            // listens on.
            delegate.init(task);
        }

        @Override
        public Result call() throws Exception {
            Thread.currentThread().setName(name);

            try {
                return delegate.call();
            } finally {
                ThreadLocalHelper.cleanThreadLocals(Thread.currentThread());
                Thread.currentThread().setName(THREAD_IDLE_NAME);
            }
        }
    }
}
