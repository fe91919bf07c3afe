/*
 * Builds JMX-backed proxies for VCC services and decides which core host each call goes to.
 * getVccService hands VCCServiceInvocationHandler a host resolver that prefers the logged-in
 * user's supervisor connection, then the core host id in the org context, and finally a per-org
 * cache filled from the database for this data center. init must run before any resolution falls
 * back to that cache.
 */
package com.syratec.svc.vcc.rmi.impl;

import com.syratec.cc.interfaces.ISupervisorPlusSession;
import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.core.app.OrgContext;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.sat.data.CoreHostInfo;
import com.syratec.svc.vcc.db.VCCDatabaseQueryHelper;
import com.syratec.svc.vcc.domain.IConnectionStorage;
import com.syratec.svc.vcc.exceptions.F9RMISessionClosedException;
import com.syratec.svc.vcc.interfaces.IVccConnection;
import com.syratec.svc.vcc.rmi.IJMXInvoker;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public class VccServiceFactory {
    private static final ILogger LOG = Log4jLogger.build(VccServiceFactory.class);

    private static final String PROP_HOST_NAMES_CACHE_SEC_TTL = "freedom.host_names_cache.sec_ttl";
    /**
     * Two minutes, that is 120 seconds, unless the property overrides it.
     */
    private static final long DEF_HOST_NAMES_CACHE_SEC_TTL = TimeUnit.MINUTES.toSeconds(2);

    private LoadingCache<Long, String> hostNamesCache;

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    @Resource
    private IJMXInvoker jmxInvoker;

    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource(name = "supervisorConnectionStorage")
    protected IConnectionStorage<ISupervisorPlusSession> supervisorConnectionStorage;

    @Resource
    private VCCDatabaseQueryHelper queryHelper;

    @PostConstruct
    public void init() {
        long hostNamesCacheSecTTL =
                entityUtil.getLong(PROP_HOST_NAMES_CACHE_SEC_TTL, DEF_HOST_NAMES_CACHE_SEC_TTL);

        // Entries expire a fixed time after loading, so a changed core host is picked up within
        // one TTL; a miss queries the database with the org id and this farm's data center id.
        hostNamesCache =
            CacheBuilder.newBuilder().expireAfterWrite(hostNamesCacheSecTTL, TimeUnit.SECONDS)
                    .build(new CacheLoader<Long, String>() {
                        @Override
                        public String load(Long orgId) {
                            return queryHelper.getCoreHost(orgId, farmInfoService.getDataCenterId());
                        }
                    });
    }

    public IVccSupervisorService getVccSupervisorService() {
        return getVccService(IVccSupervisorService.class, "five9.inf:service=VccSupervisor");
    }

    private <T> T getVccService(Class<T> interfaceClass, String objectName) {
        // Each call builds a new proxy; the resolver runs on every remote call, not once at
        // creation.
        return VCCServiceInvocationHandler.createProxy(interfaceClass, objectName, jmxInvoker,
            statsService, this::getHostNameToConnectTo);
    }

    @SuppressWarnings("Duplicates")
    private String getHostNameToConnectTo(long orgId) {
        UserPrincipal user = SessionUtils.getUser();
        // Without a user, the cache is consulted only when the org context has no core host id.
        // getUnchecked wraps loader failures in an unchecked exception, and the cache rejects a
        // null host from the loader.
        return user != null ? getUserSessionCoreHostName(orgId, user)
                : OrgContext.getOptionalCoreHostId()
                        .map(id -> farmInfoService.getCoreHostInfo(IdConverter.convert(id)))
                        .map(CoreHostInfo::getCoreHostName)
                        .orElseGet(() -> hostNamesCache.getUnchecked(orgId));
    }

    private String getUserSessionCoreHostName(long orgId, UserPrincipal user) {
        // A user whose org differs from the requested one is rejected rather than routed to
        // another org's host.
        if (!Objects.equals(orgId, user.getOrgId())) {
            LOG.error("incorrect context: userId.orgId={}, orgId={}", user.getOrgId(), orgId);
            throw new F9RuntimeException();
        }
        String tokenId = user.getTokenId();
        // A missing token, no stored supervisor connection, or a connection without a core host
        // name all end in F9RMISessionClosedException naming the user.
        IVccConnection<?> vccConnection =
                tokenId == null ? null : supervisorConnectionStorage.get(tokenId);
        Optional<String> result =
                Optional.ofNullable(vccConnection == null ? null : vccConnection.getCoreHostName());
        return result.orElseThrow(() -> new F9RMISessionClosedException(user.getName()));
    }

}
