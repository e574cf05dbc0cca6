package de.brilaro.android.core.ui.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import de.brilaro.android.core.api.API;
import de.brilaro.android.core.api.Devices;
import de.brilaro.android.core.fragment.IFragmentDialog;
import de.brilaro.android.core.fragment.IFragmentDialogContent;
import de.brilaro.android.core.ui.layouts.LayoutFrame;
import de.brilaro.core.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A view group that handles state switches.
 */
class UIViewGroup<CustomActivity extends Activity> extends ViewGroup {

    private AbsUserInterfaceState<?> mCurrentState;
    private AbsUserInterfaceState<?> mLastState;
    /**
     * flag: no animation for the next state switch, reset on the next layout pass
     */
    private boolean mNoAnimForNextStateSwitch = false;
    private List<IFragmentDialog> mFragmentDialogs = new ArrayList<IFragmentDialog>();
    private boolean mIsGoingReverse = false;
    /**
     * This stays sensor-driven until lockOrientation saves the requested orientation.
     */
    private int mUnlockedOrienation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    private boolean mOrientationLocked = false;
    private final boolean mScreenOrientation_SwapLandscape = Devices.Bug.INVERTED_DEVICEORIENTATION_LANDSCAPEMODE
            .isAffected();
    private UIViewGroupListener mListener;
    private Stack<Class<? extends AbsUserInterfaceState<?>>> mStackOfStates = new Stack<Class<? extends AbsUserInterfaceState<?>>>();
    private LayoutFrame mViewFragmentDialog;

    interface UIViewGroupListener {

        /**
         * called when the state changes.
         *
         * @param lastState    the old state or null if it was the first state
         * @param currentState the current state
         */
        void onSetState(Class<? extends AbsUserInterfaceState> lastState, Class<? extends AbsUserInterfaceState> currentState);
    }

    public UIViewGroup(Context context) {
        this(context, null);
    }

    public UIViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // One shared container holds every fragment dialog. It fills the whole group and stays
        // hidden until a dialog is shown.
        mViewFragmentDialog = new LayoutFrame(getContext());
        mViewFragmentDialog.setGravity(Gravity.CENTER);
        mViewFragmentDialog.setBackgroundColor(0xAA000000);
        mViewFragmentDialog.setVisibility(GONE);
        // This container is created once and must stay a child. The removeView override below
        // refuses to remove it.
        addView(mViewFragmentDialog);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mCurrentState != null) {
            mCurrentState.onLayout(changed, l, t, r, b);
        }
        // This flag is cleared on every layout pass. A call to disableAnimForNextStateSwitch
        // therefore only affects a switch made before the next layout.
        mNoAnimForNextStateSwitch = false;
        // The dialog container is laid out and measured only while visible, and it always takes
        // the full bounds.
        if (mViewFragmentDialog.getVisibility() == VISIBLE)
            mViewFragmentDialog.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The state measures before super.onMeasure sets this group's own measured size.
        if (mCurrentState != null) {
            mCurrentState.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mViewFragmentDialog.getVisibility() == VISIBLE)
            mViewFragmentDialog.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns false when there is no current state. Otherwise returns true while either state is
     * animating, or while the new state has not reported that it appeared.
     */
    public boolean isSwitching() {
        return mCurrentState != null
                && ((mLastState != null && mLastState.areAnimationsRunning())
                || mCurrentState.areAnimationsRunning() || !mCurrentState
                .isAppearead());
    }

    public String logAction(String action) {
        String msg = "";
        if (mCurrentState == null) {
            msg = "###> In \"Nirvana\" " + action;
        } else {
            msg = "###> In \"" + mCurrentState.getName() + "\" " + action;
        }
        Log.w(getClass(), msg);
        return msg;
    }

    public String logActionAndNextState(String action, String next) {
        String msg = "";
        if (mCurrentState == null) {
            msg = "###> In \"Nirvana\" " + action + " and is going to \""
                    + next + "\"";
        } else {
            msg = "###> In \"" + mCurrentState.getName() + "\" " + action
                    + " and is going to \"" + next + "\"";
        }
        Log.w(getClass(), msg);
        return msg;
    }

    /**
     * prevents amimation if the user switches to the next state
     */
    public final void disableAnimForNextStateSwitch() {
        mNoAnimForNextStateSwitch = true;
    }

    public final boolean areStateSwitchAnimsEnabled() {
        return !mNoAnimForNextStateSwitch;
    }

    /**
     * switches to the given state.
     *
     */
    final void setCurrentUIS(final AbsUserInterfaceState<?> currentState, String action,
                             View... adds) {
        // A request made while a switch is still running is silently dropped. No log line is
        // written and no state changes.
        if (isSwitching()) {
            // just to make sure
            return;
        }
        logActionAndNextState(action, currentState.getName());
        @SuppressWarnings("unchecked")
        Activity act = (Activity) getContext();

        // If the activity has an other orientation or if the device
        // has an other orientation that the new state
        // -> disable animations!
        if (act.getRequestedOrientation() != currentState.getScreenOrientation()) {
            int oldOrientation = act.getRequestedOrientation();
            // The display rotation is read once before and once after the new orientation is
            // requested, so the two readings can be compared below.
            int oldDeviceOrientation = rotationToOrientation(act
                    .getWindowManager().getDefaultDisplay().getRotation());

            act.setRequestedOrientation(currentState.getScreenOrientation());

            int newDeviceOrientation = rotationToOrientation(act
                    .getWindowManager().getDefaultDisplay().getRotation());
            int newOrientation = currentState.getScreenOrientation();
            /*
             * We just try to check if there is a rotation to a new orientation
             * or if there is a implicit rotation by using the sensor. If there
             * is a implicit rotation, we might have an inconsistent screen.
             * Eg, because the device was lying horizontal, and then turned to
             * vertical manually, and at this time a dialog wanted to return to
             * vertical too.
             */
            boolean newOrientationIsSensor = newOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            boolean oldOrientationIsSensor = oldOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR;

            // Animations are turned off when the state's fixed orientation differs from the old
            // one, or when a switch between sensor and fixed orientation also changes the display
            // rotation. A rotation happening during the transition would otherwise be animated.
            if (
                     // case: device was fixed, now its flexible:
                    (!oldOrientationIsSensor && newOrientationIsSensor
                            && oldDeviceOrientation != newDeviceOrientation)
                      // case1: device was flexible, now its fixed:
                      || (!newOrientationIsSensor && oldOrientationIsSensor
                            && oldDeviceOrientation != newDeviceOrientation)
                      // case2: whatever other.
                      || (!newOrientationIsSensor && newOrientation != oldOrientation
                            && !oldOrientationIsSensor))
            {
                disableAnimForNextStateSwitch();
            }
        }

        if (mCurrentState != null) {
            // Going forward pushes the outgoing state's class, so a later reverse switch can
            // unwind back to it.
            if (isGoingForward()) {
                mStackOfStates.add((Class<? extends AbsUserInterfaceState<?>>) mCurrentState.getClass());
            } else {
                // Going back pops the history until it removes an entry whose class is the new
                // state's class or a supertype of it. Every entry above that one is dropped too.
                // If nothing matches, the whole history is emptied.
                while (true) {
                    if (!mStackOfStates.isEmpty()) {
                        Class<? extends AbsUserInterfaceState<?>> next = mStackOfStates.pop();
                        if (next.isAssignableFrom(currentState.getClass())) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // The extra views are passed to the outgoing state's release.
            releaseCurrentState(adds);
        } else {
            // because there is no previous state
            disableAnimForNextStateSwitch();
        }

        // The outgoing state is kept until notifyCurrentStateLastStateDisappeared clears it. Until
        // then, its running animations keep isSwitching true.
        mLastState = mCurrentState;
        mCurrentState = currentState;

        onSetState(mLastState == null ? null : mLastState.getClass(),
                mCurrentState.getClass());
        // Focus is taken so that key events reach this group. The constructor makes it focusable
        // in touch mode for this reason.
        requestFocus();
    }

    /**
     * hook
     */
    private void onSetState(Class<? extends AbsUserInterfaceState> lastState,
                            Class<? extends AbsUserInterfaceState> currentState) {
        if (mListener != null) {
            mListener.onSetState(lastState, currentState);
        }
    }

    /**
     * Lets the action disappear away and release.
     */
    protected void releaseCurrentState(View... views) {
        if (mCurrentState != null) {
            mCurrentState.dispatchRelease(views);
        }
    }

    /**
     * releases the current state.
     */
    public void destroy() {
        if (mCurrentState != null) {
            mCurrentState.dispatchRelease();
        }
    }

    public IFragmentDialog createFragmentDialog(
            final IFragmentDialogContent content) {
        return new IFragmentDialog() {

            private boolean mIsCancelOutside = false;
            private Animation mAnimShow;
            private Animation mAnimHide;
            private boolean mAnimationsEnabled;
            private boolean mAdded;
            private View myDialog;
            private ListenerOnDismiss mListenerOnDismiss;
            private boolean mDismissing;

            {
                // The content's onCreate runs while the dialog is being constructed, before
                // createFragmentDialog returns. The default animations are set up before that call.
                mAnimShow = new AlphaAnimation(0, 1);
                mAnimShow.setDuration(300);
                mAnimShow.setInterpolator(new DecelerateInterpolator());

                mAnimHide = new AlphaAnimation(1, 0);
                mAnimHide.setDuration(300);
                mAnimHide.setInterpolator(new DecelerateInterpolator());

                content.onCreate(this);
            }

            @Override
            public boolean isCanceledOnTouchOutside() {
                return mIsCancelOutside;
            }

            @Override
            public void setCanceledOnTouchOutside(boolean b) {
                mIsCancelOutside = b;
            }

            @Override
            public void setAnimationShow(Animation anim) {
                mAnimShow = anim;
            }

            @Override
            public void setAnimationHide(Animation anim) {
                mAnimHide = anim;
            }

            @Override
            public void show() {
                // The container is raised and shown even on a repeated show. A dialog that is
                // already added returns after this without creating its content again.
                mViewFragmentDialog.bringToFront();
                mViewFragmentDialog.setVisibility(VISIBLE);
                if (mAdded) {
                    return;
                }
                myDialog = content.createContentView(this);

                // Dialogs are kept in show order. The back button always dismisses the last one in
                // the list.
                mFragmentDialogs.add(this);
                mViewFragmentDialog.addView(myDialog);
                mViewFragmentDialog.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsCancelOutside) {
                            dismiss();
                        }
                    }
                });
                mAdded = true;

                // Without a show animation, onBeforeShow is called immediately. With one, it is
                // called only when the animation ends.
                if (mAnimShow == null) {
                    content.onBeforeShow(this);
                } else {
                    final IFragmentDialog that = this;
                    mAnimShow.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            content.onBeforeShow(that);
                        }
                    });
                    mViewFragmentDialog.startAnimation(mAnimShow);
                }
            }

            @Override
            public void dismissNow() {
                if (mDismissing) {
                    return;
                }
                mDismissing = true;
                // The dismiss listener is called at once, before any view is removed.
                if (mListenerOnDismiss != null) {
                    mListenerOnDismiss.onDismiss(this);
                }
                // Removal is posted to the main looper. onAfterDismiss is then posted once more,
                // so it runs on a later turn, after the view is gone and onDestroy has run.
                final Handler handler = new Handler(Looper.getMainLooper());
                final IFragmentDialog that = this;
                final Runnable runDismiss = new Runnable() {
                    @Override
                    public void run() {
                        mViewFragmentDialog.removeView(myDialog);
                        mAdded = false;
                        mDismissing = false;
                        content.onDestroy(that);
                        mFragmentDialogs.remove(that);
                        if (mFragmentDialogs.isEmpty()) {
                            mViewFragmentDialog.setVisibility(GONE);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                content.onAfterDismiss(that);
                            }
                        });
                    }
                };

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null hide animation selects the animated path. That animation
                        // is played here, and removal waits for it to end.
                        if (mAnimHide == null) {
                            runDismiss.run();
                        } else {
                            Animation anim = mAnimHide;
                            anim.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    runDismiss.run();
                                }
                            });
                            mViewFragmentDialog.startAnimation(anim);
                        }
                    }
                });
            }

            @Override
            public void dismiss() {
                // Dismissing is the same as dismissNow, including the animated removal.
                dismissNow();
            }

            @Override
            public Context getContext() {
                return UIViewGroup.this.getContext();
            }

            @Override
            public void setListenerOnDismiss(ListenerOnDismiss listener) {
                mListenerOnDismiss = listener;
            }

        };
    }

    /**
     * response of the task this view group has to do with the back button.
     *
     * @return true if handled
     */
    public boolean dispatchBackButtonClick() {
        // With no state the key is not handled. During a switch, or while disabled, the key is
        // consumed without any action.
        if (mCurrentState == null) {
            return false;
        }
        if (!isSwitching() && isEnabled()) {
            // Open dialogs take precedence over the state: the most recently shown one is closed
            // first.
            if (mFragmentDialogs.size() > 0) {
                IFragmentDialog toClose = mFragmentDialogs.get(mFragmentDialogs
                        .size() - 1);
                toClose.dismiss();
                return true;
            } else {
                return mCurrentState.dispatchBackButtonClick();
            }
        } else {
            return true;
        }
    }

    /**
     * response of the task this view group has to do with the take photo
     * button.
     *
     * @return true if handled
     */
    public boolean dispatchKeyUpTakePhotoClick() {
        // Same rule as the back button: false without a state, consumed during a switch or while
        // disabled, otherwise the state decides.
        return mCurrentState != null
                && (isSwitching() || !isEnabled() || mCurrentState
                .dispatchKeyUpTakePhotoClick());
    }

    /**
     * response of the task this view group has to do with the take photo
     * button.
     *
     * @return true if handled
     */
    public boolean dispatchKeyDownTakePhotoClick() {
        return mCurrentState != null
                && (isSwitching() || !isEnabled() || mCurrentState
                .dispatchKeyDownTakePhotoClick());
    }

    /**
     * response of the task this view group has to do with the volume down
     * button.
     *
     * @return true if handled
     */
    public boolean dispatchKeyUpVolumeDownClick() {
        return mCurrentState != null
                && (isSwitching() || !isEnabled() || mCurrentState
                .dispatchKeyUpVolumeDownClick());
    }

    /**
     * response of the task this view group has to do with the volume down
     * button.
     *
     * @return true if handled
     */
    public boolean dispatchKeyDownVolumeDownClick() {
        return mCurrentState != null
                && (isSwitching() || !isEnabled() || mCurrentState
                .dispatchKeyDownVolumeDownClick());
    }

    /**
     * response of the action this view group has to do with the volume up
     * button.
     *
     * @return true if handled
     */
    public boolean dispatchKeyUpVolumeUpClick() {
        return mCurrentState != null
                && (isSwitching() || !isEnabled() || mCurrentState
                .dispatchKeyUpVolumeUpClick());
    }

    /**
     * response of the action this view group has to do with the volume up
     * button.
     *
     * @return true if handled
     */
    public boolean dispatchKeyDownVolumeUpClick() {
        return mCurrentState != null
                && (isSwitching() || !isEnabled() || mCurrentState
                .dispatchKeyDownVolumeUpClick());
    }

    /**
     * response of the action this view group has to do with the menu button
     *
     * @return true if handled
     */
    public boolean dispatchMenuButtonClick() {
        return mCurrentState != null
                && (isSwitching() || !isEnabled() || mCurrentState
                .dispatchMenuButtonClick());
    }

    /**
     * takes actions can lead to a switchstate.
     *
     */
    public boolean dispatchOptionsItemSelected(MenuItem item) {
        return mCurrentState != null
                && mCurrentState.onOptionsItemSelected(item);
    }

    /**
     * takes actions can lead to a switchstate.
     *
     */
    public boolean dispatchContextItemSelected(MenuItem item) {
        return mCurrentState != null
                && mCurrentState.onContextItemSelected(item);
    }

    /**
     * takes actions can lead to a switchstate.
     */
    public boolean dispatchCreateOptionsMenu(Menu menu) {
        return mCurrentState != null && mCurrentState.onCreateOptionsMenu(menu);
    }

    /**
     * It is called when all system services are ready and all views are
     * initilaized. It is a good place to do relaxed fixes at the \"few\"
     * startup time with the \"few\" memory. Not very crucial things.
     *
     */
    public void dispatchActivityPostCreate(Bundle savedInstanceState) {
        if (mCurrentState != null) {
            mCurrentState.activityOnPostCreate(savedInstanceState);
        }
    }

    /**
     * Force the current state into a crash. In general you definitly should
     * not use this beyond of the use case to drop the activity.
     *
     */
    public void dispatchOnCrash(Thread thread, Throwable t) {
        if (mCurrentState != null) {
            mCurrentState.onCrash(thread, t);
        }
    }

    public void activityOnPause() {
        if (mCurrentState != null) {
            mCurrentState.activityOnPause();
        }
    }

    public void activityOnResume() {
        if (mCurrentState != null) {
            mCurrentState.activityOnResume();
            // reapply the orientation requested by the current state
            @SuppressWarnings("unchecked")
            Activity act = (Activity) getContext();
            // The state's requested orientation is applied again, so the activity matches the
            // state after a resume.
            act.setRequestedOrientation(mCurrentState.getScreenOrientation());
        }

    }

    void notifyCurrentStateLastStateDisappeared() {
        mLastState = null;
        if (mCurrentState != null) {
            mCurrentState.onLastStateDisappeared();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The state is notified before the framework handles the change.
        if (mCurrentState != null) {
            mCurrentState.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mCurrentState != null) {
            mCurrentState.onSizeChanged(w, h, oldw, oldh);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public AbsUserInterfaceState<?> getCurrentUIS() {
        return mCurrentState;
    }

    /**
     * interal use only!! dont ask.
     */
    public Class<? extends AbsUserInterfaceState<?>> getLastStateFromHistory() {
        // The top of the history is returned without popping it. Returns null when the history is
        // empty.
        if (mStackOfStates.isEmpty()) {
            return null;
        }
        return mStackOfStates.lastElement();
    }

    private int rotationToOrientation(int rot) {
        // On Gingerbread and later, rotations 0 to 3 map to portrait, landscape, reverse portrait
        // and reverse landscape, and any other value maps to portrait. Older releases only tell
        // portrait apart from 0, the value of SCREEN_ORIENTATION_LANDSCAPE.
        if (API.isGingerbread()) {
            switch (rot) {
                case Surface.ROTATION_0:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_180:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                case Surface.ROTATION_270:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return rot == Surface.ROTATION_0 || rot == Surface.ROTATION_180 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : 0;
        }
    }

    @Override
    public void removeView(View child) {
        // The dialog container is never removed through this method, so dialogs can always be
        // shown.
        if (child == mViewFragmentDialog) {
            return;
        }
        super.removeView(child);
    }

    /**
     * called if the new state is going to pop this state from the stack.
     *
     */
    public final void setGoingReverse() {
        mIsGoingReverse = true;
    }

    /**
     * called if the new state is going to be a new ui state.
     *
     */
    public final void setGoingForward() {
        mIsGoingReverse = false;
    }

    /**
     * return true if the user wants to go back.
     *
     */
    public final boolean isGoingReverse() {
        return mIsGoingReverse;
    }

    /**
     * return true if the user wants to go forward.
     *
     */
    public final boolean isGoingForward() {
        return !mIsGoingReverse;
    }

    @SuppressWarnings("deprecation")
    private boolean checkIfRotation0IsPortrait() {
        WindowManager wMgr = ((Activity) getContext()).getWindowManager();
        int rotation = wMgr.getDefaultDisplay().getRotation();
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT
                && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)) {
            return true;
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE
                && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)) {
            return true;
        }
        return false;
    }

    private int getCurrentOrientation() {
        WindowManager wMgr = ((Activity) getContext()).getWindowManager();
        int rotation = wMgr.getDefaultDisplay().getRotation();

        int orientation = 0;
        if (checkIfRotation0IsPortrait()) {
            orientation = rotationToOrientation(rotation);
        } else {
            // For such devices the rotation is moved a quarter turn first. For example, ROTATION_0
            // becomes ROTATION_90, which maps to landscape.
            orientation = rotationToOrientation(shiftRotation(rotation));
        }

        // On devices affected by the inverted landscape bug, landscape and reverse landscape are
        // swapped.
        if (mScreenOrientation_SwapLandscape) {
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        }

        return orientation;
    }

    /**
     * This locks the current screen orientation.
     */
    @SuppressWarnings("deprecation")
    public void lockOrientation() {
        Activity act = (Activity) getContext();
        // The requested orientation is saved so unlockOrientation can restore it. Locking again
        // before unlocking keeps the orientation saved by the first lock.
        if (!mOrientationLocked) {
            mUnlockedOrienation = act.getRequestedOrientation();
            mOrientationLocked = true;
        }
        act.setRequestedOrientation(getCurrentOrientation());
    }

    public void unlockOrientation() {
        Activity act = (Activity) getContext();
        mOrientationLocked = false;
        act.setRequestedOrientation(mUnlockedOrienation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled group refuses touches, so its children receive none.
        if (!isEnabled()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    void setListener(UIViewGroupListener l) {
        mListener = l;
    }

    final void setGoingBackward(AbsUserInterfaceState.OnSwitchState on) {
        // This needs a current state, because the switch is delegated to it.
        mCurrentState.setGoingBackward(on);
    }

    final void setGoingForward(AbsUserInterfaceState.OnSwitchState on) {
        // With no current state, the first state registers directly. A SwitchingException here is
        // turned into an IllegalStateException.
        if (mCurrentState == null) {
            try {
                on.switchState().registerAtUIController();
            } catch (SwitchingException e) {
                throw new IllegalStateException("This should never happen, coz it is the first state!");
            }
        } else {
            mCurrentState.setGoingForward(on);
        }
    }

    private int shiftRotation(int rotation) {

        // Adds a quarter turn and wraps ROTATION_270 back to ROTATION_0. Unknown values give 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                return Surface.ROTATION_90;

            case Surface.ROTATION_90:
                return Surface.ROTATION_180;

            case Surface.ROTATION_180:
                return Surface.ROTATION_270;

            case Surface.ROTATION_270:
                return Surface.ROTATION_0;
        }
        return 0;
    }

}
