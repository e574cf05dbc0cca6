package de.brilaro.android.core.app;

import de.brilaro.core.app.IModule;

/**
 * A module living as long as the application; created in Application.onCreate.
 */
public interface IApplicationModule extends IModule<ApplicationModuleManager>
{
}
