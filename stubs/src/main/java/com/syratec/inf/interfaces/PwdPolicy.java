package com.syratec.inf.interfaces;

import java.util.EnumMap;
import java.util.Map;

/** Stand-in for the VCC telephony server's client library (not rebuilt): a password policy, the value of each enabled entry. */
public class PwdPolicy implements java.io.Serializable {
    private final Map<PwdPolicyEntry, Integer> entries = new EnumMap<>(PwdPolicyEntry.class);

    public void setPolicyEntry(PwdPolicyEntry entry, Integer value) {
        if (value == null) {
            entries.remove(entry);
        } else {
            entries.put(entry, value);
        }
    }

    public boolean isPolicyEntryEnabled(PwdPolicyEntry entry) {
        return entries.containsKey(entry);
    }

    public int getPolicyEntryValue(PwdPolicyEntry entry) {
        Integer value = entries.get(entry);
        return value == null ? 0 : value;
    }
}
