package de.fenlerel.piardino;

import de.brilaro.core.app.Build;

import java.util.Date;

public class GlobalConfig {

    /**
     * constant: DEBUG
     * <p>
     * get a boolean variable if it is necessary to debug or not. The variable is true if the build target is set to Target.IDE
     * and false therefore.
     */
    public final static boolean DEBUG;

    /**
     * constant: CRASH_REPORTER
     * <p>
     * get a boolean variable if the crash reporter is enabled or disabled
     */
    public final static boolean CRASH_REPORTER;

    public final static Build BUILD;

    static {

        // The target is fixed to Target.IDE here, so DEBUG is always true and CRASH_REPORTER
        // always false.
        BUILD = new Build("de.fenlerel.piardino", "0", "local", new Date(), "local", "dev",
                "0000000000000000", Build.Target.IDE, "2.0.0");

        CRASH_REPORTER = false;
        DEBUG = BUILD.getTarget() == Build.Target.IDE;

    }

}
