package com.syratec.svc.agent.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import java.io.IOException;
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
	 * HTTP client for the agent REST endpoints. Each call maps a 435 response to the
	 * service's exception detail and any other unexpected status to an error code.
	 */
	public class AgentServiceHttpClient implements IAgentService {
		
		private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());

	    
	    @Override
	    public java.lang.Long updateNote(java.lang.String agentId,java.lang.String interactionId,java.lang.String noteId,com.syratec.svc.scc.info.NoteBody noteBody){
	    try{
	        // A new mapper is built on each call, so no mapper state is shared between threads.
	        ObjectMapper mapper = new ObjectMapper();
	        // The base URL and HTTP client come from the current client context and are read again
	        // on each call; that context has to be set before any method here is used.
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        // Ids are joined into the path as given. The caller supplies values fit for a URL
	        // path, and a null id becomes the segment "null".
	        String path = "/" + agentId + "/interactions/" + interactionId + "/note/" + noteId + "";
	        String queryParams = "";
	        
	        HttpPut request =  new HttpPut(url+path+queryParams);
	        
	        
	        String reqJson = mapper.writeValueAsString(noteBody);
	        
	        // The entity is built from the JSON text with StringEntity's default charset, and the
	        // content type is set separately as a header.
	        request.setEntity(new StringEntity(reqJson));
	        request.setHeader("Content-Type","application/json"); 
	        
	        // The timer spans only the execute call, so the logged figure, in nanoseconds, leaves
	        // out building the request and reading the body.
	        long timer = System.nanoTime();
	        // The transaction id is the thread name followed by a second nanoTime reading. For
	        // example, thread "pool-1" at 123456789 gives "pool-1123456789". With no separator,
	        // uniqueness rests on the clock value only.
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        // The log line is "AgentService updateNote,<nanos>", comma separated so the name and
	        // duration can be split apart; other methods follow the same shape.
	        logger.info("AgentService updateNote,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        // Status 435 is the service's channel for its own errors, so it is checked before the
	        // generic non-200 test below; reversed, every service error would surface only as the
	        // bare status code.
	        if(status==435){
	            String result = getResponse(response); 
	            
	            // The raw body is logged before parsing, so it stays visible even when the mapping
	            // on the next line fails.
	            logger.error("Exception response : "+result);
	        
	            // The 435 body is a wrapper around the detail. If it does not parse, the
	            // IOException is caught below and rethrown with code 0, and the service's message
	            // is lost apart from the log line above.
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            // An error code of -1 means the detail carries no code, so only the message is
	            // passed on and the exception keeps its own default code.
	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        // Any status other than 200, 435 included if it ever fell through, is raised with the
	        // HTTP status itself as the error code, so callers cannot tell a transport status from
	        // a service code by type alone.
	        if(status!=200){
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        // A 200 reply must carry a JSON number; an empty or non-numeric body fails in
	        // readValue and comes back as the code-0 exception.
	        return mapper.readValue(result,java.lang.Long.class);
	      } catch (IOException e){
	           // Every IOException, from serialising the body, executing the request or reading
	           // the reply, becomes an unchecked exception with code 0, because the interface
	           // methods declare no checked exceptions.
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public java.util.Collection<com.syratec.svc.org.info.FieldViewInfo> getCampaignFieldViews(java.lang.String agentId,java.lang.String campaignId){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        String path = "/" + agentId + "/campaign/" + campaignId + "/field_views";
	        String queryParams = "";
	        
	        // GET requests carry no entity, so no Content-Type header is set.
	        HttpGet request =  new HttpGet(url+path+queryParams);
	        
	        
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService getCampaignFieldViews,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        if(status!=200){
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        // The TypeReference keeps the element type FieldViewInfo, so the list elements are
	        // typed objects rather than generic maps.
	        return mapper.readValue(result,new TypeReference<java.util.Collection<com.syratec.svc.org.info.FieldViewInfo>>(){});
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public void replyToHistory(java.lang.String agentId,java.lang.String interactionId,com.syratec.svc.scc.info.ReplyToHistory replyToBody){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        // Social history replies use the social interactions path, which differs from the
	        // plain interactions path used for notes.
	        String path = "/" + agentId + "/interactions/social/" + interactionId + "/history";
	        String queryParams = "";
	        
	        HttpPut request =  new HttpPut(url+path+queryParams);
	        
	        
	        String reqJson = mapper.writeValueAsString(replyToBody);
	        
	        request.setEntity(new StringEntity(reqJson));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService replyToHistory,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        // This call expects 204 No Content, and nothing is read from the body. A 200 here
	        // counts as an error and is raised with code 200.
	        if(status!=204){
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	       
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public com.syratec.svc.agent.info.VoicemailInfo updateVoicemailContact(java.lang.String agentId,java.lang.String voicemailId,com.syratec.svc.agent.info.ContactInfo contact){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        // The voicemail contact update uses PUT and returns the whole updated voicemail, not
	        // just the contact.
	        String path = "/" + agentId + "/interactions/voicemails/" + voicemailId + "/update_contact";
	        String queryParams = "";
	        
	        HttpPut request =  new HttpPut(url+path+queryParams);
	        
	        
	        String reqJson = mapper.writeValueAsString(contact);
	        
	        request.setEntity(new StringEntity(reqJson));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService updateVoicemailContact,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        if(status!=200){
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        return mapper.readValue(result,com.syratec.svc.agent.info.VoicemailInfo.class);
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public com.syratec.svc.common.info.StringValue computeSipDigest(java.lang.String agentId,com.syratec.svc.common.info.StringValue seed){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        String path = "/" + agentId + "/digest";
	        String queryParams = "";
	        
	        // The seed is sent in a PUT body and the digest comes back in a 200 reply as a
	        // StringValue.
	        HttpPut request =  new HttpPut(url+path+queryParams);
	        
	        
	        String reqJson = mapper.writeValueAsString(seed);
	        
	        request.setEntity(new StringEntity(reqJson));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService computeSipDigest,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        if(status!=200){
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        return mapper.readValue(result,com.syratec.svc.common.info.StringValue.class);
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public com.syratec.svc.agent.info.PendingConnectorInfo processCallManualConnector(java.lang.String agentId,java.lang.String callId,java.lang.String connectorId){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        String path = "/" + agentId + "/interactions/calls/" + callId + "/manual_connectors/" + connectorId + "/execute";
	        String queryParams = "";
	        
	        HttpPost request =  new HttpPost(url+path+queryParams);
	        
	        
	        // The connector is started by the path alone, so an empty body is sent, but it is
	        // still labelled as JSON.
	        String reqJson = "";
	        
	        request.setEntity(new StringEntity(reqJson));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService processCallManualConnector,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        // The manual connector returns its pending state in a 200 body, unlike the void calls,
	        // which expect 204.
	        if(status!=200){
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        return mapper.readValue(result,com.syratec.svc.agent.info.PendingConnectorInfo.class);
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public com.syratec.svc.agent.info.AgentOptionsInfo getSettings(java.lang.String agentId){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        // Settings are read-only here, so only the agent id goes into the path and no body or
	        // content type is set.
	        String path = "/" + agentId + "/settings";
	        String queryParams = "";
	        
	        HttpGet request =  new HttpGet(url+path+queryParams);
	        
	        
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService getSettings,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        if(status!=200){
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        return mapper.readValue(result,com.syratec.svc.agent.info.AgentOptionsInfo.class);
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public com.syratec.svc.agent.info.CallInfo addConferenceCampaignParticipant(java.lang.String agentId,java.lang.String callId,com.syratec.svc.agent.info.ConferenceCampaignParticipantInfo participant){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        // Adding a campaign to a conference is a POST that returns the updated call.
	        String path = "/" + agentId + "/interactions/calls/" + callId + "/add_campaign_to_conference";
	        String queryParams = "";
	        
	        HttpPost request =  new HttpPost(url+path+queryParams);
	        
	        
	        String reqJson = mapper.writeValueAsString(participant);
	        
	        request.setEntity(new StringEntity(reqJson));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService addConferenceCampaignParticipant,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        if(status!=200){
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        return mapper.readValue(result,com.syratec.svc.agent.info.CallInfo.class);
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public com.syratec.svc.agent.info.VoicemailLookupResultInfo getVoicemails(java.lang.String agentId,java.lang.String cursor,java.lang.Integer pageSize,java.lang.Boolean newerFirst){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        String path = "/" + agentId + "/interactions/voicemails";
	        // Each value is joined into the query as its string form, so a null cursor, pageSize
	        // or newerFirst is sent as the literal text "null" rather than being left out.
	        String queryParams = "?cursor="+ cursor +"&pageSize="+ pageSize +"&newerFirst="+ newerFirst +"";
	        
	        HttpGet request =  new HttpGet(url+path+queryParams);
	        
	        
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService getVoicemails,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        if(status!=200){
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        return mapper.readValue(result,com.syratec.svc.agent.info.VoicemailLookupResultInfo.class);
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public void returnCall(java.lang.String agentId,java.lang.String voicemailId,com.syratec.svc.agent.info.ReturnCallExternalOptionInfo externalOptions){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        String path = "/" + agentId + "/interactions/voicemails/" + voicemailId + "/return_call";
	        String queryParams = "";
	        
	        HttpPost request =  new HttpPost(url+path+queryParams);
	        
	        
	        String reqJson = mapper.writeValueAsString(externalOptions);
	        
	        request.setEntity(new StringEntity(reqJson));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService returnCall,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        // Returning a call gives no body, so success is 204 only.
	        if(status!=204){
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	       
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public void postIssue(java.lang.String agentId,org.apache.cxf.jaxrs.ext.multipart.MultipartBody multipart){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        String path = "/" + agentId + "/issue";
	        String queryParams = "";
	        
	        HttpPost request =  new HttpPost(url+path+queryParams);
	        
	        
	        // The multipart body is written out as JSON text with a JSON content type, not sent as
	        // a multipart entity.
	        String reqJson = mapper.writeValueAsString(multipart);
	        
	        request.setEntity(new StringEntity(reqJson));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService postIssue,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        // Like the other void calls, success here is 204, and the body is not read.
	        if(status!=204){
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	       
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public com.syratec.svc.agent.info.ContactInfo createSocialItemContact(java.lang.String agentId,java.lang.String itemId,com.syratec.svc.agent.info.ContactInfo contact){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        // The contact is created under the interaction item. The same ContactInfo type is sent
	        // and returned, so the reply may hold fields the server filled in.
	        String path = "/" + agentId + "/interactions/" + itemId + "/create_contact";
	        String queryParams = "";
	        
	        HttpPost request =  new HttpPost(url+path+queryParams);
	        
	        
	        String reqJson = mapper.writeValueAsString(contact);
	        
	        request.setEntity(new StringEntity(reqJson));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService createSocialItemContact,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        if(status!=200){
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        return mapper.readValue(result,com.syratec.svc.agent.info.ContactInfo.class);
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    
	  }
