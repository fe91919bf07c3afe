/*
 * Connectors set their states through the setters, and the configured hosts decide which servers
 * count. getChannelStatuses builds a fresh ChannelStatuses on each call from the qualified
 * servers. getStatus reduces that to OK or DEGRADED, and getServerStatus adds the raw flags and
 * every SCC MySQL entry. Connection flags are volatile and the tenant maps are concurrent, so
 * setters and readers may run on different threads.
 */
package com.syratec.core.status.impl;

import com.syratec.core.db.data.SourceType;
import com.syratec.core.status.data.ChannelStatuses;
import com.syratec.core.status.data.ServerStatus;
import com.syratec.core.status.interfaces.IServerStatusService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Connection states reported by the program's connectors. A server is qualified to connect when a
 * host is set for it; only qualified servers count as channels. SCC MySQL states are kept per tenant
 * and source; tenant -1 is the main database, used for tenants with no state of their own.
 */
public class ServerStatusServiceImpl implements IServerStatusService {
    public static final String STATUS_OK = "OK";
    public static final String STATUS_DEGRADED = "DEGRADED";

    /**
     * Taken once, when the instance is created. getServerStatus reports it as the start time.
     */
    private final long startTime = System.currentTimeMillis();
    private String aerospikeHost;
    private String solrUrl;
    private String vccRabbitMQHost;
    private String sccRabbitMQHost;
    private volatile boolean aerospikeConnected;
    private volatile boolean solrConnected;
    private volatile boolean vccRabbitMQConnected;
    private volatile boolean sccRabbitMQConnected;
    /**
     * Maps each tenant id (-1 for a null tenant) to a map from the source type's text to its last
     * reported state.
     */
    private final Map<Long, Map<String, Boolean>> sccMySQL = new ConcurrentHashMap<>();

    public void setAerospikeHost(String aerospikeHost) { this.aerospikeHost = aerospikeHost; }
    public void setSolrUrl(String solrUrl) { this.solrUrl = solrUrl; }
    public void setVccRabbitMQHost(String vccRabbitMQHost) { this.vccRabbitMQHost = vccRabbitMQHost; }
    public void setSccRabbitMQHost(String sccRabbitMQHost) { this.sccRabbitMQHost = sccRabbitMQHost; }

    private static boolean isSet(String host) {
        // A host of only whitespace counts as not set, so that server is left out of the channels.
        return host != null && !host.trim().isEmpty();
    }

    @Override public boolean isAerospikeQualifiedToConnect() { return isSet(aerospikeHost); }
    @Override public boolean isSolrQualifiedToConnect() { return isSet(solrUrl); }
    @Override public boolean isVCCRabbitMQQualifiedToConnect() { return isSet(vccRabbitMQHost); }
    @Override public boolean isSCCRabbitMQQualifiedToConnect() { return isSet(sccRabbitMQHost); }

    @Override public boolean isAerospikeConnected() { return aerospikeConnected; }
    @Override public void setAerospikeConnected(boolean connected) { this.aerospikeConnected = connected; }
    @Override public boolean isSolrConnected() { return solrConnected; }
    @Override public void setSolrConnected(boolean connected) { this.solrConnected = connected; }
    @Override public boolean isVCCRabbitMQConnected() { return vccRabbitMQConnected; }
    @Override public void setVCCRabbitMQConnected(boolean connected) { this.vccRabbitMQConnected = connected; }
    @Override public boolean isSCCRabbitMQConnected() { return sccRabbitMQConnected; }
    @Override public void setSCCRabbitMQConnected(boolean connected) { this.sccRabbitMQConnected = connected; }

    @Override
    public void setSCCMySQLConnected(Long tenantId, boolean connected, SourceType sourceType) {
        // A null tenant is stored under -1L. String.valueOf turns a null source type into "null",
        // so it still gets an entry of its own.
        sccMySQL.computeIfAbsent(tenantId == null ? -1L : tenantId, k -> new ConcurrentHashMap<>())
                .put(String.valueOf(sourceType), connected);
    }

    @Override
    public boolean isSCCMySQLConnected(Long tenantId) {
        // Suppose states exist only for tenant -1: a query for tenant 7 then falls back to -1. A
        // tenant with a map of its own never falls back, even when the main database is down.
        Map<String, Boolean> states = sccMySQL.get(tenantId == null ? -1L : tenantId);
        if (states == null) {
            states = sccMySQL.get(-1L);
        }
        // Every known source must be up, so any false gives false. A tenant with no recorded
        // source is reported as not connected.
        return states != null && !states.isEmpty() && !states.containsValue(Boolean.FALSE);
    }

    @Override
    public ChannelStatuses getChannelStatuses() {
        ChannelStatuses statuses = new ChannelStatuses();
        if (isAerospikeQualifiedToConnect()) statuses.add("AEROSPIKE", aerospikeConnected);
        if (isSolrQualifiedToConnect()) statuses.add("SOLR", solrConnected);
        if (isVCCRabbitMQQualifiedToConnect()) statuses.add("VCC_RABBITMQ", vccRabbitMQConnected);
        if (isSCCRabbitMQQualifiedToConnect()) statuses.add("SCC_RABBITMQ", sccRabbitMQConnected);
        // SCC MySQL counts as a channel once any tenant has reported. Its state is that of tenant
        // -1 alone, so if only other tenants have reported, it shows as unavailable.
        if (!sccMySQL.isEmpty()) statuses.add("SCC_MYSQL", isSCCMySQLConnected(-1L));
        return statuses;
    }

    @Override
    public String getStatus() {
        // With Aerospike and Solr qualified, Aerospike up and Solr down, the result is DEGRADED.
        // With no qualified server at all, it is OK.
        return getChannelStatuses().getUnavailableChannelsCollection().isEmpty() ? STATUS_OK : STATUS_DEGRADED;
    }

    @Override
    public ServerStatus getServerStatus() {
        ServerStatus status = new ServerStatus();
        status.setStatus(getStatus());
        status.setStartTime(startTime);
        status.setAerospikeConnected(aerospikeConnected);
        status.setSolrConnected(solrConnected);
        status.setVccRabbitMQConnected(vccRabbitMQConnected);
        status.setSccRabbitMQConnected(sccRabbitMQConnected);
        // Each entry is keyed "tenant:source"; for example, tenant 5 with source "X" gives "5:X".
        // States set with a null tenant appear under -1.
        sccMySQL.forEach((tenant, states) -> states.forEach((source, c) -> status.getSccMySQLConnected().put(tenant + ":" + source, c)));
        return status;
    }
}
