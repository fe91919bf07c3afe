/*
 * Describes an agent as a transfer target, with warm, voicemail and timeout options. The agent id
 * is marked NotNull for the Insert and Update validation groups.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AgentTransferDestinationInfo {

    @NotNull(groups = {Insert.class, Update.class})
    private String agentId;
    private boolean warm;
    private boolean recordVoicemail;
    private boolean recordVmImmediately;
    /**
     * A primitive int with no range check, so an unset timeout reads 0.
     */
    private int timeout;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public boolean isRecordVoicemail() {
        return recordVoicemail;
    }

    public void setRecordVoicemail(boolean recordVoicemail) {
        this.recordVoicemail = recordVoicemail;
    }

    public boolean isWarm() {
        return warm;
    }

    public void setWarm(boolean warm) {
        this.warm = warm;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Returns true only when both flags are set. For example, recordVmImmediately=true with
     * recordVoicemail=false yields false, so the immediate option takes effect only together with
     * voicemail recording.
     */
    public boolean isRecordVmImmediately() {
        return recordVmImmediately && isRecordVoicemail();
    }

    public void setRecordVmImmediately(boolean recordVmImmediately) {
        this.recordVmImmediately = recordVmImmediately;
    }

    @Override
    public String toString() {
        // Prints the raw recordVmImmediately field, which can show true while
        // isRecordVmImmediately returns false.
        return "AgentTransferDestinationInfo [agentId=" + agentId + ", warm=" + warm + ", recordVoicemail="
                + recordVoicemail + ", recordVmImmediately=" + recordVmImmediately + ", timeout=" + timeout
                + "]";
    }
}
