/*
 * Holds a callback record as a mutable JAXB bean: its identifiers, due date, comments, contact
 * details, completion flag and priority. The annotations on its fields attach checks to the Insert
 * and Update validation groups.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.base.validations.constraints.InRange;
import com.syratec.svc.base.validations.constraints.LengthLimit;
import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CallbackInfo {
    /**
     * Upper bound of the priority range, so valid priorities run from 0 to 3, which is four
     * levels. The default value of 0 is already in range.
     */
    public static final int HIGHEST_PRIORITY = 3;

    /**
     * Required only in the Update group, so a record checked for Insert may arrive without an id,
     * while an update must name one.
     */
    @NotNull(groups = Update.class)
    private String id;
    private String campaignId;
    private boolean completed;
    private long dueDate;
    @LengthLimit(65535)
    private String comments;
    private String number;
    private String contactId;
    private String contactName;
    private String agentId;
    @InRange(min = 0, max = HIGHEST_PRIORITY, groups = {Insert.class, Update.class})
    private int priority;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Stores any int without checking it. The bound of 0 to HIGHEST_PRIORITY exists only as the
     * field annotation and applies when validation runs for Insert or Update.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }
}
