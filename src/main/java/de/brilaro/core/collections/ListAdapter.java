package de.brilaro.core.collections;

/**
 * The minimal source of a {@link LazyImmutableAdapterList}: a count, an element by index and a close hook.
 */
public interface ListAdapter<E> {

    int getCount();

    E get(int idx);

    void close();
}
