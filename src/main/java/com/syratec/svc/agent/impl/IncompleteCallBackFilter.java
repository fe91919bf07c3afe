/*
 * Trims callback lists by sorting callbacks by due date, then by id. Every incomplete callback is
 * kept, and only the first maxCompleted completed callbacks in that order survive.
 */
package com.syratec.svc.agent.impl;

import com.syratec.svc.agent.info.CallbackInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

/**
 * Helper class to filter callbacks
 */
public class IncompleteCallBackFilter
{
    /**
     * The number of completed callbacks to return.
     */
    public static final long DEFAULT_MAX_COMPLETED = 100;

    private IncompleteCallBackFilter()
    {
        
    }
    /**
     * Skips redundant completed calls
     *
     * @param sourceCallbacks collection of callbacks
     * @param maxCompleted    allowed completed callbacks count
     * @return filtered callbacks sorted by due date
     */
    public static final Collection<CallbackInfo> filterCompletedCallbacks(final Collection<CallbackInfo> sourceCallbacks,
            final long maxCompleted)
    {

        // Counts completed callbacks seen so far in sorted order; it is an AtomicLong because the
        // lambda cannot reassign a local. Incomplete callbacks short-circuit the condition and
        // never bump it, e.g. with maxCompleted 2 the completed ones get counts 0 and 1 and pass,
        // and the third gets 2 and is dropped.
        final AtomicLong count = new AtomicLong();
        // The input is copied first, so the caller's collection is not reordered, and the result
        // is a new list.
        return new ArrayList<>(sourceCallbacks).stream()
                .sorted(IncompleteCallBackFilter::compare)
                .filter(c ->
                !c.isCompleted() || count.getAndIncrement() < maxCompleted)
                .collect(Collectors.toList());
    }

    /**
     * Orders by ascending due date; for equal dates it orders by id, placing a callback without an
     * id before one that has an id.
     */
    private static int compare(final CallbackInfo o1, final CallbackInfo o2)
    {
        int compareVal;
        if (o1.getDueDate() == o2.getDueDate())
        {
            if (o1.getId() != null && o2.getId() != null)
            {
                compareVal = o1.getId().compareTo(o2.getId());
            }
            else
            {
                if (o1.getId() == null)
                {
                    compareVal = -1;
                }
                else
                {
                    compareVal = 1;
                }
            }
        }
        else
        {
            if (o1.getDueDate() > o2.getDueDate())
            {
                compareVal = 1;
            }
            else
            {
                compareVal = -1;
            }
        }
        return compareVal;
    }
}
