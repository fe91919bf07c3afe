/*
 * Declares one operation: clearing the cached objects of a domain.
 */
package com.syratec.svc.vcc.cache.interfaces;

public interface IVccObjectsCacheService {

    void invalidateDomainCache(Long domainId);

}
