/*
 * Keeps a message-queue listener bound to one routing key per locally registered domain, and
 * clears the user- and agent-related caches of a domain on request. After injection the instance
 * registers itself with the domain manager, so domain register and remove events drive queue
 * binding and unbinding; shutdown removes that registration again. A static helper reads through a
 * supplied cache fetcher when the VCC service reports caching enabled for the given type.
 * Otherwise, or on an empty cache result or a not-ready consumer, it calls the fallback fetcher.
 */
package com.syratec.svc.vcc.cache.impl;

import com.syratec.core.excp.ConsumerNotFoundException;
import com.syratec.core.lifecycle.IShutdownListener;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.rabbitmq.RabbitMQListener;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.cache.VccObjectsCache;
import com.syratec.svc.cache.VccObjectsCacheType;
import com.syratec.svc.vcc.cache.interfaces.IVccObjectsCacheService;
import com.syratec.svc.vcc.domain.DomainManager;
import com.syratec.svc.vcc.interfaces.CachedResult;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;

import java.util.function.Supplier;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public class VccObjectsCacheServiceImpl implements IVccObjectsCacheService, IShutdownListener,
        DomainManager.IDomainRegistrationListener {
    private static final ILogger LOG = Log4jLogger.build(VccObjectsCacheServiceImpl.class);

    @Resource(name = "vccObjectsCacheServiceRabbitMQListener")
    private RabbitMQListener rabbitMQListener;

    @Resource(name = "vccObjectsCache")
    private VccObjectsCache vccObjectsCache;

    @Resource(name = "domainManager")
    private DomainManager domainManager;

    @PostConstruct
    void init() {
        LOG.debug("init()");

        // Registration runs after resource injection, so the domain callbacks below find
        // rabbitMQListener already set.
        domainManager.addDomainRegistrationListener(this);

    }

    @Override
    public void onShutdown(long timestamp) {
        LOG.debug("onShutdown(timestamp='<>')", timestamp);
        LOG.info("Shutting down");

        // Skips deregistration when domainManager was never injected.
        if (domainManager != null) {
            domainManager.removeDomainRegistrationListener(this);
        }
    }

    @Override
    public synchronized void onLocalDomainRegister(final Long domainId) {
        LOG.debug("onLocalDomainRegister(domainId='<>')", domainId);

        // A failed bind is only logged, so the registration event still completes normally.
        try {
            rabbitMQListener.bindQueue(RoutingKey.buildRouitingKey(domainId));
        } catch (Exception e) {
            LOG.catching(e);
        }
    }

    @Override
    public synchronized void onLocalDomainRemove(final Long domainId) {
        LOG.debug("onLocalDomainRemove(domainId='<>')", domainId);

        rabbitMQListener.unbindQueue(RoutingKey.buildRouitingKey(domainId));
    }

    @Override
    public void invalidateDomainUsersAndAgentsCache(Long domainId) {
        // The null reason is passed unchanged to the two-argument overload and from there to
        // invalidateCaches.
        invalidateDomainUsersAndAgentsCache(domainId, null);
    }

    @Override
    public void invalidateDomainUsersAndAgentsCache(Long domainId, String reason) {
        LOG.debug("invalidateDomainUsersAndAgentsCache(domainId='<>', reason='<>')", domainId, reason);

        try {
            // USER_UPDATE_AFFECTED_CACHES selects which caches are cleared for the domain; any
            // exception is logged rather than thrown.
            vccObjectsCache.invalidateCaches(domainId, reason, VccObjectsCacheType.USER_UPDATE_AFFECTED_CACHES);
        } catch (Exception ex) {
            LOG.catching(ex);
        }
    }

    /**
     * Retrieves info using provided fetchers
     * @param orgVCCService get VCC to retrieve cache enabled flag
     * @param cacheType type of objects stored in the cache
     * @param cacheFetcher supplier to retrieve from the cache. Only called if cache flag is enabled
     * @param fallbackFetcher supplier used if cache is disabled, the cache result is empty, or
     *  the VCC service is not ready
     * @return result of the call
     */
    public static <T> T getFromCacheIfEnabled(IOrgVCCService orgVCCService, final VccObjectsCacheType<?> cacheType,
            final Supplier<CachedResult<T>> cacheFetcher, final Supplier<T> fallbackFetcher) {
        LOG.debug("getFromCacheIfEnabled(orgVCCService='<>', cacheType='<>', cacheFetcher='<>', fallbackFetcher='<>')",
                orgVCCService, cacheType, cacheFetcher, fallbackFetcher);

        if (orgVCCService.isCacheEnabled(cacheType)) {

            try {
                final CachedResult<T> result = cacheFetcher.get();
                // An empty cache result falls through to the fallback fetcher instead of being
                // returned.
                if (result.isCacheNotEmpty()) {
                    return LOG.debugExit("getFromCacheIfEnabled returns '<>'", result.getResult());
                }
            } catch (ConsumerNotFoundException ex) {
                LOG.warn("VCC service is not ready to handle request for " + cacheType + ": {}", ex);
            }
        }

        // Reached when caching is disabled for the type, the cache result was empty, or the
        // consumer was not ready.
        return LOG.debugExit("getFromCacheIfEnabled returns '<>'", fallbackFetcher.get());
    }
}
