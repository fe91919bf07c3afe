/*
 * Opens one Aerospike client with the default client policy at construction and closes it when the
 * context is destroyed; hosts listed without a port use port 3000. The cluster name is kept only
 * for its getter and is not passed to the client.
 */
package com.syratec.core.data.store.connector;

import com.aerospike.client.AerospikeClient;
import com.aerospike.client.Host;
import com.aerospike.client.policy.ClientPolicy;

import javax.annotation.PreDestroy;

/** The connection to an Aerospike cluster, from a host list "host1:port,host2:port". */
public class AeroClient {
    private final AerospikeClient client;
    private final String aerospikeClusterName;

    public AeroClient(String hosts, String aerospikeClusterName) {
        this.aerospikeClusterName = aerospikeClusterName;
        this.client = new AerospikeClient(new ClientPolicy(), Host.parseHosts(hosts, 3000));
    }

    public AerospikeClient getClient() {
        return client;
    }

    public String getAerospikeClusterName() {
        return aerospikeClusterName;
    }

    @PreDestroy
    public void close() {
        client.close();
    }
}
