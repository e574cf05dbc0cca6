package de.brilaro.android.core.ui.mvw.modstate;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a state (pressed, clicked, selected ...) of the children of a ModularViewGroup by item
 * position, so it survives the recycling of the child views.
 */
public interface ModularChildrenStateHandler {
	/**
	 * Applies the state kept for the child's item position (its id) to a newly laid out child.
	 */
	void restoreState(View child);

	void clear();

	boolean onTouchEvent(MotionEvent e);
}
