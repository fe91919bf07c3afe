/*
 * Builds an AgentInfo from an FdmUserValue by copying identity, contact and status fields, filling
 * an avatar URL from a caller-supplied template, normalizing the time zone id through a fixed
 * lookup table, and deriving the agent's channel list from its media configuration. The class is a
 * static utility whose table is filled once in the static initializer and afterwards only read, by
 * getTimeZone.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.cc.interfaces.freedom.FdmUserValue;
import com.syratec.inf.interfaces.MediaType;
import com.syratec.inf.interfaces.SccUserConfigValue;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.converter.IdConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AgentDataConverter {
	/* Disable constructor */
	private AgentDataConverter() { }

	/**
	 * Keys are legacy three-letter ids and values are the ids returned in their place; a key
	 * absent from the map passes through getTimeZone unchanged.
	 */
	private static final Map<String, String> timeZoneMap;
	static {
		timeZoneMap = new HashMap<>();
		// Legacy three-letter time zone ids mapped to region-based Java time zone ids
		timeZoneMap.put("MET", "CET");
		timeZoneMap.put("ECT", "CET");
		timeZoneMap.put("EET", "EET");
		timeZoneMap.put("MIT", "Pacific/Apia");
		timeZoneMap.put("HST", "Pacific/Honolulu");
		timeZoneMap.put("AST", "America/Anchorage");
		timeZoneMap.put("PST", "America/Los_Angeles");
		timeZoneMap.put("MST", "America/Denver");
		timeZoneMap.put("PNT", "America/Phoenix");
		timeZoneMap.put("CST", "America/Chicago");
		timeZoneMap.put("EST", "America/New_York");
		timeZoneMap.put("IET", "America/Indiana/Indianapolis");
		timeZoneMap.put("PRT", "America/Puerto_Rico");
		timeZoneMap.put("CNT", "America/St_Johns");
		timeZoneMap.put("AGT", "America/Argentina/Buenos_Aires");
		timeZoneMap.put("BET", "America/Sao_Paulo");
		timeZoneMap.put("ART", "Africa/Cairo");
		timeZoneMap.put("CAT", "Africa/Harare");
		timeZoneMap.put("EAT", "Africa/Addis_Ababa");
		timeZoneMap.put("NET", "Asia/Yerevan");
		timeZoneMap.put("PLT", "Asia/Karachi");
		timeZoneMap.put("IST", "Asia/Kolkata");
		timeZoneMap.put("BST", "Asia/Dhaka");
		timeZoneMap.put("VST", "Asia/Ho_Chi_Minh");
		timeZoneMap.put("CTT", "Asia/Shanghai");
		timeZoneMap.put("JST", "Asia/Tokyo");
		timeZoneMap.put("ACT", "Australia/Darwin");
		timeZoneMap.put("AET", "Australia/Sydney");
		timeZoneMap.put("SST", "Pacific/Guadalcanal");
		timeZoneMap.put("NST", "Pacific/Auckland");
	}

	public static AgentInfo convert(FdmUserValue agent, String avatarUrlTemplate) {
		AgentInfo newAgent = new AgentInfo();
		// A null agent id fails here with a NullPointerException before any field is set.
		newAgent.setId(agent.getId().toString());
		newAgent.setUserName(agent.getName());
		newAgent.setFullName(agent.getFullName());
		newAgent.setFirstName(agent.getFirstName());
		newAgent.setLastName(agent.getLastName());
		newAgent.setExtension(agent.getExtension());
		newAgent.setEmail(agent.getEmail());
		newAgent.setActive(agent.isActive());
        // String.replace substitutes every literal {agentId} in the template, so a template with
        // two placeholders gets the converted id in both, and a template without one is used as
        // is.
        newAgent.setAvatarURL(avatarUrlTemplate.replace("{agentId}", IdConverter.convert(agent.getId())));

		// Legacy ids such as PST become region ids like America/Los_Angeles; anything else,
		// including null, is stored unchanged.
		newAgent.setTimeZoneID(getTimeZone(agent.getTimeZoneID()));

		newAgent.setAvailableChannels(getAvailableChannels(agent));

		newAgent.setUcId(agent.getUnifiedId());
		newAgent.setUcPhoneNumber(agent.getPhoneNumber());
        newAgent.setCanReceiveTransfer(agent.canReceiveTransfer());
		return newAgent;
	}

	// If there is no available channel field for this agent, the assumption will be there is CALL channel.
	private static Collection<ChannelType> getAvailableChannels(FdmUserValue agent) {
		ArrayList<ChannelType> channels = new ArrayList<>();
		SccUserConfigValue sccConfig = agent.getSccUserConfigValue();
		boolean voiceEnabled = false;
		if (sccConfig != null) {
			// Walks MediaType in declaration order, so the non-voice channels appear in that
			// order, and a media value with no case below is skipped. For example, EMAIL and VOICE
			// enabled with voicemail allowed yields [EMAIL, CALL, VOICE_MAIL].
			for (MediaType media : MediaType.values()) {
				if (sccConfig.isMediaEnabled(media)) {
					switch (media) {
						case CHAT:
							channels.add(ChannelType.CHAT);
							break;
						case EMAIL:
							channels.add(ChannelType.EMAIL);
							break;
						case SOCIAL:
							channels.add(ChannelType.SOCIAL);
							break;
						case CASE:
							channels.add(ChannelType.CASE);
							break;
						case VIDEO:
							channels.add(ChannelType.VIDEO);
							break;
						case VOICE:
							// VOICE is only flagged here so that CALL and VOICE_MAIL are appended
							// once, after the loop, at the end of the list.
							voiceEnabled = true;
							break;
					}
				}
			}
		}
        else {
            voiceEnabled = true;
        }
		// With a config present but no media enabled, the result is an empty list.
		if (voiceEnabled) {
			channels.add(ChannelType.CALL);
			if (agent.canReceiveVM()) {
				channels.add(ChannelType.VOICE_MAIL);
			}
		}
		return channels;
	}

	public static String getTimeZone(String timeZoneId) {
		if(timeZoneMap.containsKey(timeZoneId)) {
			return timeZoneMap.get(timeZoneId);
		} else {
			return timeZoneId;
		}
	}
}
