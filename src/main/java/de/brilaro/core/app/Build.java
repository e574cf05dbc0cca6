package de.brilaro.core.app;

import java.util.Date;

/**
 * Describes the build of an application: what was built, from which sources, when, and for which
 * target.
 */
public class Build {

    /**
     * Where a build is meant to run.
     */
    public enum Target {
        /**
         * built and run from the developer's IDE
         */
        IDE
    }

    private final String mProduct;
    private final String mBuildNumber;
    private final String mHost;
    private final Date mDate;
    private final String mUser;
    private final String mBranch;
    private final String mRevision;
    private final Target mTarget;
    private final String mVersion;

    public Build(String product, String buildNumber, String host, Date date, String user, String branch,
                 String revision, Target target, String version) {
        mProduct = product;
        mBuildNumber = buildNumber;
        mHost = host;
        mDate = date;
        mUser = user;
        mBranch = branch;
        mRevision = revision;
        mTarget = target;
        mVersion = version;
    }

    public Target getTarget() {
        return mTarget;
    }

    @Override
    public String toString() {
        return mProduct + " " + mVersion + " (" + mBuildNumber + ", " + mBranch + "@" + mRevision + ", " + mTarget
                + ", " + mUser + "@" + mHost + ", " + mDate + ")";
    }
}
