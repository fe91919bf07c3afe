package com.syratec.svc.vcc.agent.data;

public class PendingConnectorData implements java.io.Serializable {
    private String id;
    private Long connectorId;
    private String url;
    private ConnectorHttpMethod httpMethod;
    private String payload;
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
}
