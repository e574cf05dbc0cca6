package de.brilaro.core.collections;

import java.util.Arrays;
import java.util.List;

/**
 * Collection helpers missing in {@link java.util.Collections}.
 */
public final class Collections {
    private Collections() {
    }

    /**
     * Returns a fixed, unmodifiable list view of the given array.
     */
    @SafeVarargs
    public static <E> List<E> asUnmodifiableList(E... array) {
        return java.util.Collections.unmodifiableList(Arrays.asList(array));
    }
}
