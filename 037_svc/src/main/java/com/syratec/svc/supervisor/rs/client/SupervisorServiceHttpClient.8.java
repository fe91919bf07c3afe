package com.syratec.svc.supervisor.rs.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.BooleanValue;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.stats.info.SkillFilterInfo;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.VoicemailsTransferInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;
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
 * Client for the supervisor service over HTTP. Every method builds a URL from the context base URL
 * plus "/supervisors", sends one request, times it, and maps the status code to either a return
 * value or an F9RuntimeException. No checked exception leaves any method.
 */
public class SupervisorServiceHttpClient implements ISupervisorService {

    private static final Logger logger = LogManager.getLogger(SupervisorServiceHttpClient.class.getName());

    @Override
    public void destroyPersonalVoicemailsView(String supervisorId, String agentId, String viewId){

    	try {
			// The context is looked up twice, once here for the HTTP client and once for the base
			// URL. Both reads must see the same context for the URL and client to match.
			ClientContext jCtx=ClientContext.getClientContext();
			// A new ObjectMapper is built on every call. It is used both for request bodies and
			// for parsing the 435 error detail.
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			String path = url + "/supervisors";
			// Ids are joined into the path as given, without URL encoding. A null id becomes the
			// text "null" in the path.
			String restPath = "/" + supervisorId + "/agents/" + agentId + "/voicemail_views/" + viewId + "";
			String queryParams = "";
			HttpDelete request = new HttpDelete(path+restPath+queryParams);
			long timer = System.nanoTime();
			// The txId is the thread name followed directly by the current nanoTime, with no
			// separator, for example "worker-3" and 81234 give "worker-381234". It is taken after
			// the timer starts, so it is not the same number as the timer value.
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = jCtx.getClient().execute(request);
			long endTimer = System.nanoTime();
			// Elapsed time is logged in nanoseconds, after "method name,", and is logged even when
			// the status then turns out to be an error.
			logger.info("SupervisorService destroyPersonalVoicemailsView,"+(endTimer - timer));
			
			int status = response.getStatusLine().getStatusCode();
			// Status 435 carries a JSON error body that is read as an F9ExceptionDetailWrapper.
			// This branch must be checked before the generic status check, or the server's own
			// code and message would be lost behind the plain status number.
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
				// An error code of -1 means the body has no usable code, so only the message is
				// kept. Any other value, including 0, is passed on as the exception's code.
				if (exception.getErrorCode() != -1) {
					throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
				} else {
					throw new F9RuntimeException(exception.getMessage());
				}
			}
			else if (status != 204) {
				// Any status other than 435 or 204 fails with the status itself as the code, for
				// example 404 becomes code 404. A 200 is also refused here, because this call
				// expects 204 and reads no body.
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
	           					
		}
		catch (IOException e) {
			// Failures in transport, reading the body or JSON mapping all end up here and are
			// rethrown with code 0. This includes a malformed 435 body, so callers cannot tell
			// those cases apart by the code.
			throw new F9RuntimeException(0L, e);
		}
    }

    @Override
    public Collection<ExchangeMessage> getMessages(String supervisorId, String conversationId, Integer pageSize, Long creationTime){

    	
		try {
			ClientContext jCtx=ClientContext.getClientContext();
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			String path = url + "/supervisors";
			String restPath = "/" + supervisorId + "/messages";
			// Query values are joined as given. A null pageSize or creationTime is sent as the
			// literal text "null", and conversationId is not encoded.
			String queryParams = "?conversationId=" + conversationId + "&pageSize=" + pageSize + "&creationTime=" + creationTime;
			HttpGet request = new HttpGet(path+restPath+queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = jCtx.getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService getMessages,"+(endTimer - timer));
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
			else if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			// The body is read only after the status checks. On the 435 branch it has already been
			// read once for the error detail.
			String result = getResponse(response);
			return mapper.readValue(result, new TypeReference<Collection<ExchangeMessage>>() {});

			
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    @Override
    public void transferSkillVoicemails(String supervisorId, String skillId, VoicemailsTransferInfo transferInfo){

    	
		try {
			ClientContext jCtx=ClientContext.getClientContext();
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			String path = url + "/supervisors";
			String restPath = "/" + supervisorId + "/skills/" + skillId + "/voicemails/transfer";
			String queryParams = "";
			HttpPut request = new HttpPut(path+restPath+queryParams);
			// The transfer info is sent as the JSON body of a PUT; a null transferInfo serialises
			// to the JSON literal null.
			String reqJson = mapper.writeValueAsString(transferInfo);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = jCtx.getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService transferSkillVoicemails,"+(endTimer - timer));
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
			else if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
	           					
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    @Override
    public void migrate(String supervisorId, BooleanValue migrateToMaintenance){

    	
		try {
			ClientContext jCtx=ClientContext.getClientContext();
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			String path = url + "/supervisors";
			String restPath = "/" + supervisorId + "/migrate";
			String queryParams = "";
			HttpPut request = new HttpPut(path+restPath+queryParams);
			// The BooleanValue wrapper is sent as the body as it is, not as a bare true or false.
			String reqJson = mapper.writeValueAsString(migrateToMaintenance);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = jCtx.getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService migrate,"+(endTimer - timer));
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
			else if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
	           					
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    @Override
    public Collection<AlertInfo> getAlerts(String supervisorId){

    	
		try {
			ClientContext jCtx=ClientContext.getClientContext();
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			String path = url + "/supervisors";
			String restPath = "/" + supervisorId + "/alerts";
			String queryParams = "";
			HttpGet request = new HttpGet(path+restPath+queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = jCtx.getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService getAlerts,"+(endTimer - timer));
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
			else if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			// A 200 with an empty JSON array yields an empty collection. An empty body fails in
			// mapping and surfaces as code 0.
			return mapper.readValue(result, new TypeReference<Collection<AlertInfo>>() {});

			
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    @Override
    public Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(String supervisorId, String localeId){

    	
		try {
			ClientContext jCtx=ClientContext.getClientContext();
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			String path = url + "/supervisors";
			String restPath = "/" + supervisorId + "/locales/" + localeId + "/domain_objects";
			String queryParams = "";
			HttpGet request = new HttpGet(path+restPath+queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = jCtx.getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService getI18nDomainObjectsBundle,"+(endTimer - timer));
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
			else if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, new TypeReference<Collection<DomainObjectTranslationInfo>>() {});

			
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    @Override
    public Collection<StatsMetadataInfo> getStatsMetadata(String supervisorId){

    	
		try {
			ClientContext jCtx=ClientContext.getClientContext();
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			String path = url + "/supervisors";
			String restPath = "/" + supervisorId + "/stats_metadata";
			String queryParams = "";
			HttpGet request = new HttpGet(path+restPath+queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = jCtx.getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService getStatsMetadata,"+(endTimer - timer));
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
			else if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, new TypeReference<Collection<StatsMetadataInfo>>() {});

			
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    @Override
    public Collection<SupervisorAgentInfo> getAgents(String supervisorId, String include){

    	
		try {
			ClientContext jCtx=ClientContext.getClientContext();
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			String path = url + "/supervisors";
			String restPath = "/" + supervisorId + "/agents";
			// include is sent unencoded, so a value holding "&" or spaces changes the query. A
			// null value sends "include=null".
			String queryParams = "?include=" + include;
			HttpGet request = new HttpGet(path+restPath+queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = jCtx.getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService getAgents,"+(endTimer - timer));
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
			else if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, new TypeReference<Collection<SupervisorAgentInfo>>() {});

			
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    @Override
    public Collection<SocialItem> getSessionHistory(String supervisorId, String agentId){

    	
		try {
			ClientContext jCtx=ClientContext.getClientContext();
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			String path = url + "/supervisors";
			String restPath = "/" + supervisorId + "/agents/" + agentId + "/session_history";
			String queryParams = "";
			HttpGet request = new HttpGet(path+restPath+queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = jCtx.getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService getSessionHistory,"+(endTimer - timer));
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
			else if (status != 200) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, new TypeReference<Collection<SocialItem>>() {});

			
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    @Override
    public void setAgentVoicemailState(String supervisorId, String agentId, BooleanValue readyState){

    	
		try {
			ClientContext jCtx=ClientContext.getClientContext();
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			String path = url + "/supervisors";
			String restPath = "/" + supervisorId + "/agents/" + agentId + "/voicemail_state";
			String queryParams = "";
			HttpPut request = new HttpPut(path+restPath+queryParams);
			// The ready state goes in the PUT body, while agentId goes in the path.
			String reqJson = mapper.writeValueAsString(readyState);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = jCtx.getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService setAgentVoicemailState,"+(endTimer - timer));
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
			else if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
	           					
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    @Override
    public void makeEchoCall(String supervisorId){

    	
		try {
			ClientContext jCtx=ClientContext.getClientContext();
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			String path = url + "/supervisors";
			String restPath = "/" + supervisorId + "/echo_call";
			String queryParams = "";
			HttpPost request = new HttpPost(path+restPath+queryParams);
			// The POST carries an empty string body, yet still declares a JSON content type; the
			// server decides what an empty body means.
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = jCtx.getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService makeEchoCall,"+(endTimer - timer));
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
			else if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
	           					
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    @Override
    public void unsubscribeSkillInteractions(String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo){

    	
		try {
			ClientContext jCtx=ClientContext.getClientContext();
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			String path = url + "/supervisors";
			// skillId is a Long, so a null skill id yields the path segment "null" rather than
			// failing here.
			String restPath = "/" + supervisorId + "/interactions/skills/" + skillId + "/unsubscribe";
			String queryParams = "";
			HttpPut request = new HttpPut(path+restPath+queryParams);
			// The filter is sent with a PUT, not a DELETE, because the unsubscribe needs a JSON
			// body.
			String reqJson = mapper.writeValueAsString(skillFilterInfo);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = jCtx.getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService unsubscribeSkillInteractions,"+(endTimer - timer));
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
			else if (status != 204) {
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
	           					
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }


}
