/*
 * Cleans up messaging state when a user's session ends. On logout of an SCC-enabled user, it
 * terminates an anonymous user's open chat as the client or sends a regular logout for a named
 * user. It then logs the user out of the bridge and lifts the session's logout block even if a
 * step fails. For a logout from another data center, it resolves the tenant from the domain id and
 * terminates any chat found under the token id. Login and finished logout are only logged.
 */
package com.syratec.svc.scc.listeners;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.lifecycle.ISessionListener;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.Tenant;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.interfaces.ITenantService;
import com.syratec.svc.scc.rabbitmq.ISCCBridge;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Handler for session events */
public class SCCSessionListener implements ISessionListener {

	private static Logger LOG = LogManager.getLogger(SCCSessionListener.class);

	@Resource(name="socialServiceImpl")
	private ISocialService socialSCCService;

	@Resource(name="messageSCCService")
	private IMessageService messageSCCService;

	@Resource(name="tenantServiceImpl")
	private ITenantService tenantSCCService;

	@Resource(name="sccBridge")
	private ISCCBridge sccBridge;

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public boolean isSynchronous() {
		return false;
	}

	/** method call to dispatch login event */
	@Override
	public void onLogin(long timestamp, String username, String tokenId) {

		LOG.debug( String.format("User '%s' has logged in.", username) );

		Session session = SessionHolder.getSession();
		UserPrincipal user = session.getUser();
		// Without a user there are no ids to log, so the method returns early.
		if ( user == null )
			return;

		LOG.debug(String.format("LOGIN VCC USER ID: %s; VCC DOMAIN ID: %s", user.getId(), user.getDomainId()));
		LOG.debug(String.format("LOGIN SCC USER ID: %s; SCC TENANT ID: %s", user.getSccUserId(), user.getSccTenantId()));
	}

	/** method call to dispatch logout event the user send logout */
	@Override
	public void onBeforeLogout(long timestamp, String username, String tokenId) {

		LOG.info( String.format("User '%s' is logging out.", username) );

		Session session = SessionHolder.getSession();
		if ( session == null ) {
			LOG.warn(String.format("Session object was null! username = %s, tokenId = %s", username, tokenId));
			return;
		}

		UserPrincipal user = session.getUser();
		if ( user == null ) {
			LOG.warn(String.format("UserPrincipal object was null! username = %s, tokenId = %s", username, tokenId));
			return;
		}

		// These early returns come before the try block, so removeBlockedForLoggingOut runs only
		// for SCC-enabled users with a session and a user.
		if ( !user.isScc() ) {
			LOG.debug(String.format("User is not SCC enabled. Ignoring. username = %s, tokenId = %s", username, tokenId));
			return;
		}

		LOG.debug(String.format("LOGOUT VCC USER ID: %s; VCC DOMAIN ID: %s", user.getId(), user.getDomainId()));
		LOG.debug(String.format("LOGOUT SCC USER ID: %s; SCC TENANT ID: %s", user.getSccUserId(), user.getSccTenantId()));

		try {

			if (user.isAnnonymousUser()) {
				// For anonymous users, the user id serves as the social item id; if no item
				// exists, no chat is terminated, but the bridge logout below still runs.
				SocialItem item = socialSCCService.getSocialItemById(user.getSccTenantId(), user.getId());
				if (item != null) {
					// Closes the chat from the client side, using the item's worked-by id, author
					// and profile id; the timestamp argument is "client." plus epoch seconds, for
					// example "client.1700000000".
					messageSCCService.clientChatTerminate(
							new MessageHeader(user)
							, ""
							, "1"
							, user.getId()
							, new String[0]
							, "client." + ( System.currentTimeMillis() / 1000)
							, item.getWorkedById()
							, item.getAuthor()
							, item.getProfileId()
					);
				}
			}
			else {
				messageSCCService.sendLogout(new MessageHeader(user));
			}

			// Runs after either branch; if terminating or sending the logout throws, this is
			// skipped, but the finally block still runs.
			sccBridge.logout(user.getSccTenantId(), user.getSccUserId());

		} finally {
			// the session is not killed, enable it again
			session.removeBlockedForLoggingOut();
		}
	}

	@Override
	public void onLogout(long timestamp, String username, String tokenId) {
		LOG.debug( String.format("User '%s' has logged out.", username) );
	}

	/** method when user is logged out from another DC */
	@Override
	public void onLogoutFromAnotherDC(long timestamp, String username, String tokenId, long domainId) {
		LOG.info(String.format("User '%s' is logged out from another DC, tokenId = %s.", username, tokenId));

		Tenant tenant = tenantSCCService.getTenantByOrgId(domainId);
		// An unknown domain has no tenant to search, so nothing is terminated.
		if(null == tenant) return;

		SocialItem item = socialSCCService.getSocialItemById(tenant.getId(), tokenId);
		if (item != null) {
			// tokenId fills both the user id and the token slots of the header, matching its use
			// as the social item id above.
			MessageHeader msgHeader = new MessageHeader(tenant.getId(), tokenId, username, domainId, tokenId);
			messageSCCService.clientChatTerminate(
					msgHeader, ""
					, "1"
					, tokenId
					, new String[0]
					, "client." + ( System.currentTimeMillis() / 1000)
					, item.getWorkedById()
					, item.getAuthor()
					, item.getProfileId()
			);
		}
	}
}
