package com.syratec.cc.interfaces.supervisor;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class SupervisorDispositionValue implements java.io.Serializable, com.syratec.inf.interfaces.IdObject<Long> {

    // Used by the statistics service.
    private long id;
    private long flags;

    public Long getId() { return id; }
    public long getFlags() { return flags; }

    // used by the VCC agent, org and supervisor listeners
    private String name;
    private String description;

    public String getName() { return name; }
    public String getDescription() { return description; }
}
