package de.brilaro.core.collections;

import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A linked list that holds its elements weakly: an element that is only held here may be
 * collected, and then drops out of the list. Not thread-safe.
 */
public class WeakLinkedList<E> extends AbstractCollection<E> {

    private final LinkedList<WeakReference<E>> mRefs = new LinkedList<>();

    @Override
    public boolean add(E e) {
        return mRefs.add(new WeakReference<>(e));
    }

    /**
     * Iterates over the elements still alive, in insertion order; collected ones are removed on
     * the way. The iterator does not remove.
     */
    @Override
    public Iterator<E> iterator() {
        List<E> alive = new LinkedList<>();
        for (Iterator<WeakReference<E>> it = mRefs.iterator(); it.hasNext(); ) {
            E e = it.next().get();
            if (e == null) {
                it.remove();
            } else {
                alive.add(e);
            }
        }
        return Collections.unmodifiableList(alive).iterator();
    }

    @Override
    public int size() {
        int n = 0;
        for (Iterator<E> it = iterator(); it.hasNext(); it.next()) {
            n++;
        }
        return n;
    }
}
