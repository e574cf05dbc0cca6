/*
 * Reports long presses on children. The gesture detector's onLongPress reads the view MCSHPressed
 * hit on the last touch down. If there is one, it stores the view and sends its id as the position
 * to every registered listener. All other gesture callbacks return false or do nothing. clear
 * leaves the stored view in place, so getLastLongPressedView keeps returning it until another long
 * press on a view replaces it.
 */
package de.brilaro.android.core.ui.mvw.modstate;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import de.brilaro.android.core.ui.mvw.ModularViewGroup;

import java.util.ArrayList;

public class MCSHLongPressed extends MCSHBasic implements GestureDetector.OnGestureListener
{
	public interface MCSHLongPressedListener
	{
		public void onLongPressed(int position);
	}

	private MCSHPressed mPressedHandler;
	private View mLastClickedView;
	private ArrayList<MCSHLongPressedListener> mListener;

	public MCSHLongPressed(ModularViewGroup mvg,MCSHPressed pressed)
	{
		super(mvg);
		mPressedHandler=pressed;
	}
	@Override
	public void clear()
	{}
	public void restoreState(View child)
	{
	}

	public void onLongPress(MotionEvent e)
	{
		// there is a view pressed 
		View pressed=mPressedHandler.getLastPressedView();
		// onLongPress returns void, so there is no consumed flag; when no view was hit the press
		// is simply ignored.
		if(pressed!=null)
		{
			mLastClickedView=pressed;
			dispatchLongPressedClicked(pressed.getId());
		}
	}
	public View getLastLongPressedView()
	{
		return mLastClickedView;
	}
	private final void dispatchLongPressedClicked(int positionItem)
	{
		if(mListener==null)
			return;
		
		for(MCSHLongPressedListener listener:mListener)
			listener.onLongPressed(positionItem);
	}

	/**
	 * The list is created lazily; registering the same listener twice makes it fire twice.
	 */
	public void registerListner(MCSHLongPressedListener listener)
	{
		if(mListener==null)
			mListener=new ArrayList<MCSHLongPressed.MCSHLongPressedListener>();
		
		mListener.add(listener);
	}
	/**
	 * Copies the listeners into a fresh list, which is empty if none were ever registered.
	 */
	public ArrayList<MCSHLongPressed.MCSHLongPressedListener> copyListener()
	{
		ArrayList<MCSHLongPressed.MCSHLongPressedListener> list = new ArrayList<MCSHLongPressed.MCSHLongPressedListener>();

		if (mListener != null)
			for (MCSHLongPressedListener listener : mListener)
				list.add(listener);

		return list;
	}
	public void unregisterListener(MCSHLongPressedListener listener)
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

	public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY)
	{
		return false;
	}

	public void onShowPress(MotionEvent e)
	{}
	
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
}
