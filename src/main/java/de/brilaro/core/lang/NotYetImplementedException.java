package de.brilaro.core.lang;

/**
 * Thrown by a code path which has not been written yet.
 */
public class NotYetImplementedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NotYetImplementedException() {
        super("not yet implemented");
    }
}
