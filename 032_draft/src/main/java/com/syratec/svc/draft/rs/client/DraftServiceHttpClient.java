/*
 * Forwards IDraftService calls to a remote drafts REST service, each as one HTTP request under the
 * base URL from ClientContext plus "/drafts". Each remote method follows the same steps: build the
 * URL, add a txId header, execute the request with the shared client from ClientContext, log the
 * elapsed nanoseconds, then map the status code to a result or an F9RuntimeException. Status 435
 * carries a JSON error detail that is parsed and rethrown; any other unexpected status is thrown
 * with the status as its code. canAccessEmailDraft sends no request and always throws.
 */
package com.syratec.svc.draft.rs.client;

import com.syratec.core.excp.F9RuntimeException;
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
    private static final Logger logger = LogManager.getLogger(DraftServiceHttpClient.class.getName());

    /**
     * Reads the whole body into one string line by line; readLine strips line terminators, so
     * lines come back joined without them, which leaves JSON readable because raw breaks cannot
     * occur inside JSON strings. No charset is given to InputStreamReader, so bytes decode with
     * the platform default.
     */
    private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
	BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	StringBuffer result = new StringBuffer();
	String line = "";
	while ((line = rd.readLine()) != null) {
	    result.append(line);
	}
	return result.toString();
    }
    /**
     * Deletes one interaction's email draft and accepts only status 204; agentId "42" and
     * interactionId "7" give DELETE <base>/drafts/agents/42/interactions/email/7.
     */
    @Override
    public void deleteEmailDraft(String agentId, String interactionId) {
	try{
		    ObjectMapper mapper = new ObjectMapper();
		    String url = ClientContext.getClientContext().getUrl() + "/drafts";
		    // The parameter is empty, so queryParams adds nothing to the URL.
		    String parameter = "";

	    	    String path = "/agents/"+agentId +"/interactions/email/"+interactionId+"";
		    String queryParams = parameter;
		    HttpDelete  request = new HttpDelete(url + path + queryParams);
	    // txId joins the thread name and a fresh nanoTime, e.g. "worker-1" and 123456 give
	    // "worker-1123456"; timer starts first, so the logged time covers the header step and
	    // execute.
	    long timer = System.nanoTime(); request.setHeader("txId",Thread.currentThread().getName() +System.nanoTime());
	    HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	    long endTimer = System.nanoTime(); 
	    logger.info("DraftService deleteEmailDraft," + (endTimer - timer));
	    int status = response.getStatusLine().getStatusCode();
	    // The body of a 435 response is a wrapped exception detail; it is logged raw and rethrown
	    // with the server's error code, unless that code is -1, in which case only the message is
	    // kept.
	    if(status == 435){
		String result = getResponse(response);
		logger.error("Exception response : " + result); 
		Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		if(exception.getErrorCode() != -1 ){
		    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
		}else{
		    throw new F9RuntimeException(exception.getMessage());
		}
	    }else if(status != 204){
		// Consumes the unread body before throwing so the connection behind the shared client can
		// be released; the status becomes the code, e.g. 404 gives F9RuntimeException(404, ...).
		EntityUtils.consume(response.getEntity());
		throw new F9RuntimeException(status,"Error Code recieved."); 
	    }
	    return ;
	}catch(IOException e){
	    throw new F9RuntimeException(0, e); 
	}
}
    /**
     * Lists one agent's drafts via GET <base>/drafts/agents/<agentId>; a 200 body is read as a
     * JSON array of DraftInfo.
     */
    @Override
    public List<DraftInfo> getDrafts(String agentId) {
	try{
		    ObjectMapper mapper = new ObjectMapper();
		    String url = ClientContext.getClientContext().getUrl() + "/drafts";
		    String parameter = "";

	    	    String path = "/agents/"+agentId +"";
		    String queryParams = parameter;
		    HttpGet  request = new HttpGet(url + path + queryParams);
	    long timer = System.nanoTime(); request.setHeader("txId",Thread.currentThread().getName() +System.nanoTime());
	    HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	    long endTimer = System.nanoTime(); 
	    logger.info("DraftService getDrafts," + (endTimer - timer));
	    int status = response.getStatusLine().getStatusCode();
	    if(status == 435){
		String result = getResponse(response);
		logger.error("Exception response : " + result); 
		Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		if(exception.getErrorCode() != -1 ){
		    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
		}else{
		    throw new F9RuntimeException(exception.getMessage());
		}
	    }else if(status != 200){
		EntityUtils.consume(response.getEntity());
		throw new F9RuntimeException(status,"Error Code recieved."); 
	    }
	    String result = getResponse(response);
	    // The anonymous TypeReference keeps the generic element type, so Jackson builds DraftInfo
	    // objects rather than maps.
	    return mapper.readValue(result , new TypeReference<List<DraftInfo>>(){});
	}catch(IOException e){
	    throw new F9RuntimeException(0, e); 
	}
}
    /**
     * Sends the draft as JSON with PUT to the path that delete and get use, and returns the
     * service's 200 reply as EmailDraftData, not the EmailDraft that was sent.
     */
    @Override
    public EmailDraftData createOrUpdateEmailDraft(String agentId, String interactionId, EmailDraft emailDraft) {
	try{
		    ObjectMapper mapper = new ObjectMapper();
		    String url = ClientContext.getClientContext().getUrl() + "/drafts";
		    String parameter = "";

	    	    String path = "/agents/"+agentId +"/interactions/email/"+interactionId+"";
		    String queryParams = parameter;
		    HttpPut  request = new HttpPut(url + path + queryParams);
		    // Serialization runs before execute, so a mapping failure here surfaces as code 0
		    // without any network call.
		    String reqJson = mapper.writeValueAsString(emailDraft);
		    request.setEntity(new StringEntity(reqJson, "UTF-8"));			
		    request.setHeader("Content-Type","application/json");
	    long timer = System.nanoTime(); request.setHeader("txId",Thread.currentThread().getName() +System.nanoTime());
	    HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	    long endTimer = System.nanoTime(); 
	    logger.info("DraftService createOrUpdateEmailDraft," + (endTimer - timer));
	    int status = response.getStatusLine().getStatusCode();
	    if(status == 435){
		String result = getResponse(response);
		logger.error("Exception response : " + result); 
		Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		if(exception.getErrorCode() != -1 ){
		    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
		}else{
		    throw new F9RuntimeException(exception.getMessage());
		}
	    }else if(status != 200){
		EntityUtils.consume(response.getEntity());
		throw new F9RuntimeException(status,"Error Code recieved."); 
	    }
	    String result = getResponse(response);
	    return mapper.readValue(result, EmailDraftData.class);
	}catch(IOException e){
	    throw new F9RuntimeException(0, e); 
	}
}
    /**
     * No request is made; every call throws, whatever the arguments.
     */
    @Override
    public boolean canAccessEmailDraft(String agentId, String interactionId) {
	 throw new F9RuntimeException("Cannot be invoked by REST");
}
/**
 * Fetches one interaction's draft with GET on the same path as delete and update; only 200 is
 * accepted.
 */
@Override
    public EmailDraftData getEmailDraft(String agentId, String interactionId) {
	try{
		    ObjectMapper mapper = new ObjectMapper();
		    String url = ClientContext.getClientContext().getUrl() + "/drafts";
		    String parameter = "";

	    	    String path = "/agents/"+agentId +"/interactions/email/"+interactionId+"";
		    String queryParams = parameter;
		    HttpGet  request = new HttpGet(url + path + queryParams);
	    long timer = System.nanoTime(); request.setHeader("txId",Thread.currentThread().getName() +System.nanoTime());
	    HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	    long endTimer = System.nanoTime(); 
	    logger.info("DraftService getEmailDraft," + (endTimer - timer));
	    int status = response.getStatusLine().getStatusCode();
	    if(status == 435){
		String result = getResponse(response);
		logger.error("Exception response : " + result); 
		Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		if(exception.getErrorCode() != -1 ){
		    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
		}else{
		    throw new F9RuntimeException(exception.getMessage());
		}
	    }else if(status != 200){
		EntityUtils.consume(response.getEntity());
		throw new F9RuntimeException(status,"Error Code recieved."); 
	    }
	    String result = getResponse(response);
	    return mapper.readValue(result, EmailDraftData.class);
	}catch(IOException e){
	    throw new F9RuntimeException(0, e); 
	}
}



}
