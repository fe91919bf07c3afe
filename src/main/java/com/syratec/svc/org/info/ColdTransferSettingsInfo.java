/*
 * Carries three cold-transfer settings as a JAXB root element: a timeout, the action to take when
 * it expires, and whether an agent may change these settings. There is no equals override, so two
 * instances with identical values are equal only when they are the same object.
 */
package com.syratec.svc.org.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ColdTransferSettingsInfo {
    /**
     * As a primitive, the timeout reads 0 until it is set. actionOnTimeout stays null and the
     * boolean stays false until their setters run.
     */
    private long timeout;
    private String actionOnTimeout;
    private boolean agentCanChangeSettings;

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getActionOnTimeout() {
        return actionOnTimeout;
    }

    public void setActionOnTimeout(String actionOnTimeout) {
        this.actionOnTimeout = actionOnTimeout;
    }

    public boolean isAgentCanChangeSettings() {
        return agentCanChangeSettings;
    }

    public void setAgentCanChangeSettings(boolean agentCanChangeSettings) {
        this.agentCanChangeSettings = agentCanChangeSettings;
    }  

    @Override
    public String toString() {
        return "ColdTransferSettingsInfo [timeout=" + timeout + ", actionOnTimeout=" + actionOnTimeout
                + ", agentCanChangeSettings=" + agentCanChangeSettings + "]";
    }

}
