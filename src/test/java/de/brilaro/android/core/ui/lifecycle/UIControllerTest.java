/*
 * Tests UIController, which shows one user-interface state at a time inside its view group.
 * Forward switches record the previous state's class in a history. Back rebuilds the recorded
 * state as a new instance, and going back from the first state returns false. The test states
 * create a TextView in their constructor and add it, so whether that view is attached shows which
 * state is live. Further tests cover an in-window fragment dialog that takes the back press before
 * the state does, transient and persistent data stores returning futures, and the action-bar
 * configurator with its side-menu drawer. Drawer events are observed through the standard message
 * bus. Because the bus outlives a single test, the receiver is unregistered after each one. State
 * switches are posted work, so every test idles the main looper before asserting.
 */
package de.brilaro.android.core.ui.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import de.brilaro.android.core.fragment.IFragmentDialog;
import de.brilaro.android.core.fragment.IFragmentDialogContent;
import de.brilaro.core.mbus.MessageBusFactory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIControllerTest {

    /**
     * Host activity; the controller is created in onCreate, and its content view becomes the
     * activity's content.
     */
    public static class TestActivity extends ActionBarActivity {
        TestUIC uic;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate, because an AppCompat activity requires
            // an AppCompat theme when it is created.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
            uic = new TestUIC(this);
            setContentView(uic.getContentView());
        }
    }

    /**
     * Minimal controller; the second constructor argument is passed as null.
     */
    public static class TestUIC extends UIController<TestActivity> {
        TestUIC(TestActivity activity) {
            super(activity, null);
        }

        /**
         * Asks the controller to go forward; the factory builds the state only when the controller
         * runs the switch, and any class other than StateA yields a StateB.
         */
        void goTo(final Class<? extends TestState> cls) {
            setGoingForward(new AbsUserInterfaceState.OnSwitchState() {
                @Override
                public AbsUserInterfaceState switchState() throws SwitchingException {
                    return cls == StateA.class ? new StateA(TestUIC.this, "to A") : new StateB(TestUIC.this, "to B");
                }
            });
        }
    }

    /**
     * Base of the test states; it adds a fresh TextView in its constructor, and later assertions
     * check that view's parent to see which state is shown.
     */
    public abstract static class TestState extends AbsUserInterfaceState<TestUIC> {
        final TextView view;

        TestState(TestUIC uic, String message) throws SwitchingException {
            super(uic, message);
            // mContext and addView come from AbsUserInterfaceState, so the view is created with
            // the state's context during construction.
            view = new TextView(mContext);
            addView(view);
        }

        @Override
        protected void release() {
        }

        /**
         * Returns false for every call; the tests never depend on any release handling before a
         * state change.
         */
        @Override
        protected boolean releasePriorStateChange(Runnable run) {
            return false;
        }

        @Override
        public void onLayout(boolean isChange, int l, int t, int r, int b) {
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        }

        /**
         * Passes the back press to the controller, so going back from a state uses the
         * controller's history.
         */
        @Override
        public boolean dispatchBackButtonClick() {
            return mController.goBackward();
        }
    }

    public static class StateA extends TestState {
        public StateA(TestUIC uic, String message) throws SwitchingException {
            super(uic, message);
        }
    }

    public static class StateB extends TestState {
        public StateB(TestUIC uic, String message) throws SwitchingException {
            super(uic, message);
        }
    }

    private final List<String> drawerEvents = new ArrayList<>();

    /**
     * Records only the opened and closed notifications, the two events the side-menu test asserts.
     */
    private final UIController.SideMenuStates receiver = new UIController.SideMenuStates() {
        public void onDrawerStateChanged(int newState) {
        }

        public void onDrawerSlide() {
        }

        public void onDrawerOpened() {
            drawerEvents.add("opened");
        }

        public void onDrawerClosed() {
            drawerEvents.add("closed");
        }
    };

    /**
     * MessageBusFactory's standard bus is shared across tests, so the receiver is removed after
     * each test to keep its registration from leaking into later tests.
     */
    @After
    public void unregister() {
        MessageBusFactory.getStandardBus().unregister(UIController.UICONTRLLER_SIDE_MENU_STATES_DEFAULT_MESSAGE_BUS, receiver);
    }

    /**
     * Advances the main looper by one second so posted state switches and dialog steps finish
     * before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs one second of frames; the drawer slides only while being drawn (computeScroll). */
    private static void frames(View root) {
        // A small bitmap canvas is enough to drive draw() and with it the drawer's scrolling.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Twenty steps of 50 ms give one second of frames.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    @Test
    public void switchesStatesWithHistoryAndGoesBack() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        TestUIC uic = activity.uic;
        uic.goTo(StateA.class);
        idle();
        TestState a = (TestState) uic.getCurrentUIS();
        assertTrue(a instanceof StateA);
        assertTrue(a.isAppearead());
        // The first state has nothing before it, so the history is empty.
        assertNull(uic.getLastStateFromHistory());

        uic.goTo(StateB.class);
        idle();
        TestState b = (TestState) uic.getCurrentUIS();
        assertTrue(b instanceof StateB);
        // Switching to B stores A's class, not the instance, in the history.
        assertEquals(StateA.class, uic.getLastStateFromHistory());
        assertTrue(a.isDisappeared());
        // The old state's view is detached, and only the new state's view sits in the controller's
        // view group.
        assertNull(a.view.getParent());
        assertSame(uic.getViewGroup(), b.view.getParent());

        // the same state again is refused, B stays
        uic.goTo(StateB.class);
        idle();
        assertSame(b, uic.getCurrentUIS());

        // back: B asks the controller, which builds a new A from the history
        assertTrue(uic.dispatchBackButtonClick());
        idle();
        TestState back = (TestState) uic.getCurrentUIS();
        assertTrue(back instanceof StateA);
        // Going back builds a new A from the stored class, so it is a different instance from the
        // first A.
        assertNotSame(a, back);
        assertTrue(uic.isGoingReverse());
        // The class taken for the back step leaves the history, so a second back press has nowhere
        // to go and returns false.
        assertNull(uic.getLastStateFromHistory());
        assertNull(b.view.getParent());
        assertFalse(uic.dispatchBackButtonClick());
    }

    @Test
    public void backDismissesInWindowDialogBeforeTheState() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        TestUIC uic = activity.uic;
        uic.goTo(StateA.class);
        idle();
        final List<String> calls = new ArrayList<>();
        final TextView content = new TextView(activity);
        IFragmentDialog dialog = uic.createFragmentDialog(new IFragmentDialogContent() {
            public void onCreate(IFragmentDialog d) {
                calls.add("create");
            }

            public View createContentView(IFragmentDialog d) {
                return content;
            }

            public void onBeforeShow(IFragmentDialog d) {
                calls.add("show");
            }

            public void onDestroy(IFragmentDialog d) {
                calls.add("destroy");
            }

            public void onAfterDismiss(IFragmentDialog d) {
                calls.add("after");
            }
        });
        // Both animations are cleared, so the show and dismiss steps are checked without any
        // animation.
        dialog.setAnimationShow(null);
        dialog.setAnimationHide(null);
        dialog.show();
        idle();
        // The content is wrapped in one container, and that container sits directly in the
        // controller's view group.
        assertSame(uic.getViewGroup(), ((View) content.getParent()).getParent());

        TestState a = (TestState) uic.getCurrentUIS();
        // With a dialog open, the back press is consumed by dismissing it; the destroy and
        // after-dismiss callbacks follow create and show, and state A stays current.
        assertTrue(uic.dispatchBackButtonClick());
        idle();
        assertNull(content.getParent());
        assertEquals("[create, show, destroy, after]", calls.toString());
        assertSame(a, uic.getCurrentUIS());
    }

    @Test
    public void keepsTransientDataPerStateClass() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        TestUIC uic = activity.uic;
        uic.goTo(StateA.class);
        idle();
        TestState a = (TestState) uic.getCurrentUIS();
        // Saving and loading return futures; get with a timeout waits for the stored value.
        a.savePropertiesTransient("basil").get(5, TimeUnit.SECONDS);
        assertEquals("basil", a.loadPropertiesTransient().get(5, TimeUnit.SECONDS));
        // The same key read through a StateB instance returns null, which shows transient data is
        // kept per state class.
        assertNull(uic.loadDataTransient("UIStateProperties", new StateB(uic, "other keyspace")).get(5, TimeUnit.SECONDS));
    }

    @Test
    public void keepsPersistentDataPerKeyspace() throws Exception {
        TestUIC uic = Robolectric.buildActivity(TestActivity.class).setup().get().uic;
        // One key saved under two state classes keeps two separate values, and each load returns
        // its own.
        uic.saveDataPersistent("watering", StateA.class, "daily").get(5, TimeUnit.SECONDS);
        uic.saveDataPersistent("watering", StateB.class, "weekly").get(5, TimeUnit.SECONDS);
        assertEquals("daily", uic.loadDataPersistent("watering", StateA.class).get(5, TimeUnit.SECONDS));
        assertEquals("weekly", uic.loadDataPersistent("watering", StateB.class).get(5, TimeUnit.SECONDS));
    }

    @Test
    public void configuresActionBarAndOpensAndClosesSideMenu() {
        // The receiver is registered before the activity is built, so it is already listening when
        // the drawer is created.
        MessageBusFactory.getStandardBus().register(UIController.UICONTRLLER_SIDE_MENU_STATES_DEFAULT_MESSAGE_BUS, receiver);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        TestUIC uic = activity.uic;
        uic.goTo(StateA.class);
        idle();

        View menu = new View(activity);
        StandardActionbarConfigurator conf = uic.getActionbarConfigurator();
        // The setters only collect settings; apply() pushes them to the action bar and the layout.
        conf.setTitle("Garden").enableSideMenu(menu).apply();
        idle();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Garden", bar.getTitle());
        // Display options are a bit mask; title and home-as-up must both be set.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0);
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Enabling the side menu makes the controller's content view a DrawerLayout that holds the
        // menu view.
        DrawerLayout drawer = (DrawerLayout) uic.getContentView();
        assertSame(drawer, menu.getParent());

        // openSidemenu returns true when it starts to open the menu and false once the menu is
        // already open; the drawer reaches open or closed state only after frames have been drawn.
        assertTrue(conf.openSidemenu());
        frames(drawer.getRootView());
        assertTrue(drawer.isDrawerOpen(menu));
        assertFalse(conf.openSidemenu());
        assertTrue(conf.closeSidemenu());
        frames(drawer.getRootView());
        assertFalse(drawer.isDrawerOpen(menu));
        // The opened and closed notifications arrive through the message bus in the order the menu
        // moved.
        assertEquals("[opened, closed]", drawerEvents.toString());

        // a configuration without side menu removes it
        conf.clear();
        conf.apply();
        idle();
        assertNull(menu.getParent());
        assertFalse(conf.openSidemenu());
    }
}
