package com.syratec.svc.agent.rs.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ExternalTransferDestinationInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseTypeInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.ProfileSurvey;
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

/**
 * Blocking HTTP client for the agent service. Every method follows the same sequence: build the
 * URL from the client context base plus "/agents", send one request, log the elapsed time, then
 * map the status code. Status 435 carries a JSON error detail. Any other unexpected status becomes
 * an F9RuntimeException that uses the status as its code. Nothing here retries.
 */
public class AgentServiceHttpClient implements IAgentService {
	
	/**
	 * Timing lines go through this logger at info level as "AgentService <method>,<nanoseconds>",
	 * so they can be split on the comma.
	 */
	private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName()); 
	
	/**
	 * Returns the preview for one agent. Any status other than 200 or 435 throws, so a missing
	 * preview surfaces as an exception rather than a null.
	 */
	@Override
	public PreviewInfo getPreview(String agentId, String previewId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/previews/" + previewId + "";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			// The timer covers only the execute call. Building the request and reading the body
			// are excluded from the logged figure.
			long timer = System.nanoTime();
			// The transaction id is the thread name followed by a second nanoTime reading, not the
			// one held in timer. Two calls on the same thread in the same nanosecond would share
			// an id.
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getPreview," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			// 435 is the status the service uses to carry a serialized exception detail. It is
			// checked before the success code so the detail is parsed instead of being reported as
			// a bare status.
			if(status == 435) {
				// The body is read here and, on the success path, again below. Each branch reads
				// it exactly once, so the entity is consumed a single time per call.
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				// An error code of -1 means the detail has no code, so only the message is kept.
				// Any other value, including 0, is passed on with the message.
				if(exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(),  exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if(status != 200) {
				// The HTTP status becomes the exception code. For example, a 404 reply throws with
				// code 404 and the fixed text "Error Code recieved.".
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result, PreviewInfo.class);
		} catch (IOException e) {
			// Transport and JSON mapping failures both arrive here and are rethrown unchecked with
			// code 0. A malformed 435 body is therefore reported with code 0, not as a service
			// error.
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * POSTs the license type as JSON and expects 200 with the acquired license in the body.
	 */
	@Override
	public WebAnalyticsLicenseInfo acquireWebAnalyticsLicense(String agentId, WebAnalyticsLicenseTypeInfo type) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/web_analytics_license";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			// The type object is serialized with a fresh mapper on each call, so mapper
			// configuration is not shared between requests.
			String reqJson = mapper.writeValueAsString(type);
			request.setEntity(new StringEntity(reqJson));
			// The header is set after the entity, so it replaces the text/plain content type that
			// the StringEntity would otherwise imply.
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService acquireWebAnalyticsLicense," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if(status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if(exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(),  exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if(status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result, WebAnalyticsLicenseInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Uses PUT with an empty JSON-typed body because the action is carried entirely by the path.
	 * Expects 200 with the updated voicemail.
	 */
	@Override
	public VoicemailInfo markVoicemailAsRead(String agentId, String voicemailId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/voicemails/" + voicemailId + "/mark_as_read";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			// The empty string still produces a zero-length entity, so the request carries
			// Content-Length 0 rather than no body.
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService markVoicemailAsRead," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if(status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if(exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(),  exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if(status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result, VoicemailInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * DELETE with no body. Success is 204 only, so a 200 reply from this endpoint throws.
	 */
	@Override
	public void cancelEchoCall(String agentId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/echo_call";
			String queryParams = "";
			HttpDelete request = new HttpDelete(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService cancelEchoCall," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if(status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if(exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(),  exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if(status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			return;
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * The dismiss action is a PUT with an empty body and, like the other void calls, expects 204.
	 */
	@Override
	public void dismissCallback(String agentId, String callbackId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/callbacks/" + callbackId + "/dismiss";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService dismissCallback," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if(status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if(exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(),  exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if(status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			return;
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Posts one chat message and returns the message echoed back by the service with a 200.
	 */
	@Override
	public AgentChatMessageBody clientChatMessage(String agentId, String interactionId,
			AgentChatMessageBody agentChatBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/client_chat/" + interactionId + "/message";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(agentChatBody);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService clientChatMessage," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if(status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if(exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(),  exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if(status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result, AgentChatMessageBody.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Returns every queued callback for the agent in one response.
	 */
	@Override
	public Collection<QueueCallbackInfo> getQueueCallbacks(String agentId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/queue_callbacks";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getQueueCallbacks," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if(status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if(exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(),  exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if(status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			// The TypeReference keeps the element type, so the result holds QueueCallbackInfo
			// objects rather than generic maps.
			return mapper.readValue(result, new TypeReference<Collection<QueueCallbackInfo>>(){});
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Sends a typing notification. Nothing is returned, and only 204 counts as success.
	 */
	@Override
	public void chatTyping(String agentId, String interactionId, AgentChatBody agentChatBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/chat/" + interactionId + "/typing";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(agentChatBody);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService chatTyping," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if(status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if(exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(),  exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if(status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			return;
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Opens a client chat on the interaction. The response is read as a ProfileSurvey.
	 */
	@Override
	public ProfileSurvey clientChat(String agentId, String interactionId, ChatRequestBody chatRequestBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/client_chat/" + interactionId + "";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(chatRequestBody);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService clientChat," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if(status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if(exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(),  exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if(status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result, ProfileSurvey.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * PUT with an empty body. Returns the call state after hold with a 200.
	 */
	@Override
	public CallInfo holdCall(String agentId, String callId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/calls/" + callId + "/hold";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService holdCall," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if(status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if(exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(),  exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if(status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result, CallInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * The body is mapped to String.class, so the service must return a JSON string literal. A raw
	 * JSON array or object in the body would fail mapping and surface as an IOException wrapped
	 * with code 0.
	 */
	@Override
	public String clientChatMessages(String agentId, String interactionId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/client_chat/" + interactionId + "/messages";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService clientChatMessages," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if(status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if(exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(),  exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if(status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result, String.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * The destination is sent as JSON in a PUT. Success is 204, with nothing to return.
	 */
	@Override
	public void transferCallToExternalDestination(String agentId, String callId, ExternalTransferDestinationInfo destination) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/calls/" + callId + "/transfer_to_external_number";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(destination);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService transferCallToExternalDestination," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if(status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if(exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(),  exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if(status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			return;
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Although this is a DELETE, it expects 200 and returns the removed worksheet, unlike
	 * cancelEchoCall, which expects 204.
	 */
	@Override
	public WorksheetInfo removeWorksheet(String agentId, String interactionId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/" + interactionId + "/worksheet";
			String queryParams = "";
			HttpDelete request = new HttpDelete(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService removeWorksheet," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if(status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if(exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(),  exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			else if(status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result, WorksheetInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

}
