/*
 * Works out, once at class initialisation, which operating system runs the process (from the
 * os.name property) and whether Android classes can be found; both results go into one eagerly
 * built instance and never change afterwards. Callers read them through getInstance().
 */
package de.brilaro.core.app;

import java.util.Locale;

/**
 * What the process runs on, found out once.
 */
public class Environment {

    public enum OperatingSystem {
        WINDOWS, MAC_OS, LINUX, OTHER
    }

    public enum PlatformType {
        /**
         * an Android runtime (or its classes, as under Robolectric)
         */
        ANDROID,
        /**
         * a plain Java runtime
         */
        JAVA
    }

    public static class Platform {
        private final PlatformType mType;

        Platform(PlatformType type) {
            mType = type;
        }

        public PlatformType getType() {
            return mType;
        }
    }

    private static final Environment sInstance = new Environment();

    private final OperatingSystem mOperatingSystem;
    private final Platform mPlatform;

    private Environment() {
        // A missing property becomes an empty name and falls through to OTHER; the English locale
        // keeps lower-casing the same whatever the default locale is.
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);
        if (os.startsWith("windows")) {
            mOperatingSystem = OperatingSystem.WINDOWS;
        } else if (os.startsWith("mac")) {
            mOperatingSystem = OperatingSystem.MAC_OS;
        } else if (os.contains("linux")) {
            mOperatingSystem = OperatingSystem.LINUX;
        } else {
            mOperatingSystem = OperatingSystem.OTHER;
        }
        PlatformType type;
        try {
            // With false the class is only looked up, not initialised, so no Android static code
            // runs just for this check.
            Class.forName("android.os.Build", false, Environment.class.getClassLoader());
            type = PlatformType.ANDROID;
        } catch (ClassNotFoundException e) {
            type = PlatformType.JAVA;
        }
        mPlatform = new Platform(type);
    }

    public static Environment getInstance() {
        return sInstance;
    }

    public OperatingSystem getOperatingSystem() {
        return mOperatingSystem;
    }

    public Platform getPlatform() {
        return mPlatform;
    }
}
