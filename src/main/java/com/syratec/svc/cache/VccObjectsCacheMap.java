/*
 * Holds one object type's entities for each domain, together with a set of domains marked dirty.
 * computeDomainObjectsUpdate fetches through the given function only when the domain has never
 * been fetched or is marked dirty. It then replaces the stored map and returns the serialized diff
 * against the old one, or null. get() only looks up the map and never fetches.
 */
package com.syratec.svc.cache;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.svc.iface.IVccCachedObjects;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

class VccObjectsCacheMap<K, T extends IVccCachedObjects<K, T>> {
    private final String objectType;
    private final Map<Long, Map<K, T>> domainsObjects = new ConcurrentHashMap<>();
    private final Set<Long> dirtyDomains = ConcurrentHashMap.newKeySet();
    private final Function<CCExtendedAgentSession, Map<K/*id*/, T>> fetchFunc;

    public VccObjectsCacheMap(String objectType,
                              Function<CCExtendedAgentSession, Map<K, T>> fetchFunc) {
        this.objectType = objectType;
        this.fetchFunc = fetchFunc;
    }

    public void onDomainObjectsUpdated(long domainId) {
        dirtyDomains.add(domainId);
    }

    /**
     * Dirty marks are left as they are; a domain marked dirty is fetched again when next computed.
     */
    public void removeDomainObjects(Set<Long> domainIds) {
        domainsObjects.keySet().removeAll(domainIds);
    }

    /**
     * E.g. the first fetch of 3 users has no old map, so all 3 are reported as added. The dirty
     * mark is cleared only after the new map is stored, so a fetch that throws leaves the mark set
     * and the next tick retries.
     */
    public Object computeDomainObjectsUpdate(Long domainId, CCExtendedAgentSession session) {
        boolean domainFetched = domainsObjects.containsKey(domainId);
        if (domainFetched && !dirtyDomains.contains(domainId)) {
            return null;
        }

        Map<K, T> newEntities = fetchFunc.apply(session);
        Map<K, T> oldEntities = domainsObjects.put(domainId, newEntities);

        Object diff = VccObjectsDiff.between(oldEntities, newEntities).serialize(objectType);
        dirtyDomains.remove(domainId);

        return diff;
    }

    public Map<K, T> get(Long domainId) {
        return domainsObjects.get(domainId);
    }

    public String getObjectType() {
        return objectType;
    }
}
