/*
 * One row of a compliance status result: author and interaction ids, the time of the action, the
 * agent's id and name, and a status string.
 */
package com.syratec.svc.supervisor.info;

public class ComplianceStatusResultItem {

    // used by ComplianceCCPAServiceImpl
    private String authorId;
    private String interactionId;
    /**
     * Primitive long, so an unset action time reads as 0.
     */
    private long actionTime;
    private String agentId;
    private String agentName;
    /**
     * A String, not a ComplianceStatus, so comparing against ComplianceStatusFilter's statuses
     * needs a conversion.
     */
    private String status;

    public String getAuthorId() { return authorId; }
    public void setAuthorId(String authorId) { this.authorId = authorId; }
    public String getInteractionId() { return interactionId; }
    public void setInteractionId(String interactionId) { this.interactionId = interactionId; }
    public long getActionTime() { return actionTime; }
    public void setActionTime(long actionTime) { this.actionTime = actionTime; }
    public String getAgentId() { return agentId; }
    public void setAgentId(String agentId) { this.agentId = agentId; }
    public String getAgentName() { return agentName; }
    public void setAgentName(String agentName) { this.agentName = agentName; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
