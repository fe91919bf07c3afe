/*
 * Describes one connector to be opened for an agent: which connector, the URL, HTTP method and
 * payload to send, and how to show it, bound by JAXB. Two display modes are kept apart,
 * displayMode and ctiDisplayMode, and the two boolean flags start as false until set.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.base.validations.constraints.NotBlank;
import com.syratec.svc.base.validations.constraints.NotNull;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PendingConnectorInfo {

    /**
     * Marked with the project's not-null and not-blank constraints, so a null or blank id is meant
     * to fail validation wherever those checks are run.
     */
    @NotNull
    @NotBlank
    private String id;
    private String connectorId;
    private String url;
    /**
     * Null until set; nothing here checks it against the payload.
     */
    private ConnectorHttpMethod httpMethod;
    private String payload;

    private ConnectorDisplayMode displayMode;
    /**
     * Primitive boolean, so callers and JAXB see false, not null, when the value was never
     * supplied.
     */
    private boolean reusedSingleTab;
    private boolean useCORS;

    private ConnectorDisplayMode ctiDisplayMode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(String connectorId) {
        this.connectorId = connectorId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ConnectorHttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(ConnectorHttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * Boolean getters here use get rather than is; under JavaBeans naming both forms name the
     * property useCORS.
     */
    public boolean getUseCORS() {
        return useCORS;
    }

    public void setUseCORS(boolean useCORS) {
        this.useCORS = useCORS;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public ConnectorDisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(ConnectorDisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public boolean getReusedSingleTab() {
        return reusedSingleTab;
    }

    public void setReusedSingleTab(boolean reusedSingleTab) {
        this.reusedSingleTab = reusedSingleTab;
    }

    public ConnectorDisplayMode getCtiDisplayMode() { return ctiDisplayMode; }

    public void setCtiDisplayMode(ConnectorDisplayMode ctiDisplayMode) {
        this.ctiDisplayMode = ctiDisplayMode;
    }

    @Override
    public String toString() {
        return "PendingConnectorInfo [id=" + id + ", connectorId=" + connectorId + ", url=" + url + ", "
                + "httpMethod=" + httpMethod + ", payload=" + payload + ", displayMode=" + displayMode
                + ", reusedSingleTab=" + reusedSingleTab + ", ctiDisplayMode=" + ctiDisplayMode  + ", useCORS=" + useCORS + "]";
    }

}
