package com.syratec.svc.vcc.interfaces;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Simple wrapper containing result object and flag indicating collection object that cache is not empty.
 * If isCacheNotEmpty is <code>true</code> then the cache was not empty when the result was read
 *
 */
public class CachedResult<T> {
    private T result;

    /**
     * Fixed at construction, while the result itself may be replaced later through setResult.
     */
    private final boolean cacheNotEmpty;

    public CachedResult(T result, boolean cacheNotEmpty) {
        this.result = result;
        this.cacheNotEmpty = cacheNotEmpty;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * @return <code>true</code> - if the cache is not empty, thus result is not calculated on-the-fly;
     * <code>false</code> - if cache is empty and the result is calculated on-the-fly
     */
    public boolean isCacheNotEmpty() {
        return cacheNotEmpty;
    }

    /**
     * Copies the map's values into a new list, so later changes to the map do not show in the
     * result; the map must not be null.
     */
    public static <X> CachedResult<Collection<X>> valuesOfMap(Map<?, X> map) {
        // A result built from a map's values always counts as read from a non-empty cache.
        return new CachedResult<>(new ArrayList<X>(map.values()), true);
    }
}
