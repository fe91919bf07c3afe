package com.syratec.svc.agent.rs.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.SessionWorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.SecureMap;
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

// REST client for the agent service. Holds calls that read and change agent state,
// such as presence, interactions, calls and worksheets.
public class AgentServiceHttpClient implements IAgentService {
	/**
	 * One logger for the whole class; each call logs its round-trip time at info level and any 435
	 * body at error level.
	 */
	private final static Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());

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
	// StringEntity uses its default charset here. Content-Type is set separately on the next line,
	// so removing that header leaves the server without a JSON type.
	request.setEntity(new StringEntity(reqJson));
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
	request.setEntity(new StringEntity(reqJson));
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
	request.setEntity(new StringEntity(reqJson));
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
	request.setEntity(new StringEntity(reqJson));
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
	request.setEntity(new StringEntity(reqJson));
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
	request.setEntity(new StringEntity(reqJson));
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
	request.setEntity(new StringEntity(reqJson));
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
	request.setEntity(new StringEntity(reqJson));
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
	throw new F9RuntimeException((long) status, "Error Code recieved.");
	}

	String result = getResponse(response);
	return mapper.readValue(result, SessionWorksheetInfo.class);

	} catch (IOException e) {
	throw new F9RuntimeException(0L, e);
	}

	}

}
