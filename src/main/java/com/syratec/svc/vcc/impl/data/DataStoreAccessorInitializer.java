package com.syratec.svc.vcc.impl.data;

import com.syratec.core.data.DataStoreManager;

/**
 * Used for inline initialization of the data store accessor within the owner class.
 */
public class DataStoreAccessorInitializer {

    /**
     * Binds an accessor to a named store once the manager is available.
     */
    private String dataStoreName;
    private DataStoreAccessor<?> dataStoreAccessor;

    public DataStoreAccessorInitializer( DataStoreAccessor<?> dataStoreAccessor, String dataStoreName) {
        this.dataStoreAccessor = dataStoreAccessor;
        this.dataStoreName = dataStoreName;
    }


    /**
     * Replaces whatever store the accessor was built with.
     */
    public void init( DataStoreManager manager) {
        dataStoreAccessor.store = manager.getDataStore( dataStoreName);
    }
}
