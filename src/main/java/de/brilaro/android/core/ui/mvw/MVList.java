package de.brilaro.android.core.ui.mvw;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import de.brilaro.android.core.ui.mvw.modlay.MLList;
import de.brilaro.android.core.ui.mvw.modstate.ModularChildrenStateHandler;
import de.brilaro.core.lang.RefBoolean;
import de.brilaro.core.lang.RefInt;

import java.util.ArrayList;

/**
 * A ModularViewGroup placing the views of an adapter with an MLList. It is as big as all its
 * children together; the visible part is given by {@link #setViewRect(int, int, int, int, int)}
 * (e.g. by a scroll view) or else is the whole view. The list layouts add a child with a higher
 * position at index 0, so the child order is the reverse of the positions.
 */
public abstract class MVList extends ViewGroup implements ModularViewGroup {
	private final MLList mLayout;
	private Adapter mAdapter;
	// Detached children and measured views, kept for recycling
	private final ArrayList<View> mScrap = new ArrayList<View>();
	private final ArrayList<ModularChildrenStateHandler> mHandlers = new ArrayList<ModularChildrenStateHandler>();
	private boolean mViewRectSet = false;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mLayout.clear();
			requestLayout();
		}
	};

	public MVList(Context context) {
		super(context);
		mLayout = createLayout();
	}

	protected abstract MLList createLayout();

	// --- PUBLIC -------------------------------------------------------------------

	public MLList getLayoutCurrent() {
		return mLayout;
	}

	public void setGravity(int gravity) {
		mLayout.setGravity(gravity);
	}

	public void setPaddingBetweenChildren(int padding) {
		mLayout.setPaddingInner(padding);
		mLayout.clear();
		requestLayout();
	}

	public void addChildrenStateHandler(ModularChildrenStateHandler handler) {
		mHandlers.add(handler);
	}

	/**
	 * Sets the visible rectangle in the coordinates of this view.
	 */
	public void setViewRect(int l, int t, int r, int b, int z) {
		mViewRectSet = true;
		mLayout.setViewRect(l, t, r, b, z);
	}

	public void setAdapter(Adapter adapter) {
		if(mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if(adapter != null)
			adapter.registerDataSetObserver(mObserver);
		removeAllViewsInLayout();
		mScrap.clear();
		mLayout.clear();
		for(ModularChildrenStateHandler handler : mHandlers)
			handler.clear();
		requestLayout();
		invalidate();
	}

	// --- ModularViewGroup

	@Override
	public ViewGroup getViewGroup() {
		return this;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public int getItemCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	public void removeAllChildren() {
		for(int i = 0; i < getChildCount(); i++)
			mScrap.add(getChildAt(i));
		detachAllViewsFromParent();
	}

	@Override
	public void removeChild(View child) {
		detachViewFromParent(child);
		mScrap.add(child);
	}

	@Override
	public void onLayoutSizeChanged() {
		requestLayout();
	}

	@Override
	public void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
		super.attachViewToParent(child, index, params);
	}

	@Override
	public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
		return super.addViewInLayout(child, index, params, preventRequestLayout);
	}

	@Override
	public void cleanupLayoutState(View child) {
		super.cleanupLayoutState(child);
	}

	@Override
	public void restoreState(View child) {
		for(ModularChildrenStateHandler handler : mHandlers)
			handler.restoreState(child);
	}

	@Override
	public View obtainView(int position, RefBoolean recycled, boolean existingChildren) {
		int s = mScrap.size() - 1;
		if(existingChildren)
			for(int i = s; i >= 0; i--)
				if(mScrap.get(i).getId() == position)
					s = i;
		final View scrap = s < 0 ? null : mScrap.remove(s);
		final View view = mAdapter.getView(position, scrap, this);
		if(scrap != null && scrap != view)
			removeDetachedView(scrap, false);
		recycled.set(scrap != null && scrap == view);
		return view;
	}

	@Override
	public void obtainViewSize(int position, RefInt width, RefInt height) {
		final View view = obtainView(position, new RefBoolean(), false);
		mLayout.childMeasure(view, mLayout.getLayoutParams(view));
		width.set(view.getMeasuredWidth());
		height.set(view.getMeasuredHeight());
		mScrap.add(view);
	}

	@Override
	public View getFirstChild() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	@Override
	public View getLastChild() {
		return getChildCount() == 0 ? null : getChildAt(0);
	}

	@Override
	public View getViewByPosition(int position) {
		for(int i = 0; i < getChildCount(); i++)
			if(getChildAt(i).getId() == position)
				return getChildAt(i);
		return null;
	}

	// --- PROTECTED ----------------------------------------------------------------

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mLayout.measure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(resolveSize(mLayout.getContentWidth(), widthMeasureSpec), resolveSize(mLayout
			.getContentHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(mViewRectSet)
			mLayout.layout();
		else
			mLayout.setViewRect(0, 0, r - l, b - t, 0);
	}
}
