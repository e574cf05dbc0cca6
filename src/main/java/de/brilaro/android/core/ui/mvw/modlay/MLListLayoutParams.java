package de.brilaro.android.core.ui.mvw.modlay;

import android.view.ViewGroup;

import de.brilaro.android.core.ui.mvw.ModularLayoutParams;

public class MLListLayoutParams extends ModularLayoutParams {
	// True once the view was added to the host view group, so a recycled view is attached again
	public boolean viewAdded = false;

	public MLListLayoutParams(int width, int height) {
		super(width, height);
	}

	public MLListLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}

	public MLListLayoutParams(ViewGroup.MarginLayoutParams source) {
		super(source);
	}
}
