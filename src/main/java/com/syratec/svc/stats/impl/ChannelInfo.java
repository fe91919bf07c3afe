/*
 * Enum of the channels shown in agent availability. Each constant holds a display name and an
 * optional count field in the stats record. It also holds a channel type, a media type, and a
 * predicate over the domain extents flags and domain settings that decides whether the channel is
 * shown. Static helpers build {current, max, status} entries, add a summed Total, and replace
 * status enums with their values. NO_CHANNELS is the fallback map, and its statuses are already
 * values.
 */
package com.syratec.svc.stats.impl;

import com.syratec.core.security.data.DomainSettings;
import com.syratec.inf.interfaces.MediaType;
import com.syratec.inf.interfaces.SccUserConfigValue;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.vcc.agent.data.AgentState;
import com.syratec.svc.vcc.supervisor.stats.AgentStateInfo;
import com.syratec.svc.vcc.supervisor.stats.AgentStateMetadata;
import com.syratec.util.FlagsUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

enum ChannelInfo {
	VOICE("Voice", null, ChannelType.CALL, MediaType.VOICE, Utils.NO_CHANNEL_CHECK),
	VOICE_MAIL("Voicemail", null, ChannelType.VOICE_MAIL, MediaType.VOICE, Utils.NO_CHANNEL_CHECK),
	/**
	 * Case is shown only when domain settings exist and the gateway setting is enabled.
	 */
	CASE("Case", "currentCasesCount", ChannelType.CASE, MediaType.CASE,
			(Long flags, DomainSettings domainSettings) -> domainSettings != null && domainSettings.isSalesForceGatewayEnabled()),
	// bits 41 and 42 of the domain extents flags enable chat and email media
	CHAT("Chat", "currentChatsCount", ChannelType.CHAT, MediaType.CHAT, (Long flags, DomainSettings domainSettings) -> FlagsUtil.isSet(flags, 41)),
	EMAIL("Email", "currentEmailsCount", ChannelType.EMAIL, MediaType.EMAIL, (Long flags, DomainSettings domainSettings) -> FlagsUtil.isSet(flags, 42)),
	VIDEO("Video", "currentVideoChatsCount", ChannelType.VIDEO, MediaType.VIDEO, Utils.NO_CHANNEL_CHECK);

	/**
	 * Holds one NOT_ENABLED entry per channel plus Total; its statuses are stored as values, like
	 * a map that postProcess has already handled.
	 */
	static final Map<String, Map<String, Object>> NO_CHANNELS = Arrays.stream(ChannelInfo.values())
			.collect(Collectors.toMap(c -> c.name, c -> createEntry(0, 0, ChannelStatus.NOT_ENABLED.getValue())));

	static {
		// Runs after NO_CHANNELS is initialized, because static initializers run in textual order,
		// and the enum constants exist before either of them.
		NO_CHANNELS.put("Total", createEntry(0, 0, ChannelStatus.NOT_ENABLED.getValue()));
	}

	private final String name;
	private final String metadataField;
	private final ChannelType channelType;
	private final MediaType mediaType;
	private final BiPredicate<Long, DomainSettings> enabledCheck;

	public static final String FIELD_CURRENT = "current";
	public static final String FIELD_MAX = "max";
	public static final String FIELD_STATUS = "status";

	ChannelInfo(String name, String metadataField, ChannelType channelType, MediaType mediaType, BiPredicate<Long, DomainSettings> enabledCheck) {
		this.name = name;
		this.metadataField = metadataField;
		this.channelType = channelType;
		this.mediaType = mediaType;
		this.enabledCheck = enabledCheck;
	}

	/**
	 * Channels with a metadata field read their count from the record, and a missing value counts
	 * as 0. For example, CHAT reads currentChatsCount. Voice and voicemail count 1 while the agent
	 * is in the matching state.
	 */
	public int getCurrentInteractions(AgentStateInfo info) {
		if (metadataField != null) {
			Long value = (Long) info.get(metadataField);
			return value == null ? 0 : value.intValue();
		}
		AgentState state = (AgentState) info.get(AgentStateMetadata.state);
		switch (this) {
			case VOICE:
				return Utils.isOnCallState(state) ? 1 : 0;
			case VOICE_MAIL:
				return (state == AgentState.ON_VOICEMAIL) ? 1 : 0;
		}
		// Every constant other than VOICE and VOICE_MAIL has a metadata field, so the shown
		// constants never reach this line.
		return -1;
	}

	public int getMaxAllowedInteractions(SccUserConfigValue sccConfig) {
		// Voice and voicemail are capped at one interaction; other channels take their maximum
		// from the user's SCC config.
		return (this == VOICE || this == VOICE_MAIL) ? 1 : sccConfig.getMaxAllowed(mediaType);
	}

	public BiPredicate<Long, DomainSettings> getEnabledCheck() {
		return enabledCheck;
	}

	public String getName() {
		return name;
	}

	public ChannelType getChannelType() {
		return channelType;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	public static Map<String, Object> createEntry(int current, int max, Object status) {
		Map<String, Object> entry = new HashMap<>();
		entry.put(FIELD_CURRENT, current);
		entry.put(FIELD_MAX, max);
		entry.put(FIELD_STATUS, status);
		return entry;
	}

	/**
	 * Only channels that are not NOT_ENABLED add to the totals, and the highest-priority status
	 * wins. For example, Chat {1,3,AVAILABLE} and Email {0,2,NOT_READY} give Total {1,5}, with
	 * whichever of the two statuses has the higher priority. An empty map gives {0,0,NOT_ENABLED}.
	 */
	public static void computeTotal(Map<String, Map<String, Object>> entries) {
		int current = 0, max = 0;
		ChannelStatus totalStatus = ChannelStatus.NOT_ENABLED;
		for (Map<String, Object> entry : entries.values()) {
			ChannelStatus channelStatus = (ChannelStatus) entry.get(FIELD_STATUS);
			if (channelStatus != ChannelStatus.NOT_ENABLED) {
				current += (Integer) entry.get(FIELD_CURRENT);
				max += (Integer) entry.get(FIELD_MAX);
			}
			if (channelStatus.getPriority() > totalStatus.getPriority()) {
				totalStatus = channelStatus;
			}
		}
		// Added after the loop, so Total is never summed into itself.
		entries.put("Total", createEntry(current, max, totalStatus));
	}

	/**
	 * Run once per map, after computeTotal, since both read the status field as a ChannelStatus.
	 */
	public static void postProcess(Map<String, Map<String, Object>> availableChannels) {
		for (Map<String, Object> entry : availableChannels.values()) {
			entry.put(FIELD_STATUS, ((ChannelStatus) entry.get(FIELD_STATUS)).getValue());
		}
	}
}
