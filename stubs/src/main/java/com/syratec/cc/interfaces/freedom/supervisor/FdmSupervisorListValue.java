package com.syratec.cc.interfaces.freedom.supervisor;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class FdmSupervisorListValue implements java.io.Serializable {

    // used by the VCC agent, org and supervisor listeners
    private long id;
    private String name;

    public long getId() { return id; }
    public String getName() { return name; }
}
