package com.syratec.svc.supervisor.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.supervisor.info.AgentMonitorInfo;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.supervisor.data.EventSubscriptionInfo;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;
import java.io.IOException;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Client for the supervisor REST endpoints. Every method follows the same pattern: it builds a URL
 * under the client context's base URL plus "/supervisors", sends one request, and maps the HTTP
 * status to a return value or an F9RuntimeException.
 */
public class SupervisorServiceHttpClient implements ISupervisorService
{
	/**
	 * Shared by all calls. Each call logs its elapsed request time at info level and logs any
	 * status 435 body at error level.
	 */
	private static final Logger logger = LogManager.getLogger(SupervisorServiceHttpClient.class.getName());
	
	/**
	/ This command will notify the agent’s soft phone to restart after the given delay.
	**/
	@Override
	public void softphoneForceRestart(String supervisorId , int delay)
	{
		// Status 435 is the server's exception channel, and its body is a JSON
		// F9ExceptionDetailWrapper. An error code of -1 in that detail means no code was given, so
		// only the message is rethrown. Any other status except 204 is rethrown with the status
		// itself as the error code. An IOException, which includes a Jackson parse failure of the
		// 435 body, becomes error code 0.
		try 
		{
			// A new mapper is built on every call, so no mapper state is shared between threads.
			ObjectMapper mapper = new ObjectMapper();
			// The context is read on every call, so a changed base URL or client takes effect on
			// the next request.
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			// The supervisorId is concatenated without URL encoding, so it must already be
			// path-safe. A null id becomes the literal segment "null", and an id containing "/"
			// adds an extra path segment.
			String path = "/"+supervisorId+"/station"+"/softphone_force_restart";
			// The int is rendered in decimal. For example, 30 gives "?delay=30" and -5 gives
			// "?delay=-5". No range is enforced here.
			String queryParams = "?delay="+delay;
			HttpPut request = new HttpPut(url+path+queryParams);
			// The endpoint takes no body, but the PUT still carries an explicit zero-length JSON
			// entity.
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			// The timer covers only execute(). Reading and parsing the body happen after endTimer
			// and are not counted.
			long timer = System.nanoTime();
			// The txId is the thread name joined to a second nanoTime reading with no separator.
			// For example, "pool-1-thread-3" and 987654321 give "pool-1-thread-3987654321". The id
			// is not guaranteed unique across threads whose names end in digits.
			request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			// The format is "SupervisorService <method>,<nanoseconds>". The comma lets the logged
			// line be split into the method name and the duration.
			logger.info("SupervisorService softphoneForceRestart,"+(endTimer-timer));
			
			int status = response.getStatusLine().getStatusCode();
			// This check must come before the success check, because 435 carries a body to be
			// parsed rather than a plain status code.
			if(status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = (mapper.readValue(result , F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
				// A real error code is kept together with the server's message.
				if(exception.getErrorCode()!=-1L){ throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());}
				throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != 204)
			{
				// The HTTP status becomes the exception's error code. For example, a 404 is thrown
				// with code 404 and a fixed message.
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			
			return;
		}
		catch(IOException e)
		{
			// Code 0 marks a transport or serialization failure rather than a server-reported
			// error.
			throw new F9RuntimeException(0L, e);
		}
	}
	/**
	This operation allows to unsubscribe for multiple types of event data in one request
 	**/
	@Override
	public void unsubscribeEvents(String supervisorId , EventSubscriptionInfo eventSubscription)
	{
		// Same status mapping as softphoneForceRestart: 204 is success, 435 carries the server's
		// exception detail, and an IOException becomes code 0.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			String path = "/"+supervisorId+"/events"+"/unsubscribe";
			String queryParams = "";
			HttpPut request = new HttpPut(url+path+queryParams);
			// The subscription object is serialized as the whole JSON body. Serialization failures
			// surface as code 0 through the IOException handler.
			String reqJson = mapper.writeValueAsString(eventSubscription);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService unsubscribeEvents,"+(endTimer-timer));
			
			int status = response.getStatusLine().getStatusCode();
			if(status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = (mapper.readValue(result , F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1L){ throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());}
				throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != 204)
			{
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			
			return;
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0L, e);
		}
	}
	/**
	This operation will get the metadata for the specified statistic type.
 	**/
	@Override
	public StatsMetadataInfo getStatsMetadata(String supervisorId , StatisticType statisticType)
	{
		// This is a GET with no body. Only 200 is treated as success and its body is parsed.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			// The path segment is statisticType's toString value. A null type becomes the segment
			// "null".
			String path = "/"+supervisorId+"/stats_metadata"+"/"+statisticType+"";
			String queryParams = "";
			HttpGet request = new HttpGet(url+path+queryParams);
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService getStatsMetadata,"+(endTimer-timer));
			
			int status = response.getStatusLine().getStatusCode();
			if(status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = (mapper.readValue(result , F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1L){ throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());}
				throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != 200)
			{
				// Any status other than 200 or 435, including other 2xx codes such as 204, is
				// treated as an error here.
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			else
			{
				String result = getResponse(response);
				// A body that does not match StatsMetadataInfo makes Jackson throw an IOException,
				// which is reported as code 0.
				StatsMetadataInfo responseObj = mapper.readValue(result , StatsMetadataInfo.class);
				return responseObj;
			}
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0L, e);
		}
	}
	/**
	/ This command can be used to start monitoring the specified agent or change the agent being monitored.
	**/
	@Override
	public void monitorAgent(String supervisorId , String agentId , AgentMonitorInfo agentMonitorInfo)
	{
		// PUT with the monitor settings as the body. Success is 204 with no content.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			// Both supervisorId and agentId are inserted raw, so each must be a single path-safe
			// segment.
			String path = "/"+supervisorId+"/agents"+"/"+agentId+""+"/monitor";
			String queryParams = "";
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(agentMonitorInfo);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService monitorAgent,"+(endTimer-timer));
			
			int status = response.getStatusLine().getStatusCode();
			if(status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = (mapper.readValue(result , F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1L){ throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());}
				throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != 204)
			{
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			
			return;
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0L, e);
		}
	}
	/**
	This operation will get the previous page of data for an existing view for the specified agent
 	**/
	@Override
	public VoicemailsViewInfo<PersonalVoicemailInfo> prevPersonalVoicemailViewRecords(String supervisorId , String agentId , String viewId)
	{
		// Despite returning data, this is a PUT with an empty body. Success is 200, and the parsed
		// page is returned.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			// The view is addressed by agent and viewId. The trailing "/previous" selects the
			// earlier page.
			String path = "/"+supervisorId+"/agents"+"/"+agentId+""+"/voicemail_views"+"/"+viewId+"/previous";
			String queryParams = "";
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService prevPersonalVoicemailViewRecords,"+(endTimer-timer));
			
			int status = response.getStatusLine().getStatusCode();
			if(status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = (mapper.readValue(result , F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1L){ throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());}
				throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != 200)
			{
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			else
			{
				String result = getResponse(response);
				// A TypeReference keeps the generic element type, which a plain class literal
				// would lose to erasure, so the records deserialize as PersonalVoicemailInfo.
				VoicemailsViewInfo<PersonalVoicemailInfo> responseObj = mapper.readValue(result , new TypeReference<VoicemailsViewInfo<PersonalVoicemailInfo>>(){});
				return responseObj;
			}
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0L, e);
		}
	}
	/**
	This operation will get a specified maintenance notice
 	**/
	@Override
	public MaintenanceNoticeInfo getMaintenanceNotice(String supervisorId , String noticeId)
	{
		// GET a single notice. The 200 body is parsed into MaintenanceNoticeInfo.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			// The noticeId is inserted raw as the last path segment.
			String path = "/"+supervisorId+"/maintenance_notices"+"/"+noticeId+"";
			String queryParams = "";
			HttpGet request = new HttpGet(url+path+queryParams);
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService getMaintenanceNotice,"+(endTimer-timer));
			
			int status = response.getStatusLine().getStatusCode();
			if(status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = (mapper.readValue(result , F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1L){ throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());}
				throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != 200)
			{
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			else
			{
				String result = getResponse(response);
				MaintenanceNoticeInfo responseObj = mapper.readValue(result , MaintenanceNoticeInfo.class);
				return responseObj;
			}
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0L, e);
		}
	}
	/**
	This operation will get the SIP soft phone registration information for the supervisor
 	**/
	@Override
	public SoftphoneRegistrationInfo getSoftphoneRegistrationInfo(String supervisorId)
	{
		// GET the registration information. The request depends only on supervisorId, so nothing
		// else varies between calls.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			String path = "/"+supervisorId+"/softphone_config";
			String queryParams = "";
			HttpGet request = new HttpGet(url+path+queryParams);
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService getSoftphoneRegistrationInfo,"+(endTimer-timer));
			
			int status = response.getStatusLine().getStatusCode();
			if(status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = (mapper.readValue(result , F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1L){ throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());}
				throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != 200)
			{
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			else
			{
				String result = getResponse(response);
				SoftphoneRegistrationInfo responseObj = mapper.readValue(result , SoftphoneRegistrationInfo.class);
				return responseObj;
			}
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0L, e);
		}
	}
	/**
	This operation will return the list of viewIds for the specified skill
 	**/
	@Override
	public Set<String> getSkillVoicemailsViewList(String supervisorId , String skillId)
	{
		// GET the view ids for the skill. Only 200 is treated as success.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			String path = "/"+supervisorId+"/skills"+"/"+skillId+""+"/voicemail_views";
			String queryParams = "";
			HttpGet request = new HttpGet(url+path+queryParams);
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService getSkillVoicemailsViewList,"+(endTimer-timer));
			
			int status = response.getStatusLine().getStatusCode();
			if(status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = (mapper.readValue(result , F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1L){ throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());}
				throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != 200)
			{
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			else
			{
				String result = getResponse(response);
				// The result is a Set, so duplicate ids in the JSON array collapse into one entry
				// and array order is not part of the contract.
				Set<String> responseObj = mapper.readValue(result , new TypeReference<Set<String>>(){});
				return responseObj;
			}
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0L, e);
		}
	}
	/**
	This operation will get the next page of data for an existing view for the specified agent
 	**/
	@Override
	public VoicemailsViewInfo<PersonalVoicemailInfo> nextPersonalVoicemailViewRecords(String supervisorId , String agentId , String viewId)
	{
		// Mirrors prevPersonalVoicemailViewRecords, but the "/next" segment selects the following
		// page. It is likewise a PUT with an empty body that returns 200 with data.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			String path = "/"+supervisorId+"/agents"+"/"+agentId+""+"/voicemail_views"+"/"+viewId+"/next";
			String queryParams = "";
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService nextPersonalVoicemailViewRecords,"+(endTimer-timer));
			
			int status = response.getStatusLine().getStatusCode();
			if(status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = (mapper.readValue(result , F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1L){ throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());}
				throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != 200)
			{
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			else
			{
				String result = getResponse(response);
				VoicemailsViewInfo<PersonalVoicemailInfo> responseObj = mapper.readValue(result , new TypeReference<VoicemailsViewInfo<PersonalVoicemailInfo>>(){});
				return responseObj;
			}
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0L, e);
		}
	}
	/**
	This operation will get a specified alert
 	**/
	@Override
	public AlertInfo getAlert(String supervisorId , String alertId)
	{
		// GET a single alert by id. The 200 body is parsed into AlertInfo.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			String path = "/"+supervisorId+"/alerts"+"/"+alertId+"";
			String queryParams = "";
			HttpGet request = new HttpGet(url+path+queryParams);
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService getAlert,"+(endTimer-timer));
			
			int status = response.getStatusLine().getStatusCode();
			if(status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = (mapper.readValue(result , F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1L){ throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());}
				throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != 200)
			{
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			else
			{
				String result = getResponse(response);
				AlertInfo responseObj = mapper.readValue(result , AlertInfo.class);
				return responseObj;
			}
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0L, e);
		}
	}
	/**
	This operation will start a supervisor session; the force flag is passed on as a query parameter.
 	**/
	@Override
	public void sessionStart(String supervisorId , StationInfo stationInfo , boolean force)
	{
		// PUT with stationInfo as the JSON body. Success is 204.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			String path = "/"+supervisorId+"/session_start";
			// Java renders the boolean as "true" or "false", giving "?force=true" or
			// "?force=false".
			String queryParams = "?force="+force;
			HttpPut request = new HttpPut(url+path+queryParams);
			// The station description is serialized before sending, and a serialization error is
			// reported as code 0.
			String reqJson = mapper.writeValueAsString(stationInfo);
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService sessionStart,"+(endTimer-timer));
			
			int status = response.getStatusLine().getStatusCode();
			if(status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = (mapper.readValue(result , F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1L){ throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());}
				throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != 204)
			{
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			
			return;
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0L, e);
		}
	}
	/**
	This operation will stop the current supervisor session; the force flag is passed on as a query parameter.
 	**/
	@Override
	public void sessionStop(String supervisorId , boolean force)
	{
		// PUT with an empty body and the force flag in the query string. Success is 204.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			String path = "/"+supervisorId+"/session_stop";
			// The force flag is always sent, including when it is false.
			String queryParams = "?force="+force;
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService sessionStop,"+(endTimer-timer));
			
			int status = response.getStatusLine().getStatusCode();
			if(status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = (mapper.readValue(result , F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
				if(exception.getErrorCode()!=-1L){ throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());}
				throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != 204)
			{
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			
			return;
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0L, e);
		}
	}
}
