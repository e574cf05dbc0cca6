package de.brilaro.android.core.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues runnables until execute() runs them in the order they were added. After destroy() the
 * queue is dropped and later runnables are ignored. add may be called from any thread.
 */
public class DeferredCallHandler
{
    private List<Runnable> mCalls = new ArrayList<Runnable>();

    public synchronized void add(Runnable run)
    {
        if (mCalls != null)
        {
            mCalls.add(run);
        }
    }

    /**
     * Runs and removes the queued runnables; runnables added meanwhile wait for the next call.
     */
    public void execute()
    {
        List<Runnable> calls;
        synchronized (this)
        {
            if (mCalls == null || mCalls.isEmpty())
            {
                return;
            }
            calls = mCalls;
            mCalls = new ArrayList<Runnable>();
        }
        for (Runnable run : calls)
        {
            run.run();
        }
    }

    public synchronized void destroy()
    {
        mCalls = null;
    }
}
