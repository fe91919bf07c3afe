package com.syratec.svc.agent.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.AudioFileInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.ConnectorResponseInfo;
import com.syratec.svc.agent.info.EchoCallInfo;
import com.syratec.svc.agent.info.ManualConnectorInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.PerformanceDashboardInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.SocialItem;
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
 * HTTP implementation of IAgentService. Every method follows one pattern: build the URL from the
 * client context base plus "/agents", send the request, time it, then map the status. 435 means
 * the body carries an F9ExceptionDetailWrapper. Any status other than the single expected success
 * code becomes an F9RuntimeException carrying that status. IOException is wrapped with code 0.
 */
public class AgentServiceHttpClient implements IAgentService {
	
	private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());

	public SocialItem updateSocialItemContact(String agentId, String itemId, String contactId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			// agentId, itemId and contactId are concatenated as they are, with no URL encoding. A
			// value containing "/", "?" or a space changes the path or breaks URI parsing. A null
			// argument becomes the literal text "null". The trailing + "" has no effect on the
			// result.
			String path = "/" + agentId + "/interactions/" + itemId + "/update_contact/" + contactId + "";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			// The PUT is sent with an empty JSON body while still declaring Content-Type
			// application/json. All the data travels in the path.
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			// The timer covers only execute(), not URL building or response parsing. The logged
			// value is in nanoseconds, so 2500000 means 2.5 ms.
			long timer = System.nanoTime();
			// The txId header is the thread name followed by a fresh nanoTime reading. For
			// example, thread "pool-1-thread-3" gives "pool-1-thread-3" plus digits. The reading
			// is taken after timer, so the two values differ.
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService updateSocialItemContact," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			// Status 435 is read before the generic success check because its body is a structured
			// error, not a SocialItem. Checking 200 first would hide the server's error code and
			// message behind a bare status.
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				// The cast is redundant because readValue already returns the requested type. If
				// the wrapper's detail is null, the next line throws NullPointerException instead
				// of F9RuntimeException.
				Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
		        // An error code of -1 means the detail has no numeric code, so only the message is
		        // thrown. Any other value, including 0, is passed on with the message.
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			// Only 200 counts as success here. Other 2xx codes such as 201 or 204 also throw, with
			// the status as the error code, for example F9RuntimeException(204, "Error Code
			// recieved.").
			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			String result = getResponse(response);
			// Only a 200 body reaches this point. An empty body makes Jackson throw, and that is
			// reported as an IOException with code 0.
			return mapper.readValue(result, SocialItem.class);
		} catch (IOException e) {
			// IOException covers connection failures, reading the body and Jackson parse errors,
			// including an unparseable 435 body. All of them surface as F9RuntimeException with
			// code 0.
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Posts the chat body as JSON. The body is not read on success, and only 204 counts as
	 * success.
	 */
	public void clientChatAcknowledge(String agentId, String interactionId, AgentChatBody agentChatBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/client_chat/" + interactionId + "/acknowledge";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			// A null agentChatBody is serialized by Jackson as the JSON literal null rather than
			// being rejected here.
			String reqJson = mapper.writeValueAsString(agentChatBody);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService clientChatAcknowledge," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			// Unlike the methods that return data, success here is 204 No Content, so a 200 reply
			// is treated as an error.
			if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			return;
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * PUTs the connector response as JSON and expects 200 with a PendingConnectorInfo body.
	 */
	public PendingConnectorInfo finalizePendingConnector(String agentId, String pendingConnectorId, ConnectorResponseInfo connectorResponse) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/pending_connectors/" + pendingConnectorId + "/finalize";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(connectorResponse);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService finalizePendingConnector," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, PendingConnectorInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * PUT with an empty body. The CallInfo returned in the 200 response reflects the call after
	 * recording starts.
	 */
	public CallInfo startRecording(String agentId, String callId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/calls/" + callId + "/start_recording";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService startRecording," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, CallInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Creates the echo call with a POST and an empty body. Success is 200, not 201, and returns
	 * EchoCallInfo.
	 */
	public EchoCallInfo makeEchoCall(String agentId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/echo_call";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService makeEchoCall," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, EchoCallInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Sends the whole collection as a JSON array and returns the collection the server sends back.
	 * An empty input collection is sent as [].
	 */
	public Collection<CallbackInfo> updateCallbacks(String agentId, Collection<CallbackInfo> callbacks) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/callbacks";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(callbacks);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService updateCallbacks," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			String result = getResponse(response);
			// The anonymous TypeReference keeps the element type, so the elements come back as
			// CallbackInfo. A plain Collection.class would give untyped maps.
			return mapper.readValue(result, new TypeReference<Collection<CallbackInfo>>() {});
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * GET requests carry no entity and no Content-Type header. Only the txId header is set.
	 */
	public Collection<AudioFileInfo> getActiveSkillsPrompts(String agentId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/prompts";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getActiveSkillsPrompts," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, new TypeReference<Collection<AudioFileInfo>>() {});
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * GET. The response must be 200 with a PerformanceDashboardInfo body.
	 */
	public PerformanceDashboardInfo getPerformanceDashboard(String agentId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/performance_dashboard";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getPerformanceDashboard," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, PerformanceDashboardInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * DELETE with no body. The expected success status is 204.
	 */
	public void releaseWebAnalyticsLicense(String agentId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/web_analytics_license";
			String queryParams = "";
			HttpDelete request = new HttpDelete(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService releaseWebAnalyticsLicense," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			return;
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * The NonEmptyStringValue wrapper is serialized with Jackson's default bean mapping, so the
	 * body is that object's JSON and not a bare string.
	 */
	public void playAudioPrompt(String agentId, String callId, NonEmptyStringValue promptId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/calls/" + callId + "/audio/player/play_prompt";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(promptId);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService playAudioPrompt," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			// Success is 204, so nothing from the response is read after this check.
			if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			return;
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * GET. A 200 body must be a JSON array, which is read into ManualConnectorInfo elements.
	 */
	public Collection<ManualConnectorInfo> getCallManualConnectors(String agentId, String callId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/calls/" + callId + "/manual_connectors";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getCallManualConnectors," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, new TypeReference<Collection<ManualConnectorInfo>>() {});
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * PUT with an empty body. It returns the CallInfo from a 200 reply.
	 */
	public CallInfo answerCall(String agentId, String callId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/calls/" + callId + "/answer";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService answerCall," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, CallInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * This mirrors startRecording with the stop_recording path. The same 435 and 200 rules apply.
	 */
	public CallInfo stopRecording(String agentId, String callId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/calls/" + callId + "/stop_recording";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService stopRecording," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, CallInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

}
