package com.syratec.svc.agent.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.CallAudioFileInfo;
import com.syratec.svc.agent.info.ChangePasswordInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.ExternalCallDestinationInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.ReturnMissedCallOptions;
import com.syratec.svc.agent.info.WorksheetInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.scc.info.ClusterBody;
import java.io.IOException;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Blocking HTTP client for IAgentService. Every method follows one pattern: build a URL under
 * ClientContext's base URL plus "/agents", send one request, then map the status code. 435 carries
 * a serialized error detail, one status means success, and any other status becomes an
 * F9RuntimeException whose code is the HTTP status.
 */
public class AgentServiceHttpClient implements IAgentService {

    private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());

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
            request.setEntity(new StringEntity(jsonInString));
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
                // code 404 with a fixed message, and the response body is never read.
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
            request.setEntity(new StringEntity(jsonInString));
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
            
            request.setEntity(new StringEntity(jsonInString));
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
            
            request.setEntity(new StringEntity(jsonInString));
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
            
            request.setEntity(new StringEntity(jsonInString));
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
            
            request.setEntity(new StringEntity(jsonInString));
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
            request.setEntity(new StringEntity(jsonInString));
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
            
            request.setEntity(new StringEntity(jsonInString));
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
            
            request.setEntity(new StringEntity(jsonInString));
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
            
            request.setEntity(new StringEntity(jsonInString));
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
                throw new F9RuntimeException(Long.valueOf(code), "Error Code recieved.");
            }
        }catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }
}
