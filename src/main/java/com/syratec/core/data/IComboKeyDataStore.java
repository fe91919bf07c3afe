package com.syratec.core.data;

import java.util.Map;

/** A data store whose records are addressed by two keys; key1 groups the records. */
public interface IComboKeyDataStore extends IDataStore {

    boolean put(String key1, String key2, Object value);

    Object get(String key1, String key2);

    boolean remove(String key1, String key2);

    boolean resetTtl(String key1, String key2);

    <T> Map<String, T> getAll(String key1);

    boolean removeComboKey(String key1);

    /**
     * Same as removeComboKey: removes every record grouped under key1.
     */
    default boolean removeAll(String key1) {
        return removeComboKey(key1);
    }
}
