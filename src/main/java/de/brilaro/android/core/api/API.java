package de.brilaro.android.core.api;

import android.os.Build;

/**
 * The API level of the running platform.
 */
public final class API {

	private API() {
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * @return true on Gingerbread (API 9) or later
	 */
	public static boolean isGingerbread() {
		return getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * @return true on Honeycomb (API 11) or later
	 */
	public static boolean isHoneycomb() {
		return getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB;
	}
}
