package de.brilaro.core.lang;

/**
 * Unchecked signal that an operation stopped because its caller asked for an interruption.
 */
public class InterruptedRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InterruptedRuntimeException() {
        super();
    }
}
