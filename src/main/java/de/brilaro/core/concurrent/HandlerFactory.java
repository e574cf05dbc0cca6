package de.brilaro.core.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands out the handler that callbacks meant for the UI use.
 */
public class HandlerFactory {

    private static final HandlerFactory sInstance = new HandlerFactory();

    private volatile Handler mDefaultHandler;

    private HandlerFactory() {
    }

    public static HandlerFactory getInstance() {
        return sInstance;
    }

    /**
     * A handler of the main (UI) thread.
     */
    public Handler getDefaultHandler() {
        if (mDefaultHandler == null) {
            mDefaultHandler = new Handler(Looper.getMainLooper());
        }
        return mDefaultHandler;
    }
}
