package com.syratec.svc.agent.rs.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.ChannelInfo;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.PlayerStateInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.EmailAttachmentInfo;
import com.syratec.svc.scc.info.TextSearchRequestInfo;
import com.syratec.svc.scc.info.VideoActionBody;
import java.io.IOException;
import java.util.Collection;

import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Client for IAgentService that maps each operation to one HTTP call under the "/agents" path of
 * the URL held by the current ClientContext. Every method follows the same shape: send the
 * request, log the timing, turn status 435 into the server's own error, reject any other
 * unexpected status, then decode the JSON body. Path segments are joined by plain concatenation
 * without URL encoding, so ids are used exactly as they are given.
 */
public class AgentServiceHttpClient implements IAgentService
{
	private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());

    @Override
    public FullStateInfo setSystemNotReady(String agentId) {
    	try{
	        // A new ObjectMapper is built on every call, so no mapper state is shared between
	        // calls or threads.
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/set_system_not_ready_state";
			String queryParams= "";
			
			HttpPut request = new HttpPut(url+path+queryParams);
			// This endpoint takes no payload, so an empty string is sent as the body while the
			// JSON content type is still set.
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type","application/json");
			// The timer starts before the txId header is set, so the logged duration also covers
			// building that header, not only the network call.
			long timer = System.nanoTime();
			// The transaction id is the thread name followed directly by a nanoTime reading, with
			// no separator. For a thread named "pool-1" and a reading of 123456789 the header is
			// "pool-1123456789". It is only distinct per request as long as two requests on one
			// thread never read the same nanoTime value.
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			// The log line is the operation name, a comma and the elapsed time in nanoseconds, for
			// example "AgentService setSystemNotReady,2500000" for 2.5 ms, which keeps it easy to
			// split on the comma.
			logger.info("AgentService setSystemNotReady,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	// Status 435 is treated as the server's structured error channel: its body is read as
	    	// an F9ExceptionDetailWrapper and rethrown, so it must be checked before the generic
	    	// non-success test below, which would otherwise turn it into a bare status-code error.
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            // An error code of -1 means the detail carries no code, so only the message is
	            // kept; any other value, including 0, is passed on as the exception's code.
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				// Any status other than 435 or 200 becomes an exception coded with the HTTP status
				// itself, for example 404 gives code 404, and the body is left unread.
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			FullStateInfo obj = mapper.readValue(result,com.syratec.svc.agent.info.FullStateInfo.class);			
	        return obj;
    	}catch(IOException e){
    		// I/O failures, including JSON parse errors on both error and success bodies, are
    		// reported under code 0 with the original exception kept as the cause. Callers can
    		// therefore tell a transport or parse fault from a server error only by that code.
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public CallInfo createCallContact2(String agentId, String callId, ContactInfo info) {
        try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/interactions/calls/"+callId+"/create_contact";
			String queryParams= "";
			
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(info);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService createCallContact2,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			CallInfo obj = mapper.readValue(result,com.syratec.svc.agent.info.CallInfo.class);			
	        return obj;
        
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public WorksheetInfo setWorksheet(String agentId, String interactionId, WorksheetInfo worksheetInfo) {
        try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/interactions/"+interactionId+"/worksheet";
			String queryParams= "";
			
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(worksheetInfo);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService setWorksheet,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			WorksheetInfo obj = mapper.readValue(result,com.syratec.svc.agent.info.WorksheetInfo.class);			
	        return obj;
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }


    @Override
    public void makePreviewCall(String agentId, String previewId, StringValue contactFieldId) {
    	try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/previews/"+previewId+"/make_call";
			String queryParams= "";
			
			HttpPost request = new HttpPost(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(contactFieldId);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService makePreviewCall,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			// This operation expects 204 No Content, unlike the value-returning methods, which
			// require 200.
			if( status != 204 ){
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public void applyVideoAction(String agentId, String interactionId, VideoActionBody body) {
        try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/interactions/"+interactionId+"/video_action";
			String queryParams= "";
			
			HttpPost request = new HttpPost(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(body);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService applyVideoAction,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 204 ){
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
        }catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public Collection<PermissionEnum> getPermissions(String agentId) {
    	try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/permissions";
			String queryParams= "";
			
			HttpGet request = new HttpGet(url+path+queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getPermissions,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);			
			Collection<PermissionEnum> obj = mapper.readValue(result,new TypeReference<Collection<PermissionEnum>>() { });
			return obj;
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public PlayerStateInfo getAudioPlayerState(String agentId, String callId) {
    	try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/interactions/calls/"+callId+"/audio/player";
			String queryParams= "";
			
			HttpGet request = new HttpGet(url+path+queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getAudioPlayerState,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			PlayerStateInfo obj = mapper.readValue(result,com.syratec.svc.agent.info.PlayerStateInfo.class);			
	        return obj;
        
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public Collection<String> setActiveSkills(String agentId, Collection<String> skills) {
    	try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/active_skills";
			String queryParams= "";
			
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(skills);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService setActiveSkills,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			Collection<String> obj = mapper.readValue(result,new TypeReference<Collection<String>>() { });
			return obj;
        
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public ContactLookupResultInfo getCallContacts(String agentId, String callId,  String cursor) {
    	try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			// The path ends in a trailing slash before the query string, giving a URL such as
			// ".../contacts/?cursor=abc".
			String path = "/"+agentId+"/interactions/calls/"+callId+"/contacts/";
			String queryParams= "?cursor="+cursor;
			
			HttpGet request = new HttpGet(url+path+queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getCallContacts,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			ContactLookupResultInfo obj = mapper.readValue(result,com.syratec.svc.org.info.ContactLookupResultInfo.class);			
	        return obj;
        
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    } 
    
    @Override
    public void performTextInteractionSearch(String agentId, TextSearchRequestInfo searchRequestInfo){
        try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/interactions/search";
			String queryParams= "";
			
			HttpPost request = new HttpPost(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(searchRequestInfo);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService performTextInteractionSearch,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 204 ){
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
        }catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
        
    }

    @Override
    public Collection<ChannelInfo> getChannels(String agentId) {
    	try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/channels";
			String queryParams= "";
			
			HttpGet request = new HttpGet(url+path+queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getChannels,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);				
			Collection<ChannelInfo> obj = mapper.readValue(result,new TypeReference<Collection<ChannelInfo>>() { });
			return obj;
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public void chatTerminate(String agentId, String interactionId, AgentChatBody agentChatBody) {
        try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/interactions/chat/"+interactionId+"/terminate";
			String queryParams= "";
			
			HttpPost request = new HttpPost(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(agentChatBody);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService chatTerminate,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 204 ){
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
        }catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public EmailAttachmentInfo uploadEmailAttachment(String agentId, Attachment file) {
        try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/interactions/email/attachments";
			String queryParams= "";
			
			HttpPut request = new HttpPut(url+path+queryParams);
			// The Attachment is turned into JSON by the mapper like any other bean, so the
			// receiving side sees whatever properties Jackson finds on it.
			String reqJson = mapper.writeValueAsString(file);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService uploadEmailAttachment,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			EmailAttachmentInfo obj = mapper.readValue(result,com.syratec.svc.scc.info.EmailAttachmentInfo.class);			
	        return obj;
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

}
