/*
 * Rewrites campaign lists sent over a web socket for users flagged as both VCC and SCC, replacing
 * each campaign with a version merged with its SCC profile. A map stored in the shared context
 * under CAMPAINGS_CACHE holds every campaign already processed, keyed by campaign id. Profiles are
 * fetched in one batch call, and only for ids not seen before. The result lists the cached entries
 * in payload order, and users lacking either flag get the payload back untouched.
 */
package com.syratec.svc.agent.websocket;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IWebSocketMessageInterceptor;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.org.converter.CampaignConverter;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.scc.info.Profile;
import com.syratec.svc.scc.interfaces.IProfileService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

public class CampaignWebSocketInterceptor implements IWebSocketMessageInterceptor<Collection<CampaignInfo>> {

    private static final ILogger LOG = Log4jLogger.build(CampaignWebSocketInterceptor.class);
    public static final String CAMPAINGS_CACHE = "campaignsCache";
    @Resource(name = "profileSCCService")
    private IProfileService profileSCCService;
    @Resource(name = "serverStatusServiceImpl")
    private IServerStatusService serverStatusService;

    /**
     * For users that are both VCC and SCC, keeps a cache of campaigns in the context, merging each campaign not yet
     * cached with its SCC profile, and returns the cached campaigns for the payload.
     * Other users get the payload unchanged.
     *
     * @param payload - campaigns received in the payload
     * @param context - context holding the campaigns cache
     * @return cached campaigns for the payload
     */
    @Override
    public Collection<CampaignInfo> intercept(Collection<CampaignInfo> payload, Map<String, Object> context) {
        LOG.debug("intercept(payload='<>', context='<>')", payload, context);

        UserPrincipal user = SessionHolder.getSession().getUser();
        // Both flags must be set; a user with only one of them skips the cache entirely and
        // receives the original collection object.
        if (!(user.isVcc() && user.isScc())) {
            return LOG.debugExit("intercept returns '<>'", payload);
        }

        // The cache lives in the caller's context map, so it lasts as long as that map is reused;
        // the value under this key must be a map keyed by campaign id, since the cast is
        // unchecked.
        Map<String, CampaignInfo> cache =
                (Map<String, CampaignInfo>) context.computeIfAbsent(CAMPAINGS_CACHE, key -> new HashMap<>());

        Set<CampaignInfo> campaignsNotCached = payload.stream()
                .filter(campaing -> !cache.containsKey(campaing.getId())).collect(Collectors.toSet());
        if (!campaignsNotCached.isEmpty()) {
            Map<Long, Profile> profilesMap = new HashMap<>();
            if (user.isScc()) {
                try {
                    // One batch call covers all uncached campaigns; ids go through IdConverter
                    // because the returned map is keyed by Long, and the lookup below converts the
                    // same way.
                    profilesMap = profileSCCService.getProfilesByVccIds(
                            user.getSccTenantId(),
                            campaignsNotCached.stream()
                                    .map(campaing -> IdConverter.convert(campaing.getId()))
                                    .collect(Collectors.toSet()));
                } catch (Exception e) {
                    // A failed lookup is only logged: profilesMap stays empty, these campaigns are
                    // cached unmerged and, being cached, are not looked up again on later calls.
                    LOG.catching(e);
                }
            }

            for (CampaignInfo campaign : campaignsNotCached) {
                CampaignInfo campaingToCache = campaign;
                Profile sccProfile = profilesMap.get(IdConverter.convert(campaign.getId()));
                if (sccProfile != null) {
                    // The merge goes into a new CampaignInfo built from the payload item, so
                    // mergeSCC never receives the incoming object itself.
                    campaingToCache = new CampaignInfo(campaign);
                    CampaignConverter.mergeSCC(campaingToCache, sccProfile);
                }
                cache.put(campaingToCache.getId(), campaingToCache);
            }
        }

        // Every payload id is in the cache by now, so each maps to a cached entry; for payload ids
        // "a" and "b" where "a" was cached by an earlier call, the result is the old entry for "a"
        // and the new one for "b", in that order.
        return LOG.debugExit("intercept returns '<>'", payload.stream()
                .map(CampaignInfo::getId)
                .map(cache::get)
                .collect(Collectors.toList()));
    }

    @Override
    public long getEventId() {
        LOG.debug("getEventId()");
        return LOG.debugExit("getEventId returns '<>'", 59l);
    }
}
