package de.brilaro.vfs;

/**
 * Offered by objects which cache data; invalidate() drops the caches so the next call reads anew.
 */
public interface AbstractionInvalidateable {

    void invalidate();
}
