/*
 * Exposes an agent's callbacks as service operations: listing them, adding, updating, removing,
 * dialing, marking done, and tracking snooze and dismiss state. Each operation goes through the
 * agent session from getAgentSession(), converting between CallbackValue and CallbackData with
 * createValue and VALUE_2_DATA. Additions, updates and removals are then reported to the agent
 * listener. Snooze and dismiss state lives in a data-store map from callback id to timestamp,
 * where -1 marks a dismissal, and the removal paths drop ids from that map. Update, remove and
 * mark-done operations first check the ids against the agent's full callback list; remote errors
 * become F9Exception and finder errors become F9NotFoundException.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.ui.common.CallbackUtils;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.agent.data.CallbackData;
import com.syratec.svc.vcc.agent.data.CallbackFilterData;
import com.syratec.svc.vcc.agent.data.CallbackStatesData;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.impl.data.DataStoreAccessor;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.ICallbackVCCService;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.syratec.svc.vcc.util.CallUtils;
import com.syratec.util.FlagsUtil;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.ejb.CreateException;
import javax.ejb.FinderException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class CallbackVCCServiceImpl
        extends BaseVCCService
        implements ICallbackVCCService {

    private static final ILogger LOG = Log4jLogger.build(CallbackVCCServiceImpl.class);

    /**
     * Key under which the callback-id to snooze-timestamp map is kept in the data store.
     */
    public static final String DS_SNOOZED_CALLBACKS = "snoozed_callbacks";

    /**
     * Stateless converter shared by listing, updates, removals and session events, so one instance
     * serves all threads.
     */
    private static final Function<CallbackValue, CallbackData> VALUE_2_DATA = new Value2Data();

    /**
     * Snooze value that marks a callback as dismissed rather than snoozed; it is boxed so
     * getCallbacksSnooze can compare it with map values using equals.
     */
    private static final Long DISMISS_TIME_STAMP = -1L;

    /**
     * get() can return null before anything has been stored, so every reader checks for null;
     * writers fetch the map, change it and set it back.
     */
    private final DataStoreAccessor<HashMap<Long, Long>> callbackSnoozeDataStore = createDataStoreAccessor(DS_SNOOZED_CALLBACKS);

    @Resource(name = "callVCCServiceClientImpl")
    private ICallVCCService callVCCService;

    @Resource(name = "contactVCCServiceClientImpl")
    private IContactVCCService contactService;

    @Override
    @Synchronize
    public Collection<CallbackData> getCallbacks(CallbackFilterData filter) {
        LOG.info("getCallbacks(filter='<>')", filter);
        // A range such as fromDate 100 and toDate 50 is rejected with code 4, while equal bounds
        // pass; a null filter skips the check and lists every callback.
        if (filter != null && filter.getFromDate() > filter.getToDate()) {
            throw new F9NoCauseException(4, "fromDate can not be greater than toDate");
        }
        try {
            CCExtendedAgentSession session = getAgentSession();
            Collection<CallbackValue> callbacks = filter == null
                    ? session.getCallbacks()
                    : session.getCallbacks(filter.getFromDate(), filter.getToDate(), filter.isIncludeCompleted());
            // Collections2.transform returns a lazy view, so each CallbackValue is converted when
            // the result is iterated, not here.
            return LOG.infoExit("getCallbacks returns '[]'", Collections2.transform(callbacks, VALUE_2_DATA));
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        } catch (FinderException e) {
            throw new F9NotFoundException(e);
        }
    }

    void validateCallbacks(Collection<CallbackData> callbacks) {
        LOG.debug("validateCallbacks(callbacks='<>')", callbacks);
        // Only the ids matter for ownership, so the data objects are reduced to their ids before
        // the shared check.
        List<Long> callbacksIds = callbacks.stream().map(CallbackData::getId).collect(Collectors.toList());
        validateCallbackIds(callbacksIds);
    }

    void validateCallbackIds(Collection<Long> callbacksIds) {
        LOG.debug("validateCallbackIds(callbacksIds='<>')", callbacksIds);
        // Every validation reloads the agent's full list from the session, which costs one session
        // call per check.
        Collection<CallbackData> agentsCallbacks = getCallbacks(null);
        // Fails if the agent has no callbacks, if no ids were given, or if any id is not owned;
        // for example, owned {1,2} with ids [2,3] throws, while duplicates such as [2,2] pass.
        if (CollectionUtils.isEmpty(agentsCallbacks) ||
                CollectionUtils.isEmpty(callbacksIds) ||
                !agentsCallbacks.stream().map(CallbackData::getId).collect(Collectors.toSet()).containsAll(callbacksIds)) {
            throw new F9NoCauseException(4, "Wrong callback id");
        }
    }

    @Override
    @Synchronize
    public void updateCallback(CallbackData callback) {
        LOG.info("updateCallback(callback='<>')", callback);
        // Ownership is checked before createValue, which may also fetch the stored callback or
        // look up the contact.
        validateCallbacks(Collections.singletonList(callback));
        updateCallbackImpl(createValue(callback));
    }

    @Override
    @Synchronize
    public Collection<CallbackData> updateCallbacks(Collection<CallbackData> callbacks) {
        LOG.info("updateCallbacks(callbacks='[]')", callbacks);
        // One unknown id rejects the whole batch, but after that a callback whose conversion
        // throws F9NotFoundException is only logged and left out. Other conversion errors, such as
        // having both a number and an agent, still abort the batch.
        validateCallbacks(callbacks);
        Collection<CallbackValue> values = new ArrayList<CallbackValue>();
        for (CallbackData callback : callbacks) {
            try {
                values.add(createValue(callback));
            } catch (F9NotFoundException e) {
                LOG.warn("Callback with id:{} is invalid. It won't be updated", callback.getId());
            }
        }

        Collection<CallbackValue> updatedValues;
        try {
            updatedValues = getAgentSession().updateCallbacks(values);
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
        // The listener gets the values the session reports as updated, not the caller's input.
        Collection<CallbackData> updatedCallbacks = Collections2.transform(updatedValues, VALUE_2_DATA);
        getAgentListener().onCallbackUpdated(updatedCallbacks);
        return LOG.infoExit("updateCallbacks returns '[]'", updatedCallbacks);
    }

    @Override
    @Synchronize
    public long addCallback(CallbackData callback) {
        LOG.info("addCallback(callback='[]')", callback);
        try {
            // New callbacks have no id yet, so no ownership check is made; the id assigned by the
            // session is written into the caller's object before the listener sees it.
            long id = getAgentSession().addCallback(createValue(callback));
            callback.setId(id);
            getAgentListener().onCallbackCreated(callback);
            return LOG.infoExit("addCallback returns '<>'", id);
        } catch (RemoteException | CreateException e) {
            throw new F9Exception(-1L, e);
        } catch (FinderException e) {
            throw new F9NotFoundException(e);
        }
    }

    @Override
    @Synchronize
    public void makeCallback(
            long callbackId,
            Long contactId,
            boolean skipDNCCheck,
            boolean skipMultipleContactsCheck,
            boolean autoResolveDialingRules,
            String ucSipTrunk
    ) {
        LOG.info("makeCallback(callbackId='<>', contactId='<>', skipDNCCheck='<>', skipMultipleContactsCheck='<>', autoResolveDialingRules='<>', ucSipTrunk='<>')",
                callbackId, contactId, skipDNCCheck, skipMultipleContactsCheck, autoResolveDialingRules, ucSipTrunk);
        // The stored callback is fetched first because its address type decides which permission
        // is needed.
        CallbackValue callback = getCallbackImpl(callbackId);
        Address address = CallbackUtils.getAddress(callback);
        Address.Type addressType = address.getType();
        checkCallbackMakeCallPermission(addressType);
        // Only external addresses take dialing options; the skip flags are inverted, so
        // skipDNCCheck=true sets checkDNC to false.
        if (addressType == Address.Type.EXTERNAL) {
            Address.External external = address.getExternal();
            external.setCheckDNC(!skipDNCCheck);
            external.setCheckMultipleCRM(!skipMultipleContactsCheck);
            external.setAutoResolveDialingRules(autoResolveDialingRules);
            external.setUcSipTrunk(ucSipTrunk);
            // A null contactId keeps whatever CRM record id the address already has.
            if (contactId != null) {
                external.setCRMRecordId(contactId);
            }
        }
        // The callback's campaign id is converted from its VCC form, and the reason ties the new
        // call to this callback.
        callVCCService.makeCall(
                address,
                CallUtils.convertVCCCampaignId(callback.getCampaignId()),
                MakeCallReason.callback(callback)
        );
    }

    /**
     * Address types CALL and CAMPAIGN need no permission; any type not named in the switch leaves
     * ok false and is refused with code 1.
     */
    private static void checkCallbackMakeCallPermission(Address.Type addressType) {
        LOG.debug("checkCallbackMakeCallPermission(addressType='<>')", addressType);
        UserPrincipal user = SessionHolder.getSession().getUser();
        boolean ok = false;
        switch (addressType) {
            case AGENT:
                ok = user.hasPermission(PermissionEnum.CAN_MAKE_CALLS_TO_AGENT);
                break;
            case EXTERNAL:
                ok = user.hasPermission(PermissionEnum.CAN_MAKE_CALLS_TO_EXTERNAL);
                break;
            case CALL:
            case CAMPAIGN:
                ok = true;
                break;
            case SKILLS:
                ok = user.hasPermission(PermissionEnum.CAN_MAKE_CALLS_TO_SKILL);
                break;
        }
        if (!ok) {
            throw new F9NoCauseException(1, "You don't have a permission to make a call on " + addressType);
        }
    }

    @Override
    @Synchronize
    public void removeCallback(long callbackId) {
        LOG.info("removeCallback(callbackId='<>')", callbackId);
        validateCallbackIds(Collections.singletonList(callbackId));
        try {
            // The session returns the removed value, which is converted so the snooze cleanup and
            // the listener get full callback data.
            callbackRemovedImpl(VALUE_2_DATA.apply(getAgentSession().removeCallback(callbackId)));
        } catch (FinderException e) {
            throw new F9NotFoundException(e).callback(callbackId);
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
    }

    @Override
    @Synchronize
    public Collection<Long> removeCallbacks(Collection<Long> callbackIds) {
        LOG.info("removeCallbacks(callbackIds='<>')", callbackIds);
        validateCallbackIds(callbackIds);
        Collection<Long> reomvedCallbackIds;
        try {
            reomvedCallbackIds = getAgentSession().removeCallbacks(callbackIds);
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
        // Snooze cleanup and the listener use the ids the session reports as removed, which may be
        // fewer than were requested.
        callbackRemovedImpl(reomvedCallbackIds);
        return LOG.infoExit("removeCallbacks returns '<>'", reomvedCallbackIds);
    }

    @Override
    @Synchronize
    public void dismissCallback(Collection<Long> callbackIds) {
        LOG.info("dismissCallback(callbackIds='<>')", callbackIds);
        // Stored like a snooze with timestamp -1, so getCallbacksSnooze can later list it under
        // dismissed instead.
        snoozeImpl(callbackIds, DISMISS_TIME_STAMP); // dismiss is a special kind of snooze
    }

    @Override
    @Synchronize
    public void snoozeCallback(Collection<Long> callbackIds, long untilTimestamp) {
        LOG.info("snoozeCallback(callbackIds='<>', untilTimestamp='<>')", callbackIds, untilTimestamp);
        // A new timestamp overwrites any earlier snooze or dismissal stored for the same id.
        snoozeImpl(callbackIds, untilTimestamp);
    }

    @Override
    @Synchronize
    public void markCallbackDone(long callbackId) {
        LOG.info("markCallbackDone(callbackId='<>')", callbackId);
        validateCallbackIds(Collections.singletonList(callbackId));
        // The current stored value is fetched so that only the completed flag changes and the
        // other fields are sent back unchanged.
        CallbackValue value = getCallbackImpl(callbackId);
        // Flag 16 is the one Value2Data reads as completed and createValue sets from isCompleted.
        value.setFlags(FlagsUtil.set(value.getFlags(), 16));
        updateCallbackImpl(value);
    }

    @Override
    @Synchronize
    public void onCallbackAdded(CallbackValue callback) {
        LOG.info("onCallbackAdded(callback='<>')", callback);
        // Called for additions reported by the session; only the listener is told, and the snooze
        // map is untouched.
        getAgentListener().onCallbackCreated(VALUE_2_DATA.apply(callback));
    }

    @Override
    @Synchronize
    public void onCallbackRemoved(CallbackValue callback) {
        LOG.info("onCallbackRemoved(callback='<>')", callback);
        // A removal reported by the session also clears that callback's snooze entry.
        callbackRemovedImpl(VALUE_2_DATA.apply(callback));
    }

    @Override
    @Synchronize
    public CallbackStatesData getCallbacksSnooze() {
        LOG.info("getCallbacksSnooze()");
        CallbackStatesData result = new CallbackStatesData();
        HashMap<Long, Long> snoozedCallbacks = callbackSnoozeDataStore.get();
        if (snoozedCallbacks != null) {
            // Works on a copy so that removing dismissed entries does not alter the stored map;
            // for example, {5:-1, 7:9000} gives dismissed [5] and snoozed {7:9000}.
            HashMap<Long, Long> snoozed = new HashMap<Long, Long>(snoozedCallbacks);
            ArrayList<Long> dismissed = new ArrayList<Long>();
            for (Iterator<Map.Entry<Long, Long>> i = snoozed.entrySet().iterator(); i.hasNext();) {
                Map.Entry<Long, Long> entry = i.next();
                if (DISMISS_TIME_STAMP.equals(entry.getValue())) {
                    // dismiss is a special kind of snooze
                    // don't send dismisses in snoozed
                    dismissed.add(entry.getKey());
                    i.remove();
                }
            }
            // Empty groups are left unset rather than set to empty collections.
            if (!dismissed.isEmpty()) {
                result.setDismissed(dismissed);
            }
            if (!snoozed.isEmpty()) {
                result.setSnoozed(snoozed);
            }
        }
        return LOG.infoExit("getCallbacksSnooze returns '<>'", result);
    }

    private void callbackRemovedImpl(CallbackData callback) {
        LOG.debug("callbackRemovedImpl(callback='<>')", callback);
        HashMap<Long, Long> snoozedCallbacks = callbackSnoozeDataStore.get();
        if (snoozedCallbacks != null) {
            // The map is written back only when the id was actually present; the listener is
            // notified either way.
            if (snoozedCallbacks.remove(callback.getId()) != null) {
                callbackSnoozeDataStore.set(snoozedCallbacks);
            }
        }
        getAgentListener().onCallbackDeleted(callback);
    }

    private void callbackRemovedImpl(Collection<Long> callbackIds) {
        LOG.debug("callbackRemovedImpl(callbackIds='<>')", callbackIds);
        HashMap<Long, Long> snoozedCallbacks = callbackSnoozeDataStore.get();
        if (snoozedCallbacks != null) {
            for (Long callbackId : callbackIds) {
                snoozedCallbacks.remove(callbackId);
            }
            // Unlike the single-id version, this writes the map back whenever it exists, even if
            // no id was in it.
            callbackSnoozeDataStore.set(snoozedCallbacks);
        }
        getAgentListener().onCallbackDeleted(callbackIds);
    }

    private void snoozeImpl(Collection<Long> callbackIds, long untilTimestamp) {

        LOG.debug("snoozeImpl(callbackIds='<>', untilTimestamp='<>')", callbackIds, untilTimestamp);
        HashMap<Long, Long> snoozedCallbacks = callbackSnoozeDataStore.get();
        // The map is created when the first callback is snoozed or dismissed.
        if (snoozedCallbacks == null) {
            snoozedCallbacks = new HashMap<Long, Long>();
        }
        for (Long callbackId : callbackIds) {
            snoozedCallbacks.put(callbackId, untilTimestamp);
        }
        callbackSnoozeDataStore.set(snoozedCallbacks);
    }

    private CallbackValue createValue(CallbackData data) {
        LOG.debug("createValue(data='<>')", data);
        // A number and an agent are mutually exclusive; a blank number together with an agent is
        // accepted because isNotBlank treats it as empty.
        if (StringUtils.isNotBlank(data.getNumber()) && data.getAgentId() != null) {
            throw new F9NoCauseException(4, "Either number or agentId must be filled. Not both.");
        }
        checkContact(data);

        // A non-null number is adjusted to the account's number format from the objects cache; a
        // null number stays null.
        String number =
                data.getNumber() == null
                ? null
                : AddressUtils.adjustPhoneNumber(data.getNumber(), getObjectsCache().getNumberFormat());

        CallbackValue value = new CallbackValue();
        value.setId(data.getId());
        value.setCampaignId(CallUtils.convertCampaignIdToVCC(com.google.common.base.Optional.fromNullable(data.getCampaignId())));
        value.setNumber(number);
        value.setDueDate(data.getDueDate());
        value.setComments(data.getComments());
        value.setCRMId(data.getContactId());
        value.setAgent(data.getAgentId());
        // Flags start from zero, so only the completed flag is carried and any other flags on a
        // stored callback are not copied.
        value.setFlags(FlagsUtil.set(0L, 16, data.isCompleted()));
        // The address is derived from the finished value so that a callback with nothing dialable
        // is rejected with code 4 before it reaches the session.
        Address address = CallbackUtils.getAddress(value);
        if (address == null) {
            throw new F9NoCauseException(4, "callback data");
        }
        return LOG.debugExit("createValue returns '<>'", value);
    }

    private void checkContact(CallbackData data) {
        LOG.debug("checkContact(data='<>')", data);
        Long contactId = data.getContactId();
        // With no contact, there is nothing to look up.
        if (contactId == null) {
            return;
        }
        Long callbackId = data.getId();
        // For an existing callback whose contact is unchanged the lookup is skipped, at the cost
        // of one session fetch.
        if (callbackId != null) {
            CallbackValue oldValue = getCallbackImpl(callbackId);
            if (contactId.equals(oldValue.getCRMId())) {
                return;
            }
        }
        // The return value is not used; the call runs only for any failure it raises on this
        // contact id.
        contactService.getContact(contactId);
    }

    private void updateCallbackImpl(CallbackValue callback) {
        LOG.debug("updateCallbackImpl(callback='<>')", callback);
        try {
            getAgentSession().updateCallback(callback);
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        } catch (FinderException e) {
            throw new F9NotFoundException(e).callback(callback.getId());
        }
        // The listener is given the value that was sent, not one read back from the session.
        getAgentListener().onCallbackUpdated(VALUE_2_DATA.apply(callback));
    }

    private CallbackValue getCallbackImpl(long callbackId) {
        LOG.debug("getCallbackImpl(callbackId='<>')", callbackId);
        try {
            return LOG.debugExit("getCallbackImpl returns '<>'", getAgentSession().getCallback(callbackId));
        } catch (FinderException e) {
            // A missing callback is reported with its id attached.
            throw new F9NotFoundException(e).callback(callbackId);
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
    }

    /**
     * Reverse of createValue: copies the fields back and turns flag 16 into the completed boolean.
     */
    private static final class Value2Data implements Function<CallbackValue, CallbackData> {

        @Override
        public CallbackData apply(CallbackValue value) {
            CallbackData data = new CallbackData();
            data.setAgentId(value.getAgent());
            data.setCampaignId(CallUtils.convertVCCCampaignId(value.getCampaignId()));
            data.setComments(value.getComments());
            data.setCompleted(FlagsUtil.isSet(value.getFlags(), 16));
            data.setContactId(value.getCRMId());
            data.setDueDate(value.getDueDate());
            data.setId(value.getId());
            data.setNumber(value.getNumber());
            return data;
        }
    }
}
