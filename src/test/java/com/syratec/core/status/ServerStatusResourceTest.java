/*
 * Drives the server status endpoint by setting the message broker host and connection flag
 * directly on the status service bean. The test then reads the channel lists and the overall
 * status over HTTP, expecting "OK" while connected and "DEGRADED" once disconnected. The host is
 * reset after each test.
 */
package com.syratec.core.status;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.status.data.ChannelStatuses;
import com.syratec.core.status.impl.ServerStatusServiceImpl;
import com.syratec.core.status.rs.client.ServerStatusServiceHttpClient;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ServerStatusResourceTest extends AppTestBase {

    private final ServerStatusServiceHttpClient client = new ServerStatusServiceHttpClient();

    @AfterEach
    void unsetHost() {
        // The status bean is shared across tests, so its host is reset here so later tests don't
        // see the host set by this one.
        bean("serverStatusServiceImpl", ServerStatusServiceImpl.class).setVccRabbitMQHost("");
    }

    @Test
    void statusAndChannelsFollowConnectionStates() {
        ServerStatusServiceImpl service = bean("serverStatusServiceImpl", ServerStatusServiceImpl.class);
        // A host is set first, so the status bean reports the VCC_RABBITMQ channel at all.
        service.setVccRabbitMQHost("localhost");
        service.setVCCRabbitMQConnected(true);
        ChannelStatuses statuses = client.getChannelStatuses();
        assertTrue(statuses.getAvailableChannelsCollection().contains("VCC_RABBITMQ"));
        assertEquals("OK", client.getStatus());

        // Only the connection flag changes, which moves the channel to the unavailable list and
        // lowers the overall status.
        service.setVCCRabbitMQConnected(false);
        assertTrue(client.getChannelStatuses().getUnavailableChannelsCollection().contains("VCC_RABBITMQ"));
        assertEquals("DEGRADED", client.getStatus());
    }
}
