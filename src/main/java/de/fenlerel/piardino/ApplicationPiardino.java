/*
 * Application that registers, once per process, a disk-backed session provider under CACHE_ALIAS
 * in a "thumbnails" folder of the app cache directory, with a capacity of 128L * 1024 * 1024 =
 * 134,217,728 bytes; the activity's cache sessions open it by that alias. It also adds a
 * UI-properties module to the base modules, and when the class loads it sets the SLF4J simple
 * logger's default level to TRACE.
 */
package de.fenlerel.piardino;

import de.brilaro.android.core.app.IApplicationModule;
import de.brilaro.android.core.app.WDYApplication;
import de.brilaro.android.core.modules.application.ModAppUIProperties;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.jkvc.SessionManager;
import de.brilaro.jkvc.disklru2.DiskSessionProviderBuilder;

import java.io.File;
import java.util.List;

public class ApplicationPiardino extends WDYApplication {
    public static final String CACHE_ALIAS = "cache";

    static {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "TRACE");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (!SessionManager.hasSessionProvider(CACHE_ALIAS)) {
            new DiskSessionProviderBuilder()
                    .setDirectory(new File(getCacheDir(), "thumbnails"))
                    .setCapacity(128L * 1024 * 1024)
                    .register(CACHE_ALIAS);
        }

    }

    @Override
    protected List<IApplicationModule> createModules() {
        List<IApplicationModule> mods = super.createModules();

        UIProperties.Builder builder = new UIProperties.Builder(this, null);
        mods.add(new ModAppUIProperties(builder));
        return mods;
    }

}
