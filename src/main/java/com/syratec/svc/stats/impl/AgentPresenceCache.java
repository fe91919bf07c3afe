/*
 * Caches agent presence per org, keyed by user id. On a miss, Loader sets the org context and
 * collects user names from the session cache. It maps those names to tokens, then batch-fetches
 * presences and sessions by token. Cached maps expire after the org cache TTL. updateAgentPresence
 * changes one agent's entry in the cached map in place, and invalidateDomain drops a whole org.
 */
package com.syratec.svc.stats.impl;

import com.syratec.core.app.OrgContext;
import com.syratec.core.app.Session;
import com.syratec.core.data.IDataStore;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.SessionIdHelper;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.impl.SupervisorObjectsCacheImpl;
import com.google.common.base.Ticker;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public class AgentPresenceCache {

	private static final ILogger LOG = Log4jLogger.build(AgentPresenceCache.class);

	@Resource
	private ISecurityService securityService;
	@Resource(name = "orgAgentPresenceDataStore")
	private IDataStore orgAgentPresenceDataStore;
	@Resource
	private UserSessionsCache userSessionsCache;

	private LoadingCache<Long, Map<String, FullStateData>> cache;
	private Ticker ticker = Ticker.systemTicker();
	/**
	 * The default org id comes from the calling thread's OrgContext, converted to a Long.
	 */
	private Supplier<Long> orgIdSupplier = () -> com.syratec.svc.converter.IdConverter.convert(OrgContext.getOrgId());

	private class Loader extends CacheLoader<Long, Map<String, FullStateData>> {
		@Override
		public Map<String, FullStateData> load(Long orgId) {
			// A concurrent map, because updateAgentPresence changes the cached map after it is
			// loaded; such a map rejects null keys and values, which is why nulls are skipped
			// below.
			Map<String, FullStateData> result = new ConcurrentHashMap<>();
			Set<String> userNames = new HashSet<>();
			try {
				// Sets the org context for orgId on the loading thread before the lookups run.
				OrgContext.setContext(orgId);

				userSessionsCache.getSessions().forEach(s -> userNames.add(s.getUserName()));

				Collection<String> tokens = securityService.getTokenIds(userNames).values();
				// Users without a token are dropped before the batch lookups.
				tokens = tokens.stream().filter(Objects::nonNull).collect(Collectors.toList());

				Map<String, FullStateData> presences = orgAgentPresenceDataStore.getBatch(tokens);
				Map<String, Session> sessions = securityService.getSessions(tokens);
				for (String token : tokens) {
					Session session = sessions.get(token);
					FullStateData presence = presences.get(token);
					if (session != null && presence != null) {
						// Keyed by the session user's id, the same key that updateAgentPresence
						// uses as agentId.
						result.put(session.getUser().getId(), presence);
					} else {
						LOG.error("AgentPresenceCache skipping null for sessionId={} session={} presence={}",
								SessionIdHelper.getSessionId(token), session, presence);
					}
				}
			} catch (Exception e) {
				LOG.catching(e);
			}

			return result;
		}
	}

	@PostConstruct
	public void init() {
		LOG.info("init()");
		// The ticker field sets the time source for expiry; by default it is the system ticker.
		cache = CacheBuilder.newBuilder()
				.ticker(ticker)
				.expireAfterWrite(SupervisorObjectsCacheImpl.ORG_CACHE_TTL_SECS.intValue(), TimeUnit.SECONDS)
				.build(new Loader());
	}

	public Map<String, FullStateData> getPresencesMap() {
		return cache.getUnchecked(orgIdSupplier.get());
	}

	public void updateAgentPresence(String ordId, String agentId) {
		String un = securityService.getUsernameById(ordId, agentId);
		String token = securityService.getTokenId(un);
		FullStateData presence = (FullStateData) orgAgentPresenceDataStore.get(token);

		// getUnchecked loads the org's map first if it is absent. A presence found in the store
		// replaces the agent's entry, and a missing one removes it.
		Map<String, FullStateData> presences = cache.getUnchecked(IdConverter.convert(ordId));
		if (presence != null) {
			presences.put(agentId, presence);
		} else {
			presences.remove(agentId);
		}
		LOG.trace("updateAgentPresence ordId={} agentId={} presence={}", ordId, agentId, presence);
	}

	public void invalidateDomain(Long orgId) {
		cache.invalidate(orgId);
	}
}
