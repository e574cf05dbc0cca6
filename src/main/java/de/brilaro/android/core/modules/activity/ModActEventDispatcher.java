package de.brilaro.android.core.modules.activity;

/**
 * The plain activity module: it takes every activity callback and consumes none, so the activity
 * handles its events itself. Activities that need no other module register just this one.
 */
public class ModActEventDispatcher extends AbsModule {
    public final static String MOD_ID_EVENTDISPATCHER = ModActEventDispatcher.class.getCanonicalName();

    public ModActEventDispatcher() {
        super(MOD_ID_EVENTDISPATCHER);
    }
}
