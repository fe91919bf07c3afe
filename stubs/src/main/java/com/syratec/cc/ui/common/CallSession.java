// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.ui.common;

import java.util.Date;

/** One call of an agent's session history, as the VCC's agent UI model keeps it. */
public class CallSession implements java.io.Serializable {
    private final String number, ani, dnis, comments, callSessionId, remoteNumber;
    private final int type;
    private final Date start;
    private final long talkTime, wrapupTime, dispositionId, campaign, skillId;
    private final Long cdrSessionId;

    public CallSession(String number, String ani, String dnis, int type, Date start, long talkTime, long wrapupTime,
            long dispositionId, long campaign, String comments, Long skillId, String callSessionId, Long cdrSessionId,
            String remoteNumber) {
        this.number = number; this.ani = ani; this.dnis = dnis; this.type = type; this.start = start;
        this.talkTime = talkTime; this.wrapupTime = wrapupTime; this.dispositionId = dispositionId;
        this.campaign = campaign; this.comments = comments; this.skillId = skillId == null ? 0 : skillId;
        this.callSessionId = callSessionId; this.cdrSessionId = cdrSessionId; this.remoteNumber = remoteNumber;
    }

    public String getNumber() { return number; }
    public String getAni() { return ani; }
    public String getDnis() { return dnis; }
    public int getType() { return type; }
    public Date getStart() { return start; }
    public long getTalkTime() { return talkTime; }
    public long getWrapupTime() { return wrapupTime; }
    public long getDispositionId() { return dispositionId; }
    public long getCampaign() { return campaign; }
    public String getComments() { return comments; }
    public long getSkillId() { return skillId; }
    public String getCallSessionId() { return callSessionId; }
    public Long getCdrSessionId() { return cdrSessionId; }
    public String getRemoteNumber() { return remoteNumber; }
}
