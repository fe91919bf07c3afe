/*
 * Caches per-organization lookups (users, skills, campaigns, agents, dispositions, manual-calls
 * config) so that callers asking with the same org, method and arguments share one computation.
 * Each public getter passes its mask bit and a Calculator to the private get, which builds a key
 * and looks up a versioned future in a Guava cache. invalidate raises a per-org version counter,
 * so entries made under an older version are computed again on their next read. init must run
 * before any getter, because it builds the cache and reads settings from entityUtil properties
 * prefixed "response_cache.".
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.agent.AgentManualCallsConfig;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.base.util.FutureResult;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.DispositionInfo;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.org.info.UserInfo;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public class OrgSharedDataAccessor {
	private static final ILogger LOG = Log4jLogger.build(OrgSharedDataAccessor.class);

	/**
	 * Each mask is a separate bit, so the set of enabled methods fits in one long, and the bit
	 * also names the method inside the cache key.
	 */
	private static final long USERS_MASK = 1;
	private static final long SKILLS_MASK = 1 << 1;
	private static final long CAMPAIGNS_MASK = 1 << 2;
	private static final long AGENTS_MASK = 1 << 3;
	private static final long DISPOSITIONS_MASK = 1 << 4;
	private static final long MANUAL_CALLS_CONFIG_MASK = 1 << 5;

	@Resource(name="entityUtil")
	EntityUtil entityUtil;

	/**
	 * Per-org version counters, created on the first read for an org and never removed; invalidate
	 * only increments them.
	 */
	private final ConcurrentHashMap<String,AtomicLong> versions = new ConcurrentHashMap<>();
	private Cache<String, VersionedFuture> cache;
	private int maxExecutionTimeMsecs;
	private int executionTimeoutRetryCount;
	/**
	 * Bitwise OR of the masks whose method names appear in the "methods" property; getters whose
	 * bit is clear skip the cache.
	 */
	private long cacheable;

	@PostConstruct
	public void init() {
		LOG.info("init()");

		int capacity = getIntProperty("capacity", 1_000);
		int ttl = getIntProperty("ttl_msecs", 5_000);
		maxExecutionTimeMsecs = getIntProperty("max_execution_time_msecs", 10_000);
		executionTimeoutRetryCount = getIntProperty("execution_timeout_retry_count", 3);

		HashMap<String, Long> masks = new HashMap<>();
		masks.put("users", USERS_MASK);
		masks.put("skills", SKILLS_MASK);
		masks.put("campaigns", CAMPAIGNS_MASK);
		masks.put("agents", AGENTS_MASK);
		masks.put("dispositions", DISPOSITIONS_MASK);
		masks.put("manualCallsConfig", MANUAL_CALLS_CONFIG_MASK);

		cacheable = 0;
		// The default joins every method name, so all methods are cached unless configured
		// otherwise; unknown names are ignored, e.g. "users,agents" gives 1 | 8 = 9.
		for (String methodName: getProperty("methods", String.join(",", masks.keySet())).split(",")) {
			Long mask = masks.get(methodName);
			if (mask != null) {
				cacheable |= mask;
			}
		}

		// Soft values let the garbage collector drop futures under memory pressure, and
		// expireAfterWrite recomputes an entry after ttl ms (default 5000) even without
		// invalidate.
		cache = CacheBuilder.newBuilder()
							.softValues()
						   .maximumSize(capacity)
						   .expireAfterWrite(ttl, TimeUnit.MILLISECONDS).build();
		LOG.info("init with capacity {}\n, ttl msecs {},\n max execution time msecs {},\n execution timeout retry count {},\n cacheable mask {}",
				 capacity, ttl, maxExecutionTimeMsecs, executionTimeoutRetryCount, cacheable);
	}

	private int getIntProperty(String key, int defaultValue) {
		return entityUtil.getInt(propertyKey(key), defaultValue);
	}

	private String getProperty(String key, String defaultValue) {
		return entityUtil.getProperty(propertyKey(key), defaultValue);
	}

	private static String propertyKey(String shortKey) {
		return new StringBuilder("response_cache.").append(shortKey).toString();
	}

	public Collection<AgentInfo> getAgents(String orgId, Calculator<Collection<AgentInfo>> calculator, Object... args) {
		LOG.info("getAgents(orgId='<>', calculator='[]', args='<>')", orgId, calculator, args);
		return LOG.infoExit("getAgents returns '<>'", get(orgId, AGENTS_MASK, calculator, args));
	}

	public Collection<CampaignInfo> getCampaigns(String orgId, Calculator<Collection<CampaignInfo>> calculator, Object... args) {
		LOG.info("getCampaigns(orgId='<>', calculator='[]', args='<>')", orgId, calculator, args);
		return LOG.infoExit("getCampaigns returns '<>'", get(orgId, CAMPAIGNS_MASK, calculator, args));
	}

	/**
	 * Users take no arguments, so this path reaches the String overload with null and its key ends
	 * in "null", unlike the "" from an empty varargs array.
	 */
	public Collection<UserInfo> getUsers(String orgId, Calculator<Collection<UserInfo>> calculator) {
		LOG.info("getUsers(orgId='<>', calculator='[]')", orgId, calculator);
		return LOG.infoExit("getUsers returns '<>'", get(orgId, USERS_MASK, calculator));
	}

	public Collection<SkillInfo> getSkills(String orgId, Calculator<Collection<SkillInfo>> calculator, Object... args) {
		LOG.info("getSkills(orgId='<>', calculator='[]', args='<>')", orgId, calculator, args);
		return LOG.infoExit("getSkills returns '<>'", get(orgId, SKILLS_MASK, calculator, args));
	}

	public Collection<DispositionInfo> getDispositions(String orgId, Calculator<Collection<DispositionInfo>> calculator, Object... args) {
		LOG.info("getDispositions(orgId='<>', calculator='[]', args='<>')", orgId, calculator, args);
		return LOG.infoExit("getDispositions returns '<>'", get(orgId, DISPOSITIONS_MASK, calculator, args));
	}

	public AgentManualCallsConfig getManualCallsConfig(String orgId, Calculator<AgentManualCallsConfig> calculator, Object... args) {
		LOG.info("getManualCallsConfig(orgId='<>', calculator='[]', args='<>')", orgId, calculator, args);
		return LOG.infoExit("getManualCallsConfig returns '<>'", get(orgId, MANUAL_CALLS_CONFIG_MASK, calculator, args));
	}

	public void invalidate(String orgId) {
		LOG.info("invalidate(orgId='<>')", orgId);
		// Only orgs already read have a counter; an org without one has no versioned entries to
		// make stale.
		AtomicLong version = versions.get(orgId);
		if (version != null) {
			version.incrementAndGet();
		}
	}

	private long getCurrentVersion(String orgId) {
		AtomicLong version = versions.get(orgId);
		if (version == null) {
			AtomicLong newVersion = new AtomicLong();
			// putIfAbsent settles a race between two first readers: the loser adopts the winner's
			// counter, so all threads share one.
			version = versions.putIfAbsent(orgId, newVersion);
			if (version == null) {
				version = newVersion;
			}
		}
		return version.get();
	}

	private<T> T get(String orgId, long methodMaskBit, Calculator<T> calculator) {
		return get(orgId, methodMaskBit, null, calculator);
	}

	private<T> T get(String orgId, long methodMaskBit, Calculator<T> calculator, Object[] args) {
		StringBuilder argsBuilder = new StringBuilder();
		// Arguments are joined by their toString, each followed by "-", e.g. (5, "x") gives
		// "5-x-".
		for (Object o : args) {
			argsBuilder.append(o).append("-");
		}
		return get(orgId, methodMaskBit, argsBuilder.toString(), calculator);
	}

	private<T> T get(String orgId, long methodMaskBit, String args, Calculator<T> calculator) {
		if ((cacheable & methodMaskBit) != 0) {
			// For org "42", AGENTS_MASK 8 and args "5-" the key is "42|8|5-".
			String fullKey = new StringBuilder(orgId).append("|").append(methodMaskBit).append("|").append(args).toString();
			// Only a timeout or a failure computed by another thread leads to another pass; once
			// the passes are used up, or the count is zero, control falls to a direct calculate
			// call.
			for (int i = 0; i < executionTimeoutRetryCount; i++) {
				long currentVersion = getCurrentVersion(orgId);

				FutureResult<T> execution = null;
				VersionedFuture entry = cache.getIfPresent(fullKey);
				// Double-checked under the lock so that only one thread installs a fresh future
				// for a missing or stale key; that thread alone gets a non-null execution.
				if (entry == null || entry.version < currentVersion) {
					synchronized (this) {
						entry = cache.getIfPresent(fullKey);
						if (entry == null || entry.version < currentVersion) {
							execution = new FutureResult<>();
							entry = new VersionedFuture(currentVersion, execution);
							cache.put(fullKey, entry);
						}
					}
				}

				if (execution != null) {
					LOG.trace("executing");
					try {
						// The calculation runs on the installing thread outside the lock; a thrown
						// error is stored in the future so waiting threads receive it too.
						execution.set(calculator.calculate());
					} catch (Throwable t) {
						execution.exception(t);
					}
				}

				try {
					//noinspection unchecked
					return (T) entry.future.get(maxExecutionTimeMsecs, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					// An interrupted wait returns null to the caller.
					return null;
				} catch (TimeoutException e) {
					LOG.warn("Retry due to timeout {}", e);
				} catch (ExecutionException e) {
					LOG.catching(e);
					// Only the thread that ran the calculation rethrows. Other threads keep the
					// failed entry until ttl or invalidate, so they see the same failure on every
					// pass and finally compute directly.
					if (execution != null) {
						if (e.getCause() instanceof RuntimeException) {
							throw (RuntimeException) e.getCause();
						} else {
							throw new F9RuntimeException(e.getCause());
						}
					}
				}
			}
		}
		return calculator.calculate();
	}

	/**
	 * Pairs a future with the org version current when it was created, which lets get see that an
	 * entry is stale.
	 */
	private static class VersionedFuture {
		VersionedFuture(long initialVersion, FutureResult<?> execution) {
			version = initialVersion;
			future  = execution;
		}
		long version;
		FutureResult<?> future;
	}

	/**
	 * Supplies the uncached value for a getter; it runs when an entry is installed or when the
	 * cache is skipped.
	 */
	public interface Calculator<T> {
		T calculate();
	}
}
