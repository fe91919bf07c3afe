/*
 * Keeps count of video call licenses per organization. Each session user can hold one slot in a
 * shared combo-key store, keyed by domain id and then by session token id, and the number of slots
 * is capped by a per-account limit read from the database. acquireLicense checks the slot count
 * against that limit and then stores a LicenseInfo; it is annotated to synchronize at organization
 * level under the name "sightCallLicense". releaseLicense removes the slot and tells the
 * organization listener when capacity frees up, and cleanSessionData calls it when a session ends.
 * The listener is built in init from the application context, which must already have been set.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.concurrency.ConcurrencyLevel;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.interfaces.IBaseVCCService;
import com.syratec.svc.vcc.interfaces.IOrgListener;
import com.syratec.svc.vcc.interfaces.ISightCallService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SightCallServiceImpl implements ISightCallService, IBaseVCCService, ApplicationContextAware {

    private static final ILogger LOG = Log4jLogger.build(SightCallServiceImpl.class);

    /**
     * Outer key is the domain id and inner key is the session token id. The number of entries
     * under a domain is the number of licenses in use.
     */
    @Resource(name = "sightCallLicencedUsers")
    private IComboKeyDataStore licencedUsers;

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "loadVideoLicenseLimit")
    private Query loadVideoLicenseLimit;

    /**
     * Looked up from the application context in init rather than injected, so it stays null until
     * init has run.
     */
    private IOrgListener orgListener;

    private ApplicationContext applicationContext;
    
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        LOG.debug("setApplicationContext(applicationContext='<>')", applicationContext);
        this.applicationContext = applicationContext;
        LOG.debugExit("setApplicationContext returns", null);
    }

    @PostConstruct
    public void init() {
        LOG.debug("init()");
        // Works because Spring calls setApplicationContext on aware beans before @PostConstruct
        // methods.
        orgListener = (IOrgListener) SpringBeansHelper.safeCreateBean(applicationContext, "orgListener", LOG);
        LOG.debugExit("init returns", null);
    }

    @Override
    @Synchronize(value = "sightCallLicense", level = ConcurrencyLevel.ORG)
    public void acquireLicense() {
        LOG.debug("acquireLicense()");
        UserPrincipal user = SessionHolder.getSession().getUser();
        Map<String, Object> orgLicencedUsers = licencedUsers.getAll(user.getDomainId());
        // Keyed by token, so calling again from the same session uses no extra slot. The same user
        // with two sessions holds two slots.
        if (orgLicencedUsers.containsKey(user.getTokenId())) {
            LOG.debug("already has a license");
            LOG.debugExit("acquireLicense returns", null);
            return;
        }
        int licensesInUse = orgLicencedUsers.size();
        int licensesLimit = getLicenseLimit(user.getAccountId());
        LOG.debug("{} licenses of {} are in use, acquire another one", licensesInUse, licensesLimit);
        // Example: with a limit of 3, three entries fail the check (3 >= 3) while two entries
        // allow a third. If the account yields no limit row, the limit is 0 and every acquire
        // fails.
        if (licensesInUse >= licensesLimit) {
            LOG.trace("licenses are used by users with tokens: {}", orgLicencedUsers.keySet());
            Map<String, Object> context = new HashMap<>();
            context.put("inUse", licensesInUse);
            context.put("limit", licensesLimit);
            throw new F9NoCauseException(10007L,
                    context, licensesInUse + " licenses of " + licensesLimit + " are in use. Can't acquire a new one.");
        }
        // The timestamp records when the license was acquired.
        licencedUsers.put(user.getDomainId(), user.getTokenId(), new LicenseInfo(user.getId(), System.currentTimeMillis()));
        LOG.debugExit("acquireLicense returns", null);
    }

    @Override
    public void releaseLicense() {
        LOG.debug("releaseLicense()");
        UserPrincipal user = SessionHolder.getSession().getUser();
        // Because of short-circuiting, the limit is only checked when this session really held a
        // license. Example: with a limit of 2 and 2 in use, a release leaves 1, and 1 < 2 notifies
        // the listener.
        if (licencedUsers.remove(user.getDomainId(), user.getTokenId()) &&
                getLicensesInUse(user.getDomainId()) < getLicenseLimit(user.getAccountId())) {
            orgListener.onVideoLicensesAvailable(user.getOrgId());
        }
        LOG.debugExit("releaseLicense returns", null);
    }

    @Override
    public int getLicensesInUse(String domainId) {
        LOG.debug("getLicensesInUse(domainId='<>')", domainId);
        return LOG.debugExit("getLicensesInUse returns '<>'", licencedUsers.getAll(domainId).size());
    }

    @Override
    public boolean hasLicense() {
        LOG.debug("hasLicense()");
        UserPrincipal user = SessionHolder.getSession().getUser();
        // Only checks whether a slot exists for this token; it does not compare against the limit.
        return LOG.debugExit("hasLicense returns '<>'", licencedUsers.get(user.getDomainId(), user.getTokenId()) != null);
    }

    @Override
    public Set<String> getLicensedUsersIds() {
        LOG.debug("getLicensedUsersIds()");
        UserPrincipal user = SessionHolder.getSession().getUser();
        // Null values are skipped. Collecting into a set merges a user who holds slots through
        // several sessions into one id.
        Map<String, LicenseInfo> orgLicencedUsers = licencedUsers.getAll(user.getDomainId());
        return LOG.debugExit("getLicensedUsersIds returns '<>'",
                orgLicencedUsers.values().stream()
                        .filter(Objects::nonNull)
                        .map(LicenseInfo::getUserId)
                        .collect(Collectors.toSet()));
    }

    @Override
    public void cleanSessionData() {
        LOG.debug("cleanSessionData()");
        // Releasing on session cleanup keeps slots from being held by sessions that have ended.
        releaseLicense();
        LOG.debugExit("cleanSessionData returns", null);
    }

    private int getLicenseLimit(Long accountId) {
        LOG.trace("getLicenseLimit(accountId='<>')", accountId);
        // The AtomicInteger is a mutable holder the lambda can write to. It stays 0 when the query
        // returns no rows, and if the callback runs more than once, the last value wins.
        AtomicInteger limit = new AtomicInteger(0);
        Map<String, Long> paramValues = Collections.singletonMap("accountId", accountId);
        sqlDataEntity.select(loadVideoLicenseLimit, paramValues, data -> limit.set(data.getInt("num_video_agents")));
        return LOG.traceExit("getLicenseLimit returns '<>'", limit.get());
    }

    /**
     * Immutable value stored for each licensed session token, holding the user id and the time of
     * acquisition.
     */
    public static final class LicenseInfo {
        private final String userId;
        private final long timestamp;

        public LicenseInfo(String userId, long timestamp) {
            this.userId = userId;
            this.timestamp = timestamp;
        }

        public String getUserId() {
            return userId;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
