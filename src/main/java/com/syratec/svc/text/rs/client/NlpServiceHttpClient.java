/*
 * HTTP implementation of INlpService that posts the tag request as UTF-8 JSON to the ClientContext
 * base URL plus /nlp/{domainId}/tag. A 200 body is parsed into NlpTagResponse. Status 435 carries
 * a JSON error detail that becomes an F9RuntimeException. Any other status is drained and raised
 * with the status as its code.
 */
package com.syratec.svc.text.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.text.info.NlpTagRequest;
import com.syratec.svc.text.info.NlpTagResponse;
import com.syratec.svc.text.interfaces.INlpService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

public class NlpServiceHttpClient implements INlpService {
	private static final Logger logger = LogManager.getLogger(NlpServiceHttpClient.class.getName());
	
	/**
	 * Reads the whole body line by line. readLine drops the line breaks, so a multi-line body
	 * comes back joined into one string, which still parses as JSON.
	 */
	private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
    	// The body is decoded as UTF-8.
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
	public NlpTagResponse tag(long domainId, NlpTagRequest tagRequest) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			// For example, with a base URL ending in /api and domainId 7, the request goes to
			// /api/nlp/7/tag, and queryParams stays empty.
			String url = ClientContext.getClientContext().getUrl()+"/nlp";
			String path = "/" + domainId + "/tag";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			
			String reqJson = mapper.writeValueAsString(tagRequest);
			StringEntity requestEntity = new StringEntity(reqJson, "UTF-8");
			request.setEntity(requestEntity);
			request.setHeader("Content-Type", "application/json");
			
			// The nanoseconds elapsed from here until the response arrives are logged as
			// "NlpService tag,<ns>".
			long timer = System.nanoTime();
			// txId is the thread name followed by the current nanoTime; for example, thread
			// worker-1 at 500 gives worker-1500.
			request.setHeader("txId",Thread.currentThread().getName()+Long.toString(System.nanoTime()));
			
        	HttpResponse response =ClientContext.getClientContext().getClient().execute(request);
        	long endTimer = System.nanoTime();
        	logger.info("NlpService tag,"+(endTimer - timer));
            
        	int status = response.getStatusLine().getStatusCode();
        	
        	if(status==435){
        		String result = getResponse(response);
        		logger.error("Exception response : " +result);
        		
        		Five9ExceptionDetail exception= mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
        		// An error code of -1 is treated as absent, so only the message is passed on.
        		if(exception.getErrorCode() != -1) {
        			throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
        		} else {
        			throw new F9RuntimeException(exception.getMessage());
        		}

        	} else if(status != 200) {
        		// Consumes the body so the connection's resources are released before the status
        		// is raised as the error code.
        		EntityUtils.consume(response.getEntity());
        		throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        	}
			
			String result = getResponse(response);
			return mapper.readValue(result, NlpTagResponse.class); 
		} catch (IOException e) {
			// Serialization, transport and read failures all become F9RuntimeException with code
			// 0. The unchecked exceptions thrown above pass through this catch unchanged.
			throw new F9RuntimeException(0L,e);
		}
	}

}
