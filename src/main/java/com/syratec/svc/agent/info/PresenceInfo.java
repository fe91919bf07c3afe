/*
 * Describes one presence: the set of channels marked ready plus an optional not-ready reason code
 * id. Equality covers both fields, so two instances with the same contents compare and hash alike.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.base.validations.groups.Update;

import java.util.Set;

import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PresenceInfo {

	/**
	 * Checked only when validation runs with the Update group; other groups accept a null set.
	 */
	@NotNull(groups=Update.class, message="{presenceInfo.readyChannels.not.null}")
	private Set<ChannelType> readyChannels;
    private String notReadyReasonCodeId;
    
    public PresenceInfo() {
    }
    
    /**
     * Keeps the caller's set reference, so later changes to that set show through this object and
     * change its hash code.
     */
    public PresenceInfo(Set<ChannelType> readyChannels, String notReadyReasonCodeId) {
        this.readyChannels = readyChannels;
        this.notReadyReasonCodeId = notReadyReasonCodeId;
    }
    
    public Set<ChannelType> getReadyChannels() {
        return readyChannels;
    }
    public void setReadyChannels(Set<ChannelType> readyChannels) {
        this.readyChannels = readyChannels;
    }
    public String getNotReadyReasonCodeId() {
        return notReadyReasonCodeId;
    }
    public void setNotReadyReasonCodeId(String notReadyReasonCodeId) {
        this.notReadyReasonCodeId = notReadyReasonCodeId;
    }
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each null field adds 0, so an instance with both fields null hashes to 31 * (31 * 1 + 0)
        // + 0 = 961.
        result = prime * result
                + ((notReadyReasonCodeId == null) ? 0 : notReadyReasonCodeId.hashCode());
        result = prime * result + ((readyChannels == null) ? 0 : readyChannels.hashCode());
        return result;
    }
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PresenceInfo other = (PresenceInfo) obj;
        if (notReadyReasonCodeId == null) {
            if (other.notReadyReasonCodeId != null)
                return false;
        } else if (!notReadyReasonCodeId.equals(other.notReadyReasonCodeId))
            return false;
        // Set equality is by contents, so sets holding the same channels match even when their
        // implementations differ.
        if (readyChannels == null) {
            if (other.readyChannels != null)
                return false;
        } else if (!readyChannels.equals(other.readyChannels))
            return false;
        return true;
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "PresenceInfo [readyChannels=" + readyChannels + ", notReadyReasonCodeId="
                + notReadyReasonCodeId + "]";
    }
    

}
