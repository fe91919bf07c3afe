/*
 * Caches supervisor user sessions per organization, each organization's sessions held in a
 * MultiIndexMap indexed by session id and by the pair of user id and session type. setSessions
 * replaces a whole organization's set for an explicit org id, while reads, updates and removals
 * act on the organization taken from the current OrgContext, creating an empty map on first use.
 * The outer map is a plain HashMap with no synchronization.
 */
package com.syratec.svc.stats.impl;

import com.syratec.cc.interfaces.freedom.FdmSupervisorUserSessionValue;
import com.syratec.core.app.OrgContext;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.util.KeyExtractor;
import com.syratec.util.MultiIndexMap;
import com.google.common.collect.Iterators;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class UserSessionsCache {
    private static final ILogger LOG = Log4jLogger.build(UserSessionsCache.class);
    private Map<Long, MultiIndexMap<FdmSupervisorUserSessionValue>> sessions = new HashMap<>();
    /**
     * Reads the context's org id and converts it to Long on each call.
     */
    private Supplier<Long> orgIdSupplier = () -> com.syratec.svc.converter.IdConverter.convert(OrgContext.getOrgId());

    /**
     * Returns the map itself for the current organization, not a copy.
     */
    public Iterable<FdmSupervisorUserSessionValue> getSessions() {
        return getSessionsMap();
    }

    public void setSessions(long orgId, Set<FdmSupervisorUserSessionValue> sessions) {
        LOG.debug("setSessions(): orgId = " + orgId);
        // Logs the ids in batches of 20 per line; for example 45 sessions give three debug lines
        // of 20, 20 and 5 ids.
        Iterators.partition(sessions.stream().map(FdmSupervisorUserSessionValue::getId).iterator(), 20)
                .forEachRemaining(ids -> LOG.debug("sessions: " + ids));

        MultiIndexMap<FdmSupervisorUserSessionValue> result = new MultiIndexMap<>(
                new SessionIdExtractor(),
                new UserIdSessionTypeExtractor());
        // Whatever put returns is ignored here, unlike in updateSession.
        sessions.forEach(result::put);

        // Replaces any earlier map for this organization completely.
        this.sessions.put(orgId, result);
    }

    public void updateSession(FdmSupervisorUserSessionValue session) {
        LOG.debug("Updated user session: {}", session.getId());
        // The sessions put returns, collected by id, are logged as duplicates replaced by this
        // session.
        final Set<String> removedDuplicates = getSessionsMap().put(session).stream()
                .map(FdmSupervisorUserSessionValue::getId)
                .collect(Collectors.toSet());

        if(!removedDuplicates.isEmpty()){
            LOG.warn("session {} replaces duplicated sessions {}", session.getId(), removedDuplicates);
        }
    }

    public void removeSession(String sessionId) {
        LOG.debug("Removed user session: {}", sessionId);
        // Removes by the session id key only.
        getSessionsMap().remove(sessionId);
    }

    private MultiIndexMap<FdmSupervisorUserSessionValue> getSessionsMap(){
        // A missing organization gets an empty map with the same two indexes used in setSessions.
        return sessions.computeIfAbsent(orgIdSupplier.get(), orgId ->
            new MultiIndexMap<>(
                    new SessionIdExtractor(),
                    new UserIdSessionTypeExtractor()));
    }

    /**
     * Composite index key: equal when the user ids match and the session types are equal, where a
     * null type matches only null.
     */
    private final static class UserIdSessionTypeKey {
        private final long userId;
        private final String sessionType;

        public UserIdSessionTypeKey(FdmSupervisorUserSessionValue session){
            this.userId = session.getUserId();
            this.sessionType = session.getSessionType();
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((sessionType == null) ? 0 : sessionType.hashCode());
            // Folds the 64-bit user id into an int by xoring its high and low halves.
            result = prime * result + (int) (userId ^ (userId >>> 32));
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            UserIdSessionTypeKey other = (UserIdSessionTypeKey) obj;
            if (sessionType == null) {
                if (other.sessionType != null)
                    return false;
            } else if (!sessionType.equals(other.sessionType))
                return false;
            return userId == other.userId;
        }
    }

    /**
     * Supplies the user-id and session-type index key.
     */
    private final static class UserIdSessionTypeExtractor implements KeyExtractor<FdmSupervisorUserSessionValue, UserIdSessionTypeKey> {

        @Override
        public UserIdSessionTypeKey getKey(FdmSupervisorUserSessionValue session) {
            return new UserIdSessionTypeKey(session);
        }
    }

    /**
     * Supplies the primary index key, the session id.
     */
    private final static class SessionIdExtractor implements KeyExtractor<FdmSupervisorUserSessionValue, String> {

        @Override
        public String getKey(FdmSupervisorUserSessionValue session) {
            return session.getId();
        }
    }
}
