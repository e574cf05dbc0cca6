package de.brilaro.android.core.ui.mvw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import de.brilaro.android.core.ui.physics.Dynamics;
import de.brilaro.android.core.ui.physics.ITouchDetector;
import de.brilaro.android.core.ui.physics.SimpleDynamics;

/**
 * A view group scrolling its child with kinetic physics, vertically or (layout mode 1)
 * horizontally. The position of the {@link Dynamics} is the negated scroll offset. Touch events
 * reach {@link #onTouchEvent(MotionEvent)} in content coordinates (the scroll offset added), so
 * handlers can hit test the children of the child directly; children get no touch events.
 * Call {@link #init()} once the layout mode is set.
 */
public class MVScrollView extends ViewGroup implements ITouchDetector.TouchListener {
	public static final int LAYOUTMODE_VERTICAL = 0;
	public static final int LAYOUTMODE_HORIZONTAL = 1;

	private boolean mHorizontal = false;
	private ITouchDetector mTouchDetector;
	private Dynamics mDynamics;

	public MVScrollView(Context context) {
		super(context);
	}

	/**
	 * @param mode
	 *            {@link #LAYOUTMODE_VERTICAL} or {@link #LAYOUTMODE_HORIZONTAL}, set before {@link #init()}
	 */
	@Override
	public void setLayoutMode(int mode) {
		mHorizontal = mode == LAYOUTMODE_HORIZONTAL;
	}

	public void init() {
		mDynamics = createDynamics();
		mTouchDetector = new TouchDetector();
		mTouchDetector.setDynamics(mDynamics);
	}

	/**
	 * Scrolls with an animation until the position (the negated scroll offset) is x, or y if vertical
	 */
	public void snapTo(int x, int y) {
		mTouchDetector.snapTo(mHorizontal ? x : y);
	}

	protected Dynamics createDynamics() {
		return new SimpleDynamics(getContext(), 0.5f, 5f);
	}

	// --- TouchListener

	@Override
	public void TD_onIdle() {
	}

	@Override
	public void TD_onFling(float velocityX, float velocityY) {
	}

	@Override
	public void TD_clickAt(int x, int y) {
	}

	@Override
	public void TD_upAt(int x, int y) {
	}

	@Override
	public boolean TD_longClickAt(int x, int y) {
		return false;
	}

	@Override
	public void TD_downAt(int x, int y) {
	}

	@Override
	public void TD_onLateTouch(float x, float y) {
	}

	@Override
	public void TD_onImmediateTouch(float x, float y) {
	}

	// --- View

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int sx = getScrollX(), sy = getScrollY();
		event.offsetLocation(sx, sy);
		final boolean handled = onTouchEvent(event);
		event.offsetLocation(-sx, -sy);
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mTouchDetector.onTouch(this, event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0, h = 0;
		if(getChildCount() > 0) {
			final View child = getChildAt(0);
			final ViewGroup.LayoutParams lp = child.getLayoutParams();
			final int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(mHorizontal ? unspecified : getChildMeasureSpec(widthMeasureSpec, getPaddingLeft()
				+ getPaddingRight(), lp.width), mHorizontal ? getChildMeasureSpec(heightMeasureSpec, getPaddingTop()
				+ getPaddingBottom(), lp.height) : unspecified);
			w = child.getMeasuredWidth();
			h = child.getMeasuredHeight();
		}
		setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize(h
			+ getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(getChildCount() == 0)
			return;
		final View child = getChildAt(0);
		child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop()
			+ child.getMeasuredHeight());
		// The content can be scrolled until its end reaches the end of the view
		mDynamics.setMaxPosition(0);
		mDynamics.setMinPosition(Math.min(0, mHorizontal ? r - l - child.getMeasuredWidth() - getPaddingLeft()
			- getPaddingRight() : b - t - child.getMeasuredHeight() - getPaddingTop() - getPaddingBottom()));
	}

	// --- PRIVATE ------------------------------------------------------------------

	private float getPosition() {
		return -(mHorizontal ? getScrollX() : getScrollY());
	}

	private void setPosition(float position) {
		final int scroll = -Math.round(position);
		if(mHorizontal)
			scrollTo(scroll, getScrollY());
		else
			scrollTo(getScrollX(), scroll);
	}

	/**
	 * Drags the view with the finger and lets the dynamics run after the release. TD_onIdle is
	 * called when the movement after a release has come to rest, not after a snapTo.
	 */
	private class TouchDetector implements ITouchDetector, Runnable {
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private final int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		private Dynamics mDyn;
		private VelocityTracker mVelocityTracker;
		private boolean mTouch, mDragging, mAllowed = true, mAlways, mRunning, mFromUser;
		private float mDown, mLast;

		@Override
		public boolean isTouch() {
			return mTouch;
		}

		@Override
		public boolean scrollInsideMaxLimitIfNeeded(int size) {
			return mAlways || (mDyn.getVelocity() > 0 && mDyn.getCurrentMaxPosition() < 0);
		}

		@Override
		public boolean scrollInsideMinLimitIfNeeded(int size) {
			return mAlways || (mDyn.getVelocity() < 0 && mDyn.getCurrentMinPosition() > mDyn.getMinPosition());
		}

		@Override
		public void setDynamics(Dynamics dynamics) {
			mDyn = dynamics;
		}

		@Override
		public void stop() {
			mHandler.removeCallbacks(this);
			mRunning = false;
		}

		@Override
		public void snapBack() {
			mDyn.resetMaxMinPosition();
			start(0, false);
		}

		@Override
		public void setScrollingIsAllowed(boolean allowed) {
			mAllowed = allowed;
		}

		@Override
		public void offsetDynamics(int i) {
			mDyn.offsetPosition(i);
			setPosition(mDyn.getPosition());
		}

		@Override
		public void setScrollAlways(boolean always) {
			mAlways = always;
		}

		@Override
		public void snapTo(int edge) {
			mDyn.setCurrentMinPosition(edge);
			mDyn.setCurrentMaxPosition(edge);
			start(0, false);
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// back to view coordinates, the scroll offset was added by dispatchTouchEvent
			final float x = event.getX() - getScrollX(), y = event.getY() - getScrollY();
			final float cx = event.getX(), cy = event.getY();
			final float c = mHorizontal ? x : y;
			if(mVelocityTracker == null)
				mVelocityTracker = VelocityTracker.obtain();
			final MotionEvent e = MotionEvent.obtain(event);
			e.setLocation(x, y);
			mVelocityTracker.addMovement(e);
			e.recycle();

			switch(event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				stop();
				mTouch = true;
				mDragging = false;
				mDown = mLast = c;
				TD_downAt((int) cx, (int) cy);
				TD_onLateTouch(cx, cy);
				return true;
			case MotionEvent.ACTION_MOVE:
				if(!mDragging && mAllowed && Math.abs(c - mDown) > mTouchSlop) {
					mDragging = true;
					mLast = c;
					TD_onImmediateTouch(cx, cy);
				}
				if(mDragging) {
					setPosition(getPosition() + c - mLast);
					mLast = c;
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mTouch = false;
				mVelocityTracker.computeCurrentVelocity(1000);
				final float vx = mVelocityTracker.getXVelocity(), vy = mVelocityTracker.getYVelocity();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				TD_upAt((int) cx, (int) cy);
				if(mDragging)
					TD_onFling(vx, vy);
				else if(event.getActionMasked() == MotionEvent.ACTION_UP)
					TD_clickAt((int) cx, (int) cy);
				mDyn.resetMaxMinPosition();
				start(mDragging ? (mHorizontal ? vx : vy) : 0, true);
				return true;
			}
			return false;
		}

		private void start(float velocity, boolean fromUser) {
			stop();
			mFromUser = fromUser;
			mRunning = true;
			mDyn.setState(getPosition(), velocity, AnimationUtils.currentAnimationTimeMillis());
			mHandler.post(this);
		}

		@Override
		public void run() {
			if(!mRunning)
				return;
			final boolean running = mDyn.update(AnimationUtils.currentAnimationTimeMillis());
			setPosition(mDyn.getPosition());
			if(running)
				mHandler.postDelayed(this, 16);
			else {
				mRunning = false;
				if(mFromUser)
					TD_onIdle();
			}
		}
	}
}
