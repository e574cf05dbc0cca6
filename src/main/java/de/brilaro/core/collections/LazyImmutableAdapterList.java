package de.brilaro.core.collections;

import java.util.AbstractList;

/**
 * An unmodifiable list which asks its {@link ListAdapter} for each element when it is read. Nothing is cached, so
 * reading the same index twice calls the adapter twice.
 */
public class LazyImmutableAdapterList<E> extends AbstractList<E> implements CloseableList<E> {
    private final ListAdapter<E> adapter;

    public LazyImmutableAdapterList(ListAdapter<E> adapter) {
        this.adapter = adapter;
    }

    @Override
    public E get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size());
        }
        return adapter.get(index);
    }

    @Override
    public int size() {
        return adapter.getCount();
    }

    @Override
    public void close() {
        adapter.close();
    }
}
