package com.syratec.svc.agent.rs.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ForceLoggingConfigInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.EmailAttachmentInfo;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.PreviewAcceptBody;
import java.io.IOException;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Blocking HTTP client for the agent service; every method builds a URL as context base URL +
 * "/agents/" + agentId + a resource path, sends one request, and turns the response into a return
 * value or an F9RuntimeException. The base URL and the HTTP client both come from
 * ClientContext.getClientContext() on each call, so each request uses whatever context is current
 * at that moment.
 */
public class AgentServiceHttpClient implements IAgentService {

	private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());

	/**
	 * Stops the agent session with the given reason code. It expects 204 No Content, so nothing is
	 * read from a successful response.
	 */
	@Override
	public void sessionStop(String agentId, ReasonCodeInfo reasonCodeInfo, boolean force) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			// agentId is concatenated without URL encoding, so an id containing "/", "?" or spaces
			// changes the path or query; a null id gives the text "null" in the path.
			String path = "/" + agentId + "/session_stop";
			// The boolean is written literally, so the query string is always "?force=true" or
			// "?force=false".
			String queryParams = "?force=" + force;
			HttpPut request = new HttpPut(url + path + queryParams);

			// 2) Build request Contract
			String reqJson = mapper.writeValueAsString(reasonCodeInfo);
			// StringEntity without a charset uses the library's default charset, ISO-8859-1, so
			// characters outside that set in the JSON may not arrive intact.
			request.setEntity(new StringEntity(reqJson));
			// Append other headers, mandatory and optional as necessary:
			request.setHeader("Content-Type", "application/json");
			
			// The timer is started before the txId header is set, so the logged duration covers
			// header setup as well as the round trip, in nanoseconds.
			long timer = System.nanoTime();
			// txId is the thread name followed directly by a nanoTime reading, for example
			// "pool-1-thread-3" + "81234567890123" gives "pool-1-thread-381234567890123". It is
			// meant to tell requests apart in server logs, but it is not guaranteed to be unique.
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			// 3) Execute Request
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			// The log line has the form "AgentService <method>,<nanos>", so log parsers can split
			// it on the comma.
			logger.info("AgentService sessionStop," + (endTimer-timer));

			// 4. Process response
			int status = response.getStatusLine().getStatusCode();
			// Status 435 is the one status whose body is read as an F9ExceptionDetailWrapper. Any
			// other non-204 status throws with the raw status as the error code and the body is
			// never read.
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result );
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				// An error code of -1 in the detail means no code was given, so the exception
				// carries only the message; any other value, including 0, is passed through as the
				// code.
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				throw new F9RuntimeException(exception.getMessage());
			} else if (status != 204) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			} else {
				return;
			}
		} catch (IOException e) {
			// Network failures and JSON parse failures, including a 435 body that does not match
			// the wrapper, all end up here as IOException and are rethrown unchecked with code 0.
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Posts a chat message on an interaction and returns the server's copy of it; 200 is the only
	 * success status.
	 */
	@Override
	public AgentChatMessageBody chatMessage(String agentId, String interactionId,
			AgentChatMessageBody agentChatMessageBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/chat/" + interactionId + "/message";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);

			// 2) Build request Contract
			String reqJson = mapper.writeValueAsString(agentChatMessageBody);
			request.setEntity(new StringEntity(reqJson));
			// Append other headers, mandatory and optional as necessary:
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			// 3) Execute Request
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService chatMessage," + (endTimer-timer));

			// 4. Process response
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result );
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				throw new F9RuntimeException(exception.getMessage());
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			} else {

				// 5. Read the Body
				String result = getResponse(response);
				// The body is read fully into a String before it is mapped, so the whole response
				// is held in memory at once.
				return mapper.readValue(result, AgentChatMessageBody.class);
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Sets the active contact on a voicemail. The NonEmptyStringValue wrapper is serialized as-is,
	 * so the body is the wrapper's JSON form rather than a bare string.
	 */
	@Override
	public VoicemailInfo setVoicemailActiveContact(String agentId, String voicemailId, NonEmptyStringValue contactId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/voicemails/" + voicemailId + "/active_contact";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);

			// 2) Build request Contract
			String reqJson = mapper.writeValueAsString(contactId);
			request.setEntity(new StringEntity(reqJson));
			// Append other headers, mandatory and optional as necessary:
			request.setHeader("Content-Type", "application/json");

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			// 3) Execute Request
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService setVoicemailActiveContact," + (endTimer-timer));

			// 4. Process response
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result );
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				throw new F9RuntimeException(exception.getMessage());
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			} else {

				// 5. Read the Body
				String result = getResponse(response);
				return mapper.readValue(result, VoicemailInfo.class);
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * This GET sends no entity and no Content-Type header; only txId is added to the request.
	 */
	@Override
	public VoicemailInfo getVoicemail(String agentId, String voicemailId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/voicemails/" + voicemailId + "";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			// 3) Execute Request
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getVoicemail," + (endTimer-timer));

			// 4. Process response
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result );
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				throw new F9RuntimeException(exception.getMessage());
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			} else {

				// 5. Read the Body
				String result = getResponse(response);
				return mapper.readValue(result, VoicemailInfo.class);
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Replaces the comments on a call and returns the stored value parsed from the 200 response.
	 */
	@Override
	public StringValue setCallComment(String agentId, String callId, StringValue comments) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/calls/" + callId + "/comments";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);

			// 2) Build request Contract
			String reqJson = mapper.writeValueAsString(comments);
			request.setEntity(new StringEntity(reqJson));
			// Append other headers, mandatory and optional as necessary:
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			// 3) Execute Request
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService setCallComment," + (endTimer-timer));

			// 4. Process response
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result );
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				throw new F9RuntimeException(exception.getMessage());
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			} else {

				// 5. Read the Body
				String result = getResponse(response);
				return mapper.readValue(result, StringValue.class);
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Accepts a preview interaction; the request path has no "calls" or channel segment. It
	 * expects 204.
	 */
	@Override
	public void acceptPreviewInteraction(String agentId, String interactionId, PreviewAcceptBody acceptBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/" + interactionId + "/accept_preview";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);

			// 2) Build request Contract
			String reqJson = mapper.writeValueAsString(acceptBody);
			request.setEntity(new StringEntity(reqJson));
			// Append other headers, mandatory and optional as necessary:
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			// 3) Execute Request
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService acceptPreviewInteraction," + (endTimer-timer));

			// 4. Process response
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result );
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				throw new F9RuntimeException(exception.getMessage());
			} else if (status != 204) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			} else {
				return;
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Updates the contact on a call and returns the refreshed CallInfo.
	 */
	@Override
	public CallInfo updateCallContact(String agentId, String callId, ContactInfo contact) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/calls/" + callId + "/update_contact";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);

			// 2) Build request Contract
			String reqJson = mapper.writeValueAsString(contact);
			request.setEntity(new StringEntity(reqJson));
			// Append other headers, mandatory and optional as necessary:
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			// 3) Execute Request
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService updateCallContact," + (endTimer-timer));

			// 4. Process response
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result );
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				throw new F9RuntimeException(exception.getMessage());
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			} else {

				// 5. Read the Body
				String result = getResponse(response);
				return mapper.readValue(result, CallInfo.class);
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * The mapper is used only to parse a 435 error body, because a DELETE sends no request body
	 * and a 204 response has none to read.
	 */
	@Override
	public void releaseVideoLicense(String agentId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/video_license";
			String queryParams = "";
			HttpDelete request = new HttpDelete(url + path + queryParams);

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			// 3) Execute Request
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService releaseVideoLicense," + (endTimer-timer));

			// 4. Process response
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result );
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				throw new F9RuntimeException(exception.getMessage());
			} else if (status != 204) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			} else {
				return;
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Fetches attachment metadata with a GET. Neither agentId nor attachmentId is encoded.
	 */
	@Override
	public EmailAttachmentInfo verifyAttachment(String agentId, String attachmentId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/email/attachments/" + attachmentId + "";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			// 3) Execute Request
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService verifyAttachment," + (endTimer-timer));

			// 4. Process response
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				throw new F9RuntimeException(exception.getMessage());
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			} else {

				// 5. Read the Body
				String result = getResponse(response);
				return mapper.readValue(result, EmailAttachmentInfo.class);
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Posts a message for the agent; success is 204 with no body.
	 */
	@Override
	public void sendMessage(String agentId, ExchangeMessageBody body) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/messages";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);

			// 2) Build request Contract
			String reqJson = mapper.writeValueAsString(body);
			request.setEntity(new StringEntity(reqJson));
			// Append other headers, mandatory and optional as necessary:
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			// 3) Execute Request
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService sendMessage," + (endTimer-timer));

			// 4. Process response
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result );
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				throw new F9RuntimeException(exception.getMessage());
			} else if (status != 204) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			} else {
				return;
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Rejects a skill voicemail and returns the updated VoicemailInfo from the 200 response.
	 */
	@Override
	public VoicemailInfo rejectSkillVoicemail(String agentId, String voicemailId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/voicemails/" + voicemailId + "/reject";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);

			// 2) Build request Contract
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			// Append other headers, mandatory and optional as necessary:
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			// 3) Execute Request
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService rejectSkillVoicemail," + (endTimer-timer));

			// 4. Process response
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result );
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				throw new F9RuntimeException(exception.getMessage());
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			} else {

				// 5. Read the Body
				String result = getResponse(response);
				return mapper.readValue(result, VoicemailInfo.class);
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Creates a history view from the given options with a POST that expects 200 and returns the
	 * view info.
	 */
	@Override
	public InteractionHistoryViewInfo createAgentHistoryView(String agentId, InteractionHistoryViewOptions options) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/history";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);

			// 2) Build request Contract
			String reqJson = mapper.writeValueAsString(options);
			request.setEntity(new StringEntity(reqJson));
			// Append other headers, mandatory and optional as necessary:
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			// 3) Execute Request
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService createAgentHistoryView," + (endTimer-timer));

			// 4. Process response
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result );
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				throw new F9RuntimeException(exception.getMessage());
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			} else {

				// 5. Read the Body
				String result = getResponse(response);
				return mapper.readValue(result, InteractionHistoryViewInfo.class);
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Reads the agent's forced logging configuration; the response must be 200 with a
	 * ForceLoggingConfigInfo body.
	 */
	@Override
	public ForceLoggingConfigInfo getLoggingConfig(String agentId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/logging_config";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			// 3) Execute Request
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getLoggingConfig," + (endTimer-timer));

			// 4. Process response
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				throw new F9RuntimeException(exception.getMessage());
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			} else {

				// 5. Read the Body
				String result = getResponse(response);
				return mapper.readValue(result, ForceLoggingConfigInfo.class);
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

}
