/*
 * Keeps agent tokens tied to a domain's earlier security metadata while the domain passes through
 * the maintenance modes handled in domainState. Only a node whose clusterRole is "VCC" builds the
 * Manipulator; on other nodes the entry points log a fatal message and return. Mode 37 snapshots
 * metadata, mode 38 discards it, and mode 70 stores it under a random key and points each live
 * agent token at that key. A scheduled touch refreshes these records until the switchover end time
 * passes or no token survives. relogin deletes a token's record after waiting for any running
 * assignment.
 */
package com.syratec.svc.vcc.impl;

import com.aerospike.client.AerospikeException;
import com.aerospike.client.Key;
import com.aerospike.client.Record;
import com.syratec.core.agentstate.DefaultUserAssignmentManager;
import com.syratec.core.agentstate.IUserAssigmentManager;
import com.syratec.core.app.Session;
import com.syratec.core.concurrent.ScheduledService;
import com.syratec.core.data.IDataStore;
import com.syratec.core.data.Utils;
import com.syratec.core.data.store.connector.AeroClient;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.auth.data.Metadata;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.farm.FarmManager;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.converter.IdConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;

public class UserAssigmentManagerImpl extends DefaultUserAssignmentManager implements IUserAssigmentManager {

    private static final ILogger LOG = Log4jLogger.build(UserAssigmentManagerImpl.class);

    @Resource(name = "aeroClient")
    private AeroClient aeroClient;

    @Resource(name = "scheduledService")
    private ScheduledService scheduler;

    @Resource(name = "userAssignmentStore")
    private IDataStore assigmentDataStore;

    @Resource(name = "agentVCCSessionDataStore")
    private IDataStore agentConnectionDataStore;

    @Resource
    private ISecurityService securityService;

    @Resource(name = "farmManager")
    private FarmManager farmManager;

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource(name = "clusterRole")
    private String nodeRole;

    /**
     * Interval between touch runs, converted once from the constructor's seconds value; it is also
     * the first delay after an assignment.
     */
    private final long refreshTimeoutMilliseconds;

    private Manipulator manipulator;

    public UserAssigmentManagerImpl(int refreshTTLSecondsInterval) {
        this.refreshTimeoutMilliseconds = TimeUnit.SECONDS.toMillis(refreshTTLSecondsInterval);
    }

    @PostConstruct
    @Override
    public void init() {
        super.init();
        // Any other role, including null, leaves manipulator null, and onDomainStateUpdate and
        // onMaintenanceRelogin then only log.
        this.manipulator = "VCC".equals(this.nodeRole) ? new Manipulator() : null;
    }

    public void onDomainStateUpdate(long domainId, int maintenanceMode) {
        LOG.info("onDomainStateUpdate(domainId='<>', maintenanceMode='<>')", domainId, maintenanceMode);
        if (checkManipulator()) {
            this.manipulator.domainState(domainId, maintenanceMode);
        }
    }

    @Override
    public void onMaintenanceRelogin(long domainId, String tokenId, UserRole role) {
        LOG.info("onMaintenanceRelogin(domainId='<>', tokenId='<>', role='<>')", domainId, tokenId, role);
        if (checkManipulator()) {
            this.manipulator.relogin(domainId, tokenId, role);
        }
    }

    private boolean checkManipulator() {
        if (this.manipulator == null) {
            LOG.fatal("This node can't update assigment data, it should not receive/process JMS");
            return false;
        }
        return true;
    }

    private class Manipulator {
        final Utils.AerospikeStoreHelper tokenStore;

        final Utils.AerospikeStoreHelper agentConnectionStore;

        /**
         * Domains with an active assignment; touch removes the entry once no token survives or the
         * metadata record can't be refreshed.
         */
        final ConcurrentHashMap<Long, DomainInfo> infos = new ConcurrentHashMap<>();

        /**
         * Metadata captured in mode 37 and consumed once by assignUsers in mode 70.
         */
        final ConcurrentHashMap<Long, Metadata> oldMetadatas = new ConcurrentHashMap<>();

        /**
         * Per-domain lock objects that are present only while assignUsers runs, letting relogin
         * wait for it.
         */
        final ConcurrentHashMap<Long, Object> locks = new ConcurrentHashMap<>();

        Manipulator() {
            this.tokenStore = Utils.createAerospikeStoreHelper(aeroClient, assigmentDataStore);
            this.agentConnectionStore = Utils.createAerospikeStoreHelper(aeroClient, agentConnectionDataStore);
        }

        void assignUsers(long domainId) {
            // relogin for this domain waits on this lock until the assignment is stored
            Object lockObject = new Object();
            synchronized (lockObject) {
                // The lock is held before it is published, so a relogin that finds it blocks until
                // this block ends. Removing it under the same lock stops later relogins from
                // waiting.
                this.locks.put(domainId, lockObject);
                // remove makes the snapshot single-use: a second mode 70 without a new mode 37
                // only logs a warning.
                Metadata metadata = oldMetadatas.remove(domainId);
                if (metadata != null) {
                    DomainInfo domain = new DomainInfo();
                    // Each assignment gets a fresh random key, so metadata records from different
                    // runs don't share a key.
                    domain.metadataKey = UUID.randomUUID().toString();
                    domain.forcedSwitchoverEndTime = farmManager.getDomainState(domainId).getForcedSwitchoverEndTime();
                    LOG.info("applying before MM/MGR metadata for domain={}: metadata={}", domainId, metadata);
                    this.tokenStore.put(domain.metadataKey, metadata);
                    for (String username : securityService.getAllActiveUsernames(IdConverter.convert(domainId))) {
                        Session session = securityService.getSessionByUsername(username);
                        // Only sessions with a non-blank VCC session id count, and each is
                        // recorded with the AGENT role.
                        if (session != null && StringUtils.isNotBlank(session.getUser().getVccSessionId())) {
                            domain.tokens.add(new TokenInfo(UserRole.AGENT, session.getTokenId()));
                        }
                    }
                    validateTokens(domain.tokens);
                    // Tokens without a connection record are dropped; every other token gets a
                    // record pointing at the metadata key.
                    for (Iterator<TokenInfo> i = domain.tokens.iterator(); i.hasNext(); ) {
                        TokenInfo info = i.next();
                        if (!info.obsolete) {
                            this.tokenStore.put(info.getStorageKey(), domain.metadataKey);
                        } else {
                            i.remove();
                        }
                    }
                    // If no token survives, the metadata record just written is deleted and no
                    // touch is scheduled.
                    if (!domain.tokens.isEmpty()) {
                        this.infos.put(domainId, domain);
                        scheduleTouch(domainId, refreshTimeoutMilliseconds);
                    } else {
                        this.tokenStore.remove(domain.metadataKey);
                    }
                } else {
                    LOG.warn("No cahched metadata found for domain {}", domainId);
                }
                this.locks.remove(domainId);
            }
        }

        void domainState(long domainId, int maintenanceMode) {
            // Modes other than 37, 38 and 70 are ignored. The default placed before case 70 does
            // not change that, because each case ends in break.
            switch (maintenanceMode) {
                case 37:
                    Metadata metadata = securityService.getMetadata(domainId);
                    if (metadata != null) {
                        // Stamps the snapshot with the domain's farm as read at mode 37.
                        metadata.setFarmId(farmInfoService.getDomainFarm(domainId));
                        LOG.info("saving actual metadata for domain {}, {}", domainId, metadata);
                        this.oldMetadatas.put(domainId, metadata);
                    } else {
                        LOG.warn("No metadata found for domain {}", domainId);
                    }
                    break;
                case 38:
                    this.oldMetadatas.remove(domainId);
                    break;
                default:
                    break;
                case 70:
                    assignUsers(domainId);
                    break;
            }
        }

        void validateTokens(Collection<TokenInfo> tokenInfos) {
            validateTokens(tokenInfos, this.agentConnectionStore, UserRole.AGENT);
        }

        void validateTokens(Collection<TokenInfo> tokenInfos, Utils.AerospikeStoreHelper connectionStore, UserRole role) {
            LOG.info("tokens size {}", tokenInfos.size());
            int obsoleteCount = 0;
            // Only tokens of the given role are checked. The set holds the caller's own TokenInfo
            // objects, so the obsolete flags set below are visible in the caller's collection.
            Collection<TokenInfo> tokensToValidate = tokenInfos.stream().filter(tI -> tI.role.equals(role)).collect(Collectors.toSet());
            if (!tokensToValidate.isEmpty()) {
                Key[] keys = new Key[tokensToValidate.size()];
                int index = 0;
                for (TokenInfo info : tokensToValidate) {
                    keys[index++] = connectionStore.buildKey(info.tokenId);
                }
                Iterator<TokenInfo> i = tokensToValidate.iterator();
                try {
                    // Records come back in key order, and iterating the unchanged set again pairs
                    // each record with its token. For keys [t1, t2] returning [record, null], only
                    // t2 is marked obsolete.
                    for (Record record : connectionStore.getHeader(keys)) {
                        TokenInfo info = i.next();
                        if (record == null) {
                            info.obsolete = true;
                            obsoleteCount++;
                        }
                    }

                } catch (AerospikeException e) {
                    // When the batch read fails no token is marked, so all of them are kept for
                    // this round.
                    LOG.warn("Failed to validate tokens: size={}, resultCode={}",
                            keys.length, e.getResultCode());
                }
            }
            LOG.info("obsolete tokens count {}", obsoleteCount);
        }

        void relogin(long domainId, String tokenId, UserRole role) {
            // The empty synchronized block only waits for a running assignUsers on this domain to
            // release the lock, so that assignment cannot re-add the record removed below.
            Object lockObject = this.locks.get(domainId);
            if (lockObject != null) {
                synchronized (lockObject) {
                }
            }
            this.tokenStore.remove(UserAssigmentManagerImpl.getStorageKey(role, tokenId));
        }

        void touch(long domainId) {
            LOG.info("touch(domainId='<>')", domainId);
            DomainInfo domain = this.infos.get(domainId);
            // Past the forced switchover end time the run returns without rescheduling, so
            // refreshing stops.
            if (domain == null || System.currentTimeMillis() > domain.forcedSwitchoverEndTime) {
                return;
            }
            long start = System.currentTimeMillis();
            validateTokens(domain.tokens);
            // Obsolete tokens have their record removed. A token whose record can't be touched is
            // also dropped, so only successfully touched tokens stay.
            for (Iterator<TokenInfo> i = domain.tokens.iterator(); i.hasNext(); ) {
                TokenInfo info = i.next();
                if (info.obsolete) {
                    this.tokenStore.remove(info.getStorageKey());
                } else if (this.tokenStore.touch(info.getStorageKey())) {
                    continue;
                }
                i.remove();
            }
            if (!domain.tokens.isEmpty() && this.tokenStore.touch(domain.metadataKey)) {
                // The next run is timed from this run's start. With a 30000 ms interval and a 400
                // ms run the delay is 29600 ms, and it is never below 0.
                scheduleTouch(domainId, Math.max(start + refreshTimeoutMilliseconds - System.currentTimeMillis(), 0));
            } else {
                // With no tokens left, or with the metadata record not refreshed, the assignment
                // ends and its metadata record is removed.
                this.tokenStore.remove(domain.metadataKey);
                this.infos.remove(domainId);
            }
        }

        void scheduleTouch(long domainId, long timeout) {
            scheduler.scheduleWithoutSession(() -> touch(domainId), timeout);
        }
    }

    private static class DomainInfo {
        Collection<TokenInfo> tokens = new ArrayList<>();
        String metadataKey;
        long forcedSwitchoverEndTime;
    }

    private static class TokenInfo {
        final String tokenId;
        final UserRole role;

        /**
         * Set by validateTokens when the token's connection record is missing.
         */
        Boolean obsolete = false;

        TokenInfo(UserRole role, String tokenId) {
            this.role = role;
            this.tokenId = tokenId;
        }

        String getStorageKey() {
            return UserAssigmentManagerImpl.getStorageKey(this.role, this.tokenId);
        }
    }
}
