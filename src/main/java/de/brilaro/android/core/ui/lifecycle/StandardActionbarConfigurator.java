package de.brilaro.android.core.ui.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.brilaro.android.core.R;
import de.brilaro.android.core.api.API;
import de.brilaro.android.core.ui.TextRes;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.model.AdapterArray;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * A standard implementation of an Actionbar configurator. It is a builder which is
 * aware of the current state to add menu entries and display customized actionbars
 * as well respecting the navigation drawer.
 * <p/>
 * Provided for normal activities
 */
public class StandardActionbarConfigurator<AB extends StandardActionbarConfigurator> implements ActionbarConfigurator {

    /**
     * The easier way to extend this Actionbar configurator is to override
     * the this callback to avoid finding/guessing the correct hierarchy level.
     */
    public static interface ListenerOnCreateOptionsMenu {
        public void onCreateOptionsMenu(Menu menu);
    }

    public static interface ListenerOnCreateActionMode {
        public void onCreateActionMode(ActionMode mode, Menu menu);
    }

    public static interface ListenerOnDestroyActionMode {
        public void onDestroyActionMode(ActionMode mode);
    }

    private Adapter mSidemenuAdapter;
    private View mSidemenuCustomView;

    public static interface OnMenuItemClicked {

        public void onMenuItemClicked(MenuItem item);
    }

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;
    /**
     * Minimum gap between two accepted menu item clicks.
     */
    private final int TIMEOUT_DURATION_MS = 500;
    private Integer mActionbarMenuId;
    private ListenerOnCreateOptionsMenu mListenerOnCreateOptionsmenu;
    private int mDisplayOptions = 0;
    private View mCustomView;

    private boolean mApplied = true;
    private long mLastAction;
    private Integer mActionModeMenuId;
    private ActionMode mActionMode;
    private ActionBar.LayoutParams mLayoutParamsCustView;
    private ListenerOnDestroyActionMode mListenerOnDestroyActionMode;
    private Runnable mRunCheckApplied;
    private ListenerOnCreateActionMode mListenerOnCreateActionMode;
    private boolean mShowHome;
    private boolean mShouldSlideContent = false;
    private boolean mFinishActionModeAfterItemSelect;
    private TextRes mTitleActionMode;

    /**
     * Resets the current configuration to the default blank state.
     * <p>Calling this will undo and cancel every previous setting made
     * to this configurator</p>
     *
     * @return the current configurator to continue with method chaining
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public StandardActionbarConfigurator clear() {
        mDisplayOptions = 0;
        mActionbarMenuId = null;
        mTitle = null;
        mHomeAsUp = false;
        mActions.clear();
        mSidemenuAdapter = null;
        mSidemenuCustomView = null;
        mShowHome = false;
        mCustomView = null;
        mListenerOnCreateOptionsmenu = null;
        finishActionMode();
        mActionModeMenuId = null;
        mActionMode = null;
        mTitleActionMode = null;
        mFinishActionModeAfterItemSelect = false;
        mListenerOnDestroyActionMode = null;
        mListenerOnCreateActionMode = null;
        // Restores full-size params, so a custom view set afterwards fills the bar by default.
        mLayoutParamsCustView = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return this;
    }

    /**
     * Enables the side menu with the given adapter as its content.
     *
     * @return the configurator for method chaining
     */
    public AB enableSideMenu(Adapter adapter) {
        startAppliedCheck();
        mSidemenuAdapter = adapter;
        return (AB) this;
    }

    public AB enableSideMenu(ArrayList<?> list) {
        startAppliedCheck();
        AdapterArray adapter = createAdapterArray();
        adapter.setArray(list);
        mSidemenuAdapter = adapter;
        return (AB) this;
    }

    public AB enableSideMenu(Object[] list) {
        startAppliedCheck();
        AdapterArray adapter = createAdapterArray();
        adapter.setArray(list);
        mSidemenuAdapter = adapter;
        return (AB) this;
    }

    public AB enableSideMenu(View view) {
        startAppliedCheck();
        mSidemenuCustomView = view;
        return (AB) this;
    }

    public AB disableSideMenu() {
        mSidemenuAdapter = null;
        mSidemenuCustomView = null;
        return (AB) this;
    }

    /**
     * Defines whether the action mode is finished after one of its items has been handled.
     *
     * @param enable true to finish the action mode after an item selection
     * @return the configurator for method chaining
     */
    public AB setFinishActionModeAfterItemSelect(boolean enable) {
        mFinishActionModeAfterItemSelect = enable;
        return (AB) this;
    }

    private AdapterArray createAdapterArray() {
        // Needs the controller's context, so it works only after the constructor has stored
        // mController.
        AdapterArray adapter = new AdapterArray(mController.getContext());
        adapter.setEnabledSeparator(true);
        adapter.setTextColor(0xffdddddd);
        adapter.setSeparatorColor(0xff6c6f72);
        return adapter;
    }

    /**
     * Applies the current actionbar configurator to the activity of its controller.
     */
    public void apply() {
        applyConfiguration(mController.getActivity());
    }

    /**
     * Posts the configuration to the controller, so it is applied
     * asynchronously to the given activity.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void applyConfiguration(final Activity activity) {
        // runConfig runs later on the controller's queue, not inside this call. Until it runs,
        // getHeight and the visible bar still reflect the previous configuration.
        mController.post(new Runnable() {
            @Override
            public void run() {
                runConfig(activity);
            }
        });
    }

    protected void runConfig(final Activity activity) {
        // The activity must be an ActionBarActivity, or this cast throws ClassCastException.
        ActionBarActivity host = (ActionBarActivity) activity;
        ActionBar actionbar = host.getSupportActionBar();

        boolean fillsContent = false;
        if (mCustomView != null) {
            // Only a custom view whose layout params are MATCH_PARENT wide counts as filling.
            // Title, home and up are then suppressed in the standard bar and drawn by
            // LayoutActionBarWithCustomView instead.
            if (mLayoutParamsCustView.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                fillsContent = true;
            }
        }

        // This replaces the accumulated flags with DISPLAY_SHOW_CUSTOM alone, and the replacement
        // stays in mDisplayOptions. Later setters OR their bits onto it.
        if (fillsContent) {
            mDisplayOptions = ActionBar.DISPLAY_SHOW_CUSTOM;
        }

        actionbar.setDisplayOptions(mDisplayOptions);

        if (mTitle != null && !fillsContent) {
            actionbar.setTitle(mTitle.getText(activity));
            actionbar.setDisplayShowTitleEnabled(true);
        } else {
            actionbar.setDisplayShowTitleEnabled(false);
        }

        actionbar.setDisplayHomeAsUpEnabled(mHomeAsUp && !fillsContent);
        actionbar.setDisplayShowHomeEnabled(mShowHome && !fillsContent);

        // Only a mode already running is retitled here. A mode started further down in this same
        // pass gets no title from this pass.
        if (mActionMode != null) {
            if (mTitleActionMode != null) {
                mActionMode.setTitle(mTitleActionMode.getText(activity));
            }
        }

        // With a side menu, up and logo are shown unless the custom view fills the bar.
        if (mSidemenuAdapter != null || mSidemenuCustomView != null) {
            actionbar.setDisplayHomeAsUpEnabled(!fillsContent);
            actionbar.setDisplayUseLogoEnabled(!fillsContent);
            if (!mShowHome) {
                actionbar.setDisplayShowHomeEnabled(!fillsContent);
            }
            // A custom side menu view takes precedence when both a view and an adapter are set.
            if (mSidemenuCustomView != null) {
                mController.enableSidemenuCustom(mSidemenuCustomView, !mHomeAsUp);
            } else {
                mController.enableSidemenuDefault(mSidemenuAdapter, !mHomeAsUp);
            }
        } else {
            mController.disableSidemenu();
        }

        // This block runs after the side menu block, so its home, logo and up settings override
        // the ones made for the side menu.
        if (mCustomView != null) {

            actionbar.setDisplayShowCustomEnabled(true);
            actionbar.setDisplayShowTitleEnabled(false);
            actionbar.setDisplayUseLogoEnabled(false);
            actionbar.setDisplayShowHomeEnabled(true);

            // without a visible home item, ensure the hierarchy navigation up icon
            // is present for the custom view
            if (!mShowHome) {
                actionbar.setDisplayHomeAsUpEnabled(true);
                actionbar.setHomeButtonEnabled(true);
                // A transparent icon keeps the home area present and clickable for the up action
                // without showing an image.
                actionbar.setIcon(new ColorDrawable(getController().getContext()
                        .getResources().getColor(android.R.color.transparent)));
            }

            if (fillsContent) {
                LayoutActionBarWithCustomView viewAdapter;
                // A view can have only one parent. A custom view still attached from an earlier
                // apply is detached first and then placed in a new wrapper with the current title.
                if (mCustomView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
                }
                viewAdapter = new LayoutActionBarWithCustomView(mTitle, mCustomView);

                viewAdapter.setHierarchyUpAction(new Runnable() {
                    @Override
                    public void run() {
                        // invoke the back navigation item
                        OnMenuItemClicked upAction = mActions.get(android.R.id.home);
                        if (upAction != null) {
                            upAction.onMenuItemClicked(null);
                        }
                    }
                });

                actionbar.setCustomView(viewAdapter, mLayoutParamsCustView);
                if (mHomeAsUp) {
                    viewAdapter.showBack(false);
                    actionbar.setDisplayHomeAsUpEnabled(true);
                } else if (mShowHome) {
                    viewAdapter.showBack(false);
                    actionbar.setDisplayHomeAsUpEnabled(true);
                }

                // the back button of the custom layout is always hidden
                viewAdapter.showBack(false);
            } else {
                actionbar.setCustomView(mCustomView, mLayoutParamsCustView);
            }
        } else {
            actionbar.setCustomView(null);
        }

        /*
         * instruct the system to recall the visibility config for the optionsmenu
         */
        host.supportInvalidateOptionsMenu();

        mApplied = true;
        if (mRunCheckApplied != null) {
            mController.removeCallbacks(mRunCheckApplied);
            mRunCheckApplied = null;
        }

        /*
         * calculate the current height of the actionbar according to
         * the style and the theme
         */
        TypedValue tv = new TypedValue();
        // If the theme does not resolve actionBarSize, mHeight keeps its previous value, which is
        // 0 before the first successful apply.
        if (activity.getTheme().resolveAttribute(
                android.R.attr.actionBarSize, tv, true)) {
            // Converts the theme dimension to pixels. Example: 56dp at density 2.0 gives 112 px.
            mHeight = TypedValue.complexToDimensionPixelSize(
                    tv.data,
                    activity.getResources().getDisplayMetrics());
        }

        // A non-null action mode id keeps a mode running and current across applies.
        if (mActionModeMenuId != null) {
            if (mActionMode != null) {
                // invalidate triggers onPrepareActionMode, which clears the menu and inflates the
                // current mActionModeMenuId again.
                mActionMode.invalidate();
            } else {
                mActionMode = activity.startActionMode(new ActionMode.Callback() {

                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        if (mActionModeMenuId == null) {
                            return false;
                        }
                        activity.getMenuInflater().inflate(mActionModeMenuId, menu);
                        // callback to extend the menu for a concrete implementation
                        if (mListenerOnCreateActionMode != null) {
                            mListenerOnCreateActionMode.onCreateActionMode(mode, menu);
                        }
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        // clear the menu and build it again
                        menu.clear();
                        return onCreateActionMode(mode, menu);
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        if (mController.isSwitching()) {
                            return false;
                        }
                        // The lookup runs before the timing check, but the action runs only
                        // outside the debounce window.
                        final OnMenuItemClicked action = mActions.get(item.getItemId());
                        long now = System.currentTimeMillis();
                        // 500 ms debounce, shared with dispatchOnOptionsItemSelected through
                        // mLastAction. The timestamp is stored before the action lookup, so a
                        // click on an unmapped item also blocks the next 500 ms. Example: clicks
                        // at 1000 and 1400 run only the first; a click at 1501 runs.
                        if (now - mLastAction > TIMEOUT_DURATION_MS) {
                            mLastAction = now;

                            if (action != null) {
                                action.onMenuItemClicked(item);
                                // The mode is finished only after a registered action has run.
                                if (mFinishActionModeAfterItemSelect) {
                                    mode.finish();
                                }
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // Both fields are reset before the listener runs, so the next runConfig
                        // does not restart the mode that was just closed.
                        mActionMode = null;
                        mActionModeMenuId = null;
                        if (mListenerOnDestroyActionMode != null) {
                            mListenerOnDestroyActionMode.onDestroyActionMode(mode);
                        }
                    }
                });
            }


        } else if (mActionMode != null) {
            // With no action mode menu id, a running mode is closed, which ends in
            // onDestroyActionMode above.
            mActionMode.finish();
        }
    }

    /**
     * Returns the current height in device pixels for the actionbar
     * that is present in the current theme
     *
     * @return the height in device pixels. The value 0 indicates an error
     * or the asynchronous nature of this call.
     */
    public int getHeight() {
        return mHeight;
    }

    private int mHeight;

    public AB showHome(boolean showHome) {
        startAppliedCheck();
        // Sets or clears only the DISPLAY_SHOW_HOME bit. Example: SHOW_TITLE (8) with
        // showHome(true) gives 8 | 2 = 10, and showHome(false) then gives 10 & ~2 = 8.
        mDisplayOptions = showHome ? mDisplayOptions | ActionBar.DISPLAY_SHOW_HOME
                : mDisplayOptions & ~ActionBar.DISPLAY_SHOW_HOME;
        mShowHome = showHome;

        return (AB) this;
    }

    /**
     * Called when an action mode is about to be exited and destroyed.
     * <p/>
     * Can be null.
     */
    public AB setListenerOnDestroyActionMode(ListenerOnDestroyActionMode listenerOnDestroyActionMode) {
        mListenerOnDestroyActionMode = listenerOnDestroyActionMode;
        return (AB) this;
    }

    private boolean mHomeAsUp;

    private Map<Integer, OnMenuItemClicked> mActions = new TreeMap<Integer, OnMenuItemClicked>();
    private TextRes mTitle;

    /**
     * Adds a menu resource to the current actionbar.
     * <p/>
     * Calling this example will automatically add the
     * {@link ActionBar#DISPLAY_SHOW_CUSTOM} flag to the current configuration
     *
     * @param menuId The menu ID to add to the actionbar. A value of
     *               null will remove the custom menu object.
     * @return this for method chaining
     */
    public AB setActionbarMenu(Integer menuId) {
        startAppliedCheck();
        // The flag is added even when menuId is null. In that case dispatchOnCreateOptionsMenu
        // inflates nothing and returns false.
        mDisplayOptions |= ActionBar.DISPLAY_SHOW_CUSTOM;
        mActionbarMenuId = menuId;
        return (AB) this;
    }

    public AB setTitle(String title) {
        return setTitle(TextRes.from(title));
    }

    public AB setTitle(int textRes) {
        return setTitle(TextRes.from(textRes));
    }

    /**
     * Calling this example will automatically add the
     * {@link ActionBar#DISPLAY_SHOW_TITLE} flag to the current configuration
     *
     * @param title The text to set the title for the action bar to display.
     * @return this for method chaining
     */
    public AB setTitle(TextRes title) {
        startAppliedCheck();
        mDisplayOptions |= ActionBar.DISPLAY_SHOW_TITLE;
        mTitle = title;
        return (AB) this;
    }

    public AB setTitleActionMode(String title) {
        return setTitleActionMode(TextRes.from(title));
    }

    public AB setTitleActionMode(int textRes) {
        return setTitleActionMode(TextRes.from(textRes));
    }

    /**
     * Sets the title for the actionmode
     *
     * @param title The text to set the title for the action mode to display.
     * @return this for method chaining
     */
    public AB setTitleActionMode(TextRes title) {
        startAppliedCheck();
        mTitleActionMode = title;
        return (AB) this;
    }

    public AB setHierarchyUpAction(String title, OnMenuItemClicked menuItemClicked) {
        setTitle(title);
        return setHierarchyUpAction(menuItemClicked);
    }

    public AB setHierarchyUpAction(int title, OnMenuItemClicked menuItemClicked) {
        setTitle(title);
        return setHierarchyUpAction(menuItemClicked);
    }

    /**
     * Adds an action associated with the hierarchy up
     *
     * @param menuItemClicked The callback which should be executed when the user presses
     *                        the hierarchy up button.
     * @return the current configurator to continue with method chaining
     */
    public AB setHierarchyUpAction(OnMenuItemClicked menuItemClicked) {
        startAppliedCheck();
        // Registered under android.R.id.home so that dispatchOnOptionsItemSelected handles the up
        // button like any other item.
        addAction(android.R.id.home, menuItemClicked);
        mHomeAsUp = true;
        return (AB) this;
    }

    /**
     * Associates the given menuItem ID with a callback
     *
     * @param id
     * @param menuItemClicked
     * @return the current configurator to continue with method chaining
     */
    public AB addAction(final int id, OnMenuItemClicked menuItemClicked) {
        // A later call with the same id replaces the earlier callback.
        mActions.put(id, menuItemClicked);
        return (AB) this;
    }

    /**
     * Calling this example will automatically display the defined
     * custom view in the actionbar, filling its whole width.
     *
     * @param view The view to be displayed instead of the standard
     *             title, home and menu items.
     * @return this for method chaining
     */
    public AB setCustomView(View view) {
        startAppliedCheck();
        mDisplayOptions |= ActionBar.DISPLAY_SHOW_CUSTOM;
        mCustomView = view;
        // Resets the layout params to MATCH_PARENT, so this variant always produces a filling
        // custom view.
        mLayoutParamsCustView = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return (AB) this;
    }

    public AB setCustomView(View view, ActionBar.LayoutParams layoutParams) {
        startAppliedCheck();
        // Rejected because runConfig reads the width from these params. startAppliedCheck has
        // already run at this point.
        if (layoutParams == null) {
            throw new NullPointerException();
        }
        mDisplayOptions |= ActionBar.DISPLAY_SHOW_CUSTOM;
        mCustomView = view;
        mLayoutParamsCustView = layoutParams;
        return (AB) this;
    }

    /**
     * Forwards this call from the activity
     *
     * @param activity The hosting activity containing the menu.
     * @param menu
     * @return true if this call had been processed and the
     * menu will be visible
     */
    public boolean dispatchOnCreateOptionsMenu(Activity activity, Menu menu) {
        // No menu is inflated and false is returned while no actionbar menu id is set. The
        // listener is called only after inflation.
        if (mActionbarMenuId != null) {
            activity.getMenuInflater().inflate(mActionbarMenuId, menu);
            if (mListenerOnCreateOptionsmenu != null) {
                mListenerOnCreateOptionsmenu.onCreateOptionsMenu(menu);
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards this call from the activity
     *
     * @param item The unique menu ID
     * @return true if this call had been processed and needs no further handling
     */
    public boolean dispatchOnOptionsItemSelected(MenuItem item) {
        // Events are dropped while the controller is switching.
        if (mController.isSwitching()) {
            // no new events during activity switch or multiple handling
            return false;
        }
        long now = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted one are dropped, whether they came from the
        // options menu, a context menu or the action mode. Example: last accepted at 2000, a click
        // at 2500 is dropped (500 <= 500), and one at 2501 is handled.
        if (now - mLastAction <= TIMEOUT_DURATION_MS) {
            // prevent multiple execution of actions in a short timeframe
            return false;
        }
        // Stored before the lookup, so a click on an item with no registered action still starts a
        // new 500 ms window.
        mLastAction = now;
        final OnMenuItemClicked action = mActions.get(item.getItemId());
        if (action != null) {
            action.onMenuItemClicked(item);
            return true;
        }
        return false;
    }

    /**
     * Handled the same way as an options item selection.
     *
     * @param item
     * @return
     * @see #dispatchOnOptionsItemSelected(android.view.MenuItem)
     */
    public boolean dispatchOnContextItemSelected(MenuItem item) {
        // Context menu items share the option item map and the debounce window.
        return dispatchOnOptionsItemSelected(item);
    }

    /**
     * Takes effect on the next apply: a non-null id starts or rebuilds the action mode, and null
     * finishes a running one.
     */
    public AB setActionMode(Integer actionModeMenuId) {
        mActionModeMenuId = actionModeMenuId;
        return (AB) this;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean finishActionMode() {
        // Only an existing mode on Honeycomb or later is finished. Returns true only in that case.
        if (API.isHoneycomb() && mActionMode != null) {
            mActionMode.finish();
            return true;
        }
        return false;
    }

    /**
     * The easier way to extend this Actionbar configurator is to override
     * the this callback to avoid finding/guessing the correct hierarchy level.
     *
     * @param callback The callback invoked after the menu has been inflated
     */
    public void setListenerOnCreateOptionsMenu(ListenerOnCreateOptionsMenu callback) {
        mListenerOnCreateOptionsmenu = callback;
    }

    public void setListenerOnCreateActionMode(ListenerOnCreateActionMode callback) {
        mListenerOnCreateActionMode = callback;
    }

    private boolean isApplied() {
        return mApplied;
    }

    private UIController mController;

    public StandardActionbarConfigurator(UIController controller) {
        mController = controller;
    }

    protected final UIController getController() {
        return mController;
    }

    /**
     * Marks the configuration as changed until runConfig sets mApplied again. It is left untouched
     * while a check runnable is pending.
     */
    private void startAppliedCheck() {
        if (mRunCheckApplied != null) {
            return;
        }
        mApplied = false;
    }

    public boolean openSidemenu() {
        return mController.openSidemenu();
    }

    public boolean closeSidemenu() {
        return mController.closeSidemenu();
    }

    public boolean toggleSidemenu() {
        return mController.toggleSidemenu();
    }

    public boolean getSlideContent() {
        return mShouldSlideContent;
    }

    public void setSlideContent(boolean slideContent) {
        mShouldSlideContent = slideContent;
    }

    public void setSideMenuMargin(int margin) {
        mController.setSideMenuMargin(margin);
    }

    public int getSideMenuMargin() {
        return mController.getSideMenuMargin();
    }

    public void setSideMenuWidth(int width) {
        mController.setSideMenuMeasureWidth(width);
    }

    public void setSideMenuDrawerLayoutMode(int mode) {
        mController.setSideMenuDrawerLayoutMode(mode);
    }

    private static class LayoutActionBarWithCustomView extends ViewGroup {

        private TextView mViewTitle;
        private ImageView mViewIcBack;
        private final View mCustomView;

        public LayoutActionBarWithCustomView(View customView) {
            this((TextRes) null, customView);
        }

        public LayoutActionBarWithCustomView(int textRes, View customView) {
            this(TextRes.from(textRes), customView);
        }

        public LayoutActionBarWithCustomView(String text, View customView) {
            this(TextRes.from(text), customView);
        }

        public LayoutActionBarWithCustomView(TextRes text, View customView) {
            super(customView.getContext());

            if (customView == null) {
                throw new NullPointerException();
            }

            mCustomView = customView;
            addView(mCustomView);

            Context context = customView.getContext();

            mViewIcBack = new ImageView(context);
            mViewIcBack.setImageResource(R.drawable.ic_ab_back_holo_dark);
            mViewIcBack.setScaleType(ImageView.ScaleType.CENTER);
            addView(mViewIcBack);

            // The title view exists only when text is given. Later code checks mViewTitle for
            // null.
            if (text != null) {
                mViewTitle = new TextView(context);
                mViewTitle.setSingleLine(true);
                mViewTitle.setTextSize(18);
                mViewTitle.setGravity(Gravity.CENTER_VERTICAL);
                mViewTitle.setTextColor(0xffffffff);
                mViewTitle.setText(text.getText(context));
                addView(mViewTitle);
            }
        }

        public void showBack(boolean mustShow) {
            if (mustShow) {
                mViewIcBack.setVisibility(View.VISIBLE);
            } else {
                // GONE skips the icon in onMeasure and onLayout, so the title and custom view move
                // to the left edge.
                mViewIcBack.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {


            int height = getMeasuredHeight();

            int xpos = 0;

            // Children are laid out left to right: back icon, title, padding, then the custom
            // view, each centred vertically. Example: height 112 with a 48 px child gives ypos 32.
            if (mViewIcBack.getVisibility() == View.VISIBLE) {
                int ypos = height / 2 - mViewIcBack.getMeasuredHeight() / 2;
                mViewIcBack.layout(xpos, ypos, xpos + mViewIcBack.getMeasuredWidth(), ypos + mViewIcBack.getMeasuredHeight());
                xpos += mViewIcBack.getMeasuredWidth();
            }

            if (mViewTitle != null) {
                int ypos = height / 2 - mViewTitle.getMeasuredHeight() / 2;
                mViewTitle.layout(xpos, ypos, xpos + mViewTitle.getMeasuredWidth(), ypos + mViewTitle.getMeasuredHeight());
                xpos += mViewTitle.getMeasuredWidth();

            }

            xpos += UIProperties.GetPadding();
            int ypos = height / 2 - mCustomView.getMeasuredHeight() / 2;
            mCustomView.layout(xpos, ypos, xpos + mCustomView.getMeasuredWidth(), ypos + mCustomView.getMeasuredHeight());
        }


        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Back icon and title may take up to the full width, and all children get exactly the
            // bar's height.
            int wSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            int hSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);


            int hasBack = 0;
            int takenLeft = 0;

            if (mViewIcBack.getVisibility() == View.VISIBLE) {
                mViewIcBack.measure(wSpec, hSpec);
                takenLeft = mViewIcBack.getMeasuredWidth();
                hasBack = mViewIcBack.getMeasuredWidth();


            }

            if (mViewTitle != null) {
                mViewTitle.measure(wSpec, hSpec);
            }

            int customWSpec;
            if (mViewTitle != null) {
                // The custom view receives the width left over after back icon, title and padding.
                // Example: 720 total, back 96, title 200, padding 16 gives 408.
                customWSpec = MeasureSpec.makeMeasureSpec(maxWidth - takenLeft - mViewTitle.getMeasuredWidth() - UIProperties.GetPadding(), MeasureSpec.EXACTLY);
            } else {
                // Without a title, only the back icon width (0 when it is gone) and the padding
                // are subtracted.
                customWSpec = MeasureSpec.makeMeasureSpec(maxWidth - hasBack - UIProperties.GetPadding(), MeasureSpec.EXACTLY);
            }
            mCustomView.measure(customWSpec, hSpec);
            setMeasuredDimension(maxWidth, maxHeight);
        }

        public void setHierarchyUpAction(final Runnable hierarchyUpAction) {
            // Both the back icon and the title trigger the same up action.
            mViewIcBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hierarchyUpAction.run();
                }
            });

            if (mViewTitle != null) {
                mViewTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hierarchyUpAction.run();
                    }
                });
            }
        }
    }


}
