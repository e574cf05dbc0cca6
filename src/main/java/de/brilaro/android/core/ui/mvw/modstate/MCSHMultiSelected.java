/*
 * Tracks a set of selected children by id and changes one entry per single tap. onSingleTapUp
 * takes the view MCSHPressed hit on the last touch down and selects it if its id is not in the
 * set. For an id that is already selected, it either tells listeners the item was clicked or
 * deselects it, depending on the click mode. restoreState reapplies the selected flag from the set
 * when a child is shown again. clear unselects the views it can find and then empties the set.
 */
package de.brilaro.android.core.ui.mvw.modstate;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import de.brilaro.android.core.ui.mvw.ModularViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MCSHMultiSelected extends MCSHBasic implements GestureDetector.OnGestureListener
{
	public interface MCSHSelectedListener
	{
		public void onSelectionChanged(int position,boolean selected);
		public void onClickedSelected(int selection);
	}
	public static enum ClickMode
	{
		DISPATCH_ON_CLICKED,DESELECT;
	}
	private MCSHPressed mPressedHandler;
	private HashSet<Integer> mSelectedViewItemPositions;
	private ArrayList<MCSHSelectedListener> mListener;
	/**
	 * DISPATCH_ON_CLICKED is the default, so a second tap on a selected item keeps it selected
	 * unless setClickMode switches to DESELECT.
	 */
	private ClickMode mClickMode=ClickMode.DISPATCH_ON_CLICKED;
	public MCSHMultiSelected(ModularViewGroup mvg,MCSHPressed pressed)
	{
		super(mvg);
		mPressedHandler=pressed;
		mSelectedViewItemPositions=new HashSet<Integer>();
	}
	
	public void restoreState(View child)
	{
		// Sets the flag in both cases, so a view whose id is not in the set loses any selected
		// flag left on it.
		if(mSelectedViewItemPositions.contains(child.getId()))
			child.setSelected(true);
		else
			child.setSelected(false);
	}

	public boolean onSingleTapUp(MotionEvent e)
	{
		// there is a view pressed 
		View pressed=mPressedHandler.getLastPressedView();
		if(pressed!=null)
		{

			if(mSelectedViewItemPositions.contains(pressed.getId()))
			{
				if(mClickMode==ClickMode.DISPATCH_ON_CLICKED)
				{
					dispatchOnClickSelected(pressed.getId());
					
				}
				else
				{
					pressed.setSelected(false);
					mSelectedViewItemPositions.remove(pressed.getId());
					dispatchOnSelectionChanged(pressed.getId(),false);
				}
				
				return true;
			}
			else
			{
				pressed.setSelected(true);
				mSelectedViewItemPositions.add(pressed.getId());
				dispatchOnSelectionChanged(pressed.getId(),true);
			}
			
			// Every tap on a pressed view is consumed, whether it selected, deselected or only
			// reported a click.
			return true;
		}
		
		return false;
	}
	private final void dispatchOnSelectionChanged(int positionItem, boolean b)
	{
		if(mListener==null)
			return;
		
		for(MCSHSelectedListener listener:mListener)
			listener.onSelectionChanged(positionItem,b);
	}
	private final void dispatchOnClickSelected(int positionItem)
	{
		if(mListener==null)
			return;
		
		for(MCSHSelectedListener listener:mListener)
			listener.onClickedSelected(positionItem);
	}

	public void registerListner(MCSHSelectedListener listener)
	{
		if(mListener==null)
			mListener=new ArrayList<MCSHMultiSelected.MCSHSelectedListener>();
		
		mListener.add(listener);
	}

	public void unregisterListener(MCSHSelectedListener listener)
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
	
	/**
	 * 
	 * @param positionItem
	 * @return true if was selected
	 */
	public boolean selectByPositionItem(int positionItem)
	{
		// If the view cannot be found, nothing is stored and false is returned. An id that is
		// already selected returns true unchanged. Unlike a tap, this method notifies no listener.
		View view=mMVG.getViewByPosition(positionItem);
		if(view==null)
			return false;
		if(mSelectedViewItemPositions.contains(view.getId()))
			return true;
		view.setSelected(true);
		mSelectedViewItemPositions.add(view.getId());
		return true;
	}
	/**
	 * Returns the copied list of selected items, you can clean them with {@link #clear()}.
	 */
	public List<Integer> getSelectedItems()
	{
		return new ArrayList<Integer>(mSelectedViewItemPositions);
	}
	public void clear()
	{
		// before clean set the flag to not selected
		for(int viewItemPos:mSelectedViewItemPositions)
		{
			View view=mMVG.getViewByPosition(viewItemPos);
			if(view!=null)
				view.setSelected(false);
		}
		mSelectedViewItemPositions.clear();
	}
	/**
	 * The new mode takes effect on the next tap on an already selected item.
	 */
	public void setClickMode(ClickMode mode)
	{
		mClickMode=mode;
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
	public boolean onTouchEvent(MotionEvent e)
	{
		return false;
	}
}
