/*
 * Groups added elements into a fixed number of LinkedList partitions, with the partitioner
 * choosing each element's partition index. The collection can only be written to: iterator and
 * size throw, so callers read the contents through getPartitions.
 */
package com.syratec.svc.stats.impl;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.function.ToIntFunction;

class PartitioningCollection<E> extends AbstractCollection<E>
{
    private ToIntFunction<E> partitioner;

    private final Collection<E>[] partitions;

    public PartitioningCollection(int numberOfPartitions, final ToIntFunction<E> partitioner) {
        partitions = new Collection[numberOfPartitions];
        for (int i = 0; i < partitions.length; ++i)
            partitions[i] = new LinkedList<>();

        this.partitioner = partitioner;
    }

    @Override
    public boolean add(final E e)
    {
        // The partitioner must return 0 to n-1; any other value throws
        // ArrayIndexOutOfBoundsException.
        return partitions[partitioner.applyAsInt(e)].add(e);
    }

    @Override
    public boolean addAll(final Collection<? extends E> c)
    {
        boolean added = false;

        for (E e : c) {
            // add is called before the OR, so every element is added even after an earlier one
            // returned true.
            added = add(e) || added;
        }

        return added;
    }

    @Override
    public Iterator<E> iterator()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size()
    {
        throw new UnsupportedOperationException();
    }

    public Collection<E>[] getPartitions()
    {
        // Returns the internal array, so changes made through it are visible to this collection.
        return partitions;
    }
}
