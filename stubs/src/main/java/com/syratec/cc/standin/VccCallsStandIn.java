package com.syratec.cc.standin;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.AgentIsNotLoggedInException;
import com.syratec.cc.interfaces.AgentIsNotReadyForCallsException;
import com.syratec.cc.interfaces.AgentStateValue;
import com.syratec.cc.interfaces.AppType;
import com.syratec.cc.interfaces.CCUserSessionMatch;
import com.syratec.cc.interfaces.CCUserSessionMatchAgentGroupId;
import com.syratec.cc.interfaces.CCUserSessionMatchAll;
import com.syratec.cc.interfaces.CCUserSessionMatchAny;
import com.syratec.cc.interfaces.CCUserSessionMatchRole;
import com.syratec.cc.interfaces.CCUserSessionMatchSkillId;
import com.syratec.cc.interfaces.CRMRecordDialingRestriction;
import com.syratec.cc.interfaces.CallAttachedData;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.CampaignAttributes;
import com.syratec.cc.interfaces.CampaignNotRunningException;
import com.syratec.cc.interfaces.ConferenceException;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.cc.interfaces.EndOfPreviewingOption;
import com.syratec.cc.interfaces.InvalidRecordingStateException;
import com.syratec.cc.interfaces.MakeCallException;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.MonitorAgentException;
import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.interfaces.NumberDialingRestriction;
import com.syratec.cc.interfaces.ParkedCall;
import com.syratec.cc.interfaces.RecordingInfo;
import com.syratec.cc.interfaces.RestrictionCause;
import com.syratec.cc.interfaces.RoledId;
import com.syratec.cc.interfaces.TaskId;
import com.syratec.cc.interfaces.VideoEvent;
import com.syratec.cc.interfaces.VoicemailValue;
import com.syratec.cc.interfaces.freedom.supervisor.EchoCallException;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSkillGroupSnapshotValue;
import com.syratec.cc.interfaces.freedom.supervisor.SkillDoesNotExistException;
import com.syratec.cc.vm.common.VMStatus;
import com.syratec.cc.vm.common.VoicemailNotFoundException;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.inf.cdr.interfaces.CallType;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.inf.interfaces.CallExpiredException;
import com.syratec.inf.interfaces.CallHistoryItemLookupResult.CallHistoryItem;
import com.syratec.inf.interfaces.CallHistoryItemLookupResult.CallReceptionStatus;
import com.syratec.inf.interfaces.CallNotFoundException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import javax.ejb.ObjectNotFoundException;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Stand-in for the call control of a VCC agent session (not rebuilt): the agent's calls and previews, kept in memory, change
 * state as the session's members ask, and the VCC's call events go out on its JMS broker to the agent (topic "agent" of the
 * org, the agent's id in "to"; an event the program reads by its type code carries that code, the others their name in
 * "event"). The org's parked calls are kept with the agent that parked them; a supervisor's test calls, and parked calls
 * transferred to an agent or skills, are offered to a logged-in agent ready for calls and free. A skill's queued voicemail
 * (a row of the partition's voicemails in the state QUEUED) is offered, one at a time, to a free agent allowed to process
 * skill voicemails, ready for voicemails and with the skill active, when it becomes so or the voicemail is queued; taken, it
 * is ACCEPTED in its skill's queue until the agent's disposition makes it PROCESSED or DELETED (or back QUEUED at log-out);
 * an offer withdrawn goes by its event's name (its type code would carry the offer id in a message property). A prompt or
 * recording played into a call is followed by the event playDone once its length has played (time paused not counted).
 * A call session of an earlier log-in, and the worksheet answered in it, are read from the tables vcc_call_session and
 * vcc_call_session_worksheet.
 */
public class VccCallsStandIn {

    /** Calls parked by the org's agents, by call id. */
    static final Map<String, Leg> PARKED = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());
    private static final int INCOMING_TASK = 5;
    private static final int NAMED_EVENT = 100;
    /** How long a party that the agent adds to a call rings before it answers. */
    private static final long RING_MILLIS = 200;
    /** Call types: a test call, a test call's preview, a voicemail left by a caller; the task categories of previews and voicemails. */
    private static final int TEST = 3, TEST_PREVIEW = 515, INBOUND_VOICEMAIL = 257, PREVIEW = 512, VOICEMAIL = 256;
    /** The system disposition of a deleted voicemail. */
    private static final long VOICEMAIL_DELETED = -29L;
    /** The skill voicemails offered to an agent and not yet taken, by partition and id. */
    private static final Set<String> OFFERED = ConcurrentHashMap.newKeySet();

    private final VccSessionStandIn session;
    /** The agent's calls by call id: the one being handled and those waiting for their disposition. */
    private final Map<String, Leg> calls = new LinkedHashMap<>();
    /** The agent's previews (of a record to call) by preview session id. */
    private final Map<String, Leg> previews = new LinkedHashMap<>();
    /** The agent's finished calls, newest first, as the server's call history keeps them. */
    private final List<CallHistoryItem> finished = new ArrayList<>();
    /** The worksheet answers (by question id) of the agent's finished calls, by CDR session id. */
    private final Map<Long, Map<Long, String>> worksheets = new LinkedHashMap<>();
    /** The skill voicemail offered to the agent or taken by it (none without one). */
    private Leg voicemail;
    private boolean ringback;

    /** One call leg: its info as the program reads it and the state the server keeps. */
    static final class Leg {
        final CallInfo info;
        final CallLegAddress address;
        boolean accepted, held, recording, disconnected, verintPaused, playPaused;
        /** The prompt or recording played into the call (none when nothing plays). */
        Long playing;
        /** What is left of it to play (ms) from when it was last played or resumed, and the count of those plays and stops. */
        long playLeft, playFrom;
        int playRun;
        /** The agent that parked the call, and when. */
        long parkedBy, parkedAt;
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

        /** The call is disconnected, from now. */
        void disconnect() {
            disconnected = true;
            disconnectedAt = System.currentTimeMillis();
        }
    }

    VccCallsStandIn(VccSessionStandIn session) {
        this.session = session;
    }

    /** The agent dials the address; a preview's call dials its record, of the preview's base call type. */
    public synchronized void makeCall(Address address, long campaignId, MakeCallReason reason) {
        checkNotBusy();
        String previewId = reason.getPreviewSessionId();
        Leg call = newLeg(address, previewId == null ? 1 : preview(previewId).info.callType & 0xff);
        call.info.previewSessionId = previewId;
        call.info.campaignId = campaignId;
        call.info.dialing = true;
        call.info.autoAnswerForced = true;
        calls.put(call.info.callSessionId, call);
        send(INCOMING_TASK, null, call.info);
    }

    public synchronized void requestTestCall() {
        checkNotBusy();
        Leg call = newLeg(new Address(new Address.External("test", null, false, false, null)), TEST);
        call.info.autoAnswerForced = true;
        calls.put(call.info.callSessionId, call);
        send(INCOMING_TASK, null, call.info);
    }

    private void checkNotBusy() {
        if (calls.values().stream().anyMatch(c -> !c.disconnected)) {
            throw new MakeCallException(MakeCallException.Reason.AGENT_HAS_ACTIVE_TASK, "Agent " + session.username + " has an active call");
        }
    }

    /**
     * The agent took the call (or preview): a call it dials connects to the far side and may then be recorded (a retrieved
     * one goes on recording).
     */
    public synchronized void taskAccepted(TaskId taskId, long offerId) {
        if (taskId.getCategory() == VOICEMAIL) {
            acceptVoicemail(taskId.getId());
            return;
        }
        if (taskId.getCategory() == PREVIEW) {
            preview(taskId.getId()).accepted = true;
            return;
        }
        Leg call = call(taskId.getId());
        call.accepted = true;
        if (call.info.dialing) {
            send(NAMED_EVENT, "makeCallResult", session.userId, call.info.callSessionId, call.info.dnis, appType(call.address),
                    DialResult.CONNECTED);
        }
        send(NAMED_EVENT, "recordingInfo", session.userId, call.info.callSessionId, new RecordingInfo(false, call.recording));
    }

    public synchronized void taskRejected(TaskId taskId, long offerId) {
        if (taskId.getCategory() == VOICEMAIL) {
            voicemail(taskId.getId());
            dropVoicemail();
        } else if (taskId.getCategory() == PREVIEW) {
            previews.remove(preview(taskId.getId()).info.callSessionId);
        } else {
            calls.remove(call(taskId.getId()).info.callSessionId);
        }
    }

    /** The data goes with the call; a voicemail's comment, when one is set, becomes the voicemail's. */
    public synchronized void setCallAttachedData(String callSessionId, CallAttachedData data) {
        if (voicemail != null && voicemail.info.callSessionId.equals(callSessionId)) {
            if (data.getComments() != null) {
                VccServerStandIn.rows("UPDATE " + session.partition() + "voicemail SET comment = ? WHERE id = ?", data.getComments(), voicemail.info.voicemail.id);
            }
            voicemail.attachedData = data;
            return;
        }
        call(callSessionId).attachedData = data;
    }

    /**
     * The agent ended its handling of the call with a disposition: the call is gone from the agent, into its call history
     * with the worksheet answered in it (a preview is just gone).
     */
    public synchronized void taskDispositioned(TaskId taskId, long dispositionId, long timeout) {
        if (taskId.getCategory() == VOICEMAIL) {
            voicemail(taskId.getId());
            voicemailState(VMStatus.ACCEPTED, dispositionId == VOICEMAIL_DELETED ? VMStatus.DELETED : VMStatus.PROCESSED);
            voicemail = null;
            return;
        }
        if (taskId.getCategory() == PREVIEW) {
            previews.remove(preview(taskId.getId()).info.callSessionId);
            return;
        }
        Leg call = calls.remove(call(taskId.getId()).info.callSessionId);
        finished.add(0, historyItem(call, dispositionId));
        if (call.attachedData != null && call.attachedData.getWorksheet() != null) {
            worksheets.put(call.info.cdrSessionId, call.attachedData.getWorksheet().getAnswers());
        }
    }

    public synchronized void callDisconnected(String callSessionId) {
        Leg call = call(callSessionId);
        call.disconnect();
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
        park(call);
    }

    private void park(Leg call) {
        call.parkedBy = session.userId;
        call.parkedAt = System.currentTimeMillis();
        PARKED.put(call.info.callSessionId, call);
    }

    /** A parked call comes back to the agent: offered to it again, as a new task that it answers. */
    public synchronized void retrieveCall(String callSessionId) {
        Leg call = PARKED.remove(callSessionId);
        if (call == null) {
            throw new CallNotFoundException("No parked call " + callSessionId);
        }
        offer(call, true);
    }

    /** The call (or preview) is offered to the agent as a new task, answered at once when the answer is forced. */
    private synchronized void offer(Leg call, boolean autoAnswer) {
        call.accepted = false;
        call.held = false;
        call.info.dialing = false;
        call.info.autoAnswerForced = autoAnswer;
        call.info.offerId = IDS.incrementAndGet();
        ((call.info.callType & PREVIEW) != 0 ? previews : calls).put(call.info.callSessionId, call);
        send(INCOMING_TASK, null, call.info);
    }

    /** Whether the agent has neither a call nor a preview, so a call may be offered to it. */
    private synchronized boolean free() {
        return calls.values().stream().allMatch(c -> c.disconnected) && previews.isEmpty();
    }

    public synchronized void startRecordingCall(String callSessionId) {
        live(callSessionId).recording = true;
    }

    public synchronized void stopRecordingCall(String callSessionId) {
        live(callSessionId).recording = false;
    }

    /**
     * A supervisor records the logged-in agent's connected call (RS_ON) or stops recording it; the agent is told as when it
     * takes a call. InvalidRecordingStateException when the agent has no connected call.
     */
    public void setAgentRecordingState(Long agentId, AgentStateValue.RecState recState)
            throws InvalidRecordingStateException, AgentIsNotLoggedInException {
        VccSessionStandIn agent = VccSessionStandIn.agentSession(session.domainId, agentId);
        if (agent == null) {
            throw new AgentIsNotLoggedInException("Agent " + agentId + " is not logged in");
        }
        agent.calls.record(recState == AgentStateValue.RecState.RS_ON);
    }

    private synchronized void record(boolean on) throws InvalidRecordingStateException {
        Leg call = connected().orElseThrow(() -> new InvalidRecordingStateException("Agent " + session.userId + " has no call"));
        call.recording = on;
        send(NAMED_EVENT, "recordingInfo", session.userId, call.info.callSessionId, new RecordingInfo(false, on));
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
        // the party answers after it rings, once the program has taken this answer and is waiting for it
        CompletableFuture.delayedExecutor(RING_MILLIS, TimeUnit.MILLISECONDS).execute(() ->
                send(NAMED_EVENT, warm ? "consultCallConnected" : "conferenceCallConnected", session.userId, leg.info.callSessionId, leg.address));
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
            call.disconnect();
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
            park(leg);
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

    /** The session ended: its calls and previews end with it, its voicemail goes back to its skill's queue. */
    void close() {
        synchronized (this) {
            calls.clear();
            previews.clear();
            if (voicemail == null) {
                return;
            }
            voicemailState(VMStatus.ACCEPTED, VMStatus.QUEUED);
            dropVoicemail();
        }
        voicemailQueued(session.domainId);
    }

    // ---- skill voicemails: offered to an agent as a task of its own, beside its calls

    /**
     * Withdraws the voicemail offered to the agent (not yet taken) once the agent is no longer ready for voicemails or its
     * skill no longer active; then, with none, offers the agent the oldest voicemail queued in its active skills that is
     * offered to no agent, when the agent may process skill voicemails, is ready for them and has no call or preview.
     */
    synchronized void voicemailReadiness() {
        Set<Long> skills = session.activeSkills;
        boolean ready = session.readyState.isReadyForVMs();
        if (voicemail != null && !voicemail.accepted && !(ready && skills.contains(voicemail.info.skillId))) {
            send(NAMED_EVENT, "withdrawVoicemail", voicemail.info.callSessionId, voicemail.info.offerId);
            dropVoicemail();
        }
        if (voicemail != null || !ready || !free() || skills.isEmpty() || VccServerStandIn.rows("SELECT id FROM users WHERE id = ?"
                + " AND FIND_IN_SET('CAN_PROCESS_SKILL_VOICEMAIL', profile_flags)", session.userId).isEmpty()) {
            return;
        }
        List<Object> values = new ArrayList<>(skills);
        values.add(0, VMStatus.QUEUED.name());
        try {
            for (VoicemailValue vm : session.voicemails("user_fk IS NULL AND state = ? AND user_group_fk IN ("
                    + String.join(", ", Collections.nCopies(skills.size(), "?")) + ")", values.toArray())) {
                if (OFFERED.add(offered(vm.id))) {
                    voicemail = newLeg(new Address(new Address.Skills(List.of(vm.userGroupId), false)), INBOUND_VOICEMAIL);
                    // the caller's number is the remote party's, whichever end the call type reads it from
                    voicemail.info.ani = vm.number;
                    voicemail.info.dnis = vm.number;
                    voicemail.info.voicemail = vm;
                    send(INCOMING_TASK, null, voicemail.info);
                    return;
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException("VCC database", e);
        }
    }

    /** A voicemail was queued (or left an agent): each agent of the org that takes voicemails may be offered one. */
    static void voicemailQueued(long domainId) {
        for (VccSessionStandIn s : VccSessionStandIn.SESSIONS.values()) {
            if (s.domainId == domainId && "Agent".equals(s.role)) {
                s.calls.voicemailReadiness();
            }
        }
    }

    /** The agent takes its offered voicemail: ACCEPTED in its skill's queue; CallExpiredException when it is queued there no more. */
    private void acceptVoicemail(String callSessionId) {
        Leg vm = voicemail(callSessionId);
        OFFERED.remove(offered(vm.info.voicemail.id));
        if (!voicemailState(VMStatus.QUEUED, VMStatus.ACCEPTED)) {
            voicemail = null;
            throw new CallExpiredException("Voicemail " + vm.info.voicemail.id + " is no longer queued");
        }
        vm.accepted = true;
    }

    /** The id of the voicemail the agent took, by its task's id (VoicemailNotFoundException when it took none). */
    synchronized long takenVoicemail(String callSessionId) {
        Leg vm = voicemail(callSessionId);
        if (!vm.accepted) {
            throw new VoicemailNotFoundException("Voicemail task " + callSessionId + " is not taken");
        }
        return vm.info.voicemail.id;
    }

    /** The agent's voicemail task of that id (VoicemailNotFoundException when it has none). */
    private Leg voicemail(String callSessionId) {
        if (voicemail == null || !voicemail.info.callSessionId.equals(callSessionId)) {
            throw new VoicemailNotFoundException("No voicemail task " + callSessionId + " of agent " + session.username);
        }
        return voicemail;
    }

    /** Whether the agent's voicemail, in the given state in its skill's queue, went into the new one. */
    private boolean voicemailState(VMStatus from, VMStatus to) {
        return ((Number) VccServerStandIn.rows("UPDATE " + session.partition() + "voicemail SET state = ? WHERE id = ? AND user_fk IS NULL"
                + " AND user_group_fk = ? AND state = ?", to.name(), voicemail.info.voicemail.id, voicemail.info.skillId, from.name())
                .get(0)[0]).intValue() > 0;
    }

    /** The agent's voicemail leaves it, offered to it no more. */
    private void dropVoicemail() {
        OFFERED.remove(offered(voicemail.info.voicemail.id));
        voicemail = null;
    }

    /** The key of the voicemail of that id among those offered. */
    private String offered(long voicemailId) {
        return session.partition() + voicemailId;
    }

    // ---- previews: a supervisor's test call to the agent in a campaign that dials in preview mode

    /**
     * The preview's record's numbers, none of them restricted, and the record when it changed since the given time;
     * CampaignNotRunningException when its campaign is not running (state 1).
     */
    public synchronized CRMRecordDialingRestriction getRecordRestriction(String previewSessionId, long campaignId, Long recordId,
            long modificationTime) {
        CRMRecordValue record = preview(previewSessionId).info.crmRecordValue;
        List<Object[]> campaign = VccServerStandIn.rows("SELECT state FROM vcc_campaign WHERE id = ? AND domain_fk = ?", campaignId, session.domainId);
        if (campaign.isEmpty() || ((Number) campaign.get(0)[0]).intValue() != 1) {
            throw new CampaignNotRunningException("Campaign " + campaignId + " is not running");
        }
        List<NumberDialingRestriction> restrictions = new ArrayList<>();
        for (int i = 0; i < CRMRecordValue.NUMBER_FIELDS.length; i++) {
            if (record.getField(CRMRecordValue.NUMBER_FIELDS[i]) != null) {
                NumberDialingRestriction restriction = new NumberDialingRestriction();
                restriction.cause = RestrictionCause.NO_RESTRICTIONS;
                restriction.numberIndex = i + 1;
                restrictions.add(restriction);
            }
        }
        return new CRMRecordDialingRestriction(restrictions, record.getModificationTime() > modificationTime ? record : null);
    }

    /** The preview's record takes its call's disposition: the stand-in keeps no dialing lists, so only the preview is looked up. */
    public synchronized void updateRecordState(String previewSessionId, Long dispositionId, long dispositionTimeout) {
        preview(previewSessionId);
    }

    /** The preview stays with the agent for another call of its record. */
    public synchronized void previewRenewed(String previewSessionId) {
        preview(previewSessionId);
    }

    /** The preview ends: it leaves the agent (a call made from it remains). */
    public synchronized void endOfPreviewing(String previewSessionId, long campaignId, EndOfPreviewingOption option) {
        previews.remove(preview(previewSessionId).info.callSessionId);
    }

    private Leg preview(String previewSessionId) {
        Leg preview = previews.get(previewSessionId);
        if (preview == null) {
            throw new CallNotFoundException("No preview " + previewSessionId + " of agent " + session.username);
        }
        return preview;
    }

    // ---- a supervisor's test calls and view of parked calls; its station and echo call

    /**
     * A test call to a logged-in agent ready for calls and free, to the number, from the org's campaign of that name (none
     * without a name); in a campaign that dials in preview mode, a preview of a new record with the number.
     */
    public void sendTestCall(Long agentId, String number, String campaignName)
            throws AgentIsNotReadyForCallsException, AgentIsNotLoggedInException, ObjectNotFoundException, RemoteException {
        VccSessionStandIn agent = VccSessionStandIn.agentSession(session.domainId, agentId);
        if (agent == null) {
            throw new AgentIsNotLoggedInException("Agent " + agentId + " is not logged in");
        }
        AgentCampaignValue campaign = null;
        if (campaignName != null) {
            campaign = session.campaigns.getCampaignByName(campaignName);
        }
        if (!agent.readyState.isReadyForCalls() || free(agent) == null) {
            throw new AgentIsNotReadyForCallsException("Agent " + agentId + " is not ready for calls");
        }
        boolean preview = campaign != null && CampaignAttributes.DialingMode.getDialingMode(campaign.getFlags()) == CampaignAttributes.DialingMode.PREVIEW;
        Leg call = newLeg(new Address(new Address.External(number, null, false, false, null)), preview ? TEST_PREVIEW : TEST);
        call.info.campaignId = campaign == null ? 0L : campaign.getId();
        if (preview) {
            call.info.crmRecordValue = new CRMRecordValue();
            call.info.crmRecordValue.setRecordID(IDS.incrementAndGet());
            call.info.crmRecordValue.setModificationTime(System.currentTimeMillis());
            call.info.crmRecordValue.setField(CRMRecordValue.NUMBER_FIELDS[0], number);
            call.info.preview = new CallInfo.Preview();
            call.info.preview.timeout = -1L;
        }
        agent.calls.offer(call, true);
    }

    /** Test calls to the skills from the campaign, each offered to a free agent of them (as many as there are: none queue). */
    public void sendTestCallsToSkills(Collection<Long> skills, Long campaignId, int howMany, int priority, int timeout) throws RemoteException {
        for (int i = 0; i < howMany; i++) {
            VccCallsStandIn agent = freeAgent(skills);
            if (agent == null) {
                return;
            }
            Leg call = newLeg(new Address(new Address.Skills(skills, false)), TEST);
            call.info.campaignId = campaignId == null ? 0L : campaignId;
            agent.offer(call, true);
        }
    }

    /**
     * An agent of the org logged in with one of the skills active, ready for calls and free (none when there is no such
     * agent); IllegalArgumentException for a skill not of the org.
     */
    private VccCallsStandIn freeAgent(Collection<Long> skillIds) throws RemoteException {
        for (long skillId : skillIds) {
            FdmSkillGroupSnapshotValue skill;
            try {
                skill = session.getDetailedACDSnapshot(skillId);
            } catch (SkillDoesNotExistException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
            for (long agentId : skill.getActiveAgents()) {
                VccCallsStandIn agent = free(VccSessionStandIn.agentSession(session.domainId, agentId));
                if (agent != null && skill.getReadyForCallAgents().contains(agentId)) {
                    return agent;
                }
            }
        }
        return null;
    }

    /** The calls of the agent's session when it has neither a call nor a preview (none for no session). */
    private static VccCallsStandIn free(VccSessionStandIn agent) {
        return agent != null && agent.calls.free() ? agent.calls : null;
    }

    /** The calls the agent parked: each with its customer's number, campaign and skill (0 for none), and since when. */
    public Collection<ParkedCall> getParkedCallsList(Long agentId) {
        return PARKED.values().stream().filter(c -> c.parkedBy == agentId).sorted(java.util.Comparator.comparingLong(c -> c.parkedAt))
                .map(c -> new ParkedCall(CallInfo.getRemoteNumber(c.info.internalReceiver, c.info.callType, c.info.ani, c.info.dnis),
                        c.info.campaignId, c.parkedAt, c.info.skillId == null ? 0L : c.info.skillId))
                .collect(Collectors.toList());
    }

    /**
     * A parked call leaves the park for the address: offered to the agent, or to a free agent of the skills (refused when
     * none takes it, the call staying parked), joined to the other parked call, or gone to the number or campaign.
     */
    public void transferParkedCall(TaskId taskId, Address address, int timeout, long dispositionId, long dispositionTimeout) throws RemoteException {
        Leg call = PARKED.get(taskId.getId());
        if (call == null) {
            throw new CallNotFoundException("No parked call " + taskId.getId());
        }
        Object to = address.getDestination();
        VccCallsStandIn agent = to instanceof Address.Skills ? freeAgent(((Address.Skills) to).skillIds)
                : to instanceof Address.Agent ? free(VccSessionStandIn.agentSession(session.domainId, ((Address.Agent) to).agentId)) : null;
        if (agent == null && (to instanceof Address.Agent || to instanceof Address.Skills)) {
            throw new IllegalStateException("No agent is free to take call " + taskId.getId());
        }
        if (to instanceof Address.Call && PARKED.remove(((Address.Call) to).callId) == null) {
            throw new CallNotFoundException("No parked call " + ((Address.Call) to).callId);
        }
        PARKED.remove(taskId.getId());
        if (agent != null) {
            call.info.transfer = true;
            agent.offer(call, false);
        }
    }

    /** The supervisor's station restarts at once (0) unless it is busy monitoring a call (-4). */
    public int makeRestartStation() {
        return monitoring() ? -4 : 0;
    }

    /** A forced restart does not wait for a call to end: the station reconnects at once (0). */
    public int forceRestartStation(int delay) {
        return 0;
    }

    /** The supervisor's echo call, held as the agent's is; refused without a station or while the supervisor monitors a call. */
    public void makeSupervisorEchoCall() throws RemoteException, EchoCallException {
        if (session.station == null) {
            throw new EchoCallException(EchoCallException.FailReason.STATION_NOT_CONNECTED);
        }
        if (monitoring()) {
            throw new EchoCallException(EchoCallException.FailReason.MONITORING_IN_PROGRESS);
        }
        session.makeEchoCall();
    }

    /** Whether the supervisor monitors an agent's call of the org. */
    private boolean monitoring() {
        return VccSessionStandIn.SESSIONS.values().stream().anyMatch(s -> s.domainId == session.domainId && s.calls.monitors().containsKey(session.userId));
    }

    // ---- help requests, played prompts and recordings, call sessions of the history

    /**
     * A help request goes to the org's other logged-in users that the match takes, each told by the event of type 18 on
     * the org's chat topic, from the agent ("from") to the user ("to"), each as user id and role; it gives them.
     */
    public Set<RoledId> sendHelpRequest(CCUserSessionMatch match) throws RemoteException, ObjectNotFoundException {
        Set<RoledId> to = new LinkedHashSet<>();
        for (RoledId user : session.getUsersLoggedIn()) {
            if (user.userId != session.userId && matches(match, user.userId)) {
                to.add(user);
            }
        }
        for (RoledId user : to) {
            VccServerStandIn.current.jms().send(session.topicName("chat"), 18,
                    new RoledId(session.userId, session.role).toString(), user.toString(), null, null);
        }
        return to;
    }

    /** Whether the user is taken by the match: by one of its roles, a skill it is in or supervises, an agent group likewise. */
    private boolean matches(CCUserSessionMatch match, long userId) throws RemoteException, ObjectNotFoundException {
        if (match instanceof CCUserSessionMatchAny || match instanceof CCUserSessionMatchAll) {
            boolean any = match instanceof CCUserSessionMatchAny;
            for (CCUserSessionMatch m : any ? ((CCUserSessionMatchAny) match).getMatches() : List.of(((CCUserSessionMatchAll) match).getMatches())) {
                if (matches(m, userId) == any) {
                    return any;
                }
            }
            return !any;
        }
        if (match instanceof CCUserSessionMatchRole) {
            return session.getUserById(userId).roles.contains(((CCUserSessionMatchRole) match).getRole());
        }
        if (match instanceof CCUserSessionMatchSkillId) {
            return VccServerStandIn.rows("SELECT skill_fk FROM skill_user WHERE user_fk = ? UNION SELECT skill_fk FROM supervisor_skill"
                    + " WHERE supervisor_user_fk = ?", userId, userId).stream()
                    .anyMatch(r -> ((CCUserSessionMatchSkillId) match).getSkillIds().contains(((Number) r[0]).longValue()));
        }
        long group = ((CCUserSessionMatchAgentGroupId) match).getAgentGroupId();
        return !VccServerStandIn.rows("SELECT user_fk FROM agent_group_user WHERE user_fk = ? AND agent_group_fk = ? UNION SELECT"
                + " supervisor_user_fk FROM supervisor_agent_group WHERE supervisor_user_fk = ? AND agent_group_fk = ?", userId, group, userId, group).isEmpty();
    }

    /** Plays a prompt of the org (table prompt) into the connected call; gives its length (ms). */
    public synchronized long playPromptWithDuration(String callId, long promptId) throws RemoteException, FileNotFoundException {
        return play(callId, promptId, VccServerStandIn.rows("SELECT filename FROM prompt WHERE id = ? AND domain_fk = ?", promptId, session.domainId));
    }

    /** Plays a recording of the org's partition (partition_<p>_recording) into the connected call; gives its length (ms). */
    public synchronized long playRecordingWithDuration(String callId, long recordingId) throws RemoteException, FileNotFoundException {
        return play(callId, recordingId, VccServerStandIn.rows("SELECT filename FROM " + session.partition() + "recording WHERE id = ?", recordingId));
    }

    /** The audio file (of the rows found, on the NAS) plays into the call; FileNotFoundException when there is none. */
    private long play(String callId, long audioId, List<Object[]> found) throws RemoteException, FileNotFoundException {
        Leg call = live(callId);
        File file = found.isEmpty() ? null : new File(VccServerStandIn.current.nasPath, (String) found.get(0)[0]);
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException("No audio file " + audioId);
        }
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
            call.playing = audioId;
            call.playPaused = false;
            call.playLeft = (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
            playOn(call);
            return call.playLeft;
        } catch (UnsupportedAudioFileException | IOException e) {
            throw new RemoteException("Cannot play " + file, e);
        }
    }

    public synchronized void pausePlaying(String callId) {
        pause(callId, true);
    }

    public synchronized void resumePlaying(String callId) {
        pause(callId, false);
    }

    public synchronized void stopPlaying(String callId) {
        Leg call = playing(callId);
        call.playing = null;
        call.playRun++;
    }

    private void pause(String callId, boolean paused) {
        Leg call = playing(callId);
        if (call.playPaused == paused) {
            throw new IllegalStateException("Playing into call " + callId + (paused ? " is paused already" : " is not paused"));
        }
        call.playPaused = paused;
        if (paused) {
            call.playRun++;
            call.playLeft -= System.currentTimeMillis() - call.playFrom;
        } else {
            playOn(call);
        }
    }

    /**
     * What is left of the audio plays from now: then the agent is told by the event playDone, unless it was paused, stopped
     * or played again since, or the call has ended or left the agent.
     */
    private void playOn(Leg call) {
        int run = ++call.playRun;
        long audioId = call.playing;
        call.playFrom = System.currentTimeMillis();
        CompletableFuture.delayedExecutor(Math.max(call.playLeft, 0), TimeUnit.MILLISECONDS).execute(() -> {
            synchronized (this) {
                if (call.playRun == run && !call.disconnected && calls.get(call.info.callSessionId) == call) {
                    call.playing = null;
                    send(NAMED_EVENT, "playDone", session.userId, audioId);
                }
            }
        });
    }

    /** The connected call with something playing into it. */
    private Leg playing(String callId) {
        Leg call = live(callId);
        if (call.playing == null) {
            throw new IllegalStateException("Nothing plays into call " + callId);
        }
        return call;
    }

    /** The agent's call session of that CDR id: one of its finished calls, else of an earlier log-in (null when there is none). */
    public synchronized CallHistoryItem getCallSession(long cdrSessionId) {
        for (CallHistoryItem call : finished) {
            if (call.sessionId == cdrSessionId) {
                return call;
            }
        }
        List<Object[]> rows = VccServerStandIn.rows("SELECT call_type, campaign_fk, disposition_fk, ani, dnis, started, talk_time, acw_time"
                + " FROM vcc_call_session WHERE id = ? AND user_fk = ?", cdrSessionId, session.userId);
        if (rows.isEmpty()) {
            return null;
        }
        Object[] r = rows.get(0);
        CallHistoryItem item = new CallHistoryItem();
        item.sessionId = cdrSessionId;
        item.callType = ((Number) r[0]).intValue();
        item.campaignId = ((Number) r[1]).longValue();
        item.dispositionId = ((Number) r[2]).longValue();
        item.ani = (String) r[3];
        item.dnis = (String) r[4];
        item.startTimestamp = ((Number) r[5]).longValue();
        item.createTimestamp = item.startTimestamp;
        item.talkTime = ((Number) r[6]).longValue();
        item.acwTime = ((Number) r[7]).longValue();
        item.receptionStatus = item.talkTime > 0 ? CallReceptionStatus.RECEIVED : CallReceptionStatus.MISSED;
        return item;
    }

    /** The worksheet answered in the agent's call session, by question id; IllegalArgumentException for no such session. */
    public synchronized Map<Long, String> getSessionWorksheet(long cdrSessionId) {
        if (getCallSession(cdrSessionId) == null) {
            throw new IllegalArgumentException("No call session " + cdrSessionId + " of agent " + session.username);
        }
        Map<Long, String> answers = new LinkedHashMap<>(worksheets.getOrDefault(cdrSessionId, Map.of()));
        for (Object[] r : VccServerStandIn.rows("SELECT question_fk, answer FROM vcc_call_session_worksheet WHERE session_fk = ? ORDER BY question_fk",
                cdrSessionId)) {
            answers.put(((Number) r[0]).longValue(), (String) r[1]);
        }
        return answers;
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
            info.skillId = ((Address.Skills) to).skillIds.get(0);
            info.dnis = String.valueOf(info.skillId);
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
        VccServerStandIn.current.jms().send(session.topicName("agent"), type, String.valueOf(session.userId), event, event == null ? args[0] : args);
    }
}
