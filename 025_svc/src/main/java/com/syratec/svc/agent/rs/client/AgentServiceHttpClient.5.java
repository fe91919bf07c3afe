package com.syratec.svc.agent.rs.client;

import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.AltocloudInfo;
import com.syratec.svc.agent.info.AltocloudProxyBodyInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.agent.info.EchoCallInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.VoicemailCountInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.scc.info.AssignTopicBody;
import com.syratec.svc.scc.info.DispositionBody;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.NoteBody;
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

/**
 * HTTP client for the agent service. Each method builds a request, sends it,
 * and maps the reply or the error (status 435) back to a result.
 */
public class AgentServiceHttpClient implements IAgentService {

	private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());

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
		 StringEntity entity = new StringEntity(reqJson);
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
			StringEntity entity = new StringEntity(reqJson);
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
		 StringEntity entity = new StringEntity(reqJson);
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
		 StringEntity entity = new StringEntity(reqJson);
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
		 StringEntity entity = new StringEntity(reqJson);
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
		 StringEntity entity = new StringEntity(reqJson);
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
		 StringEntity entity = new StringEntity(reqJson);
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
		 StringEntity entity = new StringEntity(reqJson);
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
		 StringEntity entity = new StringEntity(reqJson);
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
		 throw new F9RuntimeException(new Long(status), "Error Code recieved.");
		 }


		 } catch (IOException e) {
		 throw new F9RuntimeException(0L, e);
		 }

	 }

}
