/*
 * Connects agent ready-presence maps to the listeners. generateEvent fetches ACD statuses from the
 * VCC service. sendEvent hands a per-user map to the agent listener, and sendBroadcastEvent hands
 * an org-wide map, keyed by org id, to the org listener. sendExpiredEvent reports expiry to the
 * agent listener. Null data is only logged and reaches no listener.
 */
package com.syratec.svc.vcc.subscriptions;

import com.syratec.core.subscription.ISubscription;
import com.syratec.core.subscription.ISubscriptionEventProcessor;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.core.subscription.SubscriptionUpdateReason;
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;
import com.syratec.svc.vcc.interfaces.IAgentListener;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.IOrgListener;

import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AgentsReadyPresencesEventProcessor implements ISubscriptionEventProcessor<Map<String, AgentReadyPresence>> {
	private static final Logger LOG = LogManager.getLogger(AgentsReadyPresencesEventProcessor.class);

	@Resource(name = "agentListener")
	private IAgentListener agentListener;
	@Resource(name = "orgListener")
	private IOrgListener orgListener;
	@Resource(name = "agentVCCServiceClientImpl")
	private IAgentVCCService agentVCCService;

	@Override
	public void sendEvent(ISubscription subscription, Map<String, AgentReadyPresence> data) {
		LOG.trace("sendEvent: subscription={}, data.size={}", subscription, data != null ? data.size() : 0);
		if (data != null) {
			agentListener.onAgentsReadyPresencesUpdate(data);
		}
	}

	@Override
	public void sendBroadcastEvent(ISubscription subscription, long orgId, Map<String, AgentReadyPresence> data) {
		LOG.trace("sendBroadcastEvent: subscription={}, orgId={}, data.size={}", subscription, orgId,
				data != null ? data.size() : 0);
		if (data != null) {
			orgListener.onAgentsReadyPresencesUpdate(orgId, data);
		}
	}

	public void sendExpiredEvent(ISubscription subscription) {
		LOG.trace("sendExpiredEvent: subscription={}", subscription);
		// The info carries the subscription's own id and name, with false and null as its
		// remaining arguments.
		SubscriptionInfo info = new SubscriptionInfo(subscription.getId(), subscription.getName(), false, null);
		agentListener.onSubcritionUpdated(info, SubscriptionUpdateReason.EXPIRED);

	}

	@Override
	public Map<String, AgentReadyPresence> generateEvent(boolean forOrg) {
		// forOrg is passed straight through: PollSubscription asks for true when it broadcasts to
		// an org and false when it sends to one user.
		return agentVCCService.getAcdStatuses(forOrg);
	}

}
