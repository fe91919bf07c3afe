/*
 * Sends one interaction's text to a remote tagging endpoint and turns the JSON reply into an
 * NlpResponse. A configured instance holds the endpoint URL and the tenant id. tagInteraction
 * wraps the text in a single-item NlpRequest, hands it to the POST form of callRest, and parses
 * the body only on status 200. Each failure path shown ends with a null result rather than an
 * exception, so callers must check for null. The HTTP transport and the request factory are static
 * and shared by all instances.
 */
package com.syratec.svc.nlp.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syratec.svc.nlp.info.NlpRequest;
import com.syratec.svc.nlp.info.NlpRequestItem;
import com.syratec.svc.nlp.info.NlpResponse;
import com.syratec.svc.nlp.interfaces.INlpService;
import com.syratec.svc.util.HttpTransportFactory;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NlpServiceImpl implements INlpService {
    private static final Logger LOGGER = LogManager.getLogger(NlpServiceImpl.class);
    /**
     * Built once when the class loads and reused for every request from every instance.
     */
    private static final HttpTransport HTTP_TRANSPORT = HttpTransportFactory.getHttpTransport();
    private static final HttpRequestFactory requestFactory = HTTP_TRANSPORT.createRequestFactory();

    /**
     * The two-argument constructor fills this with the base URL, so a base of "base" yields
     * "base/nlp/v1.0/tag".
     */
    private static final String URL_PATTERN = "%s/nlp/v1.0/tag";

    /**
     * The no-argument constructor leaves these defaults in place: an empty URL and a tenant id of
     * -1.
     */
    private String url = "";
    private long tenantId = -1L;

    public NlpServiceImpl() {

    }

    public NlpServiceImpl(String baseUrl, long sccTenantId) {
        this();
        this.url = String.format(URL_PATTERN, baseUrl);
        this.tenantId = sccTenantId;
    }

    /**
     * Returns the parsed response, or null when the call fails, the reply cannot be parsed or the
     * status is not 200.
     */
    public NlpResponse tagInteraction(final String text,
            final String interactionId, final long profileId,
            final boolean doCluster, final boolean doSentiment,
            final boolean persist, final String correlationId, final int timeout) {
        LOGGER.entry();
        NlpResponse nlpResponse = null;

        if (this.url != null) {
            LOGGER.debug("Tag Interaction Text Cluster and Sentiment for IVR");

            // The tenant id, flags, correlation id and timeout describe the whole request, while
            // the item carries the per-interaction text and ids.
            NlpRequest nlpRequest = new NlpRequest();
            nlpRequest.setTenantID(this.tenantId);
            nlpRequest.setDoCluster(doCluster);
            nlpRequest.setDoSentiment(doSentiment);
            nlpRequest.setPersist(persist);
            nlpRequest.setCorrelationID(correlationId);
            nlpRequest.setTimeout(timeout);

            NlpRequestItem item = new NlpRequestItem();
            item.setInteractionText(text);
            item.setInteractionID(interactionId);
            item.setProfileID(profileId);

            // Only one item is added, so each call tags exactly one interaction.
            nlpRequest.addRequestItem(item);

            try {
                // callRest logs its own error and returns null; calling getStatusCode on that null
                // throws, the catch below logs it, and the method still returns null.
                HttpResponse nlpHttpResponse = callRest(this.url, nlpRequest);
                // Any other status leaves nlpResponse null and logs no error.
                if (nlpHttpResponse.getStatusCode() == 200) {
                    String nlpResponseAsString = nlpHttpResponse.parseAsString();
                    ObjectMapper mapper = new ObjectMapper();
                    nlpResponse = mapper.readValue(nlpResponseAsString,
                            NlpResponse.class);
                    LOGGER.debug(String.format(
                            "Successfully tagged interaction %s", interactionId));
                }
            } catch (Exception e) {
                LOGGER.error(String.format(
                        "Cannot tag request for interaction id: %s",
                        interactionId));
                LOGGER.error(String.format("ERROR: %s", e.getMessage()));
            }
        } else {
            LOGGER.debug("NLP resource not found");
        }
        return LOGGER.exit(nlpResponse);
    }

    /**
     * POSTs the body serialised to JSON and returns the raw response. When serialisation or
     * execution fails it logs the error and returns null instead of rethrowing.
     */
    private HttpResponse callRest(final String url, final Object body) {
        LOGGER.entry();
        HttpResponse httpResponse = null;

        try {
            ObjectMapper mapper = new ObjectMapper();
            ByteArrayContent content = null;
            String requestJson = "";

            // A null body sends a POST with no content and logs an empty body string.
            if (body != null) {
                requestJson = mapper.writeValueAsString(body);
                // The media type argument is null here, because the JSON content type is set on
                // the headers below instead.
                content = ByteArrayContent.fromString(null, requestJson);
            }

            HttpRequest httpRequest = requestFactory.buildPostRequest(
                    new GenericUrl(url), content);
            httpRequest.getHeaders().setContentType("application/json");
            LOGGER.debug(String.format("Executing REST Call URL: %s", url));
            LOGGER.debug(String.format("Executing REST Call Body: %s",
                    requestJson));

            // By default the google-http-client execute throws HttpResponseException for a
            // non-success status, and the first catch logs it with its status code.
            httpResponse = httpRequest.execute();
        } catch (HttpResponseException e) {
            LOGGER.error(String.format("%d Error on HTTP execution: %s",
                    e.getStatusCode(), e.getStatusMessage()));
        } catch (JsonProcessingException e) {
            LOGGER.error(String.format(
                    "Error executing REST call, Issue Parsing JSON: %s",
                    e.getMessage()));
        } catch (IOException e) {
            LOGGER.error(String.format("I/O Error executing REST call: %s",
                    e.getMessage()));
        }

        return LOGGER.exit(httpResponse);
    }

    /**
     * GET form of the call: on success it logs the response content, and after any exception it
     * logs the error and returns null.
     */
    private HttpResponse callRest(final String url) {
        LOGGER.entry();
        HttpResponse httpResponse = null;

        try {
            HttpRequest httpRequest = requestFactory.buildGetRequest(new GenericUrl(
                    url));
            httpRequest.getHeaders().setContentType("application/json");
            LOGGER.debug(String.format("Executing REST Call URL: %s", url));
            httpResponse = httpRequest.execute();
            LOGGER.debug(String.format("Executed REST Call Successfully: %s",
                    httpResponse.getContent()));
        } catch (Exception e) {
            LOGGER.error(String.format("Error executing REST call: %s",
                    e.getMessage()));
        }

        return LOGGER.exit(httpResponse);
    }

}
