/*
 * Implements IActivityModule with neutral defaults and keeps the manager reference that
 * getModuleManager and getContext read. The manager is stored twice: first by onModuleCreate, then
 * again by onActivityCreate, so either call sets it. Boolean callbacks return false. In
 * WDYActivityFragment that leaves the default handling to the activity, and for menu creation it
 * leaves super's answer to decide whether the menu shows.
 */
package de.brilaro.android.core.modules.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import de.brilaro.android.core.app.ActivityModuleManager;
import de.brilaro.android.core.app.IActivityModule;
import de.brilaro.core.app.ModuleDependency;
import de.brilaro.core.app.ModuleLifecycle;

/**
 * Base of activity modules: keeps id, dependencies and the manager; every callback does nothing
 * and consumes nothing, so subclasses override only what they need (calling super).
 */
public abstract class AbsModule implements IActivityModule {
    private final String mId;
    private final ModuleDependency[] mDependencies;
    private ActivityModuleManager mModuleManager;

    public AbsModule(String id, ModuleDependency... deps) {
        mId = id;
        // The varargs array is kept as given and returned by getDependencies; a module built with
        // no dependencies gets an empty array, not null.
        mDependencies = deps;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public ModuleDependency[] getDependencies() {
        return mDependencies;
    }

    /**
     * @return the manager, null before onActivityCreate
     */
    public ActivityModuleManager getModuleManager() {
        return mModuleManager;
    }

    /**
     * @return the activity, null before onActivityCreate and after onActivityDestroy
     */
    public Activity getContext() {
        // Delegates to the manager, so the result follows whatever activity the manager holds; it
        // is null while no manager has been stored.
        return mModuleManager == null ? null : mModuleManager.getContext();
    }

    @Override
    public ModuleLifecycle onModuleCreate(ActivityModuleManager manager) {
        // Storing the manager here makes it available from module creation on. A subclass
        // overriding this must call super or store the manager itself, and may return a lifecycle
        // other than SYNCHRONOUS.
        mModuleManager = manager;
        return ModuleLifecycle.SYNCHRONOUS;
    }

    @Override
    public void onActivityCreate(ActivityModuleManager manager) {
        // Stores the manager again, so a subclass that overrides onModuleCreate without super
        // still gets it here, provided it calls super in this method.
        mModuleManager = manager;
    }

    @Override
    public void onActivityPostCreate(ActivityModuleManager manager, Bundle state) {
    }

    @Override
    public void onActivityStart(ActivityModuleManager manager) {
    }

    @Override
    public void onActivityRestart(ActivityModuleManager manager) {
    }

    @Override
    public void onActivityResume(ActivityModuleManager manager) {
    }

    @Override
    public void onActivityPostResume(ActivityModuleManager manager) {
    }

    @Override
    public void onActivityPause(ActivityModuleManager manager) {
    }

    @Override
    public void onActivityStop(ActivityModuleManager manager) {
    }

    @Override
    public void onActivityDestroy(ActivityModuleManager manager) {
    }

    @Override
    public void onActivityConfigurationChanged(ActivityModuleManager manager, Configuration newConfig) {
    }

    @Override
    public void onActivitySaveInstanceState(ActivityModuleManager manager, Bundle outState) {
    }

    @Override
    public void onActivityRestoreInstanceState(ActivityModuleManager manager, Bundle savedInstanceState) {
    }

    @Override
    public void onCrash(ActivityModuleManager manager, Thread t, Throwable e) {
    }

    @Override
    public void onActivityTitleChanged(ActivityModuleManager manager, CharSequence title, int color) {
    }

    @Override
    public boolean onActivityDispatchKeyEvent(ActivityModuleManager manager, KeyEvent event) {
        // False passes the key event on, so later modules and then the activity still see it.
        return false;
    }

    @Override
    public boolean onActivityKeyUp(ActivityModuleManager manager, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onActivityKeyDown(ActivityModuleManager manager, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onActivityResult(ActivityModuleManager manager, int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onActivityCreatePanelMenu(ActivityModuleManager manager, int featureId, Menu menu) {
        // False adds nothing to super's result, so the panel shows only if the activity's own
        // onCreatePanelMenu said so.
        return false;
    }

    @Override
    public boolean onActivityPreparePanel(ActivityModuleManager manager, int featureId, View v, Menu menu) {
        return false;
    }

    @Override
    public boolean onActivityMenuItemSelected(ActivityModuleManager manager, int featureId, MenuItem item) {
        return false;
    }

    @Override
    public boolean onActivityMenuOpened(ActivityModuleManager manager, int featureId, Menu menu) {
        return false;
    }

    /**
     * Void callbacks cannot consume anything, and the activity calls super after the modules
     * regardless.
     */
    @Override
    public void onActivityPanelClosed(ActivityModuleManager manager, int featureId, Menu menu) {
    }

    @Override
    public void onActivityCloseOptionsMenu(ActivityModuleManager manager) {
    }

    @Override
    public void onActivityOpenOptionsMenu(ActivityModuleManager manager) {
    }

    @Override
    public boolean onActivityOptionsItemSelected(ActivityModuleManager manager, MenuItem item) {
        return false;
    }

    @Override
    public boolean onActivityPrepareOptionsMenu(ActivityModuleManager manager, Menu menu) {
        return false;
    }

    @Override
    public boolean onActivityCreateOptionsMenu(ActivityModuleManager manager, Menu menu) {
        return false;
    }
}
