package com.syratec.svc.supervisor.rs.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import java.io.IOException;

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
 * Blocking HTTP client for the supervisor service. Every method follows one pattern: build a URL
 * under "/supervisors", send JSON, time the call, then map the status code. Status 435 carries a
 * serialized exception detail. The expected success code is 200 for methods that return a body and
 * 204 for void methods. Any other status throws with that status as the error code.
 */
@SuppressWarnings("PMD")
public class SupervisorServiceHttpClient implements ISupervisorService {

    /**
     * One logger is shared by all methods. Each call logs its elapsed time at info level as
     * "SupervisorService <method>,<nanoseconds>", so anything parsing these lines relies on that
     * comma format.
     */
    private static final Logger logger = LogManager.getLogger(SupervisorServiceHttpClient.class.getName());
    /**
     * Sends a PUT with the alert serialized as the body, and reads the updated alert from a 200
     * response.
     */
    @Override
    public com.syratec.svc.supervisor.info.AlertInfo updateAlert(String supervisorId,
    		String alertId,
    		com.syratec.svc.supervisor.info.AlertInfo alertInfo ){
     // Serialization, deserialization and transport IOExceptions all end up in the catch below and
     // are rethrown unchecked with error code 0.
     try {
        // A new mapper is made per call, so no mapper state carries over between requests.
        ObjectMapper mapper = new ObjectMapper();
        String url = ClientContext.getClientContext().getUrl() + "/supervisors";
        // Ids are concatenated without URL encoding. A value containing '/' or '?' changes the
        // path itself, and a null id becomes the literal text "null".
        String path = "/" + supervisorId + "/alerts/" + alertId + "";
        String queryParams = "";
        HttpPut httppost1 = new HttpPut(url + path + queryParams);

        String reqJson = mapper.writeValueAsString(alertInfo);
        StringEntity input1 = new StringEntity(reqJson);
        httppost1.setEntity(input1);
        httppost1.setHeader("Content-Type", "application/json");
        // Only the execute call is timed, not request building or response parsing. For example,
        // 1500000 logged means 1.5 ms.
        long timer = System.nanoTime();
        // The txId is the thread name followed by a fresh nanoTime reading, such as "worker-3" +
        // "123456789" giving "worker-3123456789". It is read separately from the timer, so the two
        // values differ.
        httppost1.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
        HttpResponse response = ClientContext.getClientContext().getClient().execute(httppost1);
        long endTimer = System.nanoTime();
        logger.info("SupervisorService updateAlert,"+(endTimer-timer));
        int status = response.getStatusLine().getStatusCode();
        // Status 435 is the service's exception channel, and its body must deserialize as
        // F9ExceptionDetailWrapper. If the body is not in that shape, the resulting IOException is
        // rethrown with code 0 instead.
        if (status == 435) {
            String result = getResponse(response);
            // The full error body is logged before it is parsed, so it still appears in the log
            // even if parsing fails.
            logger.error("Exception response : " + result);
            Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result,
            		F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
            // An error code of -1 means the detail has no code, so only the message is passed on.
            // Any other value, including 0, is kept as the exception's code.
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 200)
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        // The body is read only after the status checks, so a failure status never reaches
        // deserialization as a normal result.
        String result = getResponse(response);

        // An empty or non-JSON 200 body raises an IOException here, which is rethrown with code 0.
        return (com.syratec.svc.supervisor.info.AlertInfo)mapper.readValue(result, com.syratec.svc.supervisor.info.AlertInfo.class);
     }
     catch (IOException e) {
         // Code 0 marks a local or transport failure, separate from server codes and HTTP
         // statuses.
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Reads a collection of parked calls for one agent with a GET, which sends no body and no
     * Content-Type.
     */
    @Override
    public java.util.Collection<com.syratec.svc.supervisor.info.ParkedCallInfo> getParkedCalls(String supervisorId,
    		String agentId ){
     try {
        ObjectMapper mapper = new ObjectMapper();
        String url = ClientContext.getClientContext().getUrl() + "/supervisors";
        String path = "/" + supervisorId + "/agents/" + agentId + "/parked_calls";
        String queryParams = "";
        HttpGet httpget2 = new HttpGet(url + path + queryParams);

        long timer = System.nanoTime();
        httpget2.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
        HttpResponse response = ClientContext.getClientContext().getClient().execute(httpget2);
        long endTimer = System.nanoTime();
        // The method name in this log line is what tells the timings of different operations
        // apart.
        logger.info("SupervisorService getParkedCalls,"+(endTimer-timer));
        int status = response.getStatusLine().getStatusCode();
        if (status == 435) {
            String result = getResponse(response);
            logger.error("Exception response : " + result);
            Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result,
            		F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 200)
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        String result = getResponse(response);

        // A TypeReference is needed so that the elements bind as ParkedCallInfo. Binding to a raw
        // Collection would give generic maps. Which concrete collection class comes back is up to
        // Jackson.
        return (java.util.Collection<com.syratec.svc.supervisor.info.ParkedCallInfo>)mapper.readValue(result, new TypeReference<java.util.Collection<com.syratec.svc.supervisor.info.ParkedCallInfo>>() {});
     }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Creates a personal voicemail view with a POST of the options, and returns the first page of
     * the view.
     */
    @Override
    public com.syratec.svc.supervisor.info.VoicemailsViewInfo<com.syratec.svc.supervisor.info.PersonalVoicemailInfo> createPersonalVoicemailsView(String supervisorId,
    		String agentId,
    		com.syratec.svc.supervisor.info.PersonalVoicemailViewOptions options ){
     try {
        ObjectMapper mapper = new ObjectMapper();
        String url = ClientContext.getClientContext().getUrl() + "/supervisors";
        String path = "/" + supervisorId + "/agents/" + agentId + "/voicemail_views";
        String queryParams = "";
        HttpPost httppost3 = new HttpPost(url + path + queryParams);

        // If options is null, Jackson writes the JSON literal null, so the server receives a body
        // of "null".
        String reqJson = mapper.writeValueAsString(options);
        StringEntity input3 = new StringEntity(reqJson);
        httppost3.setEntity(input3);
        httppost3.setHeader("Content-Type", "application/json");
        long timer = System.nanoTime();
        httppost3.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
        HttpResponse response = ClientContext.getClientContext().getClient().execute(httppost3);
        long endTimer = System.nanoTime();
        logger.info("SupervisorService createPersonalVoicemailsView,"+(endTimer-timer));
        int status = response.getStatusLine().getStatusCode();
        if (status == 435) {
            String result = getResponse(response);
            logger.error("Exception response : " + result);
            Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result,
            		F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 200)
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        String result = getResponse(response);

        // The generic parameter PersonalVoicemailInfo is kept only through the TypeReference, not
        // through the cast.
        return (com.syratec.svc.supervisor.info.VoicemailsViewInfo<com.syratec.svc.supervisor.info.PersonalVoicemailInfo>)mapper.readValue(result, new TypeReference<com.syratec.svc.supervisor.info.VoicemailsViewInfo<com.syratec.svc.supervisor.info.PersonalVoicemailInfo>>() {});
     }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Moves an existing skill voicemail view back one page. It uses PUT with an empty body,
     * because the path itself says what to do.
     */
    @Override
    public com.syratec.svc.supervisor.info.VoicemailsViewInfo<com.syratec.svc.supervisor.info.SkillVoicemailInfo> prevSkillVoicemailViewRecords(String supervisorId,
    		String skillId,
    		String viewId ){
     try {
        ObjectMapper mapper = new ObjectMapper();
        String url = ClientContext.getClientContext().getUrl() + "/supervisors";
        String path = "/" + supervisorId + "/skills/" + skillId + "/voicemail_views/" + viewId + "/previous";
        String queryParams = "";
        HttpPut httpput4 = new HttpPut(url + path + queryParams);

        // The body is an empty string, not JSON, even though the Content-Type below is set to
        // application/json.
        String reqJson = "";
        StringEntity input4 = new StringEntity(reqJson);
        httpput4.setEntity(input4);
        httpput4.setHeader("Content-Type", "application/json");
        long timer = System.nanoTime();
        httpput4.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
        HttpResponse response = ClientContext.getClientContext().getClient().execute(httpput4);
        long endTimer = System.nanoTime();
        logger.info("SupervisorService prevSkillVoicemailViewRecords,"+(endTimer-timer));
        int status = response.getStatusLine().getStatusCode();
        if (status == 435) {
            String result = getResponse(response);
            logger.error("Exception response : " + result);
            Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result,
            		F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 200)
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        String result = getResponse(response);

        // Skill views deserialize with SkillVoicemailInfo elements, unlike the personal view
        // above.
        return (com.syratec.svc.supervisor.info.VoicemailsViewInfo<com.syratec.svc.supervisor.info.SkillVoicemailInfo>)mapper.readValue(result, new TypeReference<com.syratec.svc.supervisor.info.VoicemailsViewInfo<com.syratec.svc.supervisor.info.SkillVoicemailInfo>>() {});
     }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Lists the skills an email can be transferred to for this supervisor.
     */
    @Override
    public java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo> getEmailTransferableSkills(String supervisorId ){
     try {
        ObjectMapper mapper = new ObjectMapper();
        String url = ClientContext.getClientContext().getUrl() + "/supervisors";
        String path = "/" + supervisorId + "/email_transferable_skills";
        String queryParams = "";
        HttpGet httpget5 = new HttpGet(url + path + queryParams);

        long timer = System.nanoTime();
        httpget5.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
        HttpResponse response = ClientContext.getClientContext().getClient().execute(httpget5);
        long endTimer = System.nanoTime();
        logger.info("SupervisorService getEmailTransferableSkills,"+(endTimer-timer));
        int status = response.getStatusLine().getStatusCode();
        if (status == 435) {
            String result = getResponse(response);
            logger.error("Exception response : " + result);
            Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result,
            		F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 200)
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        String result = getResponse(response);

        // An empty JSON array yields an empty collection, not null.
        return (java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo>)mapper.readValue(result, new TypeReference<java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo>>() {});
     }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Sets a disposition on an interaction. Only 204 counts as success, and any response body is
     * never read.
     */
    @Override
    public void setDisposition(String supervisorId,
    		String interactionId,
    		com.syratec.svc.scc.info.SupervisorDispositionBody dispositionBody ){
     try {
        ObjectMapper mapper = new ObjectMapper();
        String url = ClientContext.getClientContext().getUrl() + "/supervisors";
        String path = "/" + supervisorId + "/interactions/" + interactionId + "/disposition";
        String queryParams = "";
        HttpPut httpput6 = new HttpPut(url + path + queryParams);

        String reqJson = mapper.writeValueAsString(dispositionBody);
        StringEntity input6 = new StringEntity(reqJson);
        httpput6.setEntity(input6);
        httpput6.setHeader("Content-Type", "application/json");
        long timer = System.nanoTime();
        httpput6.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
        HttpResponse response = ClientContext.getClientContext().getClient().execute(httpput6);
        long endTimer = System.nanoTime();
        logger.info("SupervisorService setDisposition,"+(endTimer-timer));
        int status = response.getStatusLine().getStatusCode();
        if (status == 435) {
            String result = getResponse(response);
            logger.error("Exception response : " + result);
            Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result,
            		F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 204)
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
       }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Registers an interaction filter and returns the id of the new subscription. That id is what
     * unsubscribeInteractions takes.
     */
    @Override
    public com.syratec.svc.supervisor.info.SubscriptionIdInfo subscribeInteractions(String supervisorId,
    		com.syratec.svc.stats.info.InteractionFilterInfo filterInfo ){
     try {
        ObjectMapper mapper = new ObjectMapper();
        String url = ClientContext.getClientContext().getUrl() + "/supervisors";
        String path = "/" + supervisorId + "/interactions/subscribe";
        String queryParams = "";
        // This is a PUT even though it creates a subscription. The server decides whether repeated
        // calls create duplicate subscriptions.
        HttpPut httpput7 = new HttpPut(url + path + queryParams);

        String reqJson = mapper.writeValueAsString(filterInfo);
        StringEntity input7 = new StringEntity(reqJson);
        httpput7.setEntity(input7);
        httpput7.setHeader("Content-Type", "application/json");
        long timer = System.nanoTime();
        httpput7.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
        HttpResponse response = ClientContext.getClientContext().getClient().execute(httpput7);
        long endTimer = System.nanoTime();
        logger.info("SupervisorService subscribeInteractions,"+(endTimer-timer));
        int status = response.getStatusLine().getStatusCode();
        if (status == 435) {
            String result = getResponse(response);
            logger.error("Exception response : " + result);
            Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result,
            		F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 200)
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        String result = getResponse(response);

        return (com.syratec.svc.supervisor.info.SubscriptionIdInfo)mapper.readValue(result, com.syratec.svc.supervisor.info.SubscriptionIdInfo.class);
     }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Reads the set of campaigns this supervisor is monitoring.
     */
    @Override
    public com.syratec.svc.supervisor.info.MonitoredCampaignsInfo getMonitoredCampaigns(String supervisorId ){
     try {
        ObjectMapper mapper = new ObjectMapper();
        String url = ClientContext.getClientContext().getUrl() + "/supervisors";
        String path = "/" + supervisorId + "/monitor/campaigns";
        String queryParams = "";
        HttpGet httpget8 = new HttpGet(url + path + queryParams);

        long timer = System.nanoTime();
        httpget8.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
        HttpResponse response = ClientContext.getClientContext().getClient().execute(httpget8);
        long endTimer = System.nanoTime();
        logger.info("SupervisorService getMonitoredCampaigns,"+(endTimer-timer));
        int status = response.getStatusLine().getStatusCode();
        if (status == 435) {
            String result = getResponse(response);
            logger.error("Exception response : " + result);
            Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result,
            		F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 200)
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        String result = getResponse(response);

        return (com.syratec.svc.supervisor.info.MonitoredCampaignsInfo)mapper.readValue(result, com.syratec.svc.supervisor.info.MonitoredCampaignsInfo.class);
     }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Cancels a subscription returned by subscribeInteractions. The id goes in the path and the
     * body is empty.
     */
    @Override
    public void unsubscribeInteractions(String supervisorId,
    		String subscriptionId ){
     try {
        ObjectMapper mapper = new ObjectMapper();
        String url = ClientContext.getClientContext().getUrl() + "/supervisors";
        String path = "/" + supervisorId + "/interactions/unsubscribe/" + subscriptionId + "";
        String queryParams = "";
        HttpPut httpput9 = new HttpPut(url + path + queryParams);

        String reqJson = "";
        StringEntity input9 = new StringEntity(reqJson);
        httpput9.setEntity(input9);
        httpput9.setHeader("Content-Type", "application/json");
        long timer = System.nanoTime();
        httpput9.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
        HttpResponse response = ClientContext.getClientContext().getClient().execute(httpput9);
        long endTimer = System.nanoTime();
        logger.info("SupervisorService unsubscribeInteractions,"+(endTimer-timer));
        int status = response.getStatusLine().getStatusCode();
        if (status == 435) {
            String result = getResponse(response);
            logger.error("Exception response : " + result);
            Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result,
            		F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 204)
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
       }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Moves a callback from one agent to another. The source agent is in the path and the target
     * agent is the body.
     */
    @Override
    public void moveCallback(String supervisorId,
    		String agentIdFrom,
    		String callbackId,
    		String agentIdTo ){
     try {
        ObjectMapper mapper = new ObjectMapper();
        String url = ClientContext.getClientContext().getUrl() + "/supervisors";
        String path = "/" + supervisorId + "/agents/" + agentIdFrom + "/callbacks/" + callbackId + "/move_to_agent";
        String queryParams = "";
        HttpPost httppost10 = new HttpPost(url + path + queryParams);

        // A plain String serializes as a quoted JSON string, so agent "a1" is sent as "\"a1\"",
        // not as a JSON object.
        String reqJson = mapper.writeValueAsString(agentIdTo);
        StringEntity input10 = new StringEntity(reqJson);
        httppost10.setEntity(input10);
        httppost10.setHeader("Content-Type", "application/json");
        long timer = System.nanoTime();
        httppost10.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
        HttpResponse response = ClientContext.getClientContext().getClient().execute(httppost10);
        long endTimer = System.nanoTime();
        logger.info("SupervisorService moveCallback,"+(endTimer-timer));
        int status = response.getStatusLine().getStatusCode();
        if (status == 435) {
            String result = getResponse(response);
            logger.error("Exception response : " + result);
            Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result,
            		F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 204)
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
       }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Restarts the supervisor's station. It is a PUT with an empty body and expects 204.
     */
    @Override
    public void restartStation(String supervisorId ){
     try {
        ObjectMapper mapper = new ObjectMapper();
        String url = ClientContext.getClientContext().getUrl() + "/supervisors";
        String path = "/" + supervisorId + "/station/restart";
        String queryParams = "";
        HttpPut httpput11 = new HttpPut(url + path + queryParams);

        String reqJson = "";
        StringEntity input11 = new StringEntity(reqJson);
        httpput11.setEntity(input11);
        httpput11.setHeader("Content-Type", "application/json");
        long timer = System.nanoTime();
        httpput11.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
        HttpResponse response = ClientContext.getClientContext().getClient().execute(httpput11);
        long endTimer = System.nanoTime();
        logger.info("SupervisorService restartStation,"+(endTimer-timer));
        int status = response.getStatusLine().getStatusCode();
        if (status == 435) {
            String result = getResponse(response);
            logger.error("Exception response : " + result);
            Five9ExceptionDetail exception = ((F9ExceptionDetailWrapper) mapper.readValue(result,
            		F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 204)
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
       }
     catch (IOException e) {
         // As in the other methods, a transport failure gives no sign of whether the restart
         // happened on the server.
         throw new F9RuntimeException(0L, e);
     }
    }
    
    

}
