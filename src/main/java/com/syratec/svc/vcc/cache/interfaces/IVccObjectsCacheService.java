/*
 * Contract for invalidating a domain's cached users and agents; the overload ignores reason.
 */
package com.syratec.svc.vcc.cache.interfaces;

public interface IVccObjectsCacheService {
    
    void invalidateDomainUsersAndAgentsCache(Long domainId);

    default void invalidateDomainUsersAndAgentsCache(Long domainId, String reason) {
        invalidateDomainUsersAndAgentsCache(domainId);
    }
}
