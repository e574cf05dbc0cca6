package de.brilaro.android.core.ui.mvw.modlay;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import de.brilaro.android.core.ui.model.IDataLazy;
import de.brilaro.android.core.ui.mvw.ModularViewGroup;
import de.brilaro.core.lang.NotYetImplementedException;
import de.brilaro.core.lang.RefBoolean;
import de.brilaro.core.lang.RefInt;

/**
 * An implementation of a vertical ModularLayout
 */
public class MLListVert extends MLList {
	private static final boolean DEBUG = false;

	// TODO make the MLListVert not dependent from the MLLList?

	public interface OnChildSizeChangedListener {
		void onChildSizeChangedTop(int oldHeight, int newHeight);
	}

	// The height of the children
	private int[] mHeights;
	// The last width passed to cacheSizes
	private int mMaxWidth;
	// Member to pass references
	private RefInt mPointerInt1 = new RefInt(), mPointerInt2 = new RefInt();
	private RefBoolean mPointerBoolean1 = new RefBoolean();
	// -- Flags
	@SuppressWarnings("FieldCanBeLocal")
	private boolean mClearHeights = false;

	@SuppressWarnings("FieldCanBeLocal")
	private boolean mLoadingChildrenLazy = false;

	private OnChildSizeChangedListener mOnChildSizeChangedListener;

	private boolean mIsMovingTop = false;

	// --- INSTANCE -----------------------------------------------------------------

	public MLListVert(ModularViewGroup mvg) {
		super(mvg);
	}

	// --- MLBasic

	@Override
	protected int[] getSupportedGravityModes() {
		return new int[] {Gravity.FILL, Gravity.FILL_HORIZONTAL, Gravity.CENTER, Gravity.CENTER_HORIZONTAL, Gravity.LEFT,
			Gravity.RIGHT};
	}

	// --- MLList

	@Override
	public void childMeasure(final View child, final MLListLayoutParams lp) {
		// Width is EXACTLY mWidth for MATCH_PARENT, otherwise AT_MOST mWidth, or UNSPECIFIED while
		// mWidth < 1. Height is always UNSPECIFIED, so each child picks its own height.
		child.measure(lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY)
			: View.MeasureSpec.makeMeasureSpec(mWidth, mWidth < 1 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST), View.MeasureSpec
			.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	/**
	 * Adds, measures and layouts a new view to the viewgroup
	 *
	 * @param child
	 * @param id
	 * @param offset
	 * @param top
	 * @param gettingRecycled
	 *            Defines if the child is a recycled view
	 * @param childDrawn
	 *            If true the child is always measured, otherwise only if it requested a layout
	 */
	private void childAddMeasureLayout(View child, int id, int offset, boolean top, boolean gettingRecycled,
		boolean childDrawn) {

		// measure the child
		final boolean markedForMeasure = childDrawn || child.isLayoutRequested();

		// We need to set a reference how to interpret the given x and y coordinates
		final MLListLayoutParams lp = getLayoutParams(child);

		// somehow you have to set the id to be able to identify the view
		child.setId(id);

		// ==Add The Child==

		// Only use attach if the view is already shown
		if(gettingRecycled && lp.viewAdded) {
			// Add
			mMVG.attachViewToParent(child, top ? -1 : 0, lp);
			// and invalidate so it will be redrawn
			child.invalidate();
		} else {
			// add child to hierarchy
			mMVG.addViewInLayout(child, top ? -1 : 0, lp, true);

			// Marks the params so a later recycled reuse of this view attaches it instead of
			// adding it again.
			lp.viewAdded = true;
		}

		int measuredWidth, measuredHeight;

		// ==Measure The Child==
		// Only Measure if we have to
		if(markedForMeasure) {
			// we definitely have to mark the view to let the framework know that theres something planned
			child.forceLayout();
			childMeasure(child, lp);
		} else
			// cleanup the measure dirtyness
			mMVG.cleanupLayoutState(child);
		measuredHeight = child.getMeasuredHeight();
		// With a FILL_* gravity the child covers the entire width
		if(mGravity == Gravity.FILL || mGravity == Gravity.FILL_HORIZONTAL)
			measuredWidth = mWidth;
		else
			// The default value
			measuredWidth = child.getMeasuredWidth();

		// == Set the correct Coordinates ==

		// FILL and FILL_HORIZONTAL match no case below and keep a zero offset
		int leftOffset = 0;
		// Example with mWidth 300 and a child 100 wide: CENTER_HORIZONTAL gives 150 - 50 = 100,
		// RIGHT gives 300 - 100 = 200.
		switch(Gravity.HORIZONTAL_GRAVITY_MASK & mGravity) {
		case Gravity.CENTER_HORIZONTAL:
			leftOffset = mWidth / 2 - child.getMeasuredWidth() / 2;
			break;
		case Gravity.RIGHT:
			leftOffset = mWidth - child.getMeasuredWidth();
			break;
		}

		// Make correct padding
		leftOffset += mPaddingLeft;
		// offset is in content coordinates; padding shifts it into view coordinates. When top is
		// true it is the child's bottom edge, otherwise its top edge.
		offset += mPaddingTop;

		// Adjust the vertical pos to the top or bottom and layout
		if(top)
			child.layout(leftOffset, offset - measuredHeight - lp.bottomMargin, leftOffset + measuredWidth, offset
				- lp.bottomMargin);
		else
			child.layout(leftOffset, offset + lp.topMargin, leftOffset + measuredWidth, offset + measuredHeight
				+ lp.topMargin);

		// And restore
		mMVG.restoreState(child);

		if(mOnAddViewListener != null)
			mOnAddViewListener.onAddView(child);
	}

	/**
	 * Determines the height of all children and the width of the longest children
	 */
	@Override
	protected synchronized void cacheSizes(int widthMeasureSpec, int heightMeasureSpec) {

		// A new width spec can change every child's height, so the whole height cache is dropped.
		if(mMaxWidth != widthMeasureSpec)
			mClearHeights = true;
		mMaxWidth = widthMeasureSpec;

		// Note: If the user wants to forces a swap of all caches he can set the clear heights to true
		if(mClearHeights) {
			mHeights = null;
			mClearHeights = false;
		} else if(mMVG.isLayoutRequested()) {
			// Re-measure the children that requested a layout and update the cached heights

			final int childCount = mVG.getChildCount();
			for(int i = 0; i < childCount; i++) {
				View child = mVG.getChildAt(i);

				if(child.isLayoutRequested()) {
					// A lazily loaded child is measured only after it finishes loading; until then
					// its cached height stays.
					if(mLoadingChildrenLazy == false || ((IDataLazy) child).hasFinishedLoading()) {
						childMeasure(child, getLayoutParams(child));

						// See if the dimension did succeeded.
						int id = child.getId();
						// The view id is the item index set in childAddMeasureLayout, so it
						// indexes mHeights directly.
						if(mHeights[id] != child.getMeasuredHeight()) {

							final int oldHeight = mHeights[id];
							mHeights[id] = child.getMeasuredHeight();

							onChildSizeChanged(child.getMeasuredWidth(), oldHeight, child.getMeasuredWidth(), child.getMeasuredHeight());
							if(mIsMovingTop && mOnChildSizeChangedListener != null) {
								mOnChildSizeChangedListener.onChildSizeChangedTop(oldHeight, child.getMeasuredHeight());
							}
						}
					}
				}
			}
		}

		// Heights are still cached, so the full pass over all items is skipped.
		if(mHeights != null)
			return;

		final int item = mMVG.getItemCount();

		if(item < 1)
			return;

		// Allocate the cached array

		mHeights = new int[item];
		mCachedWidth = 0;
		mCachedHeight = 0;
		// Full pass over every item. Example: heights 10, 20, 30 with mPaddingInner 5 give 60 + 5
		// * 2 = 70.
		for(int i = 0; i < item; i++) {
			// Obtain the view size
			mMVG.obtainViewSize(i, mPointerInt1, mPointerInt2);
			mHeights[i] = mPointerInt2.get();
			mCachedWidth = Math.max(mCachedWidth, mPointerInt1.get());
			mCachedHeight += mPointerInt2.get();
		}
		// Add the inner paddings between the items
		mCachedHeight += mPaddingInner * (item - 1);

	}

	@Override
	public void clear() {
		super.clear();
		// The cache is only flagged here; it is dropped on the next cacheSizes call.
		mClearHeights = true;
	}

	// --- PROTECTED ----------------------------------------------------------------

	@Override
	protected void layoutNormal() {
		// Nothing can be placed until cacheSizes has filled the height cache.
		if(mHeights == null)
			return;

		if(mVG.getChildCount() == 0) {
			// Definitely fill in the list when no childs are in the viewgroup no exceptions!
			fillList(mTop, mBottom, false);
		} else {

			// Forcing an relayout
			if(mMVG.isLayoutRequested()) {
				relayout();
			} else {

				removeNonVisibleViews();

				// If we died silently
				if(mVG.getChildCount() == 0) {
					fillList(mTop, mBottom, false);
				} else {
					// Optimized version of parsing the children from top to bottom
					View tView = mMVG.getFirstChild();
					View bView = mMVG.getLastChild();

					// Start just above the first child, converted back to content coordinates.
					// Fill upward from the previous index and downward from the next one.
					fillListUp(mTop, tView.getTop() - mPaddingTop - mPaddingInner, tView.getId() - 1);
					fillListDown(bView.getBottom() - mPaddingTop + mPaddingInner, mBottom, bView.getId() + 1);
				}
			}
		}
	}

	@Override
	public int getSpecificItemLeft(int item) {
		// TODO implement when needed
		throw new NotYetImplementedException();
	}

	@Override
	protected void onChildSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight) {
		mCachedWidth = Math.max(mCachedWidth, newWidth);
		// The total height is corrected by the delta; the cached width only ever grows.
		mCachedHeight = mCachedHeight - oldHeight + newHeight;

	}

	// --- PRIVATE ------------------------------------------------------------------

	private void removeNonVisibleViews() {
		View first = mMVG.getFirstChild();
		while(first != null) {
			// Only runs of off-screen children at either end are removed; the loop stops at the
			// first one still visible.
			if(first.getBottom() - mPaddingTop < mTop)
				mMVG.removeChild(first);
			else
				break;
			first = mMVG.getFirstChild();
		}

		View last = mMVG.getLastChild();
		while(last != null) {
			if(last.getTop() - mPaddingTop > mBottom)
				mMVG.removeChild(last);
			else
				break;
			last = mMVG.getLastChild();
		}
	}

	private synchronized void fillList(int top, int bottom, boolean existingChildren) {
		// Guards against the item count growing beyond the cached array.
		int itemCount = Math.min(mMVG.getItemCount(), mHeights.length);

		// find the first item reaching below the top
		int topEst = 0;
		int item = 0;
		// Linear scan. Example: heights of 40, padding 10 and top 120 give running sums 50, 100,
		// 150, so item is 2 and topEst falls back to 100.
		while(item < itemCount) {
			topEst += mHeights[item] + mPaddingInner;
			if(topEst > top)
				break;
			item++;
		}

		// no item reaches the visible area
		if(item >= itemCount) {
			// Returns without notifying mOnLayoutFilledListener.
			return;
		} else
			topEst -= mHeights[item] + mPaddingInner;

		// lay out the views on the screen from top to bottom
		int pos = topEst;
		int i = item;
		while(i < itemCount) {

			final View child = mMVG.obtainView(i, mPointerBoolean1, existingChildren);
			// add child to hierarchy
			childAddMeasureLayout(child, i, pos, false, mPointerBoolean1.get(), true);

			if(mLoadingChildrenLazy == false || ((IDataLazy) child).hasFinishedLoading()) {
				// only asserting the height, because the width wants to vary anyway
				if(mHeights[i] != child.getMeasuredHeight()) {

					final int oldHeight = mHeights[i];
					mHeights[i] = child.getMeasuredHeight();

					onChildSizeChanged(child.getMeasuredWidth(), oldHeight, child.getMeasuredWidth(), child.getMeasuredHeight());
					if(mIsMovingTop && mOnChildSizeChangedListener != null) {
						mOnChildSizeChangedListener.onChildSizeChangedTop(oldHeight, child.getMeasuredHeight());
					}
				}
			}

			// Advances by the height just measured, not the old estimate.
			pos += mHeights[i] + mPaddingInner;
			// The item that crosses bottom has already been added, so the list fills one item past
			// the visible edge.
			if(pos > bottom)
				break;
			i++;
		}

		if(mOnLayoutFilledListener != null)
			mOnLayoutFilledListener.onLayoutFilled();
	}

	private synchronized void fillListDown(int pos, int bottom, int index) {
		int count = Math.min(mMVG.getItemCount(), mHeights.length);
		while(index < count && pos <= bottom) {

			final View child = mMVG.obtainView(index, mPointerBoolean1, false);

			// add child
			childAddMeasureLayout(child, index, pos, false, mPointerBoolean1.get(), true);

			if(mHeights[index] != child.getMeasuredHeight()) {

				final int oldHeight = mHeights[index];
				mHeights[index] = child.getMeasuredHeight();

				onChildSizeChanged(child.getMeasuredWidth(), oldHeight, child.getMeasuredWidth(), child.getMeasuredHeight());

			}

			pos += mHeights[index] + mPaddingInner;
			index++;
		}

	}

	private synchronized void fillListUp(int top, int pos, int index) {
		// pos is the bottom edge of the child being placed; it moves up by that child's height
		// plus the inner padding.
		while(index >= 0 && pos > top) {

			final View child = mMVG.obtainView(index, mPointerBoolean1, false);

			// Add child
			childAddMeasureLayout(child, index, pos, true, mPointerBoolean1.get(), true);

			if(mHeights[index] != child.getMeasuredHeight()) {

				final int oldHeight = mHeights[index];
				mHeights[index] = child.getMeasuredHeight();

				onChildSizeChanged(child.getMeasuredWidth(), oldHeight, child.getMeasuredWidth(), child.getMeasuredHeight());
				if(mIsMovingTop && mOnChildSizeChangedListener != null) {
					mOnChildSizeChangedListener.onChildSizeChangedTop(oldHeight, child.getMeasuredHeight());
				}
			}

			pos -= mHeights[index] + mPaddingInner;
			index--;
		}

	}

	public int getCachedHeightOfChildren(int firstItem, int lastItem) {
		// -1 signals that no valid cache exists.
		if(mHeights == null || mClearHeights)
			return -1;

		int height = 0;
		// Sums items from firstItem inclusive to lastItem exclusive. Example: heights 10, 20 and
		// padding 5 give 15 + 25 - 5 = 35. An empty range yields -mPaddingInner.
		while(firstItem < lastItem) {
			height += mHeights[firstItem] + mPaddingInner;
			firstItem++;
		}

		return height - mPaddingInner;
	}

	@Override
	public void setLoadingChildrenLazy(boolean val) {
		mLoadingChildrenLazy = val;
	}

	public void setOnChildSizeChangedListener(OnChildSizeChangedListener mOnChildSizeChangedListener) {
		this.mOnChildSizeChangedListener = mOnChildSizeChangedListener;
	}

	@Override
	protected String getName() {
		return "Modular Layout List Vertical";
	}

}
