package de.brilaro.android.core.app;

/**
 * The last lifecycle callback an activity module manager saw; UNKOWN before onCreate.
 */
public enum ModuleState
{
    UNKOWN, CREATED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED, RESTARTED, CRASHED
}
