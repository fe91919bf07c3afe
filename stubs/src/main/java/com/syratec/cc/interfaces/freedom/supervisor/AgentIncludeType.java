package com.syratec.cc.interfaces.freedom.supervisor;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public enum AgentIncludeType {
    MONITOR, SKILLS

}
