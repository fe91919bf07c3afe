/*
 * Bean for a tagging result, read from JSON by Jackson: the caller's and the server's correlation
 * ids, the tenant, a status code and the tags keyed by string.
 */
package com.syratec.svc.nlp.info;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * Jackson skips JSON properties that have no matching field instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NlpResponse {

    private String correlationID;
    /**
     * Stays null, not empty, when the tags were never set.
     */
    private Map<String, NlpTag> nlpTags;
    private String serverCorrelationID;
    /**
     * Defaults to 0 when the JSON carries no status.
     */
    private int status;
    private long tenantID;

    public NlpResponse() {
    }

    public String getCorrelationID() {
        return correlationID;
    }

    public void setCorrelationID(String correlationID) {
        this.correlationID = correlationID;
    }

    public Map<String, NlpTag> getNlpTags() {
        return nlpTags;
    }

    public void setNlpTags(Map<String, NlpTag> nlpTags) {
        this.nlpTags = nlpTags;
    }

    public String getServerCorrelationID() {
        return serverCorrelationID;
    }

    public void setServerCorrelationID(String serverCorrelationID) {
        this.serverCorrelationID = serverCorrelationID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTenantID() {
        return tenantID;
    }

    public void setTenantID(long tenantID) {
        this.tenantID = tenantID;
    }
}
