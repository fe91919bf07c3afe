package com.syratec.core.data;

import java.util.Map;

/** A data store whose record under key1 holds several entries, each addressed by key2 and made of named bins. */
public interface IComboKeyMultiEntriesDataStore {

    boolean put(String key1, String key2, Map<String, Object> entry);

    /**
     * Gives every entry under key1, keyed by key2, each a map of bin names to values.
     */
    Map<String, Map<String, Object>> get(String key1);

    boolean remove(String key1, String key2);

    // Used by the statistics storage: removes the whole record under key1.
    boolean remove(String key1);
}
