package com.syratec.svc.stats.impl;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.stats.info.IncrementalInteractionsInfo;
import com.syratec.svc.stats.info.SkillInteractionsInfo;
import com.syratec.svc.stats.interfaces.IStatisticsListener;
import com.syratec.svc.vcc.data.StatisticsData;
import com.syratec.svc.vcc.impl.ResourceUpdateReason;
import com.syratec.svc.vcc.supervisor.data.IncrementalStatsRawData;
import com.syratec.svc.vcc.supervisor.data.StatsEventInfo;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

/**
 * Relays statistics callbacks to supervisor clients through the event publisher, logging each
 * one's arguments first. Each callback has its own event id and sends the reason UPDATED.
 * Domain-wide full and incremental stats are broadcast by domain id through sendBroadcastEvent.
 * That helper wraps the window settings in a one-entry context map keyed by the settings class's
 * simple name, "StatsWindowSettings". Individual stats and stats events go to the SUPERVISOR role,
 * and skill interaction data is broadcast by the org id carried in its payload.
 */
public class StatisticsListenerImpl implements IStatisticsListener {

    private static final ILogger LOG = Log4jLogger.build(StatisticsListenerImpl.class);

    @Resource(name = "eventPublisher")
    private EventPublisher eventPublisher;

    @Override
    public void onStatisticsReceived(long domainId, StatsWindowSettings statsWindowSettings, StatisticsData statisticsData, String messageId) {
        LOG.info("onStatisticsReceived(domainId='<>', statsWindowSettings='<>', statisticsData='[]', messageId='<>')", domainId, statsWindowSettings, statisticsData, messageId);
        // Full snapshots use event id 5000, and incremental ones use 5012. Clients read the window
        // settings back from the context under "StatsWindowSettings".
        sendBroadcastEvent(domainId, 5000, ResourceUpdateReason.UPDATED, statisticsData, StatsWindowSettings.class.getSimpleName(), statsWindowSettings, messageId);
    }

    @Override
    public void onIncrementalStatisticsReceived(long domainId, StatsWindowSettings statsWindowSettings, IncrementalStatsRawData statisticsData, String messageId) {
        LOG.info("onIncrementalStatisticsReceived(domainId='<>', statsWindowSettings='<>', statisticsData='<>', messageId='<>')", domainId, statsWindowSettings, statisticsData, messageId);
        sendBroadcastEvent(domainId, 5012, ResourceUpdateReason.UPDATED, statisticsData, StatsWindowSettings.class.getSimpleName(), statsWindowSettings, messageId);
    }

    @Override
    public void onIndividualStatisticsReceived(StatsWindowSettings statsWindowSettings, StatisticsData statisticsData, String messageId) {
        LOG.info("onIndividualStatisticsReceived(statsWindowSettings='<>', statisticsData='[]', messageId='<>')", statsWindowSettings, statisticsData, messageId);
        // The map is sized for the one entry it holds.
        Map<String, Object> customContext = new HashMap<>(1);
        customContext.put(StatsWindowSettings.class.getSimpleName(), statsWindowSettings);
        // Individual stats use the same event id 5000 as domain-wide snapshots. They are sent to
        // the SUPERVISOR role instead of being broadcast by domain, with the same settings context
        // key.
        eventPublisher.sendClientStatEvent(UserRole.SUPERVISOR.name(), 5000, String.valueOf(ResourceUpdateReason.UPDATED), statisticsData, customContext, messageId);
    }

    @Override
    public void onStatsEvent(StatsEventInfo statsEventInfo) {
        LOG.info("onStatsEvent(statsEventInfo='<>')", statsEventInfo);
        // Stats events go out with id 6007 and carry no context map or message id.
        eventPublisher.sendClientEvent(UserRole.SUPERVISOR.name(), 6007, String.valueOf(ResourceUpdateReason.UPDATED), statsEventInfo);
    }

    @Override
    public void sendInteractionsData(IncrementalInteractionsInfo interactionsData) {
        LOG.info("sendInteractionsData(interactionsData='<>')", interactionsData);
        // Interaction data uses id 6008 and, like stats events, goes to the SUPERVISOR role
        // without context or message id.
        eventPublisher.sendClientEvent(UserRole.SUPERVISOR.name(), 6008, String.valueOf(ResourceUpdateReason.UPDATED), interactionsData);
    }

    @Override
    public void sendSkillInteractionData(SkillInteractionsInfo interactionsData) {
        LOG.info("sendSkillInteractionData(interactionsData='<>')", interactionsData);
        // The broadcast is scoped by the org id read from the payload, so interactionsData must
        // not be null.
        eventPublisher.sendBroadcastEvent(UserRole.SUPERVISOR.name(), interactionsData.getOrgId(), 5014, String.valueOf(ResourceUpdateReason.UPDATED), interactionsData);
    }

    /**
     * String.valueOf turns the reason into the string the publisher expects. The single context
     * entry lets callers attach one keyed value alongside the event.
     */
    private void sendBroadcastEvent(long domainId, long eventId, @NotNull Object eventReason, Object event, String customContextKey, Object customContextValue, String messageId) {
        LOG.debug("sendBroadcastEvent(domainId='<>', eventId='<>', eventReason='<>', event='<>', customContextKey='<>', customContextValue='<>', messageId='<>')", domainId, eventId, eventReason, event, customContextKey, customContextValue, messageId);
        Map<String, Object> customContext = new HashMap<>(1);
        customContext.put(customContextKey, customContextValue);
        eventPublisher.sendBroadcastStatEvent(domainId, eventId, String.valueOf(eventReason), event, customContext, messageId);
    }

    /**
     * Builds the same one-entry context as sendBroadcastEvent, but addresses the SUPERVISOR role
     * instead of a domain id.
     */
    private final void sendClientEvent(long eventId, @NotNull Object eventReason, Object event, String customContextKey, Object customContextValue, String messageId) {
        LOG.debug("sendClientEvent(eventId='<>', eventReason='<>', event='<>', customContextKey='<>', customContextValue='<>', messageId='<>')", eventId, eventReason, event, customContextKey, customContextValue, messageId);
        Map<String, Object> customContext = new HashMap<>(1);
        customContext.put(customContextKey, customContextValue);
        eventPublisher.sendClientEvent(UserRole.SUPERVISOR.name(), eventId, String.valueOf(eventReason), event, customContext, messageId);
    }

}
