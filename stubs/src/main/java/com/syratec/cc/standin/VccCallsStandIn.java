package com.syratec.cc.standin;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AppType;
import com.syratec.cc.interfaces.CallAttachedData;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.ConferenceException;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.cc.interfaces.MakeCallException;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.MonitorAgentException;
import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.interfaces.RecordingInfo;
import com.syratec.cc.interfaces.TaskId;
import com.syratec.cc.interfaces.VideoEvent;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.inf.cdr.interfaces.CallType;
import com.syratec.inf.interfaces.CallHistoryItemLookupResult.CallHistoryItem;
import com.syratec.inf.interfaces.CallHistoryItemLookupResult.CallReceptionStatus;
import com.syratec.inf.interfaces.CallNotFoundException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the call control of a VCC agent session (not rebuilt): the agent's calls, kept in memory, change state as the
 * session's members ask, and the VCC's call events go out on its JMS broker to the agent (topic "agent" of the org, the
 * agent's id in "to"; an event the program reads by its type code carries that code, the others their name in "event").
 */
public class VccCallsStandIn {

    /** Calls parked by the org's agents, by call id. */
    static final Map<String, Leg> PARKED = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());
    private static final int INCOMING_TASK = 5;
    private static final int NAMED_EVENT = 100;

    private final VccSessionStandIn session;
    /** The agent's calls by call id: the one being handled and those waiting for their disposition. */
    private final Map<String, Leg> calls = new LinkedHashMap<>();
    /** The agent's finished calls, newest first, as the server's call history keeps them. */
    private final List<CallHistoryItem> finished = new ArrayList<>();
    private boolean ringback;

    /** One call leg: its info as the program reads it and the state the server keeps. */
    static final class Leg {
        final CallInfo info;
        final CallLegAddress address;
        boolean accepted, held, recording, disconnected, verintPaused;
        Leg consultant;
        Long transferDispositionId;
        final Map<String, Leg> participants = new LinkedHashMap<>();
        CallAttachedData attachedData;
        final List<VideoEvent> videoEvents = new ArrayList<>();
        final long started = System.currentTimeMillis();
        long disconnectedAt;
        /** The supervisors monitoring the call, by supervisor id, and how. */
        final Map<Long, MonitorType> monitors = new LinkedHashMap<>();

        Leg(CallInfo info, CallLegAddress address) {
            this.info = info;
            this.address = address;
        }
    }

    VccCallsStandIn(VccSessionStandIn session) {
        this.session = session;
    }

    public synchronized void makeCall(Address address, long campaignId, MakeCallReason reason) {
        if (calls.values().stream().anyMatch(c -> !c.disconnected)) {
            throw new MakeCallException(MakeCallException.Reason.AGENT_HAS_ACTIVE_TASK, "Agent " + session.username + " has an active call");
        }
        Leg call = newLeg(address, 1);
        call.info.campaignId = campaignId;
        call.info.dialing = true;
        call.info.autoAnswerForced = true;
        calls.put(call.info.callSessionId, call);
        send(INCOMING_TASK, null, call.info);
    }

    public synchronized void requestTestCall() {
        if (calls.values().stream().anyMatch(c -> !c.disconnected)) {
            throw new MakeCallException(MakeCallException.Reason.AGENT_HAS_ACTIVE_TASK, "Agent " + session.username + " has an active call");
        }
        Leg call = newLeg(new Address(new Address.External("test", null, false, false, null)), 3);
        call.info.autoAnswerForced = true;
        calls.put(call.info.callSessionId, call);
        send(INCOMING_TASK, null, call.info);
    }

    /** The agent took the call: a call it dials connects to the far side and may then be recorded (a retrieved one goes on recording). */
    public synchronized void taskAccepted(TaskId taskId, long offerId) {
        Leg call = call(taskId.getId());
        call.accepted = true;
        if (call.info.dialing) {
            send(NAMED_EVENT, "makeCallResult", session.userId, call.info.callSessionId, call.info.dnis, appType(call.address),
                    DialResult.CONNECTED);
        }
        send(NAMED_EVENT, "recordingInfo", session.userId, call.info.callSessionId, new RecordingInfo(false, call.recording));
    }

    public synchronized void taskRejected(TaskId taskId, long offerId) {
        calls.remove(call(taskId.getId()).info.callSessionId);
    }

    public synchronized void setCallAttachedData(String callSessionId, CallAttachedData data) {
        call(callSessionId).attachedData = data;
    }

    /** The agent ended its handling of the call with a disposition: the call is gone from the agent, into its call history. */
    public synchronized void taskDispositioned(TaskId taskId, long dispositionId, long timeout) {
        Leg call = calls.remove(call(taskId.getId()).info.callSessionId);
        finished.add(0, historyItem(call, dispositionId));
    }

    public synchronized void callDisconnected(String callSessionId) {
        Leg call = call(callSessionId);
        call.disconnected = true;
        call.disconnectedAt = System.currentTimeMillis();
    }

    public synchronized void placeCallOnHold(String callSessionId) {
        Leg call = live(callSessionId);
        if (call.held) {
            throw new IllegalStateException("Call " + callSessionId + " is on hold already");
        }
        call.held = true;
    }

    public synchronized void takeCallOffHold(String callSessionId) {
        Leg call = live(callSessionId);
        if (!call.held) {
            throw new IllegalStateException("Call " + callSessionId + " is not on hold");
        }
        call.held = false;
    }

    /** The call leaves the agent and waits, parked, for an agent of the org to take it back. */
    public synchronized void parkCall(String callSessionId) {
        Leg call = live(callSessionId);
        calls.remove(callSessionId);
        call.held = true;
        PARKED.put(callSessionId, call);
    }

    /** A parked call comes back to the agent: offered to it again, as a new task that it answers. */
    public synchronized void retrieveCall(String callSessionId) {
        Leg call = PARKED.remove(callSessionId);
        if (call == null) {
            throw new CallNotFoundException("No parked call " + callSessionId);
        }
        call.accepted = false;
        call.held = false;
        call.info.dialing = false;
        call.info.autoAnswerForced = true;
        call.info.offerId = IDS.incrementAndGet();
        calls.put(callSessionId, call);
        send(INCOMING_TASK, null, call.info);
    }

    public synchronized void startRecordingCall(String callSessionId) {
        live(callSessionId).recording = true;
    }

    public synchronized void stopRecordingCall(String callSessionId) {
        live(callSessionId).recording = false;
    }

    public synchronized void pauseVerintCallRecording(String callSessionId, ContentType contentType, String requestorId) {
        live(callSessionId).verintPaused = true;
    }

    public synchronized void resumeVerintCallRecording(String callSessionId, ContentType contentType, String requestorId) {
        live(callSessionId).verintPaused = false;
    }

    public synchronized void logVideoEvent(String callSessionId, VideoEvent event, long timestamp) {
        call(callSessionId).videoEvents.add(event);
    }

    /** A blind transfer hands the call over at once; a warm one holds it while the agent talks to the destination. */
    public synchronized void transfer(TaskId taskId, Address address, int timeout, boolean twoPhase, Long dispositionId, long dispositionTimeout) {
        Leg call = live(taskId.getId());
        if (!twoPhase) {
            calls.remove(call.info.callSessionId);
            return;
        }
        call.consultant = newLeg(address, call.info.callType);
        call.transferDispositionId = dispositionId;
        call.held = true;
    }

    public synchronized void transferComplete(String callSessionId) {
        Leg call = live(callSessionId);
        if (call.consultant == null) {
            throw new IllegalStateException("Call " + callSessionId + " has no transfer in progress");
        }
        calls.remove(callSessionId);
    }

    public synchronized void transferCancel(String callSessionId) {
        Leg call = live(callSessionId);
        call.consultant = null;
        call.held = false;
    }

    /** A new party rings for the call: a warm one talks to the agent first (consult), a cold one joins the call. */
    public synchronized CallInfo conferenceIn(String callSessionId, Address address, boolean warm, Boolean includeCallerInfo) {
        Leg call = live(callSessionId);
        Leg leg = newLeg(address, call.info.callType);
        if (warm) {
            call.consultant = leg;
            call.held = true;
        } else {
            call.participants.put(leg.info.callSessionId, leg);
        }
        send(NAMED_EVENT, warm ? "consultCallConnected" : "conferenceCallConnected", session.userId, leg.info.callSessionId, leg.address);
        return leg.info;
    }

    public synchronized void completeConference(String consultantCallSessionId) {
        Leg call = calls.values().stream().filter(c -> c.consultant != null && c.consultant.info.callSessionId.equals(consultantCallSessionId))
                .findFirst().orElseThrow(() -> new CallNotFoundException("No consultant call " + consultantCallSessionId));
        call.participants.put(consultantCallSessionId, call.consultant);
        call.consultant = null;
        call.held = false;
    }

    public synchronized void addCallToConference(String callSessionId, String parkedCallSessionId) {
        Leg call = live(callSessionId);
        Leg parked = PARKED.remove(parkedCallSessionId);
        if (parked == null) {
            throw new CallNotFoundException("No parked call " + parkedCallSessionId);
        }
        parked.held = false;
        call.participants.put(parkedCallSessionId, parked);
    }

    /** A party leaves the conference (or is parked); the agent's own call id takes the agent out of it. */
    public synchronized void removeCallFromConference(String callSessionId, String participantCallSessionId, boolean park) {
        Leg call = live(callSessionId);
        if (callSessionId.equals(participantCallSessionId)) {
            call.disconnected = true;
            return;
        }
        Leg leg = call.participants.remove(participantCallSessionId);
        if (leg == null && call.consultant != null && call.consultant.info.callSessionId.equals(participantCallSessionId)) {
            leg = call.consultant;
            call.consultant = null;
        }
        if (leg == null) {
            throw new CallNotFoundException("No participant " + participantCallSessionId + " in call " + callSessionId);
        }
        if (park) {
            PARKED.put(participantCallSessionId, leg);
        }
    }

    public synchronized void holdConferenceParticipant(String callSessionId, String participantCallSessionId) {
        participant(callSessionId, participantCallSessionId).held = true;
    }

    public synchronized void unholdConferenceParticipant(String callSessionId, String participantCallSessionId) {
        participant(callSessionId, participantCallSessionId).held = false;
    }

    /** The agent leaves the conference and another agent of it owns the call. */
    public synchronized void transferConference(String callSessionId, String toCallSessionId) {
        participant(callSessionId, toCallSessionId);
        calls.remove(callSessionId);
    }

    /** The agent leaves the conference with its disposition; the other parties stay on. */
    public synchronized void leaveConference(String callSessionId, long dispositionId, long dispositionTimeout) {
        Leg call = live(callSessionId);
        if (call.participants.isEmpty()) {
            throw new ConferenceException(ConferenceException.Reason.NOT_IN_CONFERENCE, "Call " + callSessionId + " is no conference",
                    Collections.singletonMap("callId", callSessionId));
        }
        calls.remove(callSessionId);
    }

    /** The org's call variables, which its calls carry: the orgs of the stand-in define none. */
    public java.util.Collection<com.syratec.cc.interfaces.agent.AgentCAVValue> getCAVs() {
        return new ArrayList<>();
    }

    /** The org's numbering of the calls' numbers: the stand-in's orgs number as North America does (country code 1). */
    public com.syratec.cc.interfaces.PhoneUtils.NumberFormat getNumberFormat() {
        return new com.syratec.cc.interfaces.PhoneUtils.NumberFormat();
    }

    public com.syratec.cc.interfaces.PhoneUtils.NumberFormat getLocalizedNumberFormat() {
        return getNumberFormat();
    }

    /** The handset rings back while an offered call waits for the agent. */
    public synchronized void playRingbackTone() {
        ringback = true;
    }

    public synchronized void stopPlayRingbackTone() {
        ringback = false;
    }

    /** The org's extended campaigns and connectors that calls use: the stand-in's orgs define none. */
    public java.util.Collection<com.syratec.cc.interfaces.ExtendedAgentCampaignValue> getExtendedCampaigns() {
        return new ArrayList<>();
    }

    public java.util.Collection<com.syratec.cc.interfaces.agent.AgentConnectorValue> getConnectors() {
        return new ArrayList<>();
    }

    /** A supervisor monitors the agent's connected call in the given way (OFF ends it); refused when the agent has none. */
    synchronized void monitor(long supervisorId, MonitorType type) throws MonitorAgentException {
        Leg call = connected().orElseThrow(() -> new MonitorAgentException("Agent " + session.username + " has no connected call"));
        if (type == MonitorType.OFF) {
            call.monitors.remove(supervisorId);
        } else {
            call.monitors.put(supervisorId, type);
        }
    }

    /** The supervisors monitoring the agent's connected call (none without one). */
    synchronized Map<Long, MonitorType> monitors() {
        return connected().map(c -> new LinkedHashMap<>(c.monitors)).orElseGet(LinkedHashMap::new);
    }

    /** Whether the agent has a connected call. */
    synchronized boolean onCall() {
        return connected().isPresent();
    }

    /** The agent's connected call: one it took and that is not disconnected. */
    private java.util.Optional<Leg> connected() {
        return calls.values().stream().filter(c -> c.accepted && !c.disconnected).findFirst();
    }

    /** The session ended: its calls end with it. */
    void close() {
        calls.clear();
    }

    /** The agent's finished calls, newest first. */
    synchronized List<CallHistoryItem> finishedCalls() {
        return new ArrayList<>(finished);
    }

    /**
     * A finished call as the call history gives it: its CDR session id, its CDR call type (the one reporting as its call
     * type), its talk time until it was disconnected (none when the agent never took it: missed) and its wrap-up time after.
     */
    private static CallHistoryItem historyItem(Leg call, long dispositionId) {
        long now = System.currentTimeMillis();
        long end = call.disconnected ? call.disconnectedAt : now;
        CallHistoryItem item = new CallHistoryItem();
        item.sessionId = call.info.cdrSessionId;
        for (CallType type : CallType.values()) {
            if (type.getReportingLegacyTypeId() == call.info.callType) {
                item.callType = type.getId();
                break;
            }
        }
        item.campaignId = call.info.campaignId;
        item.dispositionId = dispositionId;
        item.startTimestamp = call.started;
        item.createTimestamp = call.started;
        item.talkTime = call.accepted ? end - call.started : 0L;
        item.acwTime = now - end;
        item.ani = call.info.ani;
        item.dnis = call.info.dnis;
        item.receptionStatus = call.accepted ? CallReceptionStatus.RECEIVED : CallReceptionStatus.MISSED;
        return item;
    }

    private Leg participant(String callSessionId, String participantCallSessionId) {
        Leg leg = live(callSessionId).participants.get(participantCallSessionId);
        if (leg == null) {
            throw new ConferenceException(ConferenceException.Reason.NO_SUCH_PARTICIPANT, "No participant " + participantCallSessionId,
                    Collections.singletonMap("callId", participantCallSessionId));
        }
        return leg;
    }

    private Leg call(String callSessionId) {
        Leg call = calls.get(callSessionId);
        if (call == null) {
            throw new CallNotFoundException("No call " + callSessionId + " of agent " + session.username);
        }
        return call;
    }

    /** A call the agent took that is still connected. */
    private Leg live(String callSessionId) {
        Leg call = call(callSessionId);
        if (!call.accepted || call.disconnected) {
            throw new CallNotFoundException("Call " + callSessionId + " is not connected");
        }
        return call;
    }

    /** A new leg to the address, from the agent's station, of the given call type. */
    private Leg newLeg(Address address, int callType) {
        CallInfo info = new CallInfo();
        info.callSessionId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        info.offerId = IDS.incrementAndGet();
        info.cdrSessionId = IDS.incrementAndGet();
        info.callType = callType;
        info.ani = session.username;
        info.inboundPause = 0;
        CallLegAddress leg;
        Object to = address.getDestination();
        if (to instanceof Address.Agent) {
            leg = CallLegAddress.createAgentAddress(((Address.Agent) to).agentId);
            info.dnis = String.valueOf(((Address.Agent) to).agentId);
            info.callType = callType == 1 ? 6 : callType;
        } else if (to instanceof Address.Skills) {
            leg = CallLegAddress.createSkillAddress(((Address.Skills) to).skillIds.get(0));
            info.dnis = String.valueOf(((Address.Skills) to).skillIds.get(0));
            info.callType = callType == 1 ? 6 : callType;
        } else if (to instanceof Address.Campaign) {
            leg = CallLegAddress.createCampaignAddress(((Address.Campaign) to).campaignId);
            info.dnis = String.valueOf(((Address.Campaign) to).campaignId);
        } else {
            info.dnis = ((Address.External) to).number;
            leg = CallLegAddress.createNetworkAddress(info.dnis);
        }
        return new Leg(info, leg);
    }

    private static AppType appType(CallLegAddress address) {
        return AppType.valueOf(address.getType().name());
    }

    /** An event to the agent on the org's "agent" topic: the body alone for a typed event, the arguments for a named one. */
    private void send(int type, String event, Serializable... args) {
        VccServerStandIn.current.jms().send("agent." + session.domainId + "." + session.coreHostId, type, String.valueOf(session.userId),
                event, event == null ? args[0] : args);
    }
}
