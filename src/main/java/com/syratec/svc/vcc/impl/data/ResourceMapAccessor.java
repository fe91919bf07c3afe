/*
 * Wraps a DataStoreMapAccessor so that changes to single map entries are reported to an
 * IResourceAccessorListener with a reason. Every write goes through setSilent, which delegates to
 * the map accessor's set; set then compares the returned previous value with the new one to pick a
 * created event, an updated event or none. Removal reports the deleted entry, optionally replaced
 * in the event by a caller-supplied object. setSilent and clean change the store without events.
 */
package com.syratec.svc.vcc.impl.data;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public class ResourceMapAccessor<TObject extends Serializable, Reason extends Enum<Reason> > {

    private static final ILogger LOG = Log4jLogger.build(ResourceMapAccessor.class);

    private final DataStoreMapAccessor<TObject> dataStoreAccessor;
    private final IResourceAccessorListener<? super TObject, Reason> listener;

    public ResourceMapAccessor( 
            DataStoreMapAccessor<TObject> dataStoreAccessor, 
            IResourceAccessorListener<? super TObject, Reason> listener) {

        this.dataStoreAccessor = dataStoreAccessor;
        this.listener = listener;
    }

    public Collection<TObject> getValues() {
        LOG.trace("getValues()", new Object[0]);
        // Copies the values into a new list, so adding or removing list elements does not touch
        // the stored map; a missing map yields an empty list.
        return LOG.traceExit("getValues returns '<>'", new ArrayList<TObject>(dataStoreAccessor.getMap().values()));
    }

    public TObject get( String key) {
        LOG.trace("get(key='<>')", new Object[]{key});
        return LOG.traceExit("get returns '<>'", dataStoreAccessor.get( key));
    }

    public TObject add( String key, TObject resource, Reason reason) {
        LOG.trace("add(key='<>', data='<>', reason='<>')", new Object[]{key, resource, reason});
        // Delegates to set, so an existing key is not refused: over a different stored value it
        // fires onResourceUpdated instead of onResourceCreated.
        return LOG.traceExit("add returns '<>'", set(key, resource, reason));
    }

    public TObject remove( String key, Reason reason) {
        LOG.trace("remove(key='<>', reason='<>')", new Object[]{key, reason});
        // Passing null as the resource makes the listener receive the value that was actually
        // stored.
        return LOG.traceExit("remove returns '<>'", remove( key, null, reason));
    }

    public TObject remove( String key, TObject resource, Reason reason) {
        LOG.trace("remove(key='<>', data='<>', reason='<>')", new Object[]{key, resource, reason});

        // The map accessor reads the map, drops the key and writes the map back, even when the key
        // was absent.
        TObject prevResource = dataStoreAccessor.remove(key);

        if( prevResource != null ) {
            // A non-null caller-supplied resource replaces the stored one in the event, e.g.
            // remove("a", x, r) with "a" mapped to y reports x but returns y; an absent key fires
            // nothing.
            listener.onResourceDeleted(resource != null ? resource : prevResource, reason);
        }

        return LOG.traceExit("remove returns '<>'", prevResource);
    }

    public TObject set( String key, TObject resource, Reason reason) {
        LOG.trace("set(key='<>', data='<>', reason='<>')", new Object[]{key, resource, reason});

        // A null resource removes the key, because the map accessor's set delegates null to
        // remove, so prevResource is then the removed value.
        TObject prevResource = setSilent( key, resource);

        // Trace: key absent and resource r gives prev null, so onResourceCreated(r); key holding p
        // different from r gives onResourceUpdated(r); null over p gives onResourceUpdated(null);
        // equal values, including two nulls, fire nothing.
        if( !Objects.equals(prevResource, resource) ) {
            if( prevResource == null )
                listener.onResourceCreated(resource, reason);
            else
                listener.onResourceUpdated(resource, reason);
        }

        return LOG.traceExit("set returns '<>'", prevResource);
    }

    /**
     * Sets the resource in data store. Method does not publish any resource events.
     * @param key
     * @param resource
     * @return a resource that was set previously.
     */
    public TObject setSilent( String key, TObject resource) {
        LOG.trace("setSilent(key='<>', data='<>')", new Object[]{key, resource});
        // The map accessor writes the map back only when the new value differs from the old one.
        return LOG.traceExit("setSilent returns '<>'", dataStoreAccessor.set( key, resource));
    }

    public void clean() {
        LOG.trace("clean()", new Object[0]);
        // Removes the whole map from the store with no per-entry events.
        dataStoreAccessor.clean();
    }
}
