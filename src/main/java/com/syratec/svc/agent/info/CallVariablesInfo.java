/*
 * Bean pairing a call id with its variables in a SecureMap of string keys to string values; the
 * two-argument constructor stores the map as passed, and the empty one leaves both fields null.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.common.info.SecureMap;

public class CallVariablesInfo {
    private String callId;
    private SecureMap<String, String> variables;

    public CallVariablesInfo() {
    }

    public CallVariablesInfo(String callId, SecureMap<String, String> variables) {
        this.callId = callId;
        this.variables = variables;
    }

    public String getCallId() { return callId; }
    public void setCallId(String callId) { this.callId = callId; }
    public SecureMap<String, String> getVariables() { return variables; }
    public void setVariables(SecureMap<String, String> variables) { this.variables = variables; }
}
