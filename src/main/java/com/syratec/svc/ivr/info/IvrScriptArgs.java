/*
 * Collects script arguments into three string maps, contact, NLP and custom, chosen by the
 * ARG_TYPE constants. The constructor starts each map empty, so addScriptArg can insert at once.
 * addScriptArg files a key/value pair under its type and silently drops any other type value. A
 * setter that installs null would make later additions for that type throw.
 */
package com.syratec.svc.ivr.info;

import java.util.HashMap;
import java.util.Map;

public class IvrScriptArgs {
    public static final int ARG_TYPE_CONTACT_FIELD = 1;
    public static final int ARG_TYPE_NLP_FIELD = 2;
    public static final int ARG_TYPE_CUSTOM_FIELD = 3;

    private Map<String, String> __ExtContactFields__;
    private Map<String, String> __ExtNLPFields__;
    private Map<String, String> __ExtCustomFields__;

    public IvrScriptArgs() {
        this.__ExtContactFields__ = new HashMap<>();
        this.__ExtNLPFields__ = new HashMap<>();
        this.__ExtCustomFields__ = new HashMap<>();
    }

    public Map<String, String> get__ExtContactFields__() { return __ExtContactFields__; }
    public void set__ExtContactFields__(Map<String, String> __ExtContactFields__) { this.__ExtContactFields__ = __ExtContactFields__; }

    public Map<String, String> get__ExtNLPFields__() { return __ExtNLPFields__; }
    public void set__ExtNLPFields__(Map<String, String> __ExtNLPFields__) { this.__ExtNLPFields__ = __ExtNLPFields__; }

    public Map<String, String> get__ExtCustomFields__() { return __ExtCustomFields__; }
    public void set__ExtCustomFields__(Map<String, String> __ExtCustomFields__) { this.__ExtCustomFields__ = __ExtCustomFields__; }

    /**
     * The case labels 1, 2 and 3 match the ARG_TYPE constants. Repeating a key replaces its value;
     * for example, adding (1,"k","a") then (1,"k","b") leaves "b".
     */
    public void addScriptArg(int type, String key, String value) {

        switch (type) {
            case 1:
                this.__ExtContactFields__.put(key, value);
                break;
            case 2:
                this.__ExtNLPFields__.put(key, value);
                break;
            case 3:
                this.__ExtCustomFields__.put(key, value);
                break;
        }
    }
}
