package de.brilaro.android.core.ui.mvw.modlay;

import android.view.View;
import android.view.ViewGroup;

import de.brilaro.android.core.ui.mvw.ModularViewGroup;

/**
 * The base of the list layouts: children one after another with an inner padding between them.
 * The sizes of all children are cached on measure, so the size of the whole list is known while
 * only the visible children exist.
 */
public abstract class MLList extends MLBasic<MLListLayoutParams> {
	// The space for a child across the list direction (0 if unlimited)
	protected int mWidth, mHeight;
	// The size of all children together
	protected int mCachedWidth, mCachedHeight;
	// The padding between two children
	protected int mPaddingInner;

	public MLList(ModularViewGroup mvg) {
		super(mvg);
	}

	// --- PUBLIC -------------------------------------------------------------------

	/**
	 * Returns the list params of the child, replacing other params by list params.
	 */
	public MLListLayoutParams getLayoutParams(View child) {
		final ViewGroup.LayoutParams p = child.getLayoutParams();
		if(p instanceof MLListLayoutParams)
			return (MLListLayoutParams) p;
		final MLListLayoutParams lp;
		if(p == null)
			lp = new MLListLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		else if(p instanceof ViewGroup.MarginLayoutParams)
			lp = new MLListLayoutParams((ViewGroup.MarginLayoutParams) p);
		else
			lp = new MLListLayoutParams(p);
		child.setLayoutParams(lp);
		return lp;
	}

	/**
	 * Measures the list: takes the space for the children from the specs and caches the sizes of
	 * all children.
	 */
	public void measure(int widthMeasureSpec, int heightMeasureSpec) {
		mWidth = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED ? 0 : View.MeasureSpec
			.getSize(widthMeasureSpec) - mPaddingLeft - mPaddingRight;
		mHeight = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED ? 0 : View.MeasureSpec
			.getSize(heightMeasureSpec) - mPaddingTop - mPaddingBottom;
		cacheSizes(widthMeasureSpec, heightMeasureSpec);
	}

	public int getContentWidth() {
		return Math.max(0, mCachedWidth) + mPaddingLeft + mPaddingRight;
	}

	public int getContentHeight() {
		return Math.max(0, mCachedHeight) + mPaddingTop + mPaddingBottom;
	}

	public void setPaddingInner(int padding) {
		mPaddingInner = padding;
	}

	/**
	 * Tells the view group when laying out changed the size of the content.
	 */
	@Override
	public void layout() {
		// The space is taken again from the measured host, e.g. after a layout marked it invalid
		if(mVG.getMeasuredWidth() > 0) {
			mWidth = mVG.getMeasuredWidth() - mPaddingLeft - mPaddingRight;
			mHeight = mVG.getMeasuredHeight() - mPaddingTop - mPaddingBottom;
		}
		final int w = mCachedWidth, h = mCachedHeight;
		super.layout();
		if(w != mCachedWidth || h != mCachedHeight)
			mMVG.onLayoutSizeChanged();
	}

	/**
	 * Forgets the cached sizes, e.g. for a new adapter.
	 */
	public void clear() {
		mCachedWidth = 0;
		mCachedHeight = 0;
	}

	public abstract void childMeasure(View child, MLListLayoutParams lp);

	/**
	 * @return the offset of the item from the start of the list
	 */
	public abstract int getSpecificItemLeft(int item);

	// --- PROTECTED ----------------------------------------------------------------

	protected abstract void cacheSizes(int widthMeasureSpec, int heightMeasureSpec);

	protected void onChildSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight) {
	}
}
