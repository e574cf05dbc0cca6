package de.brilaro.android.core.app;

import android.app.Application;

import de.brilaro.android.core.modules.application.ModAppMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Application that creates the modules of createModules() in onCreate, before a subclass's own
 * onCreate code runs after its super call.
 */
public class WDYApplication extends Application implements IApplication
{
    private ApplicationModuleManager mModuleManager;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mModuleManager = new ApplicationModuleManager(createModules());
        mModuleManager.onCreate();
    }

    /**
     * Subclasses add their modules to the returned list; it holds a ModAppMap.
     *
     * @return a mutable list
     */
    protected List<IApplicationModule> createModules()
    {
        List<IApplicationModule> modules = new ArrayList<IApplicationModule>();
        modules.add(new ModAppMap());
        return modules;
    }

    @Override
    public ApplicationModuleManager getModuleManager()
    {
        return mModuleManager;
    }
}
