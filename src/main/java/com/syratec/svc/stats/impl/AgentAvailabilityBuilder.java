/*
 * Adds a per-channel availability map to each agent's stats record. extend reads the tenant, the
 * domain extents flags, the domain settings and the user map once per call. It then resolves each
 * record's user and passes it to buildUnsafe. buildUnsafe keeps only the channels whose enabled
 * check passes, rates each one with computeStatus, and appends a Total. postProcess then turns the
 * status enums into their values. When the user is unknown or any step throws, the record gets
 * ChannelInfo.NO_CHANNELS. Failure details are logged only the first time for each agent id.
 * getReadyChannels takes ready channels from the stored presence, or derives them from media
 * availability and writes a presence back into the record.
 */
package com.syratec.svc.stats.impl;

import com.syratec.cc.interfaces.freedom.statistics.FdmStatisticsUserValue;
import com.syratec.core.security.data.DomainSettings;
import com.syratec.core.security.service.DomainSettingsProvider;
import com.syratec.core.security.service.ISecurityQueryHelper;
import com.syratec.inf.interfaces.MediaType;
import com.syratec.inf.interfaces.SccUserConfigValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.scc.info.Tenant;
import com.syratec.svc.scc.interfaces.ITenantService;
import com.syratec.svc.vcc.agent.data.AgentState;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.MediaAvailability;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.db.VCCDatabaseQueryHelper;
import com.syratec.svc.vcc.interfaces.ISupervisorObjectsCache;
import com.syratec.svc.vcc.supervisor.stats.AgentStateInfo;
import com.syratec.svc.vcc.supervisor.stats.AgentStateMetadata;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Resource;

public class AgentAvailabilityBuilder {

	/**
	 * One shared default, used for every user whose SCC config is missing.
	 */
	private static final SccUserConfigValue DEFAULT_SCC_CONFIG = new SccUserConfigValue();

	private static final ILogger LOG = Log4jLogger.build(AgentAvailabilityBuilder.class);

	@Resource
	private ISupervisorObjectsCache objectsCache;
	@Resource(name = "tenantServiceImpl")
	private ITenantService tenantService;
	@Resource(name = "vccDatabaseQueryHelper")
	private VCCDatabaseQueryHelper vccDatabaseQueryHelper;
	@Resource
	private ISecurityQueryHelper vccSecurityQueryHelper;
	@Resource
	private DomainSettingsProvider domainSettingsProvider;

	/**
	 * Ids of agents whose failure details were already logged; the shown code only adds to it.
	 */
	private final Set<Long> failedAgents = ConcurrentHashMap.newKeySet();

	/**
	 * Keyed by the domain id passed from extend; each load runs the settings lookup inside that
	 * org's customer DB context, and an entry is reloaded 30 seconds after it was written.
	 */
	private final LoadingCache<Long, DomainSettings> domainSettingsCache = CacheBuilder.newBuilder()
			.expireAfterWrite(30, TimeUnit.SECONDS)
			.build(new CacheLoader<Long, DomainSettings>() {
				@Override
				public DomainSettings load(@Nonnull Long orgId) {
					return vccSecurityQueryHelper.executeWithCustomerDBContext(orgId, () ->
							domainSettingsProvider.getDomainSettings(orgId));
				}
			});

	public void extend(long domainId, Collection<StatsInfo> data) {
		LOG.debug("extend(domainId='<>', data='<>')", domainId, data);

		Tenant tenant = tenantService.getCachedTenantByVccId(domainId);
		long extentsFlags = vccDatabaseQueryHelper.getCachedDomainExtentsFlags(domainId);
		DomainSettings domainSettings = domainSettingsCache.getUnchecked(domainId);
		Map<Long, FdmStatisticsUserValue> users = objectsCache.getUsers();

		for (StatsInfo stat : data) {
			AgentStateInfo info = (AgentStateInfo) stat;
			// Kept as the result when the user is not in the cache or the calculation throws.
			Map<String, Map<String, Object>> availableChannels = ChannelInfo.NO_CHANNELS;
			Long userId = null;
			try {
				// The id is stored as a String; a missing or non-numeric value throws here, which
				// leaves userId null and logs the missing-id error.
				userId = (Long.valueOf((String) info.get(AgentStateMetadata.id)));
				FdmStatisticsUserValue user = users.get(userId);
				if (user != null) {
					availableChannels = buildUnsafe(info, user, tenant, extentsFlags, domainSettings);
					// Runs after buildUnsafe has added Total, because computeTotal reads statuses
					// as ChannelStatus enums, which this call replaces with their values.
					ChannelInfo.postProcess(availableChannels);
				}
			} catch (Exception e) {
				if (userId == null) {
					LOG.error("StatsInfo doesn't contain Agent id");
				} else if (!failedAgents.contains(userId)) {
					// details are logged only once per agent
					failedAgents.add(userId);
					LOG.warn("Failed to calculate available channels for an agent id=" + userId);
					StringBuilder values = new StringBuilder("Stat values for an agent id=" + userId);
					stat.forEach((name, value) -> values.append("\n\t").append(name).append('=').append(value));
					LOG.warn(values.toString());
					LOG.catching(e);
				}
			}
			// Written on every path, so each record always ends up with a channel map, even when
			// the calculation failed.
			info.put(AgentStateMetadata.channelAvailability, availableChannels);
		}
	}

	private Map<String, Map<String, Object>> buildUnsafe(AgentStateInfo statsInfo, FdmStatisticsUserValue user,
	                                                     Tenant tenant, long extentsFlags, DomainSettings domainSettings) {
		// Without a tenant, all three cross-channel permissions default to allowed.
		boolean allowChatsOnCall = tenant == null || tenant.isAllowChatsOnCall(),
				allowEmailsOnCall = tenant == null || tenant.isAllowEmailsOnCall(),
				allowCallsOnChat = tenant == null || tenant.isAllowCallsOnChat();

		Set<ChannelType> readyChannels = getReadyChannels(statsInfo);

		SccUserConfigValue userSccConfig = user.getSccConfig();
		if (userSccConfig == null) {
			LOG.warn("SCC config was not found for userId=" + user.getId());
			userSccConfig = DEFAULT_SCC_CONFIG;
		}
		SccUserConfigValue sccConfig = userSccConfig;
		// Channels that fail their enabled check are left out of the map entirely instead of
		// appearing as NOT_ENABLED; channel names are distinct, so toMap never meets a duplicate
		// key.
		Map<String, Map<String, Object>> result = Arrays.stream(ChannelInfo.values())
				.filter(info -> info.getEnabledCheck().test(extentsFlags, domainSettings))
				.collect(Collectors.toMap(ChannelInfo::getName, channelInfo -> computeStatus(statsInfo,
						channelInfo, sccConfig, readyChannels, allowChatsOnCall, allowEmailsOnCall, allowCallsOnChat)));
		ChannelInfo.computeTotal(result);
		return result;
	}

	private Map<String, Object> computeStatus(AgentStateInfo statsInfo, ChannelInfo channelInfo,
	                                          SccUserConfigValue sccConfig, Set<ChannelType> readyChannels,
	                                          boolean allowChatsOnCall, boolean allowEmailsOnCall,
	                                          boolean allowCallsOnChat) {
		// Status is decided in order: a media type not enabled gives NOT_ENABLED, a channel not
		// ready gives NOT_READY, otherwise the free slots pick AVAILABLE or FULL_CAPACITY and the
		// switch may lower it. For example, 2 chats of 2 allowed on a ready chat channel gives
		// FULL_CAPACITY.
		AgentState state = (AgentState) statsInfo.get(AgentStateMetadata.state);
		boolean onCall = Utils.isOnCallState(state);

		int current = channelInfo.getCurrentInteractions(statsInfo),
				max = channelInfo.getMaxAllowedInteractions(sccConfig);

		if (!sccConfig.isMediaEnabled(channelInfo.getMediaType())) {
			return ChannelInfo.createEntry(current, max, ChannelStatus.NOT_ENABLED);
		}

		boolean hasSlots = current < max;

		// VIDEO skips this check; the switch below decides its readiness from whether calls or
		// chats are ready.
		if (!readyChannels.contains(channelInfo.getChannelType()) && channelInfo != ChannelInfo.VIDEO) {
			return ChannelInfo.createEntry(current, max, ChannelStatus.NOT_READY);
		}

		ChannelStatus status = hasSlots ? ChannelStatus.AVAILABLE : ChannelStatus.FULL_CAPACITY;
		// CASE has no branch, so it keeps the status chosen from its free slots.
		switch (channelInfo) {
			case VOICE:
				// Voice is blocked while any chat is active if the tenant does not allow calls
				// during chats.
				if (!allowCallsOnChat && ChannelInfo.CHAT.getCurrentInteractions(statsInfo) > 0) {
					status = ChannelStatus.NOT_READY;
				}
				break;
			case VOICE_MAIL:
				// Voicemail follows the same chat rule and is also blocked whenever the agent is
				// on a call.
				if (onCall || (!allowCallsOnChat && ChannelInfo.CHAT.getCurrentInteractions(statsInfo) > 0)) {
					status = ChannelStatus.NOT_READY;
				}
				break;
			case CHAT:
				if (onCall && !allowChatsOnCall) {
					// A chat is only blocked during a call when chat is in ACD mode for this user;
					// email below follows the same pattern.
					if (sccConfig.isMediaInAcdMode(MediaType.CHAT)) {
						status = ChannelStatus.NOT_READY;
					}
				}
				break;
			case EMAIL:
				if (onCall && !allowEmailsOnCall) {
					if (sccConfig.isMediaInAcdMode(MediaType.EMAIL)) {
						status = ChannelStatus.NOT_READY;
					}
				}
				break;
			case VIDEO:
				if (!readyChannels.contains(ChannelType.CALL) && !readyChannels.contains(ChannelType.CHAT)) {
					status = ChannelStatus.NOT_READY;
				}
				break;
		}
		return ChannelInfo.createEntry(current, max, status);
	}

	private Set<ChannelType> getReadyChannels(AgentStateInfo statsInfo) {
		// A stored presence takes precedence; if it has no current state, no channel counts as
		// ready.
		FullStateData presence = (FullStateData) statsInfo.get(AgentStateMetadata.presence);

		if (presence != null) {
			PresenceData currentState = presence.getCurrentState();
			return currentState == null ? Collections.emptySet() : currentState.getReadyChannels();
		}

		Set<ChannelType> readyChannels = new HashSet<>();

		MediaAvailability mediaAvailability = (MediaAvailability) statsInfo.get(AgentStateMetadata.mediaAvailability);

		// CALLS_AND_VOICEMAILS makes both CALL and VOICE_MAIL ready, while CALLS or VOICEMAILS
		// alone make one of them ready. In this path chat, email and case are never ready.
		if ((mediaAvailability == MediaAvailability.CALLS_AND_VOICEMAILS) || (mediaAvailability == MediaAvailability.CALLS)) {
			readyChannels.add(ChannelType.CALL);
		}

		if ((mediaAvailability == MediaAvailability.CALLS_AND_VOICEMAILS) || (mediaAvailability == MediaAvailability.VOICEMAILS)) {
			readyChannels.add(ChannelType.VOICE_MAIL);
		}

		// no presence stored: derive it from media availability and store it back
		presence = new FullStateData();
		PresenceData presenceData = new PresenceData();
		presenceData.setReadyChannels(readyChannels);
		presence.setCurrentState(presenceData);
		// The same PresenceData object serves as both the current and the pending state.
		presence.setPendingState(presenceData);
		// Written back, so later reads of this record take the stored-presence branch above.
		statsInfo.put(AgentStateMetadata.presence, presence);
		return readyChannels;
	}

}
