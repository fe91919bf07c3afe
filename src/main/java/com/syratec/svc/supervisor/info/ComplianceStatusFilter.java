/*
 * Filter for compliance status queries: a date range as two primitive longs, a list of
 * ComplianceStatus values, and customer id, session id and agent last name strings.
 */
package com.syratec.svc.supervisor.info;

public class ComplianceStatusFilter {

    // used by ComplianceCCPAServiceImpl
    private long dateRangeStart;
    /**
     * Primitive, so an unset end reads as 0, as does the start.
     */
    private long dateRangeEnd;
    /**
     * Typed as ComplianceStatus values, while ComplianceStatusResultItem reports its status as a
     * plain String.
     */
    private java.util.List<ComplianceStatus> statuses;
    private String customerId;
    private String sessionId;
    private String agentLastName;

    public long getDateRangeStart() { return dateRangeStart; }
    public void setDateRangeStart(long dateRangeStart) { this.dateRangeStart = dateRangeStart; }
    public long getDateRangeEnd() { return dateRangeEnd; }
    public void setDateRangeEnd(long dateRangeEnd) { this.dateRangeEnd = dateRangeEnd; }
    public java.util.List<ComplianceStatus> getStatuses() { return statuses; }
    public void setStatuses(java.util.List<ComplianceStatus> statuses) { this.statuses = statuses; }
    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getAgentLastName() { return agentLastName; }
    public void setAgentLastName(String agentLastName) { this.agentLastName = agentLastName; }
}
