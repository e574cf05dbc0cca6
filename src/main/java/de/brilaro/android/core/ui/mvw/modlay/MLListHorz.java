/*
 * Lays adapter items out left to right, creating views only for items that reach into the range
 * between mLeft and mRight. cacheSizes measures every item through obtainViewSize into mWidths and
 * keeps the summed width, inner paddings included, and the greatest height; the array is rebuilt
 * after the height spec changes or after clear(). layoutNormal needs those widths and does nothing
 * until they exist. With no children it fills rightwards from the first item reaching mLeft;
 * otherwise it drops children that left the range and fills the gaps at both ends. When a placed
 * child measures a new width, updateWidth corrects mWidths and the cached total through
 * onChildSizeChanged.
 */
package de.brilaro.android.core.ui.mvw.modlay;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import de.brilaro.android.core.ui.model.IDataLazy;
import de.brilaro.android.core.ui.mvw.ModularViewGroup;
import de.brilaro.core.lang.RefBoolean;
import de.brilaro.core.lang.RefInt;

/**
 * An implementation of a horizontal ModularLayout, the horizontal twin of {@link MLListVert}
 */
public class MLListHorz extends MLList {
	// The width of the children
	private int[] mWidths;
	// The last height spec passed to cacheSizes
	private int mMaxHeight;
	// Member to pass references
	private RefInt mPointerInt1 = new RefInt(), mPointerInt2 = new RefInt();
	private RefBoolean mPointerBoolean1 = new RefBoolean();
	// -- Flags
	private boolean mClearWidths = false;
	/**
	 * When true the children are cast to IDataLazy, and their widths are taken over only once
	 * hasFinishedLoading() is true.
	 */
	private boolean mLoadingChildrenLazy = false;

	// --- INSTANCE -----------------------------------------------------------------

	public MLListHorz(ModularViewGroup mvg) {
		super(mvg);
	}

	// --- MLBasic

	@Override
	protected int[] getSupportedGravityModes() {
		// Only vertical modes are listed, since the horizontal place of a child comes from the
		// list itself.
		return new int[] {Gravity.FILL, Gravity.FILL_VERTICAL, Gravity.CENTER, Gravity.CENTER_VERTICAL, Gravity.TOP,
			Gravity.BOTTOM};
	}

	// --- MLList

	@Override
	public void childMeasure(final View child, final MLListLayoutParams lp) {
		// The width is always UNSPECIFIED, the height is bound by the height of the list
		child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
			lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(mHeight, mHeight < 1 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST));
	}

	/**
	 * Adds, measures and layouts a new view to the viewgroup; offset is its right edge if left is
	 * true, otherwise its left edge
	 */
	private void childAddMeasureLayout(View child, int id, int offset, boolean left, boolean gettingRecycled) {
		final MLListLayoutParams lp = getLayoutParams(child);
		// The id is the adapter position; updateWidth, getFirstChild/getLastChild and the state
		// handlers look children up by it.
		child.setId(id);

		// A recycled view whose params were already added once is attached again instead of added,
		// and invalidated so it redraws.
		if(gettingRecycled && lp.viewAdded) {
			mMVG.attachViewToParent(child, left ? -1 : 0, lp);
			child.invalidate();
		} else {
			mMVG.addViewInLayout(child, left ? -1 : 0, lp, true);
			lp.viewAdded = true;
		}

		// Forcing layout makes a recycled child measure and lay out anew instead of keeping the
		// size of the item it showed before.
		child.forceLayout();
		childMeasure(child, lp);
		final int measuredWidth = child.getMeasuredWidth();
		// With FILL or FILL_VERTICAL the child is stretched to the full list height whatever it
		// measured.
		final int measuredHeight = mGravity == Gravity.FILL || mGravity == Gravity.FILL_VERTICAL ? mHeight : child
			.getMeasuredHeight();

		int topOffset = 0;
		// Masking leaves only the vertical part, so CENTER acts as CENTER_VERTICAL and FILL, TOP
		// or no gravity keep 0. Example: mHeight 100, child 40: center gives 50 - 20 = 30, bottom
		// gives 60.
		switch(Gravity.VERTICAL_GRAVITY_MASK & mGravity) {
		case Gravity.CENTER_VERTICAL:
			topOffset = mHeight / 2 - child.getMeasuredHeight() / 2;
			break;
		case Gravity.BOTTOM:
			topOffset = mHeight - child.getMeasuredHeight();
			break;
		}
		// Content offsets become view coordinates by adding the paddings.
		topOffset += mPaddingTop;
		offset += mPaddingLeft;

		// Example left fill: offset 200, width 50, rightMargin 5 gives left 145 and right 195.
		if(left)
			child.layout(offset - measuredWidth - lp.rightMargin, topOffset, offset - lp.rightMargin, topOffset
				+ measuredHeight);
		else
			child.layout(offset + lp.leftMargin, topOffset, offset + measuredWidth + lp.leftMargin, topOffset
				+ measuredHeight);

		// State is restored only after layout, so handlers see the child at its final place.
		mMVG.restoreState(child);

		if(mOnAddViewListener != null)
			mOnAddViewListener.onAddView(child);
	}

	/**
	 * Determines the width of all children and the height of the highest child
	 */
	@Override
	protected synchronized void cacheSizes(int widthMeasureSpec, int heightMeasureSpec) {
		// A new height spec can change every child's measured width, so the cached widths are
		// thrown away.
		if(mMaxHeight != heightMeasureSpec)
			mClearWidths = true;
		mMaxHeight = heightMeasureSpec;

		if(mClearWidths) {
			mWidths = null;
			mClearWidths = false;
		} else if(mMVG.isLayoutRequested()) {
			final int childCount = mVG.getChildCount();
			for(int i = 0; i < childCount; i++) {
				View child = mVG.getChildAt(i);
				if(child.isLayoutRequested()
					&& (mLoadingChildrenLazy == false || ((IDataLazy) child).hasFinishedLoading())) {
					childMeasure(child, getLayoutParams(child));
					updateWidth(child, child.getId());
				}
			}
		}

		if(mWidths != null)
			return;

		// With no items mWidths stays null, so layoutNormal lays out nothing.
		final int item = mMVG.getItemCount();
		if(item < 1)
			return;

		mWidths = new int[item];
		mCachedWidth = 0;
		mCachedHeight = 0;
		for(int i = 0; i < item; i++) {
			mMVG.obtainViewSize(i, mPointerInt1, mPointerInt2);
			mWidths[i] = mPointerInt1.get();
			mCachedHeight = Math.max(mCachedHeight, mPointerInt2.get());
			mCachedWidth += mPointerInt1.get();
		}
		// Example: widths 10, 20, 30 and inner padding 5 give 60 + 5 * 2 = 70.
		mCachedWidth += mPaddingInner * (item - 1);
	}

	@Override
	public void clear() {
		super.clear();
		// The flag makes the next cacheSizes rebuild mWidths.
		mClearWidths = true;
	}

	// --- PROTECTED ----------------------------------------------------------------

	@Override
	protected void layoutNormal() {
		if(mWidths == null)
			return;

		if(mVG.getChildCount() == 0) {
			fillListRight(0, firstItemReaching(mLeft), true);
		} else if(mMVG.isLayoutRequested()) {
			relayout();
		} else {
			removeNonVisibleViews();
			if(mVG.getChildCount() == 0) {
				fillListRight(0, firstItemReaching(mLeft), true);
			} else {
				View lView = mMVG.getFirstChild();
				View rView = mMVG.getLastChild();
				// Removing mPaddingLeft turns the view edge back into a content offset; the inner
				// padding is then stepped over to reach the previous item's right edge.
				fillListLeft(lView.getLeft() - mPaddingLeft - mPaddingInner, lView.getId() - 1);
				// Likewise this gives the left edge of the item after the last child.
				fillListRight(rView.getRight() - mPaddingLeft + mPaddingInner, rView.getId() + 1, false);
			}
		}
	}

	@Override
	public int getSpecificItemLeft(int item) {
		if(mWidths == null)
			return 0;
		int left = 0;
		// Example: widths 10, 20 and inner padding 5 give item 2 the offset 15 + 25 = 40, plus
		// mPaddingLeft.
		for(int i = 0; i < item && i < mWidths.length; i++)
			left += mWidths[i] + mPaddingInner;
		return left + mPaddingLeft;
	}

	/**
	 * The width of the items from firstItem inclusive to lastItem exclusive with the paddings
	 * between them, -1 if no sizes are cached
	 */
	public int getCachedWidthOfChildren(int firstItem, int lastItem) {
		if(mWidths == null || mClearWidths)
			return -1;
		int width = 0;
		while(firstItem < lastItem && firstItem < mWidths.length) {
			width += mWidths[firstItem] + mPaddingInner;
			firstItem++;
		}
		// The padding added after the last counted item is taken off again.
		return width - mPaddingInner;
	}

	@Override
	protected void onChildSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight) {
		// The height only grows; the width moves by the difference, e.g. old 30 and new 50 add 20.
		mCachedHeight = Math.max(mCachedHeight, newHeight);
		mCachedWidth = mCachedWidth - oldWidth + newWidth;
	}

	@Override
	public void setLoadingChildrenLazy(boolean val) {
		mLoadingChildrenLazy = val;
	}

	@Override
	protected String getName() {
		return "Modular Layout List Horizontal";
	}

	// --- PRIVATE ------------------------------------------------------------------

	private void updateWidth(View child, int index) {
		if(mWidths[index] != child.getMeasuredWidth()) {
			final int oldWidth = mWidths[index];
			mWidths[index] = child.getMeasuredWidth();
			onChildSizeChanged(oldWidth, child.getMeasuredHeight(), child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	private void removeNonVisibleViews() {
		View first = mMVG.getFirstChild();
		// The first child is looked up again after each removal, since removing changes which
		// child is first.
		while(first != null && first.getRight() - mPaddingLeft < mLeft) {
			mMVG.removeChild(first);
			first = mMVG.getFirstChild();
		}
		View last = mMVG.getLastChild();
		while(last != null && last.getLeft() - mPaddingLeft > mRight) {
			mMVG.removeChild(last);
			last = mMVG.getLastChild();
		}
	}

	/**
	 * Returns the first item reaching right of pos, or the item count if there is none.
	 */
	private int firstItemReaching(int pos) {
		// Example: widths 10, 20, 30, inner padding 5, pos 15: item 0 ends at 15, which is not
		// past 15, so item 1 (ending at 40) is returned.
		int end = 0;
		int item = 0;
		while(item < mWidths.length) {
			end += mWidths[item] + mPaddingInner;
			if(end > pos)
				break;
			item++;
		}
		return item;
	}

	private synchronized void fillListRight(int pos, int index, boolean fromStart) {
		// Items beyond the cached array are not filled even if the adapter has grown.
		final int count = Math.min(mMVG.getItemCount(), mWidths.length);
		// From the start the passed pos is replaced by the cached offset of index.
		if(fromStart && index < count)
			pos = getSpecificItemLeft(index) - mPaddingLeft;
		while(index < count && pos <= mRight) {
			final View child = mMVG.obtainView(index, mPointerBoolean1, false);
			childAddMeasureLayout(child, index, pos, false, mPointerBoolean1.get());
			// The width is corrected before pos advances, so the next item starts after the
			// measured width.
			if(mLoadingChildrenLazy == false || ((IDataLazy) child).hasFinishedLoading())
				updateWidth(child, index);
			pos += mWidths[index] + mPaddingInner;
			index++;
		}
		// The filled listener is told only about fills from the start, not about filling gaps
		// while scrolling.
		if(fromStart && mOnLayoutFilledListener != null)
			mOnLayoutFilledListener.onLayoutFilled();
	}

	private synchronized void fillListLeft(int pos, int index) {
		// Here pos is the right edge of the next item, and filling stops once it is no longer
		// right of mLeft.
		while(index >= 0 && pos > mLeft) {
			final View child = mMVG.obtainView(index, mPointerBoolean1, false);
			childAddMeasureLayout(child, index, pos, true, mPointerBoolean1.get());
			if(mLoadingChildrenLazy == false || ((IDataLazy) child).hasFinishedLoading())
				updateWidth(child, index);
			pos -= mWidths[index] + mPaddingInner;
			index--;
		}
	}
}
