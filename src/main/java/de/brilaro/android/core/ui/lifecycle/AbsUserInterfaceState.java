package de.brilaro.android.core.ui.lifecycle;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import de.brilaro.android.core.concurrent.RunnableOnce;
import de.brilaro.core.concurrent.ListenableFuture;
import de.brilaro.core.log.Log;

/**
 * This super class is used to define UIStates. All methods specially dispatchX() methods should be only used by the
 * {@link UIController}. All other outside calls may cause unwanted behavior.
 */
public abstract class AbsUserInterfaceState<Controller extends UIController<?>> {
    /**
     * The basic animation duration in ms. For not changing the UserInterface appearance, views should use the same
     * duration for their own animations.
     */
    public static final int ANIMATION_DURATION = 500;

    /**
     * The UIController on which transaction this state operates on
     */
    protected final Controller mController;

    // some convenience
    protected final Context mContext;

    /**
     * Builds the next state. A SwitchingException, for example from a state constructor during a
     * running switch or for the same class, means no switch happens.
     */
    public static interface OnSwitchState {
        public AbsUserInterfaceState switchState() throws SwitchingException;
    }

    // this AppState is syncron with the AppState of the Controller
    private boolean mThisStateAppeared = false;

    private boolean mThisStateDisappeared = false;

    /**
     * Non-null once the disappear timer was started. Blocks scheduling it a second time.
     */
    private Runnable mRunDisappear = null;

    /**
     * Non-null once the appear timer was started. Blocks scheduling it a second time.
     */
    private Runnable mRunAppear = null;

    /**
     * Handed to the controller when this state registers.
     */
    private final View[] mViewsToExclude;

    /**
     * Snapshot of the controller's children taken just before switching away. Null until then.
     */
    private View[] mViewsToRemove;

    /**
     * At most one switch requested while the controller was still switching. Posted and cleared in
     * dispatchOnAppear.
     */
    private Runnable mNextStateToSwitchTo;

    private boolean mIsDisappearing;

    private int mOrientation;

    /**
     * Null means the window background is cleared instead of colored.
     */
    private Integer mColorBackground;

    private final String mSwitchingMessage;

    /**
     * Both checks throw before any field is set or the action bar is cleared, so a rejected state
     * changes nothing. The same-state check compares exact classes, so a subclass of the current
     * state is accepted.
     */
    public AbsUserInterfaceState(Controller uiController, String switchingMessage, View... viewsToExclude)
            throws SwitchingException {
        if (uiController.isSwitching()) {
            // an other UIState is sill switching
            throw SwitchingException.AlreadySwitching(uiController.getCurrentUIS(), this);
        }

        if (uiController.getCurrentUIS() != null && uiController.getCurrentUIS().getClass() == this.getClass()) {
            // we are asked to set the same UIState, so the last state stays alive
            throw SwitchingException.SameState(this);
        }

        // Starts from the content view's current configuration and is then updated by
        // onConfigurationChanged.
        mOrientation = uiController.getContentView().getResources().getConfiguration().orientation;
        mSwitchingMessage = switchingMessage;
        this.mController = uiController;
        this.mContext = uiController.getContext();

        mViewsToExclude = viewsToExclude;

        this.mController.clearActionBar();
    }

    /**
     * Called on the next state by switchToNewState. Posting the appear timer delays its start
     * until the current switch code has returned.
     */
    void registerAtUIController() {
        // notify the UIContrl that he should disable itself and that this state wants to grab the UI
        mController.setCurrentUIS(this, mSwitchingMessage, mViewsToExclude);

        mController.post(new Runnable() {
            @Override
            public void run() {
                AbsUserInterfaceState.this.startTimerAppear();

            }
        });
    }

    /**
     * Call this in the Constructor of implementations only! If <code>force</code> is set, the color is only applied
     * once this state has appeared; otherwise it is applied immediately.
     */
    protected final void setBackgroundColor(Integer color, boolean force) {
        // Stored even when not yet applied, so that dispatchOnAppear can apply it later with force
        // set.
        mColorBackground = color;

        if (force) {
            if (!isAppearead()) {
                return;
            }
        }

        // Null clears both the decor view and the window backgrounds.
        if (color == null) {
            mController.getActivity().getWindow().getDecorView().setBackgroundDrawable(null);
            mController.getActivity().getWindow().setBackgroundDrawable(null);
        } else {
            mController.getActivity().getWindow().getDecorView().setBackgroundColor(color);
        }
    }

    /**
     * The actual implementation must return a unique string by which this UIState or its subclasses can be identified
     * uniquely in the UIController. Subclasses should override this method by returning
     * super.getClass().getName()+"some unique postfix"
     */
    public String getName() {
        return getClass().getName();
    }

    /**
     * Refers to {@link UIController#saveDataTransient(String, Object, Object)} but fills in the associated
     * implementation
     */
    public ListenableFuture<Void> savePropertiesTransient(Object properties) {
        // The key is fixed, so this and loadPropertiesTransient share one slot. saveDataTransient
        // with the id "UIStateProperties" writes to the same slot.
        return mController.saveDataTransient("UIStateProperties", this, properties);
    }

    /**
     * Refers to {@link UIController#loadDataTransient(String, Object)} but fills in the associated implementation
     */
    public ListenableFuture<Object> loadPropertiesTransient() {
        return mController.loadDataTransient("UIStateProperties", this);
    }

    /**
     * Refers to {@link UIController#saveDataTransient(String, Object, Object)} but fills in the associated
     * implementation
     */
    public ListenableFuture<Void> saveDataTransient(String id, Object properties) {
        return mController.saveDataTransient(id, this, properties);
    }

    /**
     * Refers to {@link UIController#loadDataTransient(String, Object)} but fills in the associated implementation
     */
    public ListenableFuture<Object> loadDataTransient(String id) {
        return mController.loadDataTransient(id, this);
    }

    /**
     * Removes the snapshot views except the given ones at once, then schedules onDisappear and
     * release.
     */
    public void dispatchRelease(View... viewsToExclude) {
        removeUI(viewsToExclude);
        startTimerDisappear();
    }

    /**
     * Takes the snapshot of the controller's children before onSwitch runs. Views added while the
     * next state is being built are then not in this state's removal list.
     */
    private void switchToNewState(final OnSwitchState onSwitch) {

        setCurrentViewsToRemove();

        // Reset first so that a failed switch leaves this state accepting addView again.
        mIsDisappearing = false;

        AbsUserInterfaceState nextState;
        try {
            nextState = onSwitch.switchState();
        } catch (SwitchingException e) {
            e.printStackTrace();

            // the switch has failed
            nextState = null;
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                boolean hasBeenHandled = mController.dispatchCriticalErrorSwitch(t);
                if (!hasBeenHandled) {
                    throw new RuntimeException(t);
                }
            } finally {
                // the switch has failed
                if (!mController.isSwitching()) {
                    mController.setEnabled(true);
                }
            }
            return;
        }

        if (nextState != null) {
            nextState.registerAtUIController();
            // Set only after the next state registered without throwing. From now on addView on
            // this state returns false.
            mIsDisappearing = true;
        } else {
            // because nothing has happend so the current UI state will be switched to a new one
            mController.setEnabled(true);
        }

        /*
         * we can call five different methods in the currently running state
         * 
         * a) the constructor fails with SwitchingException because this is already the current state => this state
         * stays alive
         * 
         * b) the constructor fails with SwitchingException because some animation is still running => this state
         * stays alive
         * 
         * c) the constructor or its followup methods fails with an unexpected Throwable => we call
         * mController.dispatchCriticalErrorSwitch()
         * 
         * d) everything is fine => we catch SwitchingException to be safe
         * 
         * e) after we have initiated the state switch, we have to give the user the ability to generate new UI
         * events which must be filtered only by the new UIState.
         */

        // case a
        if (!mController.isSwitching()) {
            // re-enable only if we not already scheduled a change, between this state and the next
            mController.setEnabled(true);
        }
    }

    protected abstract void release();

    /**
     * Return true if the implementation keeps the runnable and runs it itself later. Return false
     * to have the caller run it at once.
     */
    protected abstract boolean releasePriorStateChange(Runnable run);

    /**
     * While the controller is still switching, the request is only parked and replayed once this
     * state appears. A newer parked request replaces an older one. Unlike setGoingForward, this
     * runs on the calling thread with no main-looper check.
     */
    protected final void setGoingBackward(final OnSwitchState onSwitch) {
        if (mController.isSwitching()) {
            mNextStateToSwitchTo = new Runnable() {
                @Override
                public void run() {
                    setGoingBackward(onSwitch);
                }
            };
            return;
        }

        // disable the current state
        mController.setEnabled(false);
        // Set before anything is removed so that the disappear and appear animations pick the
        // reverse direction.
        mController.setGoingReverse();

        RunnableOnce run = new RunnableOnce() {
            @Override
            public void runOnce() {
                switchToNewState(onSwitch);
            }
        };

        // remove a keyboard if there is one
        closeKeyboard();

        if (!releasePriorStateChange(run)) {
            run.run();
        }
    }

    /**
     * While the controller is still switching, the request is parked exactly as in
     * setGoingBackward. Otherwise the work is done on the main thread, posted to the controller
     * when called from another thread.
     */
    protected final void setGoingForward(final OnSwitchState onSwitch) {
        if (mController.isSwitching()) {
            mNextStateToSwitchTo = new Runnable() {
                @Override
                public void run() {
                    setGoingForward(onSwitch);
                }
            };
            return;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // disable the current state
                mController.setEnabled(false);

                mController.setGoingForward();

                RunnableOnce run = new RunnableOnce() {
                    @Override
                    protected void runOnce() {
                        switchToNewState(onSwitch);
                    }
                };

                // remove a keyboard if there is one
                closeKeyboard();

                if (!releasePriorStateChange(run)) {
                    run.run();
                }

            }
        };

        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            mController.post(r);
        }

    }

    public boolean isAppearead() {
        return mThisStateAppeared;
    }

    public boolean isDisappeared() {
        return mThisStateDisappeared;
    }

    public boolean isDisappearingOrDisappeared() {
        return mIsDisappearing;
    }

    /**
     * Should be called just before this state removes its UI
     */
    private void setCurrentViewsToRemove() {
        int len = mController.getChildCount();
        mViewsToRemove = new View[len];
        for (int i = 0; i < len; i++) {
            mViewsToRemove[i] = mController.getChildAt(i);
        }
    }

    /**
     * Removes all remembered views except the given ones, animated if state switch animations are enabled.
     */
    private final void removeUI(View... viewsToExclude) {
        // A null exclusion array removes nothing at all. Pass an empty array to remove every
        // remembered view.
        if (viewsToExclude == null) {
            return;
        }

        // Null until a switch has taken the snapshot, so a release before any switch removes
        // nothing.
        if (mViewsToRemove == null) {
            return;
        }

        // we dont need all our targets, they are marked with a special view, we can only remove anything which is not
        // associated with the assigned views. So put this logic down to the view!
        for (int i = 0; i < mViewsToRemove.length; i++) {
            // execute only, if there is no instance of
            boolean skipRemove = false;
            View viewToRemove = mViewsToRemove[i];

            for (int j = 0; j < viewsToExclude.length; j++) {
                // Views are matched by identity, not by equals.
                if (viewToRemove == viewsToExclude[j]) {
                    // ok we are excluding this view, so we dont need to remove this thing
                    skipRemove = true;
                    break;
                }
            }

            if (!skipRemove) {
                // Invisible views, and all views when switch animations are off, are removed
                // without animation. Every removal happens right after the animation has been
                // started.
                if (mController.areStateSwitchAnimsEnabled() && viewToRemove.getVisibility() == View.VISIBLE) {
                    if (viewToRemove instanceof CustomSwitchingAnimation) {
                        Animation animation = ((CustomSwitchingAnimation) viewToRemove).getDisappearAnimation(mContext,
                                mController.isGoingReverse());
                        // A null custom animation means the view is removed without animation.
                        if (animation != null) {
                            viewToRemove.startAnimation(animation);
                        }
                        mController.removeView(viewToRemove);
                    } else {
                        // use basic animations, and remove afterwards
                        viewToRemove.startAnimation(createAnimationDisappear());
                        mController.removeView(viewToRemove);
                    }
                } else {
                    // remove without animations
                    mController.removeView(viewToRemove);
                }

            }

        }
    }

    /**
     * True when the given view is currently a direct child of the controller. Views are compared
     * by identity.
     */
    protected final boolean isViewExcluded(View view) {
        int childCount = mController.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (mController.getChildAt(i) == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs at most once. Order matters: the controller is enabled before onAppear, and the
     * background color is applied after it. A parked switch request is posted rather than run, so
     * it starts only after this method has returned.
     */
    private void dispatchOnAppear() {
        if (mThisStateAppeared) {
            // hey already appeared once
            return;
        }

        mThisStateAppeared = true;
        mController.setEnabled(true);

        onAppear();

        setBackgroundColor(mColorBackground, true);

        if (mNextStateToSwitchTo != null) {
            mController.post(mNextStateToSwitchTo);
            mNextStateToSwitchTo = null;
        }
    }

    void onLastStateDisappeared() {
        if (mThisStateAppeared) {
            // if this state already appeared it might already be disabled because a new state does not stay in the
            // animating state forever. therefore if will switch itself to a new UISub state, inherit its enabled state
            // from the newer state, which has no predecessor
            return;
        }

    }

    /**
     * 650 ms is longer than the 500 ms ANIMATION_DURATION of the default slides, so those have
     * finished before the delayed runnable runs.
     */
    private void startTimerDisappear() {
        if (mRunDisappear != null) {
            // this may happen, if the someone calls the onDisappeardispatch manually
            return;
        }

        // Order matters: onDisappear, then release, then the flag, then the controller is notified
        // last, so the controller already sees isDisappeared() as true.
        mRunDisappear = new Runnable() {
            @Override
            public void run() {
                // dispatch the onDisappear to all implementations
                AbsUserInterfaceState.this.onDisappear();

                AbsUserInterfaceState.this.release();

                mThisStateDisappeared = true;
                mController.notifyCurrentStateLastStateDisappeared();
            }
        };

        // and as next wait until everything has animated away
        if (mController.areStateSwitchAnimsEnabled()) {
            // wait at least one Android widget animation duration
            mController.postDelayed(mRunDisappear, 650);
        } else {
            // fast
            mController.post(mRunDisappear);
        }
    }

    /**
     * Uses the same 650 ms delay as the disappear timer, so both runnables run after the 500 ms
     * slides.
     */
    void startTimerAppear() {
        if (mRunAppear != null) {
            // this may happen, if the someone calls the dispatch manually
            return;
        }

        mRunAppear = new Runnable() {
            @Override
            public void run() {
                AbsUserInterfaceState.this.dispatchOnAppear();
            }
        };

        // and as next wait until everything has animated away
        if (mController.areStateSwitchAnimsEnabled()) {
            // wait at least one Android widget animation duration
            mController.postDelayed(mRunAppear, 650);
        } else {
            // fast
            mController.post(mRunAppear);
        }
    }

    /**
     * Use this callback to initialize Views which should appear directly after the previous state has disappeared. This
     * Method does not use any animation for addView, so those have to make use of it
     */
    protected void onAppear() {
    };

    /**
     * Use this callback to release all resources. You can assume that everything is invisible
     */
    protected void onDisappear() {
    };

    /**
     * Slides in from the right. For example, with width 720 the view starts at x offset +720 and
     * ends at 0. createAnimDisappear moves the old view from 0 to -720 at the same time; the
     * reverse variants mirror both.
     */
    public static Animation createAnimAppear(int width) {
        final Animation anim;
        anim = new TranslateAnimation(width, 0, 0, 0);
        anim.setDuration(ANIMATION_DURATION);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    private Animation createAnimationAppear() {
        if (mController.isGoingReverse()) {
            return createAnimationAppearReverse();
        }

        return createAnimAppear(mController.getWidth());
    }

    public static Animation createAnimAppearReverse(int width) {
        final Animation anim;
        anim = new TranslateAnimation(-width, 0, 0, 0);
        anim.setDuration(ANIMATION_DURATION);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    private Animation createAnimationAppearReverse() {
        return createAnimAppearReverse(mController.getWidth());
    }

    public static Animation createAnimDisappear(int width) {
        final Animation anim;
        anim = new TranslateAnimation(0, -width, 0, 0);
        anim.setDuration(ANIMATION_DURATION);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    private Animation createAnimationDisappear() {
        if (mController.isGoingReverse()) {
            return createAnimationDisappearReverse();
        }
        return createAnimDisappear(mController.getWidth());
    }

    public static Animation createAnimDisappearReverse(int width) {
        final Animation anim;
        anim = new TranslateAnimation(0, width, 0, 0);
        anim.setDuration(ANIMATION_DURATION);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    private Animation createAnimationDisappearReverse() {
        return createAnimDisappearReverse(mController.getWidth());
    }

    /**
     * Adds the given view and immediately starts the animation: The animation is created by following the onScreen
     * order.
     * 
     * @param view
     *            the view to add to the content. If the view is already in the content or if it was previously added,
     *            the behaviour is undefined
     * @param index
     *            the index at which to add the view
     * @return
     *         <ul>
     *         <li><code>true</code> if the view has been added</li>
     *         <li><code>false</code> if the view can not have been added, because the UIState is already disappearing
     *         or disappeared</li>
     *         </ul>
     * @see #addView(View)
     */
    protected final boolean addView(View view, int index) {
        // False once the next state has registered. The view is then not added at all.
        if (isDisappearingOrDisappeared()) {
            return false;
        }

        mController.addView(view, index);
        if (mController.areStateSwitchAnimsEnabled() && view.getVisibility() == View.VISIBLE) {
            if (view instanceof CustomSwitchingAnimation) {
                Animation animation = ((CustomSwitchingAnimation) view).getAppearAnimation(mContext,
                        mController.isGoingReverse());
                if (animation != null) {
                    view.startAnimation(animation);
                }
            } else {
                view.startAnimation(createAnimationAppear());
            }
        }
        return true;
    }

    /**
     * Adds the given view and immediately starts the animation: the animation is created by following the onScreen
     * order. The layout params are set to <code>FILL_PARENT, FILL_PARENT</code>. You can use {@link #addView(View, int)}
     * to modify the layout of the view or call {@link View#setLayoutParams(android.view.ViewGroup.LayoutParams)} after
     * adding it.
     * 
     * @param view
     *            The view to add to the content. If the view is already in the content or if it was previously added,
     *            the behaviour is undefined.
     * @return
     *         <ul>
     *         <li><code>true</code> if the view has been added</li>
     *         <li><code>false</code> if the view can not have been added, because the UIState is already disappearing
     *         or disappeared</li>
     *         </ul>
     * @see #addView(View, int)
     */
    protected final boolean addView(View view) {
        if (isDisappearingOrDisappeared()) {
            return false;
        }

        // Same animation rules as addView(View, int), but always with FILL_PARENT in both
        // directions.
        mController.addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        if (mController.areStateSwitchAnimsEnabled() && view.getVisibility() == View.VISIBLE) {
            if (view instanceof CustomSwitchingAnimation) {
                Animation animation = ((CustomSwitchingAnimation) view).getAppearAnimation(mContext,
                        mController.isGoingReverse());
                if (animation != null) {
                    view.startAnimation(animation);
                }
            } else {
                view.startAnimation(createAnimationAppear());
            }
        }
        return true;
    }

    /**
     * Use this to disable the animation on the very next UIState switching. You don't need this for manually added
     * views. Manually added views are excluded from the auto-remove-algorithm!
     */
    public final void disableAnimForNextStateSwitch() {
        mController.disableAnimForNextStateSwitch();
    }

    /**
     * Returns true, if this UIState or its removal is animated by the UIController at the moment
     */
    public boolean areAnimationsRunning() {
        // True before the first appear, and between registering a next state and this state's
        // disappear runnable.
        if (!mThisStateAppeared) {
            // we are just appearing or waiting to appear
            return true;
        }

        if (mIsDisappearing && !mThisStateDisappeared) {
            // we have started a new state but we are not yet disappeared
            return true;
        }

        // everything seems to be finished
        return false;
    }

    public String getRString(int resId, Object... formatArgs) {
        // Without arguments the resource text is returned unformatted. A string such as "50%"
        // comes back unchanged, while with arguments it goes through String.format.
        if (formatArgs != null && formatArgs.length != 0) {
            return String.format(mContext.getString(resId), formatArgs);
        }

        return mContext.getString(resId);
    }

    private static final int SCREEN_ORIENTATION_PORTRAIT = Configuration.ORIENTATION_PORTRAIT;
    private static final int SCREEN_ORIENTATION_LANDSCAPE = Configuration.ORIENTATION_LANDSCAPE;
    private static final int SCREEN_ORIENTATION_SQUARE = Configuration.ORIENTATION_SQUARE;

    /**
     * Remembers the new orientation, which is one of the following values:
     * <ul>
     * <li>{@link Configuration#ORIENTATION_PORTRAIT}
     * <li>{@link Configuration#ORIENTATION_LANDSCAPE}
     * <li>{@link Configuration#ORIENTATION_SQUARE}
     * </ul>
     */
    public void onConfigurationChanged(Configuration conf) {
        mOrientation = conf.orientation;
    }

    public int getScreenOrientation() {
        // Always SENSOR, independent of mOrientation. Override to fix an orientation.
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }

    public boolean isOrientationPortrait() {
        return mOrientation == SCREEN_ORIENTATION_PORTRAIT;
    }

    public boolean isOrientationLandscape() {
        return mOrientation == SCREEN_ORIENTATION_LANDSCAPE;
    }

    public boolean isOrientationSquare() {
        return mOrientation == SCREEN_ORIENTATION_SQUARE;
    }

    /**
     * Finishes the activity of the controller.
     */
    protected void finish() {
        mController.getActivity().finish();
    }

    protected final void closeKeyboard() {
        if (mController == null) {
            // without a controller there is no context to close the keyboard with
            return;
        }

        InputMethodManager mgr = (InputMethodManager) mController.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(mController.getWindowToken(), 0);
    }

    /**
     * All relevant implementations have to overwrite this method to layout all their views. Since the AbsState is the
     * contentview, this method must be alive and complete.
     */
    public abstract void onLayout(boolean isChange, int l, int t, int r, int b);

    /**
     * All relevant implementations have to overwrite this method to measure all their views. Since the AbsState is the
     * contentview, this method must be alive and complete.
     */
    public abstract void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    /**
     * Called when the current app really crashes.
     */
    public void onCrash(Thread thread, Throwable throwable) {
        // override this in order to release resources correctly
    }

    @Deprecated
    protected void setTaskToExecuteAfterAnimation(Runnable run) {
        // Always throws after logging.
        RuntimeException e = new RuntimeException(
                "This method is deprecated. Use setGoingBackward or setGoingForward instead");
        Log.e(this.getClass(), e);
        throw e;
    }

    public boolean dispatchBackButtonClick() {
        return false;
    }

    public boolean dispatchMenuButtonClick() {
        return false;
    }

    public boolean dispatchKeyDownVolumeDownClick() {
        return false;
    }

    public boolean dispatchKeyDownVolumeUpClick() {
        return false;
    }

    public boolean dispatchKeyDownTakePhotoClick() {
        return false;
    }

    public boolean dispatchKeyUpVolumeDownClick() {
        return false;
    }

    public boolean dispatchKeyUpVolumeUpClick() {
        return false;
    }

    public boolean dispatchKeyUpTakePhotoClick() {
        return false;
    }

    /**
     * Called by the corresponding Activity event
     */
    public void activityOnPause() {
    }

    /**
     * Called by the corresponding Activity event
     */
    public void activityOnPostCreate(Bundle savedInstanceState) {
    }

    /**
     * Called by the corresponding Activity event
     */
    public void activityOnResume() {
    }

    /**
     * Called by the corresponding Activity event
     * 
     * @param menu
     *            The options menu in which you place your items.
     * 
     * @return You must return true for the menu to be displayed; if you return false it will not be shown.
     * 
     * @see #onOptionsItemSelected
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Called by the corresponding Activity event
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Called by the corresponding Activity event
     */
    public boolean onContextItemSelected(MenuItem item) {
        return false;
    }

    public void onSizeChanged(int width, int height, int oldw, int oldh) {
    }
}
