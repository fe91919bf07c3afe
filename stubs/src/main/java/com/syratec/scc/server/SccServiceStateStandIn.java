package com.syratec.scc.server;

import com.rabbitmq.client.Channel;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.data.SourceType;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.annotation.Resource;

import org.json.JSONObject;

/**
 * Stand-in for the SCC server's service-state notices (outside code, not part of this program): the SCC server
 * tells the program's nodes, on the fanout exchange five9.AGENT_STATUSES (message 60000), whether each SCC
 * tenant's databases are reachable. Started once the SCC bridge listens, it reads the tenants of the table
 * scc_tenant and sends each one's state, its main and customer databases (this MariaDB) connected.
 */
public class SccServiceStateStandIn {

    private static final String EXCHANGE = "five9.AGENT_STATUSES";

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "tenantsQuery")
    private Query tenantsQuery;

    @Resource(name = "sccRabbitMQConnectionFactory")
    private RabbitMQConnectionFactory factory;

    public void start() throws Exception {
        try (Channel channel = factory.createChannel(factory.getPublishConnection(null, EXCHANGE))) {
            sqlDataEntity.select(tenantsQuery, Collections.emptyMap(), row -> {
                for (SourceType source : SourceType.values()) {
                    JSONObject state = new JSONObject()
                            .put("context", new JSONObject().put("messageId", 60000).put("tenantId", row.getLong("id")))
                            .put("payLoad", new JSONObject().put("dbConnectionLost", false)
                                    .put("vccTenantId", row.getLong("five9domainId")).put("dataSourceType", source.name()));
                    try {
                        channel.basicPublish(EXCHANGE, "", null, state.toString().getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
    }
}
