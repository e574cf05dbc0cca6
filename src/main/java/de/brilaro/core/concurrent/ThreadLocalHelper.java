/*
 * Removes a thread's ThreadLocal values so that a pooled thread does not carry them into the next
 * task; GCD's delegate callables call cleanThreadLocals in their finally blocks. The static
 * initializer picks one strategy once: a reflective call of ThreadLocal's initializeValues on
 * Android, or a reflective walk of the thread's ThreadLocalMap on other platforms. If setup
 * throws, a no-op cleaner is used that only logs a warning on each call.
 */
package de.brilaro.core.concurrent;

import de.brilaro.core.app.Environment;

import java.lang.ref.Reference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ThreadLocalHelper
{

	private static final ThreadLocalCleaner sCleaner;

	static
	{
		ThreadLocalCleaner c;
		try
		{
			boolean isAndroid = Environment.getInstance().getPlatform()
					.getType() == Environment.PlatformType.ANDROID;
			if (isAndroid)
			{
				c = new Android4Cleaner();
			}
			else
			{
				c = new JavaSE8Cleaner();
			}
		} catch (Exception e)
		{
			// Any reflection failure, such as a missing method or field, lands here, so class
			// loading never fails.
			Logger log = LoggerFactory
					.getLogger(ThreadLocalCleaner.class);
			log.warn("failed to setup ThreadLocalCleaner - falling back to No-Op");
			c = new NoOpCleaner();
		}
		sCleaner = c;
	}

	interface ThreadLocalCleaner
	{
		void cleanLocals(Thread t) throws Exception;
	}

	private static class Android4Cleaner implements ThreadLocalCleaner
	{
		private final Method mMethodThreadLocalInitializeValues;
		/**
		 * Serves only as the receiver instance for the reflective initializeValues call.
		 */
		private final ThreadLocal<?> mHostage;

		Android4Cleaner() throws NoSuchMethodException
		{
			mMethodThreadLocalInitializeValues = ThreadLocal.class
					.getDeclaredMethod("initializeValues", Thread.class);
			mMethodThreadLocalInitializeValues.setAccessible(true);
			mHostage = new ThreadLocal<Object>();
		}

		@Override
		public void cleanLocals(Thread t) throws Exception
		{
			mMethodThreadLocalInitializeValues.invoke(mHostage, t);
		}
	}

	private static class JavaSE8Cleaner implements ThreadLocalCleaner
	{
		private final Field mFieldThreadLocals;
		private final Field mFieldThreadLocalsTable;
		private final Field mFieldReferent;

		JavaSE8Cleaner() throws NoSuchFieldException, ClassNotFoundException
		{
			mFieldThreadLocals = Thread.class
					.getDeclaredField("threadLocals");
			mFieldThreadLocals.setAccessible(true);

			Class<?> tlmClass = Class
					.forName("java.lang.ThreadLocal$ThreadLocalMap");
			mFieldThreadLocalsTable = tlmClass.getDeclaredField("table");
			mFieldThreadLocalsTable.setAccessible(true);

			mFieldReferent = Reference.class.getDeclaredField("referent");
			mFieldReferent.setAccessible(true);
		}

		@Override
		public void cleanLocals(Thread t) throws Exception
		{
			// Dead or null threads are skipped.
			if (t == null || !t.isAlive())
			{
				return;
			}

			Object threadLocalsObject = mFieldThreadLocals.get(t);
			// a thread that never used a ThreadLocal has no map
			if (threadLocalsObject == null)
			{
				return;
			}
			Object liveTable = mFieldThreadLocalsTable
					.get(threadLocalsObject);
			int len = Array.getLength(liveTable);
			// iterate over a copy, as remove() may move entries within the live table
			Object threadLocalsTable = new Object[len];
			System.arraycopy(liveTable, 0, threadLocalsTable, 0, len);

			for (int i = 0; i < len; ++i)
			{
				Object entry = Array.get(threadLocalsTable, i);
				if (entry != null)
				{
					// Each table entry is a Reference whose referent is the ThreadLocal key, read
					// here through reflection.
					ThreadLocal<?> threadLocal = (ThreadLocal<?>) mFieldReferent
							.get(entry);
					// stale entries hold an already collected ThreadLocal
					if (threadLocal != null)
					{
						// ThreadLocal.remove() clears the value for the calling thread, which is
						// the thread passed in by GCD's callers.
						threadLocal.remove();
					}
				}
			}
		}
	}

	private static class NoOpCleaner implements ThreadLocalCleaner
	{
		@Override
		public void cleanLocals(Thread t)
		{
			Logger log = LoggerFactory.getLogger(this.getClass());
			log.warn("NoOp Thread local cleaner");
		}
	}

	/**
	 * Errors are logged and swallowed; an exception thrown here would replace the result or
	 * exception of the task's call() inside GCD's finally block.
	 */
	static void cleanThreadLocals(Thread t)
	{
		try
		{
			sCleaner.cleanLocals(t);
		} catch (Exception e)
		{
			Logger log = LoggerFactory
					.getLogger(ThreadLocalHelper.class);
			log.warn("failed to clean ThreadLocals of " + t, e);
		}
	}
}
