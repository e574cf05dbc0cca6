package de.brilaro.android.core.app;

import de.brilaro.core.app.AbsModuleManager;

import java.util.List;

/**
 * The module manager of an application; its modules are created from the application's onCreate.
 */
public class ApplicationModuleManager extends AbsModuleManager<IApplicationModule>
{
    public ApplicationModuleManager(List<IApplicationModule> modules)
    {
        super(modules);
    }

    public void onCreate()
    {
        startModuleCreation();
    }
}
