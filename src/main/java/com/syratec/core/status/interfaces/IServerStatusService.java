/*
 * Connectors report each server's state through the setters, and the qualified checks tell which
 * servers are configured at all. getChannelStatuses, getStatus and getServerStatus summarize these
 * states. SCC MySQL states are set per tenant and source type but read per tenant.
 */
package com.syratec.core.status.interfaces;

import com.syratec.core.db.data.SourceType;
import com.syratec.core.status.data.ChannelStatuses;
import com.syratec.core.status.data.ServerStatus;

/** Connection states of the servers this program uses, and the channels they make available. */
public interface IServerStatusService {
    boolean isAerospikeQualifiedToConnect();

    boolean isSCCRabbitMQConnected();

    void setSolrConnected(boolean connected);

    boolean isAerospikeConnected();

    ChannelStatuses getChannelStatuses();

    boolean isSCCMySQLConnected(Long tenantId);

    boolean isVCCRabbitMQConnected();

    boolean isSCCRabbitMQQualifiedToConnect();

    String getStatus();

    boolean isSolrConnected();

    void setSCCRabbitMQConnected(boolean connected);

    void setVCCRabbitMQConnected(boolean connected);

    ServerStatus getServerStatus();

    void setSCCMySQLConnected(Long tenantId, boolean connected, SourceType sourceType);

    boolean isSolrQualifiedToConnect();

    void setAerospikeConnected(boolean connected);

    boolean isVCCRabbitMQQualifiedToConnect();
}
