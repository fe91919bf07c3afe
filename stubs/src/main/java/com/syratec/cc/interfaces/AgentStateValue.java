package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentStateValue implements java.io.Serializable {
    public enum RecState { RS_OFF, RS_ON }
}
