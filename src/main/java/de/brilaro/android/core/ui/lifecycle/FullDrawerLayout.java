package de.brilaro.android.core.ui.lifecycle;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

/**
 * A DrawerLayout whose drawers may take the full width. The support DrawerLayout always keeps a
 * fixed margin (64dp) beside an open drawer; here the margin is 0 unless set by
 * {@link #setMinDrawerMargin(int)}.
 */
public class FullDrawerLayout extends DrawerLayout {

	private int mMinDrawerMargin = 0;

	public FullDrawerLayout(Context context) {
		super(context);
	}

	/**
	 * @return the space in pixels that a drawer leaves free beside it
	 */
	public int getMinDrawerMargin() {
		return mMinDrawerMargin;
	}

	public void setMinDrawerMargin(int margin) {
		mMinDrawerMargin = margin;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// the drawers are measured again with this layout's own margin, the content is left as is
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			final int gravity = GravityCompat.getAbsoluteGravity(lp.gravity, ViewCompat.getLayoutDirection(child));
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
				continue;
			}
			child.measure(getChildMeasureSpec(widthMeasureSpec, mMinDrawerMargin + lp.leftMargin + lp.rightMargin, lp.width),
					getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height));
		}
	}
}
