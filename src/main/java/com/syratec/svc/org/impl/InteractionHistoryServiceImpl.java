/*
 * Builds paged interaction history for one contact or for the signed-in agent by merging VCC call
 * sessions with SCC social items. A create call makes a view with a random id, fills its first
 * page and stores it in interactionHistoryViewStore. Iterate calls load that view by id and
 * continue from the per-source cursors and has-more flags it carries. Each page fetches batches
 * from the sources that still have more and drops items with no disposition time. It then filters
 * them, sorts them newest first, trims them to the space left and moves the cursors forward. Agent
 * pages also get personal and missed call counters.
 */
package com.syratec.svc.org.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IDataStore;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.inf.interfaces.CRMCursor;
import com.syratec.inf.interfaces.CRMSessionLookupResult;
import com.syratec.inf.interfaces.CallHistoryItemLookupResult;
import com.syratec.inf.interfaces.PersonalCallCounters;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallSessionReceipt;
import com.syratec.svc.agent.info.InteractionState;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.svc.org.converter.HistoryConverter;
import com.syratec.svc.org.data.InteractionHistoryView;
import com.syratec.svc.org.info.ContactSessionType;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.org.interfaces.IInteractionHistoryService;
import com.syratec.svc.scc.info.SharedHistoryCursor;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SocialItemHistoryQuery;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.rabbitmq.SCCBridgePublisher;
import com.syratec.svc.vcc.agent.data.CallHistoryData;
import com.syratec.svc.vcc.agent.data.InteractionSessionPeriod;
import com.syratec.svc.vcc.converter.CRMCursorConverter;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.syratec.svc.vcc.interfaces.ISessionHistoryVCCService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;

public class InteractionHistoryServiceImpl implements IInteractionHistoryService {
    private static final ILogger LOG = Log4jLogger.build(InteractionHistoryServiceImpl.class);

    /**
     * Campaign id given to items with no profile id in filterItems, so a caller can select items
     * without a campaign by putting this value in the campaign filter.
     */
    public static final String NONE_CAMPAIGN = "0";

    /**
     * Cap on fetch rounds per page in AbstractHistoryProcessor.getHistory; the counter is checked
     * after it is incremented, so at most 101 rounds run before the partial page is returned with
     * a warning.
     */
    public static final int CONTACT_HISTORY_ITERATIONS_LIMIT = 100;

    /**
     * Sorts descending because it compares item2 to item1: a larger last modification time comes
     * first, and ties fall to disposition time, start time, wasResponded, media type and id, all
     * descending. adjustHistory removes items whose disposition time is null before any sort.
     */
    private static final Comparator<SocialItem> SOCIAL_ITEM_COMPARATOR = (item1, item2) -> Comparator.comparing(SocialItem::getLastModificationTime)
            .thenComparing((Function<SocialItem, Long>) SocialItem::getDispositionTime)
            .thenComparing((Function<SocialItem, Long>) SocialItem::getStartTime)
            .thenComparing((Function<SocialItem, Integer>) SocialItem::getWasResponded)
            .thenComparing((Function<SocialItem, Integer>) SocialItem::getMediaType)
            .thenComparing((Function<SocialItem, String>) SocialItem::getId)
            .compare(item2, item1);

    @Resource(name = "contactVCCServiceClientImpl")
    private IContactVCCService contactVCCService;

    @Resource(name = "socialServiceImpl")
    private ISocialService socialSCCService;

    /**
     * Holds InteractionHistoryView objects keyed by view id; each page writes its view back so the
     * next iterate call resumes from the advanced cursors.
     */
    @Resource(name = "interactionHistoryViewStore")
    private IDataStore interactionHistoryViewStore;

    @Resource
    private IFeatureManager featureManager;

    @Resource(name = "sessionHistoryVCCServiceClientImpl")
    private ISessionHistoryVCCService sessionHistoryVCCService;

    @Resource(name = "sccBridgePublisher")
    private SCCBridgePublisher sccBridgePublisher;

    @Resource(name = "serverStatusServiceImpl")
    private IServerStatusService serverStatusService;

    @Override
    public InteractionHistoryViewInfo createContactHistoryView(Long orgId, String contactId,
                                                         InteractionHistoryViewOptions options) {
        LOG.info("createContactHistoryView(orgId='<>', contactId='<>', options='<>')", orgId, contactId, options);
        // Rejects the request with code 1 before any fetching when dial attempts are asked for but
        // the user lacks CAN_SHOW_DIAL_ATTEMPTS.
        if (options.isIncludeDialAttempts() && !canShowDialAttempts()) {
            throw new F9NoCauseException(1L, "Dial attempts are not allowed to be shown to agents");
        }

        return LOG.infoExit("createContactHistoryView returns '<>'", new ContactHistoryProcessor().getFirstRecords(orgId, contactId, options));
    }

    @Override
    public InteractionHistoryViewInfo iterateContactHistoryView(String viewId, String contactId) {
        LOG.info("iterateContactHistoryView(viewId='<>', contactId='<>')", viewId, contactId);
        InteractionHistoryView view = (InteractionHistoryView) interactionHistoryViewStore.get(viewId);
        // A view that is missing, or was created for a different contact id, gives error code 2
        // rather than paging someone else's history.
        if (view == null || !view.getHistoryObjectId().equals(contactId)) {
            throw new F9RuntimeException(2L, "Contact history view not found or expired");
        }
        return LOG.infoExit("iterateContactHistoryView returns '<>'", new ContactHistoryProcessor().getNextRecords(view));
    }

    @Override
    public InteractionHistoryViewInfo createAgentInteractionsHistoryView(InteractionHistoryViewOptions options) {
        LOG.info("createAgentInteractionsHistoryView(options='<>')", options);
        UserPrincipal user = SessionHolder.getSession().getUser();
        // The history object id of an agent view is the session user's id, and the org comes from
        // the same user.
        return LOG.infoExit("createAgentInteractionsHistoryView returns '<>'", setPersonalCallCounters((new AgentInteractionHistoryProcessor()).getFirstRecords(user.getOrgId(), user.getId(), options), options));
    }

    @Override
    public InteractionHistoryViewInfo iterateAgentInteractionsHistoryView(String viewId) {
        LOG.info("iterateAgentInteractionsHistoryView(viewId='<>')", viewId);
        InteractionHistoryView view = (InteractionHistoryView) interactionHistoryViewStore.get(viewId);
        if (view == null) {
            throw new F9RuntimeException(2L, "Agent history view not found or expired");
        }

        // Counters are computed from the options stored with the view, so every page reports them
        // for the same filters as the first page.
        return LOG.infoExit("iterateAgentInteractionsHistoryView returns '<>'",
                setPersonalCallCounters((new AgentInteractionHistoryProcessor()).getNextRecords(view), view.getOptions()));
    }

    /**
     * Asks the VCC session history service for counters using the view's period, limit, media
     * types (converted to call types) and campaign ids, and writes them onto the page. Missed
     * calls are reported as 0 when the user lacks CAN_VIEW_MISSED_CALLS.
     */
    private InteractionHistoryViewInfo setPersonalCallCounters(InteractionHistoryViewInfo viewInfo, InteractionHistoryViewOptions options) {
        LOG.debug("setPersonalCallCounters(viewInfo='<>', options='<>')", viewInfo, options);
        PersonalCallCounters counters = sessionHistoryVCCService.getPersonalCallCounters(Converters.INTERACTION_SESSION_TIME_PERIOD.converToVcc(options.getPeriod()),
                options.getLimit(), HistoryConverter.contactSessionTypesToCallTypes(options.getMediaTypes()),
                new HashSet<>(IdConverter.convertStrings(options.getCampaignIds())));
        viewInfo.setPersonalCalls(counters.getPersonalCalls());
        viewInfo.setMissedCalls(canViewMissedCalls() ? counters.getMissedCalls() : 0L);
        return LOG.debugExit("setPersonalCallCounters returns '<>'", viewInfo);
    }

    /**
     * Treats the view as having VCC history only when its history object id converts to a numeric
     * id; a conversion failure (F9RuntimeException) returns false, and the processor then clears
     * vccHasMore.
     */
    private static boolean isVccInteraction(InteractionHistoryView view) {
        LOG.debug("isVccInteraction(view='<>')", view);
        try {
            IdConverter.convert(view.getHistoryObjectId(), "contactId");
        } catch (F9RuntimeException ex) {
            return LOG.debugExit("isVccInteraction returns '<>'", false);
        }
        return LOG.debugExit("isVccInteraction returns '<>'", true);
    }

    /**
     * Merges one round of SCC and VCC batches into at most actualLimit items. Trimmed items turn
     * their source's has-more flag back on, and the cursor for each source is then placed at the
     * oldest shown item from that source.
     */
    private Collection<SocialItem> getHistory(InteractionHistoryView view, List<SocialItem> sccHistory, List<SocialItem> vccHistory, int actualLimit) {
        LOG.debug("getHistory(view='<>', sccHistory='<>', vccHistory='<>', actualLimit='<>')", view, sccHistory, vccHistory, actualLimit);
        List<SocialItem> selectedItems = new LinkedList<>();
        filterItems(sccHistory, selectedItems, view.getOptions());
        filterItems(vccHistory, selectedItems, view.getOptions());

        // The list now mixes both sources, so the descending order decides which items survive the
        // trim below.
        Collections.sort(selectedItems, SOCIAL_ITEM_COMPARATOR);

        boolean sccItemsTrimmed = false;
        boolean vccItemsTrimmed = false;
        // Example: actualLimit 10 and 6 SCC plus 8 VCC items pass the filter, giving 14; positions
        // 10 to 13 are cut, and any source they came from is marked as having more so the next
        // round can fetch them again.
        if (selectedItems.size() > actualLimit) {
            List<SocialItem> excessItems = selectedItems.subList(actualLimit, selectedItems.size());
            for (SocialItem item : excessItems) {
                // Stops scanning the excess once both flags are already true, since nothing more
                // can change.
                if (!view.isSccHasMore() || !view.isVccHasMore()) {
                    if (!view.isSccHasMore() && sccHistory.lastIndexOf(item) > -1) {
                        view.setSccHasMore(true);
                    }
                    if (!view.isVccHasMore() && vccHistory.lastIndexOf(item) > -1) {
                        view.setVccHasMore(true);
                    }
                } else {
                    break;
                }
            }
            // These flags block the fallback cursors further down, so a cursor never jumps past
            // items that were fetched but cut from this page.
            sccItemsTrimmed = !Collections.disjoint(excessItems, sccHistory);
            vccItemsTrimmed = !Collections.disjoint(excessItems, vccHistory);
            // Clearing the subList view removes the excess from selectedItems itself.
            excessItems.clear();
        }

        // The last VCC item of the selected result becomes the VCC cursor
        boolean lastVCCItemFound = vccHistory.isEmpty();
        // Walks backwards from the oldest selected item. When the VCC batch is empty,
        // lastVCCItemFound starts true and the VCC cursor is left alone.
        for (ListIterator<SocialItem> itemsIterator = selectedItems.listIterator(selectedItems.size()); itemsIterator.hasPrevious();) {
            SocialItem item = itemsIterator.previous();
            if (!lastVCCItemFound && vccHistory.contains(item)) {
                view.setVccLastSessionId(item.getId());
                view.setVccLastDate(item.getCreateTime());
                lastVCCItemFound = true;
                break;
            }
        }

        // The SCC cursor is rebuilt only when SCC returned items; in that case getSCCHistory has
        // already created view.getSccCursor(), so reading its window here is safe.
        if (!sccHistory.isEmpty()) {
            SharedHistoryCursor sharedCursor = new SharedHistoryCursor();
            sharedCursor.setFromSeconds(view.getSccCursor().getFromSeconds());
            sharedCursor.setToSeconds(view.getSccCursor().getToSeconds());
            boolean lastSCCItemsFound = false;
            for (ListIterator<SocialItem> itemsIterator = selectedItems.listIterator(selectedItems.size()); itemsIterator.hasPrevious();) {
                SocialItem item = itemsIterator.previous();
                if (sccHistory.contains(item)) {
                    // fillInternalCursors reports whether the item could set the cursor fields;
                    // the first SCC item from the oldest end that succeeds ends the search.
                    if (sharedCursor.fillInternalCursors(item, view.getOptions().getPeriod())) {
                        lastSCCItemsFound = true;
                        break;
                    }
                }
            }
            // If no shown SCC item could fill the cursor and none was trimmed, it falls back to
            // the oldest item in the fetched SCC batch; otherwise trimmed items are fetched again.
            if (!lastSCCItemsFound && !sccItemsTrimmed) {
                for (ListIterator<SocialItem> itemsIterator = sccHistory.listIterator(sccHistory.size()); itemsIterator.hasPrevious();) {
                    SocialItem item = itemsIterator.previous();
                    if (sharedCursor.fillInternalCursors(item, view.getOptions().getPeriod())) {
                        break;
                    }
                }
            }

            // The rebuilt cursor goes back into the view through mergeSccCursor, and getSCCHistory
            // reads the view's cursor fields for its next query.
            view.mergeSccCursor(sharedCursor);
        }

        if (!lastVCCItemFound && !vccItemsTrimmed) { // No selected VCC item, so the cursor continues after the last fetched one
            // Reaching this point means the VCC batch is non-empty, because lastVCCItemFound
            // starts true for an empty batch, so previous() returns its last fetched item.
            SocialItem lastItem = vccHistory.listIterator(vccHistory.size()).previous();
            view.setVccLastSessionId(lastItem != null ? lastItem.getId() : null);
            view.setVccLastDate(lastItem != null ? lastItem.getCreateTime() : System.currentTimeMillis());
        }

        return LOG.debugExit("getHistory returns '<>'", selectedItems);
    }

    /**
     * Appends to target each item that passes every active filter. Missed and missed-returned
     * calls are dropped when missed calls may not be viewed. An empty media type or campaign list
     * disables that filter, and the last modification time must lie inside the period window.
     */
    private void filterItems(List<SocialItem> items, List<SocialItem> target, InteractionHistoryViewOptions options) {
        LOG.debug("filterItems(items='<>', target='<>', options='<>')", items, target, options);
        boolean filterMissedCalls = !canViewMissedCalls();
        boolean checkCampaignId = !CollectionUtils.isEmpty(options.getCampaignIds());
        boolean checkMediaType = !CollectionUtils.isEmpty(options.getMediaTypes());

        com.syratec.svc.agent.info.InteractionSessionPeriod period = options.getPeriod();
        long fromSeconds = HistoryConverter.convertFromSeconds(period);
        long toSeconds = HistoryConverter.convertToSeconds(period);

        for (SocialItem item : items) {
            if ((filterMissedCalls && (item.getReceptionStatus() == CallSessionReceipt.MISSED || item.getReceptionStatus() == CallSessionReceipt.MISSED_RETURNED))
                    || (checkMediaType && !options.getMediaTypes().contains(item.getMediaType()))) {
                continue;
            }

            // Items without a profile id are compared as NONE_CAMPAIGN; others use the string form
            // of their profile id.
            String campaignId = item.getProfileId() == null ? InteractionHistoryServiceImpl.NONE_CAMPAIGN : IdConverter.convert(item.getProfileId());

            if (checkCampaignId && !options.getCampaignIds().contains(campaignId)) {
                continue;
            }

            long modificationTime = item.getLastModificationTime();
            // Both window bounds are inclusive.
            if (modificationTime >= fromSeconds && modificationTime <= toSeconds) {
                target.add(item);
            }
        }
    }

    /**
     * Reads the current session user's permissions on every call; nothing is cached between
     * checks.
     */
    private static Set<PermissionEnum> getPermissions() {
        LOG.debug("getPermissions()");
        return LOG.debugExit("getPermissions returns '<>'", SessionHolder.getSession().getUser().getPermissions());
    }

    private static boolean canViewMissedCalls() {
        LOG.debug("canViewMissedCalls()");
        return LOG.debugExit("canViewMissedCalls returns '<>'", getPermissions().contains(PermissionEnum.CAN_VIEW_MISSED_CALLS));
    }

    private static boolean canShowDialAttempts() {
        LOG.debug("canShowDialAttempts()");
        return LOG.debugExit("canShowDialAttempts returns '<>'", getPermissions().contains(PermissionEnum.CAN_SHOW_DIAL_ATTEMPTS));
    }

    /**
     * Supplies the signed-in agent's own history: VCC sessions come from the session history
     * service, and SCC items are queried by user id with no author filter.
     */
    private class AgentInteractionHistoryProcessor extends AbstractHistoryProcessor {
        @Override
        protected List<SocialItem> getVCCHistory(InteractionHistoryView view) {
            LOG.debug("getVCCHistory(view='<>')", view);
            CRMCursor cursor = null;
            // A null last session id becomes 0. A last date of 0 marks the first fetch, which
            // sends a null cursor; later fetches build the cursor from the id and date that
            // getHistory stored on the view.
            long lastSessionId = view.getVccLastSessionId() != null ? IdConverter.convert(view.getVccLastSessionId()) : 0L;
            cursor = (view.getVccLastDate() != 0L) ? new CallHistoryItemLookupResult.CallHistoryLookupCursor(lastSessionId, view.getVccLastDate()) : null;
            String serializeCursor = CRMCursorConverter.serializeCursor(cursor);

            Set<ContactSessionType> callTypes = HistoryConverter.contactSessionTypesToCallTypes(view.getOptions().getMediaTypes());
            try {
                InteractionSessionPeriod period = Converters.INTERACTION_SESSION_TIME_PERIOD.converToVcc(view.getOptions().getPeriod());
                CallHistoryData result = sessionHistoryVCCService.getSessions(period,
                        serializeCursor, view.getOptions().getLimit(), callTypes,
                        new HashSet<>(IdConverter.convertStrings(view.getOptions().getCampaignIds())),
                        view.getOptions().isOnlyMissed());
                // The service's own has-more flag is kept. Any failure is logged and ends VCC
                // paging for this view, so the page continues with SCC items only.
                view.setVccHasMore(result.isHasMore());
                return LOG.debugExit("getVCCHistory returns '<>'", new ArrayList<>(HistoryConverter.convert(result, view.getOrgId(), view.getHistoryObjectId())));
            } catch (Exception ex) {
                LOG.catching(ex);
                view.setVccHasMore(false);
                return LOG.debugExit("getVCCHistory returns '<>'", new ArrayList<SocialItem>());
            }
        }

        @Override
        protected List<SocialItem> getSCCHistory(InteractionHistoryView view) {
            // SCC is queried only for an SCC user whose tenant's SCC MySQL is reported connected;
            // otherwise the empty list is returned and the size check below clears sccHasMore for
            // any positive limit.
            UserPrincipal user = SessionHolder.getSession().getUser();

            com.syratec.svc.agent.info.InteractionSessionPeriod period = view.getOptions().getPeriod();

            long fromSeconds = HistoryConverter.convertFromSeconds(period);
            long toSeconds = HistoryConverter.convertToSeconds(period);

            int limit = view.getOptions().getLimit();

            List<SocialItem> history = Collections.emptyList();

            if (user.isScc() && serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
                try {
                    // The cursor is created once per view with the full period window; later pages
                    // reuse the stored cursor after getHistory has moved it.
                    if (view.getSccCursor() == null) {
                        SharedHistoryCursor sccCursor = new SharedHistoryCursor();
                        sccCursor.setFromSeconds(fromSeconds);
                        sccCursor.setToSeconds(toSeconds);
                        view.setSccCursor(sccCursor);
                    }

                    SocialItemHistoryQuery query = new SocialItemHistoryQuery();
                    // The author id is left null and the final argument to getHistory is true
                    // here, whereas the contact processor passes the contact id and false.
                    query.setAuthorId(null);
                    query.setUserId(user.getSccUserId());
                    query.setPeriod(period);
                    query.setCursorFirst(view.getSccCursor().getCursorFirst());
                    query.setCursorSecond(view.getSccCursor().getCursorSecond());
                    query.setCursorThird(view.getSccCursor().getCursorThird());
                    query.setMediaTypes(view.getOptions().getMediaTypes());
                    query.setFromSeconds(view.getSccCursor().getFromSeconds());
                    query.setToSeconds(view.getSccCursor().getToSeconds());
                    query.setSize(limit);
                    query.setInteractionState(view.getOptions().getInteractionState());

                    history = new ArrayList<>(socialSCCService.getHistory(user.getSccTenantId(), isFilterInteractionByAgentSkillEnabled(user.getDomainId()), query, true));
                } catch (Exception e) {
                    LOG.error("error with getting history {}", e.getMessage(), e);
                    sccBridgePublisher.sendChannelStatus();
                }
            }

            // A full batch may mean more items remain: with limit 20, 20 items set the flag true
            // and 19 set it false.
            view.setSccHasMore(history.size() >= limit);

            return history;
        }
    }

    /**
     * Holds the paging loop shared by both history kinds, while subclasses supply the per-source
     * fetches. Instances are made per request and keep no state; everything that must persist
     * between pages lives in the view.
     */
    private abstract class AbstractHistoryProcessor {

        /**
         * Reads a per-domain feature flag that defaults to false and passes it to the SCC history
         * query.
         */
        public boolean isFilterInteractionByAgentSkillEnabled(String domainId) {
            Map<String, String> attributes = new HashMap<>();

            attributes.put("domainId", domainId);

            return featureManager.isEnabled("freedom.contact-history-interaction-filter-by-skill.temp", attributes, false);
        }


        public InteractionHistoryViewInfo getFirstRecords(Long orgId, String historyObjectId,
                                                          InteractionHistoryViewOptions options) {
            // Fills defaults on the caller's options object, which is then stored with the view:
            // period CURRENT_SESSION, and interaction state CLOSED for the current session or ALL
            // for any other period.
            options.setPeriod(options.getPeriod() != null ? options.getPeriod() : com.syratec.svc.agent.info.InteractionSessionPeriod.CURRENT_SESSION);

            if (options.getInteractionState() == null) {
                options.setInteractionState(options.getPeriod() == com.syratec.svc.agent.info.InteractionSessionPeriod.CURRENT_SESSION ? InteractionState.CLOSED : InteractionState.ALL);
            }

            InteractionHistoryView view = new InteractionHistoryView();
            view.setId(UUID.randomUUID().toString());
            view.setOptions(options);
            view.setOrgId(orgId);
            view.setHistoryObjectId(historyObjectId);
            // Both sources start as having more; getHistory clears them for a non-numeric history
            // object id or a non-SCC user.
            view.setVccHasMore(true);
            view.setSccHasMore(true);

            InteractionHistoryViewInfo viewInfo = new InteractionHistoryViewInfo();
            viewInfo.setId(view.getId());
            viewInfo.setRecords(getHistory(view));
            // The page reports more while either source might still return items.
            viewInfo.setHasMore(view.isSccHasMore() || view.isVccHasMore());

            // The view is stored only after the first page has been fetched, so it holds the
            // cursors advanced by that page.
            interactionHistoryViewStore.put(view.getId(), view);

            return viewInfo;
        }

        public InteractionHistoryViewInfo getNextRecords(InteractionHistoryView view) {
            InteractionHistoryViewInfo viewInfo = new InteractionHistoryViewInfo();
            viewInfo.setId(view.getId());
            viewInfo.setRecords(getHistory(view));
            viewInfo.setHasMore(view.isSccHasMore() || view.isVccHasMore());

            // Written back after every page; iterate calls depend on it to resume where this page
            // ended.
            interactionHistoryViewStore.put(view.getId(), view);

            return viewInfo;
        }

        /**
         * Fetches rounds until limit items are collected, both sources are exhausted or the
         * iteration cap is hit, passing only the remaining space to each merge.
         */
        private List<SocialItem> getHistory(InteractionHistoryView view) {
            List<SocialItem> selectedItems = new LinkedList<>();
            UserPrincipal user = SessionHolder.getSession().getUser();

            if (!InteractionHistoryServiceImpl.isVccInteraction(view)) {
                view.setVccHasMore(false);
            }

            if (!user.isScc()) {
                view.setSccHasMore(false);
            }

            com.syratec.svc.agent.info.InteractionSessionPeriod period = view.getOptions().getPeriod();

            // This window uses the two-argument converters and only feeds notHasMore for VCC;
            // filterItems computes its own window with the one-argument versions.
            long fromSeconds = HistoryConverter.convertFromSeconds(period, true);
            long toSeconds = HistoryConverter.convertToSeconds(period, true);

            int limit = view.getOptions().getLimit();

            int leftLimit = limit;

            int iteration = 0;

            // Each round asks every live source for up to limit items, even when less space is
            // left; the merge trims the surplus and marks the source as having more.
            while (selectedItems.size() < limit && (view.isVccHasMore() || view.isSccHasMore())) {
                List<SocialItem> sccHistory = Collections.emptyList();

                if (user.isScc() && view.isSccHasMore()) {
                    sccHistory = adjustHistory(getSCCHistory(view));
                }

                List<SocialItem> vccHistory = Collections.emptyList();

                if (view.isVccHasMore()) {
                    vccHistory = adjustHistory(getVCCHistory(view));
                    // VCC paging ends when the batch is empty or its last item lies outside the
                    // window.
                    if (notHasMore(vccHistory, fromSeconds, toSeconds)) {
                        view.setVccHasMore(false);
                    }
                }

                // Example: limit 25 and the first round yields 18 items, so leftLimit becomes 7
                // and the next round merges at most 7 more.
                selectedItems.addAll(InteractionHistoryServiceImpl.this.getHistory(view, sccHistory, vccHistory, leftLimit));

                leftLimit = limit - selectedItems.size();

                if (leftLimit <= 0) {
                    break;
                }

                iteration++;

                if (iteration > CONTACT_HISTORY_ITERATIONS_LIMIT) {
                    LOG.warn("getHistory loop reached max iterations count");
                    break;
                }
            }

            return selectedItems;
        }

        /**
         * Tests the last item of a batch: its create time is divided by 1000 (90000 gives 90), or
         * its disposition time is used when there is no create time, and the result is compared to
         * the inclusive window.
         */
        private boolean notHasMore(List<SocialItem> history, long fromSeconds, long toSeconds) {
            if (history.isEmpty()) {
                return true;
            }

            SocialItem socialItem = history.get(history.size() - 1);

            long checkTime = (socialItem.getCreateTime() != null) ? (socialItem.getCreateTime() / 1000L) : socialItem.getDispositionTime();

            return checkTime < fromSeconds || checkTime > toSeconds;
        }

        /**
         * Removes, in place, items whose disposition time is null and logs each one, because the
         * comparator and notHasMore read that time.
         */
        private List<SocialItem> adjustHistory(List<SocialItem> history) {
            history.removeIf(socialItem -> {
                if (socialItem.getDispositionTime() == null) {
                    LOG.warn("Social item's disposition time is NULL: {}", socialItem);
                    return true;
                }
                return false;
            });
            return history;
        }

        protected abstract List<SocialItem> getVCCHistory(InteractionHistoryView view);

        protected abstract List<SocialItem> getSCCHistory(InteractionHistoryView view);
    }

    /**
     * Supplies one contact's history: VCC sessions come from the contact service, and SCC items
     * are queried with the contact id as author.
     */
    private class ContactHistoryProcessor extends AbstractHistoryProcessor {
        @Override
        protected List<SocialItem> getVCCHistory(InteractionHistoryView view) {
            // Unlike the agent cursor, this cursor carries only the last date; 0 means the first
            // fetch and sends no cursor.
            CRMSessionLookupResult.CRMSessionLookupCursor cursor = (view.getVccLastDate() != 0L) ? new CRMSessionLookupResult.CRMSessionLookupCursor(view.getVccLastDate()) : null;
            String historyObjectId = view.getHistoryObjectId();

            // A non-numeric contact id has no VCC sessions, so VCC paging ends at once.
            if (!NumberUtils.isNumber(historyObjectId)) {
                view.setVccHasMore(false);
                return Collections.emptyList();
            }

            try {
                long contactId = IdConverter.convert(historyObjectId);
                contactVCCService.getContact(contactId);

                CRMSessionLookupResult result = contactVCCService.getContactSessions(contactId, view.getOptions().getLimit(),
                        view.getOptions().isIncludeDialAttempts(), cursor, null);

                List<SocialItem> history = new ArrayList<SocialItem>(HistoryConverter.convert(result.getSessions(), view.getOrgId(), view.getHistoryObjectId()));
                // More is reported only when the batch is non-empty and the service says more
                // exist, so an empty batch always ends VCC paging.
                view.setVccHasMore(!history.isEmpty() && result.hasMore());
                return history;
            } catch (Exception ex) {
                // Any failure in the lookup or conversion is logged and ends VCC paging, leaving
                // the page to SCC items.
                LOG.catching(ex);
                view.setVccHasMore(false);
                return Collections.emptyList();
            }
        }

        @Override
        protected List<SocialItem> getSCCHistory(InteractionHistoryView view) {
            UserPrincipal user = SessionHolder.getSession().getUser();

            com.syratec.svc.agent.info.InteractionSessionPeriod period = view.getOptions().getPeriod();

            long fromSeconds = HistoryConverter.convertFromSeconds(period);
            long toSeconds = HistoryConverter.convertToSeconds(period);

            int limit = view.getOptions().getLimit();

            List<SocialItem> history = Collections.emptyList();

            if (user.isScc() && serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
                try {
                    if (view.getSccCursor() == null) {
                        SharedHistoryCursor sccCursor = new SharedHistoryCursor();
                        sccCursor.setFromSeconds(fromSeconds);
                        sccCursor.setToSeconds(toSeconds);
                        view.setSccCursor(sccCursor);
                    }

                    SocialItemHistoryQuery query = new SocialItemHistoryQuery();
                    // Restricts SCC items to those authored by the contact.
                    query.setAuthorId(view.getHistoryObjectId());
                    query.setUserId(user.getSccUserId());
                    query.setPeriod(period);
                    query.setCursorFirst(view.getSccCursor().getCursorFirst());
                    query.setCursorSecond(view.getSccCursor().getCursorSecond());
                    query.setCursorThird(view.getSccCursor().getCursorThird());
                    query.setMediaTypes(view.getOptions().getMediaTypes());
                    query.setFromSeconds(view.getSccCursor().getFromSeconds());
                    query.setToSeconds(view.getSccCursor().getToSeconds());
                    query.setSize(limit);
                    query.setInteractionState(view.getOptions().getInteractionState());

                    history = new ArrayList<>(socialSCCService.getHistory(user.getSccTenantId(), isFilterInteractionByAgentSkillEnabled(user.getDomainId()), query, false));
                } catch (Exception e) {
                    LOG.error("error with getting history {}", e.getMessage(), e);
                    sccBridgePublisher.sendChannelStatus();
                }
            }

            // A batch shorter than limit ends SCC paging for this contact view.
            view.setSccHasMore(history.size() >= limit);

            return history;
        }
    }
}
