/*
 * Conference participant given by a number and a contact id, with three primitive boolean switches
 * (warm, includeCallerInfo, checkDNC) that read false until set and a ucSipTrunk string that stays
 * null until set.
 */
package com.syratec.svc.agent.info;

public class ConferenceExternalParticipantInfo {
    private String number;
    private String contactId;
    private boolean warm;
    private boolean includeCallerInfo;
    /**
     * Phrased the opposite way from skipDNCCheck in CallbackDestinationInfo; both default to
     * false.
     */
    private boolean checkDNC;
    private String ucSipTrunk;

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getContactId() { return contactId; }
    public void setContactId(String contactId) { this.contactId = contactId; }
    public boolean isWarm() { return warm; }
    public void setWarm(boolean warm) { this.warm = warm; }
    public boolean isIncludeCallerInfo() { return includeCallerInfo; }
    public void setIncludeCallerInfo(boolean includeCallerInfo) { this.includeCallerInfo = includeCallerInfo; }
    public boolean isCheckDNC() { return checkDNC; }
    public void setCheckDNC(boolean checkDNC) { this.checkDNC = checkDNC; }
    public String getUcSipTrunk() { return ucSipTrunk; }
    public void setUcSipTrunk(String ucSipTrunk) { this.ucSipTrunk = ucSipTrunk; }
}
