package de.brilaro.core.concurrent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Remembers where it was made, so a future's outcome can be traced back to the code that waited
 * for it. Logs the outcomes it is asked to, each with the stack trace of its creation.
 */
public class CalledHereCallback implements FutureCallback<Object> {

    private final Throwable mCalledHere;
    private final boolean mLogSuccess;
    private final boolean mLogFailure;

    /**
     * @param message    put in front of every log line
     * @param logSuccess log when the future succeeds
     * @param logFailure log when the future fails, together with the failure
     */
    public CalledHereCallback(String message, boolean logSuccess, boolean logFailure) {
        mCalledHere = new Throwable(message + " (called here)");
        mLogSuccess = logSuccess;
        mLogFailure = logFailure;
    }

    @Override
    public void onSuccess(Object result) {
        if (mLogSuccess) {
            log().info("future succeeded: " + result, mCalledHere);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (mLogFailure) {
            log().warn("future failed: " + t, mCalledHere);
        }
    }

    private static Logger log() {
        return LoggerFactory.getLogger(CalledHereCallback.class);
    }
}
