package de.brilaro.core.app;

/**
 * A module registered in a module manager under its id.
 *
 * @param <MM> the manager type the module is created by
 */
public interface IModule<MM extends AbsModuleManager<?>>
{
    public String getId();

    /**
     * @return the modules to be called before this one, may be null
     */
    public ModuleDependency[] getDependencies();

    /**
     * Called once by the manager's startModuleCreation, in prioritize() order.
     */
    public ModuleLifecycle onModuleCreate(MM manager);
}
