/*
 * Bridges FragmentActivity callbacks to an ActivityModuleManager built in onCreate from
 * createModules(). Every override except onTitleChanged uses the manager without a null check, so
 * those callbacks rely on onCreate having run first. Void lifecycle and menu callbacks are
 * forwarded in full. Callbacks with a result either let the modules pre-empt super (key, result
 * and item-selected calls) or ask super first and OR in the modules' answer (create, prepare and
 * open menu calls).
 */
package de.brilaro.android.core.app;

import android.app.ActionBar;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A support FragmentActivity that hands the modules of createModules() to an ActivityModuleManager
 * and forwards its callbacks to them. Coming-up callbacks reach the modules after the super call,
 * going-down ones before it. A module consuming a key, menu-item or result callback keeps it from
 * the activity's default handling.
 *
 * @param <A> the application class
 */
public class WDYActivityFragment<A extends Application> extends FragmentActivity
{
    /**
     * Set once in onCreate and kept for the activity's life; null before that.
     */
    private ActivityModuleManager mModuleManager;

    /**
     * @return a mutable list, empty here
     */
    protected List<IActivityModule> createModules()
    {
        // A fresh ArrayList on each call, so a subclass may add its modules to the list super
        // returns.
        return new ArrayList<IActivityModule>();
    }

    /**
     * This activity uses the framework action bar (Holo themes), so this is getActionBar(): null
     * with a theme without an action bar.
     */
    public ActionBar getSupportActionBar()
    {
        return getActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The manager is built after super.onCreate, so modules see an activity whose base setup
        // is done; it receives this activity and the list from createModules().
        mModuleManager = new ActivityModuleManager(this, createModules());
        mModuleManager.onCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        mModuleManager.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        mModuleManager.onStart();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        mModuleManager.onRestart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mModuleManager.onResume();
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        mModuleManager.onPostResume();
    }

    @Override
    protected void onPause()
    {
        // When the activity is going down, the modules act first, while the activity is still
        // resumed, and super.onPause runs after them; onStop and onDestroy keep the same order.
        mModuleManager.onPause();
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        mModuleManager.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        mModuleManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mModuleManager.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mModuleManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        mModuleManager.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color)
    {
        super.onTitleChanged(title, color);
        // setTitle before onCreate (e.g. from the manifest label) comes before the manager.
        if (mModuleManager != null)
        {
            mModuleManager.onTitleChanged(title, color);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Short-circuit OR: when a module returns true, super.dispatchKeyEvent is never called, so
        // the default key handling is skipped.
        return mModuleManager.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mModuleManager.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mModuleManager.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A false answer from the modules lets super handle the result as usual; true ends the
        // handling here.
        if (!mModuleManager.onActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu)
    {
        // Super runs first so the default panel menu is built before modules add to it. The panel
        // shows if either side asks for it, and no module can suppress it.
        boolean show = super.onCreatePanelMenu(featureId, menu);
        return mModuleManager.onCreatePanelMenu(featureId, menu) || show;
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu)
    {
        boolean show = super.onPreparePanel(featureId, view, menu);
        return mModuleManager.onPreparePanel(featureId, view, menu) || show;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu)
    {
        boolean open = super.onMenuOpened(featureId, menu);
        return mModuleManager.onMenuOpened(featureId, menu) || open;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        return mModuleManager.onMenuItemSelected(featureId, item) || super.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu)
    {
        // Modules hear of the closed panel before super; nothing is returned, so no module can
        // stop super's handling.
        mModuleManager.onPanelClosed(featureId, menu);
        super.onPanelClosed(featureId, menu);
    }

    @Override
    public void openOptionsMenu()
    {
        // Modules are told before super opens the menu, and they cannot cancel the opening.
        mModuleManager.openOptionsMenu();
        super.openOptionsMenu();
    }

    @Override
    public void closeOptionsMenu()
    {
        mModuleManager.closeOptionsMenu();
        super.closeOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return mModuleManager.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        boolean show = super.onPrepareOptionsMenu(menu);
        return mModuleManager.onPrepareOptionsMenu(menu) || show;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean show = super.onCreateOptionsMenu(menu);
        // As with onCreatePanelMenu, modules add their items after the activity's own, and can
        // only turn a hidden menu into a shown one.
        return mModuleManager.onCreateOptionsMenu(menu) || show;
    }
}
