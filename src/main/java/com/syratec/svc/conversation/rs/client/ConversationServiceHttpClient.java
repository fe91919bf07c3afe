package com.syratec.svc.conversation.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.conversation.info.AcknowledgeMessages;
import com.syratec.svc.conversation.info.Conversation;
import com.syratec.svc.conversation.info.ConversationInfo;
import com.syratec.svc.conversation.info.Message;
import com.syratec.svc.conversation.interfaces.IConversationService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.ws.rs.core.Response;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * HTTP client for the conversation service: every call builds a request under the context base URL
 * plus "/conversations", sends it with the context client, and turns status 435 into the server's
 * error detail and any other unexpected status into an F9RuntimeException.
 */
public class ConversationServiceHttpClient implements IConversationService {
	     
     private static final Logger logger = LogManager.getLogger(ConversationServiceHttpClient.class.getName());
     
     /**
      * Joins the body lines without their line breaks, so the returned string is only fit for JSON
      * parsing, not for text where newlines matter. The reader is never closed here.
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
	 public void terminate(String conversationId) {
	        try {
	             ObjectMapper mapper = new ObjectMapper();	
        	     String url = ClientContext.getClientContext().getUrl()+"/conversations";
	              String path = "/"+conversationId+"/terminate";
	              String queryParams = "";
	              HttpPost request = new HttpPost(url+path+queryParams);
	              
	         
	                 // The POST is sent with an empty JSON body; the content type is still set to
	                 // application/json.
	                 String reqJson = "";
	                 request.setEntity(new StringEntity(reqJson));
	                 request.setHeader("Content-Type", "application/json");
	            
                // The timing covers only the execute call, in nanoseconds, and is logged after it
                // returns.
                long timer = System.nanoTime();
                // The txId header is the thread name followed by a nanoTime reading, for example
                // "worker-3" and 81234567 give "worker-381234567". It is not guaranteed unique
                // across threads with similar names.
                request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
                    HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
                    
                long endTimer = System.nanoTime();        
                logger.info("ConversationService terminate,"+(endTimer-timer));
            
	      
	    	    // Status 435 carries a JSON body with a wrapped Five9ExceptionDetail. An error
	    	    // code of -1 means no code, so the exception is raised with the message alone.
	    	    int status = response.getStatusLine().getStatusCode();
			    if(status==435){
			       String result = getResponse(response);
			       logger.error("Exception response : "+result);
			       Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			      
			       if(exception.getErrorCode()!=-1) {
			         throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			       } else {
			    	 throw new F9RuntimeException(exception.getMessage());
			      }
			    } else if(status!=204) {
			      EntityUtils.consume(response.getEntity());
			      throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			    }
	   } catch (IOException io) {
	       // Any IO failure, including a failure to parse the 435 body, is rethrown with error
	       // code 0 and the IOException as cause.
	       throw new F9RuntimeException(0l, io);
	  }
	 }

	 @Override
	 public void sendTyping(String conversationId) {
	        try {
	             ObjectMapper mapper = new ObjectMapper();	
        	     String url = ClientContext.getClientContext().getUrl()+"/conversations";
	              String path = "/"+conversationId+"/messages/typing";
	              String queryParams = "";
	              HttpPut request = new HttpPut(url+path+queryParams);
	              
	         
	                 // Typing is signalled by a PUT with an empty body, and success is only 204.
	                 String reqJson = "";
	                 request.setEntity(new StringEntity(reqJson));
	                 request.setHeader("Content-Type", "application/json");
	            
                long timer = System.nanoTime();
                request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
                    HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
                    
                long endTimer = System.nanoTime();        
                logger.info("ConversationService sendTyping,"+(endTimer-timer));
            
	      
	    	    int status = response.getStatusLine().getStatusCode();
			    if(status==435){
			       String result = getResponse(response);
			       logger.error("Exception response : "+result);
			       Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			      
			       if(exception.getErrorCode()!=-1) {
			         throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			       } else {
			    	 throw new F9RuntimeException(exception.getMessage());
			      }
			    } else if(status!=204) {
			      EntityUtils.consume(response.getEntity());
			      throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			    }
	   } catch (IOException io) {
	       throw new F9RuntimeException(0l, io);
	  }
	 }

	 @Override
	 public void acknowledgeMessages(String conversationId,AcknowledgeMessages acknowledgeMessages) {
	        try {
	             ObjectMapper mapper = new ObjectMapper();	
        	     String url = ClientContext.getClientContext().getUrl()+"/conversations";
	              String path = "/"+conversationId+"/messages/acknowledge";
	              String queryParams = "";
	              HttpPut request = new HttpPut(url+path+queryParams);
	              
	          // The acknowledgement object is serialised as the request body; a failure to
	          // serialise goes to the IOException handler.
	          String reqJson = mapper.writeValueAsString(acknowledgeMessages);
	                 request.setEntity(new StringEntity(reqJson));
	                 request.setHeader("Content-Type", "application/json");
	            
                long timer = System.nanoTime();
                request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
                    HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
                    
                long endTimer = System.nanoTime();        
                logger.info("ConversationService acknowledgeMessages,"+(endTimer-timer));
            
	      
	    	    int status = response.getStatusLine().getStatusCode();
			    if(status==435){
			       String result = getResponse(response);
			       logger.error("Exception response : "+result);
			       Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			      
			       if(exception.getErrorCode()!=-1) {
			         throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			       } else {
			    	 throw new F9RuntimeException(exception.getMessage());
			      }
			    } else if(status!=204) {
			      EntityUtils.consume(response.getEntity());
			      throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			    }
	   } catch (IOException io) {
	       throw new F9RuntimeException(0l, io);
	  }
	 }

	 @Override
	 public Response create(Conversation conversation) {
	        try {
	             ObjectMapper mapper = new ObjectMapper();	
        	     String url = ClientContext.getClientContext().getUrl()+"/conversations";
	              // The path "/" gives a URL ending in "/conversations/", so the POST targets the
	              // collection with a trailing slash.
	              String path = "/";
	              String queryParams = "";
	              HttpPost request = new HttpPost(url+path+queryParams);
	              
	          String reqJson = mapper.writeValueAsString(conversation);
	                 request.setEntity(new StringEntity(reqJson, "UTF-8"));
	                 request.setHeader("Content-Type", "application/json");
	            
                long timer = System.nanoTime();
                request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
                    HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
                    
                long endTimer = System.nanoTime();        
                logger.info("ConversationService create,"+(endTimer-timer));
            
	      
	    	    int status = response.getStatusLine().getStatusCode();
			    if(status==435){
			       String result = getResponse(response);
			       logger.error("Exception response : "+result);
			       Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			      
			       if(exception.getErrorCode()!=-1) {
			         throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			       } else {
			    	 throw new F9RuntimeException(exception.getMessage());
			      }
			    } else if(status!=200 && status!=202) {
			      EntityUtils.consume(response.getEntity());
			      throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			    } else {
	            String result = getResponse(response) ;
	            return  Response.status(status).entity(result).build();
	      }
	   } catch (IOException io) {
	       throw new F9RuntimeException(0l, io);
	  }
	 }

	 @Override
	 public ConversationInfo getInfo(String conversationId) {
	        try {
	             ObjectMapper mapper = new ObjectMapper();	
        	     String url = ClientContext.getClientContext().getUrl()+"/conversations";
	              String path = "/"+conversationId+"/info";
	              String queryParams = "";
	              // GET with no body or content type; only 200 is success, and the body is mapped
	              // to ConversationInfo.
	              HttpGet request = new HttpGet(url+path+queryParams);
	              
	          	
                long timer = System.nanoTime();
                request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
                    HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
                    
                long endTimer = System.nanoTime();        
                logger.info("ConversationService getInfo,"+(endTimer-timer));
            
	      
	    	    int status = response.getStatusLine().getStatusCode();
			    if(status==435){
			       String result = getResponse(response);
			       logger.error("Exception response : "+result);
			       Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			      
			       if(exception.getErrorCode()!=-1) {
			         throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			       } else {
			    	 throw new F9RuntimeException(exception.getMessage());
			      }
			    } else if(status!=200) {
			      EntityUtils.consume(response.getEntity());
			      throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			    } else {
	            String result = getResponse(response) ;
	            return  mapper.readValue(result, ConversationInfo.class);
	      }
	   } catch (IOException io) {
	       throw new F9RuntimeException(0l, io);
	  }
	 }

	 @Override
	 public void sendMessage(String conversationId,Message message) {
	        try {
	             ObjectMapper mapper = new ObjectMapper();	
        	     String url = ClientContext.getClientContext().getUrl()+"/conversations";
	              String path = "/"+conversationId+"/messages";
	              String queryParams = "";
	              HttpPost request = new HttpPost(url+path+queryParams);
	              
	          // Sending a message succeeds only on 204; no body is read back.
	          String reqJson = mapper.writeValueAsString(message);
	                 request.setEntity(new StringEntity(reqJson, "UTF-8"));
	                 request.setHeader("Content-Type", "application/json");
	            
                long timer = System.nanoTime();
                request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
                    HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
                    
                long endTimer = System.nanoTime();        
                logger.info("ConversationService sendMessage,"+(endTimer-timer));
            
	      
	    	    int status = response.getStatusLine().getStatusCode();
			    if(status==435){
			       String result = getResponse(response);
			       logger.error("Exception response : "+result);
			       Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
			      
			       if(exception.getErrorCode()!=-1) {
			         throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
			       } else {
			    	 throw new F9RuntimeException(exception.getMessage());
			      }
			    } else if(status!=204) {
			      EntityUtils.consume(response.getEntity());
			      throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			    }
	   } catch (IOException io) {
	       throw new F9RuntimeException(0l, io);
	  }
	 }

  }
