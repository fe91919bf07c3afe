/*
 * Wraps a single-object DataStoreAccessor and notifies an ISingletonResourceAccessorListener when
 * set changes the stored value. set reads the current value, writes and notifies only when it
 * differs, and returns the earlier value; remove deletes without any event.
 */
package com.syratec.svc.vcc.impl.data;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.io.Serializable;
import java.util.Objects;

public class SingletonResourceAccessor<TObject extends Serializable> {

    private static final ILogger LOG = Log4jLogger.build(SingletonResourceAccessor.class);

    private final DataStoreAccessor<TObject> dataStoreAccessor;
    
    private final ISingletonResourceAccessorListener<? super TObject> listener;

    public SingletonResourceAccessor(
            DataStoreAccessor<TObject> dataStoreAccessor,
            ISingletonResourceAccessorListener<? super TObject> accessorListener
            ) {
        this.dataStoreAccessor = dataStoreAccessor;
        this.listener = accessorListener;
    }

    public TObject get() {
        LOG.trace("get()", new Object[0]);
        return LOG.traceExit("get returns '<>'", dataStoreAccessor.get());
    }

    public TObject set(TObject resource) {
        LOG.trace("set(data='<>')", new Object[]{resource});
        
        TObject savedResource = get();
        
        // Two nulls count as equal; setting null over a stored value writes null and notifies with
        // a null resource.
        if( !Objects.equals(savedResource, resource) ) {
            dataStoreAccessor.set( resource);
            listener.onResourceUpdated(resource);
        }
        
        // The caller gets the replaced value, or the unchanged current value when nothing was
        // written.
        return LOG.traceExit("set returns '<>'", savedResource);
    }

    public void remove() {
        LOG.trace("remove()", new Object[0]);
        // The listener has no removal callback, so deletion is silent.
        dataStoreAccessor.remove();
    }
}
