package com.syratec.svc.agent.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CampaignsConfigInfo;
import com.syratec.svc.agent.info.ConferenceExternalParticipantInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.SkillCallDestinationInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.scc.info.SentimentBody;
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.info.TransferToGroupBody;
import java.io.IOException;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

// Calls the agent REST service over HTTP.
public class AgentServiceHttpClient implements IAgentService{
	 private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class
	            .getName());
	/**
	 * Fetches one queue callback with GET /agents/{agentId}/queue_callbacks/{queueCallbackId}. A
	 * 200 response is parsed into QueueCallbackInfo, and every other outcome throws
	 * F9RuntimeException.
	 */
	@Override
	public com.syratec.svc.agent.info.QueueCallbackInfo getQueueCallback(java.lang.String agentId, java.lang.String queueCallbackId) {

		try {
			// A new mapper is built on every call and is never shared, so this method keeps no
			// mapper state between calls.
			ObjectMapper mapper = new ObjectMapper();
			// The base URL is read from the client context on every call, so a change to the
			// context applies to the next request. The path segments are joined as they are, with
			// no URL encoding, so ids that contain '/', '?' or spaces would change the request
			// target.
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			// The trailing +"" has no effect on the path. queryParams is always empty, so the URL
			// is just base + "/agents" + path.
			String path = "/" + agentId + "/queue_callbacks/" + queueCallbackId  +"" ;
			String queryParams = "";
			
			
			HttpGet  request = new HttpGet(url + path + queryParams);
						
			// The logged duration covers only the execute call, which returns once the response
			// headers arrive. Reading and parsing the body happen after endTimer and are not
			// counted. For example, readings of 1,000,000 and 3,500,000 log 2500000, in
			// nanoseconds.
			long timer = System.nanoTime();
			// The txId header is the thread name followed by a fresh nanoTime reading, so two
			// requests from the same thread get different ids. It is set after the timer starts,
			// and this second nanoTime call is a different reading from timer.
			request.setHeader("txId",Thread.currentThread().getName()+ System.nanoTime());
			// The HTTP client comes from the client context and is not closed here. Only the
			// success and 435 branches read the body, so on other statuses the response entity is
			// left unread.
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getQueueCallback," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			// Status 435 is the service's own error status. Its body is a JSON wrapper around a
			// Five9ExceptionDetail, and it is checked before the success status so that an error
			// body is never parsed as a result type. An error code of -1 means the detail carries
			// no code, so only the message is passed on.
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper detailWrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = detailWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			// Only 200 counts as success for this GET.
			if (status == 200) {
				String result = getResponse(response);
				QueueCallbackInfo res = mapper.readValue(result, QueueCallbackInfo.class);
				return res;

			} else {
				// Any status other than 435 or the one success status for this call ends up here,
				// including other 2xx codes. The numeric HTTP status becomes the exception's error
				// code.
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			// Transport failures and JSON read or write failures are all wrapped with error code
			// 0. That keeps them apart from statuses coming from the server, which arrive as a
			// real status or as the code carried in a 435 body.
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Fetches an agent's login state with GET /agents/{agentId}/login_state. A 200 response is
	 * parsed into LoginState.
	 */
	@Override
	public com.syratec.core.agentstate.LoginState getLoginState(java.lang.String agentId) {

		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/login_state";
			String queryParams = "";
			

			HttpGet  request = new HttpGet(url + path + queryParams);
			
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+ System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getLoginState," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper detailWrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = detailWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			if (status == 200) {
				String result = getResponse(response);
				com.syratec.core.agentstate.LoginState res = mapper.readValue(result, com.syratec.core.agentstate.LoginState.class);
				return res;

			} else {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Resumes recording of a call with PUT
	 * .../interactions/calls/{callId}/resume_verint_recording. The body is contentType written as
	 * JSON, and the only success status is 204.
	 */
	@Override
	public void resumeVerintRecording(java.lang.String agentId, java.lang.String callId, com.syratec.cti.verint.ris.ContentType contentType) {

		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/calls/" + callId + "/resume_verint_recording" ;
			String queryParams = "";
			
			
			HttpPut  request = new HttpPut(url + path + queryParams);
			// StringEntity is built from the JSON text without naming a charset, so the library's
			// default charset is used.
			String reqJson = mapper.writeValueAsString(contentType);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+ System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService resumeVerintRecording," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper detailWrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = detailWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			if (status == 204) {
				return ;

			} else {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Sends an interaction to a group with PUT .../interactions/{interactionId}/transfer_to_group,
	 * passing transferBody as JSON. The call succeeds only on 204.
	 */
	@Override
	public void transferToGroup(java.lang.String agentId, java.lang.String interactionId, TransferToGroupBody transferBody) {

		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/" + interactionId + "/transfer_to_group";
			String queryParams = "";
			
			
			HttpPut  request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(transferBody);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+ System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService transferToGroup," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper detailWrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = detailWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			if (status == 204) {
				return ;

			} else {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Rejects an interaction. The reason code is part of the path, not the body, so a null reason
	 * becomes the path segment "null".
	 */
	@Override
	public void rejectInteraction(java.lang.String agentId, java.lang.String interactionId, java.lang.Integer reason) {

		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/" + interactionId + "/reject/" + reason  +"" ;
			String queryParams = "";
			
			
			HttpPut  request = new HttpPut(url + path + queryParams);
			// The request body is always empty, yet the JSON content type is still set to match
			// the other PUT calls.
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+ System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService rejectInteraction," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper detailWrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = detailWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			if (status == 204) {
				return ;

			} else {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Updates agent settings with PUT /agents/{agentId}/settings. The call succeeds only on 204.
	 */
	@Override
	public void setSettings(java.lang.String agentId, SetSettingsBody setSettingsBody) {

		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/settings";
			String queryParams = "";
			
			
			HttpPut  request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(setSettingsBody);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+ System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService setSettings," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper detailWrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = detailWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			if (status == 204) {
				return ;

			} else {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Stores a call worksheet with PUT and returns the worksheet the server sends back. That
	 * return value is parsed from the 200 body, not the object that was passed in.
	 */
	@Override
	public com.syratec.svc.agent.info.WorksheetInfo setCallWorksheet(java.lang.String agentId, java.lang.String callId, com.syratec.svc.agent.info.WorksheetInfo worksheetInfo) {

		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/calls/" + callId + "/worksheet";
			String queryParams = "";
			
			
			HttpPut  request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(worksheetInfo);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+ System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService setCallWorksheet," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper detailWrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = detailWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			if (status == 200) {
				String result = getResponse(response);
				WorksheetInfo res = mapper.readValue(result, WorksheetInfo.class);
				return res;

			} else {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Stops audio playback on a call by sending a PUT with an empty body to .../audio/player/stop.
	 * The call succeeds only on 204.
	 */
	@Override
	public void stopAudioPlaying(java.lang.String agentId, java.lang.String callId) {

		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/calls/" + callId + "/audio/player/stop";
			String queryParams = "";
			
			
			HttpPut  request = new HttpPut(url + path + queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+ System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService stopAudioPlaying," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper detailWrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = detailWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			if (status == 204) {
				return ;

			} else {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Fetches campaign configuration with GET /agents/{agentId}/campaigns_config. A 200 response
	 * is parsed into CampaignsConfigInfo.
	 */
	@Override
	public com.syratec.svc.agent.info.CampaignsConfigInfo getCampaignsConfig(java.lang.String agentId) {

		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/campaigns_config";
			String queryParams = "";
			
			
			HttpGet  request = new HttpGet(url + path + queryParams);
		
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+ System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getCampaignsConfig," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper detailWrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = detailWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			if (status == 200) {
				String result = getResponse(response);
				CampaignsConfigInfo res = mapper.readValue(result, CampaignsConfigInfo.class);
				return res;

			} else {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Starts a call to a skill with POST .../interactions/make_skill_call. The request body is the
	 * destination, and the only success status is 204.
	 */
	@Override
	public void makeCallToSkill(java.lang.String agentId, SkillCallDestinationInfo destination) {

		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/make_skill_call";
			String queryParams = "";
			
			
			HttpPost  request = new HttpPost(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(destination);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+ System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService makeCallToSkill," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper detailWrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = detailWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			if (status == 204) {
				return ;

			} else {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Adds an external party to a call's conference with POST. A 200 response is parsed into
	 * CallInfo.
	 */
	@Override
	public com.syratec.svc.agent.info.CallInfo addConferenceExternalParticipant(java.lang.String agentId, java.lang.String callId, ConferenceExternalParticipantInfo participant) {

		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/calls/" + callId + "/add_external_to_conference";
			String queryParams = "";
			
			
			HttpPost  request = new HttpPost(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(participant);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+ System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService addConferenceExternalParticipant," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper detailWrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = detailWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			if (status == 200) {
				String result = getResponse(response);
				CallInfo res = mapper.readValue(result, CallInfo.class);
				return res;

			} else {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Sets the sentiment of an interaction with PUT .../interactions/{interactionId}/sentiment.
	 * The call succeeds only on 204.
	 */
	@Override
	public void setSentiment(java.lang.String agentId, java.lang.String interactionId, SentimentBody sentimentBody) {

		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/" + interactionId + "/sentiment";
			String queryParams = "";
			
			
			HttpPut  request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(sentimentBody);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+ System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService setSentiment," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper detailWrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = detailWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			if (status == 204) {
				return ;

			} else {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	/**
	 * Takes a call off hold with a PUT that has an empty body. On 200 it returns the call state
	 * the server reports.
	 */
	@Override
	public com.syratec.svc.agent.info.CallInfo unholdCall(java.lang.String agentId, java.lang.String callId) {

		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/interactions/calls/" + callId + "/unhold";
			String queryParams = "";
			

			HttpPut  request = new HttpPut(url + path + queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+ System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService unholdCall," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper detailWrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail exception = detailWrapper.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1)
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				else
					throw new F9RuntimeException(exception.getMessage());
			}
			if (status == 200) {
				String result = getResponse(response);
				CallInfo res = mapper.readValue(result, CallInfo.class);
				return res;

			} else {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

	
}
