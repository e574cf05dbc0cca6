/*
 * Holds a UIProperties.Builder given by the application and runs it when the module is created.
 * Building stores the measured screen data in the static instance behind the UIProperties queries;
 * until then those queries throw IllegalStateException. The module has no dependencies.
 */
package de.brilaro.android.core.modules.application;

import de.brilaro.android.core.app.ApplicationModuleManager;
import de.brilaro.android.core.app.IApplicationModule;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.core.app.ModuleDependency;
import de.brilaro.core.app.ModuleLifecycle;

/**
 * Builds the UIProperties when the application creates its modules, so the static UIProperties
 * queries work from then on.
 */
public class ModAppUIProperties implements IApplicationModule {
    public final static String MOD_ID_UIPROPERTIES = ModAppUIProperties.class.getCanonicalName();

    private final UIProperties.Builder mBuilder;

    public ModAppUIProperties(UIProperties.Builder builder) {
        mBuilder = builder;
    }

    @Override
    public String getId() {
        return MOD_ID_UIPROPERTIES;
    }

    @Override
    public ModuleDependency[] getDependencies() {
        return null;
    }

    @Override
    public ModuleLifecycle onModuleCreate(ApplicationModuleManager manager) {
        // Called for its side effect of setting the static instance; the returned object is not
        // kept here.
        mBuilder.build();
        return ModuleLifecycle.SYNCHRONOUS;
    }
}
