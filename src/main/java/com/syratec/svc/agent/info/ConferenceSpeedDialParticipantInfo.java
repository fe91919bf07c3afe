/*
 * Conference participant given by a speed-dial id; it carries the same warm, includeCallerInfo,
 * checkDNC and ucSipTrunk fields as ConferenceExternalParticipantInfo, but no number or contact
 * id. The booleans read false and the strings null until set.
 */
package com.syratec.svc.agent.info;

public class ConferenceSpeedDialParticipantInfo {
    private String speedDialId;
    private boolean warm;
    private boolean includeCallerInfo;
    private boolean checkDNC;
    private String ucSipTrunk;

    public String getSpeedDialId() { return speedDialId; }
    public void setSpeedDialId(String speedDialId) { this.speedDialId = speedDialId; }
    public boolean isWarm() { return warm; }
    public void setWarm(boolean warm) { this.warm = warm; }
    public boolean isIncludeCallerInfo() { return includeCallerInfo; }
    public void setIncludeCallerInfo(boolean includeCallerInfo) { this.includeCallerInfo = includeCallerInfo; }
    public boolean isCheckDNC() { return checkDNC; }
    public void setCheckDNC(boolean checkDNC) { this.checkDNC = checkDNC; }
    public String getUcSipTrunk() { return ucSipTrunk; }
    public void setUcSipTrunk(String ucSipTrunk) { this.ucSipTrunk = ucSipTrunk; }
}
