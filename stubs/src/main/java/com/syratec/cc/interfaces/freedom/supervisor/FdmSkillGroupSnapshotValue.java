package com.syratec.cc.interfaces.freedom.supervisor;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FdmSkillGroupSnapshotValue implements java.io.Serializable {

    // used by the supervisor converters
    private java.util.Collection<Long> loggedInAgents = new java.util.ArrayList<>();
    private java.util.Collection<Long> activeAgents = new java.util.ArrayList<>();
    private java.util.Collection<Long> onCallAgents = new java.util.ArrayList<>();
    private java.util.Collection<Long> readyForCallAgents = new java.util.ArrayList<>();
    private java.util.Collection<Long> notReadyForCallAgents = new java.util.ArrayList<>();
    private java.util.Collection<Long> readyForVoicemailAgents = new java.util.ArrayList<>();
    private java.util.Collection<FdmQueuedCallValue> inQueueCalls = new java.util.ArrayList<>();
    private java.util.Collection<FdmQueuedVoicemailValue> inAcdQueueVoicemails = new java.util.ArrayList<>();
    private java.util.Collection<FdmQueuedVoicemailValue> inProgressVoicemails = new java.util.ArrayList<>();
    private int inQueueCallbackCount;
    private int vivrCallbackCount;
    private long maxQueueTimeSecs;
    private int voicemailCount;

    public java.util.Collection<Long> getLoggedInAgents() { return loggedInAgents; }
    public java.util.Collection<Long> getActiveAgents() { return activeAgents; }
    public java.util.Collection<Long> getOnCallAgents() { return onCallAgents; }
    public java.util.Collection<Long> getReadyForCallAgents() { return readyForCallAgents; }
    public java.util.Collection<Long> getNotReadyForCallAgents() { return notReadyForCallAgents; }
    public java.util.Collection<Long> getReadyForVoicemailAgents() { return readyForVoicemailAgents; }
    public java.util.Collection<FdmQueuedCallValue> getInQueueCalls() { return inQueueCalls; }
    public java.util.Collection<FdmQueuedVoicemailValue> getInAcdQueueVoicemails() { return inAcdQueueVoicemails; }
    public java.util.Collection<FdmQueuedVoicemailValue> getInProgressVoicemails() { return inProgressVoicemails; }
    public int getInQueueCallbackCount() { return inQueueCallbackCount; }
    public int getVivrCallbackCount() { return vivrCallbackCount; }
    public long getMaxQueueTimeSecs() { return maxQueueTimeSecs; }
    public int getVoicemailCount() { return voicemailCount; }
}
