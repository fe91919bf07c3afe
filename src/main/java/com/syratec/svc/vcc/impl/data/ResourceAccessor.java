/*
 * Wraps a single-object DataStoreAccessor so that changes made through add, set and remove are
 * reported to an IResourceAccessorListener with a caller-given reason. Each of these methods first
 * reads the stored object through get, then writes or removes through the wrapped accessor, and
 * only then calls the listener, so a listener sees the store already changed. setSilent and clean
 * change the store without any event.
 */
package com.syratec.svc.vcc.impl.data;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;

import java.io.Serializable;
import java.util.Objects;

public class ResourceAccessor<TObject extends Serializable, Reason extends Enum<Reason>> {

    private static final ILogger LOG = Log4jLogger.build(ResourceAccessor.class);

    private final DataStoreAccessor<TObject> dataStoreAccessor;
    private final IResourceAccessorListener<? super TObject, Reason> listener;

    public ResourceAccessor( 
            DataStoreAccessor<TObject> dataStoreAccessor, 
            IResourceAccessorListener<? super TObject, Reason> listener) {

        this.dataStoreAccessor = dataStoreAccessor;
        this.listener = listener;
    }

    public TObject get() {
        LOG.trace("get()", new Object[0]);
        return LOG.traceExit("get returns '<>'", dataStoreAccessor.get());
    }

    public TObject remove(Reason reason) {
        LOG.trace("remove(reason='<>')", new Object[]{reason});
        TObject resource = get();
        // Removing an absent resource does nothing and fires no event; the null return tells the
        // caller nothing was there.
        if( resource != null ) {
            dataStoreAccessor.remove();
            listener.onResourceDeleted(resource, reason);
        }
        return LOG.traceExit("remove returns '<>'", resource);
    }

    public void add( TObject resource, Reason reason) {
        LOG.trace("add(data='<>', reason='<>')", new Object[]{resource, reason});

        // Adding over an existing object is rejected with an exception, so onResourceCreated fires
        // only when the slot was empty.
        if( get() != null ) {
            throw new F9NoCauseException(-1L, "resource already exists");
        }
        dataStoreAccessor.set( resource);
        listener.onResourceCreated(resource, reason);
    }

    public TObject set(TObject resource, Reason reason) {
        LOG.trace("set(data='<>', reason='<>')", new Object[]{resource, reason});

        TObject savedResource = get();

        // Objects.equals treats two nulls as equal and otherwise uses equals, so setting an equal
        // value neither writes nor notifies; setting null over a stored object writes null and
        // passes a null resource to onResourceUpdated.
        if( !Objects.equals(savedResource, resource) ) {
            dataStoreAccessor.set( resource);
            listener.onResourceUpdated(resource, reason);
        }

        // Returns the value held before the call, whether or not it was replaced.
        return LOG.traceExit("set returns '<>'", savedResource);
    }

    public TObject setSilent(TObject resource) {
        LOG.trace("setSilent(data='<>')", new Object[]{resource});

        TObject savedResource = get();

        // Writes even when the value is unchanged, and never notifies the listener.
        dataStoreAccessor.set(resource);

        return LOG.traceExit("setSilent returns '<>'", savedResource);
    }
    
    /**
     * Removes without a deletion event, unlike remove.
     */
    public void clean() {
        LOG.trace("clean()", new Object[0]);
        dataStoreAccessor.remove();
    }
}
