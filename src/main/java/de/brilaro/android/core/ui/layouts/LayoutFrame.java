/*
 * Measuring is left to FrameLayout; only placement is overridden. Each visible child is placed
 * inside the padded bounds shrunk by its own margins, at its measured size, by Gravity.apply. The
 * shared gravity field is used whenever the child's params give UNSPECIFIED_GRAVITY.
 */
package de.brilaro.android.core.ui.layouts;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame layout whose children are placed by one gravity for all ({@link #setGravity(int)}),
 * unless a child's layout params name its own. Children without layout params wrap their content.
 */
public class LayoutFrame extends FrameLayout {

	private int mGravity = Gravity.TOP | Gravity.START;
	/**
	 * Scratch rects reused for every child so onLayout allocates nothing; they carry no meaning
	 * between passes.
	 */
	private final Rect mContainer = new Rect();
	private final Rect mChildRect = new Rect();

	public LayoutFrame(Context context) {
		super(context);
	}

	public void setGravity(int gravity) {
		mGravity = gravity;
		// Only placement changes, but a new layout pass is needed for onLayout to run again.
		requestLayout();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Coordinates are relative to this view, so right - left is its width; e.g. width 300,
			// padding 10 and margins 5 give a container from 15 to 285.
			mContainer.set(getPaddingLeft() + lp.leftMargin, getPaddingTop() + lp.topMargin,
					right - left - getPaddingRight() - lp.rightMargin, bottom - top - getPaddingBottom() - lp.bottomMargin);
			// Passing the layout direction lets START and END resolve to left or right in RTL
			// layouts.
			Gravity.apply(lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY ? mGravity : lp.gravity,
					child.getMeasuredWidth(), child.getMeasuredHeight(), mContainer, mChildRect, getLayoutDirection());
			child.layout(mChildRect.left, mChildRect.top, mChildRect.right, mChildRect.bottom);
		}
	}
}
