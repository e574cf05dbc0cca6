package de.brilaro.android.core.ui.mvw.modlay;

import android.view.View;

import de.brilaro.android.core.ui.mvw.ModularLayoutParams;

/**
 * Places the children of a ModularViewGroup inside the visible rectangle (content coordinates),
 * obtaining only the children that are visible.
 */
public interface ModularLayout<LayoutParams extends ModularLayoutParams> {

	interface OnAddViewListener {
		void onAddView(View child);
	}

	interface OnLayoutFilledListener {
		void onLayoutFilled();
	}

	/**
	 * Sets the visible rectangle and lays the children out for it.
	 */
	void setViewRect(int l, int t, int r, int b, float z);

	void layout();

	void setGravity(int gravity);

	void setOnAddViewListener(OnAddViewListener addViewListener);

	void setOnLayoutFilledListener(OnLayoutFilledListener layoutFilledListener);

	void setPadding(int left, int top, int right, int bottom);

	/**
	 * If true the children are IDataLazy and measured again only once they finished loading.
	 */
	void setLoadingChildrenLazy(boolean val);
}
