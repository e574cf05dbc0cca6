package de.brilaro.android.core.api;

import android.os.Build;

/**
 * Known faults of particular devices.
 */
public final class Devices {

	private Devices() {
	}

	public enum Bug {
		/**
		 * The device reports landscape and reverse landscape swapped. No affected model is known to
		 * this code base yet; models are named as "MANUFACTURER MODEL" (android.os.Build).
		 */
		INVERTED_DEVICEORIENTATION_LANDSCAPEMODE();

		private final String[] mModels;

		Bug(String... models) {
			mModels = models;
		}

		/**
		 * @return true if the running device is one of the affected models
		 */
		public boolean isAffected() {
			String device = Build.MANUFACTURER + " " + Build.MODEL;
			for (String model : mModels) {
				if (model.equalsIgnoreCase(device)) {
					return true;
				}
			}
			return false;
		}
	}
}
