/*
 * Keeps log-in sessions in three stores plus an in-memory index. sessionDataStore maps a token id
 * to its Session, usernameTokenIdDataStore maps a username to its latest token id,
 * loggedOutTokenIdStore marks ended tokens, and orgTokens lists the token ids saved on this node
 * for each org. Every log-in path builds a Session, through the query helper or by hand for
 * anonymous chat customers, and passes it to startSession, which saves it, binds it to the thread,
 * sets the cookie and fires Login. Every lookup checks the logged-out store first, so an ended
 * token yields null even if a store still holds its session. Events reach listeners in priority
 * order, either on the caller's thread or on one background thread.
 */
package com.syratec.core.security.service;

import com.syratec.auth.HashUtils;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.common.Version;
import com.syratec.core.data.IDataStore;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.domainstate.OrgMetadata;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.ISecurityEventListener;
import com.syratec.core.security.ISecurityEventMessage;
import com.syratec.core.security.SecurityEventMessage;
import com.syratec.core.security.SecurityEventType;
import com.syratec.core.security.cookies.CookieManager;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.Role;
import com.syratec.core.security.data.UserPermission;
import com.syratec.core.security.data.UserPermissionBuilder;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.data.UserPrincipalBuilder;
import com.syratec.core.security.service.auth.data.AnonUser;
import com.syratec.core.security.service.auth.data.Auth;
import com.syratec.core.security.service.auth.data.ClusterInfo;
import com.syratec.core.security.service.auth.data.DataCenterInfo;
import com.syratec.core.security.service.auth.data.Metadata;
import com.syratec.core.security.service.auth.data.PasswordCredentials;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.core.security.service.interfaces.ISessionChangeListener;
import com.syratec.core.security.service.saml.DomainSSOSettings;
import com.syratec.core.security.util.SecurityUtil;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.login.LogoutMode;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Sessions of logged-in users. A log-in checks the user through the query helper; its session is
 * kept in the session store under a new token id, found again by the token the client sends
 * (cookie or Authorization header), by username or by user id, and ends at log-out, after which
 * the token is refused.
 */
public class SecurityService implements ISecurityService {
    private static final Logger LOG = LogManager.getLogger(SecurityService.class);
    static final String ANON_ROLE = "CHAT_CLIENT";
    /**
     * Anonymous sessions are stored under the username made of this prefix plus the interaction
     * id, which is how invalidateAnonSessionByInteractionId finds them.
     */
    static final String ANON_PREFIX = "anon-";

    /**
     * Source of users, metadata and org data; every log-in path except the anonymous one builds
     * its principal through it.
     */
    private ISecurityQueryHelper queryHelper;
    private ISQLDataEntity sqlDataEntity;
    private IDataStore sessionDataStore;
    /**
     * Maps a username to a token id. Each save overwrites the entry, so it points at the user's
     * most recently saved session.
     */
    private IDataStore usernameTokenIdDataStore;
    /**
     * Maps a token id to the username whose session ended; a non-empty entry makes every lookup of
     * that token fail.
     */
    private IDataStore loggedOutTokenIdStore;
    /**
     * Optional: when this is null, sessions start without a token cookie.
     */
    private CookieManager cookieManager;
    private Query loadUsernamesByIdsQuery;
    private Query loadSCCUserDataQuery;
    private Query loadDomainByNameQuery;
    private Query updatePasswordQuery;

    /**
     * addSecurityListener keeps this in descending priority; copy-on-write lets dispatch iterate
     * while a listener is being added.
     */
    private final List<ISecurityEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A single daemon thread delivers events to asynchronous listeners one at a time, in the order
     * they were fired, and does not keep the JVM alive.
     */
    private final ExecutorService eventExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "security-events");
        t.setDaemon(true);
        return t;
    });
    /** Token ids of the sessions of each org on this node. */
    private final Map<Long, Set<String>> orgTokens = new ConcurrentHashMap<>();

    // ---- log-in

    @Override
    public Token createSession(Auth auth) {
        // Without a verify function, a log-in is never handed to another data center.
        return createSession(auth, null);
    }

    /**
     * When the user's customer database is down here and the user belongs to another data center,
     * the log-in is handed to that data center's log-in host through verifyFunction.
     */
    @Override
    public Token createSession(Auth auth, BiFunction<Auth, String, Token> verifyFunction) {
        // A missing Auth, missing credentials or missing username fails with INVALID_CREDENTIALS
        // before any lookup.
        PasswordCredentials credentials = auth == null ? null : auth.getPasswordCredentials();
        if (credentials == null || credentials.getUsername() == null) {
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS);
        }
        // Holds the token another data center returned, since the helper lambda can only answer
        // true or false.
        AtomicReference<Token> forwarded = new AtomicReference<>();
        BiFunction<Boolean, Long, Boolean> loginHelper = (dbAvailable, domainId) -> {
            // A request that already came from another data center is never sent on again, so two
            // data centers cannot pass a log-in back and forth.
            if (verifyFunction == null || auth.isCrossDCRequest()) {
                return false;
            }
            String host = getLoginHost(domainId);
            if (host == null) {
                return false;
            }
            // The flag is set before the call so the forwarded Auth carries the marker that the
            // guard above checks.
            auth.setCrossDCRequest(true);
            forwarded.set(verifyFunction.apply(auth, host));
            return forwarded.get() != null;
        };
        // The token id is chosen here and passed to the helper for the session it builds.
        String tokenId = newTokenId();
        Map<Long, Instant> launchTokens = new HashMap<>();
        Session session = queryHelper.initSession(credentials.getUsername(), credentials.getPassword(), null, tokenId,
                auth.getSsoToken(), auth.getAppKey(), loginHelper, launchTokens);
        // The helper built no session here, so the result is the forwarded token, or null when
        // nothing was forwarded.
        if (session == null) {
            return forwarded.get();
        }
        return startSession(session, true);
    }

    @Override
    public Token createSession(String username, String password, String hashedPassword, String clientIP) {
        // The client's address is put into the execution context under SecurityUtil.CLIENT_IP
        // before the log-in, so code the log-in reaches can read it; a null IP leaves the context
        // as it is.
        if (clientIP != null) {
            ExecutionContext.put(SecurityUtil.CLIENT_IP, clientIP);
        }
        return createSession(new Auth(new PasswordCredentials(username, password)));
    }

    /** Log-in of a user the identity provider vouched for; the session id, when given, becomes the token id. */
    @Override
    public Token createSession(String ssoUserName, String sessionId) {
        // A given session id is reused as is, so the same id given twice lands on the same store
        // entry; without one, a random id is used.
        String tokenId = sessionId != null ? sessionId : newTokenId();
        // This path passes no SAML federation id and no app key.
        Session session = queryHelper.initSession(ssoUserName, tokenId, null, null, new HashMap<>());
        return startSession(session, true);
    }

    /** A new session for the user of the session whose token the request carries, reloaded from the database. */
    @Override
    public Token createSessionByToken() {
        // Null when the request's token has no live session, or when its user is missing or
        // anonymous.
        Session current = getAuthorizedSession(SecurityUtil.getCurrentRequest());
        if (current == null || current.getUser() == null || current.getUser().isAnnonymousUser()) {
            return null;
        }
        UserPrincipal principal = queryHelper.updateUserPrincipal(current.getUser());
        // A fresh token id gives the new session its own store entry. The old session is not
        // ended, but saveSession makes the username map to the new token.
        principal.setTokenId(newTokenId());
        Session session = Session.SessionBuilder.build();
        session.setUserPrincipal(principal);
        return startSession(session, true);
    }

    /**
     * An anonymous (chat customer) session in the org named by the tenant and in its farm, as the user
     * (and SCC user) of the interaction id; an existing one for the same interaction is ended first when asked.
     */
    @Override
    public Token createSession(AnonUser anonUser, boolean invalidateExisting) {
        Map<String, Object> org = new HashMap<>();
        // When several rows match, the last row's values remain, since each row overwrites the
        // same keys.
        sqlDataEntity.select(loadDomainByNameQuery, "tenantName", anonUser.getTenantName(), row -> {
            org.put("orgId", row.getLong("orgId"));
            org.put("orgName", row.getString("orgName"));
            org.put("sccTenantId", row.getLongObject("sccTenantId"));
        });
        // No row for the tenant name fails with INVALID_ACCOUNT before any session is built.
        if (org.isEmpty()) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_ACCOUNT, "Invalid account");
        }
        // The anonymous user's own session id becomes the interaction id when present; otherwise a
        // random UUID is used.
        String interactionId = anonUser.getFive9SessionId() != null ? anonUser.getFive9SessionId() : UUID.randomUUID().toString();
        // The old session is found by the username anon-<id>, so only the session last saved for
        // this interaction is ended.
        if (invalidateExisting) {
            invalidateAnonSessionByInteractionId(interactionId);
        }
        Long orgId = (Long) org.get("orgId");
        // setSccTenantId also sets the SCC flag, so the chat customer is an SCC user exactly when
        // the org row has an SCC tenant; its permission carries chat flags 1 and no others.
        UserPrincipal principal = new UserPrincipalBuilder()
                .setUsername(ANON_PREFIX + interactionId)
                .setTokenId(newTokenId())
                .setAuthenticated(true)
                .setLastAccessedTimestamp(System.currentTimeMillis())
                .setId(interactionId)
                .setName(ANON_PREFIX + interactionId)
                .setOrgId(orgId)
                .setDomainId(String.valueOf(orgId))
                .setOrgName((String) org.get("orgName"))
                .setRoles(Collections.singletonList(new Role.Builder().build(ANON_ROLE)))
                .setSccTenantId((Long) org.get("sccTenantId"))
                .setSccUserId(interactionId)
                .setPermission(new UserPermissionBuilder().setChatFlags(1).build())
                .build();
        // The builder has no setter for this flag. Once set, reload returns the principal
        // unchanged, toToken adds no metadata, and orgSessions skips it.
        principal.setAnnonymousUser(true);
        Session session = Session.SessionBuilder.build();
        session.setUserPrincipal(principal);
        // The farm comes from the org's metadata; without a farm id, the session keeps the farm it
        // was built with.
        Long farmId = getMetadata(orgId).getFarmId();
        if (farmId != null) {
            session.setFarmId(farmId);
        }
        // The token cookie is set only when invalidateExisting is false.
        return startSession(session, !invalidateExisting);
    }

    /**
     * The session is in the stores before Login fires, so a listener that looks up its token finds
     * it. It is also bound to the thread, so getCurrentSession sees it within the same call.
     */
    private Token startSession(Session session, boolean setCookie) {
        UserPrincipal user = session.getUser();
        saveSession(session);
        SessionHolder.setSession(session);
        if (setCookie && cookieManager != null) {
            cookieManager.addTokenCookie(user.getTokenId());
        }
        fire(SecurityEventType.Login, session);
        Token token = toToken(session);
        LOG.info("session created for {} in org {}", user.getUsername(), user.getOrgId());
        return token;
    }

    /**
     * Metadata and the farmId context are added only for a named user with an org; an anonymous
     * token carries ids only.
     */
    private Token toToken(Session session) {
        UserPrincipal user = session.getUser();
        Token token = new Token();
        token.setTokenId(user.getTokenId());
        token.setSessionId(session.getId());
        token.setOrgId(user.getOrgId());
        token.setUserId(user.getId());
        if (!user.isAnnonymousUser() && user.getOrgId() != null) {
            Metadata metadata = getMetadata(user.getOrgId());
            token.setMetadata(metadata);
            if (metadata.getFarmId() != null) {
                token.addContext("farmId", String.valueOf(metadata.getFarmId()));
            }
        }
        return token;
    }

    /**
     * Takes the first login cluster of the org's active data center that has a host. Host h1 with
     * port 8443 gives h1:8443; with a null or empty port it gives just h1. Returns null when there
     * is no domain, data center or such cluster.
     */
    private String getLoginHost(Long domainId) {
        DataCenterInfo dc = domainId == null ? null : getMetadata(domainId).getActiveDataCenter();
        if (dc == null) {
            return null;
        }
        for (ClusterInfo c : dc.getLoginUrls()) {
            if (c != null && c.getHost() != null) {
                return c.getPort() == null || c.getPort().isEmpty() ? c.getHost() : c.getHost() + ":" + c.getPort();
            }
        }
        return null;
    }

    /**
     * A random type-4 UUID string, so token ids are not derived from user data.
     */
    private static String newTokenId() {
        return UUID.randomUUID().toString();
    }

    // ---- tokens and metadata

    @Override
    public Token getToken() {
        // Null when no live session is bound to the thread or the session has no user.
        Session session = getCurrentSession();
        return session == null || session.getUser() == null ? null : toToken(session);
    }

    /** The current session's token, when its user works in the given role. */
    @Override
    public Token getToken(UserRole role) {
        Session session = getCurrentSession();
        if (session == null || session.getUser() == null) {
            return null;
        }
        // A null role skips the role check.
        if (role != null && !hasRole(session.getUser(), role)) {
            return null;
        }
        return toToken(session);
    }

    /**
     * AGENT checks the agent role; any other role checks the supervisor role.
     */
    private static boolean hasRole(UserPrincipal user, UserRole role) {
        return role == UserRole.AGENT ? user.hasAgentRole() : user.hasSupervisorRole();
    }

    @Override
    public Metadata loadMetadata(long entityId, long customerId) {
        // The helper takes the org first and the farm second, so customerId is the org and
        // entityId is the farm.
        return queryHelper.loadMetadataByFarmId(customerId, entityId);
    }

    @Override
    public Metadata getMetadata(UserRole userRole, Session currentSession) {
        // Falls back to the thread's live session; null when neither session exists.
        Session session = currentSession != null ? currentSession : getCurrentSession();
        return session == null ? null : getMetadata(session.getOrgId());
    }

    @Override
    public String getUIClusterVersion(UserRole userRole, Session currentSession) {
        Metadata metadata = getMetadata(userRole, currentSession);
        DataCenterInfo dc = metadata == null ? null : metadata.getActiveDataCenter();
        if (dc != null) {
            // Returns the version of the first UI cluster that reports one; null when no cluster
            // does or there is no active data center.
            for (ClusterInfo c : dc.getUiUrls()) {
                if (c != null && c.getVersion() != null) {
                    return c.getVersion();
                }
            }
        }
        return null;
    }

    @Override
    public Metadata getMetadata(Long customerId) {
        return queryHelper.loadMetadata(customerId);
    }

    @Override
    public Metadata loadMetadata(long customerId) {
        return queryHelper.loadMetadata(customerId);
    }

    // ---- sessions

    @Override
    public Session reloadWebSessionWithRoleFast(Session currentSession, UserRole role) {
        // The fast variant rebuilds the principal through updateUserPrincipalFast instead.
        return reload(currentSession, role, true);
    }

    @Override
    public Session reloadWebSession(Session currentSession) {
        return reload(currentSession, null, false);
    }

    @Override
    public Session reloadWebSessionWithRole(Session currentSession, UserRole role) {
        return reload(currentSession, role, false);
    }

    /** The session again with its principal rebuilt from the database; null when the user lacks the role. */
    private Session reload(Session currentSession, UserRole role, boolean fast) {
        if (currentSession == null || currentSession.getUser() == null) {
            return null;
        }
        UserPrincipal old = currentSession.getUser();
        // Anonymous principals come back unchanged, with no database call.
        if (old.isAnnonymousUser()) {
            return currentSession;
        }
        UserPrincipal principal = fast ? queryHelper.updateUserPrincipalFast(old) : queryHelper.updateUserPrincipal(old);
        // The role is checked on the rebuilt principal, so a role removed in the database makes
        // this return null; the stores still hold the old session in that case.
        if (role != null && !hasRole(principal, role)) {
            return null;
        }
        // The app key from the log-in is carried over from the old principal.
        principal.setAppKey(old.getAppKey());
        Session session = Session.SessionBuilder.build();
        session.setUserPrincipal(principal);
        // Attributes go across as a new map, read key by key through getAttribute, and the values
        // themselves are shared. A session without attributes passes null on.
        session.setAttributes(currentSession.getAttributes() == null ? null : unwrap(currentSession));
        // Saved to the stores but not bound to the thread; reloadCurrentSession does the binding.
        saveSession(session);
        return session;
    }

    private static Map<String, Object> unwrap(Session session) {
        Map<String, Object> values = new HashMap<>();
        for (String key : session.getAttributes().keySet()) {
            values.put(key, session.getAttribute(key));
        }
        return values;
    }

    @Override
    public Session getCurrentSession() {
        Session session = SessionHolder.getSession();
        // The thread's session counts only while its token is not in the logged-out store, so a
        // log-out hides it even if the holder still has it.
        return session != null && session.getTokenId() != null && !isLoggedOut(session.getTokenId()) ? session : null;
    }

    /** The session of the token the request carries; null when there is none or it has ended. */
    @Override
    public Session getAuthorizedSession(HttpServletRequest request) {
        return getSession(CookieManager.getTokenId(request));
    }

    @Override
    public Session getSession(String sessionId) {
        // The logged-out check comes first, so an ended token gives null even if the store still
        // holds its session.
        if (sessionId == null || isLoggedOut(sessionId)) {
            return null;
        }
        return (Session) sessionDataStore.get(sessionId);
    }

    private boolean isLoggedOut(String tokenId) {
        Object username = loggedOutTokenIdStore.get(tokenId);
        // The entry holds the username; a missing or empty entry counts as not logged out.
        return username != null && !username.toString().isEmpty();
    }

    @Override
    public Map<String, Session> getSessions(Collection<String> sessionIds) {
        // Results follow the order of the given ids. Unknown or ended ids are left out, and a
        // repeated id appears once.
        Map<String, Session> result = new LinkedHashMap<>();
        if (sessionIds != null) {
            for (String id : sessionIds) {
                Session s = getSession(id);
                if (s != null) {
                    result.put(id, s);
                }
            }
        }
        return result;
    }

    @Override
    public Session getSession(ISecurityEventMessage event) {
        return event == null ? null : getSession(event.getTokenId());
    }

    @Override
    public Session getSessionByUsername(String username) {
        // Goes from username to token id to session, and each step can end in null.
        return username == null ? null : getSession(getTokenId(username));
    }

    @Override
    public Session getSessionByUserId(String customerId, String userId) {
        return getSessionByUsername(getUsernameById(customerId, userId));
    }

    @Override
    public Session getSessionBySCCUserId(String customerId, String userPid) {
        // Scans only the sessions indexed on this node, anonymous chat customers included, because
        // their SCC user id is the interaction id. A non-numeric customerId throws
        // NumberFormatException, and with several matches the set's iteration order picks one.
        return userSessions(Long.valueOf(customerId)).filter(s -> userPid != null && userPid.equals(s.getUser().getSccUserId()))
                .findFirst().orElse(null);
    }

    @Override
    public Session getRandomActiveUserSession(Long customerId) {
        return getRandomActiveUserSession(customerId, s -> true);
    }

    @Override
    public Session getRandomActiveUserSession(Long customerId, Predicate<Session> filter) {
        // Only named users on this node qualify, and each qualifying session is equally likely:
        // with three sessions, nextInt(3) picks index 0, 1 or 2. Null when no session passes the
        // filter.
        List<Session> sessions = orgSessions(customerId).stream().filter(filter).collect(Collectors.toList());
        return sessions.isEmpty() ? null : sessions.get(ThreadLocalRandom.current().nextInt(sessions.size()));
    }

    /** The org's sessions with a user, an anonymous chat customer's too. */
    private Stream<Session> userSessions(Long orgId) {
        // Token ids whose sessions are gone or ended drop out here because getSession returns null
        // for them; only invalidateSession on this node removes them from the index.
        return orgTokens.getOrDefault(orgId, Collections.emptySet()).stream().map(this::getSession)
                .filter(s -> s != null && s.getUser() != null);
    }

    private List<Session> orgSessions(Long orgId) {
        return userSessions(orgId).filter(s -> !s.getUser().isAnnonymousUser()).collect(Collectors.toList());
    }

    @Override
    public void reloadCurrentSession() {
        // Reloads the thread's live session and rebinds the thread only on success; with no live
        // session, nothing changes.
        Session session = reloadWebSession(getCurrentSession());
        if (session != null) {
            SessionHolder.setSession(session);
        }
    }

    @Override
    public void sendLogoutFromAnotherDCEvent(String sessionId, String username, Long createdDCId) {
        Session session = getSession(sessionId);
        // When the session is not found here, the event still goes out, with null org and user
        // ids.
        SecurityEventMessage message = new SecurityEventMessage(SecurityEventType.LogoutFromAnotherDC, username, sessionId,
                session == null ? null : session.getOrgId(), session == null ? null : session.getUser().getId());
        message.setCreatedDCId(createdDCId);
        // Sent straight to the listeners rather than through fire, because the username and data
        // center come from the caller.
        dispatch(message);
    }

    @Override
    public boolean invalidateSession(String sessionId, LogoutMode logoutMode, String username) {
        return invalidateSession(getSession(sessionId), logoutMode, username);
    }

    /** Ends the session: listeners are told before and after, the token is refused from then on. */
    @Override
    public boolean invalidateSession(Session currentSession, LogoutMode logoutMode, String username) {
        // Returns false for no session, no token or an already ended token, so a second call for
        // the same session fires no events.
        if (currentSession == null || currentSession.getTokenId() == null || isLoggedOut(currentSession.getTokenId())) {
            return false;
        }
        UserPrincipal user = currentSession.getUser();
        String tokenId = currentSession.getTokenId();
        // Listeners hear of the log-out while the session is still live in every store.
        triggerBeforeLogoutEvent(currentSession, logoutMode);
        // The token is marked logged out before the session is removed, so every lookup from this
        // point on gets null.
        loggedOutTokenIdStore.put(tokenId, user.getUsername());
        sessionDataStore.remove(tokenId);
        // The username mapping is removed only if it still points at this token. If user u moved
        // from token A to a newer token B, ending A leaves u mapped to B.
        if (tokenId.equals(usernameTokenIdDataStore.get(user.getUsername()))) {
            usernameTokenIdDataStore.remove(user.getUsername());
        }
        Set<String> tokens = orgTokens.get(user.getOrgId());
        if (tokens != null) {
            tokens.remove(tokenId);
        }
        fire(SecurityEventType.Logout, currentSession);
        // The thread is unbound only when it holds this very session, so ending another user's
        // session from a request leaves that request's own session alone.
        Session holder = SessionHolder.getSession();
        if (holder != null && tokenId.equals(holder.getTokenId())) {
            SessionHolder.setSession(null);
        }
        LOG.info("session of {} ended ({}) by {}", user.getUsername(), logoutMode, username);
        return true;
    }

    @Override
    public boolean invalidateAnonSessionByInteractionId(String interactionId) {
        // The anonymous session is found by the username anon-<interactionId>; a null id or no
        // such session gives false.
        return interactionId != null && invalidateSession(getSessionByUsername(ANON_PREFIX + interactionId), LogoutMode.INTERNAL, null);
    }

    @Override
    public boolean triggerBeforeLogoutEvent(Session session, LogoutMode logoutMode) {
        if (session == null || session.getUser() == null) {
            return false;
        }
        // Forced log-outs fire BeforeForceLogout and every other mode fires BeforeLogout; dispatch
        // sends both to onBeforeLogout.
        fire(logoutMode == LogoutMode.FORCED ? SecurityEventType.BeforeForceLogout : SecurityEventType.BeforeLogout, session);
        return true;
    }

    /** The token id of the user's session; null when the user has none. */
    @Override
    public String getTokenId(String token) {
        // The argument is a username, looked up in the username store; a token that has since been
        // logged out gives null.
        Object tokenId = token == null ? null : usernameTokenIdDataStore.get(token);
        return tokenId == null || isLoggedOut(tokenId.toString()) ? null : tokenId.toString();
    }

    @Override
    public Map<String, String> getTokenIds(Collection<String> tokens) {
        // Keyed by username in the given order; users without a live token are left out.
        Map<String, String> result = new LinkedHashMap<>();
        if (tokens != null) {
            for (String username : tokens) {
                String tokenId = getTokenId(username);
                if (tokenId != null) {
                    result.put(username, tokenId);
                }
            }
        }
        return result;
    }

    @Override
    public void saveSession(Session session) {
        UserPrincipal user = session.getUser();
        // Without a user or a token id there is no key, so nothing is stored.
        if (user == null || user.getTokenId() == null) {
            return;
        }
        sessionDataStore.put(user.getTokenId(), session);
        // The latest save wins, which is how a user's newer session becomes the one found by
        // username.
        usernameTokenIdDataStore.put(user.getUsername(), user.getTokenId());
        if (user.getOrgId() != null) {
            // The index lives only in this node's memory, and sessions without an org never appear
            // in the per-org lookups.
            orgTokens.computeIfAbsent(user.getOrgId(), k -> ConcurrentHashMap.newKeySet()).add(user.getTokenId());
        }
    }

    /** The stores keep entries until removed, so refreshing is writing the session again. */
    @Override
    public void refreshSessionStoresTTL(Session session) {
        saveSession(session);
    }

    @Override
    public void refreshCurrentSession() {
        // Only a live session, one that is not logged out, is written back to the stores.
        Session session = getCurrentSession();
        if (session != null) {
            saveSession(session);
        }
    }

    @Override
    public Set<String> getAllActiveUsernames(String entityId) {
        // Returns the usernames of named users with live sessions on this node; a non-numeric
        // entityId throws NumberFormatException.
        return orgSessions(Long.valueOf(entityId)).stream().map(s -> s.getUser().getUsername()).collect(Collectors.toSet());
    }

    // ---- listeners

    @Override
    public void addSecurityListener(ISecurityEventListener listener) {
        listeners.add(listener);
        // The list is re-sorted on each add, highest priority first, so priorities 10 and 5 are
        // called as 10 then 5. Equal priorities keep the order they were added in, because the
        // sort is stable.
        listeners.sort(Comparator.comparingInt(ISecurityEventListener::getPriority).reversed());
    }

    private void fire(SecurityEventType type, Session session) {
        UserPrincipal user = session.getUser();
        // The event's ids come from the principal as it is when the event fires.
        dispatch(new SecurityEventMessage(type, user.getUsername(), user.getTokenId(), user.getOrgId(), user.getId()));
    }

    private void dispatch(SecurityEventMessage message) {
        for (ISecurityEventListener listener : listeners) {
            // The wrapper logs a listener's RuntimeException, and the remaining listeners still
            // get the event.
            Runnable call = () -> {
                try {
                    switch (message.getEventType()) {
                        case Login: listener.onLogin(message); break;
                        case BeforeLogout:
                        case BeforeForceLogout: listener.onBeforeLogout(message); break;
                        case Logout: listener.onLogout(message); break;
                        case LogoutFromAnotherDC: listener.onLogoutFromAnotherDC(message); break;
                        default: break;
                    }
                } catch (RuntimeException e) {
                    LOG.warn("security listener {} failed on {}", listener, message, e);
                }
            };
            // Synchronous listeners run on the caller's thread before dispatch returns; the others
            // are queued on the event thread.
            if (listener.isSynchronous()) {
                call.run();
            } else {
                eventExecutor.execute(call);
            }
        }
    }

    // ---- users and orgs

    @Override
    public String getUsernameById(String customerId, String userId) {
        return userId == null ? null : getUsernamesByIds(Collections.singletonList(userId)).get(userId);
    }

    @Override
    public Map<String, String> getUsernamesByIds(Collection<String> userIds) {
        Map<String, String> result = new LinkedHashMap<>();
        if (userIds == null || userIds.isEmpty()) {
            return result;
        }
        // A non-numeric id throws NumberFormatException before the query runs.
        List<Long> ids = userIds.stream().map(Long::valueOf).collect(Collectors.toList());
        sqlDataEntity.select(loadUsernamesByIdsQuery, "userIds", ids,
                row -> result.put(String.valueOf(row.getLong("userId")), row.getString("username")));
        return result;
    }

    @Override
    public OrgMetadata getOrgMetadata(Long orgId, boolean withDetails) {
        return queryHelper.getOrgMetadata(orgId, withDetails);
    }

    /** Stores the new password of the user (given by id or name) as the code hashes it. */
    @Override
    public void onUserPasswordChanged(String username, String newPassword) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        // Only the hash is stored, together with the set time in milliseconds.
        params.put("password", HashUtils.hashPassword(newPassword));
        params.put("pwdSetTime", System.currentTimeMillis());
        sqlDataEntity.update(updatePasswordQuery, params);
    }

    @Override
    public Version getFarmVersionForEntityId(String entityId) {
        return queryHelper.getFarmVersionForEntityId(entityId);
    }

    @Override
    public DomainSSOSettings getDomainSSOSettings(String ssoDomain) {
        return queryHelper.getDomainSSOSettings(ssoDomain);
    }

    @Override
    public List<DomainSSOSettings> getDomainSSOProviderSettings(String domain) {
        return queryHelper.getDomainSSOProviderSettings(domain);
    }

    @Override
    public String getCustomerPortalTicket() {
        Session session = getCurrentSession();
        // With no live session, the helper gets a null user.
        return queryHelper.getCustomerPortalTicket(session == null ? null : session.getUser());
    }

    @Override
    public boolean validReconnectTicket(String reconnectTicket) {
        Session session = getCurrentSession();
        // The ticket is compared with the principal's reconnect ticket, which
        // UserPrincipalBuilder.setSsoToken fills. A null ticket or no live session gives false.
        return reconnectTicket != null && session != null && session.getUser() != null
                && reconnectTicket.equals(session.getUser().getReconnectTicket());
    }

    @Override
    public String getFive9ClientURL() {
        return queryHelper.getFive9ClientURL();
    }

    /** The user of the org given by id or by name; null when there is none. */
    @Override
    public UserData loadSCCUserData(String domain, String username) {
        Map<String, Object> params = new HashMap<>();
        params.put("domainId", domain);
        params.put("username", username);
        // The domain and username both go to the one query; no matching row gives null.
        return sqlDataEntity.singletonSelect(loadSCCUserDataQuery, params, row -> {
            UserData data = new UserData();
            data.setUserId(row.getLong("userId"));
            data.setName(row.getString("username"));
            data.setDomainId(row.getLong("domainId"));
            data.setTenantId(row.getObject("tenantId", Long.class));
            return data;
        });
    }

    @Override
    public void updateCurrentUserPermission() {
        Session session = getCurrentSession();
        if (session != null && session.getUser() != null && !session.getUser().isAnnonymousUser()) {
            // The old values are taken first, because reloadUserPermission receives this same
            // principal and the new values are read back from it.
            Set<PermissionEnum> before = session.getUser().getPermissions();
            UserPermission old = session.getUser().getPermission();
            queryHelper.reloadUserPermission(session.getUser());
            // The session is saved before listeners are told, so a listener that reads it from the
            // store sees the new permissions.
            saveSession(session);
            fireSessionChange(session.getUser(), before, old);
        }
    }

    @Override
    public UserData verifyCredentials(PasswordCredentials credentials) {
        if (credentials == null) {
            // A null credentials object fails with INVALID_CREDENTIALS before the helper is asked.
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS);
        }
        return queryHelper.verifyCredentials(credentials.getUsername(), credentials.getPassword());
    }

    @Override
    public String getCustomerPortalUrl(String customerId) {
        // A non-numeric customerId throws NumberFormatException.
        return queryHelper.getCustomerPortalUrl(Long.parseLong(customerId));
    }

    // ---- wiring

    public void setQueryHelper(ISecurityQueryHelper queryHelper) { this.queryHelper = queryHelper; }
    public void setSqlDataEntity(ISQLDataEntity sqlDataEntity) { this.sqlDataEntity = sqlDataEntity; }
    public void setSessionDataStore(IDataStore sessionDataStore) { this.sessionDataStore = sessionDataStore; }
    public void setUsernameTokenIdDataStore(IDataStore store) { this.usernameTokenIdDataStore = store; }
    public void setLoggedOutTokenIdStore(IDataStore loggedOutTokenIdStore) { this.loggedOutTokenIdStore = loggedOutTokenIdStore; }
    public void setCookieManager(CookieManager cookieManager) { this.cookieManager = cookieManager; }
    public void setLoadUsernamesByIdsQuery(Query query) { this.loadUsernamesByIdsQuery = query; }
    public void setLoadSCCUserDataQuery(Query query) { this.loadSCCUserDataQuery = query; }
    public void setLoadDomainByNameQuery(Query query) { this.loadDomainByNameQuery = query; }
    public void setUpdatePasswordQuery(Query query) { this.updatePasswordQuery = query; }

    // ---- session change listeners: told when a reload changes the user's permissions or channels
    private final List<ISessionChangeListener> sessionChangeListeners = new CopyOnWriteArrayList<>();

    /**
     * Spring injects every listener bean when there are any; with none, the method is not called
     * and the list stays empty.
     */
    @Autowired(required = false)
    public void setSessionChangeListeners(List<ISessionChangeListener> sessionChangeListeners) {
        // The call replaces the list rather than appending, so a second call leaves just the new
        // listeners.
        this.sessionChangeListeners.clear();
        this.sessionChangeListeners.addAll(sessionChangeListeners);
    }

    public List<ISessionChangeListener> getSessionChangeListeners() {
        // Returns a copy, so callers cannot change the registered listeners.
        return new ArrayList<>(sessionChangeListeners);
    }

    private void fireSessionChange(UserPrincipal user, Set<PermissionEnum> before, UserPermission old) {
        Set<PermissionEnum> after = user.getPermissions();
        // diff becomes the symmetric difference: before {A, B} and after {B, C} give {A, C},
        // covering permissions both gained and lost.
        Set<PermissionEnum> diff = new HashSet<>(before);
        diff.addAll(after);
        diff.removeIf(p -> before.contains(p) && after.contains(p));
        // Channel flags and limits are compared position by position. A null permission counts as
        // an empty list, so gaining or losing a permission object always counts as a change.
        boolean channelsChanged = !channels(old).equals(channels(user.getPermission()));
        // The user id must be numeric, or Long.valueOf throws before any listener is called.
        Long userId = Long.valueOf(user.getId());
        for (ISessionChangeListener listener : sessionChangeListeners) {
            // Each listener gets at most one call of each kind, and none when nothing changed.
            if (!diff.isEmpty()) {
                listener.onPermissionsUpdated(user.getOrgId(), userId, diff);
            }
            if (channelsChanged) {
                listener.onChannelsUpdated(user.getOrgId(), userId);
            }
        }
    }

    private static List<Integer> channels(UserPermission p) {
        // Ten values in a fixed order: voice, chat, email, social, video and case flags, then the
        // maximum chats, emails, socials and cases.
        return p == null ? Collections.emptyList() : Arrays.asList(p.getVoiceFlags(), p.getChatFlags(), p.getEmailFlags(),
                p.getSocialFlags(), p.getVideoFlags(), p.getCaseFlags(), p.getMaxChats(), p.getMaxEmails(), p.getMaxSocials(), p.getMaxCases());
    }
}
