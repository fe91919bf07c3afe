/*
 * Holds one skill group's queue and agent counts behind getters only; nothing in this stub sets
 * the fields, so each getter returns 0.
 */
package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class SkillGroupSnapshotValue implements java.io.Serializable {
    private long skillId;
    private int inQueueCallCount;
    private int inQueueCallbackCount;
    private int inQueueVoicemailCount;
    private int inProgressVoicemailCount;
    private int voicemailCount;
    private int readyForVoicemailAgentCount;
    private int activeAgentCount;
    private int loggedInAgentCount;
    private int readyForCallAgentCount;
    private int onCallAgentCount;
    private int notReadyForCallAgentCount;
    private int maxQueueTimeSec;
    private int vivrCallbackCount;

    public long getSkillId() {
        return skillId;
    }

    public int getInQueueCallCount() {
        return inQueueCallCount;
    }

    public int getInQueueCallbackCount() {
        return inQueueCallbackCount;
    }

    public int getInQueueVoicemailCount() {
        return inQueueVoicemailCount;
    }

    public int getInProgressVoicemailCount() {
        return inProgressVoicemailCount;
    }

    public int getVoicemailCount() {
        return voicemailCount;
    }

    public int getReadyForVoicemailAgentCount() {
        return readyForVoicemailAgentCount;
    }

    public int getActiveAgentCount() {
        return activeAgentCount;
    }

    public int getLoggedInAgentCount() {
        return loggedInAgentCount;
    }

    public int getReadyForCallAgentCount() {
        return readyForCallAgentCount;
    }

    public int getOnCallAgentCount() {
        return onCallAgentCount;
    }

    public int getNotReadyForCallAgentCount() {
        return notReadyForCallAgentCount;
    }

    public int getMaxQueueTimeSec() {
        return maxQueueTimeSec;
    }

    public int getVivrCallbackCount() {
        return vivrCallbackCount;
    }
}
