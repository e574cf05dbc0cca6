package de.fenlerel.piardino.templates;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the picture gallery whose paging by swipe can be switched off, leaving the touches to
 * the page (for example a zoomed image).
 */
public class ImageGalleryView extends ViewPager {
	private boolean swipeEnabled = true;

	public ImageGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void enableSwipe(boolean enable) {
		swipeEnabled = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onTouchEvent(event);
	}
}
