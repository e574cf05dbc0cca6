package de.brilaro.android.core.app;

/**
 * Marks an activity of the framework, one that drives an ActivityModuleManager.
 */
public interface IActivity
{
}
