/*
 * Stores a user's data subscriptions and publishes control events that start, update or stop them.
 * Private subscriptions are kept in DataSubscriptionStorage, scoped to the session user, while
 * shared subscriptions are kept in SharedSubscriptionsManager, which tracks the users attached to
 * each. Every start, stop, update or explore query ends in a sendControlMessage overload, which
 * builds a SubscriptionDetails protobuf carrying an action, wraps it in a Five9Event with a header
 * from getHeader, and passes it to the producer manager. Shared create and delete run under a
 * per-org lock picked from 64 by hashing a canonical serialization of the subscription. init must
 * run before any send, because it creates the producer manager.
 */
package com.syratec.svc.subscription.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syratec.core.app.Clock;
import com.syratec.core.app.OrgContext;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.lifecycle.AppUtil;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.concurrency.SynchronizeManager;
import com.syratec.event.envelope.F9Subsystem;
import com.syratec.event.envelope.Five9Event;
import com.syratec.event.envelope.Five9EventHeader;
import com.syratec.event.subscription.SubscriptionDetails;
import com.syratec.event.subscription.TimeRange;
import com.syratec.foundation.lock.IF9Lock;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.CustomerInputValidationUtils;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.data.AgentDataAccessQueryHelper;
import com.syratec.svc.dataschema.interfaces.IStatisticsSchemaService;
import com.syratec.svc.kafka.KafkaProducerManager;
import com.syratec.svc.locks.LockHelper;
import com.syratec.svc.query.data.QueryData;
import com.syratec.svc.subscription.converters.EventConverter;
import com.syratec.svc.subscription.converters.FilterConverter;
import com.syratec.svc.subscription.converters.StatisticTypeConverter;
import com.syratec.svc.subscription.converters.SubscriptionDetailsConverter;
import com.syratec.svc.subscription.data.SharedSubscriptionCanonicalSerializer;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;
import com.syratec.svc.subscription.interfaces.IDataSubscriptionService;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.google.protobuf.Any;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.apache.logging.log4j.Level;

public class DataSubscriptionServiceImpl implements IDataSubscriptionService {
    /**
     * The %d is filled with the bucket number 0 to 63 computed in getSharedSubscriptionLock, so
     * each org has at most 64 shared-subscription lock namespaces.
     */
    private static final String  SHARED_SUBSCRIPTION_LOCK_NAMESPACE_TEMPLATE = "dataservices.sharedSubscription-%d";
    /**
     * Number of lock buckets per org. Changing it maps existing keys to different locks, so
     * instances running with different values would not exclude each other.
     */
    private static final int SHARED_SUBSCRIPTION_CONCURRENCY_FACTOR = 64;
    /**
     * Long.MAX_VALUE as decimal text. It is appended after a random UUID to form shared
     * subscription ids, where private ids instead end with the owning user id.
     */
    private static final String SHARED_SUBSCRIPTION_USER = Long.toString(Long.MAX_VALUE);

    private static final ILogger LOG = Log4jLogger.build(DataSubscriptionServiceImpl.class);

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource(name = "statisticsSchemaServiceImpl")
    IStatisticsSchemaService statisticsSchemaService;

    /**
     * Not injected: it is created in init from farmInfoService and closed in shutdown.
     */
    KafkaProducerManager producerManager;

    @Resource(name = "dataSubscriptionStorage")
    DataSubscriptionStorage storage;

    @Resource(name = "sharedSubscriptionsManager")
    SharedSubscriptionsManager sharedSubscriptionsManager;

    @Resource(name = "agentDataAccessQueryHelper")
    private AgentDataAccessQueryHelper agentDataAccessQueryHelper;

    @Resource(name = "synchronizeManager")
    private SynchronizeManager synchronizeManager;

    /**
     * Set once in init. getHeader adds it to the event header only when it is non-null.
     */
    String hostname;
    /**
     * Filled lazily by getHeader on first use. It stays null, and is fetched again on the next
     * event, as long as farmInfoService cannot supply a value.
     */
    Long dataCenterId;

    @PostConstruct
    public void init() {
        LOG.info("init()" );

        hostname = AppUtil.getHostName();
        LOG.info("hostname={}", hostname );

        // Built here rather than in a field initializer because farmInfoService is only injected
        // after construction.
        producerManager = new KafkaProducerManager(farmInfoService);
        
        LOG.infoExit("init returns", null);
    }

    @PreDestroy
    public void shutdown() {
        LOG.info("shutdown()" );

        // The producer is closed before the storage, so no control message is sent after the
        // tenant storages are released.
        producerManager.close();
        storage.close();

        LOG.infoExit("shutdown returns", null);
    }

    /**
     * Maps a subscription key to one of 64 org-scoped locks, so equal keys always contend on the
     * same lock while unrelated keys usually run in parallel.
     */
    private IF9Lock getSharedSubscriptionLock(String subscriptionKey) {
        LOG.trace("getSharedSubscriptionLock(subscriptionKey='<>')", subscriptionKey);

        // the scheme we are implementing here is that we keep the number of shared subscription locks per org constant,
        // dividing subscriptions between those locks based on hash of their keys
        int hash = Math.abs(Objects.hashCode(subscriptionKey) % SHARED_SUBSCRIPTION_CONCURRENCY_FACTOR);
        // Worked example: a key hashing to -130 gives -130 % 64 = -2, and Math.abs turns that into
        // 2, giving "dataservices.sharedSubscription-2". Taking the remainder before abs keeps the
        // value in 0..63 even when the hash is Integer.MIN_VALUE. A null key hashes to 0.
        String lockNamespace = String.format(SHARED_SUBSCRIPTION_LOCK_NAMESPACE_TEMPLATE, hash);

        return LOG.traceExit("getSharedSubscriptionLock returns '<>'",
                synchronizeManager.getDistributedOrgLock(
                        IdConverter.convert(OrgContext.getOrgId()), lockNamespace));
    }

    /**
     * The key is the canonical serialization of the subscription, so two requests describing the
     * same subscription produce the same key and therefore serialize on the same lock.
     */
    private String computeSharedSubscriptionKey(SubscriptionDetailsData subscriptionDetailsData) throws JsonProcessingException {
        LOG.trace("computeSharedSubscriptionKey(subscriptionDetailsData='<>')", subscriptionDetailsData);

        return LOG.traceExit("computeSharedSubscriptionKey returns '<>'",
                SharedSubscriptionCanonicalSerializer.serialize(subscriptionDetailsData));
    }

    /**
     * Returns false rather than throwing for any exception from filter validation, so one bad
     * subscription does not abort a revalidation pass.
     */
    private boolean checkSubscriptionFiltersValidity(SubscriptionDetailsData subscription) {
        LOG.trace("checkSubscriptionFiltersValidity(subscription='<>')", subscription);
        try {
            CustomerInputValidationUtils.validateFilters(subscription.getStatisticType(), subscription.getFilters(), agentDataAccessQueryHelper);
            return LOG.traceExit("checkSubscriptionFiltersValidity returns '<>'", true);
        } catch (Exception e){
            LOG.debug("Exception validating filters for subscription [{}], exception message: {}", subscription, e.getMessage());
            LOG.catching(Level.TRACE, e);
            return LOG.traceExit("checkSubscriptionFiltersValidity returns '<>'", false);
        }
    }

    @Override
    public void revalidateSubscriptions() {
        LOG.info("revalidateSubscriptions()" );
        // The user comes from the current session, so this call needs an active session.
        UserPrincipal user = SessionHolder.getSession().getUser();

        getSubscriptions(user.getId()).forEach(s -> {
            // stop only sends an UNSUBSCRIBE control message; the stored record stays in
            // DataSubscriptionStorage.
            if (!checkSubscriptionFiltersValidity(s))
                stop(s);
        });

        getSharedSubscriptionsForUser(user.getId()).forEach(s -> {
            // Going through deleteSharedSubscription takes the shared lock and detaches only this
            // user; the subscription is stopped and deleted only when no users remain.
            if (!checkSubscriptionFiltersValidity(s))
                deleteSharedSubscription(user.getId(), s);
        });

        LOG.infoExit("revalidateSubscriptions returns", null);
    }

    @Override
    public Collection<SubscriptionDetailsData> getSubscriptions(String userId)
    {
        LOG.info("getSubscriptions(userId='<>')", userId );

        // The userId is only logged here. DataSubscriptionStorage resolves the user and tenant
        // from the session itself.
        return LOG.infoExit("getSubscriptions returns '<>'", storage.getSubscriptions());
    }

    @Override
    public Collection<SubscriptionDetailsData> getSharedSubscriptionsForUser(String userId)
    {
        LOG.info("getSharedSubscriptionsForUser(userId='<>')", userId );

        return LOG.infoExit("getSharedSubscriptionsForUser returns '<>'",
                sharedSubscriptionsManager.getSubscriptionsForUser(IdConverter.convert(userId)));
    }

    @Override
    public SubscriptionDetailsData createSubscription(String userId, SubscriptionDetailsData subscription) {
        LOG.info("createSubscription(userId='<>', subscription='<>')", userId, subscription );

        CustomerInputValidationUtils.validateSubscription(subscription, statisticsSchemaService, agentDataAccessQueryHelper);

        // The id is a random UUID followed by the user id, for example "<uuid>-42" for user 42.
        String uuid = UUID.randomUUID().toString() + "-" + userId;
        subscription.setId(uuid);

        // No control message is sent here; the subscription is only stored and starts after a
        // separate start call.
        storage.saveSubscription(subscription);

        return LOG.infoExit("createSubscription returns '<>'", subscription);
    }

    /**
     * Must run under the lock from getSharedSubscriptionLock, because the find-then-save sequence
     * would otherwise let two callers both create the same shared subscription.
     */
    private SubscriptionDetailsData sharedSubscribe(String userId, SubscriptionDetailsData subscription) {
        LOG.trace("sharedSubscribe(userId='<>', subscription='<>')", userId, subscription );

        boolean isNew = false;
        SubscriptionDetailsData existingSubscription = sharedSubscriptionsManager.findMatchingSubscription(subscription);
        if (existingSubscription == null) {
            // the subscription did not exist already: register the given one as a new shared subscription
            existingSubscription = subscription;
            // The caller's object is mutated and reused as the stored shared subscription, so its
            // id changes to "<uuid>-9223372036854775807".
            existingSubscription.setId(UUID.randomUUID() + "-" + SHARED_SUBSCRIPTION_USER);
            sharedSubscriptionsManager.save(subscription);
            isNew = true;
        }

        // The user is attached before any control message is sent, whether the subscription is new
        // or existing.
        sharedSubscriptionsManager.userSubscribe(existingSubscription.getId(), IdConverter.convert(userId));

        // A newly created subscription is started with SUBSCRIBE, while an existing one gets
        // UPDATE so the processing side can account for the added user.
        if (isNew)
            start(existingSubscription);
        else
            update(existingSubscription);

        return LOG.traceExit("sharedSubscribe returns '<>'", existingSubscription);
    }

    private void sharedUnsubscribe(String userId, SubscriptionDetailsData subscription) {
        LOG.trace("sharedUnsubscribe(userId='<>', subscription='<>')", userId, subscription );

        // changed is false when the user was not attached, and then nothing else happens.
        boolean changed = sharedSubscriptionsManager.userUnsubscribe(subscription.getId(), IdConverter.convert(userId));
        if (changed) {
            Collection<Long> users = sharedSubscriptionsManager.getUsersForSubscription(subscription.getId());
            if (users.isEmpty()) {
                // UNSUBSCRIBE is sent before deleteById, while the subscription's data is still at
                // hand, and only once the last user has left.
                stop(subscription);
                sharedSubscriptionsManager.deleteById(subscription.getId());
            }
        }

        LOG.traceExit("sharedUnsubscribe returns", null);
    }

    @Override
    public SubscriptionDetailsData createSharedSubscription(String userId, SubscriptionDetailsData subscriptionDetailsData)
    {
        LOG.info("createSharedSubscription(userId='<>', subscriptionDetailsData='<>')", userId, subscriptionDetailsData );

        CustomerInputValidationUtils.validateSubscription(subscriptionDetailsData, statisticsSchemaService, agentDataAccessQueryHelper);

        try {
            // The key is derived from the request's content, not from any id, so the matching
            // existing shared subscription is found under the same lock.
            String subscriptionKey = computeSharedSubscriptionKey(subscriptionDetailsData);

            IF9Lock lock = getSharedSubscriptionLock(subscriptionKey);

            return LOG.infoExit("createSharedSubscription returns '<>'",
                    LockHelper.executeUnderLock(lock, () -> sharedSubscribe(userId, subscriptionDetailsData)));
        }
        catch (JsonProcessingException e) {
            LOG.throwing(e);

            // A serialization failure is logged and null is returned instead of an exception.
            return LOG.infoExit("createSharedSubscription returns '<>'", null);
        }
    }

    @Override
    public void deleteSharedSubscription(String userId, SubscriptionDetailsData subscription) {
        LOG.info("deleteSharedSubscription(userId='<>', subscription='<>')", userId, subscription );

        try {
            String subscriptionKey = computeSharedSubscriptionKey(subscription);

            IF9Lock lock = getSharedSubscriptionLock(subscriptionKey);

            LockHelper.doUnderLock(lock, () -> {
                SubscriptionDetailsData existingSubscription;

                // With an id the given object is used as-is. Without one, the stored shared
                // subscription matching the request's content is looked up, and nothing happens
                // when none matches.
                if (subscription.getId() != null)
                    existingSubscription = subscription;
                else
                    existingSubscription = sharedSubscriptionsManager.findMatchingSubscription(subscription); // if we do not have
                    // the subscription id, we come up with it on the fly

                if (existingSubscription != null)
                    sharedUnsubscribe(userId, existingSubscription);
            });
        }
        catch (JsonProcessingException e) {
            // A serialization failure is logged and the method returns normally, with no
            // subscription changed.
            LOG.throwing(e);
        }

        LOG.infoExit("deleteSharedSubscription returns", null);
    }

    @Override
    public SubscriptionDetailsData getSubscription(String userId, String subscriptionId) {
        LOG.info("getSubscription(userId='<>', subscriptionId='<>')", userId, subscriptionId );

        // Returns null when the id is unknown, unlike update, delete, start and stop, which throw
        // F9NotFoundException.
        return LOG.infoExit("getSubscription returns '<>'", getSubscriptionById(subscriptionId));
    }

    @Override
    public SubscriptionDetailsData updateSubscription(String userId, String subscriptionId, SubscriptionDetailsData subscriptionDetails) {
        LOG.info("updateSubscription(userId='<>', subscriptionId='<>', subscriptionDetails='<>')", userId, subscriptionId, subscriptionDetails );

        if (!subscriptionId.equals(subscriptionDetails.getId())) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Wrong subscription id");
        }

        checkSubscriptionExists(subscriptionId);

        CustomerInputValidationUtils.validateSubscription(subscriptionDetails, statisticsSchemaService, agentDataAccessQueryHelper);

        // Saving before sending matters: the UPDATE message re-reads the subscription from storage
        // by id, so it carries the new details.
        storage.saveSubscription(subscriptionDetails);

        sendControlMessage(subscriptionId, SubscriptionDetails.Action.UPDATE);

        return LOG.infoExit("updateSubscription returns '<>'", subscriptionDetails);
    }

    @Override
    public void deleteSubscription(String userId, String subscriptionId) {
        LOG.info("deleteSubscription(userId='<>', subscriptionId='<>')", userId, subscriptionId );

        checkSubscriptionExists(subscriptionId);

        // Must precede deleteSubscription, because stop reads the record from storage to build the
        // UNSUBSCRIBE message and would find nothing afterwards.
        this.stop(userId, subscriptionId);

        storage.deleteSubscription(subscriptionId);

        LOG.infoExit("deleteSubscription returns", null);
    }

    @Override
    public Collection<String> deleteSubscriptions(String userId) {
        LOG.info("deleteSubscriptions(userId='<>')", userId );

        List<String> subs = new ArrayList<>();

        // Each private subscription is stopped and then deleted. Shared subscriptions are handled
        // afterwards one by one through deleteSharedSubscription, each under its own lock.
        storage.getSubscriptions().forEach(sub -> {
            this.stop(sub);
            storage.deleteSubscription(sub.getId());
            subs.add(sub.getId());
        });

        // unsubscribe from shared subscriptions
        sharedSubscriptionsManager.getSubscriptionsForUser(IdConverter.convert(userId))
                .forEach(sub -> deleteSharedSubscription(userId, sub));

        // The returned ids cover only the private subscriptions; shared ones left by the user are
        // not included.
        return LOG.infoExit("deleteSubscriptions returns '<>'", subs);
    }

    @Override
    public void start(String userId, String subscriptionId) {
        LOG.info("start(userId='<>', subscriptionId='<>')", userId, subscriptionId );

        checkSubscriptionExists(subscriptionId);

        sendControlMessage(subscriptionId, SubscriptionDetails.Action.SUBSCRIBE);

        LOG.infoExit("start returns", null);
    }

    @Override
    public void start(SubscriptionDetailsData subscriptionDetails) {
        LOG.info("start(subscriptionDetails='<>')", subscriptionDetails );

        // Unlike the id-based overload, this does not check storage, so shared subscriptions that
        // are not in DataSubscriptionStorage can be started.
        sendControlMessage(subscriptionDetails, SubscriptionDetails.Action.SUBSCRIBE);

        LOG.infoExit("start returns", null);
    }

    private void update(SubscriptionDetailsData subscriptionDetails) {
        LOG.trace("update(subscriptionDetails='<>')", subscriptionDetails );

        sendControlMessage(subscriptionDetails, SubscriptionDetails.Action.UPDATE);

        LOG.traceExit("update returns", null);
    }

    @Override
    public void stop(String userId, String subscriptionId) {
        LOG.info("stop(userId='<>', subscriptionId='<>')", userId, subscriptionId );

        checkSubscriptionExists(subscriptionId);

        sendControlMessage(subscriptionId, SubscriptionDetails.Action.UNSUBSCRIBE);

        LOG.infoExit("stop returns", null);
    }

    @Override
    public void stop(SubscriptionDetailsData subscriptionDetails) {
        LOG.info("stop(subscriptionDetails='<>')", subscriptionDetails );

        sendControlMessage(subscriptionDetails, SubscriptionDetails.Action.UNSUBSCRIBE);

        LOG.infoExit("stop returns", null);
    }

    @Override
    public QueryData createExploreQuery(String userId, QueryData query) {
        LOG.info("createExploreQuery(userId='<>', query='<>')", userId, query );

        CustomerInputValidationUtils.validateQuery(query, statisticsSchemaService, agentDataAccessQueryHelper);

        // The query id follows the same "<uuid>-<userId>" form as private subscriptions.
        String uuid = UUID.randomUUID().toString() + "-" + userId;
        query.setId(uuid);

        // The query is sent once as a SUBSCRIBE message and is not saved anywhere.
        sendControlMessage(query);

        return LOG.infoExit("createExploreQuery returns '<>'", query);
    }

    private SubscriptionDetailsData getSubscriptionById(String subscriptionId) {
        LOG.trace("getSubscriptionById(subscriptionId='<>')", subscriptionId );

        return LOG.traceExit("getSubscriptionById returns '<>'", storage.getSubscription(subscriptionId));
    }

    /**
     * Throws F9NotFoundException for an id not found in the session user's storage.
     */
    private void checkSubscriptionExists(String subscriptionId) {
        LOG.trace("checkSubscriptionExists(subscriptionId='<>')", subscriptionId );

        SubscriptionDetailsData subscription = getSubscriptionById(subscriptionId);

        if (subscription == null) {
            throw new F9NotFoundException("Subscription with id '" + subscriptionId + "' not found");
        }

        LOG.traceExit("checkSubscriptionExists returns", null);
    }

    private void sendControlMessage(String subscriptionId, SubscriptionDetails.Action action) {
        LOG.trace("sendControlMessage(subscriptionId='<>', action='<>')", subscriptionId, action );

        // The subscription is loaded again from storage, so the message reflects what is currently
        // saved.
        sendControlMessage(getSubscriptionById(subscriptionId), action);

        LOG.traceExit("sendControlMessage returns", null);
    }

    private void sendControlMessage(SubscriptionDetailsData subscriptionDetailsData, SubscriptionDetails.Action action) {
        LOG.trace("sendControlMessage(subscriptionDetailsData='<>', action='<>')", subscriptionDetailsData, action );

        // The org id comes from the session, so control messages require an active session.
        long orgId = SessionHolder.getSession().getOrgId();

        SubscriptionDetails subscriptionDetails = SubscriptionDetails.
                newBuilder(SubscriptionDetailsConverter.convert(subscriptionDetailsData)).
                setAction(action).
                build();

        Five9Event event = Five9Event.newBuilder().
                setHeader(getHeader(orgId)).
                setBody(Any.pack(subscriptionDetails)).
                build();

        // The subscription id is passed as the message key, so messages about the same
        // subscription share a key.
        producerManager.send(orgId, subscriptionDetailsData.getId(), event);

        LOG.traceExit("sendControlMessage returns", null);
    }

    private void sendControlMessage(QueryData query) {
        LOG.trace("sendControlMessage(query='<>')", query );

        long orgId = SessionHolder.getSession().getOrgId();
        String userId = SessionHolder.getSession().getUser().getId();

        // An explore query is sent as a one-off SUBSCRIBE with a PAST_INTERVAL range bounded by
        // the query's start and end timestamps.
        SubscriptionDetails subscriptionDetails = SubscriptionDetails.
                newBuilder().
                setUUID(query.getId()).
                setAction(SubscriptionDetails.Action.SUBSCRIBE).
                setStatisticType(StatisticTypeConverter.convert(query.getStatisticType())).
                setTimeRange(TimeRange.newBuilder().
                        setTimePeriod(TimeRange.TimePeriod.PAST_INTERVAL).
                        setStartTimestamp(query.getStartTimestamp()).
                        setEndTimestamp(query.getEndTimestamp()).
                        build()).
                addAllFields(query.getFields()).
                putAllFilters(FilterConverter.convert(query.getFilters())).
                putAllEvents(EventConverter.convert(query.getEvents())).
                build();

        Five9Event event = Five9Event.newBuilder().
                setHeader(getHeader(orgId)).
                setBody(Any.pack(subscriptionDetails)).
                build();

        // Here the session user's id, not the query id, is passed as the message key.
        producerManager.send(orgId, userId, event);

        LOG.traceExit("sendControlMessage returns", null);
    }

    private Five9EventHeader getHeader(long orgId) {
        LOG.trace("getHeader(orgId='<>')", orgId );

        Five9EventHeader.Builder headerBuilder = Five9EventHeader.newBuilder();

        // The value is cached after the first successful lookup. While the lookup returns null, it
        // is tried again for each event.
        if (dataCenterId == null) {
            dataCenterId = getDataCenterId();
            LOG.debug("Init dataCenterId: {}", dataCenterId);
        }

        if (dataCenterId != null) {
            headerBuilder.setDataCenterId(dataCenterId);
        }

        if (hostname != null)
            headerBuilder.setHostName(hostname);

        // Each event gets a fresh UUID event id and the current clock reading, so resent control
        // messages remain distinct events.
        headerBuilder.
                setSubsystem(F9Subsystem.FDM_DATASVC).
                setUnixTimestamp(Clock.systemClock().read()).
                setOrgId(orgId).
                setEventId(UUID.randomUUID().toString());

        return LOG.traceExit("getHeader returns '<>'", headerBuilder.build());
    }

    private Long getDataCenterId() {
        LOG.trace("getDataCenterId()" );

        // Returns null instead of throwing, and getHeader then omits the data center id.
        if (farmInfoService == null) {
            LOG.warn("Can not obtain dataCenterId: farmManager is not initialized yet");
            return LOG.traceExit("getDataCenterId returns '<>'", null);
        }

        return LOG.traceExit("getDataCenterId returns '<>'", farmInfoService.getDataCenterId());
    }
}
