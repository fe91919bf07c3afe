package com.syratec.svc.supervisor.rs.client;

import com.syratec.core.agentstate.LoginState;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.supervisor.info.PersonalVoicemailInfo;
import com.syratec.svc.supervisor.info.SkillVMStateChangeInfo;
import com.syratec.svc.supervisor.info.VoicemailsTransferInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.supervisor.stats.AgentAuxiliaryStatsInfo;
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
import org.codehaus.jackson.type.TypeReference;

/**
 * HTTP client for the supervisor service. Each method sends one request through the shared client
 * held in ClientContext, maps a 435 response to the server's exception detail, and treats any
 * other non-success status as an error carrying that status.
 */
public class SupervisorServiceHttpClient implements ISupervisorService {
	/**
	 * One logger is shared by all calls; info lines carry the method name and the elapsed time,
	 * and error lines carry the raw 435 body.
	 */
	private static final Logger logger = LogManager.getLogger(SupervisorServiceHttpClient.class.getName());

	/**
	 * Fetches the supervisor's station state; the call succeeds only on 200, and the body must
	 * deserialize to StationState.
	 */
	@Override
	public StationState getStationState(String supervisorID) {
		
		try {
			// A new ObjectMapper is built on every call, so no mapper settings are shared between
			// requests.
			ObjectMapper mapper = new ObjectMapper();
			
				// The path segments are joined as given and not URL-encoded, so an ID with a
				// slash, space or query character changes the request path; a null ID becomes the
				// text "null" in the path.
				String url = ClientContext.getClientContext().getUrl() + "/supervisors";
				String urlAddress = "/" + supervisorID +"/station_state";
				// The query string is always empty here; it is kept so every method builds its URL
				// in the same three parts.
				String queryParams = "";
		
				HttpGet req = new HttpGet(url + urlAddress + queryParams);
				
					// Only the execute call is timed; building the URL and the request body lie
					// outside the measured span, and the logged figure is in nanoseconds.
					long timer = System.nanoTime();
			
						// The txId header is the thread name with a nanoTime suffix, for example
						// "worker-3" and 81234567890 give "worker-381234567890"; it is unique per
						// call only as far as nanoTime differs between calls on the same thread.
						req.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
						HttpResponse response = ClientContext.getClientContext().getClient().execute(req);
						long endTimer = System.nanoTime();
					
						logger.info("SupervisorService getStationState,"+ (endTimer - timer));

			int responseCode = response.getStatusLine().getStatusCode();
			
			// A 435 status carries a JSON F9ExceptionDetailWrapper body rather than the success
			// payload; its error code and message are rethrown so callers see the server's own
			// failure detail instead of a bare status.
			if(435 == responseCode){
				// The body is read once here and logged in full before parsing, so a malformed
				// error body is still visible in the log when mapper.readValue then fails with an
				// IOException.
				String resPayload = getResponse(response);
				logger.error("Exception response : " + resPayload);
				
				F9ExceptionDetailWrapper wrapper = mapper.readValue(resPayload, F9ExceptionDetailWrapper.class);
				
				Five9ExceptionDetail F9ExceptionDetail = wrapper.getFive9ExceptionDetail();
				// An error code of -1 in the detail means the server gave no numeric code, so only
				// the message is passed on; any other value, including 0, is kept as the exception
				// code.
				if(F9ExceptionDetail.getErrorCode() != -1L) {
			    	throw new F9RuntimeException(F9ExceptionDetail.getErrorCode(), F9ExceptionDetail.getMessage());
				}
				else {
					throw new F9RuntimeException(F9ExceptionDetail.getMessage());
				}
			}
			
			else if(200 != responseCode){
				// Any status other than 435 and the one expected success code is thrown with the
				// status itself as the error code and no body is read, so a 201, 204 or 404 here
				// all fail the same way.
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
					String resPayload = getResponse(response);
					return mapper.readValue(resPayload, StationState.class);
								
		} 
		catch (IOException e) {
			// Transport failures and JSON parse failures both surface as IOException and are
			// rethrown unchecked with code 0, which callers cannot tell apart from each other by
			// code alone.
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Cancels the supervisor's echo call; success is 204 with no body, so a 200 is reported as an
	 * error.
	 */
	@Override
	public void cancelEchoCall(String supervisorID) {
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			
				String url = ClientContext.getClientContext().getUrl() + "/supervisors";
				String urlAddress = "/" + supervisorID +"/echo_call";
				String queryParams = "";
		
				HttpDelete req = new HttpDelete(url + urlAddress + queryParams);
				
					long timer = System.nanoTime();
			
						req.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
						HttpResponse response = ClientContext.getClientContext().getClient().execute(req);
						long endTimer = System.nanoTime();
					
						logger.info("SupervisorService cancelEchoCall,"+ (endTimer - timer));

			int responseCode = response.getStatusLine().getStatusCode();
			
			if(435 == responseCode){
				String resPayload = getResponse(response);
				logger.error("Exception response : " + resPayload);
				
				F9ExceptionDetailWrapper wrapper = mapper.readValue(resPayload, F9ExceptionDetailWrapper.class);
				
				Five9ExceptionDetail F9ExceptionDetail = wrapper.getFive9ExceptionDetail();
				if(F9ExceptionDetail.getErrorCode() != -1L) {
			    	throw new F9RuntimeException(F9ExceptionDetail.getErrorCode(), F9ExceptionDetail.getMessage());
				}
				else {
					throw new F9RuntimeException(F9ExceptionDetail.getMessage());
				}
			}
			
			else if(204 != responseCode){
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
			return;
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Reads switchover metadata for the supervisor; success only on 200.
	 */
	@Override
	public SwitchoverMetadata getSwitchoverMetadata(String supervisorID) {
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			
				String url = ClientContext.getClientContext().getUrl() + "/supervisors";
				String urlAddress = "/" + supervisorID +"/switchover_metadata";
				String queryParams = "";
		
				HttpGet req = new HttpGet(url + urlAddress + queryParams);
				
					long timer = System.nanoTime();
			
						req.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
						HttpResponse response = ClientContext.getClientContext().getClient().execute(req);
						long endTimer = System.nanoTime();
					
						logger.info("SupervisorService getSwitchoverMetadata,"+ (endTimer - timer));

			int responseCode = response.getStatusLine().getStatusCode();
			
			if(435 == responseCode){
				String resPayload = getResponse(response);
				logger.error("Exception response : " + resPayload);
				
				F9ExceptionDetailWrapper wrapper = mapper.readValue(resPayload, F9ExceptionDetailWrapper.class);
				
				Five9ExceptionDetail F9ExceptionDetail = wrapper.getFive9ExceptionDetail();
				if(F9ExceptionDetail.getErrorCode() != -1L) {
			    	throw new F9RuntimeException(F9ExceptionDetail.getErrorCode(), F9ExceptionDetail.getMessage());
				}
				else {
					throw new F9RuntimeException(F9ExceptionDetail.getMessage());
				}
			}
			
			else if(200 != responseCode){
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
					String resPayload = getResponse(response);
					return mapper.readValue(resPayload, SwitchoverMetadata.class);
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Reads the supervisor's login state; success only on 200.
	 */
	@Override
	public LoginState getLoginState(String supervisorID) {
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			
				String url = ClientContext.getClientContext().getUrl() + "/supervisors";
				String urlAddress = "/" + supervisorID +"/login_state";
				String queryParams = "";
		
				HttpGet req = new HttpGet(url + urlAddress + queryParams);
				
					long timer = System.nanoTime();
			
						req.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
						HttpResponse response = ClientContext.getClientContext().getClient().execute(req);
						long endTimer = System.nanoTime();
					
						logger.info("SupervisorService getLoginState,"+ (endTimer - timer));

			int responseCode = response.getStatusLine().getStatusCode();
			
			if(435 == responseCode){
				String resPayload = getResponse(response);
				logger.error("Exception response : " + resPayload);
				
				F9ExceptionDetailWrapper wrapper = mapper.readValue(resPayload, F9ExceptionDetailWrapper.class);
				
				Five9ExceptionDetail F9ExceptionDetail = wrapper.getFive9ExceptionDetail();
				if(F9ExceptionDetail.getErrorCode() != -1L) {
			    	throw new F9RuntimeException(F9ExceptionDetail.getErrorCode(), F9ExceptionDetail.getMessage());
				}
				else {
					throw new F9RuntimeException(F9ExceptionDetail.getMessage());
				}
			}
			
			else if(200 != responseCode){
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
					String resPayload = getResponse(response);
					return mapper.readValue(resPayload, LoginState.class);
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Changes voicemail state for one skill with a PUT carrying the serialized change info;
	 * success only on 204.
	 */
	@Override
	public void setSkillVoicemailsState(String supervisorID, String skillID, SkillVMStateChangeInfo skillVMStateChangeInfo) {
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			
				String url = ClientContext.getClientContext().getUrl() + "/supervisors";
				String urlAddress = "/" + supervisorID +"/skills/" + skillID +"/voicemails/change_state";
				String queryParams = "";
		
				HttpPut req = new HttpPut(url + urlAddress + queryParams);
				String reqBody = mapper.writeValueAsString(skillVMStateChangeInfo);
				// StringEntity is built from the JSON text without a charset argument, so the body
				// bytes use the entity's default encoding, not necessarily UTF-8.
				req.setEntity(new StringEntity(reqBody));
					// The content type is set apart from the entity, since the entity alone would
					// not mark the body as JSON.
					req.setHeader("Content-Type","application/json");
					long timer = System.nanoTime();
			
						req.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
						HttpResponse response = ClientContext.getClientContext().getClient().execute(req);
						long endTimer = System.nanoTime();
					
						logger.info("SupervisorService setSkillVoicemailsState,"+ (endTimer - timer));

			int responseCode = response.getStatusLine().getStatusCode();
			
			if(435 == responseCode){
				String resPayload = getResponse(response);
				logger.error("Exception response : " + resPayload);
				
				F9ExceptionDetailWrapper wrapper = mapper.readValue(resPayload, F9ExceptionDetailWrapper.class);
				
				Five9ExceptionDetail F9ExceptionDetail = wrapper.getFive9ExceptionDetail();
				if(F9ExceptionDetail.getErrorCode() != -1L) {
			    	throw new F9RuntimeException(F9ExceptionDetail.getErrorCode(), F9ExceptionDetail.getMessage());
				}
				else {
					throw new F9RuntimeException(F9ExceptionDetail.getMessage());
				}
			}
			
			else if(204 != responseCode){
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
			return;
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Reads auxiliary statistics for one agent as seen by this supervisor; success only on 200.
	 */
	@Override
	public AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo(String supervisorID, String agentID) {
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			
				String url = ClientContext.getClientContext().getUrl() + "/supervisors";
				String urlAddress = "/" + supervisorID +"/agents/" + agentID +"/auxiliary_stats";
				String queryParams = "";
		
				HttpGet req = new HttpGet(url + urlAddress + queryParams);
				
					long timer = System.nanoTime();
			
						req.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
						HttpResponse response = ClientContext.getClientContext().getClient().execute(req);
						long endTimer = System.nanoTime();
					
						logger.info("SupervisorService getAgentAuxiliaryStatsInfo,"+ (endTimer - timer));

			int responseCode = response.getStatusLine().getStatusCode();
			
			if(435 == responseCode){
				String resPayload = getResponse(response);
				logger.error("Exception response : " + resPayload);
				
				F9ExceptionDetailWrapper wrapper = mapper.readValue(resPayload, F9ExceptionDetailWrapper.class);
				
				Five9ExceptionDetail F9ExceptionDetail = wrapper.getFive9ExceptionDetail();
				if(F9ExceptionDetail.getErrorCode() != -1L) {
			    	throw new F9RuntimeException(F9ExceptionDetail.getErrorCode(), F9ExceptionDetail.getMessage());
				}
				else {
					throw new F9RuntimeException(F9ExceptionDetail.getMessage());
				}
			}
			
			else if(200 != responseCode){
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
					String resPayload = getResponse(response);
					return mapper.readValue(resPayload, AgentAuxiliaryStatsInfo.class);
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Deletes one recording view of an agent; success only on 204.
	 */
	@Override
	public void destroyRecordingsView(String supervisorID, String agentID, String viewID) {
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			
				String url = ClientContext.getClientContext().getUrl() + "/supervisors";
				// The trailing empty string adds nothing; the view ID is the last path segment.
				String urlAddress = "/" + supervisorID +"/agents/" + agentID +"/recording_views/" + viewID +"";
				String queryParams = "";
		
				HttpDelete req = new HttpDelete(url + urlAddress + queryParams);
				
					long timer = System.nanoTime();
			
						req.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
						HttpResponse response = ClientContext.getClientContext().getClient().execute(req);
						long endTimer = System.nanoTime();
					
						logger.info("SupervisorService destroyRecordingsView,"+ (endTimer - timer));

			int responseCode = response.getStatusLine().getStatusCode();
			
			if(435 == responseCode){
				String resPayload = getResponse(response);
				logger.error("Exception response : " + resPayload);
				
				F9ExceptionDetailWrapper wrapper = mapper.readValue(resPayload, F9ExceptionDetailWrapper.class);
				
				Five9ExceptionDetail F9ExceptionDetail = wrapper.getFive9ExceptionDetail();
				if(F9ExceptionDetail.getErrorCode() != -1L) {
			    	throw new F9RuntimeException(F9ExceptionDetail.getErrorCode(), F9ExceptionDetail.getMessage());
				}
				else {
					throw new F9RuntimeException(F9ExceptionDetail.getMessage());
				}
			}
			
			else if(204 != responseCode){
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
			return;
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Refreshes a personal voicemail view with a PUT whose body is empty, so the server receives a
	 * JSON content type with zero bytes; success only on 200.
	 */
	@Override
	public VoicemailsViewInfo<PersonalVoicemailInfo> refreshPersonalVoicemailsView(String supervisorID, String agentID, String viewID) {
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			
				String url = ClientContext.getClientContext().getUrl() + "/supervisors";
				String urlAddress = "/" + supervisorID +"/agents/" + agentID +"/voicemail_views/" + viewID +"";
				String queryParams = "";
		
				HttpPut req = new HttpPut(url + urlAddress + queryParams);
				String reqBody =  "";
				req.setEntity(new StringEntity(reqBody));
					req.setHeader("Content-Type","application/json");
					long timer = System.nanoTime();
			
						req.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
						HttpResponse response = ClientContext.getClientContext().getClient().execute(req);
						long endTimer = System.nanoTime();
					
						logger.info("SupervisorService refreshPersonalVoicemailsView,"+ (endTimer - timer));

			int responseCode = response.getStatusLine().getStatusCode();
			
			if(435 == responseCode){
				String resPayload = getResponse(response);
				logger.error("Exception response : " + resPayload);
				
				F9ExceptionDetailWrapper wrapper = mapper.readValue(resPayload, F9ExceptionDetailWrapper.class);
				
				Five9ExceptionDetail F9ExceptionDetail = wrapper.getFive9ExceptionDetail();
				if(F9ExceptionDetail.getErrorCode() != -1L) {
			    	throw new F9RuntimeException(F9ExceptionDetail.getErrorCode(), F9ExceptionDetail.getMessage());
				}
				else {
					throw new F9RuntimeException(F9ExceptionDetail.getMessage());
				}
			}
			
			else if(200 != responseCode){
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
					String resPayload = getResponse(response);
					// A TypeReference is used so the generic element type PersonalVoicemailInfo is
					// kept when the view is deserialized; a plain class argument would lose it.
					return mapper.readValue(resPayload, new TypeReference<VoicemailsViewInfo<PersonalVoicemailInfo>>() {});
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Stores the client's time zone for the supervisor; success only on 204.
	 */
	@Override
	public void setClientTimezone(String supervisorID, StringValue clientTimeZone) {
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			
				String url = ClientContext.getClientContext().getUrl() + "/supervisors";
				String urlAddress = "/" + supervisorID +"/client_timezone";
				String queryParams = "";
		
				HttpPut req = new HttpPut(url + urlAddress + queryParams);
				String reqBody = mapper.writeValueAsString(clientTimeZone);
				req.setEntity(new StringEntity(reqBody));
					req.setHeader("Content-Type","application/json");
					long timer = System.nanoTime();
			
						req.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
						HttpResponse response = ClientContext.getClientContext().getClient().execute(req);
						long endTimer = System.nanoTime();
					
						logger.info("SupervisorService setClientTimezone,"+ (endTimer - timer));

			int responseCode = response.getStatusLine().getStatusCode();
			
			if(435 == responseCode){
				String resPayload = getResponse(response);
				logger.error("Exception response : " + resPayload);
				
				F9ExceptionDetailWrapper wrapper = mapper.readValue(resPayload, F9ExceptionDetailWrapper.class);
				
				Five9ExceptionDetail F9ExceptionDetail = wrapper.getFive9ExceptionDetail();
				if(F9ExceptionDetail.getErrorCode() != -1L) {
			    	throw new F9RuntimeException(F9ExceptionDetail.getErrorCode(), F9ExceptionDetail.getMessage());
				}
				else {
					throw new F9RuntimeException(F9ExceptionDetail.getMessage());
				}
			}
			
			else if(204 != responseCode){
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
			return;
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Moves an agent's voicemails as described by the transfer info; success only on 204.
	 */
	@Override
	public void transferAgentVoicemails(String supervisorID, String agentID, VoicemailsTransferInfo agentVoicemailsTransferInfo) {
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			
				String url = ClientContext.getClientContext().getUrl() + "/supervisors";
				String urlAddress = "/" + supervisorID +"/agents/" + agentID +"/voicemails/transfer";
				String queryParams = "";
		
				HttpPut req = new HttpPut(url + urlAddress + queryParams);
				String reqBody = mapper.writeValueAsString(agentVoicemailsTransferInfo);
				req.setEntity(new StringEntity(reqBody));
					req.setHeader("Content-Type","application/json");
					long timer = System.nanoTime();
			
						req.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
						HttpResponse response = ClientContext.getClientContext().getClient().execute(req);
						long endTimer = System.nanoTime();
					
						logger.info("SupervisorService transferAgentVoicemails,"+ (endTimer - timer));

			int responseCode = response.getStatusLine().getStatusCode();
			
			if(435 == responseCode){
				String resPayload = getResponse(response);
				logger.error("Exception response : " + resPayload);
				
				F9ExceptionDetailWrapper wrapper = mapper.readValue(resPayload, F9ExceptionDetailWrapper.class);
				
				Five9ExceptionDetail F9ExceptionDetail = wrapper.getFive9ExceptionDetail();
				if(F9ExceptionDetail.getErrorCode() != -1L) {
			    	throw new F9RuntimeException(F9ExceptionDetail.getErrorCode(), F9ExceptionDetail.getMessage());
				}
				else {
					throw new F9RuntimeException(F9ExceptionDetail.getMessage());
				}
			}
			
			else if(204 != responseCode){
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
			return;
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Posts a message to the recipients in the body; unlike the other writes this uses POST, and
	 * success is still only 204.
	 */
	@Override
	public void sendMessage(String supervisorID, ExchangeMessageBody recipients) {
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			
				String url = ClientContext.getClientContext().getUrl() + "/supervisors";
				String urlAddress = "/" + supervisorID +"/messages";
				String queryParams = "";
		
				HttpPost req = new HttpPost(url + urlAddress + queryParams);
				String reqBody = mapper.writeValueAsString(recipients);
				req.setEntity(new StringEntity(reqBody));
					req.setHeader("Content-Type","application/json");
					long timer = System.nanoTime();
			
						req.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
						HttpResponse response = ClientContext.getClientContext().getClient().execute(req);
						long endTimer = System.nanoTime();
					
						logger.info("SupervisorService sendMessage,"+ (endTimer - timer));

			int responseCode = response.getStatusLine().getStatusCode();
			
			if(435 == responseCode){
				String resPayload = getResponse(response);
				logger.error("Exception response : " + resPayload);
				
				F9ExceptionDetailWrapper wrapper = mapper.readValue(resPayload, F9ExceptionDetailWrapper.class);
				
				Five9ExceptionDetail F9ExceptionDetail = wrapper.getFive9ExceptionDetail();
				if(F9ExceptionDetail.getErrorCode() != -1L) {
			    	throw new F9RuntimeException(F9ExceptionDetail.getErrorCode(), F9ExceptionDetail.getMessage());
				}
				else {
					throw new F9RuntimeException(F9ExceptionDetail.getMessage());
				}
			}
			
			else if(204 != responseCode){
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
			return;
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Transfers an interaction to a group; success only on 204.
	 */
	@Override
	public void transferToGroup(String supervisorID, SupervisorTransferToGroupBody supervisorTransferToGroupBody) {
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			
				String url = ClientContext.getClientContext().getUrl() + "/supervisors";
				String urlAddress = "/" + supervisorID +"/interactions/transfer_to_group";
				String queryParams = "";
		
				HttpPut req = new HttpPut(url + urlAddress + queryParams);
				String reqBody = mapper.writeValueAsString(supervisorTransferToGroupBody);
				req.setEntity(new StringEntity(reqBody));
					req.setHeader("Content-Type","application/json");
					long timer = System.nanoTime();
			
						req.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
						HttpResponse response = ClientContext.getClientContext().getClient().execute(req);
						long endTimer = System.nanoTime();
					
						logger.info("SupervisorService transferToGroup,"+ (endTimer - timer));

			int responseCode = response.getStatusLine().getStatusCode();
			
			if(435 == responseCode){
				String resPayload = getResponse(response);
				logger.error("Exception response : " + resPayload);
				
				F9ExceptionDetailWrapper wrapper = mapper.readValue(resPayload, F9ExceptionDetailWrapper.class);
				
				Five9ExceptionDetail F9ExceptionDetail = wrapper.getFive9ExceptionDetail();
				if(F9ExceptionDetail.getErrorCode() != -1L) {
			    	throw new F9RuntimeException(F9ExceptionDetail.getErrorCode(), F9ExceptionDetail.getMessage());
				}
				else {
					throw new F9RuntimeException(F9ExceptionDetail.getMessage());
				}
			}
			
			else if(204 != responseCode){
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
			return;
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

}
