/*
 * Sends client metrics through the stat HTTP client as agent1 and reads the recorded statistics
 * back through the management client for domain "1". The tests cover counting with errors and
 * averages, skipping a metric whose config is disabled, and a client that is refused many times in
 * a row. A refused request must not keep holding one of the client's connections.
 */
package com.syratec.core.stat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.syratec.app.AppTestBase;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.rs.client.StatServiceHttpClient;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.mgmt.rs.client.MgmtServiceHttpClient;

import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StatResourceTest extends AppTestBase {

    private final StatServiceHttpClient stats = new StatServiceHttpClient();
    private final MgmtServiceHttpClient mgmt = new MgmtServiceHttpClient();

    @BeforeEach
    void logIn() {
        login("agent1");
    }

    /**
     * Wraps the given metric entries in one Metrics payload, so one addMetrics call sends all of
     * them.
     */
    private static Metrics metrics(Metrics.Metric... list) {
        Metrics metrics = new Metrics();
        metrics.setMetrics(Arrays.asList(list));
        return metrics;
    }

    /**
     * Returns the first statistic of domain "1" whose metric name matches, or null when none was
     * recorded.
     */
    private StatLite stat(String metric) {
        return mgmt.getStats("1").stream().filter(s -> metric.equals(s.getMetric())).findFirst().orElse(null);
    }

    @Test
    void metricsInAreCountedWithTheirErrors() {
        // Two "ui.load" samples: the expected average of 200 is (300 + 100) / 2, and the single
        // true flag gives one error.
        stats.addMetrics(metrics(new Metrics.Metric("ui.load", 1, 300, false), new Metrics.Metric("ui.load", 2, 100, true)));
        StatLite stat = stat("ui.load");
        assertEquals(2, stat.getCount());
        assertEquals(1, stat.getErrors());
        assertEquals(200, stat.getAvgDuration());
    }

    @Test
    void disabledMetricIsNotRecorded() {
        // Disabling "ui.off" first means the sample sent next is dropped, so stat returns null,
        // while the config read back stays disabled.
        mgmt.setMetric("ui.off", new MetricConfig("ui.off", false, StatLevel.BASIC), "1");
        stats.addMetrics(metrics(new Metrics.Metric("ui.off", 1, 5, false)));
        assertEquals(null, stat("ui.off"));
        assertFalse(mgmt.getMetric("ui.off", "1").isEnabled());
    }

    @Test
    void refusedMetricsLeaveTheClientsConnectionsFree() {
        // Gets a fresh client, which the test expects to be refused with error code 401 on every
        // send.
        newClient();
        ClientContext client = ClientContext.getClientContext();
        // more refusals than the client has connections
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            // assertTimeoutPreemptively runs the lambda on another thread, so the client context
            // read on the test thread is set again here. If refusals kept connections, the 25
            // sends would block and the 30-second limit would fail the test.
            ClientContext.setClientContext(client);
            for (int i = 0; i < 25; i++) {
                F9RuntimeException e = assertThrows(F9RuntimeException.class,
                        () -> stats.addMetrics(metrics(new Metrics.Metric("ui.load", 1, 5, false))));
                assertEquals(401, e.getErrorCode());
            }
        });
    }
}
