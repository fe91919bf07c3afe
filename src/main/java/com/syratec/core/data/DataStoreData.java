/*
 * Plain holder of a store name, key and value; it can be filled field by field through the
 * no-argument constructor and setters, or all at once through the other constructor.
 */
package com.syratec.core.data;

/** One record of a data store as listed by the management service. */
public class DataStoreData {
    private String storeName;
    private String key;
    /**
     * Can be of any type; nothing here converts or copies it.
     */
    private Object value;

    public DataStoreData() {
    }

    public DataStoreData(String storeName, String key, Object value) {
        this.storeName = storeName;
        this.key = key;
        this.value = value;
    }

    public String getStoreName() { return storeName; }

    public void setStoreName(String storeName) { this.storeName = storeName; }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public Object getValue() { return value; }

    public void setValue(Object value) { this.value = value; }
}
