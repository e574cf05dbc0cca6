/*
 * Margin layout params for the children of a ModularViewGroup; each constructor only hands its
 * size or source params to MarginLayoutParams.
 */
package de.brilaro.android.core.ui.mvw;

import android.view.ViewGroup;

/**
 * Layout params of the children of a ModularViewGroup.
 */
public class ModularLayoutParams extends ViewGroup.MarginLayoutParams {

	public ModularLayoutParams(int width, int height) {
		super(width, height);
	}

	public ModularLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}

	public ModularLayoutParams(ViewGroup.MarginLayoutParams source) {
		super(source);
	}
}
