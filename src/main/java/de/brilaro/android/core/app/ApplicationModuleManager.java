package de.brilaro.android.core.app;

import android.app.Application;

import de.brilaro.core.app.AbsModuleManager;

import java.util.List;

/**
 * The module manager of an application; its modules are created from the application's onCreate.
 */
public class ApplicationModuleManager extends AbsModuleManager<IApplicationModule>
{
    private Application mContext;

    public ApplicationModuleManager(Application context, List<IApplicationModule> modules)
    {
        super(modules);
        mContext = context;
    }

    public Application getContext()
    {
        return mContext;
    }

    public void onCreate()
    {
        startModuleCreation();
    }
}
