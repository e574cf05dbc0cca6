package de.brilaro.core.lang;

/**
 * Receives the progress of a long running operation and may ask it to stop.
 */
public interface ProgressCallback<T> {

    void notifyProgress(T progress);

    /**
     * Polled by the operation between its steps; true stops it.
     */
    boolean isInterrupted();
}
