/*
 * Implements the draft interface as an HTTP client of the /drafts REST endpoints, using the base
 * URL and HTTP client held by ClientContext. Each remote method builds the resource URL from the
 * ids, tags the request with a txId header, and times and logs the execute call. It then maps the
 * status: 435 carries a JSON error detail that is rethrown, 200 (or 204 for delete) is success,
 * and any other status becomes an F9RuntimeException carrying that status. I/O and parse failures
 * are wrapped with code 0. The existence, touch and access-check methods always throw instead of
 * calling out.
 */
package com.syratec.svc.draft.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.draft.info.DraftInfo;
import com.syratec.svc.draft.info.EmailDraft;
import com.syratec.svc.draft.info.EmailDraftData;
import com.syratec.svc.draft.interfaces.IDraftService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class DraftServiceHttpClient implements IDraftService {

    private static final Logger logger = LogManager.getLogger(DraftServiceHttpClient.class
            .getName());

    /**
     * Reads the whole entity as UTF-8 text line by line and joins the lines with no separator, so
     * line breaks are dropped. For example, a body of "{" newline "\"a\":1" newline "}" yields
     * "{\"a\":1}", which still parses as JSON. Called only after a 435 or 200 status.
     */
    private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
        BufferedReader rd = new BufferedReader(new InputStreamReader(response
                .getEntity().getContent(), "UTF-8"));
        StringBuffer result = new StringBuffer();
        String line = "";
        while ((line = rd.readLine()) != null) {
            result.append(line);
        }
        return result.toString();
    }

    /**
     * Sends DELETE to <base>/drafts/agents/{agentId}/interactions/email/{interactionId}, with the
     * ids inserted as given. Success is a 204 with no body to read.
     */
    @Override
    public void deleteEmailDraft(String agentId, String interactionId) {
        try {
            // A fresh mapper per call; here it only reads an error body.
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl()
                    + "/drafts";
            String path = "/agents/" + agentId + "/interactions/email/"
                    + interactionId + "";
            String queryParams = "";
            HttpDelete request = new HttpDelete(url + path + queryParams);
            long timer = System.nanoTime();
            // txId is the thread name followed directly by the current nanoTime, so thread
            // "worker-3" at 5000 gives "worker-35000".
            request.setHeader("txId", Thread.currentThread().getName()
                    + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient()
                    .execute(request);
            // The elapsed time covers only execute, not reading the body, and is logged in
            // nanoseconds after the method name.
            long endTimer = System.nanoTime();
            logger.info("DraftService deleteEmailDraft," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            // A 435 body is parsed as F9ExceptionDetailWrapper. The detail's error code goes into
            // the exception unless it is -1, in which case only the message is passed on.
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result,
                        F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status == 204) {
                return;
            } else {
                // Any other status has its entity consumed, which releases the connection, and
                // then raises an F9RuntimeException whose code is the HTTP status, e.g. 500.
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
        } catch (IOException e) {
            // Transport, read and JSON-parse failures land here and are wrapped with code 0; the
            // F9RuntimeExceptions thrown above are not IOExceptions and pass through untouched.
            throw new F9RuntimeException(0L, e);
        }
    }

    /**
     * Sends GET to the same draft URL that delete uses; a 200 body is deserialized into
     * EmailDraftData.
     */
    @Override
    public EmailDraftData getEmailDraft(String agentId, String interactionId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl()
                    + "/drafts";
            String path = "/agents/" + agentId + "/interactions/email/"
                    + interactionId + "";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()
                    + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient()
                    .execute(request);
            long endTimer = System.nanoTime();
            logger.info("DraftService getEmailDraft," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result,
                        F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status == 200) {
                String result = getResponse(response);
                return mapper.readValue(result, EmailDraftData.class);
            } else {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    /**
     * Always throws, because no HTTP endpoint exists for this call.
     */
    @Override
    public boolean draftExists(UserPrincipal user, String interactionId) {
        throw new F9RuntimeException("Cannot be invoked by REST");
    }

    /**
     * Sends PUT to the draft URL with the draft serialized as JSON, and reads a 200 response body
     * back as the stored EmailDraftData.
     */
    @Override
    public EmailDraftData createOrUpdateEmailDraft(String agentId, String interactionId,
            EmailDraft emailDraft) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl()
                    + "/drafts";
            String path = "/agents/" + agentId + "/interactions/email/"
                    + interactionId + "";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            // Serialization failures here are IOExceptions and end up wrapped with code 0, before
            // any request is sent.
            String reqJson = mapper.writeValueAsString(emailDraft);
            // StringEntity here is encoded as UTF-8; Content-Type is set separately.
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()
                    + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient()
                    .execute(request);
            long endTimer = System.nanoTime();
            logger.info("DraftService createOrUpdateEmailDraft," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result,
                        F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status == 200) {
                String result = getResponse(response);
                return mapper.readValue(result, EmailDraftData.class);
            } else {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    /**
     * Always throws, like draftExists.
     */
    @Override
    public void touch(UserPrincipal user, String interactionId) {
        throw new F9RuntimeException("Cannot be invoked by REST");
    }

    /**
     * Sends GET to <base>/drafts/agents/{agentId} and expects a 200 body holding a JSON array of
     * drafts.
     */
    @Override
    public List<DraftInfo> getDrafts(String agentId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl()
                    + "/drafts";
            String path = "/agents/" + agentId + "";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()
                    + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient()
                    .execute(request);
            long endTimer = System.nanoTime();
            logger.info("DraftService getDrafts," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result,
                        F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status == 200) {
                String result = getResponse(response);
                // The anonymous TypeReference keeps the generic element type, so elements become
                // DraftInfo objects rather than maps.
                return mapper.readValue(result, new TypeReference<List<DraftInfo>>() {
                });
            } else {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    /**
     * Always throws, so access checks cannot be made through this HTTP client.
     */
    @Override
    public boolean canAccessEmailDraft(String agentId, String interactionId) {
        throw new F9RuntimeException("Cannot be invoked by REST");
    }

}
