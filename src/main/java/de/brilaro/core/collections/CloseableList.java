package de.brilaro.core.collections;

import java.util.List;

/**
 * A list backed by a resource (e.g. a result set), which has to be released by {@link #close()} when it is not
 * needed anymore.
 */
public interface CloseableList<E> extends List<E> {

    /**
     * Releases the underlying resource. Elements must not be read afterwards.
     */
    void close();
}
