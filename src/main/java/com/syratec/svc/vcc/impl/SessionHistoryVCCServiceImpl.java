/*
 * Records an agent's interaction sessions (calls, parked calls, missed previews and skill
 * voicemails) and serves paged session history and per-period call counters. The add methods turn
 * each source object into an InteractionSessionData and pass it to addSession, which appends it to
 * a per-user singleton store, notifies the agent listener and empties the counters cache. Reads
 * for the current session page over that in-memory list with a cursor. Other periods are read from
 * the agent session's database, and the last database page is cached with its index. Counters are
 * cached by a hash key until a session is added or a missed call is returned.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.inf.interfaces.CallHistoryItemLookupResult;
import com.syratec.inf.interfaces.CallHistorySearchCriteria;
import com.syratec.inf.interfaces.InfException;
import com.syratec.inf.interfaces.PersonalCallCounters;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.common.utils.Pair;
import com.syratec.svc.org.info.ContactSessionType;
import com.syratec.svc.vcc.agent.data.CallHistoryData;
import com.syratec.svc.vcc.agent.data.CallHistoryIndex;
import com.syratec.svc.vcc.agent.data.CallSessionReceipt;
import com.syratec.svc.vcc.agent.data.InteractionSessionData;
import com.syratec.svc.vcc.agent.data.InteractionSessionLookupResultData;
import com.syratec.svc.vcc.agent.data.InteractionSessionPeriod;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.CallType;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.converter.CRMCursorConverter;
import com.syratec.svc.vcc.converter.CallSessionConverter;
import com.syratec.svc.vcc.converter.CallTypeConverter;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.impl.data.ResourceMapAccessor;
import com.syratec.svc.vcc.impl.data.SingletonResourceAccessor;
import com.syratec.svc.vcc.interfaces.ISessionHistoryVCCService;
import com.syratec.svc.vcc.util.AgentUtils;
import com.syratec.svc.vcc.util.CallUtils;
import com.syratec.svc.vcc.voicemail.VoicemailData;
import com.google.common.base.Objects;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;

import javax.ejb.ObjectNotFoundException;

import org.apache.commons.collections.CollectionUtils;

/**
 * The two accessor fields are the only state kept here: callers fetch from them, change the value
 * and call set again so the change is written back.
 */
public class SessionHistoryVCCServiceImpl extends BaseVCCService implements ISessionHistoryVCCService {
    private static final ILogger LOG = Log4jLogger.build(SessionHistoryVCCServiceImpl.class);

    /**
     * Resource names passed to the base-class factories; the first names the singleton holding
     * session history, the second the map of cached counters.
     */
    public static final String DS_INTERACTION_SESSION_HISTORY = "ds_interaction_session_history";
    public static final String DS_CALLS_COUNTERS = "ds_calls_counters";

    /**
     * Holds one InteractionSessionLookupResultData that carries both the list of sessions added
     * during this login and the most recent database page with its CallHistoryIndex.
     */
    private final SingletonResourceAccessor<InteractionSessionLookupResultData> dataStore =

            createSingletonResourceAccessor(DS_INTERACTION_SESSION_HISTORY, createSingletonListenerStub());

    /**
     * Counters keyed by the hash string from createHistorySearchCriteria; emptied through clean by
     * addSession and onReturnMissedCall so the next getPersonalCallCounters recomputes them.
     */
    private final ResourceMapAccessor<PersonalCallCounters, ResourceUpdateReason> callCountersStore =
            createMapResourceAccessor(DS_CALLS_COUNTERS, BaseVCCService.<PersonalCallCounters, ResourceUpdateReason>createResourceListenerStub());

    /**
     * Used as the DNIS text when a voicemail's skill can no longer be resolved.
     */
    private static final String DELETED_OBJECT_PLACE_HOLDER = "[deleted]";

    /**
     * The filter arguments apply only to CURRENT_SESSION; database reads go through
     * createAllHistorySearchCriteria, which passes no campaign, type or missed filter.
     */
    @Override
    public CallHistoryData getSessions(InteractionSessionPeriod period, String cursor, int limit,
                                       Set<ContactSessionType> callTypes, Set<Long> campaignIds, boolean onlyMissed) {

        LOG.info("getSessions(period='<>', cursor='<>', limit='<>', callTypes='<>', campaignIds='<>', onlyMissed='<>')",
                period, cursor, limit, callTypes, campaignIds, onlyMissed);

        // current session processing
        if (period == InteractionSessionPeriod.CURRENT_SESSION) {
            return LOG.infoExit("getSessions returns '<>'",
                    getCurrentSessions(cursor, limit, callTypes, campaignIds, onlyMissed));
        }

        // not current session processing
        CallHistoryIndex index = new CallHistoryIndex(period, cursor, limit);

        // Only one database page is cached, so loading a page for a different index replaces the
        // previous one.
        InteractionSessionLookupResultData result = getSessionsStorage();
        Pair<CallHistoryIndex, CallHistoryData> dbData = result.getDBCallHistory();
        // A page cached for another period, cursor or limit does not match and is reloaded.
        if (dbData != null && dbData.first.equals(index)) {
            CallHistoryData history = dbData.second;
            // A cached page holding fewer sessions than limit is reloaded rather than returned
            // short.
            if (limit <= history.getSessions().size()) {
                // hasMore is set to true when the cached page holds more sessions than asked for,
                // otherwise the database flag is kept. For example, 10 cached sessions with limit 5
                // give hasMore true and return the first 5.
                if (limit < history.getSessions().size()) {
                    history.setHasMore(true);
                }
                // The result of subList replaces the cached object's own session list, so the
                // stored page shrinks to limit entries.
                history.setSessions(history.getSessions().subList(0, limit));
                return LOG.infoExit("getSessions returns '<>'", history);
            }
        }

        // no usable cached data, read data
        CallHistoryData history = loadAllCallHistoryFromDB(period, cursor, limit);

        // store data
        result.setDBCallHistory(index, history);
        // Writing the holder back after setDBCallHistory stores the new page and index for the
        // next matching call.
        dataStore.set(result);

        return LOG.infoExit("getSessions returns '<>'", history);
    }

    /**
     * Searches the sessions added in this login by getId, which getSessionFromCall sets to the CDR
     * session id, before asking the agent session. A null database answer becomes
     * F9NotFoundException, and remote or INF failures are wrapped in F9Exception with code -1.
     */
    @Override
    public InteractionSessionData getSession(long id) {

        LOG.info("getSession(id='<>')", id);

        // looking for id in memory
        Optional<InteractionSessionData> session = getAllCurrentSessions().stream().filter(s -> Long.valueOf(id).equals(s.getId())).findAny();
        if (session.isPresent()) {
            return LOG.infoExit("getSession returns '<>'", session.get());
        }

        // looking for id in database
        try {
            CallHistoryItemLookupResult.CallHistoryItem result = getAgentSession().getCallSession(id);
            if (result == null) {
                throw new F9NotFoundException("Interaction session not found by id " + id);
            }
            return LOG.infoExit("getSession returns '<>'", CallSessionConverter.convert(result));
        } catch (RemoteException | InfException e) {
            throw new F9Exception(-1L, e);
        }
    }

    /**
     * An IllegalArgumentException from the agent session is reported as not found and tagged with
     * the session id; remote and INF failures become F9Exception with code -1.
     */
    @Override
    public Map<Long, String> getSessionWorksheet(long sessionId) {

        LOG.info("getSessionWorksheet(sessionId='<>')", sessionId);

        try {
            return LOG.infoExit("getSessionWorksheet returns '<>'",
                    getAgentSession().getSessionWorksheet(sessionId));
        } catch (IllegalArgumentException e) {
            throw new F9NotFoundException(e).callSession(sessionId);
        } catch (RemoteException | InfException e) {
            throw new F9Exception(-1L, e);
        }
    }

    /**
     * Creates and stores an empty holder on first use, so callers always get a non-null holder.
     */
    private InteractionSessionLookupResultData getSessionsStorage() {
        LOG.debug("getSessionsStorage()");

        InteractionSessionLookupResultData data = dataStore.get();
        if (data == null) {
            data = new InteractionSessionLookupResultData();
            dataStore.set(data);
        }

        return LOG.debugExit("getSessionsStorage returns '<>'", data);
    }

    /**
     * Only the criteria half of the pair is used, and the hash key is dropped. Every exception,
     * including conversion failures, is wrapped in F9Exception with code -1. The request cursor is
     * copied onto the result so it records which cursor produced the page.
     */
    private CallHistoryData loadAllCallHistoryFromDB(InteractionSessionPeriod period, String cursor, int limit) {

        LOG.debug("loadAllCallHistoryFromDB(period='<>', cursor='<>', limit='<>')", period, cursor, limit);

        try {
            CallHistoryItemLookupResult sessionsFromDB = getAgentSession()
                    .getCallHistory(createAllHistorySearchCriteria(period, cursor, limit).second);
            CallHistoryData result = CallSessionConverter.convert(sessionsFromDB);
            result.setRequestCursor(cursor);
            return LOG.debugExit("loadAllCallHistoryFromDB returns '<>'", result);
        } catch (Exception e) {
            throw new F9Exception(-1L, e);
        }
    }

    /**
     * Delegates with null campaign ids, null call types and onlyMissed false, so the database
     * search is limited only by time window, cursor and limit.
     */
    private Pair<String, CallHistorySearchCriteria> createAllHistorySearchCriteria(
            InteractionSessionPeriod period, String cursor, int limit) {

        LOG.debug("createAllHistorySearchCriteria(period='<>', cursor='<>', limit='<>')", period, cursor, limit);

        return LOG.debugExit("createAllHistorySearchCriteria returns '<>'",
                createHistorySearchCriteria(period, cursor, limit, null, null, false));
    }

    /**
     * Builds the search criteria and a cache key together and returns them as a pair. For
     * CURRENT_SESSION the window runs from the login session's creation time to now. Other periods
     * take their bounds from the period applied to a calendar in the agent's time zone.
     */
    private Pair<String, CallHistorySearchCriteria> createHistorySearchCriteria(
            InteractionSessionPeriod period, String cursor, int limit,
            Collection<Long> campaignIds, Collection<ContactSessionType> callTypes, boolean onlyMissed) {

        LOG.debug("createHistorySearchCriteria(period='<>', cursor='<>', limit='<>', campaignIds='<>', callTypes='<>', onlyMissed='<>')",
                period, cursor, limit, campaignIds, callTypes, onlyMissed);

        Session session = SessionHolder.getSession();
        long from = session.getCreateTimestamp(); // default value
        long to = System.currentTimeMillis();
        if (period != InteractionSessionPeriod.CURRENT_SESSION) {
            TimeZone timeZone = AgentUtils.getTimeZone(session.getUser(), getAgentSession());
            Calendar calendar = Calendar.getInstance(timeZone);
            from = period.getTimeFrom(calendar);
            to = period.getTimeTo(calendar);
        }

        CallHistorySearchCriteria.Builder criteriaBuilder = new CallHistorySearchCriteria.Builder(from, to)
                .setLimit(limit)
                .setCursor(CRMCursorConverter.deserializeCursor(cursor));
        // Empty or null collections leave the builder without a campaign or type restriction.
        if (CollectionUtils.isNotEmpty(campaignIds)) {
            criteriaBuilder.setCampaignIds(campaignIds);
        }
        if (CollectionUtils.isNotEmpty(callTypes)) {
            criteriaBuilder.setCallTypes(CallTypeConverter.convertToVccCallTypes(callTypes));
        }
        if (onlyMissed) {
            criteriaBuilder.onlyMissed();
        }

        // The key mixes period, limit, campaign ids, call types and onlyMissed with the usual
        // multiplier 31. The cursor and the time bounds are left out. With period hash p, limit
        // 10, null collections and onlyMissed false, the key is 29791*(31p+10). The int arithmetic
        // wraps on overflow, so the key can be negative.
        int hash = period.hashCode();
        hash = 31 * hash + limit;
        hash = 31 * hash + (campaignIds == null ? 0 : campaignIds.hashCode());
        hash = 31 * hash + (callTypes == null ? 0 : callTypes.hashCode());
        hash = 31 * hash + (onlyMissed ? 1 : 0);

        return LOG.debugExit("createHistorySearchCriteria returns '<>'",
                new Pair<>(String.valueOf(hash), criteriaBuilder.build()));
    }

    @Override
    public void addMissedPreview(PreviewData preview) {

        LOG.info("addMissedPreview(preview='<>')", preview);

        // create session interaction
        InteractionSessionData session = getSessionFromPreview(preview);

        // store session data
        addSession(session);
    }

    /**
     * A MISSED call is dropped when ANI equals DNIS (Objects.equal also treats two nulls as equal)
     * or when its type is INTERNAL. Calls with any other receipt are always stored.
     */
    @Override
    public void addCall(CallData call, CallSessionReceipt receipt) {

        LOG.info("addCall(call='<>', receipt='<>')", call, receipt);

        // create session interaction
        InteractionSessionData session = getSessionFromCall(call, receipt);

        // store session data unless it is a missed internal call or a missed call with equal ANI and DNIS
        if (receipt == CallSessionReceipt.MISSED &&
                (Objects.equal(session.getAni(), session.getDnis()) || CallType.INTERNAL.equals(call.getCallType()))) {
            LOG.info("The call with equal ANI and DNIS or internal call is not treated as missed call");
        } else {
            addSession(session);
        }
    }

    /**
     * Works like addCall without the missed-call filter.
     */
    @Override
    public void addParkedCall(final CallData call, CallSessionReceipt receipt) {

        LOG.info("addParkedCall(call='<>', receipt='<>')", call, receipt);

        // create session interaction
        InteractionSessionData session = getSessionFromCall(call, receipt);

        // Replaces whatever disposition the call carried, and keeps the receipt that was passed
        // in.
        session.setDispositionId(-16L);

        // store session data
        addSession(session);
    }

    @Override
    public void addSkillVoicemail(VoicemailData voicemail) {

        LOG.info("addSkillVoicemail(voicemail='<>')", voicemail);

        // create session interaction
        InteractionSessionData session = getSessionFromSkillVoicemail(voicemail);

        // store session data
        addSession(session);
    }

    /**
     * Each add method ends here. The order is: append to the holder, write the holder back, tell
     * the listener with the current user, then empty the counters cache because the stored counts
     * no longer match.
     */
    private void addSession(InteractionSessionData session) {

        LOG.debug("addSession(session='<>')", session);

        InteractionSessionLookupResultData storage = getSessionsStorage();
        storage.addCallSession(session);
        dataStore.set(storage);

        // notify GUI
        UserPrincipal user = SessionHolder.getSession().getUser();
        getAgentListener().onInteractionSessionAdded(session, user);

        // drop cached calls counters as counters have been changed
        clean(callCountersStore);
    }

    /**
     * getSession and getCurrentSessions both read the current-session list through this method,
     * and so does the current-period branch of the counters.
     */
    @Override
    public List<InteractionSessionData> getAllCurrentSessions() {

        LOG.info("getAllCurrentSessions()");

        return LOG.infoExit("getAllCurrentSessions returns '<>'", getSessionsStorage().getCurrentSessionCallHistory());
    }

    /**
     * Pages over the in-memory list in its stored order. The cursor's session id marks the last
     * session of the previous page, and the iterator is advanced past it. If no session carries
     * that id, the iterator runs out and the page comes back empty with hasMore false. Sessions
     * are then taken while they pass all three filters, until limit are collected.
     */
    private CallHistoryData getCurrentSessions(String cursor, int limit, Set<ContactSessionType> callTypes, Set<Long> campaignIds, boolean onlyMissed) {

        LOG.debug("getCurrentSessions(cursor='<>', limit='<>', callTypes='<>', campaignIds='<>', onlyMissed='<>')",
                cursor, limit, callTypes, campaignIds, onlyMissed);

        final boolean checkType = CollectionUtils.isNotEmpty(callTypes);
        final boolean checkCampaign = CollectionUtils.isNotEmpty(campaignIds);
        CallHistoryItemLookupResult.CallHistoryLookupCursor lookupCursor =
                CRMCursorConverter.deserializeCursor(cursor);

        Iterator<InteractionSessionData> historyIter = getAllCurrentSessions().iterator();

        // A null cursor, or a session id of 0 or below, starts paging from the first session.
        long lastSessionId = (lookupCursor != null) ? lookupCursor.sessionId : 0L;
        if (lastSessionId > 0) {
            InteractionSessionData session;
            while (historyIter.hasNext()) {
                session = historyIter.next();
                if (session.getId() == lastSessionId) {
                    break;
                }
            }
        }

        int leftLimit = limit;
        // If nothing is taken, the new cursor keeps the incoming session id (or 0) and the current
        // time.
        long lastTimestamp = System.currentTimeMillis();
        List<InteractionSessionData> sessions = new ArrayList<>();
        InteractionSessionData session;
        Long campaignId;
        boolean take;

        while (leftLimit > 0 && historyIter.hasNext()) {
            session = historyIter.next();
            // Stored campaign ids are mapped with convertCampaignIdToVCC before they are compared
            // with campaignIds.
            campaignId = CallUtils.convertCampaignIdToVCC(session.getCampaignId());
            // An empty or null filter set passes every session; onlyMissed keeps only MISSED, so
            // MISSED_RETURNED sessions are left out.
            take = (!checkType || callTypes.contains(session.getCallType()))
                    && (!checkCampaign || campaignIds.contains(campaignId))
                    && (!onlyMissed || session.getReceipt() == CallSessionReceipt.MISSED);
            if (take) {
                sessions.add(session);
                lastTimestamp = session.getStartTimestamp();
                lastSessionId = session.getId();
                leftLimit--;
            }

        }

        // Example with no filters, limit 2 and sessions with ids 5, 7 and 9: ids 5 and 7 are
        // returned, the cursor holds id 7 with the start time of session 7, and hasMore is true
        // because session 9 remains.
        String newCursor = CRMCursorConverter.serializeCursor(
                new CallHistoryItemLookupResult.CallHistoryLookupCursor(lastSessionId, lastTimestamp));

        CallHistoryData callHistoryData = new CallHistoryData();
        // hasMore only reports that the iterator has sessions left, whether or not they would pass
        // the filters.
        callHistoryData.setHasMore(historyIter.hasNext());
        callHistoryData.setSessions(sessions);
        callHistoryData.setCursor(newCursor);

        return LOG.debugExit("getCurrentSessions returns '<>'", callHistoryData);
    }

    /**
     * Sets receipt RECEIVED, channel CALL and no ANI, DNIS, remote number, talk time or ACW time.
     * The start time is the preview's accept time. The campaign id goes through
     * convertVCCCampaignId, and getCurrentSessions maps it with convertCampaignIdToVCC before
     * filtering.
     */
    private InteractionSessionData getSessionFromPreview(PreviewData preview) {

        LOG.debug("getSessionFromPreview(preview='<>')", preview);

        InteractionSessionData result = new InteractionSessionData();

        result.setSessionId(preview.getCallInfo().getCallSessionId());
        final CallType callType = preview.getCallInfo().getCallType();
        result.setCallType(CallTypeConverter.convertToContactSessionType(callType));
        result.setCampaignId(CallUtils.convertVCCCampaignId(preview.getCampaignId()));
        result.setChannelType(ChannelType.CALL);
        result.setComments(null);           // no disposition data for preview yet
        result.setContactId(preview.getContact().getId());
        result.setDispositionId(preview.getDispositionId());
        result.setDnis(null);
        result.setAni(null);
        result.setRemoteNumber(null);
        result.setReceipt(CallSessionReceipt.RECEIVED);
        result.setStartTimestamp(preview.getAcceptTimestamp());
        result.setTalkTime(null);           // no talk time for preview yet
        result.setAcwTime(null);
        result.setSkillId(preview.getSkillId());

        return LOG.debugExit("getSessionFromPreview returns '<>'", result);
    }

    /**
     * Copies the identifiers, campaign, comments, contact and disposition from the call, chooses
     * ANI and DNIS by case, and derives talk and ACW times from the call's stopwatches. The id is
     * the CDR session id, and the creation time equals the start time taken from the length
     * stopwatch.
     */
    private InteractionSessionData getSessionFromCall(final CallData callData, final CallSessionReceipt receipt) {

        LOG.debug("getSessionFromCall(callData='<>', receipt='<>')", callData, receipt);

        InteractionSessionData result = new InteractionSessionData();
        result.setSessionId(callData.getCallSessionId());

        CallType callType = callData.getCallType();
        if (callData.getPreviewSessionId() != null) {
            // mark the call type as originating from a preview
            callType = CallType.of(callType.getValue() | 0x200);
        }
        result.setCallType(CallTypeConverter.convertToContactSessionType(callType));

        result.setCampaignId(callData.getCampaignId());
        result.setChannelType(ChannelType.CALL);
        result.setComments(callData.getComments());
        result.setContactId(callData.getActiveContactId());

        Long dispositionId = callData.getDispositionId();
        result.setDispositionId(dispositionId);

        // For a missed call that another agent transferred, ANI and remote number become that
        // agent's extended number and DNIS becomes the current user's, instead of the numbers
        // carried on the call.
        if (receipt == CallSessionReceipt.MISSED && callData.getUserTransferringId() != null) {
            UserPrincipal user = SessionHolder.getSession().getUser();
            String ani = AddressUtils.getExtendedNumberByAgentId(callData.getUserTransferringId(), getAgentSession());
            result.setAni(ani);
            result.setDnis(AddressUtils.getExtendedNumberByAgentName(user.getUsername()));
            result.setRemoteNumber(ani);
        } else {
            // Otherwise the numbers come from the call with the voicemail prefix removed, and
            // INTERNAL calls report the original DNIS instead of the current one.
            result.setAni(CallUtils.removeVoicemailPrefix(callData.getAni()));
            result.setDnis(CallUtils.removeVoicemailPrefix(
                    callData.getCallType() == CallType.INTERNAL ? callData.getOriginalDnis() : callData.getDnis()));
            result.setRemoteNumber(callData.getRemoteNumber());
        }
        result.setReceipt(receipt);
        result.setStartTimestamp(callData.getLengthStopwatch().getStart());

        // calculate talkTime
        long consultTime = Stopwatch.elapsed(callData.getConsultStopwatch(), clock);
        long talkTime = Stopwatch.elapsed(callData.getTalkStopwatch(), clock);
        long holdTime = Stopwatch.elapsed(callData.getHoldStopwatch(), clock);
        long parkTime = Stopwatch.elapsed(callData.getParkStopwatch(), clock);

        long wrapupTime = Stopwatch.elapsed(callData.getWrapupStopwatch(), clock);

        // Talk time is talk plus hold plus consult plus park, each measured against clock, and a
        // disposition id equal to -5 forces it to 0. For example, talk 60, hold 20, consult 0 and
        // park 10 give 90. Wrap-up time is kept separately as ACW time.
        result.setTalkTime(Long.valueOf(-5L).equals(dispositionId) ? 0 : ( talkTime + holdTime + consultTime + parkTime));
        result.setAcwTime(wrapupTime);
        result.setSkillId(callData.getSkillId());

        result.setId(callData.getCDRSessionId());
        result.setCreateTimestamp(result.getStartTimestamp());

        return LOG.debugExit("getSessionFromCall returns '<>'", result);
    }

    /**
     * Sets channel VOICE_MAIL, receipt RECEIVED and no talk or ACW time. DNIS holds the text from
     * getSkillName, or an empty string when the voicemail has no skill.
     */
    private InteractionSessionData getSessionFromSkillVoicemail(VoicemailData voicemail) {

        LOG.debug("getSessionFromSkillVoicemail(voicemail='<>')", voicemail);

        InteractionSessionData result = new InteractionSessionData();
        result.setSessionId(voicemail.getId());
        result.setCallType(CallTypeConverter.convertToContactSessionType(voicemail.getCallInfo().getCallType()));
        result.setCampaignId(voicemail.getCampaignId());
        result.setChannelType(ChannelType.VOICE_MAIL);
        result.setComments(voicemail.getComment());
        result.setContactId(voicemail.getActiveContactId());
        result.setDispositionId(voicemail.getDispositionId());
        result.setAni(voicemail.getCallInfo().getAni());
        result.setDnis(voicemail.getSkillId() == null ? "" : getSkillName(voicemail.getSkillId()));
        result.setRemoteNumber(CallUtils.getRemoteNumber(voicemail.getCallInfo()));
        result.setReceipt(CallSessionReceipt.RECEIVED);
        result.setStartTimestamp(voicemail.getAcceptTimestamp());
        result.setTalkTime(null);
        result.setAcwTime(null);
        result.setSkillId(voicemail.getSkillId());

        return LOG.debugExit("getSessionFromSkillVoicemail returns '<>'", result);
    }

    /**
     * Returns "skill:" followed by the skill name. A null skill or ObjectNotFoundException gives
     * the deleted placeholder, and any other exception gives an empty string, so lookup failures
     * are not passed to the caller.
     */
    private String getSkillName(long id) {

        LOG.debug("getSkillName(id='<>')", id);

        try {
            FdmUserGroupValue skill = getAgentSession().getSkillById(id);
            return LOG.debugExit("getSkillName returns '<>'", skill == null ? DELETED_OBJECT_PLACE_HOLDER : "skill:" + skill.getName());
        } catch (ObjectNotFoundException e) {
            return LOG.debugExit("getSkillName returns '<>'", DELETED_OBJECT_PLACE_HOLDER);
        } catch (Exception e) {
            return LOG.debugExit("getSkillName returns '<>'", "");
        }
    }

    /**
     * Looks up counters by the key from createHistorySearchCriteria and computes them only on a
     * miss. For CURRENT_SESSION they are counted from at most limit sessions of the in-memory
     * list, filtered by type and campaign. Other periods ask the agent session. The result stays
     * under its key until addSession or onReturnMissedCall empties the map.
     */
    @Synchronize
    @Override
    public PersonalCallCounters getPersonalCallCounters(InteractionSessionPeriod period, int limit, Set<ContactSessionType> callTypes, Set<Long> campaignIds) {

        LOG.info("getPersonalCallCounters(period='<>', limit='<>', callTypes='<>', campaignIds='<>')",
                period, limit, callTypes, campaignIds);

        Pair<String, CallHistorySearchCriteria> criteria = createHistorySearchCriteria(period, null, limit, campaignIds, callTypes, false);
        PersonalCallCounters personalCallCounters = callCountersStore.get(criteria.first);
        if (personalCallCounters == null) {
            if (period == InteractionSessionPeriod.CURRENT_SESSION) {
                // current session
                List<InteractionSessionData> sessions =
                        getCurrentSessions(null, limit, callTypes, campaignIds, false).getSessions();
                long missedCalls = 0;
                long personalCalls = 0;
                // Missed means receipt MISSED and personal means no skill id. Example: MISSED with
                // skill 3, RECEIVED without a skill and MISSED without a skill give 2 missed and 2
                // personal.
                for (InteractionSessionData session : sessions) {
                    missedCalls += session.getReceipt() == CallSessionReceipt.MISSED ? 1 : 0;
                    personalCalls += session.getSkillId() == null ? 1 : 0;
                }
                personalCallCounters = new PersonalCallCounters();
                personalCallCounters.setPersonalCalls(personalCalls);
                personalCallCounters.setMissedCalls(missedCalls);
            } else {
                // other period
                try {
                    personalCallCounters = getAgentSession().getPersonalCallCounters(criteria.second);
                } catch (Exception e) {
                    // The exception leaves the method before the store is updated, so a failed
                    // lookup caches nothing.
                    throw new F9Exception(-1L, e);
                }
            }
            // store fetched counters
            callCountersStore.set(criteria.first, personalCallCounters, ResourceUpdateReason.UPDATED);
        }

        return LOG.infoExit("getPersonalCallCounters returns '<>'", personalCallCounters);
    }


    /**
     * updating of missed call to missed returned one
     *
     * @param cdrSessionId id of missed call to return
     */
    @Synchronize
    @Override
    public void onReturnMissedCall(long cdrSessionId) {
        LOG.info("onReturnMissedCall(cdrSessionId='<>')", cdrSessionId);
        // reset cached calls counters value to force calls counters update when it's requested next time
        clean(callCountersStore);

        // find a call
        InteractionSessionLookupResultData result = getSessionsStorage();
        // Only the first session whose id equals cdrSessionId is changed, whatever its current
        // receipt, and the listener is told of the update. With no match, no session changes and
        // no event is sent.
        for (InteractionSessionData sessionData : result.getCurrentSessionCallHistory()) {
            if (sessionData.getId() == cdrSessionId) {
                // return a call
                sessionData.setReceipt(CallSessionReceipt.MISSED_RETURNED);
                UserPrincipal user = SessionHolder.getSession().getUser();
                getAgentListener().onInteractionSessionUpdated(sessionData, user);
                break;
            }
        }
        // The holder is written back even when no session matched.
        dataStore.set(result);
    }
}
