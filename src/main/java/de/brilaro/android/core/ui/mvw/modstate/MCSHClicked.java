/*
 * Turns a single tap on a child into a click event. The gesture detector calls onSingleTapUp,
 * which takes the view that MCSHPressed recorded on the last touch down. If that view is still
 * there and enabled, it is remembered and its id is passed as the position to every registered
 * listener. The other gesture callbacks and restoreState do nothing, and clear only forgets the
 * last clicked view.
 */
package de.brilaro.android.core.ui.mvw.modstate;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import de.brilaro.android.core.ui.mvw.ModularViewGroup;

import java.util.ArrayList;

public class MCSHClicked extends MCSHBasic implements GestureDetector.OnGestureListener
{
	public interface MCSHClickedListener
	{
		public void onClicked(int position);
	}

	private MCSHPressed mPressedHandler;
	private View mLastClickedView;
	private ArrayList<MCSHClickedListener> mListener;

	public MCSHClicked(ModularViewGroup mvg,MCSHPressed pressed)
	{
		super(mvg);
		mPressedHandler=pressed;
	}

	public void restoreState(View child)
	{
	}

	public boolean onSingleTapUp(MotionEvent e)
	{
		// there is a view pressed 
		View pressed=mPressedHandler.getLastPressedView();
		// A disabled view yields false, so the tap is not consumed and no listener hears it.
		if(pressed!=null && pressed.isEnabled())
		{
			mLastClickedView=pressed;

			dispatchOnClicked(pressed.getId());
			return true;
		}

		return false;
	}

	public View getLastClickedView()
	{
		return mLastClickedView;
	}

	private final void dispatchOnClicked(int positionItem)
	{
		if(mListener==null)
			return;

		for(MCSHClickedListener listener:mListener)
			listener.onClicked(positionItem);
	}

	/**
	 * The list is created lazily; a listener registered twice is called twice.
	 */
	public void registerListner(MCSHClickedListener listener)
	{
		if(mListener==null)
			mListener=new ArrayList<MCSHClicked.MCSHClickedListener>();

		mListener.add(listener);
	}

	public void unregisterListener(MCSHClickedListener listener)
	{
		if(mListener==null)
			return;

		mListener.remove(listener);
	}

	public void clearListener()
	{
		if(mListener==null)
			return;

		mListener.clear();
	}

	public void clear()
	{
		mLastClickedView=null;
	}

	public boolean onTouchEvent(MotionEvent e)
	{
		return false;
	}

	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,
			float velocityY)
	{
		return false;
	}

	public void onLongPress(MotionEvent e)
	{}

	public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY)
	{
		return false;
	}

	public void onShowPress(MotionEvent e)
	{}

}
