package de.brilaro.android.core.ui.lifecycle;

import android.app.Activity;

/**
 * Applies a collected action bar configuration to an activity.
 */
public interface ActionbarConfigurator {

	void applyConfiguration(Activity activity);
}
