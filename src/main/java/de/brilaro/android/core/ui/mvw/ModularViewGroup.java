package de.brilaro.android.core.ui.mvw;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import de.brilaro.core.lang.RefBoolean;
import de.brilaro.core.lang.RefInt;

/**
 * A view group whose children come from an adapter and are placed by a ModularLayout. A child's
 * id is the adapter position it shows. Children leaving the visible area are detached and
 * recycled.
 */
public interface ModularViewGroup {

	ViewGroup getViewGroup();

	int getItemCount();

	Adapter getAdapter();

	/**
	 * Detaches all children, keeping them for recycling.
	 */
	void removeAllChildren();

	/**
	 * Called by the layout when the size of its content changed.
	 */
	void onLayoutSizeChanged();

	void attachViewToParent(View child, int index, ViewGroup.LayoutParams params);

	boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout);

	void cleanupLayoutState(View child);

	/**
	 * Lets every children state handler restore the state of the child's position.
	 */
	void restoreState(View child);

	boolean isLayoutRequested();

	/**
	 * Returns the view for the adapter position, recycling a detached child if there is one.
	 *
	 * @param recycled
	 *            set to true if the view is a recycled one
	 * @param existingChildren
	 *            if true a recycled view that showed the same position is preferred
	 */
	View obtainView(int position, RefBoolean recycled, boolean existingChildren);

	/**
	 * Measures the view of the adapter position without adding it.
	 */
	void obtainViewSize(int position, RefInt width, RefInt height);

	/**
	 * @return the child with the lowest position or null
	 */
	View getFirstChild();

	/**
	 * @return the child with the highest position or null
	 */
	View getLastChild();

	/**
	 * Detaches the child, keeping it for recycling.
	 */
	void removeChild(View child);

	/**
	 * @return the shown child of the adapter position or null
	 */
	View getViewByPosition(int position);
}
