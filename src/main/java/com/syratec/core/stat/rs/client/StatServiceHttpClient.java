/*
 * Implements `IStatService` as an HTTP client, but only `addMetrics` does any work; every other
 * method throws `F9RuntimeException`. `addMetrics` serialises the metrics to JSON with Jackson and
 * POSTs them to the `ClientContext` base URL plus `/stats/metrics`, using that context's HTTP
 * client. A 204 response counts as success. A 435 response is read as a JSON exception detail and
 * turned into an `F9RuntimeException`. Any other status raises one carrying the status code, and
 * `IOException`s are wrapped with code 0.
 */
package com.syratec.core.stat.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.IStatConfig;
import com.syratec.core.stat.MetricConfig;
import com.syratec.core.stat.Metrics;
import com.syratec.core.stat.StatLevel;
import com.syratec.core.stat.StatStore;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

public class StatServiceHttpClient implements IStatService {

    /**
     * Records the round-trip time of each `addMetrics` request.
     */
    private static final Logger logger = LogManager.getLogger(StatServiceHttpClient.class.getName());

    /**
     * Reads the entity as UTF-8 line by line and appends the lines without separators, so a body
     * of `a` newline `b` comes back as `ab`; this is harmless for JSON. The response must have an
     * entity.
     */
    private String getResponse(HttpResponse response) throws IllegalStateException, IOException {

        BufferedReader rd = new BufferedReader(
                new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

        StringBuffer result = new StringBuffer();
        String line = "";

        while ((line = rd.readLine()) != null) {
            result.append(line);
        }

        return result.toString();
    }

    @Override
    public void addMetrics(Metrics metrics) {
        try {
            // A new mapper is created for each call; it serialises the request and parses any
            // error body.
            ObjectMapper mapper = new ObjectMapper();

            // A base URL `B` yields a final target of `B/stats/metrics`; the query string is
            // always empty here.
            String url = ClientContext.getClientContext().getUrl() + "/stats";
            String path = "/metrics";
            String queryParams = "";

            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(metrics);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            // Only the `execute` call falls between `timer` and `endTimer`, so the logged
            // nanoseconds exclude serialisation and status handling.
            long timer = System.nanoTime();
            // `txId` is the thread name joined directly to a fresh `nanoTime` reading. For
            // example, thread `worker-1` at reading 123456 gives `worker-1123456`.
            request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("StatService addMetrics"+","+(endTimer-timer));
            int status = response.getStatusLine().getStatusCode();
            // Status 435 is treated as a response whose body is an `F9ExceptionDetailWrapper` in
            // JSON.
            if( status ==435) {
                String result = getResponse(response);
                logger.error("Exception response : " +result);
                Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                // An error code of -1 is taken as "no code", so the exception is built from the
                // message alone.
                if(exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            else if (status != 204) {
                // The entity is consumed before throwing so the connection can be released. Every
                // status other than 204, including 200, is a failure; for example, a 500 becomes
                // `F9RuntimeException(500L, ...)`.
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
        } catch (IOException e) {
            // Covers serialisation, transport and body-parsing failures, all reported with code 0.
            // The `F9RuntimeException`s thrown above are not `IOException`s and pass through
            // unwrapped.
            throw new F9RuntimeException(0L,e);
        }

    }

    /**
     * Cannot be invoked by REST
     * @throws F9RuntimeException
     */
    @Override
    public boolean updateMetricConfig(MetricConfig metricConfig)
    {
        // Because this and the methods below always throw, code holding this client can only add
        // metrics.
        throw new F9RuntimeException("Cannot be invoked by REST");
    }

    /**
     * Cannot be invoked by REST
     * @throws F9RuntimeException
     */
    @Override
    public boolean isStatEnabledForMetric(String metric) {
        throw new F9RuntimeException("Cannot be invoked by REST");
    }

    /**
     * Cannot be invoked by REST
     * @throws F9RuntimeException
     */
    @Override
    public IStatConfig getStatConfig() {
        throw new F9RuntimeException("Cannot be invoked by REST");
    }

    /**
     * Cannot be invoked by REST
     * @throws F9RuntimeException
     */
    @Override
    public void addStat(String metric, String transport, boolean invocationError, long startNanoTime, long durationNanoTime) {
        throw new F9RuntimeException("Cannot be invoked by REST");
    }

    /**
     * Cannot be invoked by REST
     * @throws F9RuntimeException
     */
    @Override
    public Map<String, StatStore> getStats(StatLevel level) {
        throw new F9RuntimeException("Cannot be invoked by REST");
    }

}
