package com.syratec.svc.supervisor.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.supervisor.info.RecordingsViewInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.supervisor.info.StatsFilterSettingsInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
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

// Implements the supervisor service over HTTP: each call is sent as a request to the
// supervisor REST endpoints and the JSON response is mapped back into objects.
// Status 435 carries a Five9 exception detail that is rethrown as F9RuntimeException.
public class SupervisorServiceHttpClient implements ISupervisorService {
	private static final Logger logger = LogManager.getLogger(SupervisorServiceHttpClient.class.getName());
		/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#makeTestCall
	 * (java.lang.String, com.syratec.svc.supervisor.info.TestCallInfo)
	 */
	@Override
	public void makeTestCall(String supervisorId,
			com.syratec.svc.supervisor.info.TestCallInfo testCallInfo) {
		try {
		// A new ObjectMapper is made on every call, so no mapper state is shared between threads
		// or requests.
		ObjectMapper mapper = new ObjectMapper();
		// The base URL is read from the current client context on each call, so a change in
		// context is picked up by the next request without rebuilding this client.
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";

		String path = "/" + supervisorId + "/interactions/make_test_call";

		// The query string is empty in every method here, so the request URL is just the base, the
		// "/supervisors" prefix and the path; ids are concatenated without encoding and must
		// already be valid path segments.
		String queryParams = "";
		HttpPost httpPost = new HttpPost(url + path + queryParams);

		String json = mapper.writeValueAsString(testCallInfo);
		httpPost.setEntity(new StringEntity(json));
		httpPost.setHeader("Content-Type",
				"application/json");
		// Elapsed nanoseconds around execute are logged per operation as "name,duration"; only the
		// network call and server handling are timed, not serialization or reading the body.
		long localtime = System.nanoTime();
		// The txId reads System.nanoTime() a second time rather than reusing localtime, so it
		// differs slightly from the start of the timing window; it only needs to be distinct per
		// request, and the thread name keeps ids from concurrent threads apart.
		httpPost.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPost);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService makeTestCall,"+(newlocalTime-localtime));
		// The response is only read in the 435 branch; on 204 there is no body to consume.
		int responseStatus = response.getStatusLine().getStatusCode();

		// Status 435 is checked first because its body holds a serialized Five9 exception detail;
		// the server's own code and message are rethrown here instead of the generic status error
		// below.
		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			// An error code of -1 in the detail means the server gave no code, so the exception is
			// built from the message alone instead of carrying -1 as a code.
			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		}
		// For void method "204 No Content" will be in response for a sucessful request
		else if (responseStatus != 204) {
			// Any status other than 435 and 204 is treated as failure, with the raw HTTP status
			// used as the error code; a 200 with a body would also throw here.
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");
		}		
	} catch (IOException e) {
           	// Any IOException, from JSON mapping, building the entity, executing the request or
           	// reading the body, is wrapped with error code 0, so callers see one runtime exception
           	// type and can tell transport failures apart from server codes.
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.supervisor.interfaces.ISupervisorService#moveCallbacks(java
	 * .lang.String, java.lang.String,
	 * com.syratec.svc.supervisor.info.MoveCallbackInfo)
	 */
	@Override
	public Collection<java.lang.String> moveCallbacks(String supervisorId,
			String agentIdFrom,
			com.syratec.svc.supervisor.info.MoveCallbackInfo info) {
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		
		
		// Both the supervisor id and the source agent id go into the path; the target of the move
		// travels in the JSON body.
		String path = "/" + supervisorId + "/agents/" + agentIdFrom + "/callbacks/move_to_agent";
		
		String queryParams = "";
		HttpPost httpPost = new HttpPost(url + path + queryParams);

		String json = mapper.writeValueAsString(info);
		httpPost.setEntity(new StringEntity(json));
		httpPost.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPost.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPost);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService moveCallbacks,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} else if (responseStatus != 200) {
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");

		}
		// The body is read only after the status check, so a non-200 reply never reaches the
		// mapper as a collection.
		String result = getResponse(response);

		
			// The TypeReference keeps the element type String during deserialization; the cast to
			// a raw Collection only satisfies the declared return type.
			return (Collection) mapper.readValue(result,
					new TypeReference<Collection<java.lang.String>>() {
					});
			
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.supervisor.interfaces.ISupervisorService#getFilterSettings
	 * (java.lang.String)
	 */
	@Override
	public StatsFilterSettingsInfo getFilterSettings(String supervisorId) {
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		
		String path = "/" + supervisorId + "/stats_filter_settings";
		
		String queryParams = "";
		// Despite its name this variable holds a GET request; no entity or Content-Type is set
		// because the supervisor id in the path is the whole input.
		HttpGet httpPost = new HttpGet(url + path + queryParams);

		long localtime = System.nanoTime();
		httpPost.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPost);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService getFilterSettings,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} else if (responseStatus != 200) {
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");

		}
		String result = getResponse(response);

		
			// A body that does not match StatsFilterSettingsInfo raises an IOException from the
			// mapper, which is wrapped below with code 0.
			return (StatsFilterSettingsInfo) mapper.readValue(result,
					StatsFilterSettingsInfo.class);
			
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#
	 * removeCallRecordings(java.lang.String, java.lang.String, java.util.Set)
	 */
	@Override
	public void removeCallRecordings(String supervisorId, String agentId,
			java.util.Set<java.lang.String> recordingIds) {
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";

		String path = "/" + supervisorId + "/agents/" 
				+ agentId + "/recordings/delete";
		
		String queryParams = "";
		// Deletion is sent as a PUT to a ".../recordings/delete" path with the id set as a JSON
		// array, since the ids travel in a body; success is 204 with no content.
		HttpPut httpPut = new HttpPut(url + path + queryParams);

		// An empty set serializes to "[]" and is still sent; what the server does with it is
		// decided on its side.
		String json = mapper.writeValueAsString(recordingIds);
		httpPut.setEntity(new StringEntity(json));
		httpPut.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPut.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPut);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService removeCallRecordings,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		}
		// For void method "204 No Content" will be in response for a sucessful request
		else if (responseStatus != 204) {
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");
		}
		
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#getAgentGroups
	 * (java.lang.String)
	 */
	@Override
	public Collection<com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo> getAgentGroups(String supervisorId) {
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		
		String path = "/" + supervisorId + "/agent_groups";

		
		String queryParams = "";
		// This GET carries no body; the returned JSON array is mapped to SupervisorAgentGroupInfo
		// elements through the TypeReference below.
		HttpGet httpPost = new HttpGet(url + path + queryParams);

		long localtime = System.nanoTime();
		httpPost.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPost);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService getAgentGroups,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} else if (responseStatus != 200) {
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");

		}
		String result = getResponse(response);

		
			return (Collection) mapper.readValue(result,
					new TypeReference<Collection<com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo>>() {
					});
			
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#ping(java.lang.String)
	 */
	@Override
	public void ping(String supervisorId) {
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		
		
		String path = "/" + supervisorId + "/ping";

		String queryParams = "";
		HttpPut httpPut = new HttpPut(url + path + queryParams);
		// Ping sends a PUT with an empty string body while still declaring JSON content; the call
		// exists for its side effect, and success is 204.
		String json="";
		httpPut.setEntity(new StringEntity(json));
		httpPut.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPut.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext()
				.getClient().execute(httpPut);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService ping,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		}
		// For void method "204 No Content" will be in response for a sucessful request
		else if (responseStatus != 204) {
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");
		}		
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#
	 * prevRecordingViewRecords(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public com.syratec.svc.supervisor.info.RecordingsViewInfo prevRecordingViewRecords(String supervisorId,String agentId,String viewId) {
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		
		// Moving to the previous page of a recording view is a PUT with an empty body, because the
		// view's paging state lives on the server under viewId; the new page comes back with
		// status 200.
		String path = "/" + supervisorId + "/agents/"  +agentId + "/recording_views/"+viewId+"/previous";

		String queryParams = "";
		HttpPut httpPut = new HttpPut(url + path + queryParams);
		String json ="";
		httpPut.setEntity(new StringEntity(json));
		httpPut.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPut.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPut);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService prevRecordingViewRecords,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} else if (responseStatus != 200) {
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");

		}
		String result = getResponse(response);

		
			return (RecordingsViewInfo) mapper.readValue(result,
					RecordingsViewInfo.class);
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#
	 * sessionRestart(java.lang.String)
	 */
	@Override
	public void sessionRestart(String supervisorId) {
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		
		String path = "/" + supervisorId + "/session_restart";

		String queryParams = "";
		HttpPut httpPut = new HttpPut(url + path + queryParams);
		// Session restart, like ping, is a body-less PUT whose only success signal is 204.
		String json="";
		httpPut.setEntity(new StringEntity(json));
		httpPut.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPut.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPut);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService sessionRestart,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		}
		// For void method "204 No Content" will be in response for a sucessful request
		else if (responseStatus != 204) {
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");
		}
		
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#
	 * getCustomerPortal(java.lang.String)
	 */
	@Override
	public CustomerPortalInfo getCustomerPortal(String supervisorId) {
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		
		String path = "/" + supervisorId + "/customer_portal";

		String queryParams = "";
		// A plain GET; a 200 body is mapped straight to CustomerPortalInfo.
		HttpGet httpGet = new HttpGet(url + path + queryParams);

		
		long localtime = System.nanoTime();
		httpGet.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpGet);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService getCustomerPortal,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} else if (responseStatus != 200) {
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");

		}
		String result = getResponse(response);

		
			return (CustomerPortalInfo) mapper.readValue(result,
					CustomerPortalInfo.class);
			
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.supervisor.interfaces.ISupervisorService#transferToGroup(
	 * java.lang.String, java.lang.String,
	 * com.syratec.svc.scc.info.SupervisorTransferToGroupBody)
	 */
	@Override
	public void transferToGroup(String supervisorId, String interactionId,
			SupervisorTransferToGroupBody transferToGroupBody) {
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";

		// The interaction being transferred is named in the path, and the target group and other
		// details travel in the serialized body.
		String path = "/" + supervisorId + "/interactions/" + interactionId
				+ "/transfer_to_group";

		String queryParams = "";
		HttpPut httpPut = new HttpPut(url + path + queryParams);

		String json = mapper.writeValueAsString(transferToGroupBody);
		httpPut.setEntity(new StringEntity(json));
		httpPut.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPut.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPut);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService transferToGroup,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} 
		// For void method "204 No Content" will be in response for a sucessful request
		else if ( responseStatus != 204) {
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");
		}
		
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.supervisor.interfaces.ISupervisorService#sendAlertEmail(
	 * java.lang.String, java.lang.String,
	 * java.util.Collection<com.syratec.svc.supervisor
	 * .info.TriggeredAlertConditionInfo>)
	 */
	@Override
	public void sendAlertEmail(
			String supervisorId,
			String alertId,
			Collection<com.syratec.svc.supervisor.info.TriggeredAlertConditionInfo> triggeredAlertConditions) {
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		

		String path = "/" + supervisorId + "/alerts/" + alertId + "/email";

		String queryParams = "";
		HttpPost httpPost = new HttpPost(url + path + queryParams);

		// The whole collection of triggered alert conditions is sent as one JSON array in a single
		// POST; an empty collection is sent as "[]".
		String json = mapper.writeValueAsString(triggeredAlertConditions);
		httpPost.setEntity(new StringEntity(json));
		httpPost.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPost.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPost);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService sendAlertEmail,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} 
		// For void method "204 No Content" will be in response for a sucessful request
		else if (responseStatus != 204) {
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");
		}
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#
	 * refreshSkillVoicemailsView(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public VoicemailsViewInfo<com.syratec.svc.supervisor.info.SkillVoicemailInfo> refreshSkillVoicemailsView(
			String supervisorId, String skillId, String viewId) {
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		

		// The trailing empty string adds nothing, so the path ends with the view id; the refresh
		// is a PUT with an empty body that returns the refreshed view with status 200.
		String path = "/" + supervisorId + "/skills/" 
		+ skillId + "/voicemail_views/"+viewId+"";

		String queryParams = "";
		HttpPut httpPut = new HttpPut(url + path + queryParams);

		String json = "";
		httpPut.setEntity(new StringEntity(json));
		httpPut.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPut.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPut);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService refreshSkillVoicemailsView,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} else if (responseStatus != 200) {
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");

		}
		String result = getResponse(response);

		
			// The TypeReference carries the generic parameter SkillVoicemailInfo so the items
			// inside the view are built as that type rather than as generic maps.
			return (VoicemailsViewInfo<SkillVoicemailInfo>) mapper
					.readValue(
							result,
							new TypeReference<VoicemailsViewInfo<SkillVoicemailInfo>>() {
							});
			
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

}
