/*
 * Periodically polls the orgs this node owns or can claim, and sends events to their logged-in
 * subscribers. init schedules poll at the configured interval. poll merges the domain manager's
 * org ids with managedOrgIds and claims each unowned org through a distributed lock named after
 * the subscription id and org. It then calls sendEvent under each subscriber's session when that
 * session sits on a managed farm. Broadcast configurations generate one org-wide event per org per
 * poll, while individual ones generate one per user. An org with no subscriber in this farm has
 * its lock dropped, and users whose send failed go to checkRemoveSubscribers.
 */
package com.syratec.svc.vcc.subscriptions;

import com.syratec.core.agentstate.IAgentStateService;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.domainstate.DomainState;
import com.syratec.core.serverstat.IServerCounterAgent;
import com.syratec.core.serverstat.IServerStatCounter;
import com.syratec.core.serverstat.ServerStatCounter;
import com.syratec.core.subscription.IPollSubscription;
import com.syratec.core.subscription.ISubscriptionEventProcessor;
import com.syratec.core.subscription.Subscription;
import com.syratec.core.subscription.SubscriptionConfiguration;
import com.syratec.core.subscription.SubscriptionData;
import com.syratec.core.subscription.SubscriptionParameter;
import com.syratec.foundation.lock.distributed.IDistributedLockFactory;
import com.syratec.foundation.lock.distributed.IF9DistributedLock;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.farm.FarmManager;
import com.syratec.svc.base.util.Utils;
import com.syratec.svc.vcc.domain.IDomainManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public class PollSubscription<T> extends Subscription<T> implements IPollSubscription, IServerCounterAgent {

	private static final ILogger LOG = Log4jLogger.build(PollSubscription.class);
	/**
	 * One minute, or 60,000 ms, handed to the domain manager when it lists managed org ids.
	 */
	private static final long ORG_IDS_REFRESH_PERIOD = TimeUnit.MINUTES.toMillis(1);
	private ScheduledExecutorService subscriptionScheduler;

	@Resource(name = "domainManager")
	private IDomainManager domainManager;

	@Resource(name = "farmManager")
	private FarmManager farmManager;
	@Resource(name = "farmInfoService")
	private FarmInfoService farmInfoService;
	@Resource
	private IDistributedLockFactory distributedLockFactory;

	/**
	 * Org ids whose subscription lock this instance took; merged into every poll so claimed orgs
	 * keep being polled, and counted by getCounter.
	 */
	private Set<String> managedOrgIds = new HashSet<>();

	@Resource
	private IAsyncMonitor asyncMonitor;

	@Resource
	private IAgentStateService agentStateService;

	public PollSubscription(SubscriptionConfiguration configuration, ISubscriptionEventProcessor<T> eventProcessor) {
		super(configuration, eventProcessor);
	}

	@PostConstruct
	public void init() {
		LOG.debug("init()");
		LOG.info("start polling subscription. Configuration={}", getConfiguration());

		long delay = getConfiguration().getUpdateIntervalSeconds();

		// Five threads are made available, but only the single fixed-delay polling task is
		// scheduled here.
		subscriptionScheduler = asyncMonitor.createScheduledExecutorService(5, "pool-subscript");
		// With a fixed delay, each poll starts delay seconds after the previous one ends, so polls
		// never overlap; catching every exception stops a single failure from cancelling all later
		// runs, which a scheduled executor does when its task throws.
		subscriptionScheduler.scheduleWithFixedDelay(() -> {
			try {
				poll();
			} catch (Exception e) {
				LOG.catching(e);
			}
		}, delay, delay, TimeUnit.SECONDS);
	}

	@Override
	public SubscriptionData addSubscriber(String orgId, String userName, Map<SubscriptionParameter, Object> parameters) {
		LOG.debug("addSubscriber(orgId='<>', userName='<>', parameters='<>')", orgId, userName, parameters);

		SubscriptionData data = super.addSubscriber(orgId, userName, parameters);
		// A new subscriber gets a per-user event at once instead of waiting up to a full interval
		// for the next poll.
		T event = getEventProcessor().generateEvent(false);
		getEventProcessor().sendEvent(this, event);

		return LOG.debugExit("addSubscriber returns '<>'", data);
	}

	public void poll() {
		LOG.debug("poll()");

		// Copied into a new set so adding managedOrgIds leaves the domain manager's collection
		// untouched, and duplicate ids collapse.
		Set<String> orgIds = new HashSet<>(domainManager.getManagedOrgIds(ORG_IDS_REFRESH_PERIOD));

		orgIds.addAll(managedOrgIds);
		for (String orgId : orgIds) {
			LOG.debug("poll orgId: {}", orgId);
			if (canManage(orgId)) {
				T event = null;
				Collection<String> usersToUnsubscribe = new HashSet<>();

				Set<String> loggedInUsers = domainManager.getLoggedInUsers(Long.valueOf(orgId));

				Map<String, SubscriptionData> orgSubscriptions = getOrgSubscriptions(orgId);
				// Removes users who are no longer logged in from the map iterated below.
				orgSubscriptions.keySet().retainAll(loggedInUsers);

				Long domainFarmId = farmInfoService.getDomainFarm(Long.valueOf(orgId));
				boolean isDomainInThisFarm = farmInfoService.isFarmManaged(domainFarmId);
				boolean ignoreJmsCreation = false;
				// For a domain on a farm this node doesn't manage, JMS connection creation is
				// suppressed while sending if the farm manager has no state for it or its
				// maintenance is cancelled or completed.
				if (!isDomainInThisFarm) {
					DomainState domainState = farmManager.getDomainState(Long.valueOf(orgId));
					ignoreJmsCreation = domainState == null || domainState.isMaintenanceCancelledOrCompleted();
					LOG.info("ignore recreation jms connection {}", ignoreJmsCreation);
				}

				// Counts only subscribers whose session is on a managed farm; a count of zero
				// releases the org's lock below.
				long userCountInThisFarm = 0;

				for (Map.Entry<String, SubscriptionData> entry : orgSubscriptions.entrySet()) {
					Session session = null;
					if (entry == null || entry.getKey() == null) {
						continue;
					}

					String userName = entry.getKey();

					try {
						LOG.debug("poll orgId: {}, userName: {}", orgId, userName);
						session = getSecurityService().getSessionByUsername(userName);
						// Users with no session or no farm id are skipped without being counted or
						// unsubscribed.
						if (session == null || session.getFarmId() == null) {
							continue;
						}
						boolean userInThisFarm = farmInfoService.isFarmManaged(session.getFarmId());
						if (userInThisFarm) {
							userCountInThisFarm++;
						} else {
							LOG.debug("user {} is not in this farm anymore", userName);
							continue;
						}
						// The user's session is installed in the thread holder for the processor
						// and the agent-state call, and is cleared in finally only when one was
						// obtained.
						SessionHolder.setSession(session);
						// In broadcast mode the event carries across users: with three users, the
						// first call generates and broadcasts it, and the next two see it non-null
						// and send nothing.
						event = sendEvent(session, ignoreJmsCreation, event);
					} catch (Exception e) {
						// Any exception, including one from sending, marks the user for
						// unsubscription, and the loop goes on with the next user.
						usersToUnsubscribe.add(userName);

						LOG.catching(e);
					} finally {
						if (session != null) {
							SessionHolder.clearContext();
						}
					}
				}

				// For example, if every subscriber is on another farm or none is logged in, the
				// count stays 0 and the lock is released so another node can claim the org.
				if (userCountInThisFarm == 0) {
					dropDomainLock(orgId);
				}

				checkRemoveSubscribers(orgId, usersToUnsubscribe);
			}
		}

	}

	private T sendEvent(Session session, boolean ignoreJmsCreation, T event) {
		LOG.trace("sendEvent(session='<>', ignoreJmsCreation='<>', event='<>')", session, ignoreJmsCreation, event);

		// Users whose login state has no RMI session are skipped silently but still count as being
		// in this farm.
		if (Utils.hasRmiSession(agentStateService.getLoginState())) {
			try {
				if (ignoreJmsCreation) {
					// The context flag is turned off only for this send and restored in finally,
					// even if generating or sending throws.
					ExecutionContext.put("ALLOW_JMS_CONNECTION_CREATION", false);
				}

				if (getConfiguration().isIndividual()) {
					getEventProcessor().sendEvent(this, getEventProcessor().generateEvent(false));
				} else {
					// Generates and broadcasts once, using the session's org id; later users in
					// the same org reuse the returned event.
					if (event == null) {
						event = getEventProcessor().generateEvent(true);
						getEventProcessor().sendBroadcastEvent(this, session.getOrgId(), event);
					}
				}
			} finally {
				if (ignoreJmsCreation) {
					ExecutionContext.put("ALLOW_JMS_CONNECTION_CREATION", true);
				}
			}
		}

		return LOG.traceExit("sendEvent returns '<>'", event);
	}

	private boolean canManage(String orgId) {
		LOG.trace("canManage(orgId='<>')", orgId);

		// An org this instance already holds skips locking; otherwise it tries to claim the org.
		return LOG.traceExit("canManage returns '<>'", isManaged(orgId) ? true : takeDomainLock(orgId));
	}

	private boolean takeDomainLock(String orgId) {
		LOG.trace("takeDomainLock(orgId='<>')", orgId);

		IF9DistributedLock lock = getSubscriptionLock(orgId);
		// Locking is attempted only when nobody holds the lock; on success the org is recorded, so
		// later polls skip the lock.
		if (!lock.isLocked() && tryLock(lock)) {
			managedOrgIds.add(orgId);
			LOG.info("takeDomainLock orgId={}", orgId);
			return LOG.traceExit("takeDomainLock returns '<>'", true);
		}

		return LOG.traceExit("takeDomainLock returns '<>'", false);
	}

	private void dropDomainLock(String orgId) {
		LOG.trace("dropDomainLock(orgId='<>')", orgId);

		IF9DistributedLock lock = getSubscriptionLock(orgId);

		// Releases the lock only for orgs this instance recorded, so a lock held by another node
		// is left alone.
		if (lock.isLocked() && managedOrgIds.contains(orgId)) {
			lock.forceUnlock();
			managedOrgIds.remove(orgId);
			LOG.info("dropDomainLock orgId={}", orgId);
		}
	}

	boolean isManaged(String orgId) {
		LOG.trace("isManaged(orgId='<>')", orgId);

		return LOG.traceExit("isManaged returns '<>'", managedOrgIds.contains(orgId));
	}

	private IF9DistributedLock getSubscriptionLock(String orgId) {
		LOG.trace("getSubscriptionLock(orgId='<>')", orgId);

		// For example, subscription id S and org 42 give the lock name "S.42.Subscription", so
		// each subscription and org pair has its own lock.
		return LOG.traceExit("getSubscriptionLock returns '<>'",
				distributedLockFactory.getF9DistributedLock(getId() + "." + orgId + ".Subscription"));
	}

	public IServerStatCounter getCounter() {
		LOG.debug("getCounter()");

		// Reports how many orgs this instance currently holds.
		return LOG.debugExit("getCounter returns '<>'",
				new ServerStatCounter("server.poll-subscriptions", managedOrgIds.size()));
	}
}
