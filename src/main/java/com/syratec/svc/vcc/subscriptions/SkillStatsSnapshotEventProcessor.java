/*
 * Processes skill-group snapshot subscriptions. generateEvent always yields an empty list, so a
 * generated event delivers only zero-valued entries for the available skills, while supplied data
 * is filtered in sendEvent. Broadcast data is discarded, and expiry is reported to the agent
 * listener.
 */
package com.syratec.svc.vcc.subscriptions;

import com.syratec.core.subscription.ISubscription;
import com.syratec.core.subscription.ISubscriptionEventProcessor;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.core.subscription.SubscriptionUpdateReason;
import com.syratec.inf.interfaces.BriefSkillGroupSnapshotValue;
import com.syratec.svc.vcc.interfaces.IAgentListener;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends skill snapshots limited to the agent's available skills; available skills missing from the data are sent
 * with zeroed values.
 */
public class SkillStatsSnapshotEventProcessor
		implements ISubscriptionEventProcessor<Collection<BriefSkillGroupSnapshotValue>> {

	private static final Logger LOG = LogManager.getLogger(SkillStatsSnapshotEventProcessor.class);

	@Resource(name = "agentVCCServiceImpl")
	private IAgentVCCService agentService;

	@Resource(name = "agentListener")
	private IAgentListener agentListener;

	@Override
	public Collection<BriefSkillGroupSnapshotValue> generateEvent(boolean forOrg) {
		return Collections.emptyList();

	}

	@Override
	public void sendEvent(ISubscription subscription, Collection<BriefSkillGroupSnapshotValue> data) {
		LOG.trace("sendEvent: subscription={}, data.size={}", subscription, data != null ? data.size() : 0);

		// Ids of the skills available to the agent; each match removes its id, so the ids left
		// over are those missing from the data.
		Set<Long> skillIds = agentService.getAvailableSkills().stream().map(s -> s.getId())
				.collect(Collectors.toSet());
		Collection<BriefSkillGroupSnapshotValue> filtered = new ArrayList<>();
		if (data != null) {
			for (BriefSkillGroupSnapshotValue snapshotValue : data) {
				// Id 0 entries pass unchecked; remove both tests and consumes an id, so a repeated
				// id is dropped. For example, available {5, 7} and data ids [0, 5, 5, 9] keep 0
				// and the first 5, drop the second 5 and 9, then add a zeroed 7.
				if (snapshotValue.getId() == 0 || skillIds.remove(snapshotValue.getId())) {
					filtered.add(snapshotValue);
				}
			}
		}
		skillIds.forEach(skillId -> filtered.add(new BriefSkillGroupSnapshotValue(skillId, 0, 0, 0)));

		// Nothing is sent only when no entry matched and no skills are available.
		if (!filtered.isEmpty()) {
			agentListener.onSkillsStatsSnapshotUpdate(filtered);
		}
	}

	/**
	 * Does nothing; snapshots reach the listener only through per-user sendEvent.
	 */
	@Override
	public void sendBroadcastEvent(ISubscription subscription, long orgId,
			Collection<BriefSkillGroupSnapshotValue> data) {
	}

	public void sendExpiredEvent(ISubscription subscription) {
		LOG.trace("sendExpiredEvent: subscription={}", subscription);
		SubscriptionInfo info = new SubscriptionInfo(subscription.getId(), subscription.getName(), false, null);
		agentListener.onSubcritionUpdated(info, SubscriptionUpdateReason.EXPIRED);
	}

}
