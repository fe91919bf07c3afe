/*
 * Delivers an externally pushed event to every logged-in subscriber of an org. push keeps only the
 * users the connection manager reports as logged in and installs each user's session in the thread
 * holder. It sends the same event through the processor when the login state has an RMI session,
 * then clears the session. Users with no session, or whose send throws, are collected and passed
 * to checkRemoveSubscribers.
 */
package com.syratec.svc.vcc.subscriptions;

import com.syratec.core.agentstate.IAgentStateService;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.subscription.IPushSubscription;
import com.syratec.core.subscription.ISubscriptionEventProcessor;
import com.syratec.core.subscription.Subscription;
import com.syratec.core.subscription.SubscriptionConfiguration;
import com.syratec.core.subscription.SubscriptionData;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.util.Utils;
import com.syratec.svc.vcc.domain.IConnectionManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

public class PushSubscription<T> extends Subscription<T> implements IPushSubscription<T> {

	private static final ILogger LOG = Log4jLogger.build(PushSubscription.class);

	@Resource
	private IConnectionManager connectionManager;

	private IAgentStateService agentStateService;

	public PushSubscription(SubscriptionConfiguration configuration, ISubscriptionEventProcessor<T> eventProcessor) {
		super(configuration, eventProcessor);
	}

	@Override
	public void push(String orgId, T event) {
		LOG.debug("push(orgId='<>', event='<>')", orgId, event);
		Map<String, SubscriptionData> orgSubscriptions = getOrgSubscriptions(orgId);
		// With no subscribers, the method returns before querying the connection manager or
		// removing anyone.
		if (orgSubscriptions.isEmpty()) {
			return;
		}

		Collection<String> usersToUnsubscribe = new HashSet<>();
		Set<String> loggedInUsers = connectionManager.getLoggedInUsers(Long.valueOf(orgId));

		orgSubscriptions.keySet().retainAll(loggedInUsers);

		for (String userName : orgSubscriptions.keySet()) {
			if (userName == null) {
				continue;
			}
			Session session = null;
			try {
				session = getSecurityService().getSessionByUsername(userName);
				if (session != null) {
					SessionHolder.setSession(session);

					if (Utils.hasRmiSession(agentStateService.getLoginState())) {
						getEventProcessor().sendEvent(this, event);
					}
				} else {
					// Unlike polling, a missing session marks the user for removal.
					usersToUnsubscribe.add(userName);
				}

			} catch (Exception e) {
				usersToUnsubscribe.add(userName);

				LOG.catching(e);
			} finally {
				if (session != null) {
					SessionHolder.clearContext();
				}
			}
		}
		checkRemoveSubscribers(orgId, usersToUnsubscribe);

	}

	/**
	 * Injected by name through this setter instead of a field annotation.
	 */
	@Resource(name = "agentStateService")
	public void setAgentStateService(IAgentStateService agentStateService) {
		LOG.debug("setAgentStateService(agentStateService='<>')", agentStateService);
		this.agentStateService = agentStateService;
	}

}
