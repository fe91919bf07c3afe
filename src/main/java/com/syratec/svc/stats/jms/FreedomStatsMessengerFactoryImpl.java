/*
 * Creates one stats messenger per domain, which turns incoming batches of changed entities (each
 * with an old and a new value) into updates across the stats layer. User, campaign and disposition
 * changes go into the shared supervisor objects cache. Ids that disappear are removed from the
 * stats collector by resource type. The statistics sender is then notified, so users, campaigns
 * and agent groups trigger recomputation. The three collaborators are injected into the factory
 * and shared by every messenger it creates.
 */
package com.syratec.svc.stats.jms;

import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.cc.interfaces.freedom.statistics.FdmStatisticsUserValue;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorDispositionValue;
import com.syratec.messenger.freedom.supervisor.FreedomStatsMessenger;
import com.syratec.svc.common.ModifiedValues;
import com.syratec.svc.stats.db.StatsCollector;
import com.syratec.svc.stats.impl.StatisticsSender;
import com.syratec.svc.stats.interfaces.IFreedomStatsMessengerFactory;
import com.syratec.svc.vcc.interfaces.ISupervisorObjectsCache;
import com.syratec.svc.vcc.supervisor.data.StatsResourceType;
import com.syratec.util.LoggedProxyFactory;
import com.syratec.util.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Resource;

import org.apache.log4j.Level;

public class FreedomStatsMessengerFactoryImpl implements IFreedomStatsMessengerFactory {

    @Resource
    private StatsCollector statsCollector;
    @Resource
    private StatisticsSender statsSender;
    @Resource
    private ISupervisorObjectsCache objectsCache;

    @Override
    public FreedomStatsMessenger createMessenger(long domainId) {
        // The caller gets a logging proxy typed as FreedomStatsMessenger, not the inner class
        // itself, so only that interface's methods are reachable through it.
        return LoggedProxyFactory.createLoggedProxy(
                new FreedomStatsMessengerImpl(domainId),
                FreedomStatsMessenger.class, Level.INFO, Level.TRACE, Level.TRACE);
    }

    /**
     * This is a non-static inner class so that it can use the factory's injected collector, sender
     * and cache, while keeping its own domain id.
     */
    private final class FreedomStatsMessengerImpl implements FreedomStatsMessenger {
        private final long domainId;

        public FreedomStatsMessengerImpl(long domainId) {
            this.domainId = domainId;
        }

        /**
         * Skill removals only purge stats resources; the cache and the sender are not touched
         * here.
         */
        public void skillRemoved(Set<Long> ids) {
            resourceUpdated(StatsResourceType.SKILL, ids);
        }

        @Override
        public void userUpdated(Collection<UpdatedValue<FdmStatisticsUserValue>> values) {
            // The cache always receives the full batch unchanged, before any stats are removed or
            // the sender is told.
            objectsCache.updateUsers(new ModifiedValues<>(values, Function.identity(),
                    FdmStatisticsUserValue::getId));

            // This mapper returns null for any user without the agent role, which is what narrows
            // this removal set to agents rather than all users.
            Set<Long> removedAgentsIds = new ModifiedValues<>(values, s -> s.hasAgentRole() ? s : null,
                    FdmStatisticsUserValue::getId).getRemovedValuesIds().getVccIds(); // users that lost agent role
            Set<Long> removedUsersIds =
                    new ModifiedValues<>(values, Function.identity(),
                            FdmStatisticsUserValue::getId).getRemovedValuesIds().getVccIds(); // users that were removed
            // Each removal call is made only for a non-empty id set, so an update with no removals
            // reaches the collector not at all.
            if (!removedUsersIds.isEmpty()) {
                resourceUpdated(StatsResourceType.USER, removedUsersIds);
            }

            boolean someAgentsRemoved = !removedAgentsIds.isEmpty();
            if (someAgentsRemoved) {
                resourceUpdated(StatsResourceType.AGENT, removedAgentsIds);
            }
            // The sender is notified on every call, even when nothing was removed; the flag tells
            // it whether any agents dropped out.
            statsSender.onUsersUpdated(domainId, values, someAgentsRemoved);
        }
        
        /**
         * Every removal is scoped to this messenger's domain, so one domain's updates can't purge
         * another's stats.
         */
        private void resourceUpdated(StatsResourceType resourceType, Collection<Long> removedIds) {
            statsCollector.removeStatsResources(domainId, removedIds, resourceType);
        }

        public void campaignUpdated(Collection<UpdatedValue<FdmSupervisorCampaignValue>> values) {
            // The change set is built once and reused, both for the cache update and for the
            // removed campaign ids.
            ModifiedValues<FdmSupervisorCampaignValue> modified = new ModifiedValues<>(values, Function.identity(),
                    FdmSupervisorCampaignValue::getId);
            objectsCache.updateCampaigns(modified);
            if (!modified.getRemovedValuesIds().getVccIds().isEmpty()) {
                resourceUpdated(StatsResourceType.CAMPAIGN, modified.getRemovedValuesIds().getVccIds());
            }
            // Dialing-list stats are keyed by (campaign id, list id) pairs, so they are removed
            // through the pair-keyed collector call.
            Set<Pair<Long, Long>> dialingListsIds = computeRemovedCampaignLists(values);
            if (!dialingListsIds.isEmpty()) {
                statsCollector.removeStatsResourcesByPairIds(domainId, dialingListsIds, StatsResourceType.DIALING_LIST);
            }

            // The sender is told on every campaign batch, after the cache and the stats removals
            // are done.
            statsSender.onStatisticsUpdated(domainId);
        }

        /**
         * For each change that has an old value, this collects every list in the old campaign that
         * is absent from the new one. A null list collection counts as empty. A deleted campaign
         * (null new value) loses all its old lists, and a newly added campaign (null old value) is
         * skipped. Example: campaign 7 with old lists {1,2,3} and new lists {2} yields
         * {(7,1),(7,3)}.
         */
        private Set<Pair<Long, Long>> computeRemovedCampaignLists(
                Collection<UpdatedValue<FdmSupervisorCampaignValue>> values) {
            Set<Pair<Long, Long>> removedListIds = new HashSet<>();
            values.stream()
                    .filter(c -> c.getOldValue() != null)
                    .forEach(v -> {
                          Collection<Long> oldLists
                                    = v.getOldValue().getLists() == null ? Collections.emptyList() : v.getOldValue().getLists();
                          Collection<Long> newLists
                                  = v.getNewValue() == null ? Collections.emptyList() :
                                      v.getNewValue().getLists() == null ? Collections.emptyList() : v.getNewValue().getLists();
                          oldLists.stream()
                                  .filter(lid -> !newLists.contains(lid))
                                  .forEach(lid -> removedListIds.add(Pair.make(
                                          v.getOldValue().getId(), lid)));
                    }
                );
            return removedListIds;
        }

        /**
         * Disposition changes only refresh the cache; no stats are removed and the sender is not
         * notified.
         */
        @Override
        public void dispositionUpdated(Collection<UpdatedValue<SupervisorDispositionValue>> values) {
            objectsCache.updateDispositions(new ModifiedValues<>(values, Function.identity(),
                    SupervisorDispositionValue::getId));
        }

        /**
         * Agent group changes bypass the cache and the collector; the whole batch goes straight to
         * the sender with this domain's id.
         */
        @Override
        public void agentGroupUpdated(Collection<UpdatedValue<SupervisorAgentGroupValue>> values) {
            statsSender.onAgentGroupsUpdated(domainId, values);
        }
    }
}
