/*
 * Builds an immutable, serializable snapshot of outbound statistics for one campaign list. It
 * reads each value once from a CampaignListStatsInfo map, using the matching
 * CampaignListStatsMetadata key. Every count becomes a primitive long and the two ratios stay
 * boxed Doubles. There are no setters, so every value is fixed when the constructor runs. The
 * getter names differ from the field names, and bean-style readers take the property names from
 * the getters.
 */
package com.syratec.svc.supervisor.info;

import com.syratec.svc.vcc.supervisor.stats.CampaignListStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.CampaignListStatsMetadata;

import java.io.Serializable;

/**
 * Supervisor stats about list in campaign
 * 
 */

public class OutboundCampaignListStatsInfo implements Serializable {

	/**
	 * All fields are final, so an instance cannot change after construction.
	 */
	private final String listId;
	private final long totalRecordsCount;
	private final long availableRecordsCount;
	/**
	 * Kept boxed, so a missing ratio stays null instead of failing.
	 */
	private final Double callsToAgentRatio;
	private final Double callsToAgentTargetRatio;
	private final long dispositionedRecordsCount;
	private final long dialingAttemptsCount;
	private final long contactedCallsCount;
	private final long skippedInPreviewCallsCount;
	private final long redialedWithTimerRecordsCount;
	private final long dialedWithoutTimerRecordsCount;
	private final long dialedWithASAPRequestRecordsCount;
	private final long noPartyContactSystemCallsCount;
	private final long abandonedCallsCount;
	private final long unreachableRecordsCount;

	/**
	 * Each value is looked up by key and cast to its expected type. If a count key is missing or
	 * maps to null, unboxing into the long field throws NullPointerException. If a value has a
	 * different runtime type, the cast throws ClassCastException. In either case no instance is
	 * created.
	 */
	public OutboundCampaignListStatsInfo(CampaignListStatsInfo info) {
		// A plain cast, so a missing list ID leaves the field null rather than throwing.
		this.listId = (String) info.get(CampaignListStatsMetadata.listId);

		// The (Long) cast followed by automatic unboxing needs a non-null Long. An Integer value
		// would fail the cast even though it holds the same number.
		this.totalRecordsCount = (Long) info.get(CampaignListStatsMetadata.totalRecordsCount);

		this.availableRecordsCount = (Long) info.get(CampaignListStatsMetadata.availableRecordsCount);
		// Both ratios are cast to Double and stored without unboxing, so null passes through to
		// the getters.
		this.callsToAgentRatio = (Double) info.get(CampaignListStatsMetadata.callsToAgentRatio);
		this.callsToAgentTargetRatio = (Double) info.get(CampaignListStatsMetadata.callsToAgentTargetRatio);
		this.dispositionedRecordsCount = (Long) info.get(CampaignListStatsMetadata.dispositionedRecordsCount);
		this.dialingAttemptsCount = (Long) info.get(CampaignListStatsMetadata.dialingAttemptsCount);
		this.contactedCallsCount = (Long) info.get(CampaignListStatsMetadata.contactedCallsCount);
		this.skippedInPreviewCallsCount = (Long) info.get(CampaignListStatsMetadata.skippedInPreviewCallsCount);
		this.redialedWithTimerRecordsCount = (Long) info.get(CampaignListStatsMetadata.redialedWithTimerRecordsCount);
		this.dialedWithoutTimerRecordsCount = (Long) info.get(CampaignListStatsMetadata.dialedWithoutTimerRecordsCount);
		this.dialedWithASAPRequestRecordsCount = (Long) info.get(CampaignListStatsMetadata.dialedWithASAPRequestRecordsCount);
		this.noPartyContactSystemCallsCount = (Long) info.get(CampaignListStatsMetadata.noPartyContactSystemCallsCount);
		this.abandonedCallsCount = (Long) info.get(CampaignListStatsMetadata.abandonedCallsCount);
		this.unreachableRecordsCount = (Long) info.get(CampaignListStatsMetadata.unreachableRecordsCount);
	}

	public String getListId() {
		return listId;
	}

	/**
	 * Exposes totalRecordsCount under the property name totalRecords. The getters below also
	 * rename their fields, for example availableRecordsCount becomes availRecords.
	 */
	public long getTotalRecords() {
		return totalRecordsCount;
	}

	public long getAvailRecords() {
		return availableRecordsCount;
	}

	public Double getCallsToAgentRatio() {
		return callsToAgentRatio;
	}

	/**
	 * The property name here is targetCallsToAgentRatio, while the field is
	 * callsToAgentTargetRatio.
	 */
	public Double getTargetCallsToAgentRatio() {
		return callsToAgentTargetRatio;
	}

	public long getDispositioned() {
		return dispositionedRecordsCount;
	}

	public long getAttempts() {
		return dialingAttemptsCount;
	}

	public long getContacted() {
		return contactedCallsCount;
	}

	public long getCallsSkippedInPreview() {
		return skippedInPreviewCallsCount;
	}

	public long getRedialed() {
		return redialedWithTimerRecordsCount;
	}

	/**
	 * Returns the count of records dialed without a timer, under the name dialedListCycle.
	 */
	public long getDialedListCycle() {
		return dialedWithoutTimerRecordsCount;
	}

	public long getDialedAsap() {
		return dialedWithASAPRequestRecordsCount;
	}

	public long getNoPartyContact() {
		return noPartyContactSystemCallsCount;
	}

	public long getAbandoned() {
		return abandonedCallsCount;
	}

	public long getUnreachable() {
		return unreachableRecordsCount;
	}

	/**
	 * Prints the field names, not the renamed getter properties.
	 */
	@Override
	public String toString() {
		return "OutboundCampaignListStatsInfo [listId=" + listId
				+ ", totalRecordsCount=" + totalRecordsCount + ", availableRecordsCount="
				+ availableRecordsCount + ", callsToAgentRatio=" + callsToAgentRatio
				+ ", callsToAgentTargetRatio=" + callsToAgentTargetRatio
				+ ", dispositionedRecordsCount=" + dispositionedRecordsCount
				+ ", dialingAttemptsCount=" + dialingAttemptsCount + ", contactedCallsCount="
				+ contactedCallsCount + ", skippedInPreviewCallsCount=" + skippedInPreviewCallsCount
				+ ", redialedWithTimerRecordsCount=" + redialedWithTimerRecordsCount
				+ ", dialedWithoutTimerRecordsCount=" + dialedWithoutTimerRecordsCount
				+ ", dialedWithASAPRequestRecordsCount=" + dialedWithASAPRequestRecordsCount
				+ ", noPartyContactSystemCallsCount=" + noPartyContactSystemCallsCount
				+ ", abandonedCallsCount=" + abandonedCallsCount
				+ ", unreachableRecordsCount=" + unreachableRecordsCount + "]";
	}

}
