package de.brilaro.android.core.ui.mvw.modlay;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import de.brilaro.android.core.ui.mvw.ModularViewGroup;
import de.brilaro.core.lang.NotYetImplementedException;
import de.brilaro.core.lang.RefBoolean;

public class MLListVertFixedSize extends MLList {
	private static final boolean DEBUG = false;

	// --- Measuring
	// Measuring helpers
	private int mChildHeight, mChildWidth;

	// Member to pass references
	private RefBoolean mPointerBoolean1 = new RefBoolean();

	// --- INSTANCE -----------------------------------------------------------------

	public MLListVertFixedSize(ModularViewGroup mvg) {
		super(mvg);
	}

	// --- PUBLIC -------------------------------------------------------------------

	public void setChildSize(int width, int height) {
		// No relayout is triggered. A height below 1 makes childMeasure use UNSPECIFIED, and each
		// slot then advances only by mPaddingInner.
		mChildWidth = width;
		mChildHeight = height;
	}

	// --- MLBasic

	@Override
	protected int[] getSupportedGravityModes() {
		return new int[] {Gravity.FILL, Gravity.FILL_HORIZONTAL, Gravity.CENTER, Gravity.CENTER_HORIZONTAL, Gravity.LEFT,
			Gravity.RIGHT};
	}

	/**
	 * Every slot has the same height, so loading state never changes positions.
	 */
	@Override
	public void setLoadingChildrenLazy(boolean val) {
		// We're good with the fixed size since no measuring will be needed.
	}

	// --- MLList

	@Override
	public void childMeasure(View child, MLListLayoutParams lp) {
		// pin-point measure:
		// base the width on the window width
		// the height on the fixed child height

		int desiredWidth;
		int desiredHeight;

		// FILL gravities force the full width exactly, even for children without MATCH_PARENT. An
		// mWidth below 1 falls back to UNSPECIFIED.
		if(lp.width == ViewGroup.LayoutParams.MATCH_PARENT || mGravity == Gravity.FILL
			|| mGravity == Gravity.FILL_HORIZONTAL)
			desiredWidth = View.MeasureSpec.makeMeasureSpec(mWidth, mWidth < 1 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
		else
			desiredWidth = View.MeasureSpec.makeMeasureSpec(mWidth, mWidth < 1 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST);

		// FILL and FILL_VERTICAL, or MATCH_PARENT, force the slot height exactly; otherwise the
		// child may be smaller.
		if(lp.height == ViewGroup.LayoutParams.MATCH_PARENT || mGravity == Gravity.FILL
			|| mGravity == Gravity.FILL_VERTICAL)
			desiredHeight = View.MeasureSpec.makeMeasureSpec(mChildHeight, mChildHeight < 1 ? View.MeasureSpec.UNSPECIFIED
				: View.MeasureSpec.EXACTLY);
		else
			desiredHeight = View.MeasureSpec.makeMeasureSpec(mChildHeight, mChildHeight < 1 ? View.MeasureSpec.UNSPECIFIED
				: View.MeasureSpec.AT_MOST);

		child.measure(desiredWidth, desiredHeight);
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

			lp.viewAdded = true;
		}

		int measuredWidth, measuredHeight;

		// == Measure the child

		// Only Measure if we have to
		if(markedForMeasure) {
			// we definitely have to mark the view to let the framework know that theres something planned
			child.forceLayout();
			childMeasure(child, lp);
		} else
			// cleanup the measure dirtyness
			mMVG.cleanupLayoutState(child);

		// set the sizes
		measuredWidth = child.getMeasuredWidth();
		measuredHeight = child.getMeasuredHeight();

		// == Set the correct Coordinates ==

		// FILL and FILL_HORIZONTAL match no case below and keep a zero offset
		int leftOffset = 0;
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

		// Center the child vertically within its fixed size slot
		if(top)
			offset = offset + (mPaddingTop + measuredHeight / 2 - mChildHeight / 2);
		else
			offset = offset + (mPaddingTop - measuredHeight / 2 + mChildHeight / 2);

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

	@Override
	public void cacheSizes(int widthMeasureSpec, int heightMeasureSpec) {
		// Re-measure the children that requested a layout
		if(mMVG.isLayoutRequested()) {
			final int childCount = mVG.getChildCount();
			// This is a mark for needing to re-measure the layout
			mWidth = -1;
			for(int i = 0; i < childCount; i++) {
				View child = mVG.getChildAt(i);

				if(child.isLayoutRequested())
					childMeasure(child, getLayoutParams(child));
			}
		}

		// See how many items there are
		final int item = mMVG.getItemCount();

		mCachedWidth = mChildWidth;
		// Example: 4 items, height 50, padding 10 give 60 * 4 - 10 = 230. Zero items give
		// -mPaddingInner.
		mCachedHeight = (mChildHeight + mPaddingInner) * item - mPaddingInner;
	}

	// --- PROTECTED ----------------------------------------------------------------

	@Override
	protected void layoutNormal() {
		if(mVG.getChildCount() == 0) {
			// Definitely fill in the list when no childs are in the viewgroup no exceptions!
			fillList(mTop, mBottom, false);
		}

		// Some children views exist
		else {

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

					// Slot edges come from the id alone. Item n's slot bottom is n * (h + p) + h,
					// so the slot above the first child ends at id * (h + p) - p.
					fillListUp(mTop, tView.getId() * (mChildHeight + mPaddingInner) - mPaddingInner, tView.getId() - 1);
					fillListDown(bView.getId() * (mChildHeight + mPaddingInner) + mChildHeight + mPaddingInner, mBottom, bView
						.getId() + 1);
				}
			}
		}
	}

	@Override
	public int getSpecificItemLeft(int item) {
		// TODO implement when needed
		throw new NotYetImplementedException();
	}

	// --- PRIVATE ------------------------------------------------------------------

	private void removeNonVisibleViews() {
		// Removing the first child
		View first = mMVG.getFirstChild();
		while(first != null) {
			// Uses the slot's computed bottom rather than the view's actual bounds.
			if(first.getId() * (mChildHeight + mPaddingInner) + mChildHeight + mPaddingTop < mTop)
				mMVG.removeChild(first);
			else
				break;
			first = mMVG.getFirstChild();
		}

		// Removing the last child
		View last = mMVG.getLastChild();
		while(last != null) {
			if(last.getId() * (mChildHeight + mPaddingInner) > mBottom)
				mMVG.removeChild(last);
			else
				break;
			last = mMVG.getLastChild();
		}
	}

	private void fillList(int top, int bottom, boolean existingChildren) {

		int itemCount = mMVG.getItemCount();

		// find the first item reaching the top
		int item = (top + mPaddingTop + mPaddingInner) / (mChildHeight + mPaddingInner) - 1;
		// Negative results near the top are clamped to the first item.
		if(item < 0)
			item = 0;
		int topEst = (mChildHeight + mPaddingInner) * item;

		// no item reaches the visible area
		if(item >= itemCount)
			return;

		// lay out the views on the screen from top to bottom
		int pos = topEst;
		int i = item;
		// A do-while, so at least one item is laid out once item < itemCount.
		do {

			final View child = mMVG.obtainView(i, mPointerBoolean1, existingChildren);
			// add child to hierarchy
			childAddMeasureLayout(child, i, pos, false, mPointerBoolean1.get(), true);

			// The slot that crosses bottom has already been added before the loop breaks.
			pos += mChildHeight + mPaddingInner;
			if(pos > bottom)
				break;
			i++;
		} while(i < itemCount);

		if(mOnLayoutFilledListener != null)
			mOnLayoutFilledListener.onLayoutFilled();
	}

	private void fillListDown(int pos, int bottom, int index) {
		int count = mMVG.getItemCount();
		while(index < count && pos <= bottom) {

			final View child = mMVG.obtainView(index, mPointerBoolean1, false);

			// add child
			childAddMeasureLayout(child, index, pos, false, mPointerBoolean1.get(), true);

			pos += mChildHeight + mPaddingInner;
			index++;
		}

	}

	private void fillListUp(int top, int pos, int index) {
		while(index >= 0 && pos > top) {

			final View child = mMVG.obtainView(index, mPointerBoolean1, false);

			// Add child
			childAddMeasureLayout(child, index, pos, true, mPointerBoolean1.get(), true);

			pos -= mChildHeight + mPaddingInner;
			index--;
		}
	}

	@Override
	protected String getName() {
		return "Modular Layout List Vertical Fixed Size";
	}

}
