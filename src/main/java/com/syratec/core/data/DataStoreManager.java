/*
 * Keeps named stores in a concurrent map: setDataStores adds the configured ones, and any other
 * name gets an in-process store on first request. Listeners attached before init() wait in a list;
 * init marks the manager ready and calls them, and listeners attached after that are called at
 * once.
 */
package com.syratec.core.data;

import com.syratec.core.data.store.HashMapBasedDataStore;

import javax.annotation.PostConstruct;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Named data stores of the services: the configured ones, and an in-process store for any other name. */
public class DataStoreManager implements IDataStoreManager {

    public interface Listener {
        void managerReady(DataStoreManager manager);
    }

    private final Map<String, IDataStore> stores = new ConcurrentHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private boolean ready;

    public void setDataStores(Map<String, IDataStore> dataStores) {
        stores.putAll(dataStores);
    }

    @Override
    public IDataStore getDataStore(String name) {
        // computeIfAbsent creates one store per name even with concurrent callers; its null
        // configuration means its entries never expire and it has no loader.
        return stores.computeIfAbsent(name, n -> new HashMapBasedDataStore(n, null, Object.class, this, null));
    }

    public void attach(Listener listener) {
        synchronized (listeners) {
            // ready is read under the same lock that init sets it with, so each attach leads to
            // exactly one call, either queued here or made directly below.
            if (!ready) {
                listeners.add(listener);
                return;
            }
        }
        listener.managerReady(this);
    }

    @PostConstruct
    public void init() {
        List<Listener> waiting;
        synchronized (listeners) {
            ready = true;
            // The list is copied and cleared under the lock and the listeners are called outside
            // it, so listener code never runs while the lock is held.
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Listener l : waiting) {
            l.managerReady(this);
        }
    }
}
