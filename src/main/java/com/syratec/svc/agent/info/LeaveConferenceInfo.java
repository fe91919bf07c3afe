/*
 * Options sent when leaving a conference, bound by JAXB: a disposition id with its timeout and the
 * call session id to transfer to.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class LeaveConferenceInfo {

    private String dispositionId;
    /**
     * Boxed, so null means no timeout was supplied.
     */
    private Long dispositionTimeout;
    /**
     * Deprecated but still exposed through its getter and setter, so JAXB keeps reading and
     * writing it.
     */
    @Deprecated
    private Boolean isToTransferCallOwnership;
    private String transferToCallSessionId;

    public String getDispositionId() {
        return dispositionId;
    }

    public void setDispositionId(String dispositionId) {
        this.dispositionId = dispositionId;
    }

    public Long getDispositionTimeout() {
        return dispositionTimeout;
    }

    public void setDispositionTimeout(Long dispositionTimeout) {
        this.dispositionTimeout = dispositionTimeout;
    }

    public String getTransferToCallSessionId() {
        return transferToCallSessionId;
    }

    public void setTransferToCallSessionId(String transferToCallSessionId) {
        this.transferToCallSessionId = transferToCallSessionId;
    }

    public Boolean getIsToTransferCallOwnership() {
        return isToTransferCallOwnership;
    }

    public void setIsToTransferCallOwnership(Boolean isToTransferCallOwnership) {
        this.isToTransferCallOwnership = isToTransferCallOwnership;
    }

    @Override
    public String toString() {
        // Leaves out the deprecated flag and labels transferToCallSessionId as
        // transferCallSessionId, so search logs by that shorter name.
        return "LeaveConferenceInfo [dispositionId=" + dispositionId + ", dispositionTimeout=" + dispositionTimeout
                + ", transferCallSessionId=" + transferToCallSessionId + "]";
    }
}
