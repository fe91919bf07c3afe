/*
 * Turns supervisor agent and user values into SupervisorAgentInfo objects, and turns skill-level
 * info back into level values. Both public agent conversions share calcEnabledChannels and
 * userCanReceiveTransfers, so channel and transfer rules are the same for users and agents.
 * Channel calculation reads the extents flags of the current session's account, so it needs a
 * session with a user bound whenever an SCC config is present. Monitor maps and skill collections
 * are converted only for agent values; user values always get null for both.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorAgentSkillValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorAgentValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorSkillLevelValue;
import com.syratec.core.app.SessionHolder;
import com.syratec.inf.interfaces.MediaType;
import com.syratec.inf.interfaces.SccUserConfigValue;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.AgentMonitorMode;
import com.syratec.svc.supervisor.info.ChannelInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentSkillInfo;
import com.syratec.util.FlagsUtil;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public final class SupervisorAgentConverter {
	/**
	 * Shared default used both for CALL when no config exists and for every VOICE_MAIL entry, so
	 * the same instance may appear under two keys.
	 */
	private static final ChannelInfo VOICE_CHANNEL_INFO = new ChannelInfo(1, true);
	/**
	 * Iterated by calcEnabledChannels; being an EnumMap, it visits media types in MediaType
	 * declaration order, and media types with no entry here never produce a channel.
	 */
	private static final Map<MediaType, ChannelType> MEDIA_TO_CHANNEL_MAP = new EnumMap<>(MediaType.class);
	static {
		MEDIA_TO_CHANNEL_MAP.put(MediaType.VOICE, ChannelType.CALL);
		MEDIA_TO_CHANNEL_MAP.put(MediaType.CHAT, ChannelType.CHAT);
		MEDIA_TO_CHANNEL_MAP.put(MediaType.EMAIL, ChannelType.EMAIL);
		MEDIA_TO_CHANNEL_MAP.put(MediaType.SOCIAL, ChannelType.SOCIAL);
		MEDIA_TO_CHANNEL_MAP.put(MediaType.CASE, ChannelType.CASE);
		MEDIA_TO_CHANNEL_MAP.put(MediaType.VIDEO, ChannelType.VIDEO);
	}

	//@formatter:off
	//
	// -----------------------------------------------------------------------
	// Account extents flag that must be set for a media type to be permitted.
	// Media types without an entry here are always permitted.
	// 41: Chat
	// 42: Email
	// 43: Social
	//
	private static final Map<MediaType, Integer> MEDIA_TO_EXTENTS_FLAG = ImmutableMap.of(
		MediaType.CHAT,   41,
		MediaType.EMAIL,  42,
		MediaType.SOCIAL, 43
	);
	//@formatter:on

	private SupervisorAgentConverter() {
	}

	/**
	 * Converts each numeric agent key with IdConverter and each value with convert(MonitorType);
	 * any unmapped monitor type aborts the whole map with IllegalArgumentException.
	 */
	private static Map<String, AgentMonitorMode> convertMonitorType(Map<Long, MonitorType> vccMonitorData) {
		HashMap<String, AgentMonitorMode> fdmMonitorData = new HashMap<>();
		for (Map.Entry<Long, MonitorType> entry : vccMonitorData.entrySet()) {
			fdmMonitorData.put(IdConverter.convert(entry.getKey()), convert(entry.getValue()));
		}
		return fdmMonitorData;
	}

	/**
	 * Monitors and skills are passed as null, so callers cannot tell "none" from "not loaded" for
	 * user values.
	 */
	public static SupervisorAgentInfo convert(FdmSupervisorUserValue value) {
		return new SupervisorAgentInfo(IdConverter.convert(value.getId()),
			value.getUserName(), value.getFirstName(), value.getLastName(), value.getFullName(), value.getEmail(), null,
			null, value.isUserProfileSet(),
			calcEnabledChannels(value.getSccConfig(), value.getFlags()),
			userCanReceiveTransfers(value.getFlags()));
	}

	/**
	 * The method reference resolves to the FdmSupervisorAgentValue overload; a null collection
	 * throws NullPointerException from stream().
	 */
	public static Collection<SupervisorAgentInfo> convert(Collection<FdmSupervisorAgentValue> values) {
		return values.stream().map(SupervisorAgentConverter::convert).collect(Collectors.toList());
	}

	public static SupervisorAgentInfo convert(FdmSupervisorAgentValue value) {
		Map<Long, MonitorType> vccMonitorData = value.getMonitors();
		// A missing monitor map stays null rather than becoming empty.
		Map<String, AgentMonitorMode> monitors = vccMonitorData != null ? convertMonitorType(vccMonitorData) : null;
		Collection<FdmSupervisorAgentSkillValue> skillValues = value.getSkills();
		// Null skills stay null, while an empty collection becomes an empty list in
		// convertAgentSkillsToInfo.
		Collection<SupervisorAgentSkillInfo> skills = skillValues == null ? null : convertAgentSkillsToInfo(skillValues);
		return new SupervisorAgentInfo(IdConverter.convert(value.getId()),
			value.getUserName(), value.getFirstName(), value.getLastName(), value.getFullName(), value.getEmail(), monitors,
			skills, value.isHasProfile(),
			calcEnabledChannels(value.getSccConfig(), value.getFlags()),
			userCanReceiveTransfers(value.getFlags()));
	}

	/**
	 * Builds the channel map from the user's SCC config and flags; for example, a config enabling
	 * VOICE and CHAT in an account without extents flag 41 yields only CALL, plus VOICE_MAIL if
	 * user bit 37 is set.
	 */
	private static Map<ChannelType, ChannelInfo> calcEnabledChannels(SccUserConfigValue cfg, long[] userFlags) {
		Map<ChannelType, ChannelInfo> result = new HashMap<>();
		if (cfg != null) {
			// Read only when a config exists, so the null-config path does not touch the session.
			Long extentsFlags = SessionHolder.getSession().getUser().getPermission().getExtentsFlags();
			MEDIA_TO_CHANNEL_MAP.forEach((media, channel) -> {
				// A media type needs both account permission and user enablement; the per-channel
				// limit and ACD mode come from the config.
				if (isMediaPermittedInAccount(extentsFlags, media) && cfg.isMediaEnabled(media)) {
					result.put(channel, new ChannelInfo(cfg.getMaxAllowed(media), cfg.isMediaInAcdMode(media)));
				}
			});
		} else {
			// If the config is not set then use voice defaults
			result.put(ChannelType.CALL, VOICE_CHANNEL_INFO);
		}

		// Voicemail depends on CALL being present, so a config that disables voice also removes
		// voicemail even if the user bit is set.
		if (result.containsKey(ChannelType.CALL)) {
			if (userCanReceiveVoicemail(userFlags)) {
				result.put(ChannelType.VOICE_MAIL, VOICE_CHANNEL_INFO);
			}
		}

		return result;
	}

	private static boolean isMediaPermittedInAccount(Long extentsFlags, MediaType media) {
		Integer extentsMediaFlag = MEDIA_TO_EXTENTS_FLAG.get(media);
		// Media types with no extents entry, such as VOICE, are permitted regardless of the
		// account flags.
		return (extentsMediaFlag == null) || FlagsUtil.isSet(extentsFlags, extentsMediaFlag);
	}

	private static boolean userCanReceiveVoicemail(long[] userFlags) {
		// A null flag array means false; otherwise bit 37 of the cast user flags decides.
		return (userFlags != null) && FlagsUtil.isSet(FlagsUtil.castFlags(userFlags), 37);
	}

	private static boolean userCanReceiveTransfers(long[] userFlags) {
		// Same rule as voicemail but on bit 19; null flags give false.
		return (userFlags != null) && FlagsUtil.isSet(FlagsUtil.castFlags(userFlags), 19);
	}

	private static SupervisorAgentSkillInfo convert(FdmSupervisorAgentSkillValue value) {
		return new SupervisorAgentSkillInfo(IdConverter.convert(value.getId()),
			value.getName(), value.getLevel(), value.isActive());
	}

	private static Collection<SupervisorAgentSkillInfo> convertAgentSkillsToInfo(
		Collection<FdmSupervisorAgentSkillValue> values) {

		// Empty input gives an empty list rather than a stream-built list.
		return CollectionUtils.isEmpty(values) ? Collections.emptyList() :
			values.stream().map(SupervisorAgentConverter::convert).collect(Collectors.toList());
	}

	/**
	 * A null monitorType throws NullPointerException from the switch before the default branch is
	 * reached.
	 */
	public static AgentMonitorMode convert(MonitorType monitorType) {
		switch (monitorType) {
			case SILENCE:
				return AgentMonitorMode.SILENT;
			case BARGE_IN:
				return AgentMonitorMode.BARGE;
			case WHISPERING:
				return AgentMonitorMode.WHISPER;
			case OFF:
				return AgentMonitorMode.OFF;
			case FAKE:
				return AgentMonitorMode.FAKE;
			default:
				throw new IllegalArgumentException("Invalid monitor type \"" + monitorType.toString() + "\" encountered");
		}
	}

	private static FdmSupervisorSkillLevelValue convertToLevelValue(SupervisorAgentSkillInfo level) {
		// Null entries become null level values, so a null can end up in the resulting set.
		return level == null ? null : new FdmSupervisorSkillLevelValue(IdConverter.convert(level.getId()), level.getLevel());
	}

	/**
	 * Collecting into a Set collapses entries that are equal under FdmSupervisorSkillLevelValue
	 * equality; a null input collection returns null.
	 */
	public static Set<FdmSupervisorSkillLevelValue> convertToLevelValues(Collection<SupervisorAgentSkillInfo> levels) {
		return levels == null ? null : levels.stream().map(SupervisorAgentConverter::convertToLevelValue)
			.collect(Collectors.toSet());
	}

}
