/*
 * Puts an MVList laid out by MLListVert into a vertical MVScrollView and keeps the list's visible
 * rectangle in step with the view's size and scroll offset. A pressed-state handler and a clicked
 * handler built on it are registered with the list, to restore child state, and with one gesture
 * handler, to react to touches. Touches reach that gesture handler only while children are
 * clickable.
 */
package de.brilaro.android.core.ui.mvw.widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Adapter;

import de.brilaro.android.core.ui.mvw.MGestureEventHandler;
import de.brilaro.android.core.ui.mvw.MVList;
import de.brilaro.android.core.ui.mvw.MVScrollView;
import de.brilaro.android.core.ui.mvw.modlay.MLList;
import de.brilaro.android.core.ui.mvw.modlay.MLListVert;
import de.brilaro.android.core.ui.mvw.modstate.MCSHClicked;
import de.brilaro.android.core.ui.mvw.modstate.MCSHPressed;

/**
 * Vertical scroll view over a list of the views of an adapter (an {@link MLListVert}), the
 * vertical twin of {@link MVW_SlideListHorz}. Its children can be pressed and clicked.
 */
public class MVW_ScrollListVert extends MVScrollView {
	private final MVList mMVG;
	private final MGestureEventHandler mGestureEventHandler;
	private final MCSHClicked mClickedHandler;
	private boolean mChildrenClickable = false;

	public MVW_ScrollListVert(Context context) {
		super(context);
		setLayoutMode(LAYOUTMODE_VERTICAL);
		super.init();

		mMVG = new MVList(context) {
			@Override
			protected MLList createLayout() {
				return new MLListVert(this);
			}
		};
		// Full width but wrapping height lets the list grow along the scroll direction.
		addView(mMVG, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		MCSHPressed ps = new MCSHPressed(mMVG);
		mMVG.addChildrenStateHandler(ps);
		mGestureEventHandler = new MGestureEventHandler(context);
		mGestureEventHandler.registerGestureListener(ps);

		mClickedHandler = new MCSHClicked(mMVG, ps);
		mMVG.addChildrenStateHandler(mClickedHandler);
		mGestureEventHandler.registerGestureListener(mClickedHandler);
	}

	public void setAdapter(Adapter adapter) {
		mMVG.setAdapter(adapter);
		// A new adapter starts at the top of the list.
		scrollTo(0, 0);
	}

	public Adapter getAdapter() {
		return mMVG.getAdapter();
	}

	public void setGravity(int gravity) {
		mMVG.setGravity(gravity);
	}

	/**
	 * If false (the default) the children are neither pressed nor clicked.
	 */
	public void setChildrenClickable(boolean clickable) {
		mChildrenClickable = clickable;
	}

	public MCSHClicked getClickedHandler() {
		return mClickedHandler;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// The gesture handler sees the event first, but the scroll view always gets it too, so
		// scrolling keeps working over clickable children.
		if(mChildrenClickable)
			handled |= mGestureEventHandler.onTouchEvent(event);
		handled |= super.onTouchEvent(event);
		return handled;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The visible rectangle is the scroll offset plus the new size, in the list's content
		// coordinates.
		mMVG.setViewRect(getScrollX(), getScrollY(), getScrollX() + w, getScrollY() + h, 1);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The list is laid out again only when the scroll position really moved.
		if(l != oldl || t != oldt)
			mMVG.setViewRect(l, t, l + getWidth(), t + getHeight(), 1);
	}
}
