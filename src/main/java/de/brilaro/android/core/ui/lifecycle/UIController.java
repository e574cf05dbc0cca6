package de.brilaro.android.core.ui.lifecycle;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;

import de.brilaro.android.core.R;
import de.brilaro.android.core.fragment.IFragmentDialog;
import de.brilaro.android.core.fragment.IFragmentDialogContent;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.model.IOnClickRunnable;
import de.brilaro.android.core.ui.mvw.modstate.MCSHClicked;
import de.brilaro.android.core.ui.mvw.widgets.MVW_ScrollListVert;
import de.brilaro.core.concurrent.FutureManager;
import de.brilaro.core.concurrent.GCD;
import de.brilaro.core.concurrent.ListenableFuture;
import de.brilaro.core.mbus.MessageBusFactory;
import de.brilaro.core.mbus.meta.SignalInvocation;
import de.brilaro.jkvc.Entry;
import de.brilaro.jkvc.Result;
import de.brilaro.jkvc.Session;
import de.brilaro.jkvc.SessionManager;
import de.brilaro.jkvc.disklru2.DiskSessionProviderBuilder;
import de.brilaro.jkvc.mem.MemSessionProviderBuilder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 *
 * The UIController is a Container of UIStates. The current UIState is "connected" with this container.
 *
 * You have to extend this class and create new Methods to create UIStates, for Example:
 *
 * {@code
 *  public class FrontControllerUIC extends
 * UIController<ActivityFront> {
 *
 *  public FrontControllerUIC(ActivityFront activity, FutureManager futureManager) {
 *    super(activity, futureManager);
 *  }
 *
 *  // go for example to an "SlideUIState"
 *  public void goToSlideUIS(ProgrammeSlideNavigator nav) {
 *    setGoingReverse();
 *    setCurrentUIS(new SlideUIS(this, nav), "slide");
 *  }
 * }
 * }
 *
 */
public abstract class UIController<CustomActivity extends ActionBarActivity> implements
	UIViewGroup.UIViewGroupListener {

    public static String UICONTRLLER_SIDE_MENU_STATES_DEFAULT_MESSAGE_BUS = "UIController_SideMenuStates";

    private View mSideMenuView;
    private int mSideMenuSpecWidth = -1;
    private ActionBarDrawerToggle mSideMenuToggle;
    private StandardActionbarConfigurator mActionbarConfigurator;
    private FutureManager mFutureManager;
    private ListenerOnMenuItemClicked mListenerOnMenuItemClicked;
    private ErrorHandler mErrorHandler;
    private float mLastTranslate = 0.0f;
    /**
     * This field initializer runs before the constructor body, so the proxy already exists when
     * the drawer listener is installed. Every drawer event is forwarded to this message bus
     * service, which is registered under the name in the constant above.
     */
    private SideMenuStates mSideMenuStatesProxy = MessageBusFactory.getStandardBus().getService(UICONTRLLER_SIDE_MENU_STATES_DEFAULT_MESSAGE_BUS, SideMenuStates.class);

    protected CustomActivity mContext;
    private FullDrawerLayout mLayoutMenuUIC;
    private DrawerLayout.DrawerListener mDrawerListener;

    private final Handler mHandler;
    private UIViewGroup mUIViewGroup;

    /**
     * Every activity (which use an UIC) have to create a FutureManager it self.
     *
     * @param context       Context same class as CustomActivity
     * @param futureManager a FutureManager
     */
    public UIController(CustomActivity context, FutureManager futureManager) {
	this.mContext = context;
	this.mFutureManager = futureManager;

	// Bound to the main looper, so post and postDelayed run their runnables on the UI thread
	// whatever thread calls them.
	mHandler = new Handler(Looper.getMainLooper());

	mUIViewGroup = new UIViewGroup<>(mContext);

	/*
	* Listener receives events and forwards it to the UIC.
	*/
	mUIViewGroup.setListener(this);


	// ***** SideMenu/Main Start ***** //
	mLayoutMenuUIC = new FullDrawerLayout(mContext);

	// add main ui
	mLayoutMenuUIC.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
	// -1 is MATCH_PARENT for both width and height. The main content is added before any drawer
	// view, so it stays the DrawerLayout's content child.
	mLayoutMenuUIC.addView(mUIViewGroup, -1, -1);


	// One listener fans each drawer event out to the bus proxy and to the toggle. The toggle is
	// null until enableSidemenu has run, so it is checked on every event.
	mLayoutMenuUIC.setDrawerListener(mDrawerListener = new DrawerLayout.DrawerListener()
	{

	    @Override
	    public void onDrawerStateChanged(int newState)
	    {
		if (mSideMenuStatesProxy != null)
		    mSideMenuStatesProxy.onDrawerStateChanged(newState);

		if (mSideMenuToggle != null)
		    mSideMenuToggle.onDrawerStateChanged(newState);
	    }

	    @Override
	    public void onDrawerSlide(View drawerView, float slideOffset)
	    {
		if (mSideMenuStatesProxy != null)
		    mSideMenuStatesProxy.onDrawerSlide();

		if (mSideMenuToggle != null)
		    mSideMenuToggle.onDrawerSlide(drawerView, slideOffset);
	    }

	    @Override
	    public void onDrawerOpened(View drawerView)
	    {
		if (mSideMenuStatesProxy != null)
		    mSideMenuStatesProxy.onDrawerOpened();

		if (mSideMenuToggle != null)
		    mSideMenuToggle.onDrawerOpened(drawerView);
	    }


	    @Override
	    public void onDrawerClosed(View drawerView)
	    {
		if (mSideMenuStatesProxy != null)
		    mSideMenuStatesProxy.onDrawerClosed();

		if (mSideMenuToggle != null)
		    mSideMenuToggle.onDrawerClosed(drawerView);
	    }
	});

	// ***** SideMenu/Main End ***** //

    }

    /**
     * @return {StandardActionbarConfigurator} Configurator for the current activity action bar
     */
    protected StandardActionbarConfigurator createActionbarConfigurator() {
	return new StandardActionbarConfigurator<>(this);
    }

    /**
     * @return the context as the custom activity
     */
    public CustomActivity getContext() {
	return mContext;
    }

    public final void post(Runnable runnable) {
	mHandler.post(runnable);
    }

    public final void removeCallbacks(Runnable runnable) {
	mHandler.removeCallbacks(runnable);
    }

    /**
     * Delay is in milliseconds, measured on the main thread's handler.
     */
    public final void postDelayed(Runnable runnable, int delay) {
	mHandler.postDelayed(runnable, delay);
    }

    public final void setEnabled(boolean enabled) {
	mUIViewGroup.setEnabled(enabled);
    }

    public final int getWidth() {
	return mUIViewGroup.getWidth();
    }

    public final int getHeight() {
	return mUIViewGroup.getHeight();
    }

    final void addView(View child, int index) {
	mUIViewGroup.addView(child, index);
    }

    final void addView(View child, ViewGroup.LayoutParams params) {
	mUIViewGroup.addView(child, params);
    }

    final IBinder getWindowToken() {
	return mUIViewGroup.getWindowToken();
    }

    final int getChildCount() {
	return mUIViewGroup.getChildCount();
    }

    final View getChildAt(int index) {
	return mUIViewGroup.getChildAt(index);
    }

    void removeView(View child) {
	mUIViewGroup.removeView(child);
    }

    // ***** ActionBar Start ***** //

    /**
     * @return {StandardActionbarConfigurator} Configurator for the current activity action bar
     */
    public StandardActionbarConfigurator getActionbarConfigurator() {
	// Created lazily on the first call. Until then the dispatch methods skip the configurator and
	// go straight to the UIViewGroup.
	if (mActionbarConfigurator == null) {
	    mActionbarConfigurator = createActionbarConfigurator();
	}

	return mActionbarConfigurator;
    }

    final void clearActionBar() {
	if (mActionbarConfigurator != null) {
	    mActionbarConfigurator.clear();
	}
    }

    // ***** ActionBar End ***** //


    /**
     * Persistent storage. Everything that is stored at this will be kept even
     * after the device has been reboot.
     *
     * @param keyspace a name for the storage
     * @return returns a Session which can be used to retrieve or to store information
     */
    protected Session getStoragePersistent(String keyspace) {
	// The prefix keeps the persistent and transient stores apart. For example, keyspace "Foo"
	// becomes "p_Foo" here and "t_Foo" in getStorageTransient, so the same name gives two
	// independent providers.
	keyspace = "p_" + keyspace;
	// A provider is registered only on the first request for a keyspace; later calls reuse it.
	if (!SessionManager.hasSessionProvider(keyspace)) {
	    // Each persistent keyspace has its own directory below "uictrl" in the app's files dir.
	    File dir = new File(mContext.getFilesDir(), "uictrl/" + keyspace);
	    // mkdirs also returns false when the directory already exists, so the directory's
	    // existence is checked afterwards instead of the return value.
	    dir.mkdirs();
	    if (!dir.exists()) {
		throw new InternalError("failed to access " + dir);
	    }

	    new DiskSessionProviderBuilder().setDirectory(dir).register(keyspace);

	}
	return SessionManager.createSession(keyspace);
    }

    /**
     * Transient storage. Everything that is stored at this will be deleted after the
     * device has been reboot or the application has been killed.
     *
     * @param keyspace a name for the storage
     * @return returns a Session which can be used to retrieve or to store information
     */
    protected Session getStorageTransient(String keyspace) {
	keyspace = "t_" + keyspace;
	if (!SessionManager.hasSessionProvider(keyspace)) {
	    new MemSessionProviderBuilder().register(keyspace);
	}
	return SessionManager.createSession(keyspace);
    }

    /**
     * Store the data in the mem- or dev-storage under the given key and keyspace.
     *
     * <p>Everything is saved in background.</p>
     *
     * @param key            name of the data
     * @param keyspace       the name space
     * @param data           the value
     * @param transientState true, stored temporally, after the device has rebooted or the
     *                       application has been killed. False, stored permanent, even after the device has been
     *                       rebooted.
     * @return a ListenableFuture which will notify the listener that the data has been saved.
     */
    private ListenableFuture<Void> saveData(final String key,
					    final String keyspace,
					    final Object data,
					    final boolean transientState) {

	// The task name is derived from the keyspace, e.g. "saveData_Foo".
	return GCD.submit("saveData_" + keyspace, new Callable<Void>() {
	    @Override
	    public Void call() throws Exception {
		// A fresh session is opened for each call and closed in finally, even when put throws.
		de.brilaro.jkvc.Session p = null;
		if (transientState) {
		    p = getStorageTransient(keyspace);
		} else {
		    p = getStoragePersistent(keyspace);
		}
		try {
		    Entry e = new Entry();
		    // The value is always stored under the field "value"; loadData reads the same field
		    // back.
		    e.setObject("value", data);
		    p.put(key, e);
		} finally {
		    p.close();
		}
		return null;
	    }
	});
    }

    /**
     * Load data from transient or persistent storage.
     *
     * <p>Everything is loaded in background.</p>
     *
     * @param key            name of the data
     * @param keyspace       the name space
     * @param transientState true, loaded if temporally, after the device has rebooted or
     *                       the application has been killed. False, loaded permanent, even after the
     *                       device has been rebooted.
     * @return a ListenableFuture which will notify the listener with the value for the given key
     * and in the given keyspace
     */
    private ListenableFuture<Object> loadData(final String key, final String keyspace, final boolean transientState) {
	return GCD.submit("loadData_" + keyspace, new Callable<Object>() {
	    @Override
	    public Object call() throws Exception {
		de.brilaro.jkvc.Session p = null;
		if (transientState) {
		    p = getStorageTransient(keyspace);
		} else {
		    p = getStoragePersistent(keyspace);
		}
		try {
		    Result r = p.get(key);
		    // A key that was never stored completes the future with null.
		    if (r == null)
			return null;
		    return r.getObject("value");
		} finally {
		    p.close();
		}
	    }
	});
    }

    /**
     * Store the data in the mem- (temporally) storage under the given key and keyspace.
     *
     * <p>Everything is saved in background.</p>
     *
     * @param key   name of the data
     * @param uis   a AbsUserInterfaceState which have created this request (needed for the keyspace)
     * @param value the value
     * @return a ListenableFuture which will notify the listener that the data has been saved.
     */
    public ListenableFuture<Void> saveDataTransient(String key,
						    AbsUserInterfaceState<?> uis,
						    Object value) {
	// The keyspace is the state's runtime class name, so all instances of one class share keys,
	// while subclasses get a keyspace of their own.
	return saveData(key, uis.getClass().getName(), value, true);
    }

    /**
     * Load data from temporally (transient) storage.
     *
     * <p>Everything is loaded in background.</p>
     *
     * @param key a name of the data
     * @param uis a AbsUserInterfaceState which have created this request (needed for the keyspace)
     * @return a ListenableFuture which will notify the listener with the value for the given key and
     * in the given keyspace
     */
    public ListenableFuture<Object> loadDataTransient(String key,
						      AbsUserInterfaceState<?> uis) {
	return loadData(key, uis.getClass().getName(), true);
    }

    /**
     * Store the data permanently under the given key and keyspace. The data in this storage type are
     * not deleted after a app kill or a device reboot.
     *
     * <p>
     * Everything is saved in background.
     * </p>
     *
     * @param key    name of the data
     * @param uisCls a Class of the AbsUserInterfaceState which have created this request (needed
     *               for the keyspace)
     * @param value  the value
     * @return a ListenableFuture which will notify the listener that the data has been saved.
     */
    public ListenableFuture<Void> saveDataPersistent(String key,
						     Class<? extends AbsUserInterfaceState> uisCls,
						     Object value) {
	return saveData(key, uisCls.getName(), value, false);
    }

    /**
     * Store the data permanently under the given key and keyspace. The data in this storage type are
     * not deleted after a app kill or a device reboot.
     *
     * <p>
     * Everything is saved in background.
     * </p>
     *
     * @param key   name of the data
     * @param uis   a AbsUserInterfaceState which have created this request (needed for the keyspace)
     * @param value the value
     * @return a ListenableFuture which will notify the listener that the data has been saved.
     */
    public ListenableFuture<Void> saveDataPersistent(String key,
						     AbsUserInterfaceState<?> uis,
						     Object value) {
	// Delegates to the class overload so the instance and class variants address the same
	// keyspace.
	return saveDataPersistent(key, uis.getClass(), value);
    }

    /**
     * Load data from persistent storage.
     *
     * <p>Everything is loaded in background.</p>
     *
     * @param key a name of the data
     * @param uis a AbsUserInterfaceState which have created this request (needed for the keyspace)
     * @return a ListenableFuture which will notify the listener with the value for the given key and
     * in the given keyspace
     */
    public ListenableFuture<Object> loadDataPersistent(String key,
						       AbsUserInterfaceState<?> uis) {
	return loadDataPersistent(key, uis.getClass());
    }

    /**
     * Load data from persistent storage.
     *
     * <p>Everything is loaded in background.</p>
     *
     * @param key    a name of the data
     * @param uisCls a Class of the AbsUserInterfaceState which have created this request (needed
     *               for the keyspace)
     * @return a ListenableFuture which will notify the listener with the value for the given key and
     * in the given keyspace
     */
    public ListenableFuture<Object> loadDataPersistent(String key,
						       Class<? extends AbsUserInterfaceState> uisCls) {
	return loadData(key, uisCls.getName(), false);
    }

    /**
     * Store the data permanently under the given key and keyspace. The data in this storage type are
     * not deleted after a app kill or a device reboot.
     *
     * <p>
     * Everything is saved in background.
     * </p>
     *
     * @param key       name of the data
     * @param namespace the name space
     * @param value     the value
     * @return a ListenableFuture which will notify the listener that the data has been saved.
     */
    public ListenableFuture<Void> saveDataPersistent(String key,
						     String namespace,
						     Object value) {
	// The namespace is used as given. A namespace equal to a state's class name therefore reads
	// and writes the same storage as that state.
	return saveData(key, namespace, value, false);

    }

    /**
     * Load data from persistent storage.
     *
     * <p>Everything is loaded in background.</p>
     *
     * @param key       a name of the data
     * @param namespace the name space
     * @return a ListenableFuture which will notify the listener with the value for the given key and
     * in the given keyspace
     */
    public ListenableFuture<Object> loadDataPersistent(String key,
						       String namespace) {
	return loadData(key, namespace, false);
    }


    /**
     * @return true, if there is a state switching in progress. Check this before call the
     * state switching methods.
     */
    boolean isSwitching() {
	return mUIViewGroup.isSwitching();
    }

    /*
     * ***** Wrappers for Methods of  executer Start *****
     */

    /**
     * Logs the given action through the UIViewGroup.
     *
     * @param action the action to log
     * @return the result of the UIViewGroup
     */
    public String logAction(String action) {
	return mUIViewGroup.logAction(action);
    }

    /**
     *
     * Logs the given action and the next state through the UIViewGroup.
     *
     * @param action    the action to log
     * @param nextState the next state to log
     * @return the result of the UIViewGroup
     */
    public String logActionAndNextState(String action, String nextState) {
	return mUIViewGroup.logActionAndNextState(action, nextState);
    }

    /**
     *
     * @return if there is any previous state in list, return the last one
     */
    public Class<? extends AbsUserInterfaceState<?>> getLastStateFromHistory() {
	return mUIViewGroup.getLastStateFromHistory();
    }

    /**
     * Delegates the setGoingReverse request to the UIViewGroup.
     */
    final void setGoingReverse() {
	mUIViewGroup.setGoingReverse();
    }

    /**
     * Delegates the setGoingForward request to the UIViewGroup.
     */
    final void setGoingForward() {
	mUIViewGroup.setGoingForward();
    }

    /**
     * {@link #onGoBackward(Class)} will decide to which state will be returned.
     *
     * @return true if goBackward was possible or false if there is no previous state in the history
     */
    public final boolean goBackward() {
	// With an empty history, nothing is scheduled and false is returned.
	final Class lastState = mUIViewGroup.getLastStateFromHistory();
	if (lastState == null)
	    return false;

	// The callback runs only when the UIViewGroup processes the switch, not here. Any reflection
	// failure is printed and the callback yields null instead of a state.
	setGoingBackward(new AbsUserInterfaceState.OnSwitchState() {
	    @Override
	    public AbsUserInterfaceState switchState() throws SwitchingException {
		try {
		    return onGoBackward(lastState);
		} catch (InstantiationException e) {
		    e.printStackTrace();
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		} catch (NoSuchMethodException e) {
		    e.printStackTrace();
		}
		return null;
	    }
	});
	return true;
    }

    /**
     * Override this method to specify where the {@link #goBackward()} will go.<br/>
     * Feel free to create your own algorithm where the movement will go.
     *
     * @return the state instance which will be the next state of the moving structure.
     */
    protected AbsUserInterfaceState onGoBackward(Class<? extends AbsUserInterfaceState<?>> lastStateCls)
	    throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException
    {

	// Looks up a constructor taking exactly (runtime class of this controller, String) and passes
	// "going back" as the String. Parameter types must match exactly, so a state whose constructor
	// is declared with a superclass of the controller is not found and NoSuchMethodException is
	// thrown.
	return (AbsUserInterfaceState) lastStateCls.getDeclaredConstructor(this.getClass(), String.class).newInstance(this, "going back");
    }

    /**
     * Delegates the setGoingBackward request to the UIViewGroup.
     *
     * @param onSwitchState will be notified, if the goBackward can be processed
     */
    public final void setGoingBackward(AbsUserInterfaceState.OnSwitchState onSwitchState) {
	mUIViewGroup.setGoingBackward(onSwitchState);
    }

    /**
     * Delegates the setGoingForward request to the UIViewGroup.
     *
     * @param onSwitchState will be notified, if the goForward can be processed
     */
    public final void setGoingForward(AbsUserInterfaceState.OnSwitchState onSwitchState) {
	mUIViewGroup.setGoingForward(onSwitchState);
    }

    /**
     * Delegates the isGoingReverse request to the UIViewGroup.
     *
     * @return if the current UIS was direction of "goBackward" or the animation was forward
     */
    public final boolean isGoingReverse() {
	return mUIViewGroup.isGoingReverse();
    }

    /**
     * Delegates the isGoingForward request to the UIViewGroup.
     *
     * @return {@code true} if the direction of the animation was forward
     */
    public final boolean isGoingForward() {
	return mUIViewGroup.isGoingForward();
    }

    /*
     * ***** Wrappers for Methods of Executer End *****
     */

    public CustomActivity getActivity() {
	return mContext;
    }

    /*
     * *******************************************************************************************
     *  Dispatcher Start
     * *******************************************************************************************
     */

    /**
     * Use this method in case the back button has clicked
     */
    public final boolean dispatchBackButtonClick() {
	return mUIViewGroup.dispatchBackButtonClick();
    }


    /**
     * Use this method in case the "take a photo" key has been released
     */
    public final boolean dispatchKeyUpTakePhotoClick() {
	return mUIViewGroup.dispatchKeyUpTakePhotoClick();
    }

    /**
     * Use this method in case the "take a photo" key has been pressed
     */
    public final boolean dispatchKeyDownTakePhotoClick() {
	return mUIViewGroup.dispatchKeyDownTakePhotoClick();
    }

    /**
     * Use this method in case the "volume down" key has been released
     */
    public final boolean dispatchKeyUpVolumeDownClick() {
	return mUIViewGroup.dispatchKeyUpVolumeDownClick();
    }

    /**
     * Use this method in case the "volume down" key has been pressed
     */
    public final boolean dispatchKeyDownVolumeDownClick() {
	return mUIViewGroup.dispatchKeyDownVolumeDownClick();
    }

    /**
     * Use this method in case the "volume up" key has been released
     */
    public final boolean dispatchKeyUpVolumeUpClick() {
	return mUIViewGroup.dispatchKeyUpVolumeUpClick();
    }

    /**
     * Use this method in case the "volume up" key has been pressed
     */
    public final boolean dispatchKeyDownVolumeUpClick() {
	return mUIViewGroup.dispatchKeyDownVolumeUpClick();
    }

    public final boolean dispatchMenuButtonClick() {
	return mUIViewGroup.dispatchMenuButtonClick();
    }

    /**
     * Use this method in case the activity will be paused
     */
    public final void activityOnPause() {
	mUIViewGroup.activityOnPause();
    }

    public final void activityOnResume() {
	mUIViewGroup.activityOnResume();

    }
    /*
     * *******************************************************************************************
     *  Dispatcher End
     * *******************************************************************************************
     */

    /*
     * ***** Handling "onDisappear" of last UIS and "postOnAnimation" of current UIS Start *****
     */

    /**
     * Call this method in case the last state is disappeared.
     */
    public final void notifyCurrentStateLastStateDisappeared() {
	mUIViewGroup.notifyCurrentStateLastStateDisappeared();
    }

    /**
     * Posts a layout request to the main thread.
     */
    public final void postRequestLayout() {
	// Can be called from any thread; the layout request itself then runs on the main thread. Each
	// call queues one more run of the shared runnable.
	post(mRunRequestLayout);
    }

    /**
     * One shared instance, so removeCallbacks(mRunRequestLayout) would drop every pending request
     * at once.
     */
    private Runnable mRunRequestLayout = new Runnable() {
	@Override
	public void run() {
	    requestLayout();
	}
    };

    public final void requestLayout() {
	mUIViewGroup.requestLayout();
    }

    /*
     * ***** Handling "onDisappear" of last UIS and "postOnAnimation" of current UIS ENd *****
     */

    public final AbsUserInterfaceState<?> getCurrentUIS() {
	return mUIViewGroup.getCurrentUIS();
    }


    /**
     * this method can be used to prepare multiple environments for a future
     *
     * @param f       future
     * @param <V>     the type
     * @return an environment builder
     */
    public <V> FutureManager.FutureEnvironmentBuilder<V> prepareFuture(final Future<V> f) {
	return mFutureManager.prepare(f);
    }

    public final FutureManager getFutureManager() {
	return mFutureManager;
    }

    /**
     * Attaches the future with the manager's default settings.
     */
    public final <V> ListenableFuture<V> handleFuture(Future<V> future) {
	return mFutureManager.prepare(future).attach();
    }

    public final <V> ListenableFuture<V> handleFuture(boolean changeable, Future<V> future) {
	// changeable is passed on as the cancelable flag.
	return mFutureManager.prepare(future).setCancelable(changeable).attach();
    }

    public final <V> ListenableFuture<V> handleFuture(Object displayNameMessage, Future<V> future) {
	return mFutureManager.prepare(future).setMessageObject(displayNameMessage).attach();
    }

    public final <V> ListenableFuture<V> handleFuture(Object displayNameMessage, boolean changeable, Future<V> future) {
	return mFutureManager.prepare(future).setMessageObject(displayNameMessage).setCancelable(changeable).attach();
    }

    /**
     * Use this method if there is any crash and you need to inform your AppRoot about this.
     *
     * @param thread can be null
     * @param tr     the Exception what was catched
     */
    public void onCrash(Thread thread, Throwable tr) {
	mUIViewGroup.dispatchOnCrash(thread, tr);
    }

    /**
     * Dispatches the event to the side menu toggle first, then to the action bar configurator
     * if any, otherwise to the UIViewGroup.
     */
    public boolean dispatchOptionsItemSelected(MenuItem item) {

	// The toggle gets the item first, which lets it consume the home/drawer item. If a
	// configurator exists, its answer is final and the UIViewGroup never sees the item.
	if (mSideMenuToggle != null && mSideMenuToggle.onOptionsItemSelected(item)) {
	    return true;
	}

	if (mActionbarConfigurator != null) {
	    return mActionbarConfigurator.dispatchOnOptionsItemSelected(item);
	} else {
	    return mUIViewGroup.dispatchOptionsItemSelected(item);
	}
    }

    /**
     * Delivers the context item from Activity#onContextItemSelected(MenuItem) if there
     * are any listeners
     */
    public boolean dispatchContextItemSelected(MenuItem item) {
	if (mActionbarConfigurator != null) {
	    return mActionbarConfigurator.dispatchOnContextItemSelected(item);
	} else {
	    return mUIViewGroup.dispatchContextItemSelected(item);
	}
    }

    /**
     * Delivers the options menu from Activity#onCreateOptionsMenu(Menu) to the action bar
     * configurator, otherwise to the UIViewGroup
     */
    public boolean dispatchCreateOptionsMenu(Menu menu) {
	// Unlike the options and context dispatch, this one falls back to the UIViewGroup when the
	// configurator returns false.
	if (mActionbarConfigurator != null && mActionbarConfigurator.dispatchOnCreateOptionsMenu(getActivity(), menu))
	    return true;
	else
	    return mUIViewGroup.dispatchCreateOptionsMenu(menu);
    }

    /**
     * Dispatch the onPostCreate method.
     */
    public void dispatchActivityPostCreate(Bundle savedInstanceState) {
	mUIViewGroup.dispatchActivityPostCreate(savedInstanceState);
    }

    public void lockOrientation() {
	mUIViewGroup.lockOrientation();
    }

    public void unlockOrientation() {
	mUIViewGroup.unlockOrientation();
    }

    /**
     * Use this method for creation of the dialog fragment's
     *
     * @param clone the content of the dialog
     * @return new dialog
     */
    public IFragmentDialog createFragmentDialog(IFragmentDialogContent clone) {
	return mUIViewGroup.createFragmentDialog(clone);
    }

    // ***** SideMenu Start ***** //

    /**
     * Open the side menu, if any created.
     *
     * @return true if the side menu has been opened
     */
    boolean openSidemenu() {
	// mSideMenuView is always assigned before a toggle is created, so a non-null toggle implies a
	// side menu view.
	if (mSideMenuToggle == null)
	    return false;

	// A side menu view that has been detached from the layout cannot be opened.
	if (mSideMenuView.getParent() == null)
	    return false;

	if (mLayoutMenuUIC.isDrawerOpen(mSideMenuView))
	    return false;

	mLayoutMenuUIC.openDrawer(mSideMenuView);

	return true;
    }

    /**
     * Close the side menu, if any created.
     *
     * @return true if the side menu has been closed
     */
    boolean closeSidemenu() {
	if (mSideMenuToggle == null)
	    return false;

	if (mSideMenuView.getParent() == null)
	    return false;

	if (!mLayoutMenuUIC.isDrawerOpen(mSideMenuView))
	    return false;

	mLayoutMenuUIC.closeDrawer(mSideMenuView);

	return true;
    }

    /**
     * Open/Close the side menu, if any created.
     *
     * @return true if the side menu has been toggled
     */
    boolean toggleSidemenu() {
	if (mSideMenuToggle == null)
	    return false;

	if (mSideMenuView.getParent() == null)
	    return false;

	if (mLayoutMenuUIC.isDrawerOpen(mSideMenuView)) {
	    mLayoutMenuUIC.closeDrawer(mSideMenuView);
	    return true;
	}

	mLayoutMenuUIC.openDrawer(mSideMenuView);

	return true;
    }

    /**
     * Sets extra padding to the side menu
     */
    public void setSidemenuPadding(int left, int top, int right, int bottom) {
	if (mSideMenuView != null) {
	    mSideMenuView.setPadding(left, top, right, bottom);
	}
    }

    /**
     * Enable the given custom view as side menu, with the width set by
     * {@link #setSideMenuMeasureWidth(int)}.
     *
     * @param sideMenu            the view to use as side menu
     * @param showActionbarToggle whether the drawer indicator is shown
     */
    void enableSidemenuCustom(View sideMenu, boolean showActionbarToggle) {
	// mSideMenuSpecWidth is -1 (MATCH_PARENT) unless setSideMenuMeasureWidth was called before
	// this.
	DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams(mSideMenuSpecWidth, ViewGroup.LayoutParams.MATCH_PARENT);
	layoutParams.gravity = GravityCompat.START;
	sideMenu.setLayoutParams(layoutParams);

	enableSidemenu(sideMenu, showActionbarToggle);
    }

    /**
     * Enable a list with the given adapter as side menu. With width of 240dp.
     *
     * @param adapter             the adapter of the list
     * @param showActionbarToggle whether the drawer indicator is shown
     */
    void enableSidemenuDefault(Adapter adapter, boolean showActionbarToggle) {
	// 240 dp converted to pixels for the current display density.
	enableSidemenuDefault(adapter, UIProperties.dipToPix(240.0f), showActionbarToggle);
    }

    /**
     * Enable a list with the given adapter as side menu. With the given width.
     *
     * @param adapter             the adapter of the list
     * @param width               the width of the side menu
     * @param showActionbarToggle whether the drawer indicator is shown
     */
    void enableSidemenuDefault(Adapter adapter, int width, boolean showActionbarToggle) {
	DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
	layoutParams.gravity = GravityCompat.START;

	View sideMenu;
	// is already default side menu?
	if (mSideMenuView != null && (mSideMenuView instanceof MVW_ScrollListVert)) {
	    sideMenu = (MVW_ScrollListVert) mSideMenuView;
	    sideMenu.setLayoutParams(layoutParams);

	    ((MVW_ScrollListVert) sideMenu).setAdapter(adapter);
	} else { // default side menu not set
	    final MVW_ScrollListVert listMenu = new MVW_ScrollListVert(mContext);
	    sideMenu = listMenu;
	    // Hidden at creation; enableSidemenu makes the view visible when it creates the toggle.
	    listMenu.setVisibility(View.GONE);
	    // Opaque ARGB colour: alpha ff, then red 3e, green 42, blue 45.
	    listMenu.setBackgroundColor(0xff3e4245);
	    listMenu.setGravity(Gravity.FILL);
	    listMenu.setChildrenClickable(true);

	    listMenu.getClickedHandler().registerListner(new MCSHClicked.MCSHClickedListener() {
		@Override
		public void onClicked(int idx) {
		    // The registered listener is notified before the item's own runnable. The drawer is
		    // closed after every click.
		    if (mListenerOnMenuItemClicked != null)
			mListenerOnMenuItemClicked.onMenuItemClicked(idx, listMenu.getAdapter().getItem(idx));

		    if (listMenu.getAdapter().getItem(idx) instanceof IOnClickRunnable) {
			IOnClickRunnable run = (IOnClickRunnable) listMenu.getAdapter().getItem(idx);
			run.runOnClick();
		    }

		    mLayoutMenuUIC.closeDrawer(listMenu);
		}
	    });

	    listMenu.setLayoutParams(layoutParams);

	    listMenu.setAdapter(adapter);
	}

	enableSidemenu(sideMenu, showActionbarToggle);
    }

    /**
     * Adds the given view as side menu, hide/show actionbar toggle.
     *
     * @param view                the view to use as side menu
     * @param showActionbarToggle whether the drawer indicator is shown
     */
    void enableSidemenu(final View view, boolean showActionbarToggle) {

	// other view than current send is attached?
	if (mSideMenuView != null && mSideMenuView != view) {
	    // A different previous side menu is detached before the new view replaces it.
	    mLayoutMenuUIC.removeView(mSideMenuView);
	    mSideMenuView = null;
	}

	mSideMenuView = view;

	// already adapter toggle?
	if (mSideMenuToggle != null) {
	    // When a toggle already exists, the indicator changes here, and a view that is not yet
	    // attached is shown and added.
	    if (view.getParent() == null) {
		view.setVisibility(View.VISIBLE);
		mLayoutMenuUIC.addView(view);
	    }
	    mSideMenuToggle.setDrawerIndicatorEnabled(showActionbarToggle);
	    return;
	}

	// no? try to create
	view.setVisibility(View.VISIBLE);

	// A view that already has a parent is not added a second time.
	if (view.getParent() == null) {
	    mLayoutMenuUIC.addView(view);
	}

	// app_name serves as both the open and the close description of the drawer toggle.
	mSideMenuToggle = new ActionBarDrawerToggle(getActivity(), mLayoutMenuUIC, R.drawable.ic_drawer, R.string.app_name, R.string.app_name) {

	    /**
	     * Move main content if slide content is enabled at the action bar configurator.
	     *
	     * @param drawerView the drawer view
	     * @param offset     the slide offset
	     */
	    @Override
	    public void onDrawerSlide(View drawerView, float offset) {
		// move content until side menu width
		if (mActionbarConfigurator != null && mActionbarConfigurator.getSlideContent()) {
		    // slideOffset runs from 0 (closed) to 1 (open). For example, a 480 px wide menu at
		    // offset 0.5 moves the content by 240 px.
		    float moveFactor = (view.getWidth() * offset);
		    // setTranslationX exists from API 11 on. Older versions use a zero-length
		    // TranslateAnimation from the last position that keeps its end state.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mUIViewGroup.setTranslationX(moveFactor);
		    else {
			TranslateAnimation anim = new TranslateAnimation(mLastTranslate, moveFactor, 0.0f, 0.0f);
			anim.setDuration(0);
			anim.setFillAfter(true);
			mUIViewGroup.startAnimation(anim);
			// Remembered as the start point of the next animation on pre-API 11 devices.
			mLastTranslate = moveFactor;
		    }
		} else
		    super.onDrawerSlide(drawerView, offset);
	    }
	};

	mLayoutMenuUIC.setDrawerListener(mDrawerListener);
	mSideMenuToggle.setDrawerIndicatorEnabled(showActionbarToggle);
	// Aligns the indicator with the drawer's current open or closed state.
	mSideMenuToggle.syncState();
    }

    /**
     * Remove the appbar drawer toggle and remove the layout from the side menu overlay.
     */
    void disableSidemenu() {
	if (mSideMenuToggle == null)
	    return;

	// From here on the layout forwards no drawer events, neither to the toggle nor to the bus
	// proxy.
	mLayoutMenuUIC.setDrawerListener(null);
	mSideMenuView.setVisibility(View.GONE);
	mSideMenuToggle.setDrawerIndicatorEnabled(false);
	mSideMenuToggle.syncState();
	// With the toggle null, open, close and toggle return false, and the next enableSidemenu
	// creates a new toggle.
	mSideMenuToggle = null;

	mLayoutMenuUIC.removeView(mSideMenuView);
    }

    /**
     * Define the listener {@link UIController.ListenerOnMenuItemClicked} for the side menu items.
     *
     * @param l listener
     */
    public void setListenerOnMenuItemClicked(ListenerOnMenuItemClicked l) {
	mListenerOnMenuItemClicked = l;
    }

    // ***** SideMenu End ***** //

    /**
     * Destroys the UIViewGroup of this controller.
     */
    public final void destroy() {
	mUIViewGroup.destroy();
    }

    /**
     *
     * Set a new state to the UIViewGroup of this controller.
     *
     * @param uis           the new state for this controller
     * @param action        the action which leads to the new state
     * @param observedViews a varagrs of observed views
     */
    final void setCurrentUIS(AbsUserInterfaceState<?> uis, String action, View... observedViews) {
	// The action is passed along with the state so the UIViewGroup can record it.
	mUIViewGroup.setCurrentUIS(uis, action, observedViews);
    }


    /**
     * Returns "true" or "false" to the current state of the state switch animations in this UIController.
     *
     * @return {@code true} if the animation is enabled.
     */
    public final boolean areStateSwitchAnimsEnabled() {
	return mUIViewGroup.areStateSwitchAnimsEnabled();
    }

    /**
     * Disable the setCurrentUIS animation for the next setCurrentUIS() call.
     */
    public final void disableAnimForNextStateSwitch() {
	mUIViewGroup.disableAnimForNextStateSwitch();
    }

    /**
     * Get UIController's view
     *
     * @return the View with whom the UIController is attached to the given activity
     */
    public View getContentView() {
	// The DrawerLayout, not the inner UIViewGroup, is the view to install as the activity's
	// content.
	return mLayoutMenuUIC;
    }

    public final Resources getResources() {
	return mContext.getResources();
    }

    /**
     * The inner group holding the states; it is a child of the drawer layout.
     */
    protected final ViewGroup getViewGroup() {
	return mUIViewGroup;
    }

    /**
     * White unless a subclass overrides it.
     */
    protected Integer getDefaultBackgroundColor() {
	return Color.WHITE;
    }

    int getSideMenuMargin() {
	// 0 when no drawer layout exists.
	return mLayoutMenuUIC != null ? mLayoutMenuUIC.getMinDrawerMargin() : 0;
    }

    void setSideMenuMargin(int margin) {
	if (mLayoutMenuUIC != null) {
	    mLayoutMenuUIC.setMinDrawerMargin(margin);
	    // Redrawn so the new margin shows without waiting for another layout pass.
	    mLayoutMenuUIC.invalidate();
	}
    }

    protected void setSideMenuMeasureWidth(int width) {
	mSideMenuSpecWidth = width;
    }

    /**
     * Interceptor to dispatch touch event.
     */
    public static interface DispatchTouchListener {
	public boolean dispatchTouchEvent(MotionEvent ev);
    }

    /*
     * -----------------------------------------------------------------------
	 * Interfaces
	 * -----------------------------------------------------------------------
	 */

    /**
     * SideMenuView listener, see {@link #setListenerOnMenuItemClicked(UIController.ListenerOnMenuItemClicked)}
     */
    public interface ListenerOnMenuItemClicked {
	public void onMenuItemClicked(int position, Object item);
    }

    /**
     * Interface to get notified by a critical error.
     */
    public static interface ErrorHandler {

	public boolean onCriticalErrorSwitch(Throwable t);

    }

    /**
     * Proxy for any state changes in the side menu.
     */
    public static interface SideMenuStates {

	@SignalInvocation
	void onDrawerStateChanged(int newState);

	@SignalInvocation
	void onDrawerSlide();

	@SignalInvocation
	void onDrawerOpened();

	@SignalInvocation
	void onDrawerClosed();

    }

    /**
     * Dispatches a critical error to the ErrorHandler, if any.
     *
     */
    boolean dispatchCriticalErrorSwitch(Throwable throwable) {
	// Returns false when no ErrorHandler is set.
	if (mErrorHandler != null)
	    return mErrorHandler.onCriticalErrorSwitch(throwable);
	else return false;
    }

    public void setErrorHandler(ErrorHandler handler) {
	mErrorHandler = handler;
    }

    protected void setSideMenuDrawerLayoutMode(int mode) {

	List<Integer> lockModes = new ArrayList<>();
	lockModes.add(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	lockModes.add(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
	lockModes.add(DrawerLayout.LOCK_MODE_UNLOCKED);

	// Without a layout, or with a mode outside 0 to 2, the lock mode stays unchanged.
	if (mLayoutMenuUIC != null && lockModes.contains(mode))
	    mLayoutMenuUIC.setDrawerLockMode(mode);
	else new RuntimeException("DrawerLayout lock mode not supported.");

    }

    /**
     * No reaction to state changes at this level.
     */
    @Override
    public void onSetState(Class<? extends AbsUserInterfaceState> oldStateClass, Class<? extends AbsUserInterfaceState> newStateClass) {

    }
}
