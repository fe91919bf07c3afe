/*
 * Mutable, serializable state of one preview task: its PreviewState, the contact and its dialing
 * restrictions, campaign and timeout settings, optional disposition and skill ids, and the call
 * info and timer it is tied to. It implements AcceptableData through its accept timestamp, so code
 * that stamps accepted tasks can treat it like a queue callback. equals, hashCode and toString all
 * cover every field.
 */
package com.syratec.svc.vcc.call.data;

import com.syratec.cc.interfaces.CampaignAttributes;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.DialingRestrictionData;
import com.syratec.svc.vcc.agent.data.PreviewState;
import com.syratec.svc.vcc.call.chains.CallInfoWrapper;
import com.syratec.svc.vcc.data.TimerData;
import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.Collection;

public class PreviewData implements AcceptableData, Serializable {
    private static final long serialVersionUID = 1L;

    private PreviewState state;
    /**
     * Holds whatever collection the setter receives, without copying; a list built by
     * restrictions2Datas keeps input order, which matters because canDial reads only its first
     * entry.
     */
    private Collection<DialingRestrictionData> restrictions;
    private ContactData contact;
    private long campaignId;
    private long timeout;
    /**
     * Zero until setAcceptTimestamp is called; read and written through the AcceptableData
     * methods.
     */
    private long acceptTimestamp;

    private CampaignAttributes.PreviewTimeoutOperation previewTimeoutOperation;

    /**
     * Boxed so that null can stand for no disposition or no skill; equals and hashCode treat null
     * as a value.
     */
    private Long dispositionId;
    private Long skillId;

    private CallInfoWrapper callInfo;

    /**
     * Starts absent rather than null so callers can test isPresent without a null check;
     * setPreviewTimer stores whatever it is given, and equals and hashCode still handle null.
     */
    private Optional<TimerData> previewTimer = Optional.absent();

    public PreviewState getState() {
        return state;
    }

    public void setState(PreviewState state) {
        this.state = state;
    }

    public Collection<DialingRestrictionData> getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(
            Collection<DialingRestrictionData> restrictions) {
        this.restrictions = restrictions;
    }

    public ContactData getContact() {
        return contact;
    }

    public void setContact(ContactData contact) {
        this.contact = contact;
    }

    public long getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(long campaignId) {
        this.campaignId = campaignId;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public CampaignAttributes.PreviewTimeoutOperation getPreviewTimeoutOperation() {
        return previewTimeoutOperation;
    }

    public void setPreviewTimeoutOperation(CampaignAttributes.PreviewTimeoutOperation previewTimeoutOperation) {
        this.previewTimeoutOperation = previewTimeoutOperation;
    }

    public long getAcceptTimestamp() {
        return acceptTimestamp;
    }

    public void setAcceptTimestamp(long acceptTimestamp) {
        this.acceptTimestamp = acceptTimestamp;
    }

    public Long getDispositionId() {
        return dispositionId;
    }

    public void setDispositionId(Long dispositionId) {
        this.dispositionId = dispositionId;
    }

    public Long getSkillId() {
        return skillId;
    }

    public void setSkillId(Long skillId) {
        this.skillId = skillId;
    }

    public CallInfoWrapper getCallInfo() {
        return callInfo;
    }

    public void setCallInfo(CallInfoWrapper callInfo) {
        this.callInfo = callInfo;
    }

    public Optional<TimerData> getPreviewTimer() {
        return previewTimer;
    }

    public void setPreviewTimer(Optional<TimerData> previewTimer) {
        this.previewTimer = previewTimer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PreviewData that = (PreviewData) o;

        if (acceptTimestamp != that.acceptTimestamp) return false;
        if (campaignId != that.campaignId) return false;
        if (timeout != that.timeout) return false;
        // Reference fields use the null-safe pattern: equal when both are null, otherwise decided
        // by equals on this side's value.
        if (callInfo != null ? !callInfo.equals(that.callInfo) : that.callInfo != null) return false;
        if (contact != null ? !contact.equals(that.contact) : that.contact != null) return false;
        if (dispositionId != null ? !dispositionId.equals(that.dispositionId) : that.dispositionId != null)
            return false;
        // Enum constants have one instance each, so comparing them by identity is exact.
        if (previewTimeoutOperation != that.previewTimeoutOperation) return false;
        if (previewTimer != null ? !previewTimer.equals(that.previewTimer) : that.previewTimer != null) return false;
        // The collection's own equals decides; for two lists that means the same elements in the
        // same order, so reordered restrictions make two previews unequal.
        if (restrictions != null ? !restrictions.equals(that.restrictions) : that.restrictions != null) return false;
        if (skillId != null ? !skillId.equals(that.skillId) : that.skillId != null) return false;
        if (state != that.state) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash, with 0 for
        // null; a state hashing to 7 followed by null restrictions gives 31 * 7 + 0 = 217.
        int result = state != null ? state.hashCode() : 0;
        result = 31 * result + (restrictions != null ? restrictions.hashCode() : 0);
        result = 31 * result + (contact != null ? contact.hashCode() : 0);
        result = 31 * result + (int) (campaignId ^ (campaignId >>> 32));
        result = 31 * result + (int) (timeout ^ (timeout >>> 32));
        result = 31 * result + (int) (acceptTimestamp ^ (acceptTimestamp >>> 32));
        result = 31 * result + (previewTimeoutOperation != null ? previewTimeoutOperation.hashCode() : 0);
        result = 31 * result + (dispositionId != null ? dispositionId.hashCode() : 0);
        result = 31 * result + (skillId != null ? skillId.hashCode() : 0);
        result = 31 * result + (callInfo != null ? callInfo.hashCode() : 0);
        // Every field feeds the hash, so an instance held in a HashSet or as a HashMap key must
        // not be changed while stored or it can no longer be found.
        result = 31 * result + (previewTimer != null ? previewTimer.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PreviewData{" +
                "state=" + state +
                ", restrictions=" + restrictions +
                ", contact=" + contact +
                ", campaignId=" + campaignId +
                ", timeout=" + timeout +
                ", acceptTimestamp=" + acceptTimestamp +
                ", previewTimeoutOperation=" + previewTimeoutOperation +
                ", dispositionId=" + dispositionId +
                ", skillId=" + skillId +
                ", callInfo=" + callInfo +
                ", previewTimer=" + previewTimer +
                '}';
    }
}
