package com.syratec.svc.vcc.impl.data;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class that defines access interface for the set of data objects of particular type stored
 * in a dictionary in data store.
 * @param <TObject> data object type
 */

public class DataStoreMapAccessor<TObject extends Serializable>
    implements MapAccessor<TObject>
{
    private static final ILogger LOG = Log4jLogger.build(DataStoreMapAccessor.class);

    /**
     * The whole map is stored as one value, so every change reads, modifies and writes back the
     * full map.
     */
    private final DataStoreAccessor<Serializable> accessor;

    public DataStoreMapAccessor( DataStoreAccessor<Serializable> accessor, Map<String, TObject> initialMap) {

        this.accessor = accessor;

        // A null initial map writes nothing to the store.
        if (initialMap != null)
            putMap( initialMap);
    }

    /**
     * Get the data object corresponding to the key.
     * @param key the map key
     * @return the data object.
     */
    @Override
    public TObject get( String key)
    {
        LOG.trace("get(key='<>')", new Object[]{key});
        return LOG.traceExit("get returns '<>'", getMap().get( key));
    }

    /**
     * Removes the whole map accessed by this accessor from the data store.
     * @return the removed map.
     */
    @Override
    public Map<String, TObject> removeMap()
    {
        LOG.trace("removeMap()", new Object[0]);
        return LOG.traceExit("removeMap returns '<>'", (Map<String, TObject>)accessor.remove());
    }
    
    /**
     * The map is written back even when the key was absent.
     */
    @Override
    public TObject remove(String key)
    {
        LOG.trace("remove(key='<>')", new Object[]{key});
        Map<String, TObject> map = getMap();
        TObject removed = map.remove(key);
        putMap( map);
        return LOG.traceExit("remove returns '<>'", removed);
    }

    /**
     * Sets data object for the key.
     * @param key the map key
     * @param data to be set, can be <code>null</code>
     * @return previously set data
     */
    @Override
    public TObject set( String key, TObject data) {
        LOG.trace("set(key='<>', data='<>')", new Object[]{key, data});
        
        // Setting null removes the entry, so the map never holds null values.
        if (data == null) {
            return LOG.traceExit("set returns '<>'", remove( key));
        }

        Map<String, TObject> map = getMap();
        TObject prevData = map.put( key, data);
        // Equal data skips the write-back; the previous value is still returned.
        if (!data.equals( prevData)) {
            putMap( map);
        }
        return LOG.traceExit("set returns '<>'", prevData);
    }

    /**
     * Removes the map.
     */
    public void clean()
    {
        LOG.trace("clean()", new Object[0]);
        accessor.remove();
    }

    /**
     * A missing map comes back as a new empty HashMap, so callers can modify it, though changes
     * persist only through putMap.
     */
    @Override
    public Map<String, TObject> getMap() {
        LOG.trace("getMap()", new Object[0]);
        @SuppressWarnings("unchecked")
        Map<String, TObject> map = (Map<String, TObject>)accessor.get();
        return LOG.traceExit("getMap returns '<>'", map == null ? new HashMap<String, TObject>() : map);
    }

    private void putMap( Map<String, TObject> map) {
        accessor.set( (Serializable) map);
    }

}
