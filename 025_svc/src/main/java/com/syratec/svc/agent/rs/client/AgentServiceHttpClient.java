package com.syratec.svc.agent.rs.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.SessionExpirationInfo;
import com.syratec.svc.agent.info.SkillTransferDestinationInfo;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.org.info.FieldViewInfo;
import com.syratec.svc.scc.info.LoggedInProfileAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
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
 * HTTP client for the agent service. Each method sends a request to the agents
 * REST endpoints, reads the response, and maps the body to a result type or
 * raises an error for failed responses.
 */
public class AgentServiceHttpClient implements IAgentService {
 
	private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());

	/**
	 * Reads the whole response body as text. Line breaks are dropped, not kept, so a body of
	 * "{\n\"a\":1\n}" comes back as "{\"a\":1}"; that is harmless for JSON but changes any
	 * multi-line string value. The reader uses the platform default charset and is not closed
	 * here.
	 */
	private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
		BufferedReader rd = new BufferedReader(
				new InputStreamReader(response.getEntity().getContent()));
                      
    		StringBuffer result = new StringBuffer();
    		String line = "";
     		while ((line = rd.readLine()) != null) {
    			result.append(line);
    		}
    		return result.toString();
	}

	@Override
	public SessionExpirationInfo getSessionExpirationInfo(String agentId) {

		try { 

		// A new mapper is built on each call; nothing is shared between calls or threads.
		ObjectMapper mapper = new ObjectMapper();
                
		// The base URL is read from the client context on every call, so changes to the context
		// apply to the next request.
		final String url = ClientContext.getClientContext().getUrl() + "/agents";
		// The agent id is placed in the path without encoding, so it must not contain characters
		// such as "/" or "?", which would change the request target.
		String path = "/" + agentId + "/session_expiration";           
		String queryParams = "";
			HttpGet request =
			new HttpGet(url + path + queryParams);
			        long timer = System.nanoTime();
				// The transaction id is the thread name followed by a fresh nanoTime reading, for
				// example "worker-3" and 1234567 give "worker-31234567"; it differs from the timer
				// start taken on the previous line, and nothing separates the two parts.
				request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			// The shared HTTP client from the client context executes the request; this method
			// does not release the connection, and on the error branches the body is read only for
			// status 435.
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				long endTimer = System.nanoTime();
			// The logged duration is in nanoseconds and covers only the execute call, not reading
			// or parsing the body; 2500000 means 2.5 ms.
			logger.info("AgentService getSessionExpirationInfo,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
			// Status 435 is the only code whose body is parsed as an error payload; it must be
			// checked before the generic status test below, or the server's error code and message
			// would be replaced by the bare status number.
			if( status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class)
				.getFive9ExceptionDetail();
				// An error code of -1 means the payload carries no usable code, so the exception
				// is built from the message alone; any other value, including 0, is passed through
				// as the code.
				if(exception.getErrorCode()!=-1) {
				throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
				
			// Success here means exactly 200; any other 2xx or 3xx status is treated as a failure
			// and reported with the status as the error code, so the body is never read.
			if(status!=200) {
			throw new F9RuntimeException((long)status,"Error Code recieved.");
			}		
				String result = getResponse(response);	
		return mapper.readValue(result, SessionExpirationInfo.class);

		} catch (IOException e) {
			// Every I/O failure, including a body that does not parse as the expected JSON type,
			// surfaces as an F9RuntimeException with code 0, so callers can tell transport and
			// parse errors from server-reported codes.
			throw new F9RuntimeException(0L, e);
		}

	}

	@Override
	public CallInfo rejectCall(String agentId, String callId) {

		try { 
		ObjectMapper mapper = new ObjectMapper();
                
		final String url = ClientContext.getClientContext().getUrl() + "/agents";
		// Both ids go into the path unencoded; the same restriction on "/" and "?" applies to
		// each.
		String path = "/" + agentId + "/interactions/calls/" + callId + "/reject";           
		String queryParams = "";
			HttpPut request =
			new HttpPut(url + path + queryParams);
				// The PUT carries an empty JSON-typed body; the action is fully named by the path.
				String reqJson = "";
				request.setEntity(new StringEntity(reqJson));
				request.setHeader("Content-Type", "application/json");
			        long timer = System.nanoTime();
				request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				long endTimer = System.nanoTime();
			logger.info("AgentService rejectCall,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
			if( status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class)
				.getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1) {
				throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
				
			if(status!=200) {
			throw new F9RuntimeException((long)status,"Error Code recieved.");
			}		
				String result = getResponse(response);	
		return mapper.readValue(result, CallInfo.class);

		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	}

	@Override
	public Collection<LoggedInProfileAgent> getAnonContext(String agentId, String profiles) {

		try { 

		ObjectMapper mapper = new ObjectMapper();
                
		final String url = ClientContext.getClientContext().getUrl() + "/agents";
		String path = "/" + agentId + "/logged_in_profiles";           
		// The profiles value is appended as is, without URL encoding, so it must already be a
		// valid query string fragment; a null value is sent as the text "null".
		String queryParams = "?profiles=" + profiles;
			HttpGet request =
			new HttpGet(url + path + queryParams);
			        long timer = System.nanoTime();
				request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				long endTimer = System.nanoTime();
			logger.info("AgentService getAnonContext,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
			if( status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class)
				.getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1) {
				throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
				
			if(status!=200) {
			throw new F9RuntimeException((long)status,"Error Code recieved.");
			}		
				String result = getResponse(response);	
		// A TypeReference is needed here because the generic element type would otherwise be lost
		// to erasure and Jackson would build plain maps instead of LoggedInProfileAgent objects.
		return mapper.readValue(result, new TypeReference<Collection<LoggedInProfileAgent>>() {});

		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	}

	@Override
	public void completeTransfer(String agentId, String callId) {

		try { 
		ObjectMapper mapper = new ObjectMapper();
                
		final String url = ClientContext.getClientContext().getUrl() + "/agents";
		String path = "/" + agentId + "/interactions/calls/" + callId + "/complete_transfer";           
		String queryParams = "";
			HttpPut request =
			new HttpPut(url + path + queryParams);
				String reqJson = "";
				request.setEntity(new StringEntity(reqJson));
				request.setHeader("Content-Type", "application/json");
			        long timer = System.nanoTime();
				request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				long endTimer = System.nanoTime();
			logger.info("AgentService completeTransfer,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
			if( status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class)
				.getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1) {
				throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
				
			// This endpoint answers with no content, so only 204 counts as success; a 200 here is
			// reported as an error.
			if(status!=204) {
			throw new F9RuntimeException((long)status,"Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	}

	@Override
	public PreviewInfo renewPreview(String agentId, String previewId) {

		try { 
		ObjectMapper mapper = new ObjectMapper();
                
		final String url = ClientContext.getClientContext().getUrl() + "/agents";
		// The preview id goes into the path unencoded and must be a plain path segment.
		String path = "/" + agentId + "/previews/" + previewId + "/renew";           
		String queryParams = "";
			HttpPut request =
			new HttpPut(url + path + queryParams);
				String reqJson = "";
				request.setEntity(new StringEntity(reqJson));
				request.setHeader("Content-Type", "application/json");
			        long timer = System.nanoTime();
				request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				long endTimer = System.nanoTime();
			logger.info("AgentService renewPreview,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
			if( status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class)
				.getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1) {
				throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
				
			if(status!=200) {
			throw new F9RuntimeException((long)status,"Error Code recieved.");
			}		
				String result = getResponse(response);	
		return mapper.readValue(result, PreviewInfo.class);

		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	}

	@Override
	public Collection<FieldViewInfo> getContactFieldViews(String agentId) {

		try { 

		ObjectMapper mapper = new ObjectMapper();
                
		final String url = ClientContext.getClientContext().getUrl() + "/agents";
		String path = "/" + agentId + "/contact/field_views";           
		String queryParams = "";
			HttpGet request =
			new HttpGet(url + path + queryParams);
			        long timer = System.nanoTime();
				request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				long endTimer = System.nanoTime();
			logger.info("AgentService getContactFieldViews,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
			if( status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class)
				.getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1) {
				throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
				
			if(status!=200) {
			throw new F9RuntimeException((long)status,"Error Code recieved.");
			}		
				String result = getResponse(response);	
		// The anonymous TypeReference keeps the element type so each entry is mapped to
		// FieldViewInfo.
		return mapper.readValue(result, new TypeReference<Collection<FieldViewInfo>>() {});

		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	}

	@Override
	public CallInfo disconnectConferenceParticipant(String agentId, String callId) {

		try { 
		ObjectMapper mapper = new ObjectMapper();
                
		final String url = ClientContext.getClientContext().getUrl() + "/agents";
		// Unlike the other call actions, this path segment is camel case; it must match the server
		// route exactly.
		String path = "/" + agentId + "/interactions/calls/" + callId + "/disconnectConferenceParticipant";           
		String queryParams = "";
			HttpPut request =
			new HttpPut(url + path + queryParams);
				String reqJson = "";
				request.setEntity(new StringEntity(reqJson));
				request.setHeader("Content-Type", "application/json");
			        long timer = System.nanoTime();
				request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				long endTimer = System.nanoTime();
			logger.info("AgentService disconnectConferenceParticipant,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
			if( status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class)
				.getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1) {
				throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
				
			if(status!=200) {
			throw new F9RuntimeException((long)status,"Error Code recieved.");
			}		
				String result = getResponse(response);	
	return mapper.readValue(result, CallInfo.class);

		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	}

	@Override
	public SoftphoneRegistrationInfo getSoftphoneRegistrationInfo(String agentId) {

		try { 

		ObjectMapper mapper = new ObjectMapper();
                
		final String url = ClientContext.getClientContext().getUrl() + "/agents";
		String path = "/" + agentId + "/softphone_config";           
		String queryParams = "";
			HttpGet request =
			new HttpGet(url + path + queryParams);
			        long timer = System.nanoTime();
				request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			// Same request flow as the other GET calls: 435 yields the server error, anything but
			// 200 yields the status as the code.
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				long endTimer = System.nanoTime();
			logger.info("AgentService getSoftphoneRegistrationInfo,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
			if( status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class)
				.getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1) {
				throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
				
			if(status!=200) {
			throw new F9RuntimeException((long)status,"Error Code recieved.");
			}		
				String result = getResponse(response);	
		return mapper.readValue(result, SoftphoneRegistrationInfo.class);

		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	}

	@Override
	public void logIssue(String agentId, NonEmptyStringValue description) {

		try { 
		ObjectMapper mapper = new ObjectMapper();
                
		final String url = ClientContext.getClientContext().getUrl() + "/agents";
		String path = "/" + agentId + "/log_issue";           
		String queryParams = "";
			HttpPost request =
			new HttpPost(url + path + queryParams);
				// The description is serialized to JSON as the request body; the body is then sent
				// with the Content-Type set on the following lines.
				String reqJson = mapper.writeValueAsString(description);
				request.setEntity(new StringEntity(reqJson));
				request.setHeader("Content-Type", "application/json");
			        long timer = System.nanoTime();
				request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				long endTimer = System.nanoTime();
			logger.info("AgentService logIssue,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
			if( status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class)
				.getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1) {
				throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
				
			// As with the other void calls, only 204 is accepted.
			if(status!=204) {
			throw new F9RuntimeException((long)status,"Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	}

	@Override
	public void transferCallToSkills(String agentId, String callId, SkillTransferDestinationInfo destination) {

		try { 
		ObjectMapper mapper = new ObjectMapper();
                
		final String url = ClientContext.getClientContext().getUrl() + "/agents";
		String path = "/" + agentId + "/interactions/calls/" + callId + "/transfer_to_skill";           
		String queryParams = "";
			HttpPut request =
			new HttpPut(url + path + queryParams);
				// The skill destination is serialized as the request body; its JSON shape must
				// match what the endpoint expects.
				String reqJson = mapper.writeValueAsString(destination);
				request.setEntity(new StringEntity(reqJson));
				request.setHeader("Content-Type", "application/json");
			        long timer = System.nanoTime();
				request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				long endTimer = System.nanoTime();
			logger.info("AgentService transferCallToSkills,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
			if( status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class)
				.getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1) {
				throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
				
			// Only 204 is accepted; any body the server sends on success is ignored.
			if(status!=204) {
			throw new F9RuntimeException((long)status,"Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	}

	@Override
	public Collection<CallbackInfo> getCallbacks(String agentId, Long fromDate, Long toDate, Long maxCompleted, Boolean includeCompleted) {

		try { 

		ObjectMapper mapper = new ObjectMapper();
                
		final String url = ClientContext.getClientContext().getUrl() + "/agents";
		String path = "/" + agentId + "/callbacks";           
		// The boxed arguments are concatenated directly, so any null one is sent as the literal
		// "null", for example "?fromDate=null&toDate=5". Callers that mean to omit a bound must
		// therefore not pass null expecting the parameter to be left out.
		String queryParams = "?fromDate=" + fromDate + "&toDate=" + toDate + "&maxCompleted=" + maxCompleted + "&includeCompleted=" + includeCompleted;
			HttpGet request =
			new HttpGet(url + path + queryParams);
			        long timer = System.nanoTime();
				request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				long endTimer = System.nanoTime();
			logger.info("AgentService getCallbacks,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
			if( status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class)
				.getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1) {
				throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
				
			if(status!=200) {
			throw new F9RuntimeException((long)status,"Error Code recieved.");
			}		
				String result = getResponse(response);	
		// The element type is kept through the TypeReference so each entry becomes a CallbackInfo.
		return mapper.readValue(result, new TypeReference<Collection<CallbackInfo>>() {});

		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	}

	@Override
	public void getSocialItems(String agentId, int mediaType, int pageSize, int pageStart) {

		try { 
		ObjectMapper mapper = new ObjectMapper();
                
		final String url = ClientContext.getClientContext().getUrl() + "/agents";
		String path = "/" + agentId + "/interactions";           
		// The paging values are sent as query parameters on a POST whose body is empty.
		String queryParams = "?mediaType=" + mediaType + "&pageSize=" + pageSize + "&pageStart=" + pageStart;
			HttpPost request =
			new HttpPost(url + path + queryParams);
				String reqJson = "";
				request.setEntity(new StringEntity(reqJson));
				request.setHeader("Content-Type", "application/json");
			        long timer = System.nanoTime();
				request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				long endTimer = System.nanoTime();
			logger.info("AgentService getSocialItems,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
			if( status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class)
				.getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1) {
				throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
				
			// Although the name suggests fetching items, the method returns nothing and accepts
			// only 204, so any items in a response body are never read.
			if(status!=204) {
			throw new F9RuntimeException((long)status,"Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	}

	@Override
	public void makeTestCall(String agentId) {

		try { 
		ObjectMapper mapper = new ObjectMapper();
                
		final String url = ClientContext.getClientContext().getUrl() + "/agents";
		String path = "/" + agentId + "/interactions/make_test_call";           
		String queryParams = "";
			HttpPost request =
			new HttpPost(url + path + queryParams);
				String reqJson = "";
				request.setEntity(new StringEntity(reqJson));
				request.setHeader("Content-Type", "application/json");
			        long timer = System.nanoTime();
				request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
				long endTimer = System.nanoTime();
			logger.info("AgentService makeTestCall,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
			if( status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class)
				.getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1) {
				throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
				
			// Only 204 is accepted for the test call.
			if(status!=204) {
			throw new F9RuntimeException((long)status,"Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	}
}
