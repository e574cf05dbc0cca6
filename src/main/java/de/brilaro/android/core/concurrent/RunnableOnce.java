package de.brilaro.android.core.concurrent;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A runnable whose work ({@link #runOnce()}) is done on the first {@link #run()} only; further
 * calls, from any thread, do nothing.
 */
public abstract class RunnableOnce implements Runnable {

	private final AtomicBoolean mHasRun = new AtomicBoolean(false);

	@Override
	public final void run() {
		if (mHasRun.compareAndSet(false, true)) {
			runOnce();
		}
	}

	protected abstract void runOnce();
}
