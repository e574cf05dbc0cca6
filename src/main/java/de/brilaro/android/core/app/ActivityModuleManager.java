/*
 * Relays an Android Activity's lifecycle, key, menu, panel and result callbacks to a list of
 * IActivityModule modules, and records the last lifecycle step in mActivityState. Each relay
 * method walks the modules that prioritize returns for mLookup. The boolean methods stop at the
 * first module that returns true and report true; the void methods notify every module. The
 * recorded state also controls when runnables run: POST_SECURE work runs only while the state is
 * RESUMED, and otherwise waits in mDeferredCallHandler until onResume calls execute(). onDestroy
 * destroys that handler and clears the Activity reference.
 */
package de.brilaro.android.core.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import de.brilaro.core.app.AbsModuleManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class ActivityModuleManager extends AbsModuleManager<IActivityModule>
{
    /**
     * Set to null in onDestroy, so getContext returns null from then on.
     */
    private Activity mContext;
    private DeferredCallHandler mDeferredCallHandler;
    /**
     * Each lifecycle method sets this before notifying modules, so a module that calls
     * getActivityState inside its callback already sees the new value. POST_SECURE reads it both
     * when work is submitted and when the posted work runs.
     */
    private ModuleState mActivityState;
    
    public ActivityModuleManager(Activity mContext,
            List<IActivityModule> activityModules)
    {
        super(activityModules);
        this.mContext = mContext;

        this.mDeferredCallHandler = new DeferredCallHandler();
        // Starting in UNKOWN means any POST_SECURE work submitted before the first onResume is
        // deferred rather than run.
        this.mActivityState = ModuleState.UNKOWN;
    }



    /**
     * IMMEDIATE runs the runnable on the caller's thread, POST queues it on mHandler whatever the
     * state, and POST_SECURE runs it only while the state is RESUMED.
     */
    public static enum MessageOption
    {
        IMMEDIATE, POST, POST_SECURE
    }

    public Activity getContext()
    {
        return mContext;
    }

    /**
     * Routes a plain post through POST_SECURE and returns true in every case, whether the runnable
     * was posted, deferred or dropped because it was null.
     */
    @Override
    public boolean post(Runnable run)
    {
        handle(run, MessageOption.POST_SECURE);
        return true;
    }

    @Override
    public void removeCallbacks(Runnable run)
    {
        // Matches only the exact Runnable object queued on mHandler, so pass the object that was
        // actually posted, such as the DelayedRunnable from postDelayedSecure.
        mHandler.removeCallbacks(run);
    }

    public void handle(final Runnable runnable, final MessageOption option)
    {
        // A null runnable is dropped without error, whatever the option.
        if (runnable == null)
        {
            return;
        }
        switch (option)
        {
        case IMMEDIATE:
        {
            runnable.run();
            break;
        }
        case POST:
        {
            mHandler.post(runnable);
            break;
        }
        case POST_SECURE:
        {
            // The state is checked now to choose between posting and deferring, and checked again
            // inside the posted wrapper.
            if (mActivityState == ModuleState.RESUMED)
            {
                mHandler.post(new Runnable()
                {
                    @Override public void run()
                    {
                        // The second check matters if the activity pauses between posting and
                        // running. For example, the work is posted while RESUMED, then onPause
                        // sets PAUSED before the looper reaches it; the work is deferred here and
                        // runs on the next onResume.
                        if (mActivityState == ModuleState.RESUMED)
                        {
                            runnable.run();
                        }
                        else
                        {
                            mDeferredCallHandler.add(runnable);
                        }
                    }
                });
            }
            else
            {
                // Not resumed (CREATED, STARTED, PAUSED, STOPPED and so on), so the work waits for
                // onResume.
                mDeferredCallHandler.add(runnable);
            }
            break;

        }
        }
    }

    @Override
    public boolean postDelayed(Runnable run, long delayMillis)
    {
        postDelayed(run, MessageOption.POST_SECURE, delayMillis);
        return true;
    }

    public void postDelayed(Runnable run, MessageOption option, long delayMillis)
    {
        // The option is applied when the delay ends, not now, so POST_SECURE checks the state at
        // that later moment.
        mHandler.postDelayed(new DelayedRunnable(this, run, option), delayMillis);
    }

    /**
     * Returns the wrapper so the caller can cancel it with removeCallbacks before it fires;
     * getOther gives back the wrapped runnable.
     */
    public DelayedRunnable postDelayedSecure(Runnable run, long delayMillis)
    {
        DelayedRunnable r = new DelayedRunnable(this, run, MessageOption.POST_SECURE);
        mHandler.postDelayed(r, delayMillis);
        return r;
    }

    /**
     * Holds the manager through a WeakReference, so a pending delayed post does not keep the
     * manager reachable. If the manager has been collected when the delay ends, the call is
     * dropped.
     */
    public static class DelayedRunnable implements Runnable
    {
        private WeakReference<ActivityModuleManager> mParent;
        private Runnable mOther;
        private MessageOption mOption;

        public DelayedRunnable(ActivityModuleManager parent, Runnable other, MessageOption option)
        {
            mParent = new WeakReference<ActivityModuleManager>(parent);
            mOther = other;
            mOption = option;
        }

        @Override public void run()
        {
            ActivityModuleManager m = mParent.get();
            if (m == null)
            {
                return;
            }
            // With POST_SECURE, a delay that ends while the activity is paused defers the work
            // again until the next resume. With POST, the work is posted once more and runs one
            // handler turn later.
            m.handle(mOther, mOption);

        }

        public Runnable getOther()
        {
            return mOther;
        }
    }

    public void onCreate()
    {
        mActivityState = ModuleState.CREATED;

        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            // Modules receive onActivityCreate before startModuleCreation is called.
            holder.module.onActivityCreate(this);
        }

        startModuleCreation();
    }

    public void onStart()
    {

        mActivityState = ModuleState.STARTED;
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            holder.module.onActivityStart(this);
        }
    }

    public void onResume()
    {
        mActivityState = ModuleState.RESUMED;
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            // Modules are told about the resume before deferred work runs, so that work sees
            // modules that are already resumed.
            holder.module.onActivityResume(this);
        }

        // The state is already RESUMED, so any POST_SECURE call made while this runs is posted
        // rather than deferred again.
        mDeferredCallHandler.execute();
    }

    /**
     * Unlike the core lifecycle methods, this one, onPostCreate and onConfigurationChanged leave
     * mActivityState unchanged.
     */
    public void onPostResume()
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            holder.module.onActivityPostResume(this);
        }
    }

    public void onPostCreate(Bundle state)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            holder.module.onActivityPostCreate(this, state);
        }
    }

    public void onPause()
    {
        // Set before modules are notified, so POST_SECURE calls made from their pause callbacks go
        // straight to the deferred queue.
        mActivityState = ModuleState.PAUSED;

        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            holder.module.onActivityPause(this);
        }
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            holder.module.onActivityConfigurationChanged(this, newConfig);
        }

    }

    public void onStop()
    {
        mActivityState = ModuleState.STOPPED;
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            holder.module.onActivityStop(this);
        }

    }

    public void onDestroy()
    {
        mActivityState = ModuleState.DESTROYED;
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            holder.module.onActivityDestroy(this);
        }
        // Runs after the modules' destroy callbacks, so anything they defer reaches the handler
        // before it is destroyed.
        mDeferredCallHandler.destroy();
        this.mContext = null;
    }

    public void onRestart()
    {
        mActivityState = ModuleState.RESTARTED;
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            holder.module.onActivityRestart(this);
        }

    }

    public void onCrash(Thread t, Throwable e)
    {

        // CRASHED holds until another lifecycle method changes it. Until then POST_SECURE work is
        // deferred.
        mActivityState = ModuleState.CRASHED;
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            holder.module.onCrash(this, t, e);
        }
    }

    public void onTitleChanged(CharSequence title, int color)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            holder.module.onActivityTitleChanged(this, title, color);
        }
    }

    /**
     * Returns true as soon as one module consumes the event, and the modules after it are not
     * called. Returns false if no module consumes it, including when there are no modules. The
     * other boolean relay methods below follow the same rule.
     */
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            if (holder.module.onActivityDispatchKeyEvent(this, event))
            {
                return true;
            }
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            if (holder.module.onActivityKeyUp(this, keyCode, event))
            {
                return true;
            }
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            if (holder.module.onActivityKeyDown(this, keyCode, event))
            {
                return true;
            }
        }
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            // The first module that returns true claims this result; modules ordered after it
            // never see it.
            if (holder.module.onActivityResult(this, requestCode, resultCode, data))
            {
                return true;
            }
        }
        return false;
    }

    public boolean onCreatePanelMenu(int featureId, Menu menu)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            if (holder.module.onActivityCreatePanelMenu(this, featureId, menu))
            {
                return true;
            }
        }
        return false;
    }

    public boolean onPreparePanel(int featureId, View v, Menu menu)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            if (holder.module.onActivityPreparePanel(this, featureId, v, menu))
            {
                return true;
            }
        }
        return false;
    }

    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            if (holder.module.onActivityMenuItemSelected(this, featureId, item))
            {
                return true;
            }
        }
        return false;
    }

    public boolean onMenuOpened(int featureId, Menu menu)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            if (holder.module.onActivityMenuOpened(this, featureId, menu))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the last lifecycle method called on this manager, not a value read from the Activity
     * itself. It is UNKOWN before onCreate.
     */
    public ModuleState getActivityState()
    {
        return mActivityState;
    }

    public void onSaveInstanceState(Bundle outState)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            holder.module.onActivitySaveInstanceState(this, outState);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            holder.module.onActivityRestoreInstanceState(this, savedInstanceState);
        }
    }

    public void onPanelClosed(int featureId, Menu menu)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            holder.module.onActivityPanelClosed(this, featureId, menu);
        }
    }

    /**
     * Every module is notified and none can stop the others, because the callback's result is not
     * used.
     */
    public void closeOptionsMenu()
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            holder.module.onActivityCloseOptionsMenu(this);
        }
    }

    public void openOptionsMenu()
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            holder.module.onActivityOpenOptionsMenu(this);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            if (holder.module.onActivityOptionsItemSelected(this, item))
            {
                return true;
            }
        }
        return false;
    }

    public boolean onPrepareOptionsMenu(Menu menu)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            if (holder.module.onActivityPrepareOptionsMenu(this, menu))
            {
                return true;
            }
        }
        return false;
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        for (AbsModuleManager<IActivityModule>.ModuleHolder holder : prioritize(mLookup.values()))
        {
            if (holder.module.onActivityCreateOptionsMenu(this, menu))
            {
                return true;
            }
        }
        return false;
    }

}
