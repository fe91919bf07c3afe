package com.syratec.svc.agent.rs.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.AgentGroupInfo;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.CallContactInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.InteractionSessionInfo;
import com.syratec.svc.agent.info.LogoutRestriction;
import com.syratec.svc.agent.info.PersonalGreetingInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.scc.info.ChatOwnerBody;
import com.syratec.svc.scc.info.CustomerUpdateContactBody;
import java.io.IOException;
import java.util.Collection;

import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

// Agent REST calls that read or update agent, station, call, chat and skill data over HTTP.
public class AgentServiceHttpClient implements IAgentService {

	/**
	 * One logger is shared by all calls. Each call logs its elapsed time in nanoseconds at info
	 * level, and logs the error body when the status is 435.
	 */
	private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());

	/**
	 * Asks whether the agent may stop the session. A 200 body is a JSON array of restrictions. Any
	 * status other than 200 or 435 becomes an F9RuntimeException carrying that status as its code.
	 */
	@Override
	public Collection<LogoutRestriction> canLogout(String agentId) {
		String result = null;
		try {
			// A new ObjectMapper is made per call, so mapper settings changed here affect only
			// this request.
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			final String path = "/" + agentId + "/can_stop_session";
			// Query string is empty, so the URL is just base, "/agents" and path joined.
			final String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);

			long timer = System.nanoTime();
			// txId joins the thread name and the current nanoTime with no separator. For example,
			// thread "worker-3" at time 123456 sends "worker-3123456". It is unique per request
			// only as far as nanoTime differs between calls on the same thread.
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			// The logged figure is a raw nanosecond count, so 2500000 means 2.5 ms. It covers the
			// header set and the execute call, not the body read.
			logger.info("AgentService canLogout," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			// Status 435 must be checked before the general 200 test. Otherwise the server's error
			// details would be replaced by the generic status exception.
			if (status == 435) { // non-standard response code carrying
									// exception details
				result = getResponse(response);
				logger.error("Exception response : " + result);
				// The 435 body must parse as F9ExceptionDetailWrapper. If parsing fails, the
				// IOException is caught below and rethrown with code 0, and the server message is
				// lost.
				F9ExceptionDetailWrapper exWrap = (F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				// An error code of -1 means no code is supplied, so only the message is passed on.
				// Any other value, including 0, is kept as the exception code.
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				// The HTTP status itself becomes the error code, for example 404 or 500.
				throw new F9RuntimeException(status, "Error Code recieved.");
			}

			result = getResponse(response);
			// The anonymous TypeReference subclass keeps the generic element type, so the elements
			// are built as LogoutRestriction and not as maps. An empty JSON array yields an empty
			// collection.
			return  mapper.readValue(result, new TypeReference<Collection<LogoutRestriction>>() {
			});
		} catch (IOException e) {
			// Network, read and JSON parse failures are all reported with code 0. This separates
			// them from server-supplied codes and HTTP statuses.
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Lists the agent's groups. The status handling and error mapping match canLogout.
	 */
	@Override
	public Collection<AgentGroupInfo> getAgentGroups(String agentId) {
		// result is reused for both the error body and the success body. It holds only the most
		// recent body read.
		String result = null;
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			final String path = "/" + agentId + "/agent_groups";
			final String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getAgentGroups," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) { // non-standard response code carrying
									// exception details
				result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exWrap = (F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			}

			result = getResponse(response);
			return  mapper.readValue(result, new TypeReference<Collection<AgentGroupInfo>>() {
			});
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Reads the agent's web analytics license as a single JSON object. It follows the same 435,
	 * 200 and other-status rules.
	 */
	@Override
	public WebAnalyticsLicenseInfo getWebAnalyticsLicense(String agentId) {
		String result = null;
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			final String path = "/" + agentId + "/web_analytics_license";
			final String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getWebAnalyticsLicense," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) { // non-standard response code carrying
									// exception details
				result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exWrap = (F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			}

			result = getResponse(response);
			// The body must be a single object. An array or an empty body causes a parse failure,
			// which is reported as code 0.
			return  mapper.readValue(result, WebAnalyticsLicenseInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Reads the agent's personal greeting from the same path that uploadGreeting writes with PUT.
	 */
	@Override
	public PersonalGreetingInfo getAgentGreetingInfo(String agentId) {
		String result = null;
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			final String path = "/" + agentId + "/personal_greeting";
			final String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getAgentGreetingInfo," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) { // non-standard response code carrying
									// exception details
				result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exWrap = (F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			}

			result = getResponse(response);
			return  mapper.readValue(result, PersonalGreetingInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Replaces the personal greeting. The Attachment is sent as a JSON body and not as multipart,
	 * so the server must accept the JSON form of that object.
	 */
	@Override
	public PersonalGreetingInfo uploadGreeting(String agentId, Attachment file) {
		String result = null;
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			final String path = "/" + agentId + "/personal_greeting";
			final String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);

			String reqJson = mapper.writeValueAsString(file);
			// StringEntity built from a String alone uses the library's default charset.
			// Characters outside it will not reach the server unchanged.
			request.setEntity(new StringEntity(reqJson));
			// This header declares the body as JSON to the server, whatever content type the
			// entity carries.
			request.setHeader("Content-Type", "application/json");

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			// The request is sent only after the body and headers are set. A header added later
			// would not go out.
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService uploadGreeting," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) { // non-standard response code carrying
									// exception details
				result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exWrap = (F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			}

			result = getResponse(response);
			return  mapper.readValue(result, PersonalGreetingInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Reads the station assigned to the agent.
	 */
	@Override
	public StationInfo getStation(String agentId) {
		String result = null;
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			final String path = "/" + agentId + "/station";
			final String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getStation," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) { // non-standard response code carrying
									// exception details
				result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exWrap = (F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			}

			result = getResponse(response);
			return  mapper.readValue(result, StationInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Moves a chat interaction to a new owner. Success here is 204 with no body, so a 200 reply is
	 * treated as an error. Nothing is read from the body on success.
	 */
	@Override
	public void chatChangeUser(String agentId, String interactionId, ChatOwnerBody chatOwnerBody) {
		String result = null;
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			// The interactionId sits between "/interactions/chat/" and "/change_owner". Like
			// agentId, it is inserted without encoding.
			final String path = "/" + agentId + "/interactions/chat/" + interactionId + "/change_owner";
			final String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);

			String reqJson = mapper.writeValueAsString(chatOwnerBody);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			// The request body is fixed once the entity is set. The object is serialized when
			// writeValueAsString runs, so later changes to it are not sent.
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService chatChangeUser," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) { // non-standard response code carrying
									// exception details
				result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exWrap = (F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 204) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			}

		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Sets the call's active contact. The wrapped contact id is sent as JSON, and the updated
	 * contact info is returned on 200.
	 */
	@Override
	public CallContactInfo setCallActiveContact2(String agentId, String callId, NonEmptyStringValue contactId) {
		String result = null;
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			// The "_2" suffix must match the server route exactly.
			final String path = "/" + agentId + "/interactions/calls/" + callId + "/active_contact_2";
			final String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);

			String reqJson = mapper.writeValueAsString(contactId);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService setCallActiveContact2," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) { // non-standard response code carrying
									// exception details
				result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exWrap = (F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			}

			result = getResponse(response);
			return  mapper.readValue(result, CallContactInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Reads one interaction session of the agent. The session id is appended as the last path
	 * segment.
	 */
	@Override
	public InteractionSessionInfo getInteractionSession(String agentId, String sessionId) {
		String result = null;
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			// The trailing empty string adds nothing to the path.
			final String path = "/" + agentId + "/sessions/" + sessionId + "";
			final String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getInteractionSession," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) { // non-standard response code carrying
									// exception details
				result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exWrap = (F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			}

			result = getResponse(response);
			return  mapper.readValue(result, InteractionSessionInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Returns the names of the agent's active skills as plain strings. An empty array gives an
	 * empty collection.
	 */
	@Override
	public Collection<String> getActiveSkills(String agentId) {
		String result = null;
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			final String path = "/" + agentId + "/active_skills";
			final String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getActiveSkills," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) { // non-standard response code carrying
									// exception details
				result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exWrap = (F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			}

			result = getResponse(response);
			return  mapper.readValue(result, new TypeReference<Collection<String>>() {
			});
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Updates the contact of an interaction. Like chatChangeUser, it expects 204 and returns
	 * nothing.
	 */
	@Override
	public void customerUpdateContact(String agentId, String interactionId, CustomerUpdateContactBody body) {
		String result = null;
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			final String path = "/" + agentId + "/interactions/" + interactionId + "/contact";
			final String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);

			String reqJson = mapper.writeValueAsString(body);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService customerUpdateContact," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) { // non-standard response code carrying
									// exception details
				result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exWrap = (F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 204) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			}

		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Reads one call by id under the agent's interactions.
	 */
	@Override
	public CallInfo getCallInfo(String agentId, String callId) {
		String result = null;
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			final String path = "/" + agentId + "/interactions/calls/" + callId + "";
			final String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getCallInfo," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) { // non-standard response code carrying
									// exception details
				result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exWrap = (F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			}

			result = getResponse(response);
			return  mapper.readValue(result, CallInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Lists the skills a chat can be transferred to, each parsed as AgentSkillInfo.
	 */
	@Override
	public Collection<AgentSkillInfo> getChatTransferableSkills(String agentId) {
		String result = null;
		try {
			ObjectMapper mapper = new ObjectMapper();

			String url = ClientContext.getClientContext().getUrl() + "/agents";
			final String path = "/" + agentId + "/chat_transferable_skills";
			final String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);

			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getChatTransferableSkills," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();
			if (status == 435) { // non-standard response code carrying
									// exception details
				result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper exWrap = (F9ExceptionDetailWrapper) mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				throw new F9RuntimeException(status, "Error Code recieved.");
			}

			result = getResponse(response);
			return  mapper.readValue(result, new TypeReference<Collection<AgentSkillInfo>>() {
			});
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}
}
