package de.brilaro.android.core.ui.mvw.modstate;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import de.brilaro.android.core.ui.mvw.ModularViewGroup;

/**
 * Handle the touch down and up and consume
 */
public class MCSHPressed extends MCSHBasic implements GestureDetector.OnGestureListener
{
	/**
	 * mViewPressed is cleared on up, cancel or a move beyond the slop. mViewPressedLast stays set
	 * so tap handlers can read it after ACTION_UP. -1 means no position.
	 */
	private View mViewPressed = null;
	private View mViewPressedLast = null;
	private int mPressedItemPosition = -1;
	private int mPressedLastItemPosition = -1;
	private int mTouchScrollSlop;
	private float mTouchDownX;
	private float mTouchDownY;

	public MCSHPressed(ModularViewGroup mvg)
	{
		super(mvg);

		// The touch slop is in pixels, scaled for the screen density.
		mTouchScrollSlop = ViewConfiguration.get(mvg.getViewGroup().getContext()).getScaledTouchSlop();
	}

	public boolean onTouchEvent(MotionEvent e)
	{
		boolean result = false;
		int eventAction = e.getAction();

		if (eventAction == MotionEvent.ACTION_DOWN)
		{
			result |= pressChildAt((int) e.getX(), (int) e.getY());
			// The down point is the origin for the slop check on later ACTION_MOVE events.
			mTouchDownX = e.getX();
			mTouchDownY = e.getY();
		}

		// consume the event 
		if ((eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL || isOutsideScrollSlop(e)) && mViewPressed != null)
		{
			// Ends the press but leaves mViewPressedLast, which the click, double click and
			// selection handlers read.
			mViewPressed.setPressed(false);
			mViewPressed = null;
			mPressedItemPosition = -1;

			result = true;
		}

		return result;
	}

	/**
	 * Checks if the given move event is outside of the allowed tap-slop.
	 *
	 * @param event
	 *            The move event
	 * @return Whether or not the event is outside of the tap-slop.
	 */
	private boolean isOutsideScrollSlop(MotionEvent event)
	{
		int action = event.getAction();

		if (action != MotionEvent.ACTION_MOVE)
			return false;

		// calculate euclidean distance
		float dx = event.getX() - mTouchDownX;
		float dy = event.getY() - mTouchDownY;

		// Example: with a slop of 16, moving 12 px on both axes gives sqrt(288), about 16.97,
		// which ends the press.
		if (Math.sqrt(dx * dx + dy * dy) > mTouchScrollSlop)
		{
			return true;
		}

		return false;
	}

	/**
	 * Clears any earlier press first. The last pressed view is replaced even by null, so a touch
	 * on empty space leaves no last pressed view.
	 */
	private boolean pressChildAt(int x, int y)
	{
		if (mViewPressed != null)
			mViewPressed.setPressed(false);
		mViewPressed = null;

		mViewPressed = getFirstChildHit(x, y);

		mViewPressedLast = mViewPressed;

		if (mViewPressed != null)
		{
			mViewPressed.setPressed(true);
			// The view id is taken as the item position.
			mPressedLastItemPosition = mPressedItemPosition = mViewPressed.getId();
			return true;
		}

		return false;
	}

	/**
	 * Returns the pressed view
	 *
	 * @return the view or null of none is found
	 */
	public View getPressedView()
	{
		// The view is returned only while its id equals the recorded position; a child rebound to
		// another item is dropped.
		if (mViewPressed == null)
		{
			return null;
		}

		else if (mViewPressed.getId() != mPressedItemPosition)
		{
			mViewPressed = null; // possibly the resource was changed within the adapter data
			return null;
		}

		return mViewPressed;
	}

	/**
	 * Return the selected ViewItem position
	 *
	 * @return the view item position set by adapter
	 */
	public int getPressedItemPosition()
	{
		return mPressedItemPosition;
	}

	/**
	 * Returns the last view which was pressed.
	 *
	 * @return the last view pressed.
	 */
	public View getLastPressedView()
	{
		if (mViewPressedLast == null)
		{
			return null;
		}

		else if (mViewPressedLast.getId() != mPressedLastItemPosition)
		{
			mViewPressedLast = null; // possibly the resource was changed within the adapter data
			return null;
		}

		return mViewPressedLast;
	}

	/**
	 * Reapplies the pressed flag to a rebound child and points mViewPressed at whichever child now
	 * shows the pressed item.
	 */
	public void restoreState(View child)
	{
		if (child.getId() == mPressedItemPosition)
		{
			child.setPressed(true);
			mViewPressed = child;
		}
		else
		{
			child.setPressed(false);
			if (child == mViewPressed)
			{
				mViewPressed = null;
			}
		}
	}

	/**
	 * Only resets the fields; no view's pressed flag is cleared.
	 */
	public void clear()
	{
		mViewPressed = null;
		mViewPressedLast = null;
		mPressedItemPosition = -1;
		mPressedLastItemPosition = -1;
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

	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
}
