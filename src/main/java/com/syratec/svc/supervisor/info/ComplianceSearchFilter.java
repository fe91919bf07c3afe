/*
 * Search criteria: a date range as two primitive longs, customer id, first and last name, email
 * and phone number strings, and lists of media types, campaign ids, disposition ids and session
 * ids. Each field has a plain getter and setter and nothing is validated or defaulted beyond
 * Java's own zero and null.
 */
package com.syratec.svc.supervisor.info;

public class ComplianceSearchFilter {

    // used by ComplianceCCPAServiceImpl
    private long dateRangeStart;
    /**
     * With primitive bounds an unset range reads as 0 to 0 rather than absent, and nothing here
     * checks that the start is not after the end.
     */
    private long dateRangeEnd;
    /**
     * Customer criteria are single strings, null when not given.
     */
    private String customerId;
    private String customerFirstName;
    private String customerLastName;
    private String customerEmail;
    private String customerPhoneNumber;
    /**
     * List criteria stay null until set, which differs from an empty list; the setter keeps
     * whichever the caller passes.
     */
    private java.util.List<String> mediaTypes;
    private java.util.List<String> campaignIds;
    private java.util.List<String> dispositionIds;
    private java.util.List<String> sessionIds;

    public long getDateRangeStart() { return dateRangeStart; }
    public void setDateRangeStart(long dateRangeStart) { this.dateRangeStart = dateRangeStart; }
    public long getDateRangeEnd() { return dateRangeEnd; }
    public void setDateRangeEnd(long dateRangeEnd) { this.dateRangeEnd = dateRangeEnd; }
    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }
    public String getCustomerFirstName() { return customerFirstName; }
    public void setCustomerFirstName(String customerFirstName) { this.customerFirstName = customerFirstName; }
    public String getCustomerLastName() { return customerLastName; }
    public void setCustomerLastName(String customerLastName) { this.customerLastName = customerLastName; }
    public String getCustomerEmail() { return customerEmail; }
    public void setCustomerEmail(String customerEmail) { this.customerEmail = customerEmail; }
    public String getCustomerPhoneNumber() { return customerPhoneNumber; }
    public void setCustomerPhoneNumber(String customerPhoneNumber) { this.customerPhoneNumber = customerPhoneNumber; }
    public java.util.List<String> getMediaTypes() { return mediaTypes; }
    public void setMediaTypes(java.util.List<String> mediaTypes) { this.mediaTypes = mediaTypes; }
    public java.util.List<String> getCampaignIds() { return campaignIds; }
    public void setCampaignIds(java.util.List<String> campaignIds) { this.campaignIds = campaignIds; }
    public java.util.List<String> getDispositionIds() { return dispositionIds; }
    public void setDispositionIds(java.util.List<String> dispositionIds) { this.dispositionIds = dispositionIds; }
    public java.util.List<String> getSessionIds() { return sessionIds; }
    public void setSessionIds(java.util.List<String> sessionIds) { this.sessionIds = sessionIds; }
}
