package com.syratec.svc.agent.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ConferenceInternalParticipantInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.scc.info.ChatPreviewInfo;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.RemoveChatUsersBody;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.scc.info.TopicIdBody;
import java.io.IOException;
import java.util.Collection;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/*
 * HTTP client for the agent-service REST calls: each method builds a request, sends it, times it,
 * and maps the response body or error detail to a result. A 435 status carries a Five9 exception
 * detail in the response body.
 */
public class AgentServiceHttpClient implements IAgentService {
	/**
	 * One logger is shared by all methods. The lines carry the method name so they can be told
	 * apart.
	 */
	private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());

	/**
	 * Fetches one contact of a call. Only status 200 returns a parsed ContactInfo; 435 and every
	 * other status throw.
	 */
	@Override
	public ContactInfo getCallContact(String agentId, String callId, String contactId) {
		try {
			
			// A new mapper is built on each call and never shared, so this method keeps no mapper
			// state between calls.
			ObjectMapper mapper = new ObjectMapper();
			// The base URL is read from the client context on every call, so a change to the
			// context affects the next request. The path pieces are joined without encoding, so an
			// id holding "/" or "?" changes the request target.
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/calls/"+callId+"/contacts/"+contactId+"";
			String queryParams="";
		    
	    	HttpGet request = new HttpGet(url+path+queryParams);

			// Only the execute call is timed. The timer starts after the request is built and
			// stops before the status is read, so the logged figure is round-trip nanoseconds
			// without JSON handling.
			long timer = System.nanoTime();
     		// The txId header is the thread name followed by a nanosecond reading, for example
     		// "pool-1-thread-3" plus "8123456789012". Two requests on one thread get different
     		// values as long as the clock has moved between them.
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			// The log line is "AgentService <method>,<nanoseconds>", with the comma kept so the
			// lines can be split by method and duration.
			logger.info("AgentService getCallContact,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			// A 435 status is the service's channel for an exception detail. The body is read once
			// here, logged, unwrapped from its wrapper and rethrown, so callers see the remote
			// error code and message and not a bare HTTP status.
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				// An error code of -1 means the detail carries no code, so only the message is
				// passed on. Any other value, including 0, is kept as the exception's code.
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				// Any status other than 435 or the one success status is reported with the HTTP
				// status as the error code and a fixed message. The response body is not read or
				// logged on this path.
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}else {
				String result = getResponse(response);
				return (mapper.readValue(result, ContactInfo.class));
			}
		} catch (IOException e) {
			// Connection failures, failures while reading the body and JSON mapping errors all
			// arrive here as IOException. They are rethrown unchecked with code 0, so callers
			// cannot tell them apart by code.
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Asks the service to restart the agent's station. Success is 204 only, so a 200 reply is
	 * treated as an error.
	 */
	@Override
	public void restartStation(String agentId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/station/restart";
			String queryParams="";
		    
	    	HttpPut request = new HttpPut(url+path+queryParams);
			// The PUT is sent with an empty JSON-typed body instead of none, so the request always
			// carries an entity.
			String reqJson = "";
				request.setEntity(new StringEntity (reqJson));request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService restartStation,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Lists the agent's previews. The TypeReference keeps the element type, so the items are built
	 * as PreviewInfo and not as maps.
	 */
	@Override
	public Collection<PreviewInfo> getPreviews(String agentId) {
		try {
			
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/previews";
			String queryParams="";
		    
	    	HttpGet request = new HttpGet(url+path+queryParams);

			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getPreviews,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}else {
				String result = getResponse(response);
				// An empty JSON array gives an empty collection. A body of "null" gives null and
				// not an empty collection.
				return (mapper.readValue(result, new TypeReference<Collection<PreviewInfo>>() {}));
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Sends an outbound email for the agent with a PUT. The body is the serialized SendEmailBody,
	 * and the reply holds the id of the new interaction.
	 */
	@Override
	public InteractionIdInfo sendEmail(String agentId, SendEmailBody sendEmailBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/email/outbound";
			String queryParams="";
		    
	    	HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(sendEmailBody);
			// StringEntity uses its default charset here, and the Content-Type header names no
			// charset.
			request.setEntity(new StringEntity (reqJson));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService sendEmail,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}else {
				String result = getResponse(response);
				return (mapper.readValue(result, InteractionIdInfo.class));
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Replaces a call contact with a PUT and returns the contact as the service stores it after
	 * the update.
	 */
	@Override
	public ContactInfo updateCallContact(String agentId, String callId, String contactId, ContactInfo contactObj) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/calls/"+callId+"/contacts/"+contactId+"";
			String queryParams="";
		    
	    	HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(contactObj);
			request.setEntity(new StringEntity (reqJson));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService updateCallContact,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}else {
				String result = getResponse(response);
				return (mapper.readValue(result, ContactInfo.class));
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Removes users from a chat interaction. Success is 204 only.
	 */
	@Override
	public void chatRemoveUsers(String agentId, String interactionId, RemoveChatUsersBody removeChatUsersBody) {
		try {
			
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/chat/"+interactionId+"/remove_users";
			String queryParams="";
		    
	    	// The DELETE carries no entity, so removeChatUsersBody is not sent with this request.
	    	HttpDelete request = new HttpDelete(url+path+queryParams);

			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService chatRemoveUsers,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Adds a skill to a call's conference with a POST and returns the call state reported after
	 * the change.
	 */
	@Override
	public CallInfo addConferenceSkillParticipant(String agentId, String callId,
			ConferenceInternalParticipantInfo participant) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/calls/"+callId+"/add_skill_to_conference";
			String queryParams="";
		    
	    	HttpPost request = new HttpPost(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(participant);
			request.setEntity(new StringEntity (reqJson));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService addConferenceSkillParticipant,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}else {
				String result = getResponse(response);
				return (mapper.readValue(result, CallInfo.class));
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Keep-alive call for the agent. Success is 204, and any other status, including 200, throws.
	 */
	@Override
	public void ping(String agentId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/ping";
			String queryParams="";
		    
	    	HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = "";
				request.setEntity(new StringEntity (reqJson));request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService ping,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Pauses recording on a call. The ContentType value is serialized as the whole JSON body.
	 */
	@Override
	public void pauseVerintRecording(String agentId, String callId, ContentType contentType) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/calls/"+callId+"/pause_verint_recording";
			String queryParams="";
		    
	    	HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(contentType);
			request.setEntity(new StringEntity (reqJson));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService pauseVerintRecording,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Opens a chat preview on the client side with a POST. Only 200 returns a ChatPreviewInfo.
	 */
	@Override
	public ChatPreviewInfo clientChatPreview(String agentId, ChatRequestBody chatRequestBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/client_chat_preview";
			String queryParams="";
		    
	    	HttpPost request = new HttpPost(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(chatRequestBody);
			request.setEntity(new StringEntity (reqJson));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService clientChatPreview,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}else {
				String result = getResponse(response);
				return (mapper.readValue(result, ChatPreviewInfo.class));
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Accepts a preview offer for an interaction. The path has no chat segment, unlike
	 * chatRemoveUsers. Success is 204 only.
	 */
	@Override
	public void customerAcceptPreview(String agentId, String interactionId, ChatRequestBody chatRequestBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/"+interactionId+"/client_accept_offer";
			String queryParams="";
		    
	    	HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(chatRequestBody);
			request.setEntity(new StringEntity (reqJson));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService customerAcceptPreview,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Creates a topic, assigns it to the interaction and returns its id. Only a 200 reply is
	 * parsed.
	 */
	@Override
	public TopicIdBody createAndAssignTopic(String agentId, String interactionId, CreateTopicBody createTopicBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/"+interactionId+"/topic";
			String queryParams="";
		    
	    	HttpPost request = new HttpPost(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(createTopicBody);
			request.setEntity(new StringEntity (reqJson));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService createAndAssignTopic,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}else {
				String result = getResponse(response);
				return (mapper.readValue(result, TopicIdBody.class));
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

}
