package de.brilaro.core.app;

/**
 * Names the id of a module that another module needs. The manager calls a module after the modules
 * it depends on; an id that is not registered is ignored.
 */
public class ModuleDependency
{
    private final String mModuleId;

    public ModuleDependency(String moduleId)
    {
        mModuleId = moduleId;
    }

    public String getModuleId()
    {
        return mModuleId;
    }
}
