/*
 * Reacts to session events for SCC users. Login only logs the VCC and SCC ids. Before logout it
 * either ends an anonymous user's open chat or sends a logout message, then logs the user out of
 * the SCC bridge. A logout from another DC finds the tenant by domain and ends the chat tied to
 * the token. The injected services are the only state held.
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

public class SCCSessionListener implements ISessionListener {
	private static Logger LOG = LogManager.getLogger(SCCSessionListener.class);

	@Resource(name = "socialServiceImpl")
	private ISocialService socialSCCService;

	@Resource(name = "messageSCCService")
	private IMessageService messageSCCService;

	@Resource(name = "tenantServiceImpl")
	private ITenantService tenantSCCService;

	@Resource(name = "sccBridge")
	private ISCCBridge sccBridge;

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public boolean isSynchronous() {
		return false;
	}

	@Override
	public void onLogin(long timestamp, String username, String tokenId) {
		LOG.debug(String.format("User '%s' has logged in.", username));
		// The user comes from SessionHolder's current session, not from the username argument, and
		// the method stops when no user is attached.
		Session session = SessionHolder.getSession();
		UserPrincipal user = session.getUser();
		if (user == null) {
			return;
		}
		LOG.debug(String.format("LOGIN VCC USER ID: %s; VCC DOMAIN ID: %s", user.getId(), user.getDomainId()));
		LOG.debug(String.format("LOGIN SCC USER ID: %s; SCC TENANT ID: %s", user.getSccUserId(), user.getSccTenantId()));
	}

	@Override
	public void onBeforeLogout(long timestamp, String username, String tokenId) {
		LOG.info(String.format("User '%s' is logging out.", username));

		Session session = SessionHolder.getSession();

		// A null session, a null user or a non-SCC user ends the method before any message is sent
		// or the bridge is called.
		if (session == null) {
			LOG.warn(String.format("Session object was null! username = %s, tokenId = %s", username, tokenId));
			return;
		}

		UserPrincipal user = session.getUser();

		if (user == null) {
			LOG.warn(String.format("UserPrincipal object was null! username = %s, tokenId = %s", username, tokenId));
			return;
		}

		if (!user.isScc()) {
			LOG.debug(String.format("User is not SCC enabled. Ignoring. username = %s, tokenId = %s", username, tokenId));
			return;
		}

		LOG.debug(String.format("LOGOUT VCC USER ID: %s; VCC DOMAIN ID: %s", user.getId(), user.getDomainId()));
		LOG.debug(String.format("LOGOUT SCC USER ID: %s; SCC TENANT ID: %s", user.getSccUserId(), user.getSccTenantId()));

		// Anonymous users get a chat termination only when a social item exists for their id in
		// the SCC tenant; that item supplies the worker, author and profile. Other users get a
		// plain logout message.
		if (user.isAnnonymousUser()) {
			SocialItem socialItem = socialSCCService.getSocialItemById(user.getSccTenantId(), user.getId());
			if (socialItem != null) {
				// The argument after the empty array is 'client.' plus epoch seconds by integer
				// division: 5999 ms gives 5, so 'client.5'.
				messageSCCService.clientChatTerminate(new MessageHeader(user), "", "1", user.getId(), new String[] {},
						"client." + System.currentTimeMillis() / 1000, socialItem.getWorkedById(), socialItem.getAuthor(), socialItem.getProfileId());
			}
		} else {
			messageSCCService.sendLogout(new MessageHeader(user));
		}
		// Reached by both kinds of user; if the message call above throws, this logout is skipped.
		sccBridge.logout(user.getSccTenantId(), user.getSccUserId());
	}

	@Override
	public void onLogout(long timestamp, String username, String tokenId) {
		LOG.debug(String.format("User '%s' has logged out.", username));
	}

	@Override
	public void onLogoutFromAnotherDC(long timestamp, String username, String tokenId, long domainId) {
		LOG.info(String.format("User '%s' is logged out from another DC, tokenId = %s.", username, tokenId));

		// domainId serves as the org id here; with no tenant there is nothing to end.
		Tenant tenant = tenantSCCService.getTenantByOrgId(domainId);

		if (tenant == null) {
			return;
		}

		// tokenId and userId is the same for Anonymous sessions
		SocialItem socialItem = socialSCCService.getSocialItemById(tenant.getId(), tokenId);
		if (socialItem != null) {
			// The token stands where onBeforeLogout passes the user id, and no bridge logout
			// follows here, unlike onBeforeLogout.
			MessageHeader messageHeader = new MessageHeader(tenant.getId(), tokenId, username, domainId, tokenId);
			messageSCCService.clientChatTerminate(messageHeader, "", "1", tokenId,
					new String[] {}, "client." + System.currentTimeMillis() / 1000, socialItem.getWorkedById(), socialItem.getAuthor(), socialItem.getProfileId());
		}
	}

}
