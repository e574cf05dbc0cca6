/*
 * Reports double taps on children. As a GestureDetector double-tap listener, onDoubleTap reads the
 * view MCSHPressed hit on the last touch down. If there is one, it stores the view and sends its
 * id to each registered listener. Unlike the single-click handler it does not check whether the
 * view is enabled, and it keeps no ModularViewGroup of its own.
 */
package de.brilaro.android.core.ui.mvw.modstate;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class MCSHDoubleClicked implements ModularChildrenStateHandler,
		GestureDetector.OnDoubleTapListener
{

	public interface MCSHDoubleClickedListener
	{
		public void onDoubleClicked(int position);
	}

	private MCSHPressed mPressedHandler;
	private View mLastDoubleClickedView;
	private ArrayList<MCSHDoubleClickedListener> mListener;

	public MCSHDoubleClicked(MCSHPressed pressed)
	{
		mPressedHandler = pressed;
	}

	public void restoreState(View child)
	{
	}

	public boolean onDoubleTap(MotionEvent e)
	{
		// there is a view pressed 
		View pressed = mPressedHandler.getLastPressedView();
		// Without a pressed view the method returns false, so the detector treats the double tap
		// as unhandled.
		if (pressed != null)
		{
			mLastDoubleClickedView = pressed;

			dispatchOnDoubleClicked(pressed.getId());
			return true;
		}

		return false;
	}

	public boolean onDoubleTapEvent(MotionEvent e)
	{
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		return false;
	}

	public View getLastDoubleClickedView()
	{
		return mLastDoubleClickedView;
	}

	private final void dispatchOnDoubleClicked(int positionItem)
	{
		if (mListener == null)
			return;

		for (MCSHDoubleClickedListener listener : mListener)
			listener.onDoubleClicked(positionItem);
	}

	public void registerListner(MCSHDoubleClickedListener listener)
	{
		if (mListener == null)
			mListener = new ArrayList<MCSHDoubleClickedListener>();

		mListener.add(listener);
	}

	/**
	 * Returns a new list holding the current listeners, or an empty one when none were registered;
	 * changing it leaves this handler's list as it is.
	 */
	public ArrayList<MCSHDoubleClickedListener> copyListener()
	{
		ArrayList<MCSHDoubleClickedListener> list = new ArrayList<MCSHDoubleClicked.MCSHDoubleClickedListener>();

		if (mListener != null)
			for (MCSHDoubleClickedListener listener : mListener)
				list.add(listener);

		return list;
	}

	public void unregisterListener(MCSHDoubleClickedListener listener)
	{
		if (mListener == null)
			return;

		mListener.remove(listener);
	}

	public void clearListener()
	{
		if (mListener == null)
			return;

		mListener.clear();
	}

	public void clear()
	{
		mLastDoubleClickedView = null;
	}

	public boolean onTouchEvent(MotionEvent e)
	{
		return false;
	}
}
