/*
 * Pages through interaction history for a contact or for the current agent, merging call-session
 * items from VCC and social items from SCC into one list sorted newest-first by disposition time.
 * A create call builds an InteractionHistoryView with a random id, fills the first page and saves
 * the view in interactionHistoryViewStore. An iterate call loads the view by id and continues from
 * the cursors it holds: the SCC offset, the VCC last session id and date, and one has-more flag
 * per source. AbstractHistoryProcessor runs the fetch loop, its two subclasses supply the
 * per-source fetches, and the outer getHistory merges each batch and advances the cursors. Agent
 * views also carry personal and missed call counters.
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
import com.syratec.svc.converter.Converters;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.svc.org.converter.HistoryConverter;
import com.syratec.svc.org.data.InteractionHistoryView;
import com.syratec.svc.org.info.ContactSessionType;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.org.interfaces.IInteractionHistoryService;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.rabbitmq.ISCCBridge;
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

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Every public method reads the current user through SessionHolder, so calls must run inside a
 * session.
 */
public class InteractionHistoryServiceImpl implements IInteractionHistoryService {

	private static final ILogger LOG = Log4jLogger.build(InteractionHistoryServiceImpl.class);

    @Resource(name = "contactVCCServiceClientImpl")
    private IContactVCCService contactVCCService;
    @Resource(name = "socialServiceImpl")
	private ISocialService socialSCCService;
    /**
     * Holds views keyed by view id between a create call and the iterate calls that follow it; a
     * view that is missing here makes an iterate call fail with error code 2.
     */
    @Resource(name = "interactionHistoryViewStore")
    private IDataStore interactionHistoryViewStore;

    @Resource
    private IFeatureManager featureManager;

    @Resource(name = "sessionHistoryVCCServiceClientImpl")
    private ISessionHistoryVCCService sessionHistoryVCCService;

    @Resource(name = "sccBridge")
    private ISCCBridge sccBridge;

    @Resource(name = "serverStatusServiceImpl")
    private IServerStatusService serverStatusService;


	public static final int CONTACT_HISTORY_WINDOW_LIMIT = 50;
	/**
	 * Campaign id given to items that have no profile id, so a campaign filter that lists this
	 * value also keeps those items.
	 */
	public static final String NONE_CAMPAIGN = "0";
	/**
	 * Caps the fetch rounds for one page: the counter is checked after it is incremented, so a
	 * page stops after at most 101 rounds even if it is not full.
	 */
	public static final int CONTACT_HISTORY_ITERATIONS_LIMIT = 100;

	/**
	 * The permission check runs before any view is built or fetched, and it fails with code 1 only
	 * when dial attempts are requested.
	 */
	@Override
	public InteractionHistoryViewInfo createContactHistoryView(Long orgId, String contactId, InteractionHistoryViewOptions options) {
		LOG.info("createContactHistoryView(orgId='<>', contactId='<>', options='<>')", orgId, contactId, options);
		if (options.isIncludeDialAttempts() && !canShowDialAttempts()) {
			throw new F9NoCauseException(1L, "Dial attempts are not allowed to be shown to agents");
		}
		InteractionHistoryViewInfo result = new ContactHistoryProcessor().getFirstRecords(orgId, contactId, options);
		return LOG.infoExit("createContactHistoryView returns '<>'", result);
	}

	/**
	 * A view is reused only for the contact it was created for; an unknown id or a different
	 * contact id gives code 2.
	 */
	@Override
	public InteractionHistoryViewInfo iterateContactHistoryView(String viewId, String contactId) {
		LOG.info("iterateContactHistoryView(viewId='<>', contactId='<>')", viewId, contactId);
		InteractionHistoryView view = (InteractionHistoryView) interactionHistoryViewStore.get(viewId);

		if (view == null || !view.getHistoryObjectId().equals(contactId)) {
			throw new F9RuntimeException(2L, "Contact history view not found or expired");
		}
		InteractionHistoryViewInfo result = new ContactHistoryProcessor().getNextRecords(view);
		return LOG.infoExit("iterateContactHistoryView returns '<>'", result);
	}

	/**
	 * The agent's own user id serves as the history object id, and the org comes from the same
	 * session user.
	 */
	@Override
	public InteractionHistoryViewInfo createAgentInteractionsHistoryView(InteractionHistoryViewOptions options) {
		LOG.info("createAgentInteractionsHistoryView(options='<>')", options);
		UserPrincipal user = SessionHolder.getSession().getUser();

		InteractionHistoryViewInfo viewInfo = new AgentInteractionHistoryProcessor().getFirstRecords(user.getOrgId(),
				user.getId(), options);
		viewInfo = setPersonalCallCounters(viewInfo, options);
		return LOG.infoExit("createAgentInteractionsHistoryView returns '<>'", viewInfo);
	}

	/**
	 * The counters are recomputed with the options stored in the view, so every page reports them
	 * for the same filter.
	 */
	@Override
	public InteractionHistoryViewInfo iterateAgentInteractionsHistoryView(String viewId) {
		LOG.info("iterateAgentInteractionsHistoryView(viewId='<>')", viewId);
		InteractionHistoryView view = (InteractionHistoryView) interactionHistoryViewStore.get(viewId);
		InteractionHistoryViewInfo viewInfo;

		if (view == null) {
			throw new F9RuntimeException(2L, "Agent history view not found or expired");
		} else {
			viewInfo = new AgentInteractionHistoryProcessor().getNextRecords(view);
			viewInfo = setPersonalCallCounters(viewInfo, view.getOptions());
		}

		return LOG.infoExit("iterateAgentInteractionsHistoryView returns '<>'", viewInfo);
	}

	/**
	 * Queries VCC with the view's period, limit, media types mapped to call types and campaign
	 * ids. Missed calls are reported as 0 without CAN_VIEW_MISSED_CALLS, matching filterItems,
	 * which hides missed items from such users.
	 */
	private InteractionHistoryViewInfo setPersonalCallCounters(InteractionHistoryViewInfo viewInfo,
			InteractionHistoryViewOptions options) {
		LOG.debug("setPersonalCallCounters(viewInfo='<>', options='<>')", viewInfo, options);
		PersonalCallCounters counters = sessionHistoryVCCService.getPersonalCallCounters(
				Converters.INTERACTION_SESSION_TIME_PERIOD.converToVcc(options.getPeriod()), options.getLimit(),
				HistoryConverter.contactSessionTypesToCallTypes(options.getMediaTypes()),
				new HashSet<>(IdConverter.convertStrings(options.getCampaignIds())));
		viewInfo.setPersonalCalls(counters.getPersonalCalls());
		viewInfo.setMissedCalls(canViewMissedCalls() ? counters.getMissedCalls() : 0);
		return LOG.debugExit("setPersonalCallCounters returns '<>'", viewInfo);
	}

	/**
	 * Returns true when IdConverter.convert accepts the history object id and false when it throws
	 * F9RuntimeException; getHistory turns VCC off for ids that fail.
	 */
	private static boolean isVccInteraction(InteractionHistoryView view) {
		LOG.debug("isVccInteraction(view='<>')", view);
		try {
			IdConverter.convert(
					view.getHistoryObjectId(), "contactId");
		} catch (F9RuntimeException e) {
			return LOG.debugExit("isVccInteraction returns '<>'", false);
		}
		return LOG.debugExit("isVccInteraction returns '<>'", true);
	}

	/**
	 * Merges one batch from each source, keeps the newest actualLimit items and moves each
	 * source's cursor to its oldest kept item. Example: limit 3, SCC [s1 at 100, s2 at 80], VCC
	 * [v1 at 90, v2 at 70]. Sorted, this gives s1, v1, s2, v2, and v2 is cut. VCC is then marked
	 * as having more. Walking back, s2 sits at SCC index 1, so the offset grows by 2, and the VCC
	 * cursor moves to v1, so v2 is fetched again next round.
	 */
	private Collection<SocialItem> getHistory(InteractionHistoryView view, List<SocialItem> sccHistory,
		List<SocialItem> vccHistory, int actualLimit) {
		LOG.debug("getHistory(view='<>', sccHistory='<>', vccHistory='<>', actualLimit='<>')",
				view, sccHistory, vccHistory, actualLimit);
		List<SocialItem> selectedItems = new LinkedList<>();
		filterItems(sccHistory, selectedItems, view.getOptions());
		filterItems(vccHistory, selectedItems, view.getOptions());

		Collections.sort(selectedItems, SOCIAL_ITEM_COMPARATOR);

		// These record whether any cut item came from each source; the fallbacks below must not
		// skip past cut items.
		boolean sccItemsTrimmed = false;
		boolean vccItemsTrimmed = false;
		if (selectedItems.size() > actualLimit) {
			// A subList view, so clearing it removes the cut items from selectedItems itself.
			List<SocialItem> excessItems = selectedItems.subList(actualLimit, selectedItems.size());
			// A cut item will be fetched again, so its source must stay open; the loop stops early
			// once both flags are already set.
			for (SocialItem item : excessItems) {
				if (view.isSccHasMore() && view.isVccHasMore()) {
					break;
				}
				if (!view.isSccHasMore() && sccHistory.lastIndexOf(item) > -1) {
					view.setSccHasMore(true);
				}
				if (!view.isVccHasMore() && vccHistory.lastIndexOf(item) > -1) {
					view.setVccHasMore(true);
				}
			}
			sccItemsTrimmed = !Collections.disjoint(excessItems, sccHistory);
			vccItemsTrimmed = !Collections.disjoint(excessItems, vccHistory);
			excessItems.clear();
		}

		// An empty batch needs no cursor move, so that source counts as already handled.
		boolean lastSCCItemFound = sccHistory.isEmpty();
		boolean lastVCCItemFound = vccHistory.isEmpty();

		// Walks from the oldest kept item backwards, so the first match found for each source is
		// the oldest item kept from it.
		ListIterator<SocialItem> itemsIterator = selectedItems.listIterator(selectedItems.size());
		while(itemsIterator.hasPrevious()) {
			SocialItem socialItem = itemsIterator.previous();
			if (!lastSCCItemFound) {
				int lastSCCIndex = sccHistory.lastIndexOf(socialItem);
				if (lastSCCIndex > -1) {
					// lastIndexOf gives the item's position in this batch, and index + 1 items of
					// the batch are consumed, so the offset grows by that amount.
					view.setSccFromIndex(view.getSccFromIndex() + lastSCCIndex + 1);
					lastSCCItemFound = true;
					continue;
				}
			}
			if (!lastVCCItemFound) {
				if (vccHistory.contains(socialItem)) {
					view.setVccLastSessionId(socialItem.getId());
					view.setVccLastDate(socialItem.getCreateTime());
					lastVCCItemFound = true;
				}
			}
			if (lastSCCItemFound && lastVCCItemFound) {
				break;
			}
		}
		// No kept item came from VCC and none was cut, so the cursor moves to the last fetched VCC
		// item; cut items are fetched again.
		if (!lastVCCItemFound && !vccItemsTrimmed) {
			SocialItem lastItem = vccHistory.listIterator(vccHistory.size()).previous();
			view.setVccLastSessionId(lastItem != null ? lastItem.getId() : null);
			view.setVccLastDate(lastItem != null ? lastItem.getCreateTime() : System.currentTimeMillis());
		}
		// No kept item came from SCC and none was cut, so the offset skips the whole fetched batch;
		// cut items are fetched again.
		if (!lastSCCItemFound && !sccItemsTrimmed) {
			view.setSccFromIndex(view.getSccFromIndex() + sccHistory.size());
		}

		return LOG.debugExit("getHistory returns '<>'", selectedItems);
	}

	/**
	 * Appends to target each item that passes every filter. Media type and campaign are checked
	 * only when the option list is non-empty. The time window is inclusive at both ends. The
	 * unboxed disposition time is never null here, because adjustHistory removes such items
	 * earlier.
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
			if (filterMissedCalls && (item.getReceptionStatus() == CallSessionReceipt.MISSED ||
					item.getReceptionStatus() == CallSessionReceipt.MISSED_RETURNED)) {
				continue;
			}
			if (checkMediaType && !options.getMediaTypes().contains(item.getMediaType())) {
				continue;
			}
			String campaignId = item.getProfileId() == null ? NONE_CAMPAIGN : IdConverter.convert(item.getProfileId());
			if (checkCampaignId && !options.getCampaignIds().contains(campaignId)) {
				continue;
			}
			long dispositionTime = item.getDispositionTime();
			if (dispositionTime < fromSeconds || dispositionTime > toSeconds) {
				continue;
			}
			target.add(item);
		}
	}

    /**
     * Shares the page loop and the saving of the view. Subclasses supply only the per-source
     * fetches, which must also update the view's has-more flags.
     */
    private abstract class AbstractHistoryProcessor {

        /**
         * The skill-filter feature is checked per domain and counts as off when the feature
         * manager has no value.
         */
        public boolean isFilterInteractionByAgentSkillEnabled(String domainId) {
            final Map<String, String> additionalAttributes = new HashMap<>();
            additionalAttributes.put("domainId", domainId);
            boolean result = featureManager.isEnabled("freedom.contact-history-interaction-filter-by-skill.temp",
                    additionalAttributes, false);
            return result;
        }

        /**
         * Changes the caller's options by defaulting the period to CURRENT_SESSION. Both has-more
         * flags start true so the loop tries both sources, and getHistory then clears the flag of
         * any source the user lacks. The view is saved after the fetch, so the stored cursors
         * already point past this page.
         */
        public InteractionHistoryViewInfo getFirstRecords(Long orgId, String historyObjectId, InteractionHistoryViewOptions options) {
            options.setPeriod(options.getPeriod() != null ? options.getPeriod() : com.syratec.svc.agent.info.InteractionSessionPeriod.CURRENT_SESSION);

            InteractionHistoryView view = new InteractionHistoryView();
            view.setId(UUID.randomUUID().toString());
            view.setOptions(options);
            view.setOrgId(orgId);
            view.setHistoryObjectId(historyObjectId);
            view.setVccHasMore(true); // first step
            view.setSccHasMore(true); // first step

            InteractionHistoryViewInfo viewInfo = new InteractionHistoryViewInfo();
            viewInfo.setId(view.getId());
            viewInfo.setRecords(getHistory(view));
            viewInfo.setHasMore(view.isSccHasMore() || view.isVccHasMore());
            interactionHistoryViewStore.put(view.getId(), view);

            return viewInfo;
        }

        /**
         * The view is saved again because the fetch moved its cursors and flags; the next iterate
         * call reads them from the store.
         */
        public InteractionHistoryViewInfo getNextRecords(InteractionHistoryView view) {
            InteractionHistoryViewInfo viewInfo = new InteractionHistoryViewInfo();
            viewInfo.setId(view.getId());
            viewInfo.setRecords(getHistory(view));
            viewInfo.setHasMore(view.isSccHasMore() || view.isVccHasMore());
            interactionHistoryViewStore.put(view.getId(), view);
            return viewInfo;
        }

        /**
         * Repeats fetch rounds until the page holds limit items or neither source has more. Each
         * round passes only the space still free. Example: with limit 10, if the first round keeps
         * 6 items, the next round is trimmed to 4.
         */
        private List<SocialItem> getHistory(InteractionHistoryView view) {
            List<SocialItem> selectedItems = new LinkedList<>();
            UserPrincipal user = SessionHolder.getSession().getUser();
            if (!user.isVcc() || !isVccInteraction(view)) {
                view.setVccHasMore(false);
            }
            if (!user.isScc()) {
                view.setSccHasMore(false);
            }

            com.syratec.svc.agent.info.InteractionSessionPeriod period =
                    view.getOptions().getPeriod();
            long fromSeconds = HistoryConverter.convertFromSeconds(period, true);
            long toSeconds = HistoryConverter.convertToSeconds(period, true);
            int limit = view.getOptions().getLimit();

            int leftLimit = limit;
            int iteration = 0;
            while (selectedItems.size() < limit && (view.isVccHasMore() || view.isSccHasMore())) {
                List<SocialItem> sccHistory = Collections.emptyList();
                if (user.isScc() && view.isSccHasMore()) {
                    sccHistory = adjustHistory(getSCCHistory(view));
                }
                List<SocialItem> vccHistory = Collections.emptyList();
                if (user.isVcc() && view.isVccHasMore()) {
                    vccHistory = adjustHistory(getVCCHistory(view));
                    // An empty VCC batch, or one whose last item falls outside the period, ends
                    // VCC fetching for this view.
                    if (notHasMore(vccHistory, fromSeconds, toSeconds)) {
                        view.setVccHasMore(false);
                    }
                }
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
         * Uses the create time, converted from milliseconds to seconds (5000 ms gives 5 s), and
         * falls back to the disposition time when there is no create time.
         */
        private boolean notHasMore(List<SocialItem> history, long fromSeconds, long toSeconds) {
            if (history.isEmpty()) {
                return true;
            }
            SocialItem socialItem = history.get(history.size() - 1);
            long checkTime = socialItem.getCreateTime() != null
                    ? socialItem.getCreateTime() / 1000
                    : socialItem.getDispositionTime();
            return checkTime < fromSeconds || checkTime > toSeconds;
        }

        /**
         * Changes the given list in place, dropping and logging items without a disposition time,
         * because filterItems and the comparator read that field.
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

        protected abstract List<SocialItem> getVCCHistory(InteractionHistoryView history);

        protected abstract List<SocialItem> getSCCHistory(InteractionHistoryView history);
    }

    private class ContactHistoryProcessor extends AbstractHistoryProcessor {

		/**
		 * With no stored last date (0), the lookup has no cursor and starts from the beginning. A
		 * non-numeric contact id turns VCC off. The contact is looked up before its sessions, so
		 * any failure here, or in the session lookup, is logged and ends VCC for this view.
		 */
		protected List<SocialItem> getVCCHistory(InteractionHistoryView view) {
			CRMSessionLookupResult.CRMSessionLookupCursor vccCursor = (view.getVccLastDate() != 0)
					? new CRMSessionLookupResult.CRMSessionLookupCursor(view.getVccLastDate()) : null;
			String historyObjectId = view.getHistoryObjectId(); // contactId
			if (!NumberUtils.isNumber(historyObjectId)) {
				view.setVccHasMore(false);
				return Collections.emptyList();
			}
			try {
				long contactId = IdConverter.convert(historyObjectId);
				contactVCCService.getContact(contactId);
				CRMSessionLookupResult vccResult = contactVCCService.getContactSessions(
						contactId, view.getOptions().getLimit(), view.getOptions().isIncludeDialAttempts(), vccCursor, null);
				List<SocialItem> history = new ArrayList<>(
						HistoryConverter.convert(vccResult.getSessions(), view.getOrgId(), view.getHistoryObjectId())
				);
				// More VCC data is expected only when this batch was non-empty and the service
				// reports more.
				view.setVccHasMore(!history.isEmpty() && vccResult.hasMore());
				return history;
			} catch (Exception e) {
				LOG.catching(e);
				view.setVccHasMore(false);
				return Collections.emptyList();
			}
		}

		/**
		 * SCC is queried only for SCC users whose tenant's SCC MySQL reports connected; a failed
		 * call is logged, yields an empty batch and triggers sccBridge.sendChannelStatus().
		 */
		protected List<SocialItem> getSCCHistory(InteractionHistoryView view) {
			UserPrincipal user = SessionHolder.getSession().getUser();
			com.syratec.svc.agent.info.InteractionSessionPeriod period =
					view.getOptions().getPeriod();
			long fromSeconds = HistoryConverter.convertFromSeconds(period);
			long toSeconds = HistoryConverter.convertToSeconds(period);
			int limit = view.getOptions().getLimit();
			List<SocialItem> history;
			if (user.isScc() && serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
				try {
					history = new ArrayList<>(
							socialSCCService.getAuthorHistory(user.getSccTenantId(), view.getHistoryObjectId(), view.getSccFromIndex(),
									limit, view.getOptions().getMediaTypes(), fromSeconds, toSeconds,
									period == com.syratec.svc.agent.info.InteractionSessionPeriod.CURRENT_SESSION,
									isFilterInteractionByAgentSkillEnabled(user.getDomainId()), user.getSccUserId())
					);
				} catch (Exception e) {
					LOG.catching(e);
					history = new ArrayList<>();
					sccBridge.sendChannelStatus();
				}
			} else {
				history = new ArrayList<>();
			}
			// A full batch means more may follow: with a limit of 20, a batch of 20 keeps SCC open
			// and a batch of 19 closes it.
			view.setSccHasMore(history.size() >= limit);
			return history;
		}
	}

	/**
	 * Fetches the session user's own history, filtered by period, call types, campaigns and the
	 * only-missed option.
	 */
	private class AgentInteractionHistoryProcessor extends AbstractHistoryProcessor {

		protected List<SocialItem> getVCCHistory(InteractionHistoryView view) {
			LOG.debug("getVCCHistory(view='<>')", view);
			// The cursor pairs the last session id (0 when none is stored) with the last date, and
			// it is serialized to a string for the service; a date of 0 gives no cursor.
			long lastSessionId = view.getVccLastSessionId() != null ? IdConverter.convert(view.getVccLastSessionId()) : 0;
			CRMCursor cursor = (view.getVccLastDate() != 0)
					? new CallHistoryItemLookupResult.CallHistoryLookupCursor(lastSessionId, view.getVccLastDate()) : null;
			String vccCursor = CRMCursorConverter.serializeCursor(cursor);
			Set<ContactSessionType> callTypes = HistoryConverter.contactSessionTypesToCallTypes(view.getOptions().getMediaTypes());
			CallHistoryData result;
			try {
				InteractionSessionPeriod inmPeriod = Converters.INTERACTION_SESSION_TIME_PERIOD.converToVcc(view.getOptions().getPeriod());
				result = sessionHistoryVCCService.getSessions(
						inmPeriod, vccCursor, view.getOptions().getLimit(),
						callTypes, new HashSet<>(IdConverter.convertStrings(
										view.getOptions().getCampaignIds())),
						view.getOptions().isOnlyMissed());
				view.setVccHasMore(result.isHasMore());
				return LOG.debugExit("getVCCHistory returns '<>'",
						new ArrayList<>(HistoryConverter.convert(result, view.getOrgId(), view.getHistoryObjectId()))
				);
			} catch (Exception e) {
				LOG.catching(e);
				view.setVccHasMore(false);
				return LOG.debugExit("getVCCHistory returns '<>'", new ArrayList<>());
			}
		}

		/**
		 * Same rules as the contact fetch, but a failure is only logged and leaves the empty list,
		 * so SCC then reports no more.
		 */
		protected List<SocialItem> getSCCHistory(InteractionHistoryView view) {
			UserPrincipal user = SessionHolder.getSession().getUser();
			com.syratec.svc.agent.info.InteractionSessionPeriod period =
					view.getOptions().getPeriod();
			long fromSeconds = HistoryConverter.convertFromSeconds(period);
			long toSeconds = HistoryConverter.convertToSeconds(period);
			int limit = view.getOptions().getLimit();
			List<SocialItem> history = Collections.emptyList();
			if (user.isScc() && serverStatusService.isSCCMySQLConnected(user.getSccTenantId())) {
				try {
					history = new ArrayList<>(
							socialSCCService.getAgentHistory(user.getSccTenantId(), user.getSccUserId(), view.getSccFromIndex(),
									limit, view.getOptions().getMediaTypes(), fromSeconds, toSeconds,
									period == com.syratec.svc.agent.info.InteractionSessionPeriod.CURRENT_SESSION,
									isFilterInteractionByAgentSkillEnabled(user.getDomainId()))
					);
				} catch (Exception e) {
					LOG.catching(e);
				}
			}
			view.setSccHasMore(history.size() >= limit);
			return history;
		}
	}

	/**
	 * Sorts newest first by disposition time; a null time counts as -1. Example: items at 100 and
	 * 80 compare as -1, so the item at 100 comes first.
	 */
	private final Comparator<SocialItem> SOCIAL_ITEM_COMPARATOR = (item1, item2) -> {
         long dispTimeItem1 = item1 != null && item1.getDispositionTime() != null ?
                 item1.getDispositionTime() : -1;
		 long dispTimeItem2 = item1 != null && item2.getDispositionTime() != null ?
				 item2.getDispositionTime() : -1;
		 return dispTimeItem2 < dispTimeItem1 ? -1 : (dispTimeItem1 == dispTimeItem2) ? 0 : 1;
	};

	/**
	 * Reads the permission set of the current session user on each call.
	 */
	private static Set<PermissionEnum>getPermissions() {
		LOG.debug("getPermissions()");
		return LOG.debugExit("getPermissions returns '<>'", SessionHolder.getSession().getUser().getPermissions());
	}

	/**
	 * Decides both whether missed calls are counted and whether filterItems drops missed items.
	 */
	private static boolean canViewMissedCalls() {
		LOG.debug("canViewMissedCalls()");
		return LOG.debugExit("canViewMissedCalls returns '<>'", getPermissions().contains(PermissionEnum.CAN_VIEW_MISSED_CALLS));
	}

	/**
	 * Guards only the include-dial-attempts option of contact history views.
	 */
	private static boolean canShowDialAttempts() {
		LOG.debug("canShowDialAttempts()");
		return LOG.debugExit("canShowDialAttempts returns '<>'", getPermissions().contains(PermissionEnum.CAN_SHOW_DIAL_ATTEMPTS));
	}
}
