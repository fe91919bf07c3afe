package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentStateValue implements java.io.Serializable {
    public enum RecState { RS_OFF, RS_ON }

    // Used by the statistics service.
    public enum RecStateType { PERMANENT, SESSION }
    private long id;
    private Integer callType;
    private long campaign;
    private int state;
    private String customer;
    private int parkedCallsCount;
    private long reasonId;
    private java.util.Date stateStart;
    private java.util.Date holdStart;
    private java.util.Date parkStart;
    private java.util.Date reasonCodeStartDate;
    private boolean readyForCalls;
    private boolean readyForVMs;
    private java.util.Map<RecStateType, RecState> recStates = new java.util.EnumMap<>(RecStateType.class);

    /** An agent's state as the VCC's statistics give it, since its start (with its not-ready reason, if any). */
    public AgentStateValue(long id, int state, boolean readyForCalls, boolean readyForVMs, long reasonId, java.util.Date stateStart) {
        this.id = id;
        this.state = state;
        this.readyForCalls = readyForCalls;
        this.readyForVMs = readyForVMs;
        this.reasonId = reasonId;
        this.stateStart = stateStart;
        this.reasonCodeStartDate = stateStart;
    }

    public long getId() { return id; }
    public Integer getCallType() { return callType; }
    public long getCampaign() { return campaign; }
    public int getState() { return state; }
    public String getCustomer() { return customer; }
    public int getParkedCallsCount() { return parkedCallsCount; }
    public long getReasonId() { return reasonId; }
    public java.util.Date getStateStart() { return stateStart; }
    public java.util.Date getHoldStart() { return holdStart; }
    public java.util.Date getParkStart() { return parkStart; }
    public java.util.Date getReasonCodeStartDate() { return reasonCodeStartDate; }
    public boolean isReadyForCalls() { return readyForCalls; }
    public boolean isReadyForVMs() { return readyForVMs; }
    public RecState getRecState(RecStateType type) { return recStates.getOrDefault(type, RecState.RS_OFF); }
}
