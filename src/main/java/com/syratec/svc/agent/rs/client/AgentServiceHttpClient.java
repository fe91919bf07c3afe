package com.syratec.svc.agent.rs.client;
import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.ChannelInfo;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.svc.agent.info.AgentCallDestinationInfo;
import com.syratec.svc.agent.info.AgentGroupInfo;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.AgentTransferDestinationInfo;
import com.syratec.svc.agent.info.AltocloudInfo;
import com.syratec.svc.agent.info.AltocloudProxyBodyInfo;
import com.syratec.svc.agent.info.AudioFileInfo;
import com.syratec.svc.agent.info.CallAudioFileInfo;
import com.syratec.svc.agent.info.CallContactInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackDestinationInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.CallbackStatesInfo;
import com.syratec.svc.agent.info.CampaignTransferDestinationInfo;
import com.syratec.svc.agent.info.CampaignsConfigInfo;
import com.syratec.svc.agent.info.ChangePasswordInfo;
import com.syratec.svc.agent.info.ConferenceExternalParticipantInfo;
import com.syratec.svc.agent.info.ConferenceInternalParticipantInfo;
import com.syratec.svc.agent.info.ConferenceSpeedDialParticipantInfo;
import com.syratec.svc.agent.info.ConnectorResponseInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.EchoCallInfo;
import com.syratec.svc.agent.info.ExternalCallDestinationInfo;
import com.syratec.svc.agent.info.ExternalTransferDestinationInfo;
import com.syratec.svc.agent.info.ForceLoggingConfigInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.HelpRequestDestinationInfo;
import com.syratec.svc.agent.info.InteractionDeltaInfo;
import com.syratec.svc.agent.info.InteractionInfo;
import com.syratec.svc.agent.info.InteractionSessionInfo;
import com.syratec.svc.agent.info.LeaveConferenceInfo;
import com.syratec.svc.agent.info.LogoutRestriction;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.ManualConnectorInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.PerformanceDashboardInfo;
import com.syratec.svc.agent.info.PersonalGreetingInfo;
import com.syratec.svc.agent.info.PlayerStateInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.ReasonCodeInfo;
import com.syratec.svc.agent.info.ReturnMissedCallOptions;
import com.syratec.svc.agent.info.SessionExpirationInfo;
import com.syratec.svc.agent.info.SessionWorksheetInfo;
import com.syratec.svc.agent.info.SkillCallDestinationInfo;
import com.syratec.svc.agent.info.SkillTransferDestinationInfo;
import com.syratec.svc.agent.info.SnoozeAllRequest;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.info.SpeedDialCallDestinationInfo;
import com.syratec.svc.agent.info.SpeedDialTransferDestinationInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.agent.info.VoicemailCountInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.VoicemailTransferDestinationInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseTypeInfo;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.common.info.SecureMap;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.org.info.FieldViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.scc.info.AddChatUsersBody;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.AgentChatMessageBody;
import com.syratec.svc.scc.info.AssignAttributeBody;
import com.syratec.svc.scc.info.AssignTopicBody;
import com.syratec.svc.scc.info.ChatOwnerBody;
import com.syratec.svc.scc.info.ChatPreviewInfo;
import com.syratec.svc.scc.info.ChatRequestBody;
import com.syratec.svc.scc.info.ClusterBody;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.CustomerUpdateContactBody;
import com.syratec.svc.scc.info.DispositionBody;
import com.syratec.svc.scc.info.EmailAttachmentInfo;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.EngageBody;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.LoggedInProfileAgent;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.NoteBody;
import com.syratec.svc.scc.info.PreviewAcceptBody;
import com.syratec.svc.scc.info.ProfileSurvey;
import com.syratec.svc.scc.info.RemoveChatUsersBody;
import com.syratec.svc.scc.info.ReplyToEmailBody;
import com.syratec.svc.scc.info.ReplyToSocialBody;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SendEmailBody;
import com.syratec.svc.scc.info.SendSocialBody;
import com.syratec.svc.scc.info.SentimentBody;
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.TextSearchRequestInfo;
import com.syratec.svc.scc.info.ThirdPartyConfig;
import com.syratec.svc.scc.info.TopicIdBody;
import com.syratec.svc.scc.info.TransferToAgentBody;
import com.syratec.svc.scc.info.TransferToGroupBody;
import com.syratec.svc.scc.info.VideoActionBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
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
	 * multi-line string value. The reader decodes the bytes as UTF-8 and is not closed
	 * here.
	 */
	private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
		BufferedReader rd = new BufferedReader(
				new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                      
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
			// does not close the response, and on the error branches the body is read only for
			// status 435 and discarded for any other status.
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
			// and reported with the status as the error code, so the body is discarded.
			if(status!=200) {
			EntityUtils.consume(response.getEntity());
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
				request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
			EntityUtils.consume(response.getEntity());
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
			EntityUtils.consume(response.getEntity());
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
				request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
			EntityUtils.consume(response.getEntity());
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
				request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
			EntityUtils.consume(response.getEntity());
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
			EntityUtils.consume(response.getEntity());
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
				request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
			EntityUtils.consume(response.getEntity());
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
			EntityUtils.consume(response.getEntity());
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
				request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
			EntityUtils.consume(response.getEntity());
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
				request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
			EntityUtils.consume(response.getEntity());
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
			EntityUtils.consume(response.getEntity());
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
				request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
			// only 204, so any items in a response body are discarded.
			if(status!=204) {
			EntityUtils.consume(response.getEntity());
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
				request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException((long)status,"Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	}

	/**
	 * HTTP client for the agent REST endpoints. Each call maps a 435 response to the
	 * service's exception detail and any other unexpected status to an error code.
	 */

	    @Override
	    public java.lang.Long updateNote(java.lang.String agentId,java.lang.String interactionId,java.lang.String noteId,com.syratec.svc.scc.info.NoteBody noteBody){
	    try{
	        // A new mapper is built on each call, so no mapper state is shared between threads.
	        ObjectMapper mapper = new ObjectMapper();
	        // The base URL and HTTP client come from the current client context and are read again
	        // on each call; that context has to be set before any method here is used.
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        // Ids are joined into the path as given. The caller supplies values fit for a URL
	        // path, and a null id becomes the segment "null".
	        String path = "/" + agentId + "/interactions/" + interactionId + "/note/" + noteId + "";
	        String queryParams = "";
	        
	        HttpPut request =  new HttpPut(url+path+queryParams);
	        
	        
	        String reqJson = mapper.writeValueAsString(noteBody);
	        
	        // The entity is built from the JSON text encoded as UTF-8, and the
	        // content type is set separately as a header.
	        request.setEntity(new StringEntity(reqJson, "UTF-8"));
	        request.setHeader("Content-Type","application/json"); 
	        
	        // The timer spans only the execute call, so the logged figure, in nanoseconds, leaves
	        // out building the request and reading the body.
	        long timer = System.nanoTime();
	        // The transaction id is the thread name followed by a second nanoTime reading. For
	        // example, thread "pool-1" at 123456789 gives "pool-1123456789". With no separator,
	        // uniqueness rests on the clock value only.
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        // The log line is "AgentService updateNote,<nanos>", comma separated so the name and
	        // duration can be split apart; other methods follow the same shape.
	        logger.info("AgentService updateNote,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        // Status 435 is the service's channel for its own errors, so it is checked before the
	        // generic non-200 test below; reversed, every service error would surface only as the
	        // bare status code.
	        if(status==435){
	            String result = getResponse(response); 
	            
	            // The raw body is logged before parsing, so it stays visible even when the mapping
	            // on the next line fails.
	            logger.error("Exception response : "+result);
	        
	            // The 435 body is a wrapper around the detail. If it does not parse, the
	            // IOException is caught below and rethrown with code 0, and the service's message
	            // is lost apart from the log line above.
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            // An error code of -1 means the detail carries no code, so only the message is
	            // passed on and the exception keeps its own default code.
	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        // Any status other than 200, 435 included if it ever fell through, is raised with the
	        // HTTP status itself as the error code, so callers cannot tell a transport status from
	        // a service code by type alone.
	        if(status!=200){
	           EntityUtils.consume(response.getEntity());
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        // A 200 reply must carry a JSON number; an empty or non-numeric body fails in
	        // readValue and comes back as the code-0 exception.
	        return mapper.readValue(result,java.lang.Long.class);
	      } catch (IOException e){
	           // Every IOException, from serialising the body, executing the request or reading
	           // the reply, becomes an unchecked exception with code 0, because the interface
	           // methods declare no checked exceptions.
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public java.util.Collection<com.syratec.svc.org.info.FieldViewInfo> getCampaignFieldViews(java.lang.String agentId,java.lang.String campaignId){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        String path = "/" + agentId + "/campaign/" + campaignId + "/field_views";
	        String queryParams = "";
	        
	        // GET requests carry no entity, so no Content-Type header is set.
	        HttpGet request =  new HttpGet(url+path+queryParams);
	        
	        
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService getCampaignFieldViews,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        if(status!=200){
	           EntityUtils.consume(response.getEntity());
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        // The TypeReference keeps the element type FieldViewInfo, so the list elements are
	        // typed objects rather than generic maps.
	        return mapper.readValue(result,new TypeReference<java.util.Collection<com.syratec.svc.org.info.FieldViewInfo>>(){});
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public void replyToHistory(java.lang.String agentId,java.lang.String interactionId,com.syratec.svc.scc.info.ReplyToHistory replyToBody){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        // Social history replies use the social interactions path, which differs from the
	        // plain interactions path used for notes.
	        String path = "/" + agentId + "/interactions/social/" + interactionId + "/history";
	        String queryParams = "";
	        
	        HttpPut request =  new HttpPut(url+path+queryParams);
	        
	        
	        String reqJson = mapper.writeValueAsString(replyToBody);
	        
	        request.setEntity(new StringEntity(reqJson, "UTF-8"));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService replyToHistory,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        // This call expects 204 No Content, and nothing is read from the body. A 200 here
	        // counts as an error and is raised with code 200.
	        if(status!=204){
	           EntityUtils.consume(response.getEntity());
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	       
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public com.syratec.svc.agent.info.VoicemailInfo updateVoicemailContact(java.lang.String agentId,java.lang.String voicemailId,com.syratec.svc.agent.info.ContactInfo contact){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        // The voicemail contact update uses PUT and returns the whole updated voicemail, not
	        // just the contact.
	        String path = "/" + agentId + "/interactions/voicemails/" + voicemailId + "/update_contact";
	        String queryParams = "";
	        
	        HttpPut request =  new HttpPut(url+path+queryParams);
	        
	        
	        String reqJson = mapper.writeValueAsString(contact);
	        
	        request.setEntity(new StringEntity(reqJson, "UTF-8"));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService updateVoicemailContact,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        if(status!=200){
	           EntityUtils.consume(response.getEntity());
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        return mapper.readValue(result,com.syratec.svc.agent.info.VoicemailInfo.class);
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public com.syratec.svc.common.info.StringValue computeSipDigest(java.lang.String agentId,com.syratec.svc.common.info.StringValue seed){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        String path = "/" + agentId + "/digest";
	        String queryParams = "";
	        
	        // The seed is sent in a PUT body and the digest comes back in a 200 reply as a
	        // StringValue.
	        HttpPut request =  new HttpPut(url+path+queryParams);
	        
	        
	        String reqJson = mapper.writeValueAsString(seed);
	        
	        request.setEntity(new StringEntity(reqJson, "UTF-8"));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService computeSipDigest,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        if(status!=200){
	           EntityUtils.consume(response.getEntity());
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        return mapper.readValue(result,com.syratec.svc.common.info.StringValue.class);
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public com.syratec.svc.agent.info.PendingConnectorInfo processCallManualConnector(java.lang.String agentId,java.lang.String callId,java.lang.String connectorId){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        String path = "/" + agentId + "/interactions/calls/" + callId + "/manual_connectors/" + connectorId + "/execute";
	        String queryParams = "";
	        
	        HttpPost request =  new HttpPost(url+path+queryParams);
	        
	        
	        // The connector is started by the path alone, so an empty body is sent, but it is
	        // still labelled as JSON.
	        String reqJson = "";
	        
	        request.setEntity(new StringEntity(reqJson, "UTF-8"));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService processCallManualConnector,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        // The manual connector returns its pending state in a 200 body, unlike the void calls,
	        // which expect 204.
	        if(status!=200){
	           EntityUtils.consume(response.getEntity());
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        return mapper.readValue(result,com.syratec.svc.agent.info.PendingConnectorInfo.class);
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public com.syratec.svc.agent.info.AgentOptionsInfo getSettings(java.lang.String agentId){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        // Settings are read-only here, so only the agent id goes into the path and no body or
	        // content type is set.
	        String path = "/" + agentId + "/settings";
	        String queryParams = "";
	        
	        HttpGet request =  new HttpGet(url+path+queryParams);
	        
	        
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService getSettings,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        if(status!=200){
	           EntityUtils.consume(response.getEntity());
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        return mapper.readValue(result,com.syratec.svc.agent.info.AgentOptionsInfo.class);
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public com.syratec.svc.agent.info.CallInfo addConferenceCampaignParticipant(java.lang.String agentId,java.lang.String callId,com.syratec.svc.agent.info.ConferenceCampaignParticipantInfo participant){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        // Adding a campaign to a conference is a POST that returns the updated call.
	        String path = "/" + agentId + "/interactions/calls/" + callId + "/add_campaign_to_conference";
	        String queryParams = "";
	        
	        HttpPost request =  new HttpPost(url+path+queryParams);
	        
	        
	        String reqJson = mapper.writeValueAsString(participant);
	        
	        request.setEntity(new StringEntity(reqJson, "UTF-8"));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService addConferenceCampaignParticipant,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        if(status!=200){
	           EntityUtils.consume(response.getEntity());
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        return mapper.readValue(result,com.syratec.svc.agent.info.CallInfo.class);
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public com.syratec.svc.agent.info.VoicemailLookupResultInfo getVoicemails(java.lang.String agentId,java.lang.String cursor,java.lang.Integer pageSize,java.lang.Boolean newerFirst){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        String path = "/" + agentId + "/interactions/voicemails";
	        // Each value is joined into the query as its string form, so a null cursor, pageSize
	        // or newerFirst is sent as the literal text "null" rather than being left out.
	        String queryParams = "?cursor="+ cursor +"&pageSize="+ pageSize +"&newerFirst="+ newerFirst +"";
	        
	        HttpGet request =  new HttpGet(url+path+queryParams);
	        
	        
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService getVoicemails,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        if(status!=200){
	           EntityUtils.consume(response.getEntity());
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        return mapper.readValue(result,com.syratec.svc.agent.info.VoicemailLookupResultInfo.class);
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public void returnCall(java.lang.String agentId,java.lang.String voicemailId,com.syratec.svc.agent.info.ReturnCallExternalOptionInfo externalOptions){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        String path = "/" + agentId + "/interactions/voicemails/" + voicemailId + "/return_call";
	        String queryParams = "";
	        
	        HttpPost request =  new HttpPost(url+path+queryParams);
	        
	        
	        String reqJson = mapper.writeValueAsString(externalOptions);
	        
	        request.setEntity(new StringEntity(reqJson, "UTF-8"));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService returnCall,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        // Returning a call gives no body, so success is 204 only.
	        if(status!=204){
	           EntityUtils.consume(response.getEntity());
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	       
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public void postIssue(java.lang.String agentId,org.apache.cxf.jaxrs.ext.multipart.MultipartBody multipart){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        String path = "/" + agentId + "/issue";
	        String queryParams = "";
	        
	        HttpPost request =  new HttpPost(url+path+queryParams);
	        
	        
	        // The multipart body is written out as JSON text with a JSON content type, not sent as
	        // a multipart entity.
	        String reqJson = mapper.writeValueAsString(multipart);
	        
	        request.setEntity(new StringEntity(reqJson, "UTF-8"));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService postIssue,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        // Like the other void calls, success here is 204, and the body is not read.
	        if(status!=204){
	           EntityUtils.consume(response.getEntity());
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	       
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

	    @Override
	    public com.syratec.svc.agent.info.ContactInfo createSocialItemContact(java.lang.String agentId,java.lang.String itemId,com.syratec.svc.agent.info.ContactInfo contact){
	    try{
	        ObjectMapper mapper = new ObjectMapper();
	        String url = ClientContext.getClientContext().getUrl()+"/agents";
	        // The contact is created under the interaction item. The same ContactInfo type is sent
	        // and returned, so the reply may hold fields the server filled in.
	        String path = "/" + agentId + "/interactions/" + itemId + "/create_contact";
	        String queryParams = "";
	        
	        HttpPost request =  new HttpPost(url+path+queryParams);
	        
	        
	        String reqJson = mapper.writeValueAsString(contact);
	        
	        request.setEntity(new StringEntity(reqJson, "UTF-8"));
	        request.setHeader("Content-Type","application/json"); 
	        
	        long timer = System.nanoTime();
	        request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
	        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	        long endTimer = System.nanoTime();
	        logger.info("AgentService createSocialItemContact,"+(endTimer-timer));
	        
	        int status = response.getStatusLine().getStatusCode();
	        
	        if(status==435){
	            String result = getResponse(response); 
	            
	            logger.error("Exception response : "+result);
	        
	            Five9ExceptionDetail exception= mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

	            if(exception.getErrorCode()!=-1){
	                 throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            } else {
	                 throw new F9RuntimeException(exception.getMessage());
	            }
	         } 
	        
	        if(status!=200){
	           EntityUtils.consume(response.getEntity());
	           throw new F9RuntimeException(Long.valueOf(status).longValue(),"Error Code recieved.");
	        }
	        String result = getResponse(response); 
	        
	        
	        return mapper.readValue(result,com.syratec.svc.agent.info.ContactInfo.class);
	      } catch (IOException e){
	           throw new F9RuntimeException(0l,e);
	      }
	    }

/**
 * HTTP client for IAgentService: each method builds a URL under the "/agents" base from
 * ClientContext, sends one request, and maps the response. Every failure reaches the caller as an
 * unchecked F9RuntimeException, never as a checked exception.
 */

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
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                // An error code of -1 means the server gave no specific code, so only the message
                // is kept; any other value, including 0, is passed through as the exception's
                // code.
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 200){
            	 EntityUtils.consume(response.getEntity());
            	 throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
			
			// The body is read only after the status check, because the 435 and error branches
			// read or discard it themselves.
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
			
			// StringEntity encodes the JSON in UTF-8, and
			// the Content-Type header below does not declare a charset.
			request.setEntity(new StringEntity(body, "UTF-8"));
			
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
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 204){
            	 EntityUtils.consume(response.getEntity());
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
			
			request.setEntity(new StringEntity(body, "UTF-8"));
			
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
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 204){
            	 EntityUtils.consume(response.getEntity());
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
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 200){
            	 EntityUtils.consume(response.getEntity());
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
			
			request.setEntity(new StringEntity(body, "UTF-8"));
			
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
	                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
	                if (exception.getErrorCode() != -1L) {
	                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	                }
	                throw new F9RuntimeException(exception.getMessage());
	            } else if (status != 200){
	            	 EntityUtils.consume(response.getEntity());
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
		
		
		request.setEntity(new StringEntity(body, "UTF-8"));
		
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
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 200){
            	 EntityUtils.consume(response.getEntity());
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
		
		request.setEntity(new StringEntity(body, "UTF-8"));
		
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
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 200){
            	 EntityUtils.consume(response.getEntity());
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
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 200){
            	 EntityUtils.consume(response.getEntity());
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
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 200){
            	 EntityUtils.consume(response.getEntity());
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
			
			request.setEntity(new StringEntity(body, "UTF-8"));
			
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
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 204){
            	 EntityUtils.consume(response.getEntity());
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
	                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
	                if (exception.getErrorCode() != -1L) {
	                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	                }
	                throw new F9RuntimeException(exception.getMessage());
	            } else if (status != 200){
	            	 EntityUtils.consume(response.getEntity());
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
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1L) {
                    throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
                }
                throw new F9RuntimeException(exception.getMessage());
            } else if (status != 200){
            	 EntityUtils.consume(response.getEntity());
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

			request.setEntity(new StringEntity(body, "UTF-8"));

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
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode() != -1L) {
					throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
				}
				throw new F9RuntimeException(exception.getMessage());
			} else if (status != 200){
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}

			String result = getResponse(response);

			return mapper.readValue(result, QueueCallbackInfo.class);

		} catch (IOException e) {

			throw new F9RuntimeException(Long.valueOf(0), e);

		}
		
	}

/**
 * HTTP implementation of IAgentService. Every method follows one pattern: build the URL from the
 * client context base plus "/agents", send the request, time it, then map the status. 435 means
 * the body carries an F9ExceptionDetailWrapper. Any status other than the single expected success
 * code becomes an F9RuntimeException carrying that status. IOException is wrapped with code 0.
 */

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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			// Unlike the methods that return data, success here is 204 No Content, so a 200 reply
			// is treated as an error.
			if (status != 204) {
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 204) {
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			// Success is 204, so nothing from the response is read after this check.
			if (status != 204) {
				EntityUtils.consume(response.getEntity());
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
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
		        if (exception.getErrorCode() != -1L) {
		        	throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
		        }
		        throw new F9RuntimeException(exception.getMessage());
			}
			if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, CallInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

/**
 * HTTP client for the agent service. Each method builds a request, sends it,
 * and maps the reply or the error (status 435) back to a result.
 */

	 @Override
	 public CustomerPortalInfo getCustomerPortal(String agentId) {

		 try {
		 // A new ObjectMapper is created on each call and used both to map the result and to read
		 // a 435 error body.
		 ObjectMapper mapper = new ObjectMapper();



		 // The base URL is read from the client context on every call, so a change to the context
		 // applies to the next request. Path segments are joined as given, with no URL encoding,
		 // so an agentId containing '/', '?' or a space changes the request target.
		 String url = ClientContext.getClientContext().getUrl()+"/agents";
		 String path = "/"+agentId+"/customer_portal";
		 // The query string is always empty. It is kept so the URL is built the same way in every
		 // method.
		 String queryParams = "";
		 HttpGet request = new HttpGet(url+path+queryParams);

		 long timer =System.nanoTime();

         // The txId is the thread name with the current nanoTime appended, so two requests from
         // one thread get different ids. It is set after the timer starts, so its cost falls
         // inside the logged duration.
         request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		 HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

		 long endTimer =System.nanoTime();
		 // The logged duration is in nanoseconds and covers only execute(). Reading and mapping
		 // the body happen after this point and are not counted.
		 logger.info("AgentService getCustomerPortal," + (endTimer-timer));

		 int status = response.getStatusLine().getStatusCode();

		 // Status 435 is the service's error channel: its body is a JSON F9ExceptionDetailWrapper,
		 // and the detail inside becomes the thrown F9RuntimeException. Every method in this class
		 // checks 435 before the generic status test so the service's own code and message reach
		 // the caller.
		 if(status == 435) {
		 	String result = getResponse(response);
		 	logger.error("Exception response : "+ result);
		 	F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
		 	Five9ExceptionDetail detail = wrapper.getFive9ExceptionDetail();
			 // An error code of -1 means the detail carries no code, so only the message is passed
			 // on. Any other value, including 0, is kept as the exception's code.
			 if(detail.getErrorCode() != -1) {
				 throw new F9RuntimeException(detail.getErrorCode(), detail.getMessage());
			 } else {
				 throw new F9RuntimeException(detail.getMessage());
			 }
		 } else if(status != 200) {
		 // Any status other than 435 or the expected success status is thrown with the HTTP status
		 // itself as the code. For example, a 500 becomes code 500 with a fixed message, and no
		 // response body is read.
		 EntityUtils.consume(response.getEntity());
		 throw new F9RuntimeException(new Long(status), "Error Code recieved.");
		 }


		 // The body is read only after the status checks, so this line runs only on a 200.
		 String result = getResponse(response);
		 return mapper.readValue(result, CustomerPortalInfo.class);

		 } catch (IOException e) {
		 // An IOException is rethrown with code 0. That covers transport failures, failures
		 // reading the body, and JSON that does not map onto the target type, including a 435 body
		 // that is not a valid wrapper.
		 throw new F9RuntimeException(0L, e);
		 }

	 }

	 @Override
	 public CallInfo setCallActiveContact(String agentId, String callId, NonEmptyStringValue contactId) {

		 try {
		 ObjectMapper mapper = new ObjectMapper();



		 String url = ClientContext.getClientContext().getUrl()+"/agents";
		 String path = "/"+agentId+"/interactions/calls/"+callId+"/active_contact";
		 String queryParams = "";
		 HttpPut request = new HttpPut(url+path+queryParams);

		 // The NonEmptyStringValue wrapper is serialized as the whole request body, so the JSON
		 // shape follows that class's own mapping rather than being a bare string.
		 String reqJson = mapper.writeValueAsString(contactId);
		 StringEntity entity = new StringEntity(reqJson, "UTF-8");
		 request.setEntity(entity);
		 // The body is JSON, so the Content-Type header is set to match. The header is set after
		 // the entity, so it overrides any type the entity carries.
		 request.setHeader("Content-Type", "application/json");
		 long timer =System.nanoTime();

         request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		 HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

		 long endTimer =System.nanoTime();
		 logger.info("AgentService setCallActiveContact," + (endTimer-timer));

		 int status = response.getStatusLine().getStatusCode();

		 if(status == 435) {
		 	String result = getResponse(response);
		 	logger.error("Exception response : "+ result);
		 	F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
		 	Five9ExceptionDetail detail = wrapper.getFive9ExceptionDetail();
			 if(detail.getErrorCode() != -1) {
				 throw new F9RuntimeException(detail.getErrorCode(), detail.getMessage());
			 } else {
				 throw new F9RuntimeException(detail.getMessage());
			 }
		 } else if(status != 200) {
		 EntityUtils.consume(response.getEntity());
		 throw new F9RuntimeException(new Long(status), "Error Code recieved.");
		 }


		 String result = getResponse(response);
		 return mapper.readValue(result, CallInfo.class);

		 } catch (IOException e) {
		 throw new F9RuntimeException(0L, e);
		 }

	 }

	 @Override
	 public void sessionRestart(String agentId) {
		// Each method follows the same order: build the URL, attach the body and headers, start
		// the timer, execute, log the duration, check for a 435 error, check for the expected
		// success status, then read the body if there is one.
		try {
			ObjectMapper mapper = new ObjectMapper();


			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/" + agentId + "/session_restart";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);

			// The empty string gives a zero-length body while still declaring JSON, because this
			// endpoint takes no payload.
			String reqJson = "";
			StringEntity entity = new StringEntity(reqJson, "UTF-8");
			request.setEntity(entity);
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();

			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

			long endTimer = System.nanoTime();
			logger.info("AgentService sessionRestart," + (endTimer - timer));

			int status = response.getStatusLine().getStatusCode();

			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail detail = wrapper.getFive9ExceptionDetail();
				if (detail.getErrorCode() != -1) {
					throw new F9RuntimeException(detail.getErrorCode(), detail.getMessage());
				} else {
					throw new F9RuntimeException(detail.getMessage());
				}
			} else if (status != 204) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(new Long(status), "Error Code recieved.");
			}


		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}

	}

	 @Override
	 public void uploadEventSound(String agentId, AgentEventSoundType eventType, Attachment file) {

		 try {
		 ObjectMapper mapper = new ObjectMapper();



		 String url = ClientContext.getClientContext().getUrl()+"/agents";
		 // eventType goes into the path through its toString(). Renaming that method, or its
		 // constants if toString() returns the constant name, changes the URL.
		 String path = "/"+agentId+"/sounds/"+eventType+"/file";
		 String queryParams = "";
		 HttpPut request = new HttpPut(url+path+queryParams);

		 // The Attachment is serialized through Jackson into a JSON body, not sent as multipart.
		 // What reaches the server is whatever Jackson produces from that object.
		 String reqJson = mapper.writeValueAsString(file);
		 StringEntity entity = new StringEntity(reqJson, "UTF-8");
		 request.setEntity(entity);
		 request.setHeader("Content-Type", "application/json");
		 long timer =System.nanoTime();

         request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		 HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

		 long endTimer =System.nanoTime();
		 logger.info("AgentService uploadEventSound," + (endTimer-timer));

		 int status = response.getStatusLine().getStatusCode();

		 if(status == 435) {
		 	String result = getResponse(response);
		 	logger.error("Exception response : "+ result);
		 	F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
		 	Five9ExceptionDetail detail = wrapper.getFive9ExceptionDetail();
			 if(detail.getErrorCode() != -1) {
				 throw new F9RuntimeException(detail.getErrorCode(), detail.getMessage());
			 } else {
				 throw new F9RuntimeException(detail.getMessage());
			 }
		 } else if(status != 204) {
		 EntityUtils.consume(response.getEntity());
		 throw new F9RuntimeException(new Long(status), "Error Code recieved.");
		 }


		 } catch (IOException e) {
		 throw new F9RuntimeException(0L, e);
		 }

	 }

	 /**
	  * This returns whatever collection Jackson chooses for the Collection type. Callers should
	  * not rely on a particular implementation or on it being modifiable.
	  */
	 @Override
	 public Collection<AgentSkillInfo> getSkills(String agentId) {

		 try {
		 ObjectMapper mapper = new ObjectMapper();



		 String url = ClientContext.getClientContext().getUrl()+"/agents";
		 String path = "/"+agentId+"/skills";
		 String queryParams = "";
		 HttpGet request = new HttpGet(url+path+queryParams);

		 long timer =System.nanoTime();

         request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		 HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

		 long endTimer =System.nanoTime();
		 logger.info("AgentService getSkills," + (endTimer-timer));

		 int status = response.getStatusLine().getStatusCode();

		 if(status == 435) {
		 	String result = getResponse(response);
		 	logger.error("Exception response : "+ result);
		 	F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
		 	Five9ExceptionDetail detail = wrapper.getFive9ExceptionDetail();
			 if(detail.getErrorCode() != -1) {
				 throw new F9RuntimeException(detail.getErrorCode(), detail.getMessage());
			 } else {
				 throw new F9RuntimeException(detail.getMessage());
			 }
		 } else if(status != 200) {
		 EntityUtils.consume(response.getEntity());
		 throw new F9RuntimeException(new Long(status), "Error Code recieved.");
		 }


		 String result = getResponse(response);
		 // A TypeReference keeps the element type, which erasure would otherwise lose. Without it
		 // Jackson would build a collection of maps instead of AgentSkillInfo objects. An empty
		 // JSON array yields an empty collection.
		 return mapper.readValue(result, new TypeReference<Collection<AgentSkillInfo>>(){});

		 } catch (IOException e) {
		 throw new F9RuntimeException(0L, e);
		 }

	 }

	 @Override
	 public Note saveNote(String agentId, String interactionId, NoteBody noteBody) {

		 try {
		 ObjectMapper mapper = new ObjectMapper();



		 String url = ClientContext.getClientContext().getUrl()+"/agents";
		 String path = "/"+agentId+"/interactions/"+interactionId+"/note";
		 String queryParams = "";
		 // This call uses POST, unlike the other writes in this class, which use PUT, and it
		 // expects 200 with the saved Note in the body.
		 HttpPost request = new HttpPost(url+path+queryParams);

		 String reqJson = mapper.writeValueAsString(noteBody);
		 StringEntity entity = new StringEntity(reqJson, "UTF-8");
		 request.setEntity(entity);
		 request.setHeader("Content-Type", "application/json");
		 long timer =System.nanoTime();

         request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		 HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

		 long endTimer =System.nanoTime();
		 logger.info("AgentService saveNote," + (endTimer-timer));

		 int status = response.getStatusLine().getStatusCode();

		 if(status == 435) {
		 	String result = getResponse(response);
		 	logger.error("Exception response : "+ result);
		 	F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
		 	Five9ExceptionDetail detail = wrapper.getFive9ExceptionDetail();
			 if(detail.getErrorCode() != -1) {
				 throw new F9RuntimeException(detail.getErrorCode(), detail.getMessage());
			 } else {
				 throw new F9RuntimeException(detail.getMessage());
			 }
		 } else if(status != 200) {
		 EntityUtils.consume(response.getEntity());
		 throw new F9RuntimeException(new Long(status), "Error Code recieved.");
		 }


		 String result = getResponse(response);
		 return mapper.readValue(result, Note.class);

		 } catch (IOException e) {
		 throw new F9RuntimeException(0L, e);
		 }

	 }

	 @Override
	 public VoicemailCountInfo getPersonalVoicemailCount(String agentId) {

		 try {
		 ObjectMapper mapper = new ObjectMapper();



		 String url = ClientContext.getClientContext().getUrl()+"/agents";
		 // The voicemail count is read per agent from the interactions/voicemails/count_info path,
		 // and the reply maps onto VoicemailCountInfo.
		 String path = "/"+agentId+"/interactions/voicemails/count_info";
		 String queryParams = "";
		 HttpGet request = new HttpGet(url+path+queryParams);

		 long timer =System.nanoTime();

         request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		 HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

		 long endTimer =System.nanoTime();
		 logger.info("AgentService getPersonalVoicemailCount," + (endTimer-timer));

		 int status = response.getStatusLine().getStatusCode();

		 if(status == 435) {
		 	String result = getResponse(response);
		 	logger.error("Exception response : "+ result);
		 	F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
		 	Five9ExceptionDetail detail = wrapper.getFive9ExceptionDetail();
			 if(detail.getErrorCode() != -1) {
				 throw new F9RuntimeException(detail.getErrorCode(), detail.getMessage());
			 } else {
				 throw new F9RuntimeException(detail.getMessage());
			 }
		 } else if(status != 200) {
		 EntityUtils.consume(response.getEntity());
		 throw new F9RuntimeException(new Long(status), "Error Code recieved.");
		 }


		 String result = getResponse(response);
		 return mapper.readValue(result, VoicemailCountInfo.class);

		 } catch (IOException e) {
		 throw new F9RuntimeException(0L, e);
		 }

	 }

	 @Override
	 public PreviewInfo updatePreviewContact(String agentId, String previewId, ContactInfo contact) {

		 try {
		 ObjectMapper mapper = new ObjectMapper();



		 String url = ClientContext.getClientContext().getUrl()+"/agents";
		 // previewId is placed in the path unencoded, like agentId. The contact goes in the body
		 // and the updated preview comes back on 200.
		 String path = "/"+agentId+"/previews/"+previewId+"/update_contact";
		 String queryParams = "";
		 HttpPut request = new HttpPut(url+path+queryParams);

		 String reqJson = mapper.writeValueAsString(contact);
		 StringEntity entity = new StringEntity(reqJson, "UTF-8");
		 request.setEntity(entity);
		 request.setHeader("Content-Type", "application/json");
		 long timer =System.nanoTime();

         request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		 HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

		 long endTimer =System.nanoTime();
		 logger.info("AgentService updatePreviewContact," + (endTimer-timer));

		 int status = response.getStatusLine().getStatusCode();

		 if(status == 435) {
		 	String result = getResponse(response);
		 	logger.error("Exception response : "+ result);
		 	F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
		 	Five9ExceptionDetail detail = wrapper.getFive9ExceptionDetail();
			 if(detail.getErrorCode() != -1) {
				 throw new F9RuntimeException(detail.getErrorCode(), detail.getMessage());
			 } else {
				 throw new F9RuntimeException(detail.getMessage());
			 }
		 } else if(status != 200) {
		 EntityUtils.consume(response.getEntity());
		 throw new F9RuntimeException(new Long(status), "Error Code recieved.");
		 }


		 String result = getResponse(response);
		 return mapper.readValue(result, PreviewInfo.class);

		 } catch (IOException e) {
		 throw new F9RuntimeException(0L, e);
		 }

	 }

	 @Override
	 public void assignTopic(String agentId, String interactionId, AssignTopicBody assignTopicBody) {

		 try {
		 ObjectMapper mapper = new ObjectMapper();



		 String url = ClientContext.getClientContext().getUrl()+"/agents";
		 String path = "/"+agentId+"/interactions/"+interactionId+"/topic";
		 String queryParams = "";
		 HttpPut request = new HttpPut(url+path+queryParams);

		 String reqJson = mapper.writeValueAsString(assignTopicBody);
		 StringEntity entity = new StringEntity(reqJson, "UTF-8");
		 request.setEntity(entity);
		 request.setHeader("Content-Type", "application/json");
		 long timer =System.nanoTime();

         request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		 HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

		 long endTimer =System.nanoTime();
		 logger.info("AgentService assignTopic," + (endTimer-timer));

		 int status = response.getStatusLine().getStatusCode();

		 if(status == 435) {
		 	String result = getResponse(response);
		 	logger.error("Exception response : "+ result);
		 	F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
		 	Five9ExceptionDetail detail = wrapper.getFive9ExceptionDetail();
			 if(detail.getErrorCode() != -1) {
				 throw new F9RuntimeException(detail.getErrorCode(), detail.getMessage());
			 } else {
				 throw new F9RuntimeException(detail.getMessage());
			 }
		 } else if(status != 204) {
		 EntityUtils.consume(response.getEntity());
		 throw new F9RuntimeException(new Long(status), "Error Code recieved.");
		 }


		 } catch (IOException e) {
		 throw new F9RuntimeException(0L, e);
		 }

	 }

	 @Override
	 public EchoCallInfo getEchoCall(String agentId) {

		 try {
		 ObjectMapper mapper = new ObjectMapper();



		 String url = ClientContext.getClientContext().getUrl()+"/agents";
		 // This is a GET with no body, and the echo call details come back on 200.
		 String path = "/"+agentId+"/echo_call";
		 String queryParams = "";
		 HttpGet request = new HttpGet(url+path+queryParams);

		 long timer =System.nanoTime();

         request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		 HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

		 long endTimer =System.nanoTime();
		 logger.info("AgentService getEchoCall," + (endTimer-timer));

		 int status = response.getStatusLine().getStatusCode();

		 if(status == 435) {
		 	String result = getResponse(response);
		 	logger.error("Exception response : "+ result);
		 	F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
		 	Five9ExceptionDetail detail = wrapper.getFive9ExceptionDetail();
			 if(detail.getErrorCode() != -1) {
				 throw new F9RuntimeException(detail.getErrorCode(), detail.getMessage());
			 } else {
				 throw new F9RuntimeException(detail.getMessage());
			 }
		 } else if(status != 200) {
		 EntityUtils.consume(response.getEntity());
		 throw new F9RuntimeException(new Long(status), "Error Code recieved.");
		 }


		 String result = getResponse(response);
		 return mapper.readValue(result, EchoCallInfo.class);

		 } catch (IOException e) {
		 throw new F9RuntimeException(0L, e);
		 }

	 }

	 @Override
	 public AltocloudInfo triggerAltocloudProxy(String agentId, AltocloudProxyBodyInfo proxyInfo) {

		 try {
		 ObjectMapper mapper = new ObjectMapper();



		 String url = ClientContext.getClientContext().getUrl()+"/agents";
		 String path = "/"+agentId+"/altocloud_proxy";
		 String queryParams = "";
		 // This is a PUT, yet it expects 200 with an AltocloudInfo body, unlike the void PUTs here
		 // that expect 204.
		 HttpPut request = new HttpPut(url+path+queryParams);

		 String reqJson = mapper.writeValueAsString(proxyInfo);
		 StringEntity entity = new StringEntity(reqJson, "UTF-8");
		 request.setEntity(entity);
		 request.setHeader("Content-Type", "application/json");
		 long timer =System.nanoTime();

         request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		 HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

		 long endTimer =System.nanoTime();
		 logger.info("AgentService triggerAltocloudProxy," + (endTimer-timer));

		 int status = response.getStatusLine().getStatusCode();

		 if(status == 435) {
		 	String result = getResponse(response);
		 	logger.error("Exception response : "+ result);
		 	F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
		 	Five9ExceptionDetail detail = wrapper.getFive9ExceptionDetail();
			 if(detail.getErrorCode() != -1) {
				 throw new F9RuntimeException(detail.getErrorCode(), detail.getMessage());
			 } else {
				 throw new F9RuntimeException(detail.getMessage());
			 }
		 } else if(status != 200) {
		 EntityUtils.consume(response.getEntity());
		 throw new F9RuntimeException(new Long(status), "Error Code recieved.");
		 }


		 String result = getResponse(response);
		 return mapper.readValue(result, AltocloudInfo.class);

		 } catch (IOException e) {
		 throw new F9RuntimeException(0L, e);
		 }

	 }

	 @Override
	 public void setDisposition(String agentId, String interactionId, DispositionBody dispositionBody) {

		 try {
		 ObjectMapper mapper = new ObjectMapper();



		 String url = ClientContext.getClientContext().getUrl()+"/agents";
		 String path = "/"+agentId+"/interactions/"+interactionId+"/disposition";
		 String queryParams = "";
		 HttpPut request = new HttpPut(url+path+queryParams);

		 String reqJson = mapper.writeValueAsString(dispositionBody);
		 StringEntity entity = new StringEntity(reqJson, "UTF-8");
		 request.setEntity(entity);
		 request.setHeader("Content-Type", "application/json");
		 long timer =System.nanoTime();

         request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		 HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

		 long endTimer =System.nanoTime();
		 logger.info("AgentService setDisposition," + (endTimer-timer));

		 int status = response.getStatusLine().getStatusCode();

		 if(status == 435) {
		 	String result = getResponse(response);
		 	logger.error("Exception response : "+ result);
		 	F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
		 	Five9ExceptionDetail detail = wrapper.getFive9ExceptionDetail();
			 if(detail.getErrorCode() != -1) {
				 throw new F9RuntimeException(detail.getErrorCode(), detail.getMessage());
			 } else {
				 throw new F9RuntimeException(detail.getMessage());
			 }
		 } else if(status != 204) {
		 EntityUtils.consume(response.getEntity());
		 throw new F9RuntimeException(new Long(status), "Error Code recieved.");
		 }


		 } catch (IOException e) {
		 throw new F9RuntimeException(0L, e);
		 }

	 }

	 @Override
	 public void stopStats(String agentId) {

		 try {
		 ObjectMapper mapper = new ObjectMapper();



		 String url = ClientContext.getClientContext().getUrl()+"/agents";
		 // The path segment is used exactly as written, so it must match the server route
		 // character for character.
		 String path = "/"+agentId+"/stop_statsuses_flow";
		 String queryParams = "";
		 HttpPut request = new HttpPut(url+path+queryParams);

		 // This sends an empty JSON-typed body, as in sessionRestart, because the endpoint takes
		 // no input.
		 String reqJson = "";
		 StringEntity entity = new StringEntity(reqJson, "UTF-8");
		 request.setEntity(entity);
		 request.setHeader("Content-Type", "application/json");
		 long timer =System.nanoTime();

         request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		 HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

		 long endTimer =System.nanoTime();
		 logger.info("AgentService stopStats," + (endTimer-timer));

		 int status = response.getStatusLine().getStatusCode();

		 if(status == 435) {
		 	String result = getResponse(response);
		 	logger.error("Exception response : "+ result);
		 	F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
		 	Five9ExceptionDetail detail = wrapper.getFive9ExceptionDetail();
			 if(detail.getErrorCode() != -1) {
				 throw new F9RuntimeException(detail.getErrorCode(), detail.getMessage());
			 } else {
				 throw new F9RuntimeException(detail.getMessage());
			 }
		 } else if(status != 204) {
		 EntityUtils.consume(response.getEntity());
		 throw new F9RuntimeException(new Long(status), "Error Code recieved.");
		 }


		 } catch (IOException e) {
		 throw new F9RuntimeException(0L, e);
		 }

	 }

/*
 * HTTP client for the agent REST endpoints: sends the requests, checks the HTTP status
 * (435 carries a serialized Five9ExceptionDetail) and maps the response body onto result types.
 */

    /**
     * Resumes recording on a call. The agent and call ids are put into the path verbatim with no
     * encoding, so ids must already be safe path segments. A null id becomes the text "null" in
     * the URL.
     */
    public CallInfo resumeRecording(String agentId,
                                    String callId) {

        try {
            // A new mapper is built on every call. It is used both for the request body and for
            // either the error or success response.
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls/" + callId + "/resume_recording";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            // This PUT sends an empty body. The JSON Content-Type header is still set, so the
            // request looks the same as the PUTs that carry a payload.
            String reqJson = "";

            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");

            // Only the execute call falls between the two clock readings, so the logged duration
            // covers the round trip. It does not cover building the request or parsing the reply.
            long timer = System.nanoTime();
            // The txId header is the executing thread's name followed by a fresh nanoTime reading,
            // for example "worker-3" followed by the digits of the clock value. It is not the same
            // reading as the timer start above.
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            // The log line is the service and method name, a comma, then elapsed nanoseconds. A
            // call that took 12 ms logs roughly "AgentService resumeRecording,12000000".
            logger.info("AgentService resumeRecording," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            // Status 435 is the service's error channel: its body carries a serialized
            // Five9ExceptionDetail inside an F9ExceptionDetailWrapper. It is checked before the
            // generic non-200 branch so that the server's own error code and message reach the
            // caller instead of a bare status number.
            if (status == 435) {
                // The body is read only after the 435 check, because the success path below reads
                // it separately. Each branch consumes the response once.
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                // If the 435 body is not a valid wrapper, the resulting IOException is caught
                // below and reported as code 0, not as the server's error.
                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                // An error code of -1 means the detail carries no usable code, so only the message
                // is passed on. Any other value, including 0, is kept as the exception's code.
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                // Every status other than 435 and 200 ends up here, including other 2xx codes such
                // as 204. The status itself becomes the error code. For example, a 404 response
                // throws with code 404 and the fixed message text.
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            // On 200 the body must deserialize into a single CallInfo. An empty or non-matching
            // body raises an IOException, which the catch block turns into code 0.
            String result = getResponse(response);
            return mapper.readValue(result, CallInfo.class);
        } catch (IOException e) {
            // Transport failures and JSON mapping failures both arrive as IOException and are
            // rethrown unchecked with code 0. Callers therefore cannot tell a network error from a
            // malformed body by the code alone.
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Unlike resumeRecording, success here is 204 with no body. A 200 reply is treated as an error
     * and throws with code 200.
     */
    public void customerRejectPreview(String agentId,
                                      String interactionId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/" + interactionId + "/client_reject_offer";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = "";

            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService customerRejectPreview," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Lists an agent's interactions. The reply is a JSON array read through a TypeReference so the
     * element type survives erasure. A plain Collection.class would yield untyped maps.
     */
    public Collection<InteractionInfo> getInteractions(String agentId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService getInteractions," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            // The anonymous TypeReference subclass captures Collection<InteractionInfo> at
            // runtime. An empty JSON array gives an empty collection rather than null.
            return mapper.readValue(result, new TypeReference<Collection<InteractionInfo>>() {
            });
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Posts a delta request despite the "get" name and returns nothing. The server must answer
     * 204, and any result is not read back here.
     */
    public void getSocialItemsDelta(String agentId,

                                    InteractionDeltaInfo options,
                                    boolean minimalData) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions_delta";
            // The boolean is appended as the literal text "true" or "false". No other query
            // parameters are sent.
            String queryParams = "?minimalData=" + minimalData;
            HttpPost request = new HttpPost(url + path + queryParams);
            // The options object is serialized as the POST body. A null options value serializes
            // to the JSON literal null, which is sent as is.
            String reqJson = mapper.writeValueAsString(options);

            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService getSocialItemsDelta," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Pauses audio playback on a call. Like the other void calls it expects 204 and sends an empty
     * JSON-typed body.
     */
    public void pauseAudioPlaying(String agentId,
                                  String callId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls/" + callId + "/audio/player/pause";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = "";

            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService pauseAudioPlaying," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Fetches the notes of one interaction as a JSON array of Note. Success is 200 only.
     */
    public Collection<Note> getInteractionNotes(String agentId,

                                                String interactionId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/" + interactionId + "/note";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService getInteractionNotes," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            return mapper.readValue(result, new TypeReference<Collection<Note>>() {
            });
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Returns the skills the agent may transfer social interactions to, read as a JSON array.
     * Success is 200 only.
     */
    public Collection<AgentSkillInfo> getSocialTransferableSkills(String agentId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/social_transferable_skills";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService getSocialTransferableSkills," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            return mapper.readValue(result, new TypeReference<Collection<AgentSkillInfo>>() {
            });
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Accepts a maintenance notice through an empty PUT. The 200 body is mapped back to the
     * updated notice.
     */
    public MaintenanceNoticeInfo acceptMaintenanceNotice(String agentId,

                                                         String noticeId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/maintenance_notices/" + noticeId + "/accept";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = "";

            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService acceptMaintenanceNotice," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            return mapper.readValue(result, MaintenanceNoticeInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * DELETE sends no entity and no Content-Type. Success is 204 only, and the trailing empty
     * string in the path adds nothing.
     */
    public void removeVoicemail(String agentId,
                                String voicemailId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/voicemails/" + voicemailId + "";
            String queryParams = "";
            HttpDelete request = new HttpDelete(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService removeVoicemail," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Sends the full options object and returns the server's resulting options. Callers should use
     * the returned value, not the argument, as the current state.
     */
    public AgentOptionsInfo setOptions(String agentId,

                                       AgentOptionsInfo options) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/options";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            // Serialization happens inside the try block, so a mapping failure here is also
            // rethrown with code 0 before any request is sent.
            String reqJson = mapper.writeValueAsString(options);

            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService setOptions," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            return mapper.readValue(result, AgentOptionsInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * The callback id goes in the path and the callback object in the body. The two are not
     * checked against each other here.
     */
    public CallbackInfo updateCallback(String agentId,

                                       String callbackId,

                                       CallbackInfo callback) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/callbacks/" + callbackId + "";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(callback);

            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService updateCallback," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            return mapper.readValue(result, CallbackInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Lists only the agent's calls, as a typed collection. Success is 200 only.
     */
    public Collection<CallInfo> getCalls(String agentId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService getCalls," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            return mapper.readValue(result, new TypeReference<Collection<CallInfo>>() {
            });
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Completes a warm conference by POST with an empty JSON body. The 200 reply is the resulting
     * call state.
     */
    public CallInfo completeConference(String agentId,
                                       String callId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls/" + callId + "/complete_warm_conference";
            String queryParams = "";
            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = "";

            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService completeConference," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            return mapper.readValue(result, CallInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

/**
 * Blocking HTTP client for IAgentService. Every method follows one pattern: build a URL under
 * ClientContext's base URL plus "/agents", send one request, then map the status code. 435 carries
 * a serialized error detail, one status means success, and any other status becomes an
 * F9RuntimeException whose code is the HTTP status.
 */

    @Override
    public void rejectPreviewInteraction(String agentId, String interactionId, Integer reason) {
        try {
            // A new ObjectMapper is built on each call, so no mapper state is shared between
            // threads.
            ObjectMapper oc = new ObjectMapper();
            String res = "";
            // The base URL is read from the current ClientContext on every call, so a context
            // change takes effect on the next request.
            String host = ClientContext.getClientContext().getUrl() + "/agents";
            // Path values are concatenated without URL encoding. An id containing '/', '?' or a
            // space changes the request path. A null reason appears in the path as the text
            // "null".
            String resPath = "/" + agentId + "/interactions/" + interactionId + "/reject_preview/" + reason + "";
            String query = "";
        
            // Create the Http object for making the request
            HttpPut request = new HttpPut(host + resPath + query);
            
            // Create the body (json)
            String jsonInString = "";
            
            // PUT is sent with an empty body, but the JSON content type is still declared for the
            // server.
            request.setEntity(new StringEntity(jsonInString, "UTF-8"));
            request.setHeader("Content-Type","application/json");
            
            // Send the request
            long start = System.nanoTime();
            // The transaction id is the thread name with a fresh nanoTime appended, so each
            // request gets its own value even on the same thread. The nanoTime is read again here,
            // so it is slightly later than start.
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse hResponse = ClientContext.getClientContext().getClient().execute(request);
            long end = System.nanoTime();
            // The elapsed time is logged in nanoseconds and covers only execute(), not request
            // building or response parsing.
            logger.info("AgentService rejectPreviewInteraction," + (end - start));
            
            // Get the response
            int code = hResponse.getStatusLine().getStatusCode();
            // 435 is the status this service uses for business errors. Its body holds an
            // F9ExceptionDetailWrapper, and that detail is rethrown instead of the raw status.
            if (code == 435) {
                res = getResponse(hResponse);
                logger.error("Exception response : " + res);
                // A body that is not valid JSON for the wrapper throws an IOException subclass
                // from Jackson. The outer catch then turns it into an F9RuntimeException with code
                // 0, so the server's message is lost.
                Five9ExceptionDetail five9Exception = oc.readValue(res, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                
                // An error code of -1 means the server sent no numeric code. In that case the
                // exception is built from the message alone, not with -1 as its code.
                if (five9Exception.getErrorCode() != -1)
                    throw new F9RuntimeException(five9Exception.getErrorCode(), five9Exception.getMessage());
                else
                    throw new F9RuntimeException(five9Exception.getMessage());
            }else if (code == 204) {
                return ;
            }else {
                // The HTTP status becomes the exception code here. For example, a 404 is thrown as
                // code 404 with a fixed message, and the response body is discarded.
                EntityUtils.consume(hResponse.getEntity());
                throw new F9RuntimeException(Long.valueOf(code), "Error Code recieved.");
            }
        }catch (IOException e) {
            // Transport failures and JSON failures both surface with code 0. Callers can only tell
            // them apart from the wrapped cause.
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void startStats(String agentId) {
        try {
            ObjectMapper oc = new ObjectMapper();
            String res = "";
            String host = ClientContext.getClientContext().getUrl() + "/agents";
            // The path segment is sent exactly as written, and the server route must match it
            // character for character.
            String resPath = "/" + agentId + "/start_statsuses_flow";
            String query = "";
        
            // Create the Http object for making the request
            HttpPut request = new HttpPut(host + resPath + query);
            
            // Create the body (json)
            String jsonInString = "";
            
            // This operation carries no payload; the empty JSON-typed body only satisfies the PUT.
            request.setEntity(new StringEntity(jsonInString, "UTF-8"));
            request.setHeader("Content-Type","application/json");
            
            // Send the request
            long start = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse hResponse = ClientContext.getClientContext().getClient().execute(request);
            long end = System.nanoTime();
            logger.info("AgentService startStats," + (end - start));
            
            // Get the response
            int code = hResponse.getStatusLine().getStatusCode();
            // Same error contract as every other method: 435 carries the server's error detail,
            // and only 204 counts as success.
            if (code == 435) {
                res = getResponse(hResponse);
                logger.error("Exception response : " + res);
                Five9ExceptionDetail five9Exception = oc.readValue(res, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                
                if (five9Exception.getErrorCode() != -1)
                    throw new F9RuntimeException(five9Exception.getErrorCode(), five9Exception.getMessage());
                else
                    throw new F9RuntimeException(five9Exception.getMessage());
            }else if (code == 204) {
                return ;
            }else {
                EntityUtils.consume(hResponse.getEntity());
                throw new F9RuntimeException(Long.valueOf(code), "Error Code recieved.");
            }
        }catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void returnMissedCall(String agentId, ReturnMissedCallOptions options) {
        try {
            ObjectMapper oc = new ObjectMapper();
            String res = "";
            String host = ClientContext.getClientContext().getUrl() + "/agents";
            String resPath = "/" + agentId + "/interactions/return_missed_call";
            String query = "";
        
            // Create the Http object for making the request
            HttpPost request = new HttpPost(host + resPath + query);
            
            // Create the body (json)
            String jsonInString = oc.writeValueAsString(options);
            
            request.setEntity(new StringEntity(jsonInString, "UTF-8"));
            request.setHeader("Content-Type","application/json");
            
            // Send the request
            long start = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse hResponse = ClientContext.getClientContext().getClient().execute(request);
            long end = System.nanoTime();
            logger.info("AgentService returnMissedCall," + (end - start));
            
            // Get the response
            int code = hResponse.getStatusLine().getStatusCode();
            if (code == 435) {
                res = getResponse(hResponse);
                logger.error("Exception response : " + res);
                Five9ExceptionDetail five9Exception = oc.readValue(res, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                
                if (five9Exception.getErrorCode() != -1)
                    throw new F9RuntimeException(five9Exception.getErrorCode(), five9Exception.getMessage());
                else
                    throw new F9RuntimeException(five9Exception.getMessage());
            }else if (code == 204) {
                // A 204 means the server accepted the call-back request and returned nothing.
                return ;
            }else {
                EntityUtils.consume(hResponse.getEntity());
                throw new F9RuntimeException(Long.valueOf(code), "Error Code recieved.");
            }
        }catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public InteractionHistoryViewInfo iterateAgentHistoryView(String agentId, String viewId) {
        try {
            ObjectMapper oc = new ObjectMapper();
            String res = "";
            String host = ClientContext.getClientContext().getUrl() + "/agents";
            // Each call is a PUT to ".../next", so the server advances the view's position.
            // Repeating the call does not return the same page twice.
            String resPath = "/" + agentId + "/history/" + viewId + "/next";
            String query = "";
        
            // Create the Http object for making the request
            HttpPut request = new HttpPut(host + resPath + query);
            
            // Create the body (json)
            String jsonInString = "";
            
            request.setEntity(new StringEntity(jsonInString, "UTF-8"));
            request.setHeader("Content-Type","application/json");
            
            // Send the request
            long start = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse hResponse = ClientContext.getClientContext().getClient().execute(request);
            long end = System.nanoTime();
            logger.info("AgentService iterateAgentHistoryView," + (end - start));
            
            // Get the response
            int code = hResponse.getStatusLine().getStatusCode();
            if (code == 435) {
                res = getResponse(hResponse);
                logger.error("Exception response : " + res);
                Five9ExceptionDetail five9Exception = oc.readValue(res, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                
                if (five9Exception.getErrorCode() != -1)
                    throw new F9RuntimeException(five9Exception.getErrorCode(), five9Exception.getMessage());
                else
                    throw new F9RuntimeException(five9Exception.getMessage());
            }else if (code == 200) {
                res = getResponse(hResponse);
                // The whole body is read as a string before parsing, so response size is bounded
                // only by memory.
                return oc.readValue(res, InteractionHistoryViewInfo.class);
            }else {
                EntityUtils.consume(hResponse.getEntity());
                throw new F9RuntimeException(Long.valueOf(code), "Error Code recieved.");
            }
        }catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public CallAudioFileInfo getAudioFiles(String agentId, String callId) {
        try {
            ObjectMapper oc = new ObjectMapper();
            String res = "";
            String host = ClientContext.getClientContext().getUrl() + "/agents";
            String resPath = "/" + agentId + "/interactions/calls/" + callId + "/audio";
            String query = "";
        
            // Create the Http object for making the request
            HttpGet request = new HttpGet(host + resPath + query);
            
            // Send the request
            long start = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse hResponse = ClientContext.getClientContext().getClient().execute(request);
            long end = System.nanoTime();
            logger.info("AgentService getAudioFiles," + (end - start));
            
            // Get the response
            int code = hResponse.getStatusLine().getStatusCode();
            if (code == 435) {
                res = getResponse(hResponse);
                logger.error("Exception response : " + res);
                Five9ExceptionDetail five9Exception = oc.readValue(res, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                
                if (five9Exception.getErrorCode() != -1)
                    throw new F9RuntimeException(five9Exception.getErrorCode(), five9Exception.getMessage());
                else
                    throw new F9RuntimeException(five9Exception.getMessage());
            }else if (code == 200) {
                res = getResponse(hResponse);
                return oc.readValue(res, CallAudioFileInfo.class);
            }else {
                EntityUtils.consume(hResponse.getEntity());
                throw new F9RuntimeException(Long.valueOf(code), "Error Code recieved.");
            }
        }catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public StringValue setCallAuxData(String agentId, String callId, StringValue auxData) {
        try {
            ObjectMapper oc = new ObjectMapper();
            String res = "";
            String host = ClientContext.getClientContext().getUrl() + "/agents";
            String resPath = "/" + agentId + "/interactions/calls/" + callId + "/aux_data";
            String query = "";
        
            // Create the Http object for making the request
            HttpPut request = new HttpPut(host + resPath + query);
            
            // Create the body (json)
            String jsonInString = oc.writeValueAsString(auxData);
            
            request.setEntity(new StringEntity(jsonInString, "UTF-8"));
            request.setHeader("Content-Type","application/json");
            
            // Send the request
            long start = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse hResponse = ClientContext.getClientContext().getClient().execute(request);
            long end = System.nanoTime();
            logger.info("AgentService setCallAuxData," + (end - start));
            
            // Get the response
            int code = hResponse.getStatusLine().getStatusCode();
            if (code == 435) {
                res = getResponse(hResponse);
                logger.error("Exception response : " + res);
                Five9ExceptionDetail five9Exception = oc.readValue(res, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                
                if (five9Exception.getErrorCode() != -1)
                    throw new F9RuntimeException(five9Exception.getErrorCode(), five9Exception.getMessage());
                else
                    throw new F9RuntimeException(five9Exception.getMessage());
            }else if (code == 200) {
                res = getResponse(hResponse);
                // The returned StringValue comes from the response and may differ from auxData.
                return oc.readValue(res, StringValue.class);
            }else {
                EntityUtils.consume(hResponse.getEntity());
                throw new F9RuntimeException(Long.valueOf(code), "Error Code recieved.");
            }
        }catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public ContactInfo createCallContact3(String agentId, String callId, ContactInfo data) {
        try {
            ObjectMapper oc = new ObjectMapper();
            String res = "";
            String host = ClientContext.getClientContext().getUrl() + "/agents";
            // The method name ends in 3 but the route is contacts_2. The route string is what the
            // server receives.
            String resPath = "/" + agentId + "/interactions/calls/" + callId + "/contacts_2";
            String query = "";
        
            // Create the Http object for making the request
            HttpPost request = new HttpPost(host + resPath + query);
            
            // Create the body (json)
            String jsonInString = oc.writeValueAsString(data);
            
            request.setEntity(new StringEntity(jsonInString, "UTF-8"));
            request.setHeader("Content-Type","application/json");
            
            // Send the request
            long start = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse hResponse = ClientContext.getClientContext().getClient().execute(request);
            long end = System.nanoTime();
            logger.info("AgentService createCallContact3," + (end - start));
            
            // Get the response
            int code = hResponse.getStatusLine().getStatusCode();
            if (code == 435) {
                res = getResponse(hResponse);
                logger.error("Exception response : " + res);
                Five9ExceptionDetail five9Exception = oc.readValue(res, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                
                if (five9Exception.getErrorCode() != -1)
                    throw new F9RuntimeException(five9Exception.getErrorCode(), five9Exception.getMessage());
                else
                    throw new F9RuntimeException(five9Exception.getMessage());
            }else if (code == 200) {
                res = getResponse(hResponse);
                return oc.readValue(res, ContactInfo.class);
            }else {
                EntityUtils.consume(hResponse.getEntity());
                throw new F9RuntimeException(Long.valueOf(code), "Error Code recieved.");
            }
        }catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void getNonPagedSocialItems(String agentId, boolean minimalData) {
        try {
            ObjectMapper oc = new ObjectMapper();
            String res = "";
            String host = ClientContext.getClientContext().getUrl() + "/agents";
            String resPath = "/" + agentId + "/np_interactions";
            // The boolean appears as "true" or "false" in the query string, and the body stays
            // empty.
            String query = "?minimalData=" + minimalData;
        
            // Create the Http object for making the request
            HttpPost request = new HttpPost(host + resPath + query);
            
            // Create the body (json)
            String jsonInString = "";
            
            // POST with an empty body: the parameters travel only in the path and query.
            request.setEntity(new StringEntity(jsonInString, "UTF-8"));
            request.setHeader("Content-Type","application/json");
            
            // Send the request
            long start = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse hResponse = ClientContext.getClientContext().getClient().execute(request);
            long end = System.nanoTime();
            logger.info("AgentService getNonPagedSocialItems," + (end - start));
            
            // Get the response
            int code = hResponse.getStatusLine().getStatusCode();
            if (code == 435) {
                res = getResponse(hResponse);
                logger.error("Exception response : " + res);
                Five9ExceptionDetail five9Exception = oc.readValue(res, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                
                if (five9Exception.getErrorCode() != -1)
                    throw new F9RuntimeException(five9Exception.getErrorCode(), five9Exception.getMessage());
                else
                    throw new F9RuntimeException(five9Exception.getMessage());
            }else if (code == 204) {
                return ;
            }else {
                EntityUtils.consume(hResponse.getEntity());
                throw new F9RuntimeException(Long.valueOf(code), "Error Code recieved.");
            }
        }catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void changePassword(String agentId, ChangePasswordInfo credentials) {
        try {
            ObjectMapper oc = new ObjectMapper();
            String res = "";
            String host = ClientContext.getClientContext().getUrl() + "/agents";
            String resPath = "/" + agentId + "/password";
            String query = "";
        
            // Create the Http object for making the request
            HttpPut request = new HttpPut(host + resPath + query);
            
            // Create the body (json)
            String jsonInString = oc.writeValueAsString(credentials);
            
            request.setEntity(new StringEntity(jsonInString, "UTF-8"));
            request.setHeader("Content-Type","application/json");
            
            // Send the request
            long start = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse hResponse = ClientContext.getClientContext().getClient().execute(request);
            long end = System.nanoTime();
            logger.info("AgentService changePassword," + (end - start));
            
            // Get the response
            int code = hResponse.getStatusLine().getStatusCode();
            if (code == 435) {
                res = getResponse(hResponse);
                logger.error("Exception response : " + res);
                Five9ExceptionDetail five9Exception = oc.readValue(res, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                
                if (five9Exception.getErrorCode() != -1)
                    throw new F9RuntimeException(five9Exception.getErrorCode(), five9Exception.getMessage());
                else
                    throw new F9RuntimeException(five9Exception.getMessage());
            }else if (code == 204) {
                // A 204 confirms the password change. Validation failures arrive as 435 with the
                // server's message.
                return ;
            }else {
                EntityUtils.consume(hResponse.getEntity());
                throw new F9RuntimeException(Long.valueOf(code), "Error Code recieved.");
            }
        }catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void setCluster(String agentId, String interactionId, ClusterBody clusterBody) {
        try {
            ObjectMapper oc = new ObjectMapper();
            String res = "";
            String host = ClientContext.getClientContext().getUrl() + "/agents";
            String resPath = "/" + agentId + "/interactions/" + interactionId + "/cluster";
            String query = "";
        
            // Create the Http object for making the request
            HttpPut request = new HttpPut(host + resPath + query);
            
            // Create the body (json)
            String jsonInString = oc.writeValueAsString(clusterBody);
            
            request.setEntity(new StringEntity(jsonInString, "UTF-8"));
            request.setHeader("Content-Type","application/json");
            
            // Send the request
            long start = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse hResponse = ClientContext.getClientContext().getClient().execute(request);
            long end = System.nanoTime();
            logger.info("AgentService setCluster," + (end - start));
            
            // Get the response
            int code = hResponse.getStatusLine().getStatusCode();
            if (code == 435) {
                res = getResponse(hResponse);
                logger.error("Exception response : " + res);
                Five9ExceptionDetail five9Exception = oc.readValue(res, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                
                if (five9Exception.getErrorCode() != -1)
                    throw new F9RuntimeException(five9Exception.getErrorCode(), five9Exception.getMessage());
                else
                    throw new F9RuntimeException(five9Exception.getMessage());
            }else if (code == 204) {
                // Success is 204. A 200 from this route would be reported as an error.
                return ;
            }else {
                EntityUtils.consume(hResponse.getEntity());
                throw new F9RuntimeException(Long.valueOf(code), "Error Code recieved.");
            }
        }catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void makeExternalCall(String agentId, ExternalCallDestinationInfo destination) {
        try {
            ObjectMapper oc = new ObjectMapper();
            String res = "";
            String host = ClientContext.getClientContext().getUrl() + "/agents";
            String resPath = "/" + agentId + "/interactions/make_external_call";
            String query = "";
        
            // Create the Http object for making the request
            HttpPost request = new HttpPost(host + resPath + query);
            
            // Create the body (json)
            String jsonInString = oc.writeValueAsString(destination);
            
            request.setEntity(new StringEntity(jsonInString, "UTF-8"));
            request.setHeader("Content-Type","application/json");
            
            // Send the request
            long start = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse hResponse = ClientContext.getClientContext().getClient().execute(request);
            long end = System.nanoTime();
            logger.info("AgentService makeExternalCall," + (end - start));
            
            // Get the response
            int code = hResponse.getStatusLine().getStatusCode();
            if (code == 435) {
                res = getResponse(hResponse);
                logger.error("Exception response : " + res);
                Five9ExceptionDetail five9Exception = oc.readValue(res, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                
                if (five9Exception.getErrorCode() != -1)
                    throw new F9RuntimeException(five9Exception.getErrorCode(), five9Exception.getMessage());
                else
                    throw new F9RuntimeException(five9Exception.getMessage());
            }else if (code == 204) {
                return ;
            }else {
                EntityUtils.consume(hResponse.getEntity());
                throw new F9RuntimeException(Long.valueOf(code), "Error Code recieved.");
            }
        }catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public MaintenanceNoticeInfo getMaintenanceNotice(String agentId, String noticeId) {
        try {
            ObjectMapper oc = new ObjectMapper();
            String res = "";
            String host = ClientContext.getClientContext().getUrl() + "/agents";
            // The trailing empty string adds nothing, so the notice id is the last path segment as
            // given.
            String resPath = "/" + agentId + "/maintenance_notices/" + noticeId + "";
            String query = "";
        
            // Create the Http object for making the request
            HttpGet request = new HttpGet(host + resPath + query);
            
            // Send the request
            long start = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse hResponse = ClientContext.getClientContext().getClient().execute(request);
            long end = System.nanoTime();
            logger.info("AgentService getMaintenanceNotice," + (end - start));
            
            // Get the response
            int code = hResponse.getStatusLine().getStatusCode();
            if (code == 435) {
                res = getResponse(hResponse);
                logger.error("Exception response : " + res);
                Five9ExceptionDetail five9Exception = oc.readValue(res, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                
                if (five9Exception.getErrorCode() != -1)
                    throw new F9RuntimeException(five9Exception.getErrorCode(), five9Exception.getMessage());
                else
                    throw new F9RuntimeException(five9Exception.getMessage());
            }else if (code == 200) {
                res = getResponse(hResponse);
                // The notice is parsed from a 200 body, and unknown JSON fields fail parsing with
                // code 0.
                return oc.readValue(res, MaintenanceNoticeInfo.class);
            }else {
                EntityUtils.consume(hResponse.getEntity());
                throw new F9RuntimeException(Long.valueOf(code), "Error Code recieved.");
            }
        }catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public WorksheetInfo getWorksheet(String agentId, String interactionId) {
        try {
            ObjectMapper oc = new ObjectMapper();
            String res = "";
            String host = ClientContext.getClientContext().getUrl() + "/agents";
            // A GET with no body; the worksheet is addressed only by agent id and interaction id
            // in the path.
            String resPath = "/" + agentId + "/interactions/" + interactionId + "/worksheet";
            String query = "";
        
            // Create the Http object for making the request
            HttpGet request = new HttpGet(host + resPath + query);
            
            // Send the request
            long start = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse hResponse = ClientContext.getClientContext().getClient().execute(request);
            long end = System.nanoTime();
            logger.info("AgentService getWorksheet," + (end - start));
            
            // Get the response
            int code = hResponse.getStatusLine().getStatusCode();
            if (code == 435) {
                res = getResponse(hResponse);
                logger.error("Exception response : " + res);
                Five9ExceptionDetail five9Exception = oc.readValue(res, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                
                if (five9Exception.getErrorCode() != -1)
                    throw new F9RuntimeException(five9Exception.getErrorCode(), five9Exception.getMessage());
                else
                    throw new F9RuntimeException(five9Exception.getMessage());
            }else if (code == 200) {
                res = getResponse(hResponse);
                // The worksheet is parsed from the 200 body. A parse failure is reported through
                // the IOException branch with code 0.
                return oc.readValue(res, WorksheetInfo.class);
            }else {
                EntityUtils.consume(hResponse.getEntity());
                throw new F9RuntimeException(Long.valueOf(code), "Error Code recieved.");
            }
        }catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

/**
 * HTTP client implementation of the agent service: sends the requests over
 * HTTP and maps the JSON responses to objects.
 */

    /**
     * Posts the help request destination as JSON. Success is only 204 with no body; a 200 or any
     * other 2xx still throws.
     */
    @Override
    public void sendHelpRequest(java.lang.String sessionId, HelpRequestDestinationInfo destination) {

        try {
            // A new mapper is created per call, so no mapper configuration is shared between
            // requests.
            ObjectMapper mapper = new ObjectMapper();
            // The base URL is read from the shared ClientContext on every call, so a change to the
            // context applies to the next request. Path segments are concatenated as given and not
            // URL-encoded; a null id becomes the text "null".
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + sessionId + "/help_request";
            String queryParams = "";
            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(destination);
            // StringEntity encodes the JSON as UTF-8.
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            // Timing starts after the request is built and ends when execute returns. The logged
            // figure is the round trip in nanoseconds and excludes body parsing.
            long timer = System.nanoTime();
            // The transaction id is the thread name directly followed by a fresh nanoTime, with no
            // separator, e.g. "worker-7" and 51234567890 give "worker-751234567890". Since
            // nanoTime is read again here, it is not the same value as timer.
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            // The HTTP client comes from ClientContext on every call and is shared; this class
            // never closes it.
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            // Logged as "AgentService <method>,<nanos>" so the comma-separated duration can be
            // pulled out of the log line. Every method in this class uses the same shape.
            logger.info("AgentService sendHelpRequest," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            // 435 is the status the service uses for a business error whose JSON body wraps a
            // Five9ExceptionDetail. Every other non-success status is reported by its code alone,
            // and its body is discarded.
            if (status == 435) {
                // The error body is read in full before logging, so the log holds the server's
                // JSON exactly as received.
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                // Unwrap the detail from the wrapper object. A body that does not parse as the
                // wrapper raises an IOException subclass from Jackson, which is rethrown below
                // with code 0 instead of the server's error.
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                // An error code of -1 means the server gave no code, so only the message is kept.
                // Any other value, including 0, is passed on as the code.
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 204) {
                // The unexpected HTTP status becomes the error code, e.g. a 404 gives code 404.
                // The response body is discarded on this path.
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(new Long(status), "Error Code recieved.");
            }
        } catch (IOException e) {
            // Code 0 covers every IOException here: connection failures, request serialization,
            // and unreadable JSON in a 435 or success body.
            throw new F9RuntimeException(0, e);
        }
    }

    /**
     * Sends a PUT with the destination as JSON and expects 204. The path addresses a call
     * interaction, unlike transferToAgent, which uses the generic interactions path.
     */
    @Override
    public void transferCallToAgent(java.lang.String sessionId, java.lang.String interactionId, AgentTransferDestinationInfo destination) {

        try {
            ObjectMapper mapper = new ObjectMapper();
            // The same request pattern as sendHelpRequest: build, time, send, then map 435, other
            // non-204, and IOException to F9RuntimeException.
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + sessionId + "/interactions/calls/" + interactionId + "/transfer_to_agent";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(destination);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService transferCallToAgent," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(new Long(status), "Error Code recieved.");
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0, e);
        }
    }

    /**
     * Resetting the greeting is a DELETE with no body, but it expects 200 and returns the
     * resulting greeting parsed from the response.
     */
    @Override
    public PersonalGreetingInfo resetGreeting(java.lang.String sessionId) {

        try {
            ObjectMapper mapper = new ObjectMapper();
            // The same error mapping as the other methods, but success is 200 because a greeting
            // is returned.
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + sessionId + "/personal_greeting";
            String queryParams = "";
            HttpDelete request = new HttpDelete(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService resetGreeting," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(new Long(status), "Error Code recieved.");
            }
            // The body is read only after the status checks. A 200 with an empty or non-JSON body
            // fails in readValue and surfaces as code 0.
            String result = getResponse(response);
            return mapper.readValue(result, PersonalGreetingInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0, e);
        }
    }

    /**
     * Sends a PUT of the voicemail object and returns the server's version of it parsed from the
     * 200 response. The caller's object is not changed.
     */
    @Override
    public VoicemailInfo updateVoicemail(java.lang.String sessionId, java.lang.String mediaId, VoicemailInfo voicemail) {

        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // The trailing empty string adds nothing; the path ends with the media id.
            String path = "/" + sessionId + "/interactions/voicemails/" + mediaId + "";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(voicemail);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService updateVoicemail," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(new Long(status), "Error Code recieved.");
            }
            String result = getResponse(response);
            return mapper.readValue(result, VoicemailInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0, e);
        }
    }

    /**
     * Cancels a pending transfer on a call interaction and expects 204.
     */
    @Override
    public void cancelTransfer(java.lang.String sessionId, java.lang.String interactionId) {

        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + sessionId + "/interactions/calls/" + interactionId + "/cancel_transfer";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            // The body is an empty string, yet the JSON content type is still set, so the server
            // receives a PUT with zero-length content.
            String reqJson = "";
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService cancelTransfer," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(new Long(status), "Error Code recieved.");
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0, e);
        }
    }

    /**
     * A GET that returns the call's aux data as a StringValue parsed from a 200 response.
     */
    @Override
    public StringValue getCallAuxData(java.lang.String sessionId, java.lang.String interactionId) {

        try {
            ObjectMapper mapper = new ObjectMapper();
            // The same pattern: 435 gives the server's detail, another non-200 gives the status as
            // the code, and parse or I/O failures give code 0.
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + sessionId + "/interactions/calls/" + interactionId + "/aux_data";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService getCallAuxData," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(new Long(status), "Error Code recieved.");
            }
            String result = getResponse(response);
            return mapper.readValue(result, StringValue.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0, e);
        }
    }

    /**
     * Returns the skills an email can be transferred to, parsed as a JSON array. An empty array
     * gives an empty collection rather than null.
     */
    @Override
    public Collection<AgentSkillInfo> getEmailTransferableSkills(java.lang.String sessionId) {

        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + sessionId + "/email_transferable_skills";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService getEmailTransferableSkills," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(new Long(status), "Error Code recieved.");
            }
            String result = getResponse(response);
            // The anonymous TypeReference keeps the element type so Jackson builds AgentSkillInfo
            // objects instead of maps. The cast only restores the static type.
            return (Collection<AgentSkillInfo>) mapper.readValue(result, new TypeReference<Collection<AgentSkillInfo>>() {
            });
        } catch (IOException e) {
            throw new F9RuntimeException(0, e);
        }
    }

    /**
     * Editing an assigned topic is a POST to the topic id path with the topic body, and expects
     * 204. The path uses the generic interactions segment, not the calls segment.
     */
    @Override
    public void editAssignedTopic(java.lang.String sessionId, java.lang.String interactionId, java.lang.String topicId, CreateTopicBody createTopicBody) {

        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + sessionId + "/interactions/" + interactionId + "/topic/" + topicId + "";
            String queryParams = "";
            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(createTopicBody);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService editAssignedTopic," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(new Long(status), "Error Code recieved.");
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0, e);
        }
    }

    /**
     * Sends the recording id wrapped in NonEmptyStringValue, so the JSON is that object's
     * serialized form, not a bare string. Expects 204.
     */
    @Override
    public void playAudioRecording(java.lang.String sessionId, java.lang.String interactionId, NonEmptyStringValue recordingId) {

        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + sessionId + "/interactions/calls/" + interactionId + "/audio/player/play_recording";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(recordingId);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService playAudioRecording," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(new Long(status), "Error Code recieved.");
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0, e);
        }
    }

    /**
     * Escalates a client chat interaction to a live agent with a POST, and expects 204.
     */
    @Override
    public void clientChatEscalateToLiveAgent(java.lang.String sessionId, java.lang.String interactionId, AgentChatBody agentChatBody) {

        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // The path segment "escalateToLiveAgent" is camel case, unlike the snake_case segments
            // elsewhere. It must match the server's route exactly.
            String path = "/" + sessionId + "/interactions/client_chat/" + interactionId + "/escalateToLiveAgent";
            String queryParams = "";
            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(agentChatBody);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService clientChatEscalateToLiveAgent," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(new Long(status), "Error Code recieved.");
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0, e);
        }
    }

    /**
     * Transfers any interaction type through the generic interactions path, with a
     * TransferToAgentBody, and expects 204.
     */
    @Override
    public void transferToAgent(java.lang.String sessionId, java.lang.String interactionId, TransferToAgentBody transferBody) {

        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + sessionId + "/interactions/" + interactionId + "/transfer_to_agent";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(transferBody);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService transferToAgent," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(new Long(status), "Error Code recieved.");
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0, e);
        }
    }

    /**
     * Adds a number to the DNC list. The number is sent as a serialized NonEmptyStringValue, and
     * success is 204.
     */
    @Override
    public void addNumberToDNC(java.lang.String sessionId, NonEmptyStringValue number) {

        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + sessionId + "/add_number_to_dnc";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(number);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService addNumberToDNC," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(new Long(status), "Error Code recieved.");
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0, e);
        }
    }

    /**
     * Lists manual connectors for a preview and returns them parsed from a 200 response as a JSON
     * array.
     */
    @Override
    public Collection<ManualConnectorInfo> getPreviewManualConnectors(java.lang.String sessionId, java.lang.String previewId) {

        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + sessionId + "/previews/" + previewId + "/manual_connectors";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService getPreviewManualConnectors," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(new Long(status), "Error Code recieved.");
            }
            String result = getResponse(response);
            // The TypeReference gives Jackson the ManualConnectorInfo element type. Without it the
            // elements would deserialize as generic maps, and the cast would fail only later, when
            // they are used.
            return (Collection<ManualConnectorInfo>) mapper.readValue(result, new TypeReference<Collection<ManualConnectorInfo>>() {
            });
        } catch (IOException e) {
            throw new F9RuntimeException(0, e);
        }
    }

/*
 * HTTP client for the agent service REST calls: reading and setting state,
 * previews, callbacks, interactions and migration metadata.
 */

    /**
     * Reads the station state of one agent with a GET. Only 200 counts as success; its body must
     * be JSON for StationState. 435 becomes a server error exception; any other status becomes an
     * exception carrying that status.
     */
    @Override
    public StationState getStationState(String agentId) {

            try{
            //- Obtain ObjectMapper instance for Jackson RS
            ObjectMapper mapper = new ObjectMapper();

            StationState stationStateObj = null;

            // Ids are joined into the path without URL encoding, so agentId must not contain "/",
            // "?" or "#", or the request goes to a different resource. A null id becomes the text
            // "null" in the path.
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/station_state";
            // queryParams is always empty here, so the request URL is simply base URL + "/agents"
            // + path.
            String queryParams = ""; 

            // create get request with all parameters
            HttpGet request = new HttpGet(url + path + queryParams);

            // Only the execute call is timed, so the logged figure leaves out building the request
            // and parsing the response. It is in nanoseconds: 2500000 is 2.5 ms.
            long timer=System.nanoTime();

            //- DUMMY id to track the call from the client side
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            //- Execute the request on F9 Client object
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

            long endTimer =System.nanoTime();
            // The message is the operation name and the elapsed nanoseconds, split by a comma, for
            // example "AgentService getStationState,2500000", so log tooling can split it on the
            // comma. Keep this format the same in every method.
            logger.info("AgentService getStationState,"+(endTimer-timer));
            //- Get the response code
            int status = response.getStatusLine().getStatusCode();

            // Status 435 is not a standard HTTP code; the server uses it to return a structured
            // error in JSON, so it must be tested before the generic non-200 branch, or every
            // server error would surface only as a bare status code.
            if (status == 435) {
                //- F9 REST specific exception happened on the server

                String result = getResponse(response);

                // The raw body is logged before parsing, so the server's error text stays in the
                // log even if it cannot be mapped to the wrapper and the parse throws.
                logger.error("Exception response : " + result);

                //- Map the error string to the Exception wrapper then get the actuall exception data
                //- out of the wrapper.
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                       .getFive9ExceptionDetail();

                //- Check if it's a typed exception
                if (exception.getErrorCode() != -1L) {
                     // An error code of -1 marks an untyped error, so only other codes are passed
                     // on; callers that branch on the code see the server's value unchanged.
                     throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
                } else {
                    //- If no error code specified ... it means it's a generic exception
                     throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                //- Any code other then 200 is a connectivity error
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException((long) status,"Error Code recieved.");
            } 

            //- Extract the string content from the response. it's basically the JSON string to
            //- be used by Jackson to convert it into an Object
            String result = getResponse(response);

            //- Use Jackson to convert the JSON String into a typed object for convenience
            stationStateObj = mapper.readValue(result, StationState.class);

            return stationStateObj;
            }catch (IOException e) {
            // Any IOException lands here with code 0: transport failures from execute, read
            // failures, and JSON mapping failures, which Jackson reports as IOException
            // subclasses. Code 0 therefore means "no server answer could be used", not a server
            // error code.
            throw new F9RuntimeException(0L, e);
            }
    }


    /**
     * Sets an agent's presence with a PUT carrying the PresenceInfo as JSON, and returns the full
     * state the server sends back. Success is only 200.
     */
    @Override
    public FullStateInfo setPresence(String agentId,  PresenceInfo state) {

        try{
        //- Obtain ObjectMapper instance for Jackson RS
        ObjectMapper mapper = new ObjectMapper();

        FullStateInfo state1 = null;

        String url = ClientContext.getClientContext().getUrl() + "/agents";
        String path = "/" + agentId + "/presence";
        String queryParams = ""; 

        // create put request with all parameters
        HttpPut request = new HttpPut(url + path + queryParams);

        // Create and set message body entity 
        String reqJson = mapper.writeValueAsString(state);

        // StringEntity declares UnsupportedEncodingException, an IOException, so building the body
        // is inside the try and any failure there ends up in the code 0 branch below.
        HttpEntity reqEntity = new StringEntity(reqJson, "UTF-8");
        request.setEntity(reqEntity);
        // The Content-Type is set by hand because a StringEntity built from a string alone does
        // not mark its body as JSON.
        request.setHeader("Content-Type", "application/json");

        // The timer starts after the body is serialized, so serialization time is not part of the
        // logged figure.
        long timer=System.nanoTime();

        //- DUMMY id to track the call from the client side
        request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

        //- Execute the request on F9 Client object
        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

        long endTimer =System.nanoTime();
        logger.info("AgentService setPresence,"+(endTimer-timer));
        //- Get the response code
        int status = response.getStatusLine().getStatusCode();

        // The 435 branch always throws, whether or not the server gave a typed code; no path
        // through it returns a value.
        if (status == 435) {
            //- F9 REST specific exception happened on the server

            String result = getResponse(response);

            logger.error("Exception response : " + result);

            //- Map the error string to the Exception wrapper then get the actuall exception data
            //- out of the wrapper.
            Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                   .getFive9ExceptionDetail();

            //- Check if it's a typed exception
            if (exception.getErrorCode() != -1L) {
                 throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
            } else {
                //- If no error code specified ... it means it's a generic exception
                 throw new F9RuntimeException(exception.getMessage());
            }

        } else if (status != 200) {
            //- Any code other then 200 is a connectivity error
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException((long) status,"Error Code recieved.");
        } 

        //- Extract the string content from the response. it's basically the JSON string to
        //- be used by Jackson to convert it into an Object
        String result = getResponse(response);

        //- Use Jackson to convert the JSON String into a typed object for convenience
        state1 = mapper.readValue(result, FullStateInfo.class);

        // The returned object is the server's full state after the change, not the PresenceInfo
        // that was sent.
        return state1;
        }catch (IOException e) {
		throw new F9RuntimeException(0L, e);
        }
    }


    /**
     * Adds users to a chat interaction with a POST. This endpoint answers 204 with no body, so
     * nothing is parsed on success, and a 200 counts as an error here.
     */
    @Override
    public void chatAddUsers (String agentId, String interactionId,  AddChatUsersBody addChatUsersBody ) {



        try {
            //- Obtain ObjectMapper instance for Jackson RS
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // Both agentId and interactionId go into the path unencoded, under the same rules as
            // in getStationState.
            String path = "/" + agentId + "/interactions/chat/" + interactionId + "/add_users";
            String queryParams = ""; 

            // create post request with all parameters
            HttpPost request = new HttpPost(url + path + queryParams);

            // Create and set message body entity 
            String reqJson = mapper.writeValueAsString(addChatUsersBody);

            HttpEntity reqEntity = new StringEntity(reqJson, "UTF-8");
            request.setEntity(reqEntity);
            request.setHeader("Content-Type", "application/json");

            long timer=System.nanoTime();

            //- DUMMY id to track the call from the client side
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            //- Execute the request on F9 Client object
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

            long endTimer =System.nanoTime();
            logger.info("AgentService chatAddUsers,"+(endTimer-timer));
            //- Get the response code
            int status = response.getStatusLine().getStatusCode();

            // Same error handling as in the other methods: 435 carries a JSON error detail, and
            // anything but 204 is reported by its status.
            if (status == 435) {
                //- F9 REST specific exception happened on the server

                String result = getResponse(response);

                logger.error("Exception response : " + result);

                //- Map the error string to the Exception wrapper then get the actuall exception data
                //- out of the wrapper.
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                       .getFive9ExceptionDetail();

                //- Check if it's a typed exception
                if (exception.getErrorCode() != -1L) {
                     throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
                } else {
                    //- If no error code specified ... it means it's a generic exception
                     throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 204) {
                //- Any code other then 204 is a connectivity error
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException((long) status,"Error Code recieved.");
            } 
        }catch (IOException e) {
		throw new F9RuntimeException(0L, e);
        }

    }

    /**
     * Ends a preview with a PUT that has no body content and returns the PreviewInfo the server
     * sends on 200.
     */
    @Override
    public PreviewInfo endPreview(String agentId,  String previewId) {

        try{
        //- Obtain ObjectMapper instance for Jackson RS
        ObjectMapper mapper = new ObjectMapper();

        PreviewInfo previewObj = null;

        // The preview id goes into the path unencoded, like the agent id.
        String url = ClientContext.getClientContext().getUrl() + "/agents";
        String path = "/" + agentId + "/previews/" + previewId + "/end";
        String queryParams = ""; 

        // create put request with all parameters
        HttpPut request = new HttpPut(url + path + queryParams);

        // The PUT is sent with a zero-length body that is still labelled application/json; the
        // endpoint takes its input from the path only.
        String reqJson = "";

        HttpEntity reqEntity = new StringEntity(reqJson, "UTF-8");
        request.setEntity(reqEntity);
        request.setHeader("Content-Type", "application/json");

        long timer=System.nanoTime();

        //- DUMMY id to track the call from the client side
        request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

        //- Execute the request on F9 Client object
        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

        long endTimer =System.nanoTime();
        logger.info("AgentService endPreview,"+(endTimer-timer));

        //- Get the response code
        int status = response.getStatusLine().getStatusCode();

        if (status == 435) {
            //- F9 REST specific exception happened on the server

            String result = getResponse(response);

            logger.error("Exception response : " + result);

            //- Map the error string to the Exception wrapper then get the actuall exception data
            //- out of the wrapper.
            Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                   .getFive9ExceptionDetail();

            //- Check if it's a typed exception
            if (exception.getErrorCode() != -1L) {
                 throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
            } else {
                //- If no error code specified ... it means it's a generic exception
                 throw new F9RuntimeException(exception.getMessage());
            }

        } else if (status != 200) {
            //- Any code other then 200 is a connectivity error
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException((long) status,"Error Code recieved.");
        } 

        //- Extract the string content from the response. it's basically the JSON string to
        //- be used by Jackson to convert it into an Object
        String result =  getResponse(response);

        //- Use Jackson to convert the JSON String into a typed object for convenience
        previewObj = mapper.readValue(result, PreviewInfo.class);

        // On 200 the caller gets a fresh PreviewInfo parsed from the reply; previewId is not
        // checked against it.
        return previewObj;
        }catch (IOException e) {
		throw new F9RuntimeException(0L, e);
        }
        
    }

    /**
     * Deletes one callback. Success is only 204, and no body is read on success.
     */
    @Override
    public void removeCallback (String agentId, String callbackId) {

        try {
            //- Obtain ObjectMapper instance for Jackson RS
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // The trailing empty string adds nothing; the path ends with the callback id.
            String path = "/" + agentId + "/callbacks/" + callbackId + "";
            String queryParams = ""; 

            // create delete request with all parameters
            HttpDelete request = new HttpDelete(url + path + queryParams);

            long timer=System.nanoTime();

            //- DUMMY id to track the call from the client side
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            //- Execute the request on F9 Client object
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

            long endTimer =System.nanoTime();
            logger.info("AgentService removeCallback,"+(endTimer-timer));
            //- Get the response code
            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                //- F9 REST specific exception happened on the server

                String result = getResponse(response);

                logger.error("Exception response : " + result);

                //- Map the error string to the Exception wrapper then get the actuall exception data
                //- out of the wrapper.
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                       .getFive9ExceptionDetail();

                //- Check if it's a typed exception
                if (exception.getErrorCode() != -1L) {
                     throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
                } else {
                    //- If no error code specified ... it means it's a generic exception
                     throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 204) {
                //- Any code other then 204 is a connectivity error
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException((long) status,"Error Code recieved.");
            } 
        }catch (IOException e) {
           throw new F9RuntimeException(0L, e);
        }

    }

    /**
     * Puts a callback off until a given time. The NonNullLongValue is serialized as the JSON body,
     * so the body has that object's shape rather than a bare number. Success is 204.
     */
    @Override
    public void snoozeCallback (String agentId, String callbackId,  NonNullLongValue untilTimestamp) {

        try {
        //- Obtain ObjectMapper instance for Jackson RS
        ObjectMapper mapper = new ObjectMapper();

        String url = ClientContext.getClientContext().getUrl() + "/agents";
        String path = "/" + agentId + "/callbacks/" + callbackId + "/snooze";
        String queryParams = ""; 

        // create put request with all parameters
        HttpPut request = new HttpPut(url + path + queryParams);

        // Create and set message body entity 
        String reqJson = mapper.writeValueAsString(untilTimestamp);

        HttpEntity reqEntity = new StringEntity(reqJson, "UTF-8");
        request.setEntity(reqEntity);
        request.setHeader("Content-Type", "application/json");

        long timer=System.nanoTime();

        //- DUMMY id to track the call from the client side
        request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

        //- Execute the request on F9 Client object
        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

        long endTimer =System.nanoTime();
        logger.info("AgentService snoozeCallback,"+(endTimer-timer));
        //- Get the response code
        int status = response.getStatusLine().getStatusCode();

        if (status == 435) {
            //- F9 REST specific exception happened on the server

            String result = getResponse(response);

            logger.error("Exception response : " + result);

            //- Map the error string to the Exception wrapper then get the actuall exception data
            //- out of the wrapper.
            Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                   .getFive9ExceptionDetail();

            //- Check if it's a typed exception
            if (exception.getErrorCode() != -1L) {
                 throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
            } else {
                //- If no error code specified ... it means it's a generic exception
                 throw new F9RuntimeException(exception.getMessage());
            }

        } else if (status != 204) {
            //- Any code other then 204 is a connectivity error
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException((long) status,"Error Code recieved.");
        } 
        }catch (IOException e) {
           throw new F9RuntimeException(0L, e);
        }

    }

    /**
     * Starts a call for a callback to the given destination with a POST. Success is 204, and no
     * body is read.
     */
    @Override
    public void makeCallback (String agentId, String callbackId,  CallbackDestinationInfo callbackDestinationInfo ) {

        try {
        //- Obtain ObjectMapper instance for Jackson RS
        ObjectMapper mapper = new ObjectMapper();

        String url = ClientContext.getClientContext().getUrl() + "/agents";
        String path = "/" + agentId + "/callbacks/" + callbackId + "/make_call";
        String queryParams = ""; 

        // create post request with all parameters
        HttpPost request = new HttpPost(url + path + queryParams);

        // Create and set message body entity 
        String reqJson = mapper.writeValueAsString(callbackDestinationInfo);

        HttpEntity reqEntity = new StringEntity(reqJson, "UTF-8");
        request.setEntity(reqEntity);
        request.setHeader("Content-Type", "application/json");

        long timer=System.nanoTime();

        //- DUMMY id to track the call from the client side
        request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

        //- Execute the request on F9 Client object
        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

        long endTimer =System.nanoTime();
        logger.info("AgentService makeCallback,"+(endTimer-timer));
        //- Get the response code
        int status = response.getStatusLine().getStatusCode();

        if (status == 435) {
            //- F9 REST specific exception happened on the server

            String result = getResponse(response);

            logger.error("Exception response : " + result);

            //- Map the error string to the Exception wrapper then get the actuall exception data
            //- out of the wrapper.
            Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                   .getFive9ExceptionDetail();

            //- Check if it's a typed exception
            if (exception.getErrorCode() != -1L) {
                 throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
            } else {
                //- If no error code specified ... it means it's a generic exception
                 throw new F9RuntimeException(exception.getMessage());
            }

        } else if (status != 204) {
            //- Any code other then 204 is a connectivity error
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException((long) status,"Error Code recieved.");
        } 
        }catch (IOException e) {
           throw new F9RuntimeException(0L, e);
        }

    }



    /**
     * Reads the agent's switchover metadata with a GET. Success is only 200, and the body must be
     * JSON for SwitchoverMetadata.
     */
    @Override
    public SwitchoverMetadata getMigrationState(String agentId) {

            try{
            //- Obtain ObjectMapper instance for Jackson RS
            ObjectMapper mapper = new ObjectMapper();

            // The error body uses the name result1 because result already holds the typed return
            // value in this method.
            SwitchoverMetadata result=null;

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/switchover_metadata";
            String queryParams = ""; 

            // create get request with all parameters
            HttpGet request = new HttpGet(url + path + queryParams);

            long timer=System.nanoTime();

            //- DUMMY id to track the call from the client side
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            //- Execute the request on F9 Client object
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

            long endTimer =System.nanoTime();
            logger.info("AgentService getMigrationState,"+(endTimer-timer));

            //- Get the response code
            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                //- F9 REST specific exception happened on the server

                String result1 = getResponse(response);

                logger.error("Exception response : " + result1);

                //- Map the error string to the Exception wrapper then get the actuall exception data
                //- out of the wrapper.
                Five9ExceptionDetail exception = mapper.readValue(result1, F9ExceptionDetailWrapper.class)
                                                       .getFive9ExceptionDetail();

                //- Check if it's a typed exception
                if (exception.getErrorCode() != -1L) {
                     throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
                } else {
                    //- If no error code specified ... it means it's a generic exception
                     throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                //- Any code other then 200 is a connectivity error
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException((long) status,"Error Code recieved.");
            } 

            //- Extract the string content from the response. it's basically the JSON string to
            //- be used by Jackson to convert it into an Object
            String result1 = getResponse(response);

            //- Use Jackson to convert the JSON String into a typed object for convenience
            result = mapper.readValue(result1, SwitchoverMetadata.class);

            // A non-null result is returned whenever the server sends a JSON object. A JSON null
            // body would make Jackson return null.
            return result;
            }catch (IOException e) {
           throw new F9RuntimeException(0L, e);
        }
    }

    /**
     * Engages a preview interaction with a PUT carrying the EngageBody, and reads the server's
     * EngageBody from a 200 reply. The object returned is the one the server sent back, not the
     * argument passed in.
     */
    @Override
    public EngageBody engagePreviewInteraction(String agentId, String interactionId, EngageBody engageBody) {

        try{
        //- Obtain ObjectMapper instance for Jackson RS
        ObjectMapper mapper = new ObjectMapper();

        EngageBody result=null;

        String url = ClientContext.getClientContext().getUrl() + "/agents";
        String path = "/" + agentId + "/interactions/" + interactionId + "/engage_preview";
        String queryParams = ""; 

        // create put request with all parameters
        HttpPut request = new HttpPut(url + path + queryParams);

        // Create and set message body entity 
        String reqJson = mapper.writeValueAsString(engageBody);

        HttpEntity reqEntity = new StringEntity(reqJson, "UTF-8");
        request.setEntity(reqEntity);
        request.setHeader("Content-Type", "application/json");

        long timer=System.nanoTime();

        //- DUMMY id to track the call from the client side
        request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

        //- Execute the request on F9 Client object
        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

        long endTimer =System.nanoTime();
        logger.info("AgentService engagePreviewInteraction,"+(endTimer-timer));
        //- Get the response code
        int status = response.getStatusLine().getStatusCode();

        if (status == 435) {
            //- F9 REST specific exception happened on the server

            String result1 = getResponse(response);

            logger.error("Exception response : " + result1);

            //- Map the error string to the Exception wrapper then get the actuall exception data
            //- out of the wrapper.
            Five9ExceptionDetail exception = mapper.readValue(result1, F9ExceptionDetailWrapper.class)
                                                   .getFive9ExceptionDetail();

            //- Check if it's a typed exception
            if (exception.getErrorCode() != -1L) {
                 throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
            } else {
                //- If no error code specified ... it means it's a generic exception
                 throw new F9RuntimeException(exception.getMessage());
            }

        } else if (status != 200) {
            //- Any code other then 200 is a connectivity error
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException((long) status,"Error Code recieved.");
        } 

        //- Extract the string content from the response. it's basically the JSON string to
        //- be used by Jackson to convert it into an Object
        String result1 = getResponse(response);

        //- Use Jackson to convert the JSON String into a typed object for convenience
        result = mapper.readValue(result1, EngageBody.class);

        return result;
        }catch (IOException e) {
		throw new F9RuntimeException(0L, e);
        }


    }

    /**
     * Sets the disposition of a call with a PUT carrying DisposeOptionsInfo, and returns the
     * updated CallInfo on 200.
     */
    @Override
    public CallInfo setCallDisposition(String agentId, String callId, DisposeOptionsInfo info ) {

            try {
            //- Obtain ObjectMapper instance for Jackson RS
            ObjectMapper mapper = new ObjectMapper();

            CallInfo callObj = null;

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // The callId is inserted unencoded under interactions/calls, so it must be path-safe,
            // like the agent id.
            String path = "/" + agentId + "/interactions/calls/" + callId + "/dispose";
            String queryParams = ""; 

            // create put request with all parameters
            HttpPut request = new HttpPut(url + path + queryParams);

            // Create and set message body entity 
            String reqJson = mapper.writeValueAsString(info);

            HttpEntity reqEntity = new StringEntity(reqJson, "UTF-8");
            request.setEntity(reqEntity);
            request.setHeader("Content-Type", "application/json");

            long timer=System.nanoTime();
              
            //- DUMMY id to track the call from the client side
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            //- Execute the request on F9 Client object
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

            long endTimer =System.nanoTime();
            logger.info("AgentService setCallDisposition,"+(endTimer-timer));
            //- Get the response code
            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                //- F9 REST specific exception happened on the server

                String result = getResponse(response);

                logger.error("Exception response : " + result);

                //- Map the error string to the Exception wrapper then get the actuall exception data
                //- out of the wrapper.
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                       .getFive9ExceptionDetail();

                //- Check if it's a typed exception
                if (exception.getErrorCode() != -1L) {
                     throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
                } else {
                    //- If no error code specified ... it means it's a generic exception
                     throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                //- Any code other then 200 is a connectivity error
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException((long) status,"Error Code recieved.");
            } 

            //- Extract the string content from the response. it's basically the JSON string to
            //- be used by Jackson to convert it into an Object
            String result = getResponse(response);

            //- Use Jackson to convert the JSON String into a typed object for convenience
            callObj = mapper.readValue(result, CallInfo.class);

            // The CallInfo comes from the dispose reply, so it reflects the server's state after
            // the disposition.
            return callObj;
            }catch (IOException e) {
           throw new F9RuntimeException(0L, e);
        }

    }

    /**
     * Adds an internal agent to a call's conference with a POST. Unlike the other POSTs here, this
     * one expects 200 and a CallInfo body, not 204.
     */
    @Override
    public CallInfo addConferenceAgentParticipant (String agentId, String callId, ConferenceInternalParticipantInfo addParticipantBody  ) {

            try{
            //- Obtain ObjectMapper instance for Jackson RS
            ObjectMapper mapper = new ObjectMapper();

            CallInfo callinfo = null;

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls/" + callId + "/add_agent_to_conference";
            String queryParams = ""; 

            // create post request with all parameters
            HttpPost request = new HttpPost(url + path + queryParams);

            // Create and set message body entity 
            String reqJson = mapper.writeValueAsString(addParticipantBody);

            HttpEntity reqEntity = new StringEntity(reqJson, "UTF-8");
            request.setEntity(reqEntity);
            request.setHeader("Content-Type", "application/json");

            long timer=System.nanoTime();
              
            //- DUMMY id to track the call from the client side
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

            //- Execute the request on F9 Client object
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

            long endTimer =System.nanoTime();
            logger.info("AgentService addConferenceAgentParticipant,"+(endTimer-timer));
            //- Get the response code
            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                //- F9 REST specific exception happened on the server

                String result = getResponse(response);

                logger.error("Exception response : " + result);

                //- Map the error string to the Exception wrapper then get the actuall exception data
                //- out of the wrapper.
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                       .getFive9ExceptionDetail();

                //- Check if it's a typed exception
                if (exception.getErrorCode() != -1L) {
                     throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
                } else {
                    //- If no error code specified ... it means it's a generic exception
                     throw new F9RuntimeException(exception.getMessage());
                }

            } else if (status != 200) {
                //- Any code other then 200 is a connectivity error
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException((long) status,"Error Code recieved.");
            } 

            //- Extract the string content from the response. it's basically the JSON string to
            //- be used by Jackson to convert it into an Object
            String result = getResponse(response);

            //- Use Jackson to convert the JSON String into a typed object for convenience
            callinfo = mapper.readValue(result, CallInfo.class);

            // The CallInfo here is the server's view of the call after the agent was added.
            return callinfo;
            }catch (IOException e) {
		throw new F9RuntimeException(0L, e);
        }



    }

    /**
     * Rejects an interaction with a PUT whose body is empty but marked as JSON. Success is only
     * 204.
     */
    @Override
    public void rejectInteraction(String agentId, String interactionId) {

        try {
        //- Obtain ObjectMapper instance for Jackson RS
        ObjectMapper mapper = new ObjectMapper();

        String url = ClientContext.getClientContext().getUrl() + "/agents";
        String path = "/" + agentId + "/interactions/" + interactionId + "/reject";
        String queryParams = ""; 

        // create put request with all parameters
        HttpPut request = new HttpPut(url + path + queryParams);

        // The body is empty on purpose; the interaction is identified by the path alone.
        String reqJson = "";
        HttpEntity reqEntity = new StringEntity(reqJson, "UTF-8");
        request.setEntity(reqEntity);
        request.setHeader("Content-Type", "application/json");

        long timer=System.nanoTime();

        //- DUMMY id to track the call from the client side
        request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

        //- Execute the request on F9 Client object
        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

        long endTimer =System.nanoTime();
        logger.info("AgentService rejectInteraction,"+(endTimer-timer));
        //- Get the response code
        int status = response.getStatusLine().getStatusCode();

        if (status == 435) {
            //- F9 REST specific exception happened on the server

            String result = getResponse(response);

            logger.error("Exception response : " + result);

            //- Map the error string to the Exception wrapper then get the actuall exception data
            //- out of the wrapper.
            Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                   .getFive9ExceptionDetail();

            //- Check if it's a typed exception
            if (exception.getErrorCode() != -1L) {
                 throw new F9RuntimeException (exception.getErrorCode(), exception.getMessage());
            } else {
                //- If no error code specified ... it means it's a generic exception
                 throw new F9RuntimeException(exception.getMessage());
            }

        } else if (status != 204) {
            //- Any code other then 204 is a connectivity error
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException((long) status,"Error Code recieved.");
        } 
        }catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }

    }

    /**
     * Replies to a social interaction with a PUT carrying ReplyToSocialBody. Success is 204 with
     * no body to read.
     */
    @Override
    public void replyToSocial  (String agentId, String interactionId, ReplyToSocialBody replyToBody ) {

        try {
        //- Obtain ObjectMapper instance for Jackson RS
        ObjectMapper mapper = new ObjectMapper();

        String url = ClientContext.getClientContext().getUrl() + "/agents";
        String path = "/" + agentId + "/interactions/social/" + interactionId + "/reply";
        String queryParams = ""; 

        // create put request with all parameters
        HttpPut request = new HttpPut(url + path + queryParams);

        // Create and set message body entity 
        String reqJson = mapper.writeValueAsString(replyToBody);

        HttpEntity reqEntity = new StringEntity(reqJson, "UTF-8");
        request.setEntity(reqEntity);
        request.setHeader("Content-Type", "application/json");

        long timer=System.nanoTime();

        //- DUMMY id to track the call from the client side
        request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

        //- Execute the request on F9 Client object
        HttpResponse response = ClientContext.getClientContext().getClient().execute(request);

        long endTimer =System.nanoTime();
        logger.info("AgentService replyToSocial,"+(endTimer-timer));
        //- Get the response code
        int status = response.getStatusLine().getStatusCode();

        if (status == 435) {
            //- F9 REST specific exception happened on the server

            String result = getResponse(response);

            logger.error("Exception response : " + result);

            //- Map the error string to the Exception wrapper then get the actuall exception data
            //- out of the wrapper.
            Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
                                                   .getFive9ExceptionDetail();

            //- Check if it's a typed exception
            if (exception.getErrorCode() != -1L) {
                 // The error code is passed on as-is unless it is -1, the marker for a generic
                 // error.
                 throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            } else {
                //- If no error code specified ... it means it's a generic exception
                 throw new F9RuntimeException(exception.getMessage());
            }

        } else if (status != 204) {
            //- Any code other then 204 is a connectivity error
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException((long) status,"Error Code recieved.");
        } 
        
        }catch (IOException e) {
		throw new F9RuntimeException(0L, e);
        }

    }

/*
 * HTTP client for the agent-service REST calls: each method builds a request, sends it, times it,
 * and maps the response body or error detail to a result. A 435 status carries a Five9 exception
 * detail in the response body.
 */

	/**
	 * Fetches one contact of a call. Only status 200 returns a parsed ContactInfo; 435 and every
	 * other status throw.
	 */
	@Override
	public ContactInfo getCallContact(String agentId, String callId, String contactId) {
		try {
			
			// A new mapper is built on each call and never shared, so this method keeps no mapper
			// state between calls.
			ObjectMapper mapper = new ObjectMapper();
			// The base URL is read from the client context on every call, so a change to the
			// context affects the next request. The path pieces are joined without encoding, so an
			// id holding "/" or "?" changes the request target.
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/calls/"+callId+"/contacts/"+contactId+"";
			String queryParams="";
		    
	    	HttpGet request = new HttpGet(url+path+queryParams);

			// Only the execute call is timed. The timer starts after the request is built and
			// stops before the status is read, so the logged figure is round-trip nanoseconds
			// without JSON handling.
			long timer = System.nanoTime();
     		// The txId header is the thread name followed by a nanosecond reading, for example
     		// "pool-1-thread-3" plus "8123456789012". Two requests on one thread get different
     		// values as long as the clock has moved between them.
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			// The log line is "AgentService <method>,<nanoseconds>", with the comma kept so the
			// lines can be split by method and duration.
			logger.info("AgentService getCallContact,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			// A 435 status is the service's channel for an exception detail. The body is read once
			// here, logged, unwrapped from its wrapper and rethrown, so callers see the remote
			// error code and message and not a bare HTTP status.
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				// An error code of -1 means the detail carries no code, so only the message is
				// passed on. Any other value, including 0, is kept as the exception's code.
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				// Any status other than 435 or the one success status is reported with the HTTP
				// status as the error code and a fixed message. The response body is discarded,
				// not logged, on this path.
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}else {
				String result = getResponse(response);
				return (mapper.readValue(result, ContactInfo.class));
			}
		} catch (IOException e) {
			// Connection failures, failures while reading the body and JSON mapping errors all
			// arrive here as IOException. They are rethrown unchecked with code 0, so callers
			// cannot tell them apart by code.
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Asks the service to restart the agent's station. Success is 204 only, so a 200 reply is
	 * treated as an error.
	 */
	@Override
	public void restartStation(String agentId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/station/restart";
			String queryParams="";
		    
	    	HttpPut request = new HttpPut(url+path+queryParams);
			// The PUT is sent with an empty JSON-typed body instead of none, so the request always
			// carries an entity.
			String reqJson = "";
				request.setEntity(new StringEntity (reqJson, "UTF-8"));request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService restartStation,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 204) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Lists the agent's previews. The TypeReference keeps the element type, so the items are built
	 * as PreviewInfo and not as maps.
	 */
	@Override
	public Collection<PreviewInfo> getPreviews(String agentId) {
		try {
			
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/previews";
			String queryParams="";
		    
	    	HttpGet request = new HttpGet(url+path+queryParams);

			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getPreviews,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}else {
				String result = getResponse(response);
				// An empty JSON array gives an empty collection. A body of "null" gives null and
				// not an empty collection.
				return (mapper.readValue(result, new TypeReference<Collection<PreviewInfo>>() {}));
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Sends an outbound email for the agent with a PUT. The body is the serialized SendEmailBody,
	 * and the reply holds the id of the new interaction.
	 */
	@Override
	public InteractionIdInfo sendEmail(String agentId, SendEmailBody sendEmailBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/email/outbound";
			String queryParams="";
		    
	    	HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(sendEmailBody);
			// StringEntity encodes the JSON as UTF-8 here, and the Content-Type header names no
			// charset.
			request.setEntity(new StringEntity (reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService sendEmail,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}else {
				String result = getResponse(response);
				return (mapper.readValue(result, InteractionIdInfo.class));
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Replaces a call contact with a PUT and returns the contact as the service stores it after
	 * the update.
	 */
	@Override
	public ContactInfo updateCallContact(String agentId, String callId, String contactId, ContactInfo contactObj) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/calls/"+callId+"/contacts/"+contactId+"";
			String queryParams="";
		    
	    	HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(contactObj);
			request.setEntity(new StringEntity (reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService updateCallContact,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}else {
				String result = getResponse(response);
				return (mapper.readValue(result, ContactInfo.class));
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Removes users from a chat interaction. Success is 204 only.
	 */
	@Override
	public void chatRemoveUsers(String agentId, String interactionId, RemoveChatUsersBody removeChatUsersBody) {
		try {
			
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/chat/"+interactionId+"/remove_users";
			String queryParams="";
		    
	    	// The DELETE carries no entity, so removeChatUsersBody is not sent with this request.
	    	HttpDelete request = new HttpDelete(url+path+queryParams);

			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService chatRemoveUsers,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 204) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Adds a skill to a call's conference with a POST and returns the call state reported after
	 * the change.
	 */
	@Override
	public CallInfo addConferenceSkillParticipant(String agentId, String callId,
			ConferenceInternalParticipantInfo participant) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/calls/"+callId+"/add_skill_to_conference";
			String queryParams="";
		    
	    	HttpPost request = new HttpPost(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(participant);
			request.setEntity(new StringEntity (reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService addConferenceSkillParticipant,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}else {
				String result = getResponse(response);
				return (mapper.readValue(result, CallInfo.class));
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Keep-alive call for the agent. Success is 204, and any other status, including 200, throws.
	 */
	@Override
	public void ping(String agentId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/ping";
			String queryParams="";
		    
	    	HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = "";
				request.setEntity(new StringEntity (reqJson, "UTF-8"));request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService ping,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 204) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Pauses recording on a call. The ContentType value is serialized as the whole JSON body.
	 */
	@Override
	public void pauseVerintRecording(String agentId, String callId, ContentType contentType) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/calls/"+callId+"/pause_verint_recording";
			String queryParams="";
		    
	    	HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(contentType);
			request.setEntity(new StringEntity (reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService pauseVerintRecording,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 204) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Opens a chat preview on the client side with a POST. Only 200 returns a ChatPreviewInfo.
	 */
	@Override
	public ChatPreviewInfo clientChatPreview(String agentId, ChatRequestBody chatRequestBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/client_chat_preview";
			String queryParams="";
		    
	    	HttpPost request = new HttpPost(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(chatRequestBody);
			request.setEntity(new StringEntity (reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService clientChatPreview,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}else {
				String result = getResponse(response);
				return (mapper.readValue(result, ChatPreviewInfo.class));
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Accepts a preview offer for an interaction. The path has no chat segment, unlike
	 * chatRemoveUsers. Success is 204 only.
	 */
	@Override
	public void customerAcceptPreview(String agentId, String interactionId, ChatRequestBody chatRequestBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/"+interactionId+"/client_accept_offer";
			String queryParams="";
		    
	    	HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(chatRequestBody);
			request.setEntity(new StringEntity (reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService customerAcceptPreview,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 204) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Creates a topic, assigns it to the interaction and returns its id. Only a 200 reply is
	 * parsed.
	 */
	@Override
	public TopicIdBody createAndAssignTopic(String agentId, String interactionId, CreateTopicBody createTopicBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url=ClientContext.getClientContext().getUrl()+"/agents";
			String path="/"+agentId+"/interactions/"+interactionId+"/topic";
			String queryParams="";
		    
	    	HttpPost request = new HttpPost(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(createTopicBody);
			request.setEntity(new StringEntity (reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
     		request.setHeader("txId", (Thread.currentThread().getName()+System.nanoTime()));
	    	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService createAndAssignTopic,"+ (endTimer - timer) );
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " +result);
				Five9ExceptionDetail exception=mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				if (exception.getErrorCode()!=-1){
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				}else{
					throw new F9RuntimeException(exception.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}else {
				String result = getResponse(response);
				return (mapper.readValue(result, TopicIdBody.class));
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

/**
 * HTTP client for the agent service REST API. A response with status 435
 * carries a serialized Five9ExceptionDetail, which is rethrown as an F9RuntimeException.
 */

    @Override
    public SubscriptionInfo subscribe(String agentId, String subscriptionId, SubscriptionInfo subscriptionInfo) {

        try {

            // A new ObjectMapper is built on every call, so no mapper state is shared between
            // threads.
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // agentId and subscriptionId are concatenated into the path as given, with no
            // encoding. A null becomes the text "null", and a '/' or '?' in an id changes the URL.
            String path = "/" + agentId + "/subscriptions/" + subscriptionId + "";
            String queryParams = "";

            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(subscriptionInfo);

            StringEntity params = new StringEntity(reqJson, "UTF-8");
            request.setEntity(params);

            request.setHeader("Content-Type", "application/json");

            // The timer wraps only execute(), so the logged time covers the round trip up to the
            // response headers. Reading the body later is not counted.
            long timer = System.nanoTime();
            // The txId header is the thread name joined directly to a fresh nanoTime value, for
            // example "worker-3" followed by 123456789. It is a fresh reading, not the timer
            // value, so it makes requests on one thread distinct without needing a counter.
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService subscribe," + (endTimer-timer));

            int status = response.getStatusLine().getStatusCode();

            // Status 435 is this service's error channel. The body holds a wrapped
            // Five9ExceptionDetail, and it is rethrown with the server's code and message rather
            // than the bare status. This check must stay ahead of the generic status check, or the
            // detail is lost.
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

                // An error code of -1 means the detail carries no code, so only the message is
                // passed on. Any other value, including 0, is kept as the exception's code.
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }

            // Only 200 counts as success here. Every other status is thrown with the status itself
            // as the code, and the body is discarded.
            if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            // The body is read only after the status checks pass, so the success path and the 435
            // path each consume the entity exactly once.
            String result = getResponse(response);

            return mapper.readValue(result, SubscriptionInfo.class);

        } catch (IOException ex) {
            // An IOException is rethrown unchecked with code 0. This covers a failed connection, a
            // failed read of the body, and malformed JSON in either a success or a 435 body. So a
            // 435 whose body fails to parse shows up as code 0, not as the server's error.
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * The POST sends an empty JSON-typed body. Only 204 No Content counts as success, so a 200
     * reply is thrown as an error.
     */
    @Override
    public void acquireVideoLicense(String agentId) {

        try {

            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/video_license";
            String queryParams = "";

            HttpPost request = new HttpPost(url + path + queryParams);
            // The body is empty but still set with a JSON Content-Type. Removing the entity
            // changes what the server receives.
            String reqJson = "";

            StringEntity params = new StringEntity(reqJson, "UTF-8");
            request.setEntity(params);

            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService acquireVideoLicense," + (endTimer-timer));

            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }

            // This endpoint returns no content on success. Any status other than 204 is turned
            // into an exception carrying that status.
            if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * This PUTs the reply body to the interaction's reply endpoint and returns the server's view
     * of it, decoded from the 200 body.
     */
    @Override
    public ReplyToEmailBody replyToEmail(String agentId, String interactionId, ReplyToEmailBody replyToBody) {

        try {

            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/email/" + interactionId + "/reply";
            String queryParams = "";

            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(replyToBody);

            StringEntity params = new StringEntity(reqJson, "UTF-8");
            request.setEntity(params);

            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService replyToEmail," + (endTimer-timer));

            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }

            if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);

            return mapper.readValue(result, ReplyToEmailBody.class);

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * This POSTs the participant to the call's conference endpoint. On 200 it returns the call
     * state decoded from the body.
     */
    @Override
    public CallInfo addConferenceSpeedDialParticipant(String agentId, String callId, ConferenceSpeedDialParticipantInfo participant) {

        try {

            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls/" + callId + "/add_speed_dial_to_conference";
            String queryParams = "";

            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(participant);

            StringEntity params = new StringEntity(reqJson, "UTF-8");
            request.setEntity(params);

            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService addConferenceSpeedDialParticipant," + (endTimer-timer));

            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }

            if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);

            return mapper.readValue(result, CallInfo.class);

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * The destination call id is sent as a serialized StringValue object, not as a bare string.
     * Success is 204 with no body.
     */
    @Override
    public void transferParkedCallToParkedCall(String agentId, String callId, StringValue destinationCallId) {

        try {

            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls/" + callId + "/transfer_to_call";
            String queryParams = "";

            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(destinationCallId);

            StringEntity params = new StringEntity(reqJson, "UTF-8");
            request.setEntity(params);

            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService transferParkedCallToParkedCall," + (endTimer-timer));

            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }

            if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * This is a GET with no body and no Content-Type. A missing connector comes back as whatever
     * non-200 status the server chooses, which is then thrown with that status as the code.
     */
    @Override
    public PendingConnectorInfo getPendingConnector(String agentId, String pendingConnectorId) {

        try {

            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/pending_connectors/" + pendingConnectorId + "";
            String queryParams = "";

            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService getPendingConnector," + (endTimer-timer));

            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }

            if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);

            return mapper.readValue(result, PendingConnectorInfo.class);

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * from and limit are appended to the query unchecked, so negative values or a zero limit go to
     * the server as they are. For example, from=20 and limit=10 produce "?from=20&limit=10".
     */
    @Override
    public Collection<AgentInfo> getTransferableAgents(String agentId, int from, int limit) {

        try {

            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/transferable_agents";
            String queryParams = "?from=" + from + "&limit=" + limit;

            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService getTransferableAgents," + (endTimer-timer));

            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }

            if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);

            // The anonymous TypeReference keeps the element type, so the items decode as AgentInfo
            // rather than as untyped maps. An empty JSON array yields an empty collection.
            return mapper.readValue(result, new TypeReference< Collection<AgentInfo> >(){});

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * This is a PUT with an empty JSON-typed body. Success is only 204.
     */
    @Override
    public void rejectPreviewInteraction(String agentId, String interactionId) {

        try {

            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/" + interactionId + "/reject_preview";
            String queryParams = "";

            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = "";

            StringEntity params = new StringEntity(reqJson, "UTF-8");
            request.setEntity(params);

            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService rejectPreviewInteraction," + (endTimer-timer));

            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }

            if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * The speed-dial destination is serialized as the body. Only 204 counts as success.
     */
    @Override
    public void transferCallToSpeedDial(String agentId, String callId, SpeedDialTransferDestinationInfo destination) {

        try {

            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls/" + callId + "/transfer_to_speed_dial";
            String queryParams = "";

            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(destination);

            StringEntity params = new StringEntity(reqJson, "UTF-8");
            request.setEntity(params);

            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService transferCallToSpeedDial," + (endTimer-timer));

            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }

            if (status != 204) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * This GETs the agent's maintenance notices and decodes the 200 body as a typed collection.
     */
    @Override
    public Collection<MaintenanceNoticeInfo> getMaintenanceNotices(String agentId) {

        try {

            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/maintenance_notices";
            String queryParams = "";

            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService getMaintenanceNotices," + (endTimer-timer));

            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }

            if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);

            return mapper.readValue(result, new TypeReference< Collection<MaintenanceNoticeInfo> >(){});

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * This GETs all pending connectors for the agent. Unlike getPendingConnector, the body is a
     * JSON array decoded through a TypeReference.
     */
    @Override
    public Collection<PendingConnectorInfo> getPendingConnectors(String agentId) {

        try {

            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/pending_connectors";
            String queryParams = "";

            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService getPendingConnectors," + (endTimer-timer));

            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }

            if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);

            return mapper.readValue(result, new TypeReference< Collection<PendingConnectorInfo> >(){});

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * This POSTs a new callback and returns the server's copy from the 200 body, not the object
     * passed in.
     */
    @Override
    public CallbackInfo addCallback(String agentId, CallbackInfo callback) {

        try {

            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/callbacks";
            String queryParams = "";

            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(callback);

            StringEntity params = new StringEntity(reqJson, "UTF-8");
            request.setEntity(params);

            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService addCallback," + (endTimer-timer));

            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }

            if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);

            return mapper.readValue(result, CallbackInfo.class);

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * The leave options are sent as the PUT body. The call's resulting state comes back on 200.
     */
    @Override
    public CallInfo leaveConference(String agentId, String callId, LeaveConferenceInfo options) {

        try {

            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls/" + callId + "/leave_conference";
            String queryParams = "";

            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(options);

            StringEntity params = new StringEntity(reqJson, "UTF-8");
            request.setEntity(params);

            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());

            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService leaveConference," + (endTimer-timer));

            int status = response.getStatusLine().getStatusCode();

            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }

            if (status != 200) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);

            return mapper.readValue(result, CallInfo.class);

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

/**
 * Blocking HTTP client for the agent service. Every method follows the same sequence: build the
 * URL from the client context base plus "/agents", send one request, log the elapsed time, then
 * map the status code. Status 435 carries a JSON error detail. Any other unexpected status becomes
 * an F9RuntimeException that uses the status as its code. Nothing here retries.
 */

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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result, WorksheetInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

/**
 * Client for IAgentService that maps each operation to one HTTP call under the "/agents" path of
 * the URL held by the current ClientContext. Every method follows the same shape: send the
 * request, log the timing, turn status 435 into the server's own error, reject any other
 * unexpected status, then decode the JSON body. Path segments are joined by plain concatenation
 * without URL encoding, so ids are used exactly as they are given.
 */

    @Override
    public FullStateInfo setSystemNotReady(String agentId) {
    	try{
	        // A new ObjectMapper is built on every call, so no mapper state is shared between
	        // calls or threads.
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/set_system_not_ready_state";
			String queryParams= "";
			
			HttpPut request = new HttpPut(url+path+queryParams);
			// This endpoint takes no payload, so an empty string is sent as the body while the
			// JSON content type is still set.
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			// The timer starts before the txId header is set, so the logged duration also covers
			// building that header, not only the network call.
			long timer = System.nanoTime();
			// The transaction id is the thread name followed directly by a nanoTime reading, with
			// no separator. For a thread named "pool-1" and a reading of 123456789 the header is
			// "pool-1123456789". It is only distinct per request as long as two requests on one
			// thread never read the same nanoTime value.
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			// The log line is the operation name, a comma and the elapsed time in nanoseconds, for
			// example "AgentService setSystemNotReady,2500000" for 2.5 ms, which keeps it easy to
			// split on the comma.
			logger.info("AgentService setSystemNotReady,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	// Status 435 is treated as the server's structured error channel: its body is read as
	    	// an F9ExceptionDetailWrapper and rethrown, so it must be checked before the generic
	    	// non-success test below, which would otherwise turn it into a bare status-code error.
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            // An error code of -1 means the detail carries no code, so only the message is
	            // kept; any other value, including 0, is passed on as the exception's code.
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				// Any status other than 435 or 200 becomes an exception coded with the HTTP status
				// itself, for example 404 gives code 404, and the body is discarded.
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result,com.syratec.svc.agent.info.FullStateInfo.class);
    	}catch(IOException e){
    		// I/O failures, including JSON parse errors on both error and success bodies, are
    		// reported under code 0 with the original exception kept as the cause. Callers can
    		// therefore tell a transport or parse fault from a server error only by that code.
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public CallInfo createCallContact2(String agentId, String callId, ContactInfo info) {
        try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/interactions/calls/"+callId+"/create_contact";
			String queryParams= "";
			
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(info);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService createCallContact2,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result,com.syratec.svc.agent.info.CallInfo.class);
        
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public WorksheetInfo setWorksheet(String agentId, String interactionId, WorksheetInfo worksheetInfo) {
        try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/interactions/"+interactionId+"/worksheet";
			String queryParams= "";
			
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(worksheetInfo);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService setWorksheet,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result,com.syratec.svc.agent.info.WorksheetInfo.class);
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }


    @Override
    public void makePreviewCall(String agentId, String previewId, StringValue contactFieldId) {
    	try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/previews/"+previewId+"/make_call";
			String queryParams= "";
			
			HttpPost request = new HttpPost(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(contactFieldId);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService makePreviewCall,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			// This operation expects 204 No Content, unlike the value-returning methods, which
			// require 200.
			if( status != 204 ){
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public void applyVideoAction(String agentId, String interactionId, VideoActionBody body) {
        try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/interactions/"+interactionId+"/video_action";
			String queryParams= "";
			
			HttpPost request = new HttpPost(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(body);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService applyVideoAction,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 204 ){
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
        }catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public Collection<PermissionEnum> getPermissions(String agentId) {
    	try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/permissions";
			String queryParams= "";
			
			HttpGet request = new HttpGet(url+path+queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getPermissions,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);			
			return mapper.readValue(result,new TypeReference<Collection<PermissionEnum>>() { });
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public PlayerStateInfo getAudioPlayerState(String agentId, String callId) {
    	try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/interactions/calls/"+callId+"/audio/player";
			String queryParams= "";
			
			HttpGet request = new HttpGet(url+path+queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getAudioPlayerState,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result,com.syratec.svc.agent.info.PlayerStateInfo.class);
        
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public Collection<String> setActiveSkills(String agentId, Collection<String> skills) {
    	try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/active_skills";
			String queryParams= "";
			
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(skills);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService setActiveSkills,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result,new TypeReference<Collection<String>>() { });
        
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public ContactLookupResultInfo getCallContacts(String agentId, String callId,  String cursor) {
    	try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			// The path ends in a trailing slash before the query string, giving a URL such as
			// ".../contacts/?cursor=abc".
			String path = "/"+agentId+"/interactions/calls/"+callId+"/contacts/";
			String queryParams= "?cursor="+cursor;
			
			HttpGet request = new HttpGet(url+path+queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getCallContacts,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result,com.syratec.svc.org.info.ContactLookupResultInfo.class);
        
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    } 
    
    @Override
    public void performTextInteractionSearch(String agentId, TextSearchRequestInfo searchRequestInfo){
        try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/interactions/search";
			String queryParams= "";
			
			HttpPost request = new HttpPost(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(searchRequestInfo);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService performTextInteractionSearch,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 204 ){
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
        }catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
        
    }

    @Override
    public Collection<ChannelInfo> getChannels(String agentId) {
    	try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/channels";
			String queryParams= "";
			
			HttpGet request = new HttpGet(url+path+queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService getChannels,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);				
			return mapper.readValue(result,new TypeReference<Collection<ChannelInfo>>() { });
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public void chatTerminate(String agentId, String interactionId, AgentChatBody agentChatBody) {
        try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/interactions/chat/"+interactionId+"/terminate";
			String queryParams= "";
			
			HttpPost request = new HttpPost(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(agentChatBody);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService chatTerminate,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 204 ){
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
        }catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

    @Override
    public EmailAttachmentInfo uploadEmailAttachment(String agentId, Attachment file) {
        try{
	        ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/agents";
			String path = "/"+agentId+"/interactions/email/attachments";
			String queryParams= "";
			
			HttpPut request = new HttpPut(url+path+queryParams);
			// The Attachment is turned into JSON by the mapper like any other bean, so the
			// receiving side sees whatever properties Jackson finds on it.
			String reqJson = mapper.writeValueAsString(file);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type","application/json");
			long timer = System.nanoTime();
			request.setHeader("txId",Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("AgentService uploadEmailAttachment,"+(endTimer-timer));
			int status = response.getStatusLine().getStatusCode();
	    	
	    	if( status == 435){
	    		String result = getResponse(response);
	    		logger.error("Exception response : "+result);		
	            F9ExceptionDetailWrapper wrapper = mapper.readValue(result,F9ExceptionDetailWrapper.class);
	            Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
	            if(exception.getErrorCode()!=-1){
	                throw new F9RuntimeException(exception.getErrorCode(),exception.getMessage());
	            }else{
	                throw new F9RuntimeException(exception.getMessage());
	            } 	
	    	}
	    	
			if( status != 200 ){
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			
			String result = getResponse(response);
			return mapper.readValue(result,com.syratec.svc.scc.info.EmailAttachmentInfo.class);
    	}catch(IOException e){
    		throw new F9RuntimeException(0L, e);
    	}
    }

/*
 * REST client for the agent service: each method builds a request, sends it,
 * logs the elapsed time and maps the response body or an error onto a result
 * or exception.
 */

    @Override
    public void dismissCallbackAll(String agentId, Collection<Long> callbackIds) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            // The base URL and the HTTP client are looked up from ClientContext on every call. A
            // context change takes effect on the next request, and the two lookups here and at
            // execute may observe different contexts.
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // agentId is concatenated into the path without encoding. A null id becomes the text
            // "null", and characters such as '/' or '?' change the resulting path.
            String path = "/" + agentId + "/callbacks/dismiss";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            // The collection of callback ids is sent as a bare JSON array, for example [12,15]. A
            // null collection is written as the JSON literal null.
            String reqJson = mapper.writeValueAsString(callbackIds);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            // The timer starts before the txId header is set and stops right after execute
            // returns. The logged figure is therefore nanoseconds of round trip, not milliseconds.
            long timer = System.nanoTime();
            // The txId is the thread name with a nanoTime reading appended. For example, thread
            // "pool-1-thread-3" at 123456789 sends "pool-1-thread-3123456789". The two parts are
            // not separated, so the value only roughly correlates calls within one process and is
            // not guaranteed unique.
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            // The log line is "AgentService <method>,<nanos>". The comma-separated form is kept
            // the same in every method so the timings can be parsed uniformly.
            logger.info("AgentService dismissCallbackAll," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            // Only 204 (no body) and 435 are expected here. Any other status, including a 200, is
            // thrown with the raw status as the error code, and the body is discarded.
            if (status != 204 && status != 435) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            // A 435 carries a JSON F9ExceptionDetailWrapper. The detail inside it is rethrown as
            // an F9RuntimeException, so the caller sees the service's own error code and message.
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                // An error code of -1 means no code is set, so only the message is passed on. Any
                // other value, including 0, goes through as the exception's code.
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
        } catch (IOException e) {
            // Transport failures and JSON errors, both reading and writing, are wrapped with code
            // 0. A caller therefore cannot tell them apart from a service error by code alone.
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public QueueCallbackInfo rejectQueueCallback(String agentId, String queueCallbackId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/queue_callbacks/" + queueCallbackId + "/reject";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            // The reject action carries no payload, but an empty entity is still set with a JSON
            // content type.
            String reqJson = "";
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService rejectQueueCallback," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            // This endpoint answers 200 with a body. A 204 or any other status is treated as an
            // error with that status as the code.
            if (status != 200 && status != 435) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            // This point is reached only on a 200, so the body is parsed as QueueCallbackInfo. An
            // empty or malformed body raises an IOException, which becomes code 0.
            String result = getResponse(response);
            return mapper.readValue(result, QueueCallbackInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(String agentId, String localeId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // localeId is placed in the path unencoded, like agentId.
            String path = "/" + agentId + "/locales/" + localeId + "/domain_objects";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            // A GET has no entity, so only the txId header is added and no Content-Type is set.
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService getI18nDomainObjectsBundle," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 200 && status != 435) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            String result = getResponse(response);
            // The anonymous TypeReference keeps the element type, so the elements are bound as
            // DomainObjectTranslationInfo rather than as maps.
            return mapper.readValue(result, new TypeReference<Collection<DomainObjectTranslationInfo>>() {
            });
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void transferVoicemail(String agentId, String voicemailId, VoicemailTransferDestinationInfo transferInfo) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // voicemailId sits between the "voicemails" and "transfer" segments. Both ids are
            // inserted without encoding.
            String path = "/" + agentId + "/interactions/voicemails/" + voicemailId + "/transfer";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(transferInfo);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService transferVoicemail," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 204 && status != 435) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void chatTransfer(String agentId, String interactionId, TransferToAgentBody transferToAgentBody) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/chat/" + interactionId + "/transfer";
            String queryParams = "";
            // Chat transfer uses POST, while the voicemail transfer above uses PUT. Keep each verb
            // as it is, since the verb is part of the endpoint's contract.
            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(transferToAgentBody);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService chatTransfer," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 204 && status != 435) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public EmailRequestInfo requestEmail(String agentId, String interactionId, RequestEmailBody emailBody) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // The trailing empty string adds nothing, so the URL ends at the interaction id with
            // no slash after it.
            String path = "/" + agentId + "/interactions/email/" + interactionId + "";
            String queryParams = "";
            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(emailBody);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService requestEmail," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            // requestEmail expects 200 with an EmailRequestInfo body. A 204 here is reported as an
            // error.
            if (status != 200 && status != 435) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            String result = getResponse(response);
            return mapper.readValue(result, EmailRequestInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public StringValue getTimeZone(String agentId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/time_zone";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService getTimeZone," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 200 && status != 435) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            String result = getResponse(response);
            // The time zone arrives wrapped in a StringValue object rather than as a bare string.
            return mapper.readValue(result, StringValue.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public CallbackStatesInfo getCallbacksState(String agentId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // The state is read from the "callbacks/snooze" resource. Do not rename the path to
            // match the method name without a matching change on the service side.
            String path = "/" + agentId + "/callbacks/snooze";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService getCallbacksState," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 200 && status != 435) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            String result = getResponse(response);
            return mapper.readValue(result, CallbackStatesInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void configureThirdParty(String agentId, ThirdPartyConfig configBody) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/third_party_config";
            String queryParams = "";
            // The third-party config is POSTed and a 204 is expected, so nothing is returned to
            // the caller.
            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(configBody);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService configureThirdParty," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 204 && status != 435) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public ContactInfo createCallContact(String agentId, String callId, ContactInfo info) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // This path keeps a trailing slash after "contacts". Removing it changes the URL sent
            // to the service.
            String path = "/" + agentId + "/interactions/calls/" + callId + "/contacts/";
            String queryParams = "";
            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(info);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService createCallContact," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            // Creating a contact returns 200 with the ContactInfo as the service stored it, not
            // the object that was passed in.
            if (status != 200 && status != 435) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            String result = getResponse(response);
            return mapper.readValue(result, ContactInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public CallInfo retrieveCall(String agentId, String callId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls/" + callId + "/retrieve";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            // Retrieve sends an empty JSON-typed PUT body, the same as reject above.
            String reqJson = "";
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService retrieveCall," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 200 && status != 435) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            String result = getResponse(response);
            // The CallInfo is parsed only after a 200. On a 435 the body is consumed by the error
            // branch instead.
            return mapper.readValue(result, CallInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void saveAttribute(String agentId, String interactionId, AssignAttributeBody attributeBody) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // Attributes are addressed directly under "interactions/<id>" with no media-type
            // segment, unlike the chat and email paths.
            String path = "/" + agentId + "/interactions/" + interactionId + "/attributes";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(attributeBody);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService saveAttribute," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 204 && status != 435) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void sendSocial(String agentId, SendSocialBody sendSocialBody) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // The outbound social target is identified inside the body, since the path carries
            // only the agent id.
            String path = "/" + agentId + "/interactions/social/outbound";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(sendSocialBody);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService sendSocial," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            // Every void method here accepts only 204 or 435. A service that starts answering 200
            // for these calls would make every call throw.
            if (status != 204 && status != 435) {
                EntityUtils.consume(response.getEntity());
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

// Calls the agent REST service over HTTP.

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
			// discarded.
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
				return mapper.readValue(result, QueueCallbackInfo.class);

			} else {
				// Any status other than 435 or the one success status for this call ends up here,
				// including other 2xx codes. The numeric HTTP status becomes the exception's error
				// code.
				EntityUtils.consume(response.getEntity());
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
				return mapper.readValue(result, com.syratec.core.agentstate.LoginState.class);

			} else {
				EntityUtils.consume(response.getEntity());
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
			// StringEntity is built from the JSON text encoded as UTF-8.
			String reqJson = mapper.writeValueAsString(contentType);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				return mapper.readValue(result, WorksheetInfo.class);

			} else {
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
				return mapper.readValue(result, CampaignsConfigInfo.class);

			} else {
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				return mapper.readValue(result, CallInfo.class);

			} else {
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				return mapper.readValue(result, CallInfo.class);

			} else {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
		} catch (IOException e) {
			throw new F9RuntimeException(0, e);
		}
	}

/*
 * HTTP client for the agent service. Each call sends a JSON request to the /agents resource;
 * status 435 carries a Five9 exception detail in the body, any other unexpected status is
 * reported as an error code.
 */

  @Override
  public PendingConnectorInfo processPreviewManualConnector(String agentId, String previewId,
      String connectorId) {
    try {
      // A new ObjectMapper is created on every call, so no mapper configuration is shared between
      // calls.
      ObjectMapper mapper = new ObjectMapper();
      // The base URL is read from the client context on every call, so a change to the context
      // affects the next request without rebuilding this client.
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      // Path segments are concatenated without URL encoding, so ids that contain "/", "?" or
      // spaces change the resulting URL.
      String path = "/" + agentId + "/previews/" + previewId + "/manual_connectors/" + connectorId + "/execute";
      String queryParams = "";

      HttpPost request = new HttpPost(url + path + queryParams);
      String reqJson = "";
      // The body is an empty string rather than absent, so the POST still carries a zero-length
      // entity with the JSON content type.
      request.setEntity(new StringEntity(reqJson, "UTF-8"));
      request.setHeader("Content-Type", "application/json");

      // The timer starts before the txId header is set, so the logged duration covers header setup
      // as well as the round trip. Both readings come from nanoTime, so the difference is in
      // nanoseconds, e.g. 12500000 means 12.5 ms.
      long timer = System.nanoTime();
      // The txId header is the thread name with a fresh nanoTime appended, e.g. thread
      // "pool-1-thread-3" gives "pool-1-thread-3" followed by the digits of the clock reading.
      // Values are unique per call only as far as nanoTime differs between calls on the same
      // thread.
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      // The shared HTTP client comes from ClientContext. The response is read only through
      // getResponse on the branches that read a body. On 204 the entity is not read here, and on
      // error statuses it is discarded.
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      // The log line has the form "AgentService <method>,<nanoseconds>" with no space after the
      // comma, so anything that parses these lines can split on the comma.
      logger.info("AgentService processPreviewManualConnector," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      // Status 435 is the service's own signal that the body holds a JSON
      // F9ExceptionDetailWrapper. The body is read and logged before parsing, so the raw text is
      // in the log even if parsing it fails.
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        // If the 435 body is not valid wrapper JSON, readValue throws an IOException, and the
        // catch below turns it into an error with code 0 instead of the server's code.
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        // An error code of -1 means the server sent no usable code, so the exception is built from
        // the message alone rather than carrying -1 as a code.
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 200) {
        String result = getResponse(response);
        return mapper.readValue(result, PendingConnectorInfo.class);
      } else {
        // Any status other than 435 or the expected success code is thrown with the HTTP status as
        // the error code, e.g. 500 becomes code 500. For this method that includes 204, because
        // success here means 200 with a body.
        EntityUtils.consume(response.getEntity());
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public Collection<CampaignInfo> getDestinationCampaigns(String agentId) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/campaigns";
      String queryParams = "";

      HttpGet request = new HttpGet(url + path + queryParams);

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService getDestinationCampaigns," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 200) {
        String result = getResponse(response);
        return mapper.readValue(result, new TypeReference<Collection<CampaignInfo>>() {});
      } else {
        EntityUtils.consume(response.getEntity());
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public void makeCallToAgent(String agentId, AgentCallDestinationInfo destination) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/interactions/make_agent_call";
      String queryParams = "";

      HttpPost request = new HttpPost(url + path + queryParams);
      String reqJson = mapper.writeValueAsString(destination);
      request.setEntity(new StringEntity(reqJson, "UTF-8"));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService makeCallToAgent," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 204) {
        return;
      } else {
        EntityUtils.consume(response.getEntity());
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public Collection<ExchangeMessage> getMessages(String agentId, String conversationId,
      Integer pageSize, Long creationTime) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/messages";
      // Null arguments are concatenated as the text "null", e.g. pageSize null gives
      // "&pageSize=null". The values are not URL encoded, so conversationId must not contain "&",
      // "=" or "#".
      String queryParams = "?conversationId=" + conversationId +
          "&pageSize=" + pageSize +
          "&creationTime=" + creationTime;
      HttpGet request = new HttpGet(url + path + queryParams);

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService getMessages," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 200) {
        String result = getResponse(response);
        return mapper.readValue(result, new TypeReference<Collection<ExchangeMessage>>() {});
      } else {
        EntityUtils.consume(response.getEntity());
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public void createSession(String agentId, StationInfo stationInfo, boolean force,
      String appType, long timeZoneOffset) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/session_start";
      // The boolean is written as "true" or "false", and timeZoneOffset is written as a plain
      // long. The meaning of its units is set by the server. appType goes in unencoded and becomes
      // "null" when it is null.
      String queryParams = "?force=" + force +
          "&appType=" + appType +
          "&timeZoneOffset=" + timeZoneOffset;

      HttpPut request = new HttpPut(url + path + queryParams);
      String reqJson = mapper.writeValueAsString(stationInfo);
      request.setEntity(new StringEntity(reqJson, "UTF-8"));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService createSession," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 204) {
        return;
      } else {
        EntityUtils.consume(response.getEntity());
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public void softphoneForceRestart(String agentId, int delay) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/station/softphone_force_restart";
      String queryParams = "?delay=" + delay;

      HttpPut request = new HttpPut(url + path + queryParams);
      String reqJson = "";
      request.setEntity(new StringEntity(reqJson, "UTF-8"));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService softphoneForceRestart," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 204) {
        return;
      } else {
        EntityUtils.consume(response.getEntity());
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public VoicemailInfo acceptSkillVoicemail(String agentId, String voicemailId) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/interactions/voicemails/" + voicemailId + "/accept";
      String queryParams = "";

      HttpPut request = new HttpPut(url + path + queryParams);
      String reqJson = "";
      request.setEntity(new StringEntity(reqJson, "UTF-8"));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService acceptSkillVoicemail," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 200) {
        String result = getResponse(response);
        return mapper.readValue(result, VoicemailInfo.class);
      } else {
        EntityUtils.consume(response.getEntity());
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public void transferCallToCampaign(String agentId, String callId,
      CampaignTransferDestinationInfo destination) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/interactions/calls/" + callId + "/transfer_to_campaign";
      String queryParams = "";

      HttpPut request = new HttpPut(url + path + queryParams);
      String reqJson = mapper.writeValueAsString(destination);
      request.setEntity(new StringEntity(reqJson, "UTF-8"));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService transferCallToCampaign," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 204) {
        return;
      } else {
        EntityUtils.consume(response.getEntity());
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public CallInfo pauseRecording(String agentId, String callId) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/interactions/calls/" + callId + "/pause_recording";
      String queryParams = "";

      HttpPut request = new HttpPut(url + path + queryParams);
      String reqJson = "";
      request.setEntity(new StringEntity(reqJson, "UTF-8"));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService pauseRecording," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 200) {
        String result = getResponse(response);
        return mapper.readValue(result, CallInfo.class);
      } else {
        EntityUtils.consume(response.getEntity());
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public void snoozeCallbackAll(String agentId, SnoozeAllRequest snoozeRequest) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/callbacks/snooze";
      String queryParams = "";

      HttpPut request = new HttpPut(url + path + queryParams);
      String reqJson = mapper.writeValueAsString(snoozeRequest);
      request.setEntity(new StringEntity(reqJson, "UTF-8"));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService snoozeCallbackAll," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 204) {
        return;
      } else {
        EntityUtils.consume(response.getEntity());
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public void clientChatTerminate(String agentId, String interactionId,
      AgentChatBody agentChatBody) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/interactions/client_chat/" + interactionId + "/terminate";
      String queryParams = "";

      HttpPost request = new HttpPost(url + path + queryParams);
      String reqJson = mapper.writeValueAsString(agentChatBody);
      request.setEntity(new StringEntity(reqJson, "UTF-8"));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService clientChatTerminate," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 204) {
        return;
      } else {
        EntityUtils.consume(response.getEntity());
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public WebAnalyticsLicenseInfo renewWebAnalyticsLicense(String agentId) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/web_analytics_license";
      String queryParams = "";

      HttpPut request = new HttpPut(url + path + queryParams);
      String reqJson = "";
      request.setEntity(new StringEntity(reqJson, "UTF-8"));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService renewWebAnalyticsLicense," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 200) {
        String result = getResponse(response);
        return mapper.readValue(result, WebAnalyticsLicenseInfo.class);
      } else {
        EntityUtils.consume(response.getEntity());
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

/**
 * Blocking HTTP client for the agent service; every method builds a URL as context base URL +
 * "/agents/" + agentId + a resource path, sends one request, and turns the response into a return
 * value or an F9RuntimeException. The base URL and the HTTP client both come from
 * ClientContext.getClientContext() on each call, so each request uses whatever context is current
 * at that moment.
 */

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
			// StringEntity encodes the JSON as UTF-8.
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
			// discarded.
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
				EntityUtils.consume(response.getEntity());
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
				EntityUtils.consume(response.getEntity());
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

// REST client for the agent service. Holds calls that read and change agent state,
// such as presence, interactions, calls and worksheets.

	/**
	 * Reads one page of conferee agents for the agent. from and limit go into the query string as
	 * given, e.g. from=20, limit=10 gives "?from=20&limit=10". Expects 200 with a JSON array.
	 */
	public Collection<AgentInfo> getConfereeAgents(java.lang.String agentId, int from, int limit) {
	try {
	// A new mapper is built on each call, so no mapper state is shared between threads.
	ObjectMapper mapper = new ObjectMapper();
	String url = ClientContext.getClientContext().getUrl() + "/agents";
	String path = "/" + agentId + "/conferee_agents";
	// No range check is made here, so negative or zero values reach the server unchanged.
	String queryParams = "?from=" + from + "&limit=" + limit;
	HttpGet request = new HttpGet(url + path + queryParams);
    
	// The timer starts before the txId header is set, so the logged time covers header setup as
	// well as the execute call.
	long timer = System.nanoTime();
	// The txId is the thread name followed by the current nanosecond counter. For example, thread
	// "worker-3" at 123456789 gives "worker-3123456789". With no separator, requests from one
	// thread still differ because the counter moves on.
	request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	long endTimer = System.nanoTime();
	// The difference is in nanoseconds, not milliseconds; 2,500,000 means 2.5 ms.
	Long difference = (endTimer - timer);
	// The log line is "AgentService <method>,<nanos>", a comma-separated pair, so the method name
	// and the time can be split apart.
	logger.info("AgentService getConfereeAgents," + difference);
	int status = response.getStatusLine().getStatusCode();
	// 435 is not a standard HTTP status. Here it means the body carries a JSON exception detail,
	// which is read and rethrown. It is checked before the success code, so a 435 is never taken
	// as an unexpected status.
	if (status == 435) {  
	// Read in the exception information and throw it.
	String result = getResponse(response);
	logger.error("Exception response : " + result);
	// The body must parse as F9ExceptionDetailWrapper. If it does not, the parse IOException is
	// caught below and rethrown with code 0, and the server's detail is lost except for the error
	// log above.
	Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
	// An error code of -1 means the server sent no code, so only the message is passed on.
	if (exception.getErrorCode() != -1) {
		throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
	} else {
	throw new F9RuntimeException(exception.getMessage());
	}
	} else if (status != 200) {
	// Any other status that is not the expected success code is thrown with the HTTP status itself
	// as the error code, e.g. 500 gives code 500L.
	EntityUtils.consume(response.getEntity());
	throw new F9RuntimeException((long) status, "Error Code recieved.");
	}

	String result = getResponse(response);
	// TypeReference keeps the element type, which a plain Class cannot carry for a generic
	// collection. The cast is unchecked.
	return (Collection<AgentInfo>)mapper.readValue(result, new TypeReference<Collection<AgentInfo>>() { });

	} catch (IOException e) {
	// Network, encoding and JSON errors all surface as F9RuntimeException with code 0, which
	// callers cannot tell apart from each other by code.
	throw new F9RuntimeException(0L, e);
	}

	}

	/**
	 * Sends a DELETE to the agent's callbacks path and expects 200 with a JSON array of strings.
	 */
	public Collection<String> removeCallbacks(java.lang.String agentId, Collection<String> callbackIds) {
	try {
	ObjectMapper mapper = new ObjectMapper();
	String url = ClientContext.getClientContext().getUrl() + "/agents";
	String path = "/" + agentId + "/callbacks";
	String queryParams = "";
	HttpDelete request = new HttpDelete(url + path + queryParams);
    
	long timer = System.nanoTime();
	request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	long endTimer = System.nanoTime();
	Long difference = (endTimer - timer);
	logger.info("AgentService removeCallbacks," + difference);
	int status = response.getStatusLine().getStatusCode();
	if (status == 435) {  
	// Read in the exception information and throw it.
	String result = getResponse(response);
	logger.error("Exception response : " + result);
	Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
	if (exception.getErrorCode() != -1) {
		throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
	} else {
	throw new F9RuntimeException(exception.getMessage());
	}
	} else if (status != 200) {
	EntityUtils.consume(response.getEntity());
	throw new F9RuntimeException((long) status, "Error Code recieved.");
	}

	String result = getResponse(response);
	return (Collection<String>)mapper.readValue(result, new TypeReference<Collection<String>>() { });

	} catch (IOException e) {
	throw new F9RuntimeException(0L, e);
	}

	}

	/**
	 * Accepts an interaction with a JSON body. The method returns nothing, so only 204 counts as
	 * success; a 200 here throws with code 200.
	 */
	public void acceptInteraction(java.lang.String agentId, java.lang.String interactionId, com.syratec.svc.scc.info.AcceptBody acceptBody) {
	try {
	ObjectMapper mapper = new ObjectMapper();
	String url = ClientContext.getClientContext().getUrl() + "/agents";
	String path = "/" + agentId + "/interactions/" + interactionId + "/accept";
	String queryParams = "";
	HttpPut request = new HttpPut(url + path + queryParams);
    // Serialising the body can throw an IOException, which is wrapped with code 0 before any
    // request is sent.
    String reqJson = mapper.writeValueAsString(acceptBody);
	// StringEntity encodes the JSON as UTF-8 here. Content-Type is set separately on the next line,
	// so removing that header leaves the server without a JSON type.
	request.setEntity(new StringEntity(reqJson, "UTF-8"));
	request.setHeader("Content-Type", "application/json");
	long timer = System.nanoTime();
	request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	long endTimer = System.nanoTime();
	Long difference = (endTimer - timer);
	logger.info("AgentService acceptInteraction," + difference);
	int status = response.getStatusLine().getStatusCode();
	if (status == 435) {  
	// Read in the exception information and throw it.
	String result = getResponse(response);
	logger.error("Exception response : " + result);
	Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
	if (exception.getErrorCode() != -1) {
		throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
	} else {
	throw new F9RuntimeException(exception.getMessage());
	}
	} else if (status != 204) {
	EntityUtils.consume(response.getEntity());
	throw new F9RuntimeException((long) status, "Error Code recieved.");
	}

	} catch (IOException e) {
	throw new F9RuntimeException(0L, e);
	}

	}

	/**
	 * Uses PUT rather than POST for the outbound SMS and expects 200 with an InteractionIdInfo
	 * body holding the new interaction.
	 */
	public com.syratec.svc.scc.info.InteractionIdInfo sendSMS(java.lang.String agentId, com.syratec.svc.scc.info.SendSMSBody sendSMSBody) {
	try {
	ObjectMapper mapper = new ObjectMapper();
	String url = ClientContext.getClientContext().getUrl() + "/agents";
	String path = "/" + agentId + "/interactions/sms/outbound";
	String queryParams = "";
	HttpPut request = new HttpPut(url + path + queryParams);
    String reqJson = mapper.writeValueAsString(sendSMSBody);
	request.setEntity(new StringEntity(reqJson, "UTF-8"));
	request.setHeader("Content-Type", "application/json");
	long timer = System.nanoTime();
	request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	long endTimer = System.nanoTime();
	Long difference = (endTimer - timer);
	logger.info("AgentService sendSMS," + difference);
	int status = response.getStatusLine().getStatusCode();
	if (status == 435) {  
	// Read in the exception information and throw it.
	String result = getResponse(response);
	logger.error("Exception response : " + result);
	Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
	if (exception.getErrorCode() != -1) {
		throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
	} else {
	throw new F9RuntimeException(exception.getMessage());
	}
	} else if (status != 200) {
	EntityUtils.consume(response.getEntity());
	throw new F9RuntimeException((long) status, "Error Code recieved.");
	}

	String result = getResponse(response);
	return mapper.readValue(result, com.syratec.svc.scc.info.InteractionIdInfo.class);

	} catch (IOException e) {
	throw new F9RuntimeException(0L, e);
	}

	}

	/**
	 * Reads the agent's full presence state; expects 200 with a FullStateInfo body.
	 */
	public FullStateInfo getPresence(java.lang.String agentId) {
	try {
	ObjectMapper mapper = new ObjectMapper();
	String url = ClientContext.getClientContext().getUrl() + "/agents";
	String path = "/" + agentId + "/presence";
	String queryParams = "";
	HttpGet request = new HttpGet(url + path + queryParams);
    
	long timer = System.nanoTime();
	request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	long endTimer = System.nanoTime();
	Long difference = (endTimer - timer);
	logger.info("AgentService getPresence," + difference);
	int status = response.getStatusLine().getStatusCode();
	if (status == 435) {  
	// Read in the exception information and throw it.
	String result = getResponse(response);
	logger.error("Exception response : " + result);
	Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
	if (exception.getErrorCode() != -1) {
		throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
	} else {
	throw new F9RuntimeException(exception.getMessage());
	}
	} else if (status != 200) {
	EntityUtils.consume(response.getEntity());
	throw new F9RuntimeException((long) status, "Error Code recieved.");
	}

	String result = getResponse(response);
	return mapper.readValue(result, FullStateInfo.class);

	} catch (IOException e) {
	throw new F9RuntimeException(0L, e);
	}

	}

	/**
	 * Sends the call variables as a JSON map and reads back the map the server returns. Success is
	 * 200 only.
	 */
	public SecureMap<String, String> setCallVariables2(java.lang.String agentId, java.lang.String callId, SecureMap<String, String> callVariables) {
	try {
	ObjectMapper mapper = new ObjectMapper();
	String url = ClientContext.getClientContext().getUrl() + "/agents";
	String path = "/" + agentId + "/interactions/calls/" + callId + "/variables_2";
	String queryParams = "";
	HttpPut request = new HttpPut(url + path + queryParams);
    String reqJson = mapper.writeValueAsString(callVariables);
	request.setEntity(new StringEntity(reqJson, "UTF-8"));
	request.setHeader("Content-Type", "application/json");
	long timer = System.nanoTime();
	request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	long endTimer = System.nanoTime();
	Long difference = (endTimer - timer);
	logger.info("AgentService setCallVariables2," + difference);
	int status = response.getStatusLine().getStatusCode();
	if (status == 435) {  
	// Read in the exception information and throw it.
	String result = getResponse(response);
	logger.error("Exception response : " + result);
	Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
	if (exception.getErrorCode() != -1) {
		throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
	} else {
	throw new F9RuntimeException(exception.getMessage());
	}
	} else if (status != 200) {
	EntityUtils.consume(response.getEntity());
	throw new F9RuntimeException((long) status, "Error Code recieved.");
	}

	String result = getResponse(response);
	// The reply is read as a SecureMap through TypeReference, so both keys and values come back as
	// strings.
	return (SecureMap<String, String>)mapper.readValue(result, new TypeReference<SecureMap<String, String>>() { });

	} catch (IOException e) {
	throw new F9RuntimeException(0L, e);
	}

	}

	/**
	 * Lists agents page by page. The path is "/", so the URL ends "/agents/?from=..&limit=..",
	 * with a slash before the query string.
	 */
	public Collection<AgentInfo> getAgents(int from, int limit) {
	try {
	ObjectMapper mapper = new ObjectMapper();
	String url = ClientContext.getClientContext().getUrl() + "/agents";
	String path = "/";
	String queryParams = "?from=" + from + "&limit=" + limit;
	HttpGet request = new HttpGet(url + path + queryParams);
    
	long timer = System.nanoTime();
	request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	long endTimer = System.nanoTime();
	Long difference = (endTimer - timer);
	logger.info("AgentService getAgents," + difference);
	int status = response.getStatusLine().getStatusCode();
	if (status == 435) {  
	// Read in the exception information and throw it.
	String result = getResponse(response);
	logger.error("Exception response : " + result);
	Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
	if (exception.getErrorCode() != -1) {
		throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
	} else {
	throw new F9RuntimeException(exception.getMessage());
	}
	} else if (status != 200) {
	EntityUtils.consume(response.getEntity());
	throw new F9RuntimeException((long) status, "Error Code recieved.");
	}

	String result = getResponse(response);
	return (Collection<AgentInfo>)mapper.readValue(result, new TypeReference<Collection<AgentInfo>>() { });

	} catch (IOException e) {
	throw new F9RuntimeException(0L, e);
	}

	}

	/**
	 * Parks the call and returns the updated CallInfo; expects 200.
	 */
	public CallInfo parkCall(java.lang.String agentId, java.lang.String callId) {
	try {
	ObjectMapper mapper = new ObjectMapper();
	String url = ClientContext.getClientContext().getUrl() + "/agents";
	String path = "/" + agentId + "/interactions/calls/" + callId + "/park";
	String queryParams = "";
	HttpPut request = new HttpPut(url + path + queryParams);
    // No data is needed, but an empty JSON-typed entity is still sent with the PUT.
    String reqJson = "";
	request.setEntity(new StringEntity(reqJson, "UTF-8"));
	request.setHeader("Content-Type", "application/json");
	long timer = System.nanoTime();
	request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	long endTimer = System.nanoTime();
	Long difference = (endTimer - timer);
	logger.info("AgentService parkCall," + difference);
	int status = response.getStatusLine().getStatusCode();
	if (status == 435) {  
	// Read in the exception information and throw it.
	String result = getResponse(response);
	logger.error("Exception response : " + result);
	Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
	if (exception.getErrorCode() != -1) {
		throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
	} else {
	throw new F9RuntimeException(exception.getMessage());
	}
	} else if (status != 200) {
	EntityUtils.consume(response.getEntity());
	throw new F9RuntimeException((long) status, "Error Code recieved.");
	}

	String result = getResponse(response);
	return mapper.readValue(result, CallInfo.class);

	} catch (IOException e) {
	throw new F9RuntimeException(0L, e);
	}

	}

	/**
	 * The only POST in this class; a typing notice for a client chat. Success is 204 with no body.
	 */
	public void clientChatTyping(java.lang.String agentId, java.lang.String interactionId, com.syratec.svc.scc.info.AgentChatBody agentChatBody) {
	try {
	ObjectMapper mapper = new ObjectMapper();
	String url = ClientContext.getClientContext().getUrl() + "/agents";
	String path = "/" + agentId + "/interactions/client_chat/" + interactionId + "/typing";
	String queryParams = "";
	HttpPost request = new HttpPost(url + path + queryParams);
    String reqJson = mapper.writeValueAsString(agentChatBody);
	request.setEntity(new StringEntity(reqJson, "UTF-8"));
	request.setHeader("Content-Type", "application/json");
	long timer = System.nanoTime();
	request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	long endTimer = System.nanoTime();
	Long difference = (endTimer - timer);
	logger.info("AgentService clientChatTyping," + difference);
	int status = response.getStatusLine().getStatusCode();
	if (status == 435) {  
	// Read in the exception information and throw it.
	String result = getResponse(response);
	logger.error("Exception response : " + result);
	Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
	if (exception.getErrorCode() != -1) {
		throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
	} else {
	throw new F9RuntimeException(exception.getMessage());
	}
	} else if (status != 204) {
	EntityUtils.consume(response.getEntity());
	throw new F9RuntimeException((long) status, "Error Code recieved.");
	}

	} catch (IOException e) {
	throw new F9RuntimeException(0L, e);
	}

	}

	/**
	 * Marks an interaction as spam using the given body. Success is 204.
	 */
	public void setSpam(java.lang.String agentId, java.lang.String interactionId, com.syratec.svc.scc.info.SpamBody spamBody) {
	try {
	ObjectMapper mapper = new ObjectMapper();
	String url = ClientContext.getClientContext().getUrl() + "/agents";
	String path = "/" + agentId + "/interactions/" + interactionId + "/spam";
	String queryParams = "";
	HttpPut request = new HttpPut(url + path + queryParams);
    String reqJson = mapper.writeValueAsString(spamBody);
	request.setEntity(new StringEntity(reqJson, "UTF-8"));
	request.setHeader("Content-Type", "application/json");
	long timer = System.nanoTime();
	request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	long endTimer = System.nanoTime();
	Long difference = (endTimer - timer);
	logger.info("AgentService setSpam," + difference);
	int status = response.getStatusLine().getStatusCode();
	if (status == 435) {  
	// Read in the exception information and throw it.
	String result = getResponse(response);
	logger.error("Exception response : " + result);
	Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
	if (exception.getErrorCode() != -1) {
		throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
	} else {
	throw new F9RuntimeException(exception.getMessage());
	}
	} else if (status != 204) {
	EntityUtils.consume(response.getEntity());
	throw new F9RuntimeException((long) status, "Error Code recieved.");
	}

	} catch (IOException e) {
	throw new F9RuntimeException(0L, e);
	}

	}

	/**
	 * Disconnects the call with an empty PUT body and returns the resulting CallInfo; expects 200.
	 */
	public CallInfo disconnectCall(java.lang.String agentId, java.lang.String callId) {
	try {
	ObjectMapper mapper = new ObjectMapper();
	String url = ClientContext.getClientContext().getUrl() + "/agents";
	String path = "/" + agentId + "/interactions/calls/" + callId + "/disconnect";
	String queryParams = "";
	HttpPut request = new HttpPut(url + path + queryParams);
    String reqJson = "";
	request.setEntity(new StringEntity(reqJson, "UTF-8"));
	request.setHeader("Content-Type", "application/json");
	long timer = System.nanoTime();
	request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	long endTimer = System.nanoTime();
	Long difference = (endTimer - timer);
	logger.info("AgentService disconnectCall," + difference);
	int status = response.getStatusLine().getStatusCode();
	if (status == 435) {  
	// Read in the exception information and throw it.
	String result = getResponse(response);
	logger.error("Exception response : " + result);
	Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
	if (exception.getErrorCode() != -1) {
		throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
	} else {
	throw new F9RuntimeException(exception.getMessage());
	}
	} else if (status != 200) {
	EntityUtils.consume(response.getEntity());
	throw new F9RuntimeException((long) status, "Error Code recieved.");
	}

	String result = getResponse(response);
	return mapper.readValue(result, CallInfo.class);

	} catch (IOException e) {
	throw new F9RuntimeException(0L, e);
	}

	}

	/**
	 * Resumes the audio player on the call. The body is empty and success is 204, so nothing is
	 * read from the reply.
	 */
	public void resumeAudioPlaying(java.lang.String agentId, java.lang.String callId) {
	try {
	ObjectMapper mapper = new ObjectMapper();
	String url = ClientContext.getClientContext().getUrl() + "/agents";
	String path = "/" + agentId + "/interactions/calls/" + callId + "/audio/player/resume";
	String queryParams = "";
	HttpPut request = new HttpPut(url + path + queryParams);
    String reqJson = "";
	request.setEntity(new StringEntity(reqJson, "UTF-8"));
	request.setHeader("Content-Type", "application/json");
	long timer = System.nanoTime();
	request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	long endTimer = System.nanoTime();
	Long difference = (endTimer - timer);
	logger.info("AgentService resumeAudioPlaying," + difference);
	int status = response.getStatusLine().getStatusCode();
	if (status == 435) {  
	// Read in the exception information and throw it.
	String result = getResponse(response);
	logger.error("Exception response : " + result);
	Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
	if (exception.getErrorCode() != -1) {
		throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
	} else {
	throw new F9RuntimeException(exception.getMessage());
	}
	} else if (status != 204) {
	EntityUtils.consume(response.getEntity());
	throw new F9RuntimeException((long) status, "Error Code recieved.");
	}

	} catch (IOException e) {
	throw new F9RuntimeException(0L, e);
	}

	}

	/**
	 * Reads the worksheet for one agent session; expects 200 with a SessionWorksheetInfo body.
	 */
	public SessionWorksheetInfo getSessionWorksheet(java.lang.String agentId, java.lang.String sessionId) {
	try {
	ObjectMapper mapper = new ObjectMapper();
	String url = ClientContext.getClientContext().getUrl() + "/agents";
	String path = "/" + agentId + "/sessions/" + sessionId + "/worksheet";
	String queryParams = "";
	HttpGet request = new HttpGet(url + path + queryParams);
    
	long timer = System.nanoTime();
	request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
	HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
	long endTimer = System.nanoTime();
	Long difference = (endTimer - timer);
	logger.info("AgentService getSessionWorksheet," + difference);
	int status = response.getStatusLine().getStatusCode();
	if (status == 435) {  
	// Read in the exception information and throw it.
	String result = getResponse(response);
	logger.error("Exception response : " + result);
	Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
	if (exception.getErrorCode() != -1) {
		throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
	} else {
	throw new F9RuntimeException(exception.getMessage());
	}
	} else if (status != 200) {
	EntityUtils.consume(response.getEntity());
	throw new F9RuntimeException((long) status, "Error Code recieved.");
	}

	String result = getResponse(response);
	return mapper.readValue(result, SessionWorksheetInfo.class);

	} catch (IOException e) {
	throw new F9RuntimeException(0L, e);
	}

	}

// Agent REST calls that read or update agent, station, call, chat and skill data over HTTP.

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
				F9ExceptionDetailWrapper exWrap = mapper.readValue(result, F9ExceptionDetailWrapper.class);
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
				EntityUtils.consume(response.getEntity());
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
				F9ExceptionDetailWrapper exWrap = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
				F9ExceptionDetailWrapper exWrap = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
				F9ExceptionDetailWrapper exWrap = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
			// StringEntity encodes the JSON as UTF-8.
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				F9ExceptionDetailWrapper exWrap = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
				F9ExceptionDetailWrapper exWrap = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				F9ExceptionDetailWrapper exWrap = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 204) {
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				F9ExceptionDetailWrapper exWrap = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
				F9ExceptionDetailWrapper exWrap = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
				F9ExceptionDetailWrapper exWrap = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				F9ExceptionDetailWrapper exWrap = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 204) {
				EntityUtils.consume(response.getEntity());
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
				F9ExceptionDetailWrapper exWrap = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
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
				F9ExceptionDetailWrapper exWrap = mapper.readValue(result, F9ExceptionDetailWrapper.class);
				Five9ExceptionDetail ex = exWrap.getFive9ExceptionDetail();
				if (ex.getErrorCode() != -1) {
					throw new F9RuntimeException(ex.getErrorCode(), ex.getMessage());
				} else {
					throw new F9RuntimeException(ex.getMessage());
				}
			} else if (status != 200) {
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(status, "Error Code recieved.");
			}

			result = getResponse(response);
			return  mapper.readValue(result, new TypeReference<Collection<AgentSkillInfo>>() {
			});
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

    // The REST resource exposes no endpoint for these calls.
    @Override
    public void parkInteraction(Long tenantId, Long agentId, String queueId, com.syratec.svc.scc.info.ParkBody body) {
        throw new UnsupportedOperationException("parkInteraction is not served over REST");
    }

    @Override
    public void unparkInteraction(Long tenantId, Long sourceUserId, String interactionId) {
        throw new UnsupportedOperationException("unparkInteraction is not served over REST");
    }

    @Override
    public CallInfo holdConferenceParticipant(String agentId, String participantId) {
        throw new UnsupportedOperationException("holdConferenceParticipant is not served over REST");
    }

    @Override
    public CallInfo unholdConferenceParticipant(String agentId, String participantId) {
        throw new UnsupportedOperationException("unholdConferenceParticipant is not served over REST");
    }
}
