/*
 * Conference participant given by an internal id, with warm and includeCallerInfo flags, both
 * primitive booleans that read false until set.
 */
package com.syratec.svc.agent.info;

public class ConferenceInternalParticipantInfo {
    private String id;
    private boolean warm;
    private boolean includeCallerInfo;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public boolean isWarm() { return warm; }
    public void setWarm(boolean warm) { this.warm = warm; }
    public boolean isIncludeCallerInfo() { return includeCallerInfo; }
    public void setIncludeCallerInfo(boolean includeCallerInfo) { this.includeCallerInfo = includeCallerInfo; }
}
