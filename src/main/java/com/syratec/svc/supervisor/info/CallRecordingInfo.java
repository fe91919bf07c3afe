/*
 * Holds one call recording's details as a JAXB-mapped bean: id, campaign, creation value, number,
 * name, length, status and call session. Each field has a public setter and getter, and JAXB's
 * default access binds those property pairs. The class declares no constructor, so the implicit
 * no-argument one is used.
 */
package com.syratec.svc.supervisor.info;

import com.syratec.cc.rec.RecordingStatus;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CallRecordingInfo {

    private String id;

    private String campaignId;

    /**
     * Boxed Long, so created and length stay null until set instead of defaulting to zero.
     */
    private Long created;

    private String number;

    private String name;

    private Long length;

    private RecordingStatus status;

    private String callSessionId;

    public void setId(String id) {
        this.id = id;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLength(Long length) {
        this.length = length;
    }

    public void setStatus(RecordingStatus status) {
        this.status = status;
    }

    public void setCallSessionId(String callSessionId) {
        this.callSessionId = callSessionId;
    }

    public String getId() {
        return id;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public Long getCreated() {
        return created;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public Long getLength() {
        return length;
    }

    public RecordingStatus getStatus() {
        return status;
    }

    public String getCallSessionId() {
        return callSessionId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not; a null id prints as
        // id='null', so the quotes alone do not show whether a value was set.
        return "CallRecordingInfo{" +
                "id='" + id + '\'' +
                ", campaignId='" + campaignId + '\'' +
                ", created=" + created +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", length=" + length +
                ", status=" + status +
                ", callSessionId='" + callSessionId + '\'' +
                '}';
    }
}
