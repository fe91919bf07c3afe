/*
 * Declares the session and security operations that callers use through this interface. Tokens
 * come from the createSession overloads, which take an Auth, a username and password with a client
 * IP, an SSO name with a session id, or an anonymous user. Sessions are found by id, username,
 * user id, event or request. They are stored, reloaded, refreshed and ended through the invalidate
 * methods, which take a LogoutMode. The interface also looks up metadata for customers, entities
 * and orgs, along with SSO settings, portal addresses and usernames.
 */
package com.syratec.core.security.service;

import com.syratec.core.app.Session;
import com.syratec.core.common.Version;
import com.syratec.core.domainstate.OrgMetadata;
import com.syratec.core.security.ISecurityEventListener;
import com.syratec.core.security.ISecurityEventMessage;
import com.syratec.core.security.service.auth.data.AnonUser;
import com.syratec.core.security.service.auth.data.Auth;
import com.syratec.core.security.service.auth.data.Metadata;
import com.syratec.core.security.service.auth.data.PasswordCredentials;
import com.syratec.core.security.service.auth.data.Token;
import com.syratec.core.security.service.saml.DomainSSOSettings;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.login.LogoutMode;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import javax.servlet.http.HttpServletRequest;

public interface ISecurityService
{

	Token createSession(Auth auth);

	/**
	 * The caller supplies a function that takes the Auth and a string and produces the Token,
	 * instead of relying on the one-argument overload alone.
	 */
	Token createSession(Auth auth, BiFunction<Auth, String, Token> verifyFunction);

	Token createSession(String username, String password, String hashedPassword, String clientIP);

	Token createSession(String ssoUserName, String sessionId);

	/**
	 * The flag tells the method whether sessions that already exist for the anonymous user are to
	 * be invalidated.
	 */
	Token createSession(AnonUser anonUser, boolean invalidateExisting);

	/** A new session for the user of the session whose token the current request carries; null when it has none. */
	Token createSessionByToken();

	Token getToken();

	Token getToken(UserRole role);

    Metadata loadMetadata(long entityId, long customerId);

    Session reloadWebSessionWithRoleFast(Session currentSession, UserRole role);

    Session reloadWebSession(Session currentSession);

    Session reloadWebSessionWithRole(Session currentSession, UserRole role);

	Session getCurrentSession();

    Session getAuthorizedSession(HttpServletRequest request);

	Session getSession(String sessionId);

    /**
     * The batch form of getSession returns its results in a map keyed by string, for a collection
     * of session ids.
     */
    Map<String, Session> getSessions(Collection<String> sessionIds);

	Session getSession(ISecurityEventMessage event);

	Session getSessionByUsername(String username);

	Session getSessionByUserId(String customerId, String userId);

	Session getSessionBySCCUserId(String customerId, String userPid);

	Session getRandomActiveUserSession(final Long customerId);

	/**
	 * The predicate limits which of the customer's active sessions may be returned.
	 */
	Session getRandomActiveUserSession(final Long customerId, final Predicate<Session> filter);

    void reloadCurrentSession();

	void sendLogoutFromAnotherDCEvent(String sessionId, String username, Long createdDCId);

	/**
	 * The two overloads take either a session id or the Session itself, together with a LogoutMode
	 * and a username, and return a boolean result.
	 */
	boolean invalidateSession(String sessionId, LogoutMode logoutMode, String username);

	boolean invalidateSession(Session currentSession, LogoutMode logoutMode, String username);

	boolean invalidateAnonSessionByInteractionId(String interactionId);

	String getTokenId(String token);

	/**
	 * The batch form of getTokenId takes a collection of tokens and returns a string-to-string
	 * map.
	 */
	Map<String, String> getTokenIds(Collection<String> tokens);

	void addSecurityListener(ISecurityEventListener listener);

	String getUsernameById(String customerId, String userId);

    Metadata getMetadata(final UserRole userRole, final Session currentSession);
    
    String getUIClusterVersion(final UserRole userRole, final Session currentSession);

    Metadata getMetadata(Long customerId);

	Metadata loadMetadata(long customerId);

    OrgMetadata getOrgMetadata(Long orgId, boolean withDetails);

    void onUserPasswordChanged(String username, String newPassword);

	Version getFarmVersionForEntityId(String entityId);

    DomainSSOSettings getDomainSSOSettings(String ssoDomain);

	List<DomainSSOSettings> getDomainSSOProviderSettings(String domain);

    String getCustomerPortalTicket();

	boolean validReconnectTicket(String reconnectTicket);

	String getFive9ClientURL();

    Set<String> getAllActiveUsernames(String entityId);

    void saveSession(Session session);

    /**
     * This takes the Session to refresh, while refreshCurrentSession takes no argument.
     */
    void refreshSessionStoresTTL(Session session);

    void refreshCurrentSession();

	UserData loadSCCUserData(String domain, String username);

	void updateCurrentUserPermission();

    Map<String, String> getUsernamesByIds(Collection<String> userIds);

	UserData verifyCredentials(PasswordCredentials credentials);

    String getCustomerPortalUrl(String customerId);

	/**
	 * The boolean result comes from the before-logout step for the given session and logout mode.
	 */
	boolean triggerBeforeLogoutEvent(Session session, LogoutMode logoutMode);
}
