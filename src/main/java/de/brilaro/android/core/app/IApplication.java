package de.brilaro.android.core.app;

/**
 * The application object of the framework, the owner of the application modules.
 */
public interface IApplication
{
    public ApplicationModuleManager getModuleManager();
}
