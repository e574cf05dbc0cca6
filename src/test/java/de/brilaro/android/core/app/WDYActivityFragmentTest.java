/*
 * Checks with Robolectric how WDYActivityFragment passes activity lifecycle callbacks to the
 * modules returned by createModules. Each RecordingModule appends "id:callback" to the shared
 * sCalls list, so each test clears it first and then compares the recorded order. The first test
 * drives a full lifecycle and expects dependency order within every callback. The second checks
 * when a runnable posted through a module's manager runs compared with the modules' resume
 * callbacks.
 */
package de.brilaro.android.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import de.brilaro.android.core.modules.activity.AbsModule;
import de.brilaro.core.app.ModuleDependency;
import de.brilaro.core.app.ModuleLifecycle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WDYActivityFragmentTest
{
    /**
     * Static so that modules created by the activity inside Robolectric and the test methods write
     * to and read one log; it outlives each activity, which is why every test clears it first.
     */
    static final List<String> sCalls = new ArrayList<String>();

    static class RecordingModule extends AbsModule
    {
        RecordingModule(String id, ModuleDependency... deps)
        {
            super(id, deps);
        }

        private void record(String what)
        {
            sCalls.add(getId() + ":" + what);
        }

        @Override public ModuleLifecycle onModuleCreate(ActivityModuleManager m)
        {
            record("moduleCreate");
            return super.onModuleCreate(m);
        }

        @Override public void onActivityCreate(ActivityModuleManager m)
        {
            super.onActivityCreate(m);
            record("create");
        }

        @Override public void onActivityStart(ActivityModuleManager m) { record("start"); }

        @Override public void onActivityPostCreate(ActivityModuleManager m, Bundle b) { record("postCreate"); }

        @Override public void onActivityResume(ActivityModuleManager m) { record("resume"); }

        @Override public void onActivityPostResume(ActivityModuleManager m) { record("postResume"); }

        @Override public void onActivityPause(ActivityModuleManager m) { record("pause"); }

        @Override public void onActivityStop(ActivityModuleManager m) { record("stop"); }

        @Override public void onActivityDestroy(ActivityModuleManager m) { record("destroy"); }
    }

    public static class TestActivity extends WDYActivityFragment<android.app.Application>
    {
        /**
         * Kept in a field so the second test can reach this module's manager; module "a" needs no
         * field because only the log refers to it.
         */
        RecordingModule mB = new RecordingModule("b");

        @Override
        protected List<IActivityModule> createModules()
        {
            // Starts from the base list so whatever the base class registers stays in place ahead
            // of the two recording modules.
            List<IActivityModule> mods = super.createModules();
            // "a" needs "b", so "b" is called first although registered later.
            mods.add(new RecordingModule("a", new ModuleDependency("b")));
            mods.add(mB);
            return mods;
        }
    }

    @Test
    public void modulesFromCreateModulesGetTheActivityCallbacksInOrder()
    {
        sCalls.clear();
        // setup() runs create, start, postCreate, resume and visible, so the log holds everything
        // up to postResume before pause, stop and destroy are driven.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        assertNotNull(controller.get().getSupportActionBar());
        controller.pause().stop().destroy();
        List<String> expected = new ArrayList<String>();
        // Builds 18 entries, two per callback name, with b always ahead of a: b:create, a:create,
        // b:moduleCreate, a:moduleCreate, b:start, a:start, and so on to a:destroy.
        for (String what : Arrays.asList("create", "moduleCreate", "start", "postCreate", "resume",
                "postResume", "pause", "stop", "destroy"))
        {
            if (!what.equals("moduleCreate"))
            {
                expected.add("b:" + what);
                expected.add("a:" + what);
            }
            else
            {
                // module creation starts only after every module got onActivityCreate
                expected.add("b:moduleCreate");
                expected.add("a:moduleCreate");
            }
        }
        assertEquals(expected, sCalls);
    }

    @Test
    public void securePostWaitsForResume()
    {
        sCalls.clear();
        // Only create() runs, so the activity has not resumed when the runnable is posted.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).create();
        controller.get().mB.getModuleManager().post(new Runnable()
        {
            @Override public void run()
            {
                sCalls.add("posted");
            }
        });
        // Drains the main looper; if the post ran right away or on the next pass of the looper,
        // "posted" would already be in the log here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, sCalls.indexOf("posted"));
        controller.start().resume();
        // "posted" must sit exactly one slot after a:resume, the last module resume; a missing
        // entry gives -1 and fails this check.
        assertEquals(sCalls.indexOf("a:resume") + 1, sCalls.indexOf("posted"));
    }
}
