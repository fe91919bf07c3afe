package com.syratec.svc.supervisor.rs.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.DetailedACDSnapshotInfo;
import com.syratec.svc.supervisor.info.MonitoredCampaignsInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.supervisor.info.StatsFilterSettingsInfo;
import com.syratec.svc.supervisor.info.TestSkillCallInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.supervisor.data.EventSubscriptionInfo;
import java.io.IOException;
import java.util.Collection;
import java.util.Set;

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
 * HTTP client for the supervisor service: every method builds a REST URL under
 * "/supervisors/<supervisorId>", sends JSON, treats 435 as a server error carrying details,
 * accepts only one success status, and maps the JSON reply.
 */
public class SupervisorServiceHttpClient implements ISupervisorService
{
	private static final Logger	logger	= LogManager.getLogger(SupervisorServiceHttpClient.class
																		.getName());

	/**
	 * Advances the supervisor's voicemail view for one skill and returns the next page of records;
	 * each call moves the server-side view, so repeating it does not return the same records.
	 */
	@Override
	public VoicemailsViewInfo<SkillVoicemailInfo> nextSkillVoicemailViewRecords(String supervisorId, String skillId,
			String viewId)
	{
		try {
			// A new mapper is built on every call, so no mapper state is shared between threads
			// using this client.
			ObjectMapper mapper = new ObjectMapper();
			// Both the base URL and the HTTP client come from the current client context, read
			// again for each request.
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			// Ids are inserted into the path as given, so each one must already be a valid path
			// segment; a null id becomes the text "null".
			String path = "/" + supervisorId + "/skills" + "/" + skillId + "/voicemail_views" + "/" + viewId
					+ "/next";
			// An empty query string keeps the URL layout the same as in methods that do pass
			// parameters.
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			// The PUT carries an empty body; all the input travels in the path, but the JSON
			// content type is still sent.
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			// Timing starts here and ends right after execute returns, so the logged figure covers
			// only the round trip up to the response headers, not the later reading or parsing of
			// the body.
			long timer = System.nanoTime();
			// The transaction id is the thread name followed by a second nanoTime reading, e.g.
			// "pool-1-thread-3" plus 81234567890123, so ids from one thread differ between calls
			// and ids from different threads differ by their name prefix.
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			// The log line is "SupervisorService <method>,<nanoseconds>" so the elapsed time can
			// be split out on the comma; an elapsed value of 2500000 means 2.5 ms.
			logger.info("SupervisorService nextSkillVoicemailViewRecords," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			// Status 435 is this service's channel for a structured error: the body is a JSON
			// wrapper holding the error detail, so it is read and mapped before the generic status
			// check below can replace it with a bare code.
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				// An error code of -1 means the server supplied no code, so the exception carries
				// only the message; any other value, zero included, is passed on with the message.
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}

			// Any status other than 435 and 200, including other 2xx codes, becomes an exception
			// whose code is the HTTP status itself, so callers can tell a transport status from a
			// server error code.
			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			// The anonymous TypeReference keeps the generic SkillVoicemailInfo element type, which
			// a plain class literal would lose, so the records are mapped to that type rather than
			// to untyped maps.
			return mapper.readValue(result, new TypeReference<VoicemailsViewInfo<SkillVoicemailInfo>>() {
			});
		} catch (IOException e) {
			// Every I/O failure, from sending the request to mapping the response JSON, is
			// rethrown unchecked with code 0 and the original exception as cause, so callers of
			// this interface handle only the runtime exception.
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Asks the server to place test calls to the skills named in the info object; the call returns
	 * nothing, and success is signalled only by status 204.
	 */
	@Override
	public void makeTestCallsToSkills(String supervisorId, TestSkillCallInfo info)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/interactions" + "/make_skills_test_calls";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(info);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService makeTestCallsToSkills," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}

			// This endpoint answers 204 with no body, so a 200 here is treated as an error, and no
			// body is read on success.
			if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Changes the presence of another agent on the supervisor's behalf and returns that agent's
	 * full state after the change.
	 */
	@Override
	public FullStateInfo setPresence(String supervisorId, String agentId, PresenceInfo stateInfo)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/agents" + "/" + agentId + "/presence";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(stateInfo);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService setPresence," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}

			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, FullStateInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Lists maintenance notices for the supervisor; the GET has no body and so sets no content
	 * type.
	 */
	@Override
	public Collection<MaintenanceNoticeInfo> getMaintenanceNotices(String supervisorId)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/maintenance_notices";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService getMaintenanceNotices," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}

			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			// Mapped through a TypeReference so the elements become MaintenanceNoticeInfo; an
			// empty JSON array yields an empty collection.
			return mapper.readValue(result, new TypeReference<Collection<MaintenanceNoticeInfo>>() {
			});
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Replaces the set of monitored campaigns and returns the set the server actually applied,
	 * which may differ from the one sent.
	 */
	@Override
	public MonitoredCampaignsInfo setMonitoredCampaigns(String supervisorId, MonitoredCampaignsInfo monitoredCampaigns)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/monitor" + "/campaigns";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(monitoredCampaigns);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService setMonitoredCampaigns," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}

			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, MonitoredCampaignsInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Deletes the given voicemails of one agent; a PUT to the "delete" path is used because the
	 * ids travel as a JSON array in the body.
	 */
	@Override
	public void removeAgentVoicemails(String supervisorId, String agentId, Set<String> voicemailIds)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/agents" + "/" + agentId + "/voicemails" + "/delete";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			// A Set serializes as a JSON array, so duplicate ids cannot be sent; an empty set is
			// sent as an empty array.
			String reqJson = mapper.writeValueAsString(voicemailIds);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService removeAgentVoicemails," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}

			if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Fetches the detailed ACD snapshot for one skill.
	 */
	@Override
	public DetailedACDSnapshotInfo getDetailedACDSnapshot(String supervisorId, String skillId)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/skills" + "/" + skillId + "/snapshot";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService getDetailedACDSnapshot," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}

			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, DetailedACDSnapshotInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Lists locales available to the user; the flag selects the default set.
	 */
	@Override
	public Collection<LocaleInfo> getI18nUserLocales(String supervisorId, boolean isDefault)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/locales";
			// The boolean is written as "true" or "false", so the URL ends in "?isDefault=true" or
			// "?isDefault=false".
			String queryParams = "?isDefault=" + isDefault;
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService getI18nUserLocales," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}

			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, new TypeReference<Collection<LocaleInfo>>() {
			});
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Stores the statistics filter settings; success is a 204 with no body.
	 */
	@Override
	public void setFilterSettings(String supervisorId, StatsFilterSettingsInfo filterSettings)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/stats_filter_settings";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(filterSettings);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService setFilterSettings," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}

			if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Creates an alert and returns the stored alert as the server sent it back, which may carry
	 * fields set by the server.
	 */
	@Override
	public AlertInfo createAlert(String supervisorId, AlertInfo alertInfo)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/alerts";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(alertInfo);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService createAlert," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}

			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, AlertInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Subscribes the supervisor to the events described in the subscription object; success is a
	 * 204 with no body.
	 */
	@Override
	public void subscribeEvents(String supervisorId, EventSubscriptionInfo eventSubscription)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/events" + "/subscribe";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(eventSubscription);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService subscribeEvents," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}

			if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Returns the station the supervisor is currently bound to.
	 */
	@Override
	public StationInfo getStation(String supervisorId)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/station";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService getStation," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}

			if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, StationInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}
}
