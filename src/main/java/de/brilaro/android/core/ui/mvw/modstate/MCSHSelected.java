package de.brilaro.android.core.ui.mvw.modstate;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import de.brilaro.android.core.ui.mvw.ModularViewGroup;

import java.util.ArrayList;

/**
 * Single selection. The position -1 means nothing is selected. mSelectedView is a cached view that
 * is checked against its id before use.
 */
public class MCSHSelected extends MCSHBasic implements GestureDetector.OnGestureListener
{

	public interface MCSHSelectedListener
	{
		/**
		 * after handling the state change this listener is used to notify about
		 * a change.
		 * 
		 * @param oldSelection
		 *            of the view -1 means that no selection
		 * @param newSelection
		 *            of the view
		 */
		public void onSelectionChanged(int oldSelection, int newSelection);

		/**
		 * Notifies that the already selected view was clicked again.
		 * 
		 * @param selection
		 *            the same as getSelectedItemPosition
		 */
		public void onClickedSelected(int selection);
	}

	private MCSHPressed mPressedHandler;
	private View mSelectedView;
	private int mSelectedViewItemPosition = -1;
	private ArrayList<MCSHSelectedListener> mListener;
	private int mDefaultSelection=-1;

	public MCSHSelected(ModularViewGroup mvg, MCSHPressed pressed)
	{
		super(mvg);
		mPressedHandler = pressed;
	}

	public View getSelectedView()
	{
		// The cached view is dropped once its id no longer matches, since the child may now show
		// another item.
		if (mSelectedView == null)
		{
			return null;
		}
		else if (mSelectedView.getId() != mSelectedViewItemPosition)
		{
			mSelectedView = null; // possibly the resource was changed within the adapter data
			return null;
		}
		return mSelectedView;
	}

	/**
	 * Return the selected ViewItem position
	 * 
	 * @return the view item position set by the Adapter
	 */
	public int getSelectedItemPosition()
	{
		return mSelectedViewItemPosition;
	}

	public void restoreState(View child)
	{
		if (child.getId() == mSelectedViewItemPosition)
		{
			child.setSelected(true);
			mSelectedView = child;
		}
		else
		{
			child.setSelected(false);
			if (child == mSelectedView)
				mSelectedView = null;
		}
	}

	/**
	 * Copies only the position; the view is found again through restoreState(View) or
	 * findViewById.
	 */
	public void restoreState(MCSHSelected old)
	{
		this.mSelectedViewItemPosition = old.mSelectedViewItemPosition;
	}

	public boolean onSingleTapUp(MotionEvent e)
	{
		// there is a view pressed
		View pressed = mPressedHandler.getLastPressedView();
		if (pressed != null)
		{
			// Tapping the selected item again reports onClickedSelected and changes nothing.
			if (pressed.getId() == mSelectedViewItemPosition)
			{
				dispatchOnClickSelected(mSelectedViewItemPosition);
				return true;
			}
			else
			{
				deselectLast();
				pressed.setSelected(true);
				mSelectedView = pressed;
			}

			{
				// oldSelected may be -1 when nothing was selected before.
				int oldSelected = mSelectedViewItemPosition;
				mSelectedViewItemPosition = pressed.getId();

				dispatchOnSelectionChanged(oldSelected, mSelectedViewItemPosition);
			}

			return true;
		}

		return false;
	}

	/**
	 * @param positionItem
	 * @return true if was selected
	 */
	public boolean selectByPositionItem(int positionItem)
	{
		if (positionItem == mSelectedViewItemPosition)
			return true;

		// de-highlight the previous selection before the position changes
		deselectLast();

		// The position is stored even when no view shows it yet. restoreState highlights it once
		// such a child appears, but this call then returns false.
		mSelectedViewItemPosition = positionItem;

		View view = mVG.findViewById(positionItem);

		// if view does not exist we cannot highlight the view.
		if (view == null)
			return false;

		mSelectedView = view;
		mSelectedView.setSelected(true);
		return true;
	}
	public void deselect()
	{
		deselectLast();
		mSelectedViewItemPosition=-1;
		mSelectedView=null;
	}
	/**
	 * Leaves the position as it is. A stale cached view is looked up again by id. If no view has
	 * that id, every child is deselected.
	 */
	private void deselectLast()
	{
		if (mSelectedViewItemPosition >= 0)
		{
			// de-highlight the last selected view
			if (mSelectedView == null || mSelectedView.getId() != mSelectedViewItemPosition)
				mSelectedView = mVG.findViewById(mSelectedViewItemPosition);

			if (mSelectedView != null)
				mSelectedView.setSelected(false);
			else
			{
				int cnt = mVG.getChildCount();
				for (int i = 0; i < cnt; i++)
					mVG.getChildAt(i).setSelected(false);
			}
		}
	}

	private final void dispatchOnSelectionChanged(int oldSelection, int newSelection)
	{
		if (mListener == null)
			return;

		// Listeners hear only real changes.
		if (oldSelection == newSelection)
			return;

		for (MCSHSelectedListener listener : mListener)
			listener.onSelectionChanged(oldSelection, newSelection);
	}

	private final void dispatchOnClickSelected(int positionItem)
	{
		if (mListener == null)
			return;

		for (MCSHSelectedListener listener : mListener)
			listener.onClickedSelected(positionItem);
	}

	public void registerListner(MCSHSelectedListener listener)
	{
		if (mListener == null)
			mListener = new ArrayList<MCSHSelected.MCSHSelectedListener>();

		mListener.add(listener);
	}

	public void unregisterListener(MCSHSelectedListener listener)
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

	public boolean onTouchEvent(MotionEvent e)
	{
		return false;
	}

	/**
	 * There is no bounds check. From -1 this selects 0, and selectPrevious() from 0 stores -1, the
	 * no-selection marker.
	 */
	public boolean selectNext()
	{
		return selectByPositionItem(mSelectedViewItemPosition + 1);
	}
	
	public boolean selectPrevious()
	{
		return selectByPositionItem(mSelectedViewItemPosition - 1);
	}
	
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	public void onLongPress(MotionEvent e)
	{}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	public void onShowPress(MotionEvent e)
	{}

	/**
	 * clean up this handler
	 */
	public void clear()
	{
		// Neither clears the selected flag on any view nor notifies listeners. The position falls
		// back to the default, which is -1 unless one was set.
		mSelectedView = null;
		mSelectedViewItemPosition = mDefaultSelection;
	}
	/**
	 * Sets the position which is selected as default (after clearing) and sets the
	 * selected view to position immediatelly.
	 * @param pos
	 */
	public void setDefaultSelectionPosition(int pos)
	{
		// Only the position is set; no view is highlighted and no listener is notified until a
		// child is restored with this id.
		if (pos != mSelectedViewItemPosition)
			deselectLast();
		mDefaultSelection=pos;
		mSelectedViewItemPosition=pos;
	}
}
