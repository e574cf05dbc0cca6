package de.brilaro.core.concurrent;

/**
 * A progress value between 0 and 1, as published by a {@link ProgressCallable}.
 */
public class FutureProgress {

    private volatile float mProgress;

    public void setProgress(float progress) {
        mProgress = progress;
    }

    public float getProgress() {
        return mProgress;
    }
}
