/*
 * Serializable holder filled by ServerStatusServiceImpl.getServerStatus. It carries the overall
 * status text, the start time in epoch milliseconds and one flag per server, plus the SCC MySQL
 * states keyed by text.
 */
package com.syratec.core.status.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A snapshot of the server's connection states. */
public class ServerStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private long startTime;
    private boolean aerospikeConnected;
    private boolean solrConnected;
    private boolean vccRabbitMQConnected;
    private boolean sccRabbitMQConnected;
    /**
     * Starts as an empty map so that callers can put entries through the getter, as
     * getServerStatus does with keys of the form "tenant:source".
     */
    private Map<String, Boolean> sccMySQLConnected = new HashMap<>();

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public boolean isAerospikeConnected() { return aerospikeConnected; }
    public void setAerospikeConnected(boolean v) { this.aerospikeConnected = v; }
    public boolean isSolrConnected() { return solrConnected; }
    public void setSolrConnected(boolean v) { this.solrConnected = v; }
    public boolean isVccRabbitMQConnected() { return vccRabbitMQConnected; }
    public void setVccRabbitMQConnected(boolean v) { this.vccRabbitMQConnected = v; }
    public boolean isSccRabbitMQConnected() { return sccRabbitMQConnected; }
    public void setSccRabbitMQConnected(boolean v) { this.sccRabbitMQConnected = v; }
    public Map<String, Boolean> getSccMySQLConnected() { return sccMySQLConnected; }
    public void setSccMySQLConnected(Map<String, Boolean> m) { this.sccMySQLConnected = m; }
}
