/*
 * Serializable description of a connector request waiting to run: what to send, how to show the
 * result, and bookkeeping on who launched it, when and whether it has run. Every field is set and
 * read directly, with no checks or derived values.
 */
package com.syratec.svc.vcc.agent.data;

public class PendingConnectorData implements java.io.Serializable {
    /**
     * A String id for this pending entry, separate from the Long connectorId of the connector it
     * came from.
     */
    private String id;
    private Long connectorId;
    /**
     * url and payload are stored as given; nothing here encodes them or checks that they suit
     * httpMethod.
     */
    private String url;
    private ConnectorHttpMethod httpMethod;
    private String payload;
    /**
     * The two display modes are independent; neither defaults to the other, and both are null
     * until set.
     */
    private ConnectorDisplayMode displayMode;
    private ConnectorDisplayMode ctiDisplayMode;
    private boolean useCORS;
    private boolean reusedSingleConnectorTab;
    public String getId() { return id; }
    public Long getConnectorId() { return connectorId; }
    public String getUrl() { return url; }
    public ConnectorHttpMethod getHttpMethod() { return httpMethod; }
    public String getPayload() { return payload; }
    public ConnectorDisplayMode getDisplayMode() { return displayMode; }
    public ConnectorDisplayMode getCtiDisplayMode() { return ctiDisplayMode; }
    public boolean isUseCORS() { return useCORS; }
    public boolean isReusedSingleConnectorTab() { return reusedSingleConnectorTab; }
    // Used by PendingConnectorContext: setters, the launching task and the creation time.
    private String taskId;
    /**
     * A primitive long, so it reads 0 until setTimestamp runs.
     */
    private long timestamp;
    public void setId(String id) { this.id = id; }
    public void setConnectorId(Long connectorId) { this.connectorId = connectorId; }
    public void setUrl(String url) { this.url = url; }
    public void setHttpMethod(ConnectorHttpMethod httpMethod) { this.httpMethod = httpMethod; }
    public void setPayload(String payload) { this.payload = payload; }
    public void setDisplayMode(ConnectorDisplayMode displayMode) { this.displayMode = displayMode; }
    public void setCtiDisplayMode(ConnectorDisplayMode ctiDisplayMode) { this.ctiDisplayMode = ctiDisplayMode; }
    public void setUseCORS(boolean useCORS) { this.useCORS = useCORS; }
    public void setReusedSingleConnectorTab(boolean reusedSingleConnectorTab) { this.reusedSingleConnectorTab = reusedSingleConnectorTab; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    // Used by ConnectorVCCServiceImpl.
    private boolean processed;
    public boolean isProcessed() { return processed; }
    public void setProcessed(boolean processed) { this.processed = processed; }
}
