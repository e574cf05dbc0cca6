/*
 * Declares the callbacks an ActivityModuleManager passes to one activity module, each taking the
 * manager as its first argument and most mirroring the Activity callback of the same name.
 * WDYActivityFragment shows how the return values are used. True from a key, result, item-selected
 * or options-item callback skips the activity's own handling. For the create, prepare and open
 * menu callbacks, the return value is ORed with the activity's result.
 */
package de.brilaro.android.core.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import de.brilaro.core.app.IModule;

/**
 * A module of an activity. The ActivityModuleManager forwards the activity's callbacks to it; a
 * boolean callback returning true consumes the call, so later modules do not see it.
 */
public interface IActivityModule extends IModule<ActivityModuleManager>
{
    public void onActivityCreate(ActivityModuleManager manager);

    public void onActivityPostCreate(ActivityModuleManager manager, Bundle state);

    public void onActivityStart(ActivityModuleManager manager);

    public void onActivityRestart(ActivityModuleManager manager);

    public void onActivityResume(ActivityModuleManager manager);

    public void onActivityPostResume(ActivityModuleManager manager);

    public void onActivityPause(ActivityModuleManager manager);

    public void onActivityStop(ActivityModuleManager manager);

    public void onActivityDestroy(ActivityModuleManager manager);

    public void onActivityConfigurationChanged(ActivityModuleManager manager, Configuration newConfig);

    public void onActivitySaveInstanceState(ActivityModuleManager manager, Bundle outState);

    public void onActivityRestoreInstanceState(ActivityModuleManager manager, Bundle savedInstanceState);

    /**
     * The only callback here without an Activity counterpart; it carries the thread and the
     * throwable of a crash.
     */
    public void onCrash(ActivityModuleManager manager, Thread t, Throwable e);

    public void onActivityTitleChanged(ActivityModuleManager manager, CharSequence title, int color);

    public boolean onActivityDispatchKeyEvent(ActivityModuleManager manager, KeyEvent event);

    public boolean onActivityKeyUp(ActivityModuleManager manager, int keyCode, KeyEvent event);

    public boolean onActivityKeyDown(ActivityModuleManager manager, int keyCode, KeyEvent event);

    /**
     * True keeps super.onActivityResult from running for that request and result.
     */
    public boolean onActivityResult(ActivityModuleManager manager, int requestCode, int resultCode, Intent data);

    /**
     * In WDYActivityFragment the default menu is built first, so true here forces the panel to
     * show even when the activity's own result was false; returning false can never hide it.
     */
    public boolean onActivityCreatePanelMenu(ActivityModuleManager manager, int featureId, Menu menu);

    public boolean onActivityPreparePanel(ActivityModuleManager manager, int featureId, View v, Menu menu);

    public boolean onActivityMenuItemSelected(ActivityModuleManager manager, int featureId, MenuItem item);

    public boolean onActivityMenuOpened(ActivityModuleManager manager, int featureId, Menu menu);

    public void onActivityPanelClosed(ActivityModuleManager manager, int featureId, Menu menu);

    public void onActivityCloseOptionsMenu(ActivityModuleManager manager);

    public void onActivityOpenOptionsMenu(ActivityModuleManager manager);

    public boolean onActivityOptionsItemSelected(ActivityModuleManager manager, MenuItem item);

    public boolean onActivityPrepareOptionsMenu(ActivityModuleManager manager, Menu menu);

    public boolean onActivityCreateOptionsMenu(ActivityModuleManager manager, Menu menu);
}
