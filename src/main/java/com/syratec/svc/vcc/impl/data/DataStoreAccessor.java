package com.syratec.svc.vcc.impl.data;

import com.syratec.core.data.IDataStore;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.util.Accessor;

import java.io.Serializable;

/**
 * Base class that defines access interface for a single data object of particular type stored
 * in a data store.
 * @param <TObject> data object type
 */
public class DataStoreAccessor <TObject extends Serializable>
    implements Accessor<TObject>
{
    /**
     * Each accessor reads or writes the one object stored under getKey().
     */
    private static final ILogger LOG = Log4jLogger.build(DataStoreAccessor.class);

    /**
     * Package-private so DataStoreAccessorInitializer can assign the store after construction.
     */
    IDataStore store;

    public DataStoreAccessor( IDataStore store) {
       this.store = store;
    }

    /**
     * Get the data object corresponding to the key.
     * @return the data object.
     */
    @Override
    public TObject get() {
        LOG.trace("get()", new Object[0]);
        Object key = getKey();
        // A null key yields null without touching the store.
        if (key != null) {
            return LOG.traceExit("get returns '<>'", (TObject)store.get( key ));
        }
        return LOG.traceExit("get returns '<>'", (TObject)null);
    }

    /**
     * Stores the data in data store.
     * @param data the data to store
     */
    @Override
    public void set( TObject data)
    {
        LOG.trace("set(data='<>')", new Object[]{data});
        // Unlike get, the key is not checked for null here.
        store.put( getKey(), data);
    }

    /**
     * Removes the data from data store.
     * @return the removed data
     */
    public TObject remove()
    {
        LOG.trace("remove()", new Object[0]);
        Object key = getKey();
        TObject removed = (TObject) store.get(key);
        store.remove(key);
        return LOG.traceExit("remove returns '<>'", removed);
    }

    /**
     * Subclasses override this to change the key; the default depends on the store's persistence
     * setting.
     */
    protected String getKey() {
        return AccessorUtils.getDataStoreKey( store);
    }
}
