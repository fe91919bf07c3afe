package com.syratec.svc.vcc.impl.data;

import com.syratec.core.app.SessionUtils;
import com.syratec.core.data.IDataStore;

public class AccessorUtils {

    /**
     * Returns a key used in the data store depending on the data store  
     * configuration.
     *
     * @param dataStore the data store whose configuration is checked
     * @return the user name for a persistent store, otherwise the session token id
     */
    public static String getDataStoreKey(
            IDataStore dataStore) {

        // A persistent store keys data by user name so it outlives the session; any other store
        // keys it by session token id.
        return dataStore.getDataStoreConfiguration().isPersistent() ? 
                SessionUtils.getUserName() :
                SessionUtils.getTokenId();
    }
}
