package de.brilaro.core.log;

import org.slf4j.LoggerFactory;

/**
 * Logging with the calling class as the logger name.
 */
public final class Log {

	private Log() {
	}

	public static void w(Class<?> cls, String msg) {
		LoggerFactory.getLogger(cls).warn(msg);
	}

	public static void e(Class<?> cls, Throwable t) {
		LoggerFactory.getLogger(cls).error(String.valueOf(t.getMessage()), t);
	}
}
