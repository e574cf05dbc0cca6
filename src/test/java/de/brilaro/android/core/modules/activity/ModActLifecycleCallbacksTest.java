/*
 * Checks that an activity module for lifecycle callbacks, when added to the activity's module
 * list, forwards pause, resume and destroy events to a registered callback. The callback receives
 * the activity itself, and registering the same callback twice delivers each event only once.
 */
package de.brilaro.android.core.modules.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import de.brilaro.android.core.app.IActivityModule;
import de.brilaro.android.core.app.WDYActivityFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ModActLifecycleCallbacksTest {

    /**
     * Test activity that keeps the default modules and appends its own callbacks module, so the
     * test can reach that module through the field.
     */
    public static class TestActivity extends WDYActivityFragment<Application> {
        final ModActLifecycleCallbacks mCallbacks = new ModActLifecycleCallbacks();

        @Override
        protected List<IActivityModule> createModules() {
            // Starts from the base class's list so the default modules stay in place; the
            // callbacks module is only appended.
            List<IActivityModule> mods = super.createModules();
            mods.add(mCallbacks);
            return mods;
        }
    }

    @Test
    public void registeredCallbackHearsTheActivityEvents() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        final TestActivity act = controller.get();
        final List<String> heard = new ArrayList<String>();
        ModActLifecycleCallbacks.ActivityLifecycleCallback cb = new ModActLifecycleCallbacks.ActivityLifecycleCallback() {
            @Override public void onPause(Activity a) { heard.add("pause " + (a == act)); }
            @Override public void onResume(Activity a) { heard.add("resume " + (a == act)); }
            @Override public void onDestroy(Activity a) { heard.add("destroy " + (a == act)); }
        };
        // registering twice keeps one entry
        act.mCallbacks.register(cb);
        act.mCallbacks.register(cb);
        // setup() has already created and resumed the activity, so the first event heard is this
        // pause; stop adds no entry because the callback records only pause, resume and destroy.
        controller.pause().resume().pause().stop().destroy();
        // Four entries, not eight, proves the double registration kept one entry; "true" shows
        // each call received the test activity.
        assertEquals(Arrays.asList("pause true", "resume true", "pause true", "destroy true"), heard);
    }
}
