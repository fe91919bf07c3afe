/*
 * Each name is resolved by scanning the definitions for "Call.<name>", and that definition's id
 * keys the map passed in. Writes store the value's text through SecureValue.create(false, text).
 * Reads return null when the definition, map, value or number is missing or malformed. The number
 * format argument is not kept.
 */
package com.syratec.cc.cav;

import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.inf.SecureValue;

import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the VCC telephony server's client library (not rebuilt): reads and writes the system call
 * variables ("Call.*") of a call's variable map, keyed by the id of the variable definition of that name.
 */
public class SystemCAVAccessor implements SystemCAVAccessorInterface {
    private final Map<Long, SecureValue> variables;
    private final Collection<AgentCAVValue> definitions;

    public SystemCAVAccessor(Map<Long, SecureValue> variables, Collection<AgentCAVValue> definitions, PhoneUtils.NumberFormat format) {
        this.variables = variables;
        this.definitions = definitions;
    }

    private Long id(String name) {
        for (AgentCAVValue d : definitions) {
            if (("Call." + name).equals(d.getName())) {
                return d.getId();
            }
        }
        return null;
    }

    private void set(String name, Object value) {
        Long id = id(name);
        if (id != null && variables != null) {
            variables.put(id, SecureValue.create(false, String.valueOf(value)));
        }
    }

    private Long getLong(String name) {
        Long id = id(name);
        SecureValue v = id == null || variables == null ? null : variables.get(id);
        try {
            return v == null || v.getValue() == null || v.getValue().isEmpty() ? null : Long.valueOf(v.getValue());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Long getBillTime() { return getLong("bill_time"); }
    public Long getCallLength() { return getLong("length"); }
    public Long getCallQueueTime() { return getLong("queue_time"); }
    public Long getCallHoldTime() { return getLong("hold_time"); }
    public Long getCallHandleTime() { return getLong("handle_time"); }
    public Long getCallWrapupTime() { return getLong("wrapup_time"); }
    public Long getParkTime() { return getLong("park_time"); }
    public void setBillTime(long v) { set("bill_time", v); }
    public void setCallLength(long v) { set("length", v); }
    public void setCallQueueTime(long v) { set("queue_time", v); }
    public void setCallHoldTime(long v) { set("hold_time", v); }
    public void setCallHandleTime(long v) { set("handle_time", v); }
    public void setCallWrapupTime(long v) { set("wrapup_time", v); }
    public void setParkTime(long v) { set("park_time", v); }
    public void setCallEndTimestamp(long v) { set("end_timestamp", v); }
    public void setComments(String v) { set("comments", v); }
    public void setDispositionId(long v) { set("disposition_id", v); }
    public void setDispositionName(String v) { set("disposition_name", v); }
    // vccrt3: for ConnectorVCCServiceImpl
    public Long getDispositionId() { return getLong("disposition_id"); }
}
