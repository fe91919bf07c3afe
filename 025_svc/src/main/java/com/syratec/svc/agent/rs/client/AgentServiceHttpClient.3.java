package com.syratec.svc.agent.rs.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.SpeedDialCallDestinationInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.SecureMap;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.SocialItem;
import java.io.IOException;
import java.util.Collection;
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
 * HTTP client for IAgentService: each method builds a URL under the "/agents" base from
 * ClientContext, sends one request, and maps the response. Every failure reaches the caller as an
 * unchecked F9RuntimeException, never as a checked exception.
 */
public class AgentServiceHttpClient implements IAgentService{
	private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());
	
	
	//---------- Implemented interface for Subscriptions
	@Override
	public Collection<SubscriptionInfo> getSubscriptions(String agentId) {
	
		try {
			
			ObjectMapper mapper = new ObjectMapper();
			// agentId is concatenated without URL encoding, so an id containing "/", "?" or spaces
			// changes the path. A null agentId becomes the literal text "null".
			String url = ClientContext.getClientContext().getUrl() + "/agents";
		
            String path = "/" + agentId + "/subscriptions";
			
			String queryParms = "";
			
			HttpGet request = new HttpGet(url + path + queryParms);
			
	        // The timer starts before the txId header is set, so the logged duration also covers
	        // building that header, not just the HTTP round trip.
	        long timer = System.nanoTime();
			
			// The transaction id is the thread name followed by the current nanoTime with no
			// separator, e.g. "pool-1-thread-3" + 123456789 gives "pool-1-thread-3123456789". It
			// is only as unique as nanoTime is across threads with the same name.
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			
			long endTimer = System.nanoTime();
			// The logged duration is in nanoseconds, so 2500000 means 2.5 ms. Only execute() and
			// header setup are timed, not reading or parsing the body.
			logger.info("AgentService " + "getSubscriptions," +  (endTimer - timer));
            

			int status = response.getStatusLine().getStatusCode();
			
            // Status 435 is treated as the server's structured error reply: the body is read as
            // JSON into F9ExceptionDetailWrapper and rethrown with the server's code and message.
            // Every other non-success status is thrown with the HTTP status itself as the error
            // code.
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
                // An error code of -1 means the server gave no specific code, so only the message
                // is kept; any other value, including 0, is passed through as the exception's
                // code.
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 200){
            	 throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
			
			// The body is read only after the status check, because the 435 and error branches
			// read or ignore it themselves.
			String result = getResponse(response);
			
			// The reply is read as a JSON array of SubscriptionInfo. An empty array gives an empty
			// collection; a JSON null body becomes a null return value.
			return mapper.readValue(result, new TypeReference<Collection<SubscriptionInfo>>(){});
			
		} catch (IOException e) {
			
            // Network failures, and JSON that cannot be read or written, all come here with error
            // code 0. A 435 body that is not valid JSON also ends here, after it has been logged,
            // rather than as the server's error.
            throw new F9RuntimeException(Long.valueOf(0), e);
            
        }
			
	}
	
	@Override
	public void makeCallToSpeedDial( String agentId, SpeedDialCallDestinationInfo sdcDest) {
	
		try {
			
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
		
            String path = "/" + agentId + "/interactions/make_speed_dial_call";
			
			String queryParms = "";
			
			HttpPost request = new HttpPost(url + path + queryParms);
			
			// The SpeedDialCallDestinationInfo is serialized before the request is sent, so a
			// mapping failure becomes an F9RuntimeException with code 0 without any network call.
			String body = mapper.writeValueAsString(sdcDest);
			
			// StringEntity with no charset argument encodes the JSON in ISO-8859-1 by default, and
			// the Content-Type header below does not declare a charset.
			request.setEntity(new StringEntity(body));
			
			request.setHeader("Content-Type", "application/json");
			
	        long timer = System.nanoTime();
			
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			
			long endTimer = System.nanoTime();
			logger.info("AgentService " + "makeCallToSpeedDial," +  (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 204){
            	 throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
			
			return;
			
		} catch (IOException e) {
			
            throw new F9RuntimeException(Long.valueOf(0), e);
            
        }
	}
	
	
	@Override
	public void chatAcknowledge( String agentId, String interactionId, AgentChatBody agentChatBody) {
		
		try {
			
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
		
            // interactionId is placed in the path unencoded, in the same way as agentId.
            String path = "/" + agentId + "/interactions/chat/" + interactionId + "/acknowledge";
			
			String queryParms = "";
			
			HttpPost request = new HttpPost(url + path + queryParms);
			
			String body = mapper.writeValueAsString(agentChatBody);
			
			request.setEntity(new StringEntity(body));
			
			request.setHeader("Content-Type", "application/json");
			
	        long timer = System.nanoTime();
			
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			
			long endTimer = System.nanoTime();
			logger.info("AgentService " + "chatAcknowledge," +  (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 204){
            	 throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
			
			return;
			
		} catch (IOException e) {
			
            throw new F9RuntimeException(Long.valueOf(0), e);
            
        }
		
	}
	
	@Override
	public AgentInfo getAgent( String agentId) {

	try {
		
		ObjectMapper mapper = new ObjectMapper();
		
		String url = ClientContext.getClientContext().getUrl() + "/agents";
		
		// Appending an empty string leaves the path as "/" + agentId.
		String path = "/" + agentId + "";
		
		String queryParms = "";
		
		HttpGet request = new HttpGet(url + path + queryParms);
                
        long timer = System.nanoTime();
			
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			
			long endTimer = System.nanoTime();
			logger.info("AgentService " + "getAgent," +  (endTimer - timer));
                        
                        int status = response.getStatusLine().getStatusCode();
			
            if (status == 435) {
                String result = getResponse(response);
            	logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 200){
            	 throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
		
		String result = getResponse(response);
		
		return mapper.readValue(result, AgentInfo.class);
		
	} catch (IOException e) {
		
        throw new F9RuntimeException(Long.valueOf(0), e);
        
    }

	}
	
	@Override
	public PreviewInfo skipPreview( String agentId, String dialAttemptId, DisposeOptionsInfo disposeOptions) {

		try {
			
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			
			// The skip is sent as a PUT to the preview's dispose resource, and the
			// DisposeOptionsInfo is the JSON body.
			String path = "/" + agentId + "/previews/" + dialAttemptId + "/dispose";
			
			String body = mapper.writeValueAsString(disposeOptions);
			
			String queryParms = "";
			
			HttpPut request = new HttpPut(url + path + queryParms);
			
			request.setEntity(new StringEntity(body));
			
			request.setHeader("Content-Type", "application/json");
	        
	        long timer = System.nanoTime();
				
				request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

				HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				
				long endTimer = System.nanoTime();
				logger.info("AgentService " + "skipPreview," +  (endTimer - timer));
	                        
	                        int status = response.getStatusLine().getStatusCode();
				
	            if (status == 435) {
	                String result = getResponse(response);
	            	logger.error("Exception response : " + result);
	                Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
	                if (exception.getErrorCode() != -1L) {
	                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	                }
	                throw new F9RuntimeException(exception.getMessage());
	            } else if (status != 200){
	            	 throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
	            }
			
			String result = getResponse(response);
			
			return mapper.readValue(result, PreviewInfo.class);
			
		} catch (IOException e) {
			
	        throw new F9RuntimeException(Long.valueOf(0), e);
	        
	    }	
		
	}
	
	
	@Override
	public CallInfo  addParkedCallToConference(String agentId, String parkedCallId, StringValue callId) {

		
		try {
		
		ObjectMapper mapper = new ObjectMapper();
		
		String url = ClientContext.getClientContext().getUrl() + "/agents";
		
		// The call being added to the conference is sent in the body as a StringValue, while the
		// parked call id is part of the path.
		String path = "/" + agentId + "/interactions/calls/" + parkedCallId + "/add_to_conference";
		
		String body = mapper.writeValueAsString(callId);
		
		String queryParms = "";
		
		HttpPut request = new HttpPut(url + path + queryParms);
		
		
		request.setEntity(new StringEntity(body));
		
		request.setHeader("Content-Type", "application/json");
		
        long timer = System.nanoTime();
			
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			
			long endTimer = System.nanoTime();
			logger.info("AgentService " + "addParkedCallToConference," +  (endTimer - timer));
                        
                        int status = response.getStatusLine().getStatusCode();
			
            if (status == 435) {
                String result = getResponse(response);
            	logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 200){
            	 throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
		
		String result = getResponse(response);
		
		return mapper.readValue(result, CallInfo.class);
		
	} catch (IOException e) {
		
        throw new F9RuntimeException(Long.valueOf(0), e);
        
    }	
		
	}
	
	@Override
	public SecureMap<String, String> setCallVariables( String agentId, String callId, SecureMap<String,String> callVariables) {

		
		try {
		
		ObjectMapper mapper = new ObjectMapper();
		
		String url = ClientContext.getClientContext().getUrl() + "/agents";
		
		String path = "/" + agentId + "/interactions/calls/" + callId + "/variables";
		
		// The whole variable map is sent as JSON. The reply is read back as a SecureMap, and that
		// returned map is what the caller receives, not the map it passed in.
		String body = mapper.writeValueAsString(callVariables);
		
		String queryParms = "";
		
		HttpPut request = new HttpPut(url + path + queryParms);
		
		request.setEntity(new StringEntity(body));
		
		request.setHeader("Content-Type", "application/json");
		
        long timer = System.nanoTime();
			
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			
			long endTimer = System.nanoTime();
			logger.info("AgentService " + "setCallVariables," +  (endTimer - timer));
                        
                        int status = response.getStatusLine().getStatusCode();
			
            if (status == 435) {
                String result = getResponse(response);
            	logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 200){
            	 throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
		
		String result = getResponse(response);
		
		// A TypeReference is needed here so Jackson keeps the generic String keys and values of
		// SecureMap, which would be lost to type erasure with a plain Class.
		return mapper.readValue(result, new TypeReference<SecureMap<String,String>>(){});
		
	} catch (IOException e) {
		
        throw new F9RuntimeException(Long.valueOf(0), e);
        
    }	
		
	}
	
	@Override
	public Collection<LocaleInfo> getI18nUserLocales( String agentId, boolean isDefault) {

		try {
			
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
		
            String path = "/" + agentId + "/locales";
			
			// The boolean is written as "true" or "false" in the query string.
			String queryParms = "?isDefault=" + isDefault;
			
			HttpGet request = new HttpGet(url + path + queryParms);
                    
            long timer = System.nanoTime();
			
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			
			long endTimer = System.nanoTime();
			logger.info("AgentService " + "getI18nUserLocales," +  (endTimer - timer));
           
			int status = response.getStatusLine().getStatusCode();
			
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 200){
            	 throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
			
			String result = getResponse(response);
			
			// An anonymous TypeReference keeps the element type LocaleInfo for the collection,
			// which a plain Class could not carry.
			return mapper.readValue(result, new TypeReference<Collection<LocaleInfo>>(){});
			
		} catch (IOException e) {
			
            throw new F9RuntimeException(Long.valueOf(0), e);
            
        }
			
	}
	
	@Override
	public AgentOptionsInfo getOptions( String agentId) {

	try {
		
		ObjectMapper mapper = new ObjectMapper();
		
		String url = ClientContext.getClientContext().getUrl() + "/agents";
		
		String path = "/" + agentId + "/options";
		
		String queryParms = "";
		
		HttpGet request = new HttpGet(url + path + queryParms);
    	
        long timer = System.nanoTime();
			
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			
			long endTimer = System.nanoTime();
			logger.info("AgentService " + "getOptions," +  (endTimer - timer));
                        
                        int status = response.getStatusLine().getStatusCode();
			
            if (status == 435) {
                String result = getResponse(response);
            	logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 200){
            	 throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
		
		String result = getResponse(response);
		
		return mapper.readValue(result, AgentOptionsInfo.class);
		
	} catch (IOException e) {
		
        throw new F9RuntimeException(Long.valueOf(0), e);
        
    }
		

	}
	
	@Override
	public void sendMessageWithId( String agentId, String chatId, ExchangeMessageBody message) {

		try {
	        
	        ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			
            // Messages are posted under "/messages/" plus chatId rather than under
            // "/interactions"; success is 204.
            String path = "/" + agentId + "/messages/" + chatId + "";
			
			String queryParms = "";
			
			HttpPost request = new HttpPost(url + path + queryParms);
			
			String body = mapper.writeValueAsString(message);
			
			request.setEntity(new StringEntity(body));
			
			request.setHeader("Content-Type", "application/json");
			
	        long timer = System.nanoTime();
			
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			
			long endTimer = System.nanoTime();
			logger.info("AgentService " + "sendMessageWithId," +  (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 204){
            	 throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
			
			return;
			
		} catch (IOException e) {
			
            throw new F9RuntimeException(Long.valueOf(0), e);
            
        }
				
	}
	
	@Override
	public SocialItem getSocialItem(String agentId, String interactionId){
		
		try {
			
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			
			String path = "/" + agentId + "/interactions/" + interactionId + "";
			
			String queryParms = "";
			
			HttpGet request = new HttpGet(url + path + queryParms);
	    	
	        long timer = System.nanoTime();
				
				request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

				HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				
				long endTimer = System.nanoTime();
				logger.info("AgentService " + "getSocialItem," +  (endTimer - timer));
	                        
	                        int status = response.getStatusLine().getStatusCode();
				
	            if (status == 435) {
	                String result = getResponse(response);
	            	logger.error("Exception response : " + result);
	                Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
	                if (exception.getErrorCode() != -1L) {
	                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	                }
	                throw new F9RuntimeException(exception.getMessage());
	            } else if (status != 200){
	            	 throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
	            }
			
			String result = getResponse(response);
			
			return mapper.readValue(result, SocialItem.class);
			
		} catch (IOException e) {
			
	        throw new F9RuntimeException(Long.valueOf(0), e);
	        
	    }
		
	}
	
	@Override
	public ContactLookupResultInfo getVoicemailContacts(String agentId, String voicemailId, String cursor) {
		
		try {
			
			ObjectMapper mapper = new ObjectMapper();
			
			String url = ClientContext.getClientContext().getUrl() + "/agents";

			// The path ends in a trailing slash before the query string, e.g.
			// ".../contacts/?cursor=abc".
			String path = "/" + agentId + "/interactions/voicemails/" + voicemailId + "/contacts/";

			// cursor is not encoded, and a null cursor is sent as the literal text "null".
			// Characters such as "&" or "#" in a cursor would change the query.
			String queryParms = "?cursor=" + cursor;

			HttpGet request = new HttpGet(url + path + queryParms);

			long timer = System.nanoTime();
			
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

			long endTimer = System.nanoTime();
			logger.info("AgentService " + "getVoicemailContacts," +  (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 200){
            	 throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

			String result = getResponse(response);

			return mapper.readValue(result, ContactLookupResultInfo.class);

		} catch (IOException e) {

			throw new F9RuntimeException(Long.valueOf(0), e);

		}

	}
	
	@Override
	public QueueCallbackInfo answerQueueCallback(String agentId, String queueCallbackId){
		
		try {
			
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";

			String path = "/" + agentId + "/queue_callbacks/" + queueCallbackId + "/answer";

			String queryParms = "";

			HttpPut request = new HttpPut(url + path + queryParms);

			// The PUT is sent with an empty body but still labeled application/json, so the server
			// gets zero bytes of JSON.
			String body = "";

			request.setEntity(new StringEntity(body));

			request.setHeader("Content-Type", "application/json");

			long timer = System.nanoTime();

			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

			long endTimer = System.nanoTime();
			logger.info("AgentService " + "answerQueueCallback," +  (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();

			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1L) {
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				throw new F9RuntimeException(exception.getMessage());
			} else if (status != 200){
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}

			String result = getResponse(response);

			return mapper.readValue(result, QueueCallbackInfo.class);

		} catch (IOException e) {

			throw new F9RuntimeException(Long.valueOf(0), e);

		}
		
	}

}
