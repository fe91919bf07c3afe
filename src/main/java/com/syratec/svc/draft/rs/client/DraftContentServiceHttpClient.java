/*
 * Forwards IDraftContentService calls to the remote "/draft_content" REST endpoint under
 * ClientContext's base URL, with the same txId, timing and status handling as the drafts client.
 * Upsert sends the Reader's text with PUT and expects 204; get fetches it with GET, expects 200
 * and wraps the body unchanged in a JAX-RS 200 Response. Delete and both permission checks send no
 * request and always throw.
 */
package com.syratec.svc.draft.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.draft.interfaces.IDraftContentService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.ws.rs.core.Response;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

public class DraftContentServiceHttpClient implements IDraftContentService {
    private static final Logger logger = LogManager.getLogger(DraftContentServiceHttpClient.class.getName());

    /**
     * This reader drops line breaks, unlike getDraftContent; it is used only for 435 error bodies,
     * decoded as UTF-8.
     */
    private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
	BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
	StringBuffer result = new StringBuffer();
	String line = "";
	while ((line = rd.readLine()) != null) {
	    result.append(line);
	}
	return result.toString();
    }

    /**
     * Deleting content has no REST route in this client; every call throws.
     */
    @Override
    public void deleteDraftContent(String interactionId) {
	throw new F9RuntimeException("Cannot be invoked by REST");
    }

    @Override
    public void upsertDraftContent(String agentId, String interactionId, Reader content) {
	try {
	    ObjectMapper mapper = new ObjectMapper();
	    String url = ClientContext.getClientContext().getUrl() + "/draft_content";
	    String parameter = "";

	    // There is no "/email" segment, unlike the drafts paths: agent "42" and interaction "7"
	    // give <base>/draft_content/agents/42/interactions/7.
	    String path = "/agents/" + agentId + "/interactions/" + interactionId + "";
	    String queryParams = parameter;
	    HttpPut request = new HttpPut(url + path + queryParams);
	    // The Reader is drained into one string before sending, so the whole content is held in
	    // memory, then sent as UTF-8 text under an application/json Content-Type.
	    request.setEntity(new StringEntity(IOUtils.toString(content), "UTF-8"));
	    request.setHeader("Content-Type", "application/json");
	    long timer = System.nanoTime();
	    request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
	    HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	    long endTimer = System.nanoTime();
	    logger.info("DraftContentService upsertDraftContent," + (endTimer - timer));
	    int status = response.getStatusLine().getStatusCode();
	    if (status == 435) {
		String result = getResponse(response);
		logger.error("Exception response : " + result);
		Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
			.getFive9ExceptionDetail();
		if (exception.getErrorCode() != -1) {
		    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		} else {
		    throw new F9RuntimeException(exception.getMessage());
		}
	    } else if (status != 204) {
		EntityUtils.consume(response.getEntity());
		throw new F9RuntimeException(status, "Error Code recieved.");
	    }
	    return;
	} catch (IOException e) {
	    throw new F9RuntimeException(0, e);
	}
    }

    /**
     * Write permission cannot be checked through this client; every call throws.
     */
    @Override
    public boolean canWriteDraft(String agentId, String interactionId) {
	throw new F9RuntimeException("Cannot be invoked by REST");
    }

    @Override
    public Response getDraftContent(String agentId, String interactionId) {
	try {
	    ObjectMapper mapper = new ObjectMapper();
	    String url = ClientContext.getClientContext().getUrl() + "/draft_content";
	    String parameter = "";

	    String path = "/agents/" + agentId + "/interactions/" + interactionId + "";
	    String queryParams = parameter;
	    HttpGet request = new HttpGet(url + path + queryParams);
	    long timer = System.nanoTime();
	    request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
	    HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	    long endTimer = System.nanoTime();
	    logger.info("DraftContentService getDraftContent," + (endTimer - timer));
	    int status = response.getStatusLine().getStatusCode();

	    if (status == 435) {
		String result = getResponse(response);
		logger.error("Exception response : " + result);
		Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
			.getFive9ExceptionDetail();
		if (exception.getErrorCode() != -1) {
		    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		} else {
		    throw new F9RuntimeException(exception.getMessage());
		}
	    } else if (status != 200) {
		EntityUtils.consume(response.getEntity());
		throw new F9RuntimeException(status, "Error Code recieved.");
	    }
	    // The content is read whole, so its line breaks are kept.
	    String result = EntityUtils.toString(response.getEntity(), "UTF-8");
	    // The body goes back as a String entity with status 200, whatever media type the service
	    // sent.
	    return Response.ok(result).build();

	} catch (IOException e) {
	    throw new F9RuntimeException(0, e);
	}
    }

    /**
     * Read permission cannot be checked through this client; every call throws.
     */
    @Override
    public boolean canReadDraft(String agentId, String interactionId) {
	throw new F9RuntimeException("Cannot be invoked by REST");
    }

}
