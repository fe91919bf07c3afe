package com.syratec.svc.supervisor.rs.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.SupervisorTransferToAgentBody;
import com.syratec.svc.stats.info.SkillFilterInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailViewOptions;
import com.syratec.svc.supervisor.info.SubscriptionIdInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import java.io.IOException;
import java.util.Collection;
import java.util.Set;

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
 * HTTP implementation of ISupervisorService. Every method builds a URL under the client context's
 * base URL plus "/supervisors", sends one request through the shared client, and maps the response
 * status: 435 carries a serialized error detail, one success code (200 with a JSON body or 204
 * with none) returns, and any other status throws F9RuntimeException carrying that status.
 */
public class SupervisorServiceHttpClient implements ISupervisorService {


	private static final Logger logger = LogManager.getLogger(SupervisorServiceHttpClient.class.getName());

    @Override
	public void requestFullStatistic(String supervisorId) {
		try {
			// A new ObjectMapper is built on every call; it is used both to write the request and
			// to read either the error or the success body.
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			// supervisorId is concatenated into the path without encoding; a null id becomes the
			// literal text "null" in the URL.
			String path = "/" + supervisorId + "/request_full_statistics";
			String queryParams = "";
				// 435 is the status the server uses for a structured error body; it is checked
				// before the success switch so that body is parsed into a Five9ExceptionDetail
				// instead of being reported as a bare status code.
				int recieved= 435;
			HttpPut request = new HttpPut(url+path+queryParams);
			
			// The PUT carries no data but still sends an empty JSON-typed entity.
			String reqJson = "";
			
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");


			// The logged duration covers only the execute call, in nanoseconds, and is logged
			// before the status is checked, so failed calls are timed as well.
			long timer = System.nanoTime();
			// The transaction id is the thread name followed by a fresh nanoTime reading, e.g.
			// thread "pool-1-thread-3" at 81234567 gives "pool-1-thread-381234567"; there is no
			// separator, so it is only unique as far as the pair is.
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
				logger.info("SupervisorService requestFullStatistic," + (endTimer - timer));
				
				int status = response.getStatusLine().getStatusCode();

				if (status == recieved) {
					String result = getResponse(response) ;
					logger.error("Exception response : " + result);
					Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                    // An error code of -1 is treated as "no code", so only the message is passed
                    // on; any other value, including 0, is kept as the exception's code.
                    if(exception.getErrorCode()!= -1l) {
                    	 throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                    } else {
                    	throw new F9RuntimeException(exception.getMessage());
                    }
				}

				switch(status) {
				case 204:
							return;
			// Any status other than 204 throws, including other 2xx codes such as 200, so a server
			// that starts returning a body here would be reported as a failure.
			default: throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			// Transport failures, unreadable response bodies and JSON parse errors all arrive here
			// as IOException and are rethrown unchecked with code 0, so callers cannot tell them
			// apart by code.
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	@Override
	public SubscriptionIdInfo subscribeSkillInteractions(String supervisorId,Long skillId,SkillFilterInfo skillFilterInfo) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			// skillId is a Long, so a null value is written as "null" in the path rather than
			// failing here.
			String path = "/" + supervisorId + "/interactions/skills/" + skillId + "/subscribe";
			String queryParams = "";
				int recieved= 435;
			HttpPut request = new HttpPut(url+path+queryParams);
			
			// The filter is serialized as given; a null filter is written by Jackson as the JSON
			// literal null.
			String reqJson = mapper.writeValueAsString(skillFilterInfo);
			
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");


			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
				logger.info("SupervisorService subscribeSkillInteractions," + (endTimer - timer));
				
				int status = response.getStatusLine().getStatusCode();

				if (status == recieved) {
					String result = getResponse(response) ;
					logger.error("Exception response : " + result);
					Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                    if(exception.getErrorCode()!= -1l) {
                    	 throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                    } else {
                    	throw new F9RuntimeException(exception.getMessage());
                    }
				}

				switch(status) {
				// Only 200 counts as success for a subscription, and its body must deserialize as
				// SubscriptionIdInfo.
				case 200:
					{
			String result = getResponse(response) ;
			return mapper.readValue(result,SubscriptionIdInfo.class);
			}
			default: throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	@Override
	public void sendMessageWithId(String supervisorId,String messageId,ExchangeMessageBody body) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			// The trailing empty string adds nothing; the message id ends the path.
			String path = "/" + supervisorId + "/messages/" + messageId + "";
			String queryParams = "";
				int recieved= 435;
			HttpPost request = new HttpPost(url+path+queryParams);
			
			String reqJson = mapper.writeValueAsString(body);
			
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");


			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
				logger.info("SupervisorService sendMessageWithId," + (endTimer - timer));
				
				int status = response.getStatusLine().getStatusCode();

				if (status == recieved) {
					String result = getResponse(response) ;
					logger.error("Exception response : " + result);
					Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                    if(exception.getErrorCode()!= -1l) {
                    	 throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                    } else {
                    	throw new F9RuntimeException(exception.getMessage());
                    }
				}

				switch(status) {
				// Sending a message succeeds only with 204; a 200 or 201 is thrown as an error
				// code.
				case 204:
							return;
			default: throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	@Override
	public void deleteAlert(String supervisorId,String alertId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/alerts/" + alertId + "";
			String queryParams = "";
				int recieved= 435;
			// DELETE carries no entity, so no Content-Type header is set.
			HttpDelete request = new HttpDelete(url+path+queryParams);
			
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
				logger.info("SupervisorService deleteAlert," + (endTimer - timer));
				
				int status = response.getStatusLine().getStatusCode();

				if (status == recieved) {
					String result = getResponse(response) ;
					logger.error("Exception response : " + result);
					Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                    if(exception.getErrorCode()!= -1l) {
                    	 throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                    } else {
                    	throw new F9RuntimeException(exception.getMessage());
                    }
				}

				switch(status) {
				case 204:
							return;
			default: throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	@Override
	public Collection<String> setActiveSkills(String supervisorId,String agentId,Collection<String> skills) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/agents/" + agentId + "/active_skills";
			String queryParams = "";
				int recieved= 435;
			HttpPut request = new HttpPut(url+path+queryParams);
			
			// The skills collection is sent as a JSON array; the response is read back as the
			// collection the server reports, which may differ from what was sent.
			String reqJson = mapper.writeValueAsString(skills);
			
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");


			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
				logger.info("SupervisorService setActiveSkills," + (endTimer - timer));
				
				int status = response.getStatusLine().getStatusCode();

				if (status == recieved) {
					String result = getResponse(response) ;
					logger.error("Exception response : " + result);
					Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                    if(exception.getErrorCode()!= -1l) {
                    	 throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                    } else {
                    	throw new F9RuntimeException(exception.getMessage());
                    }
				}

				switch(status) {
				case 200:
					{
			String result = getResponse(response) ;
			// TypeReference keeps the generic element type so Jackson builds a collection of
			// String rather than raw objects.
			return mapper.readValue(result,new TypeReference<Collection<String>>() {});
			}
			default: throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	@Override
	public VoicemailsViewInfo<SkillVoicemailInfo> createSkillVoicemailsView(String supervisorId,String skillId,SkillVoicemailViewOptions options) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/skills/" + skillId + "/voicemail_views";
			String queryParams = "";
				int recieved= 435;
			HttpPost request = new HttpPost(url+path+queryParams);
			
			String reqJson = mapper.writeValueAsString(options);
			
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");


			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
				logger.info("SupervisorService createSkillVoicemailsView," + (endTimer - timer));
				
				int status = response.getStatusLine().getStatusCode();

				if (status == recieved) {
					String result = getResponse(response) ;
					logger.error("Exception response : " + result);
					Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                    if(exception.getErrorCode()!= -1l) {
                    	 throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                    } else {
                    	throw new F9RuntimeException(exception.getMessage());
                    }
				}

				switch(status) {
				case 200:
					{
			String result = getResponse(response) ;
			// The anonymous TypeReference subclass preserves the nested generic
			// VoicemailsViewInfo<SkillVoicemailInfo>; passing the raw class would lose the element
			// type of the voicemail entries.
			return mapper.readValue(result,new TypeReference<VoicemailsViewInfo<SkillVoicemailInfo>>() {});
			}
			default: throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	@Override
	public Collection<SupervisorAgentInfo> getTransferableAgents(String supervisorId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/transferable_agents";
			String queryParams = "";
				int recieved= 435;
			// GET requests send no body, so only the transaction id header is set.
			HttpGet request = new HttpGet(url+path+queryParams);
			
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
				logger.info("SupervisorService getTransferableAgents," + (endTimer - timer));
				
				int status = response.getStatusLine().getStatusCode();

				if (status == recieved) {
					String result = getResponse(response) ;
					logger.error("Exception response : " + result);
					Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                    if(exception.getErrorCode()!= -1l) {
                    	 throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                    } else {
                    	throw new F9RuntimeException(exception.getMessage());
                    }
				}

				switch(status) {
				case 200:
					{
			String result = getResponse(response) ;
			// The agent list is deserialized into whatever Collection implementation Jackson picks
			// for the interface type.
			return mapper.readValue(result,new TypeReference<Collection<SupervisorAgentInfo>>() {});
			}
			default: throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	@Override
	public void transferToAgent(String supervisorId,SupervisorTransferToAgentBody transferBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			// This overload has no interaction id in the path; the overload below addresses one
			// interaction explicitly.
			String path = "/" + supervisorId + "/interactions/transfer_to_agent";
			String queryParams = "";
				int recieved= 435;
			HttpPut request = new HttpPut(url+path+queryParams);
			
			String reqJson = mapper.writeValueAsString(transferBody);
			
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");


			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
				logger.info("SupervisorService transferToAgent," + (endTimer - timer));
				
				int status = response.getStatusLine().getStatusCode();

				if (status == recieved) {
					String result = getResponse(response) ;
					logger.error("Exception response : " + result);
					Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                    if(exception.getErrorCode()!= -1l) {
                    	 throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                    } else {
                    	throw new F9RuntimeException(exception.getMessage());
                    }
				}

				switch(status) {
				case 204:
							return;
			default: throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	@Override
	public StringValue computeSipDigest(String supervisorId,StringValue seed) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/digest";
			String queryParams = "";
				int recieved= 435;
			// The seed is wrapped in StringValue and sent as a JSON object, and the result comes
			// back in the same wrapper.
			HttpPut request = new HttpPut(url+path+queryParams);
			
			String reqJson = mapper.writeValueAsString(seed);
			
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");


			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
				logger.info("SupervisorService computeSipDigest," + (endTimer - timer));
				
				int status = response.getStatusLine().getStatusCode();

				if (status == recieved) {
					String result = getResponse(response) ;
					logger.error("Exception response : " + result);
					Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                    if(exception.getErrorCode()!= -1l) {
                    	 throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                    } else {
                    	throw new F9RuntimeException(exception.getMessage());
                    }
				}

				switch(status) {
				case 200:
					{
			String result = getResponse(response) ;
			return mapper.readValue(result,StringValue.class);
			}
			default: throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	@Override
	public void transferToAgent(String supervisorId,String interactionId,SupervisorTransferToAgentBody transferBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			// Same body and status handling as the overload without an interaction id; only the
			// path differs, and both log under the same "transferToAgent" label, so log lines
			// cannot tell them apart.
			String path = "/" + supervisorId + "/interactions/" + interactionId + "/transfer_to_agent";
			String queryParams = "";
				int recieved= 435;
			HttpPut request = new HttpPut(url+path+queryParams);
			
			String reqJson = mapper.writeValueAsString(transferBody);
			
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");


			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
				logger.info("SupervisorService transferToAgent," + (endTimer - timer));
				
				int status = response.getStatusLine().getStatusCode();

				if (status == recieved) {
					String result = getResponse(response) ;
					logger.error("Exception response : " + result);
					Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                    if(exception.getErrorCode()!= -1l) {
                    	 throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                    } else {
                    	throw new F9RuntimeException(exception.getMessage());
                    }
				}

				switch(status) {
				case 204:
							return;
			default: throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	@Override
	public MaintenanceNoticeInfo acceptMaintenanceNotice(String supervisorId,String noticeId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/maintenance_notices/" + noticeId + "/accept";
			String queryParams = "";
				int recieved= 435;
			HttpPut request = new HttpPut(url+path+queryParams);
			
			// Accepting a notice sends an empty JSON-typed body yet expects 200 with the updated
			// notice in the response.
			String reqJson = "";
			
			request.setEntity(new StringEntity(reqJson));
			request.setHeader("Content-Type", "application/json");


			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
				logger.info("SupervisorService acceptMaintenanceNotice," + (endTimer - timer));
				
				int status = response.getStatusLine().getStatusCode();

				if (status == recieved) {
					String result = getResponse(response) ;
					logger.error("Exception response : " + result);
					Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                    if(exception.getErrorCode()!= -1l) {
                    	 throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                    } else {
                    	throw new F9RuntimeException(exception.getMessage());
                    }
				}

				switch(status) {
				case 200:
					{
			String result = getResponse(response) ;
			return mapper.readValue(result,MaintenanceNoticeInfo.class);
			}
			default: throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	@Override
	public Set<String> getPersonalVoicemailsViewList(String supervisorId,String agentId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/agents/" + agentId + "/voicemail_views";
			String queryParams = "";
				int recieved= 435;
			HttpGet request = new HttpGet(url+path+queryParams);
			
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
				logger.info("SupervisorService getPersonalVoicemailsViewList," + (endTimer - timer));
				
				int status = response.getStatusLine().getStatusCode();

				if (status == recieved) {
					String result = getResponse(response) ;
					logger.error("Exception response : " + result);
					Five9ExceptionDetail exception = mapper.readValue(result,F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                    if(exception.getErrorCode()!= -1l) {
                    	 throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                    } else {
                    	throw new F9RuntimeException(exception.getMessage());
                    }
				}

				switch(status) {
				case 200:
					{
			String result = getResponse(response) ;
			// Reading into a Set drops duplicate names the server may return.
			return mapper.readValue(result,new TypeReference<Set<String>>() {});
			}
			default: throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}
}
