package de.brilaro.android.core.ui.lifecycle;

import android.content.Context;
import android.view.animation.Animation;

/**
 * Implemented by views that bring their own animations for a state switch instead of the default
 * slides. Returning null means the view appears or is removed without animation.
 */
public interface CustomSwitchingAnimation {

	/**
	 * @param reverse true when the switch goes backward
	 */
	Animation getAppearAnimation(Context context, boolean reverse);

	/**
	 * @param reverse true when the switch goes backward
	 */
	Animation getDisappearAnimation(Context context, boolean reverse);
}
