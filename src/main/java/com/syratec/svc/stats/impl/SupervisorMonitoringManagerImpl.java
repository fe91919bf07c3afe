/*
 * Tracks which interactions each supervisor is monitoring and keeps three things in step: the
 * per-tenant data store, the interaction subscriptions and the start/stop notices sent through the
 * message service. The store keeps one map per tenant and supervisor pair, and that map is keyed
 * by subscription id. Every read-modify-write of that map runs under a lock for the tenant, built
 * from the tenant id and the store's name. Subscribing adds an entry. Interaction events then move
 * the entry's owner, or end it on close or transfer. Logout, maintenance and permission checks
 * remove entries in bulk. Each removed entry goes through the same stop path, which unsubscribes
 * and then sends a reason map.
 */
package com.syratec.svc.stats.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.throttle.concurrency.SynchronizeManager;
import com.syratec.foundation.lock.LockUtils;
import com.syratec.foundation.lock.local.LocalLockType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.data.AgentDataAccessQueryHelper;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.stats.info.IncrementalInteractionsInfo;
import com.syratec.svc.stats.info.InteractionFilterInfo;
import com.syratec.svc.stats.info.StopMonitoringReasonCode;
import com.syratec.svc.stats.interfaces.ISupervisorMonitoringManager;
import com.syratec.svc.stats.interfaces.ISupervisorSubscriptionsManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Resource;

/**
 * Entry points either take the tenant and supervisor ids as arguments or read them from the
 * current session.
 */
public class SupervisorMonitoringManagerImpl implements ISupervisorMonitoringManager {
    
    private static final ILogger LOG = Log4jLogger.build(SupervisorMonitoringManagerImpl.class);
    
    /**
     * Sends the start and stop monitoring notices to a supervisor for an interaction.
     */
    @Resource(name = "messageSCCService")
    private IMessageService messageSCCService;
    
    /**
     * Creates and cancels the interaction subscriptions whose ids become the keys of each
     * supervisor's map.
     */
    @Resource(name = "supervisorSubscriptionsManager")
    private ISupervisorSubscriptionsManager supervisorSubscriptionsManager;
    
    /**
     * Decides whether the current session's user may monitor a given agent. It is checked on
     * revalidation and when an unowned interaction gets an owner.
     */
    @Resource(name = "agentDataAccessQueryHelper")
    private AgentDataAccessQueryHelper agentDataAccessQueryHelper;
    
    /**
     * Used only by the tenant-wide stop, to find each supervisor's session by tenant and user id.
     */
    @Resource
    private ISecurityService securityService;
    
    /**
     * Source of the tenant lock that guards every read and write of the monitoring store.
     */
    @Resource(name = "synchronizeManager")
    protected SynchronizeManager synchronizeManager;
    
    /**
     * Two-part key of tenant id and supervisor id. The value is a Map from subscription id to
     * MonitoringInfo.
     */
    @Resource(name = "supervisorInteractionsMonitoring")
    private IComboKeyDataStore interactionsMonitoring;
    
    @Override
    public void subscribeInteraction(String tenantId, String supervisorId, String interactionId, String mediaType) {
        // The lookup, subscribe and write-back run under one tenant lock. Two calls for the same
        // interaction therefore cannot both pass the duplicate check.
        LockUtils.doUnderLock(synchronizeManager.getOrgLocalLock(IdConverter.convert(tenantId),
                interactionsMonitoring.getName(), LocalLockType.GENERIC), () -> {
                    
                    Map<String, MonitoringInfo> monitors = getSupervisorMonitoringInfo(tenantId, supervisorId);
                    
                    // The map is keyed by subscription id, so finding an interaction needs a scan
                    // of its values. If the interaction is already monitored, nothing is
                    // subscribed or stored.
                    if (getMonitoringInfo(monitors, interactionId) == null) {
                        Collection<String> interactions = new ArrayList<>();
                        interactions.add(interactionId);
                        // The filter names only this one interaction, so its events arrive under
                        // the new subscription id.
                        InteractionFilterInfo filter = new InteractionFilterInfo(null, null, interactions, null, null);
                        
                        String subscriptionId = supervisorSubscriptionsManager.subscribe(filter);
                        monitors.put(subscriptionId,
                                new MonitoringInfo(tenantId, supervisorId, subscriptionId, interactionId, mediaType));
                        
                        // The map must be written back. When the store had no entry, the map came
                        // from getSupervisorMonitoringInfo as a new local HashMap.
                        putSupervisorMonitoringInfo(tenantId, supervisorId, monitors);
                    }
                });
    }
    
    @Override
    public void unsubscribeInteraction(String tenantId, String supervisorId, String interactionId) {
        // The entry is removed under the lock first. The unsubscribe and stop notice then run
        // after the lock is released. An unknown interaction returns null and sends nothing.
        MonitoringInfo monitor = removeMonitorInfo(tenantId, supervisorId, interactionId);
        if (monitor != null) {
            stopInteractionMonitoring(monitor, StopMonitoringReasonCode.SUPERVISOR);
        }
    }
    
    @Override
    public void unsubscribeInteractions() {
        
        // Acts for the signed-in user. Without a session, no entries are removed.
        Session session = SessionHolder.getSession();
        if (session != null) {
            String supervisorId = session.getUser().getId();
            String tenantId = String.valueOf(session.getUser().getOrgId());
            
            // The supervisor's whole key is deleted from the store, and every entry that was in it
            // is stopped with reason LOGOUT.
            removeMonitorInfo(tenantId, supervisorId).stream()
                    .forEach(m -> stopInteractionMonitoring(m, StopMonitoringReasonCode.LOGOUT));
        }
    }
    
    @Override
    public void unsubscribeInteractions(String tenantId) {
        
        // stop monitoring any interactions for a tenant that are being monitored
        // by signed in supervisors
        removeMonitorInfo(tenantId).stream().forEach(m -> {
            // The stop runs per monitor as that monitor's own supervisor, found by tenant and user
            // id. The current session is swapped in around the call and restored in finally, even
            // if the stop throws.
            Session session =
                    securityService.getSessionByUserId(m.getTenantId(), m.getSupervisorId());
            
            if (session != null) {
                Session previous = SessionHolder.getSession();
                SessionHolder.setSession(session);
                try {
                    stopInteractionMonitoring(m, StopMonitoringReasonCode.MAINTENANCE);
                } finally {
                    SessionHolder.setSession(previous);
                }
            } else {
                // At this point the entry has already been removed from the store. A missing
                // session therefore means no unsubscribe and no stop notice are sent for it, only
                // this log line.
                LOG.error("Session not available for tenantId={}, userId={}",
                        new Object[]{m.getTenantId(), m.getSupervisorId()});
            }
        });
    }
    
    @Override
    public void revalidateInteractionMonitoringSubscriptions(String tenantId, String supervisorId) {
        
        // Entries with no owner are always kept. An owned entry is removed when the session user
        // may not monitor its owner. Each removed entry gets a PERMISSION stop that names the
        // owner as fromAgentId. The check uses the current session's user, not the supervisorId
        // argument.
        removeMonitorInfo(tenantId, supervisorId, m -> {
            String ownerId = m.getOwnerId();
            return ownerId != null && !agentDataAccessQueryHelper.isSupervisorAllowedToMonitorAgent(SessionHolder
                    .getSession().getUser(), IdConverter.convertAgentId(ownerId));
        }).stream().forEach(m -> stopInteractionMonitoring(m, StopMonitoringReasonCode.PERMISSION, m.getOwnerId()));
        
    }
    
    @Override
    public void revalidateInteractionMonitoringPermissions(String tenantId, String supervisorId, boolean canMonitorChats,
            boolean canMonitorEmails) {
        
        // If both permissions are true, no entry can match, so the store is not touched. Example:
        // with canMonitorChats true and canMonitorEmails false, only entries with media type
        // "2000" are removed. Entries of any other type are kept.
        if (!canMonitorChats || !canMonitorEmails) {
            
            removeMonitorInfo(tenantId, supervisorId, m -> {
                // media type "2000" is email, everything else is treated as chat
                if ("2000".equals(m.getMediaType())) {
                    return !canMonitorEmails;
                }
                
                return !canMonitorChats;
                
            }).stream().forEach(m -> stopInteractionMonitoring(m, StopMonitoringReasonCode.PERMISSION, m.getOwnerId()));
        }
    }
    
    @Override
    public void processInteractionEvent(IncrementalInteractionsInfo interactionsData) {
        
        // Handles a batch of added and updated interactions for one subscription.
        List<Map<String, Object>> addedInteractions = interactionsData.getAdded();
        List<Map<String, Object>> updatedInteractions = interactionsData.getUpdated();
        
        // A list is acted on only when it holds exactly one entry. Lists of zero or two or more
        // are skipped. If each list holds one entry, both are processed in order, added first.
        if (addedInteractions.size() == 1) {
            Map<String, Object> interaction = addedInteractions.get(0);
            processInteraction(interactionsData.getSubscriptionId(), interaction);
        }
        
        if (updatedInteractions.size() == 1) {
            Map<String, Object> interaction = updatedInteractions.get(0);
            processInteraction(interactionsData.getSubscriptionId(), interaction);
        }
    }
    
    /**
     * Routes one event for the current session's supervisor. The entry is either ended because the
     * interaction closed, or passed to updateInteractionMonitoring for an owner change.
     */
    private void processInteraction(String subscriptionId, Map<String, Object> interaction) {
        Session session = SessionHolder.getSession();
        if (session == null) {
            LOG.error("No session availble to process interaction event, subscriptionId={}",
                    new Object[]{subscriptionId});
            return;
        }
        // The tenant comes from session.getDomainId(), and the lock and store key use that value.
        String tenantId = session.getDomainId();
        String supervisorId = session.getUser().getId();
        
        LockUtils.doUnderLock(synchronizeManager.getOrgLocalLock(IdConverter.convert(tenantId),
                interactionsMonitoring.getName(), LocalLockType.GENERIC), () -> {
                    
                    Map<String, MonitoringInfo> monitors = getSupervisorMonitoringInfo(tenantId, supervisorId);
                    // The lookup is by the event's subscription id. Events for a subscription this
                    // supervisor does not hold are ignored.
                    MonitoringInfo monitor = monitors.get(subscriptionId);
                    
                    if (monitor != null) {
                        // A missing "closed" key counts as open. A present value must be a Boolean
                        // for this cast to work.
                        if ((Boolean) (interaction.getOrDefault("closed", Boolean.FALSE))) {
                            // A closed interaction stops with reason DISPOSITION and its
                            // dispositionId, with force true. It is then dropped from the stored
                            // map.
                            stopInteractionMonitoring(monitor, StopMonitoringReasonCode.DISPOSITION, null, null, null,
                                    (String) interaction.get("dispositionId"), true);
                            
                            monitors.remove(subscriptionId);
                            putSupervisorMonitoringInfo(tenantId, supervisorId, monitors);
                        } else {
                            updateInteractionMonitoring(monitor, (String) interaction.get("agentId"),
                                    (String) interaction.get("skillId"), monitors);
                        }
                    }
                });
    }
    
    /**
     * Runs inside processInteraction's lock and decides what an owner change means. Example: with
     * owner "a1", an event naming "a2" stops with TRANSFER_TO_AGENT from a1 to a2. An event naming
     * "a1" again falls through both branches and writes nothing.
     */
    private void updateInteractionMonitoring(MonitoringInfo monitor, String ownerId, String skillId,
            Map<String, MonitoringInfo> monitors) {
        String currentOwnerId = monitor.getOwnerId();
        // A null agent in the event is treated as a move to a skill. The stop carries the previous
        // owner (possibly null) as fromAgentId and skillId as toSkillId.
        if (ownerId == null) {
            stopInteractionMonitoring(monitor, StopMonitoringReasonCode.TRANSFER_TO_SKILL, currentOwnerId, skillId);
            monitors.remove(monitor.getSubscriptionId());
            putSupervisorMonitoringInfo(monitor.getTenantId(), monitor.getSupervisorId(), monitors);
            
        } else if (currentOwnerId == null || !currentOwnerId.equals(ownerId)) {
            
            // Only an entry that had no owner can gain one here. It happens only when the session
            // user may monitor that agent, and the message service is then told to start
            // monitoring with the new owner.
            if (currentOwnerId == null && agentDataAccessQueryHelper.isSupervisorAllowedToMonitorAgent(SessionHolder
                    .getSession().getUser(), IdConverter.convertAgentId(ownerId))) {
                monitor.setOwnerId(ownerId);
                monitors.put(monitor.getSubscriptionId(), monitor);
                messageSCCService.startInteractionMonitoring(monitor.getSupervisorId(), monitor.getInteractionId(),
                        ownerId);
                
            } else {
                
                // This branch is reached either when an unowned entry's new agent fails the
                // permission check, or when an owned entry changed to a different agent.
                if (currentOwnerId == null) {
                    // the supervisor is not allowed to monitor the agent that now owns the interaction
                    stopInteractionMonitoring(monitor, StopMonitoringReasonCode.PERMISSION, ownerId);
                    
                } else {
                    stopInteractionMonitoring(monitor, StopMonitoringReasonCode.TRANSFER_TO_AGENT, currentOwnerId,
                            ownerId);
                }
                monitors.remove(monitor.getSubscriptionId());
                
            }
            
            // Written once for both branches: the updated owner is persisted, or the removal is.
            putSupervisorMonitoringInfo(monitor.getTenantId(), monitor.getSupervisorId(), monitors);
        }
    }
    
    /**
     * Used for explicit unsubscribe, logout and maintenance. It is the only overload that sends
     * force as false.
     */
    private void stopInteractionMonitoring(MonitoringInfo monitor, StopMonitoringReasonCode reasonCode) {
        stopInteractionMonitoring(monitor, reasonCode, null, null, null, null, false);
    }
    
    /**
     * Passes agentId as fromAgentId with force true, for permission stops.
     */
    private void stopInteractionMonitoring(MonitoringInfo monitor, StopMonitoringReasonCode reasonCode, String agentId) {
        stopInteractionMonitoring(monitor, reasonCode, agentId, null, null, null, true);
    }
    
    /**
     * Maps toId onto the agent or the skill slot depending on the reason. Any reason other than
     * TRANSFER_TO_AGENT or TRANSFER_TO_SKILL sends nothing at all.
     */
    private void stopInteractionMonitoring(MonitoringInfo monitor, StopMonitoringReasonCode reasonCode, String fromId,
            String toId) {
        if (StopMonitoringReasonCode.TRANSFER_TO_AGENT.equals(reasonCode)) {
            stopInteractionMonitoring(monitor, reasonCode, fromId, toId, null, null, true);
            
        } else if (StopMonitoringReasonCode.TRANSFER_TO_SKILL.equals(reasonCode)) {
            stopInteractionMonitoring(monitor, reasonCode, fromId, null, toId, null, true);
        }
    }
    
    /**
     * Performs every stop. It does not touch the store, so callers must remove the entry from the
     * map themselves.
     */
    private void stopInteractionMonitoring(MonitoringInfo monitor, StopMonitoringReasonCode reasonCode,
            String fromAgentId, String toAgentId, String toSkillId, String dispositionId, boolean force) {
        
        // A failed unsubscribe is logged and does not stop the method, so the supervisor still
        // gets the stop notice.
        try {
            supervisorSubscriptionsManager.unsubscribe(monitor.getSubscriptionId());
        } catch (Exception e) {
            LOG.error("Unable to unsubscribe subscriptionId={}", new Object[]{monitor.getSubscriptionId(), e});
        }
        
        // Only non-null ids become keys, so a receiver sees only the fields that apply to the
        // reason. reasonCode and force are always present.
        Map<String, Object> reasonInfo = new HashMap<>();
        reasonInfo.put("reasonCode", reasonCode.name());
        
        if (fromAgentId != null) {
            reasonInfo.put("fromAgentId", fromAgentId);
        }
        
        if (toAgentId != null) {
            reasonInfo.put("toAgentId", toAgentId);
        }
        
        if (toSkillId != null) {
            reasonInfo.put("toSkillId", toSkillId);
        }
        
        if (dispositionId != null) {
            reasonInfo.put("dispositionId", dispositionId);
        }
        
        reasonInfo.put("force", force);
        
        // A failed notice is logged and not rethrown. Bulk callers therefore go on to stop the
        // remaining monitors.
        try {
            messageSCCService.stopInteractionMonitoring(monitor.getSupervisorId(), monitor.getInteractionId(),
                    reasonInfo);
        } catch (Exception e) {
            LOG.error("Unable to stop monitoring for subscription={}, tenantId={}, userId={}",
                    new Object[]{monitor.getSubscriptionId(), monitor.getTenantId(), monitor.getSupervisorId(), e});
        }
        
    }
    
    /**
     * Never returns null. A missing entry gives a new empty map that reaches the store only when
     * the caller writes it back.
     */
    private Map<String, MonitoringInfo> getSupervisorMonitoringInfo(String tenantId, String supervisorId) {
        
        Map<String, MonitoringInfo> monitors =
                (Map<String, MonitoringInfo>) interactionsMonitoring.get(tenantId, supervisorId);
        
        if (monitors == null) {
            monitors = new HashMap<>();
        }
        return monitors;
    }
    
    private void putSupervisorMonitoringInfo(String tenantId, String supervisorId,
            Map<String, MonitoringInfo> monitors) {
        interactionsMonitoring.put(tenantId, supervisorId, monitors);
    }
    
    /**
     * A linear scan over the supervisor's entries. findAny returns one match if several share an
     * interaction id, and null if none match.
     */
    private MonitoringInfo getMonitoringInfo(Map<String, MonitoringInfo> monitors, String interactionId) {
        return monitors.values().stream().filter(m -> m.getInteractionId().equals(interactionId)).findAny().orElse(null);
    }
    
    /**
     * Removes the entry for one interaction and writes the map back only when something was
     * removed. The removed entry is returned so the caller can stop it after the lock is released.
     */
    private MonitoringInfo removeMonitorInfo(String tenantId, String supervisorId, String interactionId) {
        return LockUtils.executeUnderLock(
                synchronizeManager.getOrgLocalLock(IdConverter.convert(tenantId), interactionsMonitoring.getName(),
                        LocalLockType.GENERIC),
                () -> {
                    Map<String, MonitoringInfo> monitors = getSupervisorMonitoringInfo(tenantId, supervisorId);
                    MonitoringInfo monitor = getMonitoringInfo(monitors, interactionId);
                    
                    if (monitor != null) {
                        monitors.remove(monitor.getSubscriptionId());
                        putSupervisorMonitoringInfo(tenantId, supervisorId, monitors);
                    }
                    return monitor;
                });
    }
    
    /**
     * Reads and deletes the supervisor's whole key in one locked step. The result is a new list,
     * so later stops do not depend on the stored map.
     */
    private List<MonitoringInfo> removeMonitorInfo(String tenantId, String supervisorId) {
        return LockUtils.executeUnderLock(
                synchronizeManager.getOrgLocalLock(IdConverter.convert(tenantId), interactionsMonitoring.getName(),
                        LocalLockType.GENERIC),
                () -> {
                    Map<String, MonitoringInfo> monitors = getSupervisorMonitoringInfo(tenantId, supervisorId);
                    interactionsMonitoring.remove(tenantId, supervisorId);
                    
                    return monitors.values().stream().collect(Collectors.toList());
                });
    }
    
    /**
     * Removes the entries that match the predicate and returns them for stopping. The map is
     * written back even when nothing matched. The predicate runs under the tenant lock, so any
     * permission lookups it makes also run under that lock.
     */
    private List<MonitoringInfo> removeMonitorInfo(String tenantId, String supervisorId,
            Predicate<MonitoringInfo> filter) {
        return LockUtils.executeUnderLock(
                synchronizeManager.getOrgLocalLock(IdConverter.convert(tenantId), interactionsMonitoring.getName(),
                        LocalLockType.GENERIC),
                () -> {
                    Map<String, MonitoringInfo> monitors = getSupervisorMonitoringInfo(tenantId, supervisorId);
                    List<MonitoringInfo> monitorsToRemove =
                            monitors.values().stream().filter(m -> filter.test(m)).collect(Collectors.toList());
                    
                    monitorsToRemove.forEach(m -> monitors.remove(m.getSubscriptionId()));
                    interactionsMonitoring.put(tenantId, supervisorId, monitors);
                    return monitorsToRemove;
                });
    }
    
    /**
     * Collects the entries of every supervisor in the tenant into one flat list, then removes all
     * of the tenant's keys inside the same lock.
     */
    private List<MonitoringInfo> removeMonitorInfo(String tenantId) {
        return LockUtils.executeUnderLock(
                synchronizeManager.getOrgLocalLock(IdConverter.convert(tenantId), interactionsMonitoring.getName(),
                        LocalLockType.GENERIC),
                () -> {
                    List<MonitoringInfo> monitors = interactionsMonitoring.getAll(tenantId)
                            .values().stream().flatMap(m -> ((Map<String, MonitoringInfo>) m).values().stream())
                            .collect(Collectors.toList());
                    
                    interactionsMonitoring.removeAll(tenantId);
                    return monitors;
                });
    }
    
    /**
     * One monitored interaction. ownerId is the agent currently handling it and starts as null
     * until an event names one. ownerId is the only field that changes after construction.
     */
    private static class MonitoringInfo {
        private String tenantId;
        private String supervisorId;
        private String subscriptionId;
        private String interactionId;
        private String mediaType;
        private String ownerId;
        
        MonitoringInfo(String tenantId, String supervisorId, String subscriptionId, String interactionId,
                String mediaType) {
            this.tenantId = tenantId;
            this.supervisorId = supervisorId;
            this.subscriptionId = subscriptionId;
            this.interactionId = interactionId;
            this.mediaType = mediaType;
        }
        
        String getTenantId() {
            return tenantId;
        }
        
        String getSupervisorId() {
            return supervisorId;
        }
        
        String getSubscriptionId() {
            return subscriptionId;
        }
        
        String getInteractionId() {
            return interactionId;
        }
        
        String getMediaType() {
            return mediaType;
        }
        
        String getOwnerId() {
            return ownerId;
        }
        
        void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }
        
        /**
         * Combines all six fields, including the mutable ownerId, with the usual 31 multiplier. A
         * null field adds 0.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((tenantId == null) ? 0 : tenantId.hashCode());
            result = prime * result + ((supervisorId == null) ? 0 : supervisorId.hashCode());
            result = prime * result + ((subscriptionId == null) ? 0 : subscriptionId.hashCode());
            result = prime * result + ((interactionId == null) ? 0 : interactionId.hashCode());
            result = prime * result + ((mediaType == null) ? 0 : mediaType.hashCode());
            result = prime * result + ((ownerId == null) ? 0 : ownerId.hashCode());
            return result;
        }
        
        /**
         * Equal only when both objects are exactly this class and all six fields match, where null
         * matches only null. An entry whose owner has been set is therefore no longer equal to a
         * copy taken before.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            MonitoringInfo other = (MonitoringInfo) obj;
            if (tenantId == null) {
                if (other.tenantId != null) {
                    return false;
                }
            } else if (!tenantId.equals(other.tenantId)) {
                return false;
            }
            if (supervisorId == null) {
                if (other.supervisorId != null) {
                    return false;
                }
            } else if (!supervisorId.equals(other.supervisorId)) {
                return false;
            }
            if (subscriptionId == null) {
                if (other.subscriptionId != null) {
                    return false;
                }
            } else if (!subscriptionId.equals(other.subscriptionId)) {
                return false;
            }
            if (interactionId == null) {
                if (other.interactionId != null) {
                    return false;
                }
            } else if (!interactionId.equals(other.interactionId)) {
                return false;
            }
            if (mediaType == null) {
                if (other.mediaType != null) {
                    return false;
                }
            } else if (!mediaType.equals(other.mediaType)) {
                return false;
            }
            if (ownerId == null) {
                if (other.ownerId != null) {
                    return false;
                }
            } else if (!ownerId.equals(other.ownerId)) {
                return false;
            }
            return true;
        }
    }
}
