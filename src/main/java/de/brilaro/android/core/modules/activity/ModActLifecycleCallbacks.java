/*
 * Lets other objects follow the hosting activity's pause, resume and destroy events without
 * subclassing it. Registered callbacks are called in registration order for each event. On destroy
 * they are notified once more and then dropped, so they do not outlive the activity.
 */
package de.brilaro.android.core.modules.activity;

import android.app.Activity;

import de.brilaro.android.core.app.ActivityModuleManager;
import de.brilaro.core.app.ModuleDependency;

import java.util.ArrayList;
import java.util.List;

/**
 * Module that keeps a list of ActivityLifecycleCallback
 */
public class ModActLifecycleCallbacks extends AbsModule {
    public final static String MOD_ID_LIFECYCLECALLBACK = ModActLifecycleCallbacks.class.getCanonicalName();

    public static interface ActivityLifecycleCallback {
        void onPause(Activity act);

        void onResume(Activity act);

        void onDestroy(Activity act);
    }

    /**
     * Each notification loop iterates over a copy, so a callback may register or unregister during
     * an event without breaking that iteration.
     */
    private List<ActivityLifecycleCallback> mCallbacks = new ArrayList<ActivityLifecycleCallback>();

    public ModActLifecycleCallbacks(String id, ModuleDependency... deps) {
        super(id, deps);
    }

    public ModActLifecycleCallbacks() {
        this(MOD_ID_LIFECYCLECALLBACK);
    }

    @Override
    public void onActivityDestroy(ActivityModuleManager manager) {
        super.onActivityDestroy(manager);
        for (ActivityLifecycleCallback callback : new ArrayList<ActivityLifecycleCallback>(mCallbacks)) {
            callback.onDestroy(manager.getContext());
        }
        // Clearing after notification drops every reference to the callbacks once the activity is
        // gone.
        mCallbacks.clear();
    }

    @Override
    public void onActivityPause(ActivityModuleManager manager) {
        super.onActivityPause(manager);
        for (ActivityLifecycleCallback callback : new ArrayList<ActivityLifecycleCallback>(mCallbacks)) {
            callback.onPause(manager.getContext());
        }
    }

    @Override
    public void onActivityResume(ActivityModuleManager manager) {
        super.onActivityResume(manager);
        for (ActivityLifecycleCallback callback : new ArrayList<ActivityLifecycleCallback>(mCallbacks)) {
            callback.onResume(manager.getContext());
        }
    }

    public void register(ActivityLifecycleCallback callback) {
        // Removing first prevents duplicates; registering again moves the callback to the end of
        // the notification order.
        mCallbacks.remove(callback);
        mCallbacks.add(callback);
    }

    /**
     * Remove from observer list
     */
    public void unregister(ActivityLifecycleCallback callback) {
        mCallbacks.remove(callback);
    }
}
