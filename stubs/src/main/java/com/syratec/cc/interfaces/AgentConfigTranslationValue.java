package com.syratec.cc.interfaces;

import com.syratec.i18n.ObjectTextKey;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentConfigTranslationValue implements java.io.Serializable {
    private ObjectTextKey objectTextKey;
    private String value;

    public AgentConfigTranslationValue(ObjectTextKey objectTextKey, String value) {
        this.objectTextKey = objectTextKey;
        this.value = value;
    }

    public ObjectTextKey getObjectTextKey() { return objectTextKey; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
