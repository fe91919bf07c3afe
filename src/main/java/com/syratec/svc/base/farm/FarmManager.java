/*
 * Answers whether this farm may manage a domain by asking FarmInfoService, which accepts every
 * domain when it lists none. It also keeps each domain's latest DomainState. updateDomainState
 * stores an updated copy and then tells every registered listener in registration order, and a
 * listener that throws is logged while the rest still run. The session's last seen state is
 * recorded apart from that map.
 */
package com.syratec.svc.base.farm;

import com.syratec.core.app.Session;
import com.syratec.core.domainstate.DomainState;
import com.syratec.core.domainstate.IDomainStateListener;
import com.syratec.svc.common.UserRole;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Decides which domains this farm may manage now, and keeps each domain's maintenance state. */
public class FarmManager {
    private static final Logger LOG = LogManager.getLogger(FarmManager.class);

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    /**
     * Keyed by domain id. An entry appears only after a first state update, and the class never
     * removes one.
     */
    private final Map<Long, DomainState> domainStates = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lets listeners be added while updateDomainState is iterating the list, without
     * a ConcurrentModificationException.
     */
    private final List<IDomainStateListener> domainStateListeners = new CopyOnWriteArrayList<>();

    public boolean canManageDomainInThisFarm(long orgId) {
        return farmInfoService.isDomainManagedByThisFarm(orgId);
    }

    public boolean canManageDomain(long domainId) {
        return canManageDomainInThisFarm(domainId);
    }

    /** The domain's last maintenance state, or null when no state event came for it. */
    public DomainState getDomainState(long domainId) {
        return domainStates.get(domainId);
    }

    public boolean isInMaintenance(long domainId) {
        DomainState state = domainStates.get(domainId);
        return state != null && state.isInMaintenance();
    }

    public void updateDomainState(long domainId, int state) {
        // Zero announcement seconds and zero switchover minutes are passed for callers that give
        // only the state.
        updateDomainState(domainId, state, 0, 0);
    }

    public void updateDomainState(long domainId, int state, int announcementSec, int switchoverMaxDurationMin) {
        // compute runs atomically for each key. The update is made on a copy, so a caller already
        // holding the old DomainState never sees it change. A domain with no state yet starts from
        // a new one named by its id.
        DomainState updated = domainStates.compute(domainId, (id, old) -> {
            DomainState s = old == null ? new DomainState(String.valueOf(id)) : old.copy();
            s.update(state, announcementSec, switchoverMaxDurationMin);
            return s;
        });
        LOG.info("updateDomainState {}", updated);
        for (IDomainStateListener listener : domainStateListeners) {
            try {
                listener.onDomainStateChanged(updated);
            } catch (RuntimeException e) {
                LOG.error("Domain state listener failed on {}", updated, e);
            }
        }
    }

    public void addDomainStateListener(IDomainStateListener listener) {
        domainStateListeners.add(listener);
    }

    /** Records on the user's session the domain state event the user was last told of. */
    public void onUserDomainStateChanged(UserRole role, Session session, long state) {
        if (session != null) {
            LOG.info("onUserDomainStateChanged role={} token={} state={}", role, session.getTokenId(), state);
            session.setAgentDomainState(state);
        }
    }
}
