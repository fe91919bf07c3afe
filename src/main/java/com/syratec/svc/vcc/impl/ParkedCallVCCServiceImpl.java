/*
 * Keeps the agent's parked calls in a map keyed by call session id, and lets the agent look at
 * them, retrieve them or transfer them. Parking, reparking, disconnect and conference events add
 * or remove entries. Every add and remove goes through callDataStore, whose ParkedCallDataListener
 * passes the change on to the agent listener and to agentService. Each transfer variant turns its
 * destination into an Address and hands it to the private transfer method. That method calls the
 * agent session and turns session exceptions into numeric F9Exception codes.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AgentPermissionException;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.CallLegAddressTypeVisitor;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.freedom.FdmUserValue;
import com.syratec.cc.ui.agent.model.AddressType;
import com.syratec.cc.ui.agent.model.AddressTypeConvertorVisitor;
import com.syratec.cc.ui.agent.model.AgentModel;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.inf.acct.interfaces.InvalidNumberException;
import com.syratec.inf.acct.interfaces.PSTNBillRateNotFoundException;
import com.syratec.inf.interfaces.DNCNumberException;
import com.syratec.inf.interfaces.MultipleCRMLookupException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.agent.info.DialError;
import com.syratec.svc.common.errors.F9StateType;
import com.syratec.svc.vcc.agent.data.CallState;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.agent.data.PreviewState;
import com.syratec.svc.vcc.call.data.AcceptableData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.converter.DialErrorConverter;
import com.syratec.svc.vcc.converter.ExternalDestinationConverter;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;
import com.syratec.svc.vcc.impl.data.IResourceAccessorListener;
import com.syratec.svc.vcc.impl.data.ResourceMapAccessor;
import com.syratec.svc.vcc.interfaces.CallDataHelper;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.ICallService;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.IConnectorVCCService;
import com.syratec.svc.vcc.interfaces.IContactVCCService;
import com.syratec.svc.vcc.interfaces.IParkedCallVCCService;
import com.syratec.svc.vcc.interfaces.IPreviewVCCService;
import com.syratec.svc.vcc.util.AgentUtils;
import com.syratec.svc.vcc.util.CallUtils;
import com.syratec.svc.vcc.util.GetCallAddressVisitor;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import javax.annotation.Resource;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

public class ParkedCallVCCServiceImpl extends BaseVCCService implements IParkedCallVCCService, ICallService {

    private static final ILogger LOG = Log4jLogger.build(ParkedCallVCCServiceImpl.class);

    static final String DS_PARKED_CALLS = "parked_calls";

    /**
     * Entries are added under the call session id, so the callId arguments below are session ids.
     * Each add or remove carries a CallNotifyReason that ParkedCallDataListener uses to decide
     * which notifications to send.
     */
    private final ResourceMapAccessor<CallData, CallNotifyReason> callDataStore =
            createMapResourceAccessor(DS_PARKED_CALLS, new ParkedCallDataListener());

    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentService;

    @Resource(name = "callVCCServiceClientImpl")
    private ICallVCCService callService;

    @Resource(name = "previewVCCServiceClientImpl")
    private IPreviewVCCService previewService;

    @Resource(name = "connectorVCCServiceClientImpl")
    private IConnectorVCCService connectorService;

    @Resource(name = "contactVCCServiceClientImpl")
    private IContactVCCService contactService;

    @Resource(name = "callDataHelperImpl")
    private CallDataHelper callDataHelper;

    @Override
    @Synchronize
    public CallData retrieveCall(String callId) {
        LOG.info("retrieveCall(callId='<>')", callId);
        // The active-call check runs before the lookup, so an unknown id with an active call
        // reports a wrong state rather than not found. getCall then throws F9NotFoundException
        // before the preview and station checks run.
        if (callService.getActiveCall() != null) {
            throw new F9WrongStateException(F9StateType.CALL, "There is an active call");
        }

        CallData callData = getCall(callId);

        PreviewState previewState = previewService.getPreviewState();
        // Only the PREVIEW and ON_CALL preview states block a retrieve; any other state, or no
        // state, lets it go ahead.
        if (previewState != null && (previewState == PreviewState.PREVIEW || previewState == PreviewState.ON_CALL)) {
            throw new F9WrongStateException(F9StateType.PREVIEW, "There is an active preview");
        }
        AgentUtils.checkStationIsNotRestarting(agentService.getStation(),"Cannot retrieve a call while station is restarting");

        // Any failure from the session, checked or not, is wrapped as F9Exception code -1. On
        // success the state is set to FINISHED before removal. The listener's onResourceDeleted
        // then sets FINISHED again and sends a RETRIEVED deletion event.
        try {
            getAgentSession().retrieveCall(callData.getCallSessionId());
            callDataHelper.updateCallState(callData, CallState.FINISHED);
            callDataStore.remove(callId, CallNotifyReason.RETRIEVED);

            return LOG.infoExit("retrieveCall returns '<>'", callData);
        } catch (Exception ex) {
            throw new F9Exception(-1L, ex);
        }
    }

    @Override
    @Synchronize
    public void onParkedCallDisconnected(String callId) {
        LOG.info("onParkedCallDisconnected(callId='<>')", callId);

        // An unknown id is only logged. A disconnect for a call that was already retrieved or
        // transferred therefore does nothing instead of throwing.
        AcceptableData callData = callDataStore.get(callId);
        if (callData == null) {
            LOG.warn("Could not find a parked call to process disconnect notification - " + callId);
            return;
        }
        callDataStore.remove(callId, CallNotifyReason.DISCONNECTED_BY_CALLER);
    }

    @Override
    public CallData getCall(String callId) {
        LOG.info("getCall(callId='<>')", callId);

        CallData call = callDataStore.get(callId);
        if (call == null) {
            throw new F9NotFoundException("Call is not found among parked ones").call(callId);
        }
        // The caller receives whatever updateCallVariables returns for the stored entry, so
        // variables are refreshed on every read.
        return LOG.infoExit("getCall returns '[]'", callDataHelper.updateCallVariables(call));
    }

    @Override
    public Collection<CallData> getCalls() {
        LOG.info("getCalls()");

        // Each stored call is refreshed the same way getCall does it, in the order getValues
        // yields them. An empty store gives an empty list.
        Collection<CallData> calls = new LinkedList<CallData>();
        for (CallData call : callDataStore.getValues()) {
            calls.add(callDataHelper.updateCallVariables(call));
        }
        return LOG.infoExit("getCalls returns '[]'", calls);
    }

    @Override
    @Synchronize
    public void onCallParked(CallData call) {
        LOG.info("onCallParked(call='[]')", call);

        // The state is set to PARKED before the add, so the listener's created notification
        // already sees the parked state.
        callDataHelper.updateCallState(call, CallState.PARKED);

        callDataStore.add(call.getCallSessionId(), call, CallNotifyReason.PARKED);
    }

    @Override
    @Synchronize
    public void onCallParked(CallInfo callInfo) {
        LOG.info("onCallParked(callInfo='[]')", callInfo);

        // The call data is built already in the PARKED state and then goes through the same path
        // as a parked CallData.
        CallData call = callDataHelper.buildCallData(callInfo, CallState.PARKED);

        onCallParked(call);
    }

    @Override
    @Synchronize
    public void onCallReparked(CallLegAddress address, CallInfo callInfo, DialResult result) {
        LOG.info("onCallReparked(address='<>', callInfo='<>', result='<>')", address, callInfo, result);

        CallData data = callDataStore.get(callInfo.getCallSessionId());

        // If the session id is already stored, nothing further happens: no listener events and no
        // transfer-failed notice.
        if (data != null) {
            LOG.debug("Call already exists for agent");
            return;
        }

        data = callDataHelper.buildCallData(callInfo, CallState.PARKED);
        // The REPARKED reason makes the listener fire onCallDataCreated as well as
        // onCallDataUpdated.
        callDataStore.add(data.getCallSessionId(), data, CallNotifyReason.REPARKED);

        String extendedNumber = AddressUtils.getExtentedNumber(address, getAgentSession());

        DialError error = DialErrorConverter.convert(result);
        // The transfer failure is reported only after the call is back in the store, with the dial
        // result converted to a DialError.
        getAgentListener().onTransferFailed(address.getType(), extendedNumber, data, error);
    }

    @Override
    @Synchronize
    public void transferToExternalNumber(String callId, ExternalDestinationData destination, int timeout, Long dispositionId, Long dispositionTimeout) {
        LOG.info("transferToExternalNumber(callId='<>', destination='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')",
                callId, destination, timeout, dispositionId, dispositionTimeout);

        // The DNC check runs unless the destination asks to skip it. Both flags are passed into
        // the address parameters used to build the external address.
        boolean checkDNC = !destination.isSkipDNCCheck();
        boolean checkMultipleContacts = destination.isCheckMultipleContacts();
        PhoneUtils.NumberFormat numberFormat = getObjectsCache().getNumberFormat();
        AddressUtils.AddressParams addrParams = new AddressUtils.AddressParams(destination.getNumber(), destination.getContactId(),
                checkDNC, checkMultipleContacts, false, destination.getUcSipTrunk());
        Address address = AddressUtils.createExternalAddress(addrParams, numberFormat);

        // Null values fall back to disposition -23 and timeout -1, the same values the agent and
        // skill transfers pass directly.
        long actualDispositionId = dispositionId != null ? dispositionId : -23L;
        long actualDispositionTimeout = dispositionTimeout != null ? dispositionTimeout : -1L;

        transfer(callId, address, timeout, actualDispositionId, actualDispositionTimeout);
    }

    @Override
    @Synchronize
    public void transferToSpeedDial(String callId, SpeedDialDestinationData data, int timeout, Long dispositionId, Long dispositionTimeout) {
        LOG.info("transferToSpeedDial(callId='<>', data='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')",
                callId, data, timeout, dispositionId, dispositionTimeout);

        String number;
        try {
            // A RemoteException becomes code -1. A FinderException becomes code 4, with the speed
            // dial id in the message.
            number = getAgentSession().getSpeedDialNumberById(data.getSpeedDialId());
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        } catch (FinderException e) {
            throw new F9Exception(4L, "Speed dial not found: id=" + data.getSpeedDialId(), e);
        }

        ExternalDestinationData destination = ExternalDestinationConverter.convert(data, number);
        // The speed dial number is converted into an external destination, so it goes through the
        // same address building and DNC handling as a typed number.
        transferToExternalNumber(callId, destination, timeout, dispositionId, dispositionTimeout);
    }

    @Override
    @Synchronize
    public void transferToAgent(String callId, long agentId, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {
        LOG.info("transferToAgent(callId='<>', agentId='<>', timeout='<>', isRecordVoicemail='<>', isRecordVmImmediately='<>')",
                callId, agentId, timeout, isRecordVoicemail, isRecordVmImmediately);

        Address address = new Address(new Address.Agent(agentId, isRecordVoicemail, isRecordVmImmediately));
        transfer(callId, address, timeout, -23L, -1L);
    }

    @Override
    @Synchronize
    public void transferToSkills(String callId, Collection<Long> skillIds, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {
        LOG.info("transferToSkills(callId='<>', skillIds='<>', timeout='<>', isRecordVoicemail='<>', isRecordVmImmediately='<>')",
                callId, skillIds, timeout, isRecordVoicemail, isRecordVmImmediately);

        Address address = new Address(new Address.Skills(skillIds, isRecordVoicemail, isRecordVmImmediately));
        transfer(callId, address, timeout, -23L, -1L);
    }

    @Override
    @Synchronize
    public void transferToCampaign(String callId, long campaignId) {
        LOG.info("transferToCampaign(callId='<>', campaignId='<>')", callId, campaignId);

        Address address = new Address(new Address.Campaign(campaignId));
        // Campaign transfers pass timeout 0 and disposition 0, unlike the -23 disposition used by
        // the other transfer methods.
        transfer(callId, address, 0, 0L, -1L);
    }

    @Override
    @Synchronize
    public void transferToParkedCall(String callId, String destinationCallId) {
        LOG.info("transferToParkedCall(callId='<>', destinationCallId='<>')", callId, destinationCallId);

        // A transfer to itself is rejected before any lookup.
        if (callId.equals(destinationCallId)) {
            throw new F9NoCauseException(4L, "It is not permitted to transfer call to itself");
        }

        // The destination is looked up directly so that a missing destination raises
        // F9NoCauseException code 4 rather than the not-found error getCall gives for the source.
        CallData destinationCall = callDataStore.get(destinationCallId);
        if (destinationCall == null) {
            throw new F9NoCauseException(4L, "Destination call is not found among parked ones");
        }

        CallData sourceCall = getCall(callId);

        // The remote number of both the source and the destination call must be an address type
        // the agent may transfer to.
        checkCanTransferTo(sourceCall);
        checkCanTransferTo(destinationCall);

        Address address = new Address(new Address.Call(destinationCallId));
        transfer(callId, address, 0, -23L, -1L);

        // The destination is removed only after transfer succeeds; transfer has already removed
        // the source. Both entries are dropped with reason TRANSFERRED.
        callDataStore.remove(destinationCallId, CallNotifyReason.TRANSFERRED);
    }

    @Override
    @Synchronize
    public void onAddedToConference(String callId) {
        LOG.info("onAddedToConference(callId='<>')", callId);
        // There is no existence check here. For ADDED_TO_CONFERENCE the listener only updates task
        // completion: the state is not set to FINISHED and no deletion event is sent.
        callDataStore.remove(callId, CallNotifyReason.ADDED_TO_CONFERENCE);
    }

    @Override
    public ContactLookupResultData getCallContacts(String callId, String cursor) {
        LOG.info("getCallContacts(callId='<>', cursor='<>')", callId, cursor);
        // getCall serves only to throw for an unknown id. The result is always an empty contact
        // list with hasMore false and the given cursor echoed back.
        getCall(callId);

        ContactLookupResultData data = new ContactLookupResultData();
        data.setCursor(cursor);
        data.setContacts(Collections.emptyList());
        data.setHasMore(false);
        return LOG.infoExit("getCallContacts returns '[]'", data);
    }

    @Override
    public String setCallAuxData(String callId, String auxData) {
        LOG.info("setCallAuxData(callId='<>', auxData='<>')", callId, auxData);

        // The lookup comes first, so an unknown id gives not found rather than the not-allowed
        // error.
        getCall(callId);
        throw new F9RuntimeException("Setting call aux data is not allowed for parked calls");
    }

    @Override
    public String getCallAuxData(String callId) {
        LOG.info("getCallAuxData(callId='<>')", callId);

        CallData call = getCall(callId);
        return LOG.infoExit("getCallAuxData returns '<>'", call.getAttachedText());
    }

    // ============= Private methods ============//

    private void transfer(String callId, Address address, int timeout, long dispositionId, long dispositionTimeout) {
        LOG.debug("transfer(callId='<>', address='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')",
                callId, address, timeout, dispositionId, dispositionTimeout);

        // The lookup is outside the try, so a not-found error reaches the caller as it is instead
        // of being wrapped as code -1.
        CallData callData = getCall(callId);

        try {
            // The entry is removed only if the session call returns normally; any exception leaves
            // the call parked.
            getAgentSession().transferParkedCall(CallUtils.createTaskId(callData), address, timeout, dispositionId, dispositionTimeout);
            callDataStore.remove(callId, CallNotifyReason.TRANSFERRED);
        } catch (DNCNumberException e) {
            // A DNC failure maps to 1001 when the agent may dial DNC numbers and to 10006
            // otherwise.
            if (agentService.getAgentPermissions().canDialDNC()) {
                throw new F9Exception(1001L, e);
            } else {
                throw new F9Exception(10006L, e);
            }
        } catch (PSTNBillRateNotFoundException e) {
            throw new F9Exception(12027L, e);
        } catch (InvalidNumberException e) {
            throw new F9Exception(12021L, e);
        } catch (MultipleCRMLookupException e) {
            throw new F9Exception(1002L, e);
        } catch (AgentPermissionException e) {
            throw new F9Exception(12030L, e);
        } catch (Exception e) {
            // The specific exceptions are caught first; anything else becomes code -1.
            throw new F9Exception(-1L, e);
        }
    }

    private void checkCanTransferTo(CallData call) {
        LOG.debug("checkCanTransferTo(call='<>')", call);

        CallLegAddress address;
        // The call's remote number is parsed into a call leg address, and its type is converted to
        // the UI AddressType used by the permission check.
        address = AgentModel.parseExtendedNumber(CallUtils.getRemoteNumber(call),
                new GetCallAddressVisitor(getAgentSession()));
        AddressType addressType = (AddressType) address.getType()
                .accept((CallLegAddressTypeVisitor) new AddressTypeConvertorVisitor());

        // The permission check applies to every address type. Only AGENT addresses also check
        // whether the receiving user may accept transfers.
        if (!agentService.getAgentPermissions().canTransferTo(addressType)) {
            throw new F9NoCauseException(1L,
                    "User doesn't not have permissions for transfer to " + addressType.name() + " address type");
        } else if (addressType == AddressType.AGENT) {
            long agentId = address.getAgentAddress().getAgentID();
            try {
                FdmUserValue user = getAgentSession().getUserById(agentId);
                if (!user.canReceiveTransfer()) {
                    throw new F9NoCauseException(1L,
                            "Call is going to be transferred to agent " + user.getName() + " who is not permitted to receive transfer");
                }
            } catch (ObjectNotFoundException ex) {
                // A missing agent raises a not-found error tagged with the agent id; remote
                // failures become code -1.
                throw new F9NotFoundException("Call is going to be transferred to agent (id = " + agentId + ") which doesn't exist", ex)
                        .agent(agentId);
            } catch (RemoteException ex) {
                throw new F9Exception(-1L, ex);
            }
        }
    }

    /**
     * Turns store changes into agent notifications, so callers of callDataStore never notify the
     * agent listener themselves.
     */
    private class ParkedCallDataListener implements IResourceAccessorListener<CallData, CallNotifyReason> {
        @Override
        public void onResourceCreated(CallData resource, CallNotifyReason reason) {
            // A REPARKED call is announced as created and then updated; any other reason sends
            // only the update. Task completion conditions are recalculated in both cases.
            if (reason == CallNotifyReason.REPARKED) {
                getAgentListener().onCallDataCreated(resource, reason);
            }
            getAgentListener().onCallDataUpdated(resource, reason);
            agentService.onTaskCompletionConditionsChanged();
        }

        @Override
        public void onResourceUpdated(CallData resource, CallNotifyReason reason) {
        }

        @Override
        public void onResourceDeleted(CallData resource, CallNotifyReason reason) {
            // Task completion is recalculated before the conference check, so it runs for every
            // removal, including ADDED_TO_CONFERENCE.
            agentService.onTaskCompletionConditionsChanged();
            if (reason == CallNotifyReason.ADDED_TO_CONFERENCE) {
                return;
            }

            // Every other reason marks the call FINISHED and then sends the deletion event with
            // the same reason.
            callDataHelper.updateCallState(resource, CallState.FINISHED);
            getAgentListener().onCallDataDeleted(resource, reason);
        }
    }
}
