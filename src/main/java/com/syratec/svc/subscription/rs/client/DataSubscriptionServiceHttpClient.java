/*
 * Implements the subscription service interface as a REST client. Each supported method builds a
 * URL from the base address held by ClientContext plus a /users/{userId} path, sends one HTTP
 * request through the client that context supplies, and maps the reply with a fresh Jackson
 * ObjectMapper. Every remote call runs the same steps: build the request, stamp a txId header,
 * time the round trip and log it, then check the status. Status 435 is parsed as a JSON error
 * wrapper and rethrown with its code and message, any other unexpected status is thrown with that
 * status as the code, and IOExceptions are wrapped with code 0. Methods without a REST route throw
 * at once.
 */
package com.syratec.svc.subscription.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.query.data.QueryData;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;
import com.syratec.svc.subscription.interfaces.IDataSubscriptionService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Holds no per-instance state; the only field is the static logger, and everything a call needs is
 * fetched from ClientContext at call time.
 */
public class DataSubscriptionServiceHttpClient implements IDataSubscriptionService {
    /**
     * Gets one info line per remote call of the form "DataSubscriptionService <method>,<elapsed
     * nanoseconds>", plus an error line with the raw body whenever status 435 arrives.
     */
    private static final Logger logger = LogManager.getLogger(DataSubscriptionServiceHttpClient.class.getName());

    /**
     * Reads the whole response body as UTF-8 text. readLine drops
     * line breaks, so a body of "a\nb" comes back as "ab"; JSON is unaffected. A response with no
     * entity fails here, because getEntity() returns null. The reader is never closed.
     */
    private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
        BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

        StringBuffer result = new StringBuffer();
        String line = "";
        // The loop ends when readLine returns null at end of stream, so an entity with an empty
        // body yields the empty string rather than failing here.
        while ((line = rd.readLine()) != null)
            result.append(line);
        return result.toString();
    }

    /**
     * One of six interface methods with no REST route in this class; each throws
     * F9RuntimeException with only a message, before any network call.
     */
    @Override
    public void deleteSharedSubscription(String userId, SubscriptionDetailsData subscriptionDetailsData) {
        throw new F9RuntimeException("Cannot be invoked by REST");
    }

    @Override
    public Collection<SubscriptionDetailsData> getSubscriptions(String userId) {
        // Only IOException is caught, so the F9RuntimeExceptions thrown inside pass through
        // unchanged, while network errors and Jackson's parse and mapping errors, which extend
        // IOException, become F9RuntimeException with code 0.
        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/users";

            // userId is concatenated as is, so a null id becomes the literal segment "null" and a
            // slash inside an id adds a path level.
            String path =  "/" + userId + "/subscriptions";

            // queryParams is always empty, so the request URI is just url + path.
            String queryParams =  "";

            HttpGet request = new HttpGet(url + path + queryParams);
            // Timing starts before the txId header is set and stops once execute returns, so the
            // logged figure covers sending the request and receiving the status line and headers,
            // not reading or parsing the body.
            long timer = System.nanoTime();
            // txId joins the thread name with a second System.nanoTime reading, e.g. thread
            // "pool-1-thread-3" at 987654321 gives "pool-1-thread-3987654321".
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            // An IOException from execute, such as a refused connection, skips all status handling
            // and surfaces from the catch as code 0.
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("DataSubscriptionService getSubscriptions," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            // Status 435 is checked before the generic check: its body is read, logged at error
            // level, and deserialized as F9ExceptionDetailWrapper to recover the server's code and
            // message.
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                // An error code of -1 is treated as no code and the exception carries the message
                // alone; any other value, such as 1203, is passed through together with the
                // message.
                if (exception.getErrorCode() != -1) { throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else { throw new F9RuntimeException(exception.getMessage()); } }
                else if (status != HttpStatus.SC_OK) { EntityUtils.consume(response.getEntity()); throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved."); }  
                // Only a 200 reaches here; any other status, such as 404 or 500, was already
                // thrown after EntityUtils.consume drained its body, with the status widened to a
                // long code, 404 becoming 404L.
                String result = getResponse(response);

            // The anonymous TypeReference keeps the generic element type, so Jackson builds
            // SubscriptionDetailsData elements instead of plain maps.
            return mapper.readValue(result, new TypeReference<Collection<SubscriptionDetailsData>>(){});
        } catch (IOException e) { throw new F9RuntimeException(0L, e); } } 

    /**
     * Reads one subscription with GET .../subscriptions/{subscriptionId}; the flow matches
     * getSubscriptions except that the body is mapped to a single SubscriptionDetailsData.
     */
    @Override
    public SubscriptionDetailsData getSubscription(String userId, String subscriptionId) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/users";

            String path =  "/" + userId + "/subscriptions/" + subscriptionId + "";

            String queryParams =  "";

            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("DataSubscriptionService getSubscription," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) { throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else { throw new F9RuntimeException(exception.getMessage()); } }
                else if (status != HttpStatus.SC_OK) { EntityUtils.consume(response.getEntity()); throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved."); }  
                String result = getResponse(response);

            // An empty 200 body gives Jackson no content to map, which raises an IOException and
            // so ends as F9RuntimeException with code 0.
            return mapper.readValue(result, SubscriptionDetailsData.class);
        } catch (IOException e) { throw new F9RuntimeException(0L, e); } } 

    /**
     * Creates a subscription with POST to .../subscriptions, sending subscriptionDetails as JSON
     * and returning the server's copy parsed from the reply; only 200 is accepted, so a 201 is
     * thrown like any other unexpected status.
     */
    @Override
    public SubscriptionDetailsData createSubscription(String userId, SubscriptionDetailsData subscriptionDetails) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/users";

            String path =  "/" + userId + "/subscriptions";

            String queryParams =  "";

            HttpPost request = new HttpPost(url + path + queryParams);
            // Serialization runs before the request is sent, so an object Jackson cannot write
            // fails without any network call and is wrapped with code 0.
            String reqJson = mapper.writeValueAsString(subscriptionDetails);
            // StringEntity is given UTF-8, while the Content-Type header names no
            // charset, so the server reads the body as JSON's default UTF-8.
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader(HTTP.CONTENT_TYPE, "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("DataSubscriptionService createSubscription," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) { throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else { throw new F9RuntimeException(exception.getMessage()); } }
                else if (status != HttpStatus.SC_OK) { EntityUtils.consume(response.getEntity()); throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved."); }  
                String result = getResponse(response);

            return mapper.readValue(result, SubscriptionDetailsData.class);
        } catch (IOException e) { throw new F9RuntimeException(0L, e); } } 

    /**
     * Deletes all of a user's subscriptions with DELETE .../subscriptions and, unlike the
     * single-item delete, expects 200 with a body rather than 204.
     */
    @Override
    public Collection<String> deleteSubscriptions(String userId) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/users";

            String path =  "/" + userId + "/subscriptions";

            String queryParams =  "";

            HttpDelete request = new HttpDelete(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("DataSubscriptionService deleteSubscriptions," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) { throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else { throw new F9RuntimeException(exception.getMessage()); } }
                else if (status != HttpStatus.SC_OK) { EntityUtils.consume(response.getEntity()); throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved."); }  
                String result = getResponse(response);

            // The body must be a JSON array of strings, e.g. ["s1","s2"] becomes a two-element
            // collection; any other shape fails mapping and ends as code 0.
            return mapper.readValue(result, new TypeReference<Collection<String>>(){});
        } catch (IOException e) { throw new F9RuntimeException(0L, e); } } 

    /**
     * The object-based overload has no REST form; only stop(userId, subscriptionId) below sends a
     * request.
     */
    @Override
    public void stop(SubscriptionDetailsData subscriptionDetails) {
        throw new F9RuntimeException("Cannot be invoked by REST");
    }

    /**
     * Posts a QueryData to .../explore_queries and returns the QueryData parsed from a 200 reply,
     * following the same steps as createSubscription with a different path and types.
     */
    @Override
    public QueryData createExploreQuery(String userId, QueryData query) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/users";

            String path =  "/" + userId + "/explore_queries";

            String queryParams =  "";

            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(query);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader(HTTP.CONTENT_TYPE, "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("DataSubscriptionService createExploreQuery," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) { throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else { throw new F9RuntimeException(exception.getMessage()); } }
                else if (status != HttpStatus.SC_OK) { EntityUtils.consume(response.getEntity()); throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved."); }  
                String result = getResponse(response);

            return mapper.readValue(result, QueryData.class);
        } catch (IOException e) { throw new F9RuntimeException(0L, e); } } 

    /**
     * Updates a subscription with PUT .../subscriptions/{subscriptionId}; the id travels only in
     * the path, the body is the serialized subscriptionDetails, and the result is parsed from a
     * 200 reply.
     */
    @Override
    public SubscriptionDetailsData updateSubscription(String userId, String subscriptionId, SubscriptionDetailsData subscriptionDetails) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/users";

            String path =  "/" + userId + "/subscriptions/" + subscriptionId + "";

            String queryParams =  "";

            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(subscriptionDetails);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader(HTTP.CONTENT_TYPE, "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("DataSubscriptionService updateSubscription," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) { throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else { throw new F9RuntimeException(exception.getMessage()); } }
                else if (status != HttpStatus.SC_OK) { EntityUtils.consume(response.getEntity()); throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved."); }  
                String result = getResponse(response);

            return mapper.readValue(result, SubscriptionDetailsData.class);
        } catch (IOException e) { throw new F9RuntimeException(0L, e); } } 

    /**
     * Starts a subscription with PUT .../subscriptions/{subscriptionId}/start. Success is 204
     * only, so a 200 reply, even one with a body, is thrown as an error; nothing is read or
     * returned on success.
     */
    @Override
    public void start(String userId, String subscriptionId) {
        try {
            // The mapper is used only to parse a 435 error body, since a successful reply has no
            // content to map.
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/users";

            String path =  "/" + userId + "/subscriptions/" + subscriptionId + "/start";

            String queryParams =  "";

            HttpPut request = new HttpPut(url + path + queryParams);
            // The PUT carries an empty string entity labelled application/json, so the request
            // body has zero length.
            String reqJson = "";
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader(HTTP.CONTENT_TYPE, "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("DataSubscriptionService start," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) { throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else { throw new F9RuntimeException(exception.getMessage()); } }
                else if (status != HttpStatus.SC_NO_CONTENT) { EntityUtils.consume(response.getEntity()); throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved."); }
            } catch (IOException e) { throw new F9RuntimeException(0L, e); } } 

    /**
     * No REST route exists for listing shared subscriptions; the call throws before any request is
     * built.
     */
    @Override
    public Collection<SubscriptionDetailsData> getSharedSubscriptionsForUser(String userId) {
        throw new F9RuntimeException("Cannot be invoked by REST");
    }

    /**
     * Deletes one subscription with DELETE .../subscriptions/{subscriptionId}; success is 204 and
     * returns nothing, whereas deleteSubscriptions above expects 200 with a body.
     */
    @Override
    public void deleteSubscription(String userId, String subscriptionId) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/users";

            String path =  "/" + userId + "/subscriptions/" + subscriptionId + "";

            String queryParams =  "";

            HttpDelete request = new HttpDelete(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("DataSubscriptionService deleteSubscription," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) { throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else { throw new F9RuntimeException(exception.getMessage()); } }
                else if (status != HttpStatus.SC_NO_CONTENT) { EntityUtils.consume(response.getEntity()); throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved."); }
            } catch (IOException e) { throw new F9RuntimeException(0L, e); } } 

    /**
     * Shared subscriptions cannot be created over this client; the call throws at once.
     */
    @Override
    public SubscriptionDetailsData createSharedSubscription(String userId, SubscriptionDetailsData subscriptionDetailsData) {
        throw new F9RuntimeException("Cannot be invoked by REST");
    }

    /**
     * Like stop(SubscriptionDetailsData), the object-based start has no REST form; start(userId,
     * subscriptionId) is the overload that sends a request.
     */
    @Override
    public void start(SubscriptionDetailsData subscriptionDetails) {
        throw new F9RuntimeException("Cannot be invoked by REST");
    }

    /**
     * Revalidation has no REST route here and throws at once, leaving remote state untouched.
     */
    @Override
    public void revalidateSubscriptions() {
        throw new F9RuntimeException("Cannot be invoked by REST");
    }

    /**
     * Mirrors start with the /stop suffix: an empty JSON PUT, 204 as the only success, and a 435
     * body turned into the server's exception.
     */
    @Override
    public void stop(String userId, String subscriptionId) {
        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/users";

            String path =  "/" + userId + "/subscriptions/" + subscriptionId + "/stop";

            String queryParams =  "";

            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = "";
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader(HTTP.CONTENT_TYPE, "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("DataSubscriptionService stop," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) { throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else { throw new F9RuntimeException(exception.getMessage()); } }
                else if (status != HttpStatus.SC_NO_CONTENT) { EntityUtils.consume(response.getEntity()); throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved."); }
            } catch (IOException e) { throw new F9RuntimeException(0L, e); } } 

}
