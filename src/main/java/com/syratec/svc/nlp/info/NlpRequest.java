/*
 * Mutable request bean that carries the tenant, a correlation id, option flags and a timeout, plus
 * a list of items to process; any field whose setter is never called keeps the default shown here.
 */
package com.syratec.svc.nlp.info;

import java.util.ArrayList;
import java.util.List;

public class NlpRequest {

    /**
     * Defaults to 1000; no unit is fixed by this class.
     */
    private int timeout = 1000;
    private boolean persist = true;
    private boolean doSentiment = true;
    private boolean doCluster = true;
    /**
     * Defaults to "-1" when no correlation id is set.
     */
    private String correlationID = "-1";
    private long tenantID;
    /**
     * Starts as an empty list so addRequestItem works without calling setItems first.
     */
    private List<NlpRequestItem> items = new ArrayList<NlpRequestItem>();

    public NlpRequest() {
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isPersist() {
        return persist;
    }

    public void setPersist(boolean persist) {
        this.persist = persist;
    }

    public boolean isDoSentiment() {
        return doSentiment;
    }

    public void setDoSentiment(boolean doSentiment) {
        this.doSentiment = doSentiment;
    }

    public boolean isDoCluster() {
        return doCluster;
    }

    public void setDoCluster(boolean doCluster) {
        this.doCluster = doCluster;
    }

    public String getCorrelationID() {
        return correlationID;
    }

    public void setCorrelationID(String correlationID) {
        this.correlationID = correlationID;
    }

    public long getTenantID() {
        return tenantID;
    }

    public void setTenantID(long tenantID) {
        this.tenantID = tenantID;
    }

    /**
     * Returns the live list, so changes made by the caller show up in this request.
     */
    public List<NlpRequestItem> getItems() {
        return items;
    }

    /**
     * Replaces the list outright; passing null makes a later addRequestItem throw
     * NullPointerException.
     */
    public void setItems(List<NlpRequestItem> items) {
        this.items = items;
    }

    public void addRequestItem(NlpRequestItem item) {
        this.items.add(item);
    }

}
