/*
 * Sends security events to a remote auth endpoint and reads its status over HTTP, using the base
 * URL and shared HTTP client held by ClientContext. Both calls build a request under the base URL
 * plus /auth_endpoint, tag it with a txId header, and time and log the round trip. Each then
 * branches on the status code. A 435 carries a JSON exception detail that is rethrown as
 * F9RuntimeException, the expected success code returns, and any other code is thrown with the
 * status as its error code. I/O and JSON failures become F9RuntimeException with code 0.
 */
package com.syratec.core.security.service.auth.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.SecurityEventMessage;
import com.syratec.core.security.service.auth.interfaces.IAuthServiceEndpoint;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Holds no state apart from the logger: both calls look up ClientContext afresh, so a changed URL
 * or client there takes effect on the next request.
 */
public class AuthServiceEndpointHttpClient implements IAuthServiceEndpoint {

		private static final Logger logger = LogManager.getLogger(AuthServiceEndpointHttpClient.class.getName());

		/**
		 * Reads the whole body as text; line breaks are dropped because lines are appended without
		 * separators. The reader decodes the bytes as UTF-8, and the stream is not closed
		 * here.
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

		@Override
	  public void sendAuthEvent(SecurityEventMessage event) {
			try {
		    ObjectMapper mapper = new ObjectMapper();
		  
		    // The final URL is the base plus /auth_endpoint/auth_event; queryParams is empty, so
		    // nothing is appended after the path.
		    String url = ClientContext.getClientContext().getUrl() + "/auth_endpoint";
		    String path = "/auth_event";
		  	String queryParams = "";
		    		
				HttpPost request = new HttpPost(url + path + queryParams);
		    // The event is serialized by a fresh ObjectMapper on each call and sent as a UTF-8
		    // JSON body.
		    String reqJson = mapper.writeValueAsString(event);
		    request.setEntity(new StringEntity(reqJson, "UTF-8"));      
		    request.setHeader("Content-Type", "application/json");
		
		    final long timer = System.nanoTime();
		  	// The txId is the thread name followed directly by a second nanoTime reading, so it
		  	// differs from timer; for example, thread http-1 at 123456 gives http-1123456.
		  	request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
				HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				final long endTimer = System.nanoTime();
				// Elapsed time is logged in nanoseconds; for example, a 1.5 ms call logs
				// "AuthServiceEndpoint sendAuthEvent,1500000".
				logger.info("AuthServiceEndpoint sendAuthEvent," + (endTimer - timer));
		    int status = response.getStatusLine().getStatusCode();
		    switch(status) {
		      // 435 is the error channel: the body is read as text, logged, then unwrapped from
		      // its wrapper type into the exception detail.
		      case 435:
		        String result = getResponse(response);
		        logger.error("Exception response : " + result);
		        Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		        // An error code of -1 means none was supplied, so only the message is thrown;
		        // otherwise the code and message both go into the exception.
		        if (exception.getErrorCode() != -1) {
		          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        } else {
		          throw new F9RuntimeException(exception.getMessage());
		        }
		      // 204 is the only success outcome here, and its body is not read.
		      case 204:
		        return;
		      default:
		        // The entity is consumed before throwing so the connection can be released. For
		        // example, a 500 ends as F9RuntimeException(500, "Error Code recieved.").
		        EntityUtils.consume(response.getEntity());
		        throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
		    }
	    } catch(IOException e) {
	      // Network failures, event serialization failures and Jackson parse failures of a 435 or
	      // 200 body all arrive here as IOException and are rethrown with code 0.
	      throw new F9RuntimeException(0L, e);
	    }
	  }
	
		@Override
	  public String status() {
			try {
		    ObjectMapper mapper = new ObjectMapper();
		  
		    String url = ClientContext.getClientContext().getUrl() + "/auth_endpoint";
		    String path = "/status";
		  	String queryParams = "";
		    		
				// GET to the base plus /auth_endpoint/status; no body is sent.
				HttpGet request = new HttpGet(url + path + queryParams);
				
		    final long timer = System.nanoTime();
		  	request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
				HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				final long endTimer = System.nanoTime();
				logger.info("AuthServiceEndpoint status," + (endTimer - timer));
		    int status = response.getStatusLine().getStatusCode();
		    switch(status) {
		      case 435:
		        String result = getResponse(response);
		        logger.error("Exception response : " + result);
		        Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1) {
		          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        } else {
		          throw new F9RuntimeException(exception.getMessage());
		        }
		      case 200:
		      	{
		          String resultA = getResponse(response);
		          // The 200 body must be a JSON string literal: "ok" in quotes yields ok, while a
		          // bare ok fails to parse and ends in the catch below with code 0.
		          return mapper.readValue(resultA, String.class);
		      	}
		      default:
		        EntityUtils.consume(response.getEntity());
		        throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
		    }
	    } catch(IOException e) {
	      throw new F9RuntimeException(0L, e);
	    }
	  }
}
