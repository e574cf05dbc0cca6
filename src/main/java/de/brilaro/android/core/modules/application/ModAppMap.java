/*
 * Registers under its canonical class name, declares no dependencies and finishes creation at
 * once, then serves as a string-keyed store backed by a ConcurrentHashMap, so callers on different
 * threads need no locking of their own. WDYApplication's default module list holds one.
 */
package de.brilaro.android.core.modules.application;

import de.brilaro.android.core.app.ApplicationModuleManager;
import de.brilaro.android.core.app.IApplicationModule;
import de.brilaro.core.app.ModuleDependency;
import de.brilaro.core.app.ModuleLifecycle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Application-wide map of shared objects, living as long as the process. Null keys and values are
 * not allowed.
 */
public class ModAppMap implements IApplicationModule {
    public final static String MOD_ID_APPMAP = ModAppMap.class.getCanonicalName();

    private final Map<String, Object> mMap = new ConcurrentHashMap<String, Object>();

    @Override
    public String getId() {
        return MOD_ID_APPMAP;
    }

    @Override
    public ModuleDependency[] getDependencies() {
        // Null here stands for no dependencies.
        return null;
    }

    @Override
    public ModuleLifecycle onModuleCreate(ApplicationModuleManager manager) {
        // The map exists from construction, so there is nothing left to set up.
        return ModuleLifecycle.SYNCHRONOUS;
    }

    public boolean containsKey(String key) {
        return mMap.containsKey(key);
    }

    public Object put(String key, Object value) {
        // Returns the value replaced under key, or null if there was none; a null key or value
        // throws NullPointerException.
        return mMap.put(key, value);
    }

    public Object get(String key) {
        return mMap.get(key);
    }

    public Object remove(String key) {
        // Returns the removed value, or null if the key was absent.
        return mMap.remove(key);
    }
}
