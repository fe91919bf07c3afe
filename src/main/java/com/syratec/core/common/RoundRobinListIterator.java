/*
 * Each iterator walks the whole list once, wrapping at the end, from a start position that
 * advances by one per iterator across all lists. For example, a list of size 3 with the counter at
 * 7 gives start 1 and the order 1, 2, 0.
 */
package com.syratec.core.common;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;

/** Visits every element of a list once, each new iterator starting one position further than the last. */
public class RoundRobinListIterator<T> implements Iterator<T> {
    /**
     * Shared by every instance; floorMod keeps the start non-negative after the counter wraps past
     * Integer.MAX_VALUE.
     */
    private static final AtomicInteger NEXT_START = new AtomicInteger();

    private final List<T> list;
    private final int start;
    private int visited;

    public RoundRobinListIterator(List<T> list) {
        this.list = list;
        this.start = list.isEmpty() ? 0 : Math.floorMod(NEXT_START.getAndIncrement(), list.size());
    }

    @Override
    public boolean hasNext() {
        return visited < list.size();
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get((start + visited++) % list.size());
    }
}
