package com.syratec.cc.standin;

import static com.syratec.cc.standin.VccSessionStandIn.callbackMap;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AgentDoesNotExistException;
import com.syratec.cc.interfaces.AgentIsNotLoggedInException;
import com.syratec.cc.interfaces.CallbackDoesNotExistException;
import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.cc.interfaces.RecordingValue;
import com.syratec.cc.interfaces.VoicemailValue;
import com.syratec.cc.interfaces.freedom.supervisor.BatchOperationException;
import com.syratec.cc.interfaces.freedom.supervisor.SkillDoesNotExistException;
import com.syratec.cc.vm.common.VMStatus;
import com.syratec.cc.vm.common.VoicemailNotFoundException;

import java.io.File;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.ObjectNotFoundException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.SerializationUtils;

/**
 * Stand-in for the callbacks, voicemails and recordings that a session's members change on the VCC telephony server (not
 * rebuilt): members of the session that VccSessionStandIn's handle finds here. The callbacks are the users' callbacks that
 * the session keeps in memory; the voicemails and recordings are the rows of the org's partition (partition_<p>_voicemail,
 * _recording, _recording_voicemail, _recording_nas; a skill voicemail's state and a call recording's agent in
 * db/014_vcc_mailbox.sql), a deleted recording's file is deleted from the NAS (the setting nas.path). A voicemail queued in
 * a skill may be offered at once to an agent that takes voicemails (VccCallsStandIn).
 */
public class VccMailboxStandIn {

    /** The flag of a voicemail its agent has not heard yet. */
    private static final long NEW = 1L << 18;

    private final VccSessionStandIn session;

    VccMailboxStandIn(VccSessionStandIn session) {
        this.session = session;
    }

    // ---- the agent's callbacks

    /** The user's callback of that id (ObjectNotFoundException when it has none). */
    public CallbackValue getCallback(Long callbackId) throws ObjectNotFoundException {
        CallbackValue callback = callbackMap(session.userId).get(callbackId);
        if (callback == null) {
            throw new ObjectNotFoundException("No callback " + callbackId);
        }
        return SerializationUtils.clone(callback);
    }

    /** The user's callback of the value's id becomes the value (ObjectNotFoundException when it has none). */
    public void updateCallback(CallbackValue callback) throws ObjectNotFoundException {
        if (callbackMap(session.userId).replace(callback.getId(), SerializationUtils.clone(callback)) == null) {
            throw new ObjectNotFoundException("No callback " + callback.getId());
        }
    }

    /** Updates those of the callbacks that the user has; gives them. */
    public Collection<CallbackValue> updateCallbacks(Collection<CallbackValue> callbacks) {
        return callbacks.stream().filter(c -> callbackMap(session.userId).replace(c.getId(), SerializationUtils.clone(c)) != null)
                .collect(Collectors.toList());
    }

    /** Removes the user's callback of that id; gives it (ObjectNotFoundException when it has none). */
    public CallbackValue removeCallback(long callbackId) throws ObjectNotFoundException {
        CallbackValue callback = callbackMap(session.userId).remove(callbackId);
        if (callback == null) {
            throw new ObjectNotFoundException("No callback " + callbackId);
        }
        return callback;
    }

    /** Removes those of the callbacks that the user has; gives their ids. */
    public Collection<Long> removeCallbacks(Collection<Long> callbackIds) {
        return callbackIds.stream().filter(id -> callbackMap(session.userId).remove(id) != null).collect(Collectors.toList());
    }

    // ---- a supervisor's agents' callbacks

    /** An agent's callbacks in the order of their due dates (ObjectNotFoundException for no agent of the org). */
    public Collection<CallbackValue> getCallbacks(Long agentId) throws ObjectNotFoundException, RemoteException {
        if (!isAgent(agentId)) {
            throw new ObjectNotFoundException("No agent " + agentId);
        }
        return VccSessionStandIn.callbacks(agentId);
    }

    /** The callback of one agent becomes the other's. */
    public void moveCallback(Long callbackId, Long agentIdFrom, Long agentIdTo)
            throws AgentDoesNotExistException, CallbackDoesNotExistException, RemoteException {
        if (moveCallbacks(Set.of(callbackId), agentIdFrom, agentIdTo).isEmpty()) {
            throw new CallbackDoesNotExistException(callbackId);
        }
    }

    /** Those of the callbacks that one agent has become the other's; gives their ids. */
    public Collection<Long> moveCallbacks(Collection<Long> callbackIds, Long agentIdFrom, Long agentIdTo)
            throws AgentDoesNotExistException, RemoteException {
        agent(agentIdFrom);
        agent(agentIdTo);
        return callbackIds.stream().filter(id -> {
            CallbackValue callback = callbackMap(agentIdFrom).remove(id);
            if (callback != null) {
                callbackMap(agentIdTo).put(id, callback);
            }
            return callback != null;
        }).collect(Collectors.toList());
    }

    // ---- the agent's personal voicemails

    /** Marks the user's voicemail as heard; gives it. */
    public VoicemailValue clearPersonalVoicemailNewFlag(Long voicemailId) throws RemoteException {
        return changed(voicemailId, update("id = ? AND user_fk = ?", new Object[] {voicemailId, session.userId}, "flags = s.flags & ~?", NEW));
    }

    /** Sets the number and comment of the user's voicemail; gives it. */
    public VoicemailValue updatePersonalVoicemailWithResult(Long voicemailId, String number, String comment) throws RemoteException {
        return changed(voicemailId, update("id = ? AND user_fk = ?", new Object[] {voicemailId, session.userId}, "number = ?, comment = ?", number, comment));
    }

    public void removePersonalVoicemail(Long voicemailId) throws RemoteException {
        found(voicemailId, deleteVoicemail("id = ? AND user_fk = ?", voicemailId, session.userId));
    }

    public void transferPersonalVoicemail(Long voicemailId, Address destination) throws RemoteException {
        recipient(destination);
        found(voicemailId, transfer(destination, "id = ? AND user_fk = ?", voicemailId, session.userId));
    }

    /** The skill's voicemail that the agent took (by its task's call session id) goes to the address's agent or skill. */
    public void transferSkillVoicemail(String callSessionId, Long skillId, Address destination) throws RemoteException {
        long voicemailId = session.calls.takenVoicemail(callSessionId);
        recipient(destination);
        found(voicemailId, transfer(destination, "id = ? AND user_fk IS NULL AND user_group_fk = ? AND state = ?", voicemailId, skillId,
                VMStatus.ACCEPTED.name()));
    }

    /** The voicemail as it is now, if it was found (VoicemailNotFoundException when not). */
    private VoicemailValue changed(long voicemailId, boolean found) throws RemoteException {
        found(voicemailId, found);
        return session.voicemails("id = ?", voicemailId).stream().findFirst().orElse(null);
    }

    /** VoicemailNotFoundException when the voicemail was not found. */
    private static void found(long voicemailId, boolean found) {
        if (!found) {
            throw new VoicemailNotFoundException("No voicemail " + voicemailId);
        }
    }

    // ---- a supervisor's agents' voicemails and recordings, and its skills' voicemails

    public void deleteAgentVoicemails(Set<Long> voicemailIds, long fromUserId)
            throws BatchOperationException, AgentDoesNotExistException, RemoteException {
        agent(fromUserId);
        batch(voicemailIds, id -> deleteVoicemail("id = ? AND user_fk = ?", id, fromUserId));
    }

    public void transferAgentVoicemails(Set<Long> voicemailIds, long fromUserId, Address recipient)
            throws BatchOperationException, AgentDoesNotExistException, RemoteException {
        agent(fromUserId);
        if (!voicemailIds.isEmpty()) {
            recipient(recipient);
        }
        batch(voicemailIds, id -> transfer(recipient, "id = ? AND user_fk = ?", id, fromUserId));
    }

    /** Deletes those of the recordings that are the agent's calls' recordings. */
    public void deleteCallRecordings(Set<Long> recordingIds, long fromUserId)
            throws BatchOperationException, AgentDoesNotExistException, RemoteException {
        agent(fromUserId);
        batch(recordingIds, id -> deleteRecording("id = ? AND user_fk = ?", id, fromUserId));
    }

    public void transferSkillVoicemails(Set<Long> voicemailIds, long fromSkillId, Address recipient)
            throws BatchOperationException, SkillDoesNotExistException, RemoteException {
        skill(fromSkillId);
        if (!voicemailIds.isEmpty()) {
            recipient(recipient);
        }
        batch(voicemailIds, id -> transfer(recipient, "id = ? AND user_fk IS NULL AND user_group_fk = ?", id, fromSkillId));
    }

    /** Each of the skill's voicemails that is in the state given for it goes into the new state (QUEUED: it may be offered). */
    public void changeSkillVMState(Map<Long, VMStatus> oldStates, long skillId, VMStatus newState)
            throws SkillDoesNotExistException, RemoteException, BatchOperationException {
        skill(skillId);
        try {
            batch(oldStates.keySet(), id -> update("id = ? AND user_fk IS NULL AND user_group_fk = ? AND state = ?",
                    new Object[] {id, skillId, oldStates.get(id).name()}, "state = ?", newState.name()));
        } finally {
            if (newState == VMStatus.QUEUED) {
                VccCallsStandIn.voicemailQueued(session.domainId);
            }
        }
    }

    /** A logged-in agent of the org is made ready, or not, for voicemails (its readiness for calls kept). */
    public void setAgentVoicemailState(Long agentId, boolean vmReady)
            throws AgentIsNotLoggedInException, AgentDoesNotExistException, RemoteException {
        agent(agentId);
        VccSessionStandIn agent = VccSessionStandIn.agentSession(session.domainId, agentId);
        if (agent == null) {
            throw new AgentIsNotLoggedInException("Agent " + agentId + " is not logged in");
        }
        VccSessionStandIn.setAgentReadyState(session.domainId, agentId, agent.readyState.isReadyForCalls(), vmReady);
    }

    // ---- the partition's rows

    /** A change of one object of a batch: whether the object was found. */
    private interface Change {
        boolean apply(Long id) throws RemoteException;
    }

    /** Changes each of the objects; BatchOperationException names those not found. */
    private static void batch(Collection<Long> ids, Change change) throws BatchOperationException, RemoteException {
        Map<Long, BatchOperationException.FailReason> failed = new LinkedHashMap<>();
        for (Long id : ids) {
            if (!change.apply(id)) {
                failed.put(id, BatchOperationException.FailReason.OBJECT_NOT_FOUND);
            }
        }
        if (!failed.isEmpty()) {
            throw new BatchOperationException(failed);
        }
    }

    private boolean isAgent(long agentId) throws RemoteException {
        return session.getActiveAgents(0, 0).stream().anyMatch(u -> u.id == agentId);
    }

    private void agent(long agentId) throws AgentDoesNotExistException, RemoteException {
        if (!isAgent(agentId)) {
            throw new AgentDoesNotExistException(agentId);
        }
    }

    private boolean isSkill(long skillId) throws RemoteException {
        return VccSessionStandIn.row("SELECT id FROM skill WHERE id = ? AND domain_fk = ?", skillId, session.domainId) != null;
    }

    private void skill(long skillId) throws SkillDoesNotExistException, RemoteException {
        if (!isSkill(skillId)) {
            throw new SkillDoesNotExistException("Skill " + skillId + " does not exist");
        }
    }

    /**
     * Sets the columns ("column = ?, ...", s naming the row) of the partition's voicemail that the condition finds to the
     * values; whether it found one.
     */
    private boolean update(String where, Object[] whereValues, String set, Object... values) throws RemoteException {
        return ((Number) VccSessionStandIn.row("UPDATE " + session.partition() + "voicemail s SET " + set + " WHERE " + where,
                ArrayUtils.addAll(values, whereValues))[0]).intValue() > 0;
    }

    /** The org has the address's agent or first skill (RemoteException when not). */
    private void recipient(Address recipient) throws RemoteException {
        Object to = recipient.getDestination();
        if (to instanceof Address.Agent) {
            long agentId = ((Address.Agent) to).agentId;
            if (!isAgent(agentId)) {
                throw new RemoteException("No agent " + agentId + " in the org");
            }
            return;
        }
        long skillId = ((Address.Skills) to).skillIds.get(0);
        if (!isSkill(skillId)) {
            throw new RemoteException("No skill " + skillId + " in the org");
        }
    }

    /**
     * The voicemail that the condition finds goes to the address's agent (a new voicemail of its own) or first skill (queued
     * there, and offered to an agent that takes voicemails); whether it found one. The address is checked first (recipient).
     */
    private boolean transfer(Address recipient, String where, Object... values) throws RemoteException {
        Object to = recipient.getDestination();
        if (to instanceof Address.Agent) {
            return update(where, values, "user_fk = ?, user_group_fk = NULL, flags = s.flags | ?", ((Address.Agent) to).agentId, NEW);
        }
        long skillId = ((Address.Skills) to).skillIds.get(0);
        if (!update(where, values, "user_fk = NULL, user_group_fk = ?, state = ?", skillId, VMStatus.QUEUED.name())) {
            return false;
        }
        VccCallsStandIn.voicemailQueued(session.domainId);
        return true;
    }

    /** Deletes the voicemail that the condition finds, with its recordings; whether it found one. */
    private boolean deleteVoicemail(String where, Object... values) throws RemoteException {
        String partition = session.partition();
        for (VoicemailValue vm : session.voicemails(where, values)) {
            for (RecordingValue recording : vm.recordings) {
                deleteRecording("id = ?", recording.id);
            }
            VccSessionStandIn.rows("DELETE FROM " + partition + "recording_voicemail WHERE voicemail_fk = ?", vm.id);
            VccSessionStandIn.rows("DELETE FROM " + partition + "voicemail WHERE id = ?", vm.id);
            return true;
        }
        return false;
    }

    /** Deletes the recording that the condition finds, its rows and its file on the NAS; whether it found one. */
    private boolean deleteRecording(String where, Object... values) throws RemoteException {
        String partition = session.partition();
        for (Object[] r : VccSessionStandIn.rows("DELETE FROM " + partition + "recording WHERE " + where + " RETURNING id, filename", values)) {
            VccSessionStandIn.rows("DELETE FROM " + partition + "recording_nas WHERE recording_fk = ?", r[0]);
            new File(VccServerStandIn.current.nasPath, (String) r[1]).delete();
            return true;
        }
        return false;
    }
}
