package de.brilaro.core.concurrent;

import java.util.concurrent.Callable;

/**
 * Runs tasks and hands out futures that can be listened to. Made by
 * {@link MoreExecutors#listeningDecorator(java.util.concurrent.ExecutorService)}.
 */
public interface ListeningExecutorService {

    public <Result> ListenableFuture<Result> submit(Callable<Result> callable);

    public <Progress, Result> ListenableProgressFuture<Progress, Result> submit(ProgressCallable<Progress, Result> callable);

    /**
     * Shuts the underlying executor down: queued tasks still run, new ones are rejected.
     */
    public void shutdown();
}
