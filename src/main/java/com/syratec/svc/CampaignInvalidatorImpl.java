/*
 * Works out which cached data and client URLs go stale when an organization's campaigns are
 * created, updated or removed, and tells the objects cache. invalidatedResources is the entry
 * point: it runs three passes over the whole batch (campaign list, skill configuration, agent
 * connectors), then per-campaign checks on each update. Most checks derive a value from the old
 * and new snapshots and compare them with isChanged; a missing snapshot means the campaign was
 * created or removed. Each change adds broadcast or personal URLs, plus the affected campaign ids,
 * to one shared InvalidatedUrls. The skill-user lookup runs under a borrowed agent session, and
 * personal URLs are built inside broadcast callbacks that read the current user.
 */
package com.syratec.svc;

import static com.syratec.core.app.SessionUtils.getUserId;
import static com.syratec.svc.org.info.ResourceType.AGENT_CAMPAIGNS;
import static com.syratec.svc.org.info.ResourceType.AGENT_CAMPAIGNS_CONFIG;
import static com.syratec.svc.org.info.ResourceType.CALL_MANUAL_CONNECTORS;
import static com.syratec.svc.org.info.ResourceType.ORG_CAMPAIGN;
import static com.syratec.svc.org.info.ResourceType.ORG_CAMPAIGNS;
import static com.syratec.util.FlagsUtil.isSet;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.ConnectorLightValue;
import com.syratec.cc.interfaces.PDCampaignDispositionAttributeValue;
import com.syratec.cc.interfaces.PDCampaignValue;
import com.syratec.cc.interfaces.PDDispositionFullValue;
import com.syratec.cc.interfaces.agent.CampaignDispositionSetting;
import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.ModifiedValues;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.converter.CampaignConverter;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.ResourceType;
import com.syratec.svc.org.interfaces.ICampaignInvalidator;
import com.syratec.svc.org.interfaces.InvalidatedUrls;
import com.syratec.svc.vcc.agent.data.CampaignUtils;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.IObjectsCache;
import com.syratec.svc.vcc.interfaces.IOrgVCCService;
import com.syratec.svc.vcc.interfaces.IPreviewVCCService;
import com.syratec.svc.vcc.util.CommonUtils;
import com.syratec.util.Pair;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Resource;

final class CampaignInvalidatorImpl implements ICampaignInvalidator {
    private static final ILogger LOG = Log4jLogger.build(CampaignInvalidatorImpl.class);

    @Resource(name = "objectsCacheClientImpl")
    private IObjectsCache objectsCache;
    @Resource(name = "orgVCCServiceClientImpl")
    private IOrgVCCService orgVCCService;
    @Resource
    private IConnectionManager connectionManager;
    @Resource(name = "securityService")
    private ISecurityService securityService;
    @Resource(name = "callVCCServiceClientImpl")
    private ICallVCCService callService;
    @Resource(name = "previewVCCServiceClientImpl")
    private IPreviewVCCService previewService;


    /**
     * Collects the user-group ids behind the campaign's skill groups. A null snapshot gives an
     * empty set, so creating a campaign that has skills compares as a change.
     */
    private static Set<Long> getCampaignSkills(PDCampaignValue campaign) {
        return campaign == null ? Collections.emptySet() : Arrays.stream(campaign.getSkillGroups())
                .map(s -> s.getUserGroup().getId()).collect(Collectors.toSet());
    }

    /**
     * Mode 0 maps to null, so profile edits in a mode-0 campaign are never seen. Switching from
     * mode 0 to a mode with profile 7 compares null with 7 and counts as a change.
     */
    private static Long getCampaignProfileId(PDCampaignValue campaign) {
        return campaign == null || campaign.getMode() == 0 ? null : campaign.getProfileId();
    }

    @Override
    public InvalidatedUrls invalidatedResources(final long orgId, final Collection<UpdatedValue<PDCampaignValue>> campaigns) {
        InvalidatedUrls urls = new InvalidatedUrls();

        // The three batch-wide passes run before the loop. Each one adds to the same urls object.
        invalidateOrgCampaigns(urls, orgId, campaigns);
        invalidateCampaignsConfig(urls, orgId, campaigns);
        invalidateCampaignConnectors(urls, orgId, campaigns);
        for (UpdatedValue<PDCampaignValue> campaign : campaigns) {
            invalidateAgentCampaigns(urls, orgId, campaign);
            invalidateCampaignResource(ResourceType.CAMPAIGN_WORKSHEETS, urls, orgId, campaign, toSet(PDCampaignValue::getPDQuestions), objectsCache::onCampaignWorksheetUpdated);
            invalidateCampaignResource(ResourceType.CAMPAIGN_DISPOSITIONS, urls, orgId, campaign, CampaignDispositions::new, objectsCache::onCampaignDispositionsUpdated);
            // invalidate disposition set and disposition attributes values for agents to
            // reload specific dispositions if required
            invalidateCampaignResource(ResourceType.CAMPAIGN_DISPOSITIONS, urls, orgId, campaign, CampaignInvalidatorImpl::getCampaignProfileId, null);
            invalidateCampaignResource(ResourceType.CAMPAIGN_FIELD_VIEWS, urls, orgId, campaign, CampaignInvalidatorImpl::getCampaignProfileId, null);
        }

        return LOG.debugExit("invalidatedResources(): urls={}", urls);
    }

    private void invalidateOrgCampaigns(InvalidatedUrls urls, long orgId, Collection<UpdatedValue<PDCampaignValue>> campaigns) {
        // agent.info.campaigns
        ModifiedValues<AgentCampaignValue> modifiedData = new ModifiedValues<>(campaigns, CampaignConverter::convertToData, PDCampaignValue::getId);
        if (modifiedData.isChanged()) {
            objectsCache.onCampaignsUpdated(orgId);
        }
        // org.info.campaigns
        ModifiedValues<CampaignInfo> modifiedInfo = new ModifiedValues<>(campaigns, CampaignConverter::convertToInfo, PDCampaignValue::getId);
        // Removing or creating any campaign invalidates the whole campaign list. Otherwise only the
        // per-campaign URLs of modified campaigns are broadcast, so the broader URL
        // already covers every change.
        if (!modifiedInfo.getRemovedValuesIds().isEmpty()
                || campaigns.stream().anyMatch(c -> c.getOldValue() == null && c.getNewValue() != null)) {
            urls.addBroadcastUrl(ORG_CAMPAIGNS.buildUrl());
        } else if (!modifiedInfo.getModifiedCreatedIds().isEmpty()) {
            // Only reached when nothing was removed or created, so these ids come from modified
            // campaigns alone.
            modifiedInfo.getModifiedCreatedIds().getFdmIds().forEach(id -> urls.addBroadcastUrl(ORG_CAMPAIGN.buildUrl(id)));
        }
        // Removed, created and modified campaigns are all reported as caused objects, whichever
        // URL branch ran.
        urls.getCausedObjectsIds().addAll(modifiedInfo.getRemovedValuesIds().getVccIds());
        urls.getCausedObjectsIds().addAll(modifiedInfo.getModifiedCreatedIds().getVccIds());
    }

    private static boolean canCampaignAcceptCall(PDCampaignValue campaign) {
        // Converts to the agent data form first, because the accept-call rule is defined on that
        // type.
        return CampaignUtils.canAcceptCall(CampaignConverter.convertToData(campaign));
    }

    private void invalidateAgentCampaigns(InvalidatedUrls urls, long orgId, UpdatedValue<PDCampaignValue> campaign) {
        // The default false stands in for a missing snapshot. A created campaign that accepts
        // calls compares false with true and is broadcast, and a removed one that accepted calls
        // is broadcast too.
        if (isChanged(campaign, CampaignInvalidatorImpl::canCampaignAcceptCall, false)) {
            urls.addBroadcastUrl(AGENT_CAMPAIGNS.buildUrl());
            urls.getCausedObjectsIds().add(getCampaignId(campaign));
        }
    }

    private static <T> void invalidateCampaignResource(ResourceType resourceType, InvalidatedUrls urls, long orgId, UpdatedValue<PDCampaignValue> campaign, Function<PDCampaignValue, T> field, BiConsumer<Long, Long> cache) {
        // Removed campaigns never trigger per-campaign resources here. Their removal is covered by
        // the list invalidation.
        boolean isCampaignRemoved = campaign.getNewValue() == null;

        // With the two-argument isChanged, a missing old snapshot stands for null. A created
        // campaign counts as a change unless the field also yields null, as getCampaignProfileId
        // does for mode 0.
        if (!isCampaignRemoved && isChanged(campaign, field)) {
            long campaignId = getCampaignId(campaign);
            urls.addBroadcastUrl(resourceType.buildUrl(IdConverter.convert(campaignId)));
            urls.getCausedObjectsIds().add(campaignId);

            // A null callback means only the URL and caused id are recorded.
            if (cache != null) {
                cache.accept(orgId, campaignId);
            }
        }
    }

    /**
     * Wraps an array getter so its result compares as a set, ignoring element order. A null array
     * stays null, so it still matches the null used for a missing snapshot.
     */
    private static <T, R> Function<T, Set<R>> toSet(Function<T, R[]> field) {
        return o -> Optional.ofNullable(field.apply(o)).map(Sets::newHashSet).orElse(null);
    }

    private static boolean areConnectorsChanged(UpdatedValue<PDCampaignValue> campaign) {
        // flag bit 19 marks connectors accessible by agents
        Predicate<ConnectorLightValue> isAgentConnector = c -> isSet(c.getFlags(), 19);
        boolean isCampaignRemoved = campaign.getNewValue() == null;
        // Only agent-flagged connectors are compared. A missing snapshot counts as an empty set,
        // so adding or dropping a non-agent connector changes nothing.
        return !isCampaignRemoved && isChanged(campaign, c -> c.getConnectors().stream().filter(isAgentConnector).collect(Collectors.toSet()), Collections.emptySet());
    }

    private void invalidateCampaignConnectors(InvalidatedUrls urls, long orgId, Collection<UpdatedValue<PDCampaignValue>> campaigns) {
        Set<Long> campaignsIds = campaigns.stream()
                .filter(campaign -> areConnectorsChanged(campaign))
                .map(campaign -> getCampaignId(campaign))
                .collect(Collectors.toSet());

        // Returning here skips the cache calls and the broadcast when no campaign's agent
        // connectors changed.
        if (campaignsIds.isEmpty()) {
            return;
        }

        campaignsIds.forEach(id -> objectsCache.onCampaignConnectorsUpdated(orgId, id));

        // The callback reads the user through getUserId, so each personal URL belongs to whichever
        // session context is active when handleBroadcast runs it.
        CommonUtils.handleBroadcast(orgId, UserRole.AGENT, connectionManager, securityService, () -> {
            Collection<CallData> calls = callService.getCalls();
            // Calls without a campaign give null from orNull, and the id set holds no null, so
            // they are filtered out. That makes the get() below safe.
            calls.stream().filter(c -> campaignsIds.contains(c.getCampaignId().orNull())).forEach(c -> {
                urls.addPersonalUrl(getUserId(), CALL_MANUAL_CONNECTORS.buildUrl(IdConverter.convert(getUserId()), c.getCallSessionId()));
                urls.getCausedObjectsIds().add(c.getCampaignId().get());
            });

            // Previews get the same treatment as live calls, keyed by the call session of their
            // call info.
            previewService.getPreviews().stream().filter(p -> campaignsIds.contains(p.getCampaignId())).forEach(p -> {
                urls.addPersonalUrl(getUserId(), ResourceType.PREVIEW_CONNECTORS.buildUrl(IdConverter.convert(getUserId()), p.getCallInfo().getCallSessionId()));
                urls.getCausedObjectsIds().add(p.getCampaignId());
            });
        });
    }

    /**
     * Value object that isChanged compares for dispositions. Both parts are held as sets, so
     * reordering dispositions or attributes is not a change. equals and hashCode cover both
     * fields, because deepEquals falls back to equals here.
     */
    private static final class CampaignDispositions {
        private final Set<CampaignDispositionSetting> dispositions;
        private final Set<PDCampaignDispositionAttributeValue> dispositionAttributes;

        /**
         * isChanged applies the field only to non-null snapshots, so campaign is not null here.
         */
        public CampaignDispositions(PDCampaignValue campaign) {
            this.dispositions = campaign.getPDDispositions().stream().map(d -> convert(d)).collect(Collectors.toSet());
            this.dispositionAttributes = Sets.newHashSet(campaign.getPDCampaignDispositionAttributes());
        }

        /**
         * Keeps only the fields copied into the agent setting, so edits to other disposition
         * fields do not count as changes.
         */
        private static CampaignDispositionSetting convert(PDDispositionFullValue dispositionFullValue) {
            return new CampaignDispositionSetting(dispositionFullValue.getSystemResult(), dispositionFullValue.getFlags(), dispositionFullValue.getDescription(), dispositionFullValue.getTimeout(), dispositionFullValue.getNumberForTransfersAndConferences());
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + (dispositionAttributes == null ? 0 : dispositionAttributes.hashCode());
            result = prime * result + (dispositions == null ? 0 : dispositions.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            CampaignDispositions other = (CampaignDispositions) obj;
            if (dispositionAttributes == null) {
                if (other.dispositionAttributes != null) {
                    return false;
                }
            } else if (!dispositionAttributes.equals(other.dispositionAttributes)) {
                return false;
            }
            if (dispositions == null) {
                if (other.dispositions != null) {
                    return false;
                }
            } else if (!dispositions.equals(other.dispositions)) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "CampaignDispositions [dispositions=" + dispositions + ", dispositionAttributes="
                    + dispositionAttributes + "]";
        }
    }

    /**
     * Prefers the old snapshot and falls back to the new one for created campaigns. At least one
     * of the two must be non-null.
     */
    private static long getCampaignId(UpdatedValue<PDCampaignValue> campaign) {
        return campaign.getOldValue() != null ? campaign.getOldValue().getId() : campaign.getNewValue().getId();
    }

    private static <T> boolean isChanged(UpdatedValue<PDCampaignValue> campaign, Function<PDCampaignValue, T> field) {
        return isChanged(campaign, field, null);
    }

    /**
     * deepEquals compares array-valued fields element by element, so raw array getters can be used
     * as fields. The default stands in for whichever snapshot is missing.
     */
    private static <T> boolean isChanged(UpdatedValue<PDCampaignValue> campaign, Function<PDCampaignValue, T> field, T fieldValueForNullCampaign) {
        T oldValue = campaign.getOldValue() == null ? fieldValueForNullCampaign : field.apply(campaign.getOldValue());
        T newValue = campaign.getNewValue() == null ? fieldValueForNullCampaign : field.apply(campaign.getNewValue());

        return !Objects.deepEquals(oldValue, newValue);
    }

    private static Pair<Set<Long>, Set<Long>> createSkillsPair(UpdatedValue<PDCampaignValue> campaign) {
        return Pair.make(getCampaignSkills(campaign.getOldValue()), getCampaignSkills(campaign.getNewValue()));
    }

    private void invalidateCampaignsConfig(InvalidatedUrls urls, long orgId, Collection<UpdatedValue<PDCampaignValue>> values) {
        // Keeps only campaigns whose skill user groups differ between old and new. A removed
        // campaign with groups {4, 9} gives the pair ({4, 9}, {}) and is kept.
        Collection<Pair<Set<Long>, Set<Long>>> changedSKills = values.stream()
                .map(c -> createSkillsPair(c))
                .filter(pair -> !pair.first.equals(pair.second))
                .collect(Collectors.toList());

        if (changedSKills.isEmpty()) {
            return;
        }

        objectsCache.onExtendedCampaignsUpdated(orgId);
        Set<Long> agentsIdsSet = new HashSet<>();
        // The lookup runs under a borrowed agent session. If no agent session is found, the set
        // stays empty and no agents are targeted.
        executeInSessionContext(orgId, () -> agentsIdsSet.addAll(orgVCCService.getSkillsUsersDisjoint(changedSKills)));
        long[] agentsIds = agentsIdsSet.stream().mapToLong(id -> id).toArray();
        // Only the agents found above are targeted. Each one gets a personal config URL under its
        // own user id.
        CommonUtils.handleVccJmsBroadcastEvent(orgId, UserRole.AGENT, agentsIds, connectionManager, securityService, () -> {
            urls.addPersonalUrl(getUserId(), AGENT_CAMPAIGNS_CONFIG.buildUrl(IdConverter.convert(getUserId())));
        });
    }

    private void executeInSessionContext(long orgId, Runnable operation) {
        // Picks an active session of the organization whose token has an agent connection.
        Session agentSession = securityService.getRandomActiveUserSession(orgId, session -> connectionManager.getUserConnection(session.getTokenId(), UserRole.AGENT) != null);
        // The operation is skipped without any error when no agent is connected.
        if (agentSession == null) {
            return;
        }

        SessionHolder.setSession(agentSession);
        try {
            operation.run();
        } finally {
            // Cleared in finally so the thread does not keep the borrowed session, even if the
            // operation throws.
            SessionHolder.clearContext();
        }
    }

}
