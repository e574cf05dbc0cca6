package de.fenlerel.piardino.templates;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import de.fenlerel.piardino.ImageViewBitmapDisplay;

/**
 * Image view that pinch-zooms between min and max scale around the screen center and can be
 * dragged while zoomed in.
 */
public class ZoomableImageView extends ImageViewBitmapDisplay implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener 
{
	// scaling stuff
	private ScaleGestureDetector mScaleDetector;
	private Matrix mMatrix;
	private float mScaleFactor;
	private float mMinScaleFactor;
	private float mMaxScaleFactor;
	private Point mCenterOfDisplay;
	
	private int mScreenWidth;
	private int mScreenHeight;
	
	// position of last finger (for movement of zoomed in image)
	private int mLastFingerPosX = -1;
	private int mLastFingerPosY = -1;
	
	private boolean mIsZoomEnabled = true;
	
	/**
	 * ZoomableImageView constructor.
	 * @param context The application context.
	 * @param attrs The attribute set.
	 */
	public ZoomableImageView(Context context, AttributeSet attrs) 
	{
	    super(context, attrs);
	    
	    // create new scaleGestureDetector
	    this.mScaleDetector = new ScaleGestureDetector(context, this);
	    
	    this.mMatrix = new Matrix();
	    
	    // scaling factors
	    this.mScaleFactor = 1f;
	    this.mMinScaleFactor = 1f;
	    this.mMaxScaleFactor = 2.0f;
	    
	    //TODO: what about orientation changes? Maybe set these to view's center values
	    // Get screen center
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    mScreenWidth = dm.widthPixels;
	    mScreenHeight = dm.heightPixels;
	    // Size and center come from the whole display, not this view, and are read only once here;
	    // scaling and drag limits both use them.
	    this.mCenterOfDisplay = new Point(mScreenWidth/2, mScreenHeight/2);

	    this.setOnTouchListener(this);
	   
	}
	
	/**
	 * Handles touch events made on this view.
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{		
		boolean res = false;

		if (this.mIsZoomEnabled)
		{
			// The detector has to see every event to track the pinch span; scaling is applied only
			// when it returns true.
			res = this.mScaleDetector.onTouchEvent(event);
			if (res) {this.scaleImage();}
			
			// A zoomed in image can be moved by touch
			if (this.mScaleFactor > 1)
			{
				res = moveImage(event);
			}
		}
		return res;
	}
	
	/**
	 * Returns true if zoom has been enabled to the current image view.
	 * @return True if zoom is enabled, otherwise false.
	 */
	public boolean isZoomEnabled()
	{
		return this.mIsZoomEnabled;
	}
	
	/**
	 * Switch zoom on or off.
	 * @param enable If true, zoom is enabled.
	 */
	public void enableZoom(boolean enable)
	{
		this.mIsZoomEnabled = enable;
	}
	
	/**
	 * Called to move a zoomed in image by touch, handles boundaries, too.
	 * @param event The touch event.
	 * @return Always true.
	 */
	private boolean moveImage(MotionEvent event)
	{	
		int currentFingerPosX = Math.round(event.getRawX()); // raw because view gets moved and touch points are relative to screen
		int currentFingerPosY = Math.round(event.getRawY()); // raw because view gets moved and touch points are relative to screen
		
		// Only consider small movements -> limit movement for a smooth experience (substitute of a transform)
		// Hint: could also use a scroller -> scrollTo() and time diff
		if ((currentFingerPosX - mLastFingerPosX) <= 25 && (currentFingerPosX - mLastFingerPosX) >= -25 &&
				(currentFingerPosY - mLastFingerPosY) <= 25 && (currentFingerPosY - mLastFingerPosY) >= -25)
		{
			int dX = currentFingerPosX - mLastFingerPosX;
			int dY = currentFingerPosY - mLastFingerPosY;
			
			if (mLastFingerPosX != -1 && mLastFingerPosY != -1) // don't move if last finger pos was initial (-1, -1) -> would jump
			{
				// Move it
				this.scrollBy(-dX, -dY);
				
				// Resolve left and top display boundaries
				int leftScreenEdgePos = Math.round(mScreenWidth * mScaleFactor / 2 + this.getScrollX() - this.mCenterOfDisplay.x);
				int topScreenEdgePos = Math.round(mScreenHeight * mScaleFactor / 2 + this.getScrollY() - this.mCenterOfDisplay.y);
				
				if (leftScreenEdgePos < 0)
				{
					this.scrollBy(-leftScreenEdgePos, 0);
				}
				if (topScreenEdgePos < 0)
				{
					this.scrollBy(0, -topScreenEdgePos);
				}
				
				// Resolve right and bottom display boundaries
				int rightEdgePos = Math.round(mScreenWidth * mScaleFactor / 2 - this.getScrollX() - this.mCenterOfDisplay.x);
				int bottomEdgePos = Math.round(mScreenHeight * mScaleFactor / 2 - this.getScrollY() - this.mCenterOfDisplay.y);
				
				if (rightEdgePos < 0)
				{
					this.scrollBy(rightEdgePos, 0);
				}
				if (bottomEdgePos < 0)
				{
					this.scrollBy(0, bottomEdgePos);
				}
			}
		}
		
		// Stored even when the move above was rejected.
		this.mLastFingerPosX = Math.round(event.getRawX()); // raw because view gets moved and touch points are relative to screen
		this.mLastFingerPosY = Math.round(event.getRawY()); // raw because view gets moved and touch points are relative to screen
		
		return true;
	}
	
	/**
	 * Scale image.
	 */
	private void scaleImage()
	{
		// The scale is absolute, not cumulative: the matrix is reset to mScaleFactor around the
		// display center every time.
		this.mMatrix.setScale(this.mScaleFactor, this.mScaleFactor, this.mCenterOfDisplay.x, this.mCenterOfDisplay.y);
		if (this.mScaleFactor <= 1)
		{
			this.scrollTo(0, 0);
		}
		this.setImageMatrix(new Matrix(this.mMatrix));
		// MATRIX scale type is needed for the image matrix to take effect.
		this.setScaleType(ImageView.ScaleType.MATRIX);
		this.invalidate();
	}

	/**
	 * Handles scaling events triggered from ScaleDetector.
	 * @see android.view.ScaleGestureDetector.OnScaleGestureListener#onScale(android.view.ScaleGestureDetector)
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) 
	{
		// Factor changes by the ratio of current to previous finger span, e.g. 1.2 × (300 / 250) =
		// 1.44.
		float newFactor = this.mScaleFactor * (detector.getCurrentSpan() / detector.getPreviousSpan());
		
		// Resolve boundary
		if (newFactor < this.mMinScaleFactor)
		{
			this.mScaleFactor = this.mMinScaleFactor;
		}
		else if (newFactor > this.mMaxScaleFactor)
		{
			this.mScaleFactor = this.mMaxScaleFactor;
		}
		else // No boundary -> new factor set
		{
			this.mScaleFactor = newFactor;
		}

		// Returning true tells the detector the change was used, so the next span ratio is
		// measured from here.
		return true;
	}
	
	public float getMinScalingFactor()
	{
		return this.mMinScaleFactor;
	}
	
	/**
	 * Takes effect on the next onScale; the current mScaleFactor is not clamped again here.
	 */
	public void setMinScalingFactor(float newFactor)
	{
		this.mMinScaleFactor = newFactor;
	}
	
	public float getMaxScalingFactor()
	{
		return this.mMaxScaleFactor;
	}
	
	public void setMaxScalingFactor(float newFactor)
	{
		this.mMaxScaleFactor = newFactor;
	}

	/**
	 * This is called before onScale.
	 * @see android.view.ScaleGestureDetector.OnScaleGestureListener#onScaleBegin(android.view.ScaleGestureDetector)
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) 
	{
		// Must return true, or the detector sends no onScale events for this gesture.
		return true;
	}

	/**
	 * Called when gesture has ended, do nothing.
	 * @see android.view.ScaleGestureDetector.OnScaleGestureListener#onScaleEnd(android.view.ScaleGestureDetector)
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) 
	{
	}
}
