package de.brilaro.core.lang;

/**
 * Runtime checks of method contracts.
 */
public final class Assert {
    private Assert() {
    }

    /**
     * @throws IllegalArgumentException if the given object is null
     */
    public static void assertNotNull(Object o) {
        if (o == null) {
            throw new IllegalArgumentException("must not be null");
        }
    }
}
