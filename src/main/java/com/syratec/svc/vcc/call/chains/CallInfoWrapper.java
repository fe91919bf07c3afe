/*
 * Holds, as a serializable mutable bean, the call facts that chain handlers read, such as the
 * session id, call type, offer id, numbers, attached variables and recordings. It has no logic:
 * each getter returns the field as stored, and each setter overwrites it. Whoever fills the
 * wrapper decides its contents, and fields never set keep their Java defaults of null, false or 0.
 */
package com.syratec.svc.vcc.call.chains;

import com.syratec.svc.vcc.agent.data.AudioFileData;
import com.syratec.svc.vcc.call.data.CallType;

import java.util.Map;
import java.util.Set;

/** The call facts of a VCC CallInfo that the call chains read. */
public class CallInfoWrapper implements java.io.Serializable {
    private String callSessionId;
    private CallType callType;
    /**
     * An Integer, so null means no pause was set; callers that unbox it into an int must check for
     * null first.
     */
    private Integer inboundPause;
    private boolean internalReceiver;
    /**
     * Primitive, so an unset offer reads as 0 rather than null.
     */
    private long offerId;
    private boolean queueCallback;
    private boolean transfer;
    private String ani;
    private String dnis;
    private String callbackNumber;
    /**
     * The getter hands out this same map, so changes made through it alter the wrapper's state;
     * the setter keeps the caller's map without copying it.
     */
    private Map<Long, com.syratec.inf.SecureValue> callAttachedVariables;
    /**
     * Shared by reference in both directions, like the map above.
     */
    private Set<AudioFileData> recordings;

    public String getCallSessionId() {
        return callSessionId;
    }

    public void setCallSessionId(String callSessionId) {
        this.callSessionId = callSessionId;
    }

    public CallType getCallType() {
        return callType;
    }

    public void setCallType(CallType callType) {
        this.callType = callType;
    }

    public Integer getInboundPause() {
        return inboundPause;
    }

    public void setInboundPause(Integer inboundPause) {
        this.inboundPause = inboundPause;
    }

    public boolean isInternalReceiver() {
        return internalReceiver;
    }

    public void setInternalReceiver(boolean internalReceiver) {
        this.internalReceiver = internalReceiver;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public boolean isQueueCallback() {
        return queueCallback;
    }

    public void setQueueCallback(boolean queueCallback) {
        this.queueCallback = queueCallback;
    }

    public boolean isTransfer() {
        return transfer;
    }

    public void setTransfer(boolean transfer) {
        this.transfer = transfer;
    }

    public String getAni() {
        return ani;
    }

    public void setAni(String ani) {
        this.ani = ani;
    }

    public String getDnis() {
        return dnis;
    }

    public void setDnis(String dnis) {
        this.dnis = dnis;
    }

    public String getCallbackNumber() {
        return callbackNumber;
    }

    public void setCallbackNumber(String callbackNumber) {
        this.callbackNumber = callbackNumber;
    }

    public Map<Long, com.syratec.inf.SecureValue> getCallAttachedVariables() {
        return callAttachedVariables;
    }

    public void setCallAttachedVariables(Map<Long, com.syratec.inf.SecureValue> callAttachedVariables) {
        this.callAttachedVariables = callAttachedVariables;
    }

    public Set<AudioFileData> getRecordings() {
        return recordings;
    }

    public void setRecordings(Set<AudioFileData> recordings) {
        this.recordings = recordings;
    }

    private boolean dialing;

    public boolean isDialing() {
        return dialing;
    }

    /**
     * The setter is named setIsDialing, not setDialing, so code that sets the flag must use this
     * name.
     */
    public void setIsDialing(boolean dialing) {
        this.dialing = dialing;
    }
}
