/*
 * Caches per-organization objects in data stores and loads them through an RMI supplier when they
 * are missing. Each update method takes the organization id from the current session and builds a
 * distributed lock name from it, plus the store name and an optional key. Inside that lock it
 * returns the cached value if one is present; otherwise it calls the supplier, stores the result
 * and returns it. Collections are turned into maps keyed by object id before they are cached. A
 * session must exist, or every method fails before it takes a lock.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.data.IDataStore;
import com.syratec.foundation.lock.IF9Lock;
import com.syratec.foundation.lock.LockUtils;
import com.syratec.foundation.lock.distributed.IDistributedLockFactory;
import com.syratec.inf.interfaces.IdObject;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

public abstract class ObjectsCacheBaseImpl {
    private static final ILogger LOG = Log4jLogger.build(ObjectsCacheBaseImpl.class);

    @Resource
    private IDistributedLockFactory distributedLockFactory;

    @Resource(name = "eventPublisher")
    protected EventPublisher eventPublisher;

    private static final String MSG_NEED_SESSION_RESTART = "Session needs a restart";


    /**
     * Uses the session's domain id as the organization id that keys every cache entry and lock
     * name below. With no session it throws a not-found error marked through session() instead of
     * returning null.
     */
    protected String getOrgId() {
        LOG.debug("getOrgId()");

        Session session = SessionHolder.getSession();
        if (session != null) {
            return LOG.debugExit("getOrgId returns '<>'", session.getDomainId());
        }

        throw new F9NotFoundException(MSG_NEED_SESSION_RESTART).session();
    }

    /**
     * Wraps the supplier lazily, so the inner supplier runs only when the returned one is called.
     * An ObjectNotFoundException becomes an F9NotFoundException tagged with the campaign id, while
     * other RemoteException or FinderException errors pass through unchanged.
     */
    protected <T> RmiSupplier<T> getRmiSupplierForCampaign(long campaignId, RmiSupplier<T> supplier) {
        LOG.debug("getRmiSupplierForCampaign(campaignId='<>', supplier='<>')", campaignId, supplier);

        return LOG.debugExit("getRmiSupplierForCampaign returns '<>'", () -> {
            try {
                return LOG.debugExit("getRmiSupplierForCampaign returns '<>'", supplier.get());
            } catch (ObjectNotFoundException e) {
                throw new F9NotFoundException(e).campaign(campaignId);
            }
        });
    }

    protected <I, T extends IdObject<I>> Map<I, T> updateObjects(IDataStore orgObjectDataStore, RmiSupplier<Collection<T>> rmiSupplier) {
        LOG.debug("updateObjects(orgObjectDataStore='<>', rmiSupplier='<>')", orgObjectDataStore, rmiSupplier);

        String orgId = getOrgId();

        // The lock name joins the org id and the store name, for example org "42" and store
        // "users" give "42users". Loads for other organizations or stores therefore do not wait on
        // this one.
        IF9Lock lock = distributedLockFactory.getF9Lock(orgId + orgObjectDataStore.getName());

        return LOG.debugExit("updateObjects returns '<>'", LockUtils.executeUnderLock(lock, () -> {

            // Unchecked cast: whatever is stored under the org id is assumed to be a map of this
            // element type.
            Map<I, T> map = (Map<I, T>) orgObjectDataStore.get(orgId);
            if (map != null) {
                return LOG.debugExit("updateObjects returns '<>'", map);
            }

            try {
                // This runs only on a cache miss. Any exception, including runtime ones from
                // convertToMap, is wrapped as F9Exception with code -1, and the store is not
                // written.
                map = convertToMap(rmiSupplier.get());
            } catch (Exception e) {
                throw new F9Exception(-1, e);
            }

            // Add to cache now...
            try {
                // If put reports false, the entry under the org id is removed so a later call
                // reloads from the supplier. Errors while caching are only logged, and the freshly
                // loaded map is still returned.
                if (!orgObjectDataStore.put(orgId, map)) {
                    orgObjectDataStore.remove(orgId);
                }
            } catch (Exception e) {
                LOG.catching(e);
            }

            return LOG.debugExit("updateObjects returns '<>'", map);
        }));
    }

    /**
     * Overwrites the cached map without reading it first. It takes the same lock name as the
     * loading overload, so a write and a load for the same store never interleave.
     */
    protected <I, T extends IdObject<I>> Map<I, T> updateObjects(IDataStore orgObjectDataStore, Map<I, T> map) {
        LOG.debug("updateObjects(orgObjectDataStore='<>', map='<>')", orgObjectDataStore, map);

        String orgId = getOrgId();

        IF9Lock lock = distributedLockFactory.getF9Lock(orgId + orgObjectDataStore.getName());

        return LOG.debugExit("updateObjects returns '<>'", LockUtils.executeUnderLock(lock, () -> {

            // Add to cache now...
            try {
                if (!orgObjectDataStore.put(orgId, map)) {
                    orgObjectDataStore.remove(orgId);
                }
            } catch (Exception e) {
                LOG.catching(e);
            }

            return LOG.debugExit("updateObjects returns '<>'", map);
        }));
    }

    protected <T> T updateObject(IDataStore orgObjectDataStore, RmiSupplier<T> rmiSupplier) {
        LOG.debug("updateObject(orgObjectDataStore='<>', rmiSupplier='<>')", orgObjectDataStore, rmiSupplier);

        String orgId = getOrgId();

        // This lock is named by the org id alone, so every call for the organization waits on it
        // whichever store is passed.
        IF9Lock lock = distributedLockFactory.getF9Lock(orgId);

        return LOG.debugExit("updateObject returns '<>'", LockUtils.executeUnderLock(lock, () -> {

            T result = (T) orgObjectDataStore.get(orgId);
            if (result != null) {
                return LOG.debugExit("updateObject returns '<>'", result);
            }

            try {
                result = rmiSupplier.get();
            } catch (Exception e) {
                throw new F9Exception(-1, e);
            }

            // Add to cache now...
            try {
                if (!orgObjectDataStore.put(orgId, result)) {
                    orgObjectDataStore.remove(orgId);
                }
            } catch (Exception e) {
                LOG.catching(e);
            }

            return LOG.debugExit("updateObject returns '<>'", result);
        }));
    }

    protected <T> T updateObject(String key, IComboKeyDataStore comboObjectDataStore, RmiSupplier<T> rmiSupplier) {
        LOG.debug("updateObject(key='<>', comboObjectDataStore='<>', rmiSupplier='<>')", key, comboObjectDataStore, rmiSupplier);

        String orgId = getOrgId();

        IF9Lock lock = distributedLockFactory.getF9Lock(orgId + comboObjectDataStore.getName() + key);

        return LOG.debugExit("updateObject returns '<>'", LockUtils.executeUnderLock(lock, () -> {

            T result = (T) comboObjectDataStore.get(orgId, key);
            if (result != null) {
                return LOG.debugExit("updateObject returns '<>'", result);
            }

            try {
                result = rmiSupplier.get();
            } catch (F9NotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new F9Exception(-1, e);

            }

            // Add to cache now...
            try {
                // The combo store's put result is not checked, unlike the single-key stores above,
                // so nothing is removed after a refused write.
                comboObjectDataStore.put(orgId, key, result);
            } catch (Exception e) {
                LOG.catching(e);
            }

            return LOG.debugExit("updateObject returns '<>'", result);
        }));
    }

    protected <I, T extends IdObject<I>> Map<I, T> updateObjects(String key, IComboKeyDataStore comboObjectDataStore, RmiSupplier<Collection<T>> rmiSupplier) {
        LOG.debug("updateObjects(key='<>', comboObjectDataStore='<>', rmiSupplier='<>')", key, comboObjectDataStore, rmiSupplier);

        String orgId = getOrgId();

        // Adding the key to the lock name lets different keys of the same store load in parallel.
        IF9Lock lock = distributedLockFactory.getF9Lock(orgId + comboObjectDataStore.getName() + key);

        return LOG.debugExit("updateObjects returns '<>'", LockUtils.executeUnderLock(lock, () -> {

            Map<I, T> map = (Map<I, T>) comboObjectDataStore.get(orgId, key);
            if (map != null) {
                return LOG.debugExit("updateObjects returns '<>'", map);
            }

            try {
                map = convertToMap(rmiSupplier.get());
            } catch (Exception e) {
                throw new F9Exception(-1, e);
            }

            // Add to cache now...
            try {
                comboObjectDataStore.put(orgId,key,map);
            } catch (Exception e) {
                LOG.catching(e);
            }

            return LOG.debugExit("updateObjects returns '<>'", map);
        }));
    }

    /**
     * Collectors.toMap throws IllegalStateException on two objects with the same id and
     * NullPointerException on a null element. Because the callers run this inside their try
     * blocks, both failures reach them as F9Exception. An empty collection gives an empty map.
     */
    private static <I, T extends IdObject<I>> Map<I, T> convertToMap(Collection<T> objects) {
        LOG.debug("convertToMap(objects='<>')", objects);

        return LOG.debugExit("convertToMap returns '<>'", objects.stream().collect(
            Collectors.toMap(IdObject::getId, t -> t)
        ));
    }

    /**
     * Like a Supplier, but it may throw the checked RMI and finder exceptions that the update
     * methods convert to F9Exception.
     */
    @FunctionalInterface
    protected interface RmiSupplier<T> {
        T get() throws RemoteException, FinderException;
    }
}
