package com.syratec.core.data;

/** Hands out the data stores of the platform by name. */
public interface IDataStoreManager {

    /**
     * The name is the one the store reports through getName.
     */
    IDataStore getDataStore(String name);
}
