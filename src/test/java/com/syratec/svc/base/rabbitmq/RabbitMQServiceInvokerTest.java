/*
 * Checks that the stat service client still answers, and still reports errors, after its local
 * stat service is detached. The shared client bean gets its local service back at the end, even
 * when an assertion fails.
 */
package com.syratec.svc.base.rabbitmq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.MetricConfig;
import com.syratec.core.stat.StatLevel;
import com.syratec.core.stat.client.StatServiceClient;
import com.syratec.core.stat.interfaces.IStatService;

import org.junit.jupiter.api.Test;

/** The stat service client on its RabbitMQ path: over the broker to the stat service and back. */
class RabbitMQServiceInvokerTest extends AppTestBase {

    @Test
    void clientCallsCrossTheBrokerWithAnswersAndErrors() {
        StatServiceClient client = bean("statServiceClientImpl", StatServiceClient.class);
        IStatService local = client.getStatService();
        // With the local service set to null, the calls below cannot be served by it. The saved
        // reference is put back in finally so other tests that use this bean are unaffected.
        client.setStatService(null);
        try {
            assertTrue(client.updateMetricConfig(new MetricConfig("rmq.test.metric", false, StatLevel.BASIC)));
            // The config sent through the client reached the local service, which now reports the
            // metric as disabled, while a metric with no config stays enabled.
            assertFalse(local.isStatEnabledForMetric("rmq.test.metric"));
            assertFalse(client.isStatEnabledForMetric("rmq.test.metric"));
            assertTrue(client.isStatEnabledForMetric("rmq.other.metric"));

            F9RuntimeException error = assertThrows(F9RuntimeException.class, () -> client.addMetrics(null));
            assertEquals("No metrics given", error.getMessage());
        } finally {
            client.setStatService(local);
        }
    }
}
