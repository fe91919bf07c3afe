/*
 * Implements ISupervisorService over HTTP. Each call becomes one request to the ClientContext base
 * URL plus /supervisors/{supervisorId}/..., with ids and query values joined in by plain string
 * concatenation. Request bodies are either JSON written by a fresh ObjectMapper or an empty
 * string, and each request carries a txId header built from the thread name and a nanosecond
 * reading. The status then decides the outcome: 435 is parsed into an exception detail and thrown;
 * the one expected success code returns (200 with a JSON body read through getResponse, or 204
 * with none); any other status is drained and thrown with itself as the code. IOExceptions,
 * including Jackson read and write failures, become F9RuntimeException with code 0, and the class
 * keeps no instance state.
 */
package com.syratec.svc.supervisor.rs.client;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.BooleanValue;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SupervisorTransferToAgentBody;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.stats.info.SkillFilterInfo;
import com.syratec.svc.supervisor.info.AgentMonitorInfo;
import com.syratec.svc.supervisor.info.AgentRecordingStateInfo;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.DetailedACDSnapshotInfo;
import com.syratec.svc.supervisor.info.MonitoredCampaignsInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailInfo;
import com.syratec.svc.supervisor.info.RecordingsViewInfo;
import com.syratec.svc.supervisor.info.RecordingsViewOptions;
import com.syratec.svc.supervisor.info.SkillVMStateChangeInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailViewOptions;
import com.syratec.svc.supervisor.info.StatsFilterSettingsInfo;
import com.syratec.svc.supervisor.info.SubscriptionIdInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.TestSkillCallInfo;
import com.syratec.svc.supervisor.info.VoicemailsTransferInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.supervisor.data.EventSubscriptionInfo;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;
import com.syratec.svc.vcc.supervisor.stats.AgentAuxiliaryStatsInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Set;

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
 * HTTP client for the supervisor REST service.
 */
@SuppressWarnings("PMD")
public class SupervisorServiceHttpClient implements ISupervisorService {

    /**
     * Static and shared by all methods, this is the only state the class holds. Each call writes
     * one info line of the form "SupervisorService <method>,<elapsed nanoseconds>", and a 435
     * reply adds an error line holding the raw body, so the two lines can be matched by method
     * name.
     */
    private static final Logger logger = LogManager.getLogger(SupervisorServiceHttpClient.class.getName());

    /**
     * Reads the whole response body as text, dropping line breaks between lines; this only matters
     * for error logging, since JSON parses the same either way. The reader is never closed, so the
     * caller's client decides when the connection is released. The bytes are decoded as UTF-8.
     */
    private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
        BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
        StringBuffer result = new StringBuffer();
        String line = "";
        // readLine strips each terminator, whether \n, \r or \r\n, so a body of {"id":CRLF"7"}
        // comes back as {"id":"7"}. For an empty body the first readLine already returns null, the
        // loop never runs, and the method returns an empty string rather than null.
        while ((line = rd.readLine()) != null) {
            result.append(line);
        }
        return result.toString();
    }

    /**
     * Deletes one voicemail view of a skill with a DELETE that has no body. With a context URL B
     * and ids s1, k2 and v3, the request goes to B/supervisors/s1/skills/k2/voicemail_views/v3.
     * The ids are inserted exactly as passed, so a null id becomes the text null inside the path.
     * The view lives under the collection that createSkillVoicemailsView posts to and
     * getSkillVoicemailsViewList reads.
     */
    @Override
    public void destroySkillVoicemailsView(String supervisorId, String skillId, String viewId) {
        try {
            // A new mapper is built on every call and never shared. A DELETE sends nothing, so
            // here it only ever reads the 435 error body.
            ObjectMapper mapper = new ObjectMapper();
            // getClientContext() is asked for the base URL here and again for the client below, so
            // both come from whatever context that accessor returns at each of the two moments.
            String url = ClientContext.getClientContext().getUrl() + "/supervisors";
            //path parameters
            String path = "/" + supervisorId + "/skills/" + skillId + "/voicemail_views/" + viewId + "";
            //query parameters
            String queryParams = "";
            HttpDelete request = new HttpDelete(url + path + queryParams);
            // The start time is taken before the header is set, and the end time right after
            // execute returns. The logged figure therefore covers setting the header plus the
            // whole round trip up to the status line, but not reading or parsing the body.
            long timer = System.nanoTime();
            // The txId is the thread name followed directly by a fresh nanoTime reading, with no
            // separator: a thread called worker-3 at reading 5000 sends worker-35000. This reading
            // is taken after timer, so the two values differ.
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            // Connection and protocol failures from execute arrive as IOExceptions and land in the
            // catch at the end with code 0. No retry is attempted and no response exists to drain.
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("SupervisorService destroySkillVoicemailsView," + (endTimer - timer));
            // The status is tested in a fixed order: 435 first, then the single success code. No
            // other status can reach the success path, and a 435 never falls through to the
            // generic error.
            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                // The body is read in full only here and on success. Reading the stream to its end
                // is why this branch needs no separate consume call before it throws.
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                // The body must be JSON in the F9ExceptionDetailWrapper shape. If it is not,
                // readValue throws an IOException, and the caller sees code 0 from the outer catch
                // instead of the server's own detail.
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                // An error code of -1 marks a detail without a usable code, so the message-only
                // constructor is used. Any other value, including 0, is passed through together
                // with the message.
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            // Only 204 counts as success for this call; any other status that is not 435,
            // including 200, is thrown with the status as the error code and the body is
            // discarded.
            if (status != 204) {
                // EntityUtils.consume reads what is left of the content and closes the stream,
                // which lets a pooled HttpClient connection go back for reuse. The body itself is
                // never logged or parsed on this path.
                EntityUtils.consume(response.getEntity());
                // The HTTP status becomes the error code, so a 404 surfaces as code 404 with a
                // fixed message. A 435 never arrives here because its branch always throws first.
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException ex) {
            // Only IOException is caught. The F9RuntimeExceptions thrown above are not
            // IOExceptions and pass out unchanged, so a code 0 raised here marks a transport, read
            // or JSON failure on the client side; a 435 detail can still carry 0 of its own.
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * Sends AgentRecordingStateInfo as JSON with a PUT to .../agents/{agentId}/recording_state and
     * expects 204. Any other success-range status, such as 200 with content, is drained and thrown
     * with that status as the code, so the server's reply is never returned to the caller.
     */
    @Override
    public void setAgentRecordingState(String supervisorId, String agentId, AgentRecordingStateInfo agentRecordingStateInfo) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/supervisors";
            //path parameters
            String path = "/" + supervisorId + "/agents/" + agentId + "/recording_state";
            //query parameters
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            // Serialization runs before the request is executed, so a Jackson failure stops the
            // call as code 0 with nothing sent. A null info is written as the JSON literal null
            // and still goes out.
            String reqJson = mapper.writeValueAsString(agentRecordingStateInfo);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            // Setting the header here replaces the text/plain type that StringEntity would
            // otherwise report for the request. Without it, the server would receive the JSON text
            // labeled as plain text; with it, the type is application/json with no charset
            // parameter, though the bytes are UTF-8.
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("SupervisorService setAgentRecordingState," + (endTimer - timer));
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
     * Refreshes a recording view with a PUT to .../recording_views/{viewId} that carries an empty
     * body, and expects 200 with a RecordingsViewInfo. A 204 reply is treated as an error here.
     * nextRecordingViewRecords and prevRecordingViewRecords address the same view with /next and
     * /previous appended.
     */
    @Override
    public RecordingsViewInfo refreshRecordingsView(String supervisorId, String agentId, String viewId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/supervisors";
            //path parameters
            String path = "/" + supervisorId + "/agents/" + agentId + "/recording_views/" + viewId + "";
            //query parameters
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            // An empty string still yields an entity, so the PUT goes out with Content-Length 0
            // rather than with no entity at all.
            String reqJson = "";
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("SupervisorService refreshRecordingsView," + (endTimer - timer));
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
            // The success body is read in full before parsing. An empty 200 body reaches readValue
            // as "", which Jackson rejects with an IOException, so it turns into code 0 instead of
            // a null result.
            String result = getResponse(response);
            return mapper.readValue(result, RecordingsViewInfo.class);
        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * Reads one agent with a GET to .../agents/{agentId} plus an include query value, and maps the
     * 200 body to SupervisorAgentInfo. updateAgent writes to the same path with a PUT, and
     * getAgents lists agents with the same include parameter.
     */
    @Override
    public SupervisorAgentInfo getAgent(String supervisorId, String agentId, String include) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/supervisors";
            //path parameters
            String path = "/" + supervisorId + "/agents/" + agentId + "";
            //query parameters
            String queryParams = "?include=" + include;
            // A GET carries no entity, which is why the read methods set no Content-Type header
            // and go straight to timing and execution.
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("SupervisorService getAgent," + (endTimer - timer));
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
            return mapper.readValue(result, SupervisorAgentInfo.class);
        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * Starts a subscription for one interaction with a bodiless PUT to
     * .../interactions/{interactionId}/subscribe and expects 204. unsubscribeInteraction undoes it
     * on the sibling /unsubscribe path with the same request shape.
     */
    @Override
    public void subscribeInteraction(String supervisorId, String interactionId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/supervisors";
            //path parameters
            String path = "/" + supervisorId + "/interactions/" + interactionId + "/subscribe";
            //query parameters
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = "";
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("SupervisorService subscribeInteraction," + (endTimer - timer));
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
     * Lists the supervisor's skills with a GET to .../skills and maps the 200 body as a JSON
     * array. Apart from the TypeReference, the flow matches getAgent.
     */
    @Override
    public Collection<SkillInfo> getSkills(String supervisorId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/supervisors";
            //path parameters
            String path = "/" + supervisorId + "/skills";
            //query parameters
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("SupervisorService getSkills," + (endTimer - timer));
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
            // The anonymous TypeReference subclass keeps the element type at run time, so entries
            // become SkillInfo objects instead of maps. Jackson picks an ArrayList for the
            // Collection interface, and a body of JSON null gives back null rather than an empty
            // collection.
            Collection<SkillInfo> skillInfos = mapper.readValue(result, new TypeReference<Collection<SkillInfo>>() {
            });
            return skillInfos;
        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * Replaces agent data with a PUT of SupervisorAgentInfo to .../agents/{agentId}, the path
     * getAgent reads without its include parameter. Only 204 counts as success, so nothing from
     * the server is returned, and the caller's object is not updated.
     */
    @Override
    public void updateAgent(String supervisorId, String agentId, SupervisorAgentInfo info) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/supervisors";
            //path parameters
            String path = "/" + supervisorId + "/agents/" + agentId + "";
            //query parameters
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            // A null info is written as JSON null, so the PUT still goes out; a serialization
            // failure stops it as code 0 before anything is sent.
            String reqJson = mapper.writeValueAsString(info);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("SupervisorService updateAgent," + (endTimer - timer));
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
     * Moves a recording view forward with a bodiless PUT to .../recording_views/{viewId}/next and
     * returns the 200 body as RecordingsViewInfo. The view id is the last path segment under the
     * collection that createRecordingsView posts to, so an id of v3 for agent a9 goes to
     * .../agents/a9/recording_views/v3/next.
     */
    @Override
    public RecordingsViewInfo nextRecordingViewRecords(String supervisorId, String agentId, String viewId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/supervisors";
            //path parameters
            String path = "/" + supervisorId + "/agents/" + agentId + "/recording_views/" + viewId + "/next";
            //query parameters
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = "";
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("SupervisorService nextRecordingViewRecords," + (endTimer - timer));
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
            return mapper.readValue(result, RecordingsViewInfo.class);
        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * Lists an agent's callbacks with a GET to .../agents/{agentId}/callbacks. moveCallback and
     * moveCallbacks POST under the same callbacks path to move entries to another agent.
     */
    @Override
    public Collection<CallbackInfo> getCallbacks(String supervisorId, String agentId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/supervisors";
            //path parameters
            String path = "/" + supervisorId + "/agents/" + agentId + "/callbacks";
            //query parameters
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("SupervisorService getCallbacks," + (endTimer - timer));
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
            Collection<CallbackInfo> callbackInfos = mapper.readValue(result, new TypeReference<Collection<CallbackInfo>>() {
            });
            return callbackInfos;
        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * Mirror of subscribeInteraction on .../interactions/{interactionId}/unsubscribe, with the
     * same empty PUT body and the same 204 expectation.
     */
    @Override
    public void unsubscribeInteraction(String supervisorId, String interactionId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/supervisors";
            //path parameters
            String path = "/" + supervisorId + "/interactions/" + interactionId + "/unsubscribe";
            //query parameters
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = "";
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("SupervisorService unsubscribeInteraction," + (endTimer - timer));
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
     * Creates a recording view by POSTing RecordingsViewOptions to
     * .../agents/{agentId}/recording_views. Success is 200, not 201, so a 201 reply would be
     * drained and thrown with code 201. getRecordingsViewList reads the same collection path with
     * a GET, and destroyRecordingsView deletes one view under it.
     */
    @Override
    public RecordingsViewInfo createRecordingsView(String supervisorId, String agentId, RecordingsViewOptions options) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/supervisors";
            //path parameters
            String path = "/" + supervisorId + "/agents/" + agentId + "/recording_views";
            //query parameters
            String queryParams = "";
            HttpPost request = new HttpPost(url + path + queryParams);
            // Null options are sent as the JSON literal null; a serialization failure stops the
            // call before the POST is executed.
            String reqJson = mapper.writeValueAsString(options);
            request.setEntity(new StringEntity(reqJson, "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("SupervisorService createRecordingsView," + (endTimer - timer));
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
            return mapper.readValue(result, RecordingsViewInfo.class);
        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    /**
     * Lists recording view ids with a GET on the same path that createRecordingsView posts to,
     * returning them as a set of strings.
     */
    @Override
    public Set<String> getRecordingsViewList(String supervisorId, String agentId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/supervisors";
            //path parameters
            String path = "/" + supervisorId + "/agents/" + agentId + "/recording_views";
            //query parameters
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("SupervisorService getRecordingsViewList," + (endTimer - timer));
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
            // The JSON array is read into a Set, a HashSet in Jackson, so duplicates collapse:
            // ["v1","v1","v2"] yields two ids, and iteration order need not follow the array.
            Set<String> strings = mapper.readValue(result, new TypeReference<Set<String>>() {
            });
            return strings;
        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }


	/**
	/ This command will notify the agent’s soft phone to restart after the given delay.
	**/
	@Override
	public void softphoneForceRestart(String supervisorId , int delay)
	{
		// Builds .../station/softphone_force_restart with the int delay in the query: 30 gives
		// ?delay=30, and the value is not range-checked here, so -5 goes out as ?delay=-5. The
		// body is empty and 204 is the only success, following the same error rules as the methods
		// above.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			String path = "/"+supervisorId+"/station"+"/softphone_force_restart";
			String queryParams = "?delay="+delay;
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
			
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName()+System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService softphoneForceRestart,"+(endTimer-timer));
			
			int status = response.getStatusLine().getStatusCode();
			if(status == 435)
			{
				String result = getResponse(response);
				logger.error("Exception response : "+result);
				Five9ExceptionDetail exception = (mapper.readValue(result , F9ExceptionDetailWrapper.class)).getFive9ExceptionDetail();
				// Same -1 rule as the other methods, written with a long literal. The throw leaves
				// the method, so the line after it only runs when the code is -1.
				if(exception.getErrorCode()!=-1L){ throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());}
				throw new F9RuntimeException(exception.getMessage());
			}
			else if (status != 204)
			{
				// Because this is an else-if, the drain-and-throw runs only for statuses other
				// than 435 and 204.
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			
			// Reaching this return means the status was 204; it behaves the same as falling off
			// the end of the method.
			return;
		}
		catch(IOException e)
		{
			throw new F9RuntimeException(0L, e);
		}
	}
	/**
	This operation allows to unsubscribe for multiple types of event data in one request
 	**/
	@Override
	public void unsubscribeEvents(String supervisorId , EventSubscriptionInfo eventSubscription)
	{
		// Cancels event subscriptions by PUTting EventSubscriptionInfo to .../events/unsubscribe
		// and expects 204. subscribeEvents sends the same body type to .../events/subscribe, so
		// one subscription object can drive both calls.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			String path = "/"+supervisorId+"/events"+"/unsubscribe";
			String queryParams = "";
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(eventSubscription);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
		// Reads metadata for a single statistic type with a GET to .../stats_metadata/{type}. The
		// type enters the path through its string form, so a null type yields
		// .../stats_metadata/null. The one-argument overload further down reads the whole
		// .../stats_metadata collection instead.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			else
			{
				String result = getResponse(response);
				// Both branches above throw, so this else is the only way the method returns; the
				// 200 body is mapped to StatsMetadataInfo.
				return mapper.readValue(result , StatsMetadataInfo.class);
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
		// Starts or changes monitoring by PUTting AgentMonitorInfo to .../agents/{agentId}/monitor
		// and expects 204, with the usual 435 and generic error handling.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			// The empty-string pieces add nothing to the path: ids s1 and a9 give
			// /s1/agents/a9/monitor.
			String path = "/"+supervisorId+"/agents"+"/"+agentId+""+"/monitor";
			String queryParams = "";
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = mapper.writeValueAsString(agentMonitorInfo);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
		// Pages a personal voicemail view backward with a bodiless PUT to
		// .../agents/{agentId}/voicemail_views/{viewId}/previous. nextPersonalVoicemailViewRecords
		// uses /next, and refreshPersonalVoicemailsView uses the bare view path.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			String path = "/"+supervisorId+"/agents"+"/"+agentId+""+"/voicemail_views"+"/"+viewId+"/previous";
			String queryParams = "";
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			else
			{
				String result = getResponse(response);
				// The TypeReference carries the generic argument, so the items inside
				// VoicemailsViewInfo are built as PersonalVoicemailInfo. A plain class token would
				// give Jackson no element type and leave the items as maps.
				return mapper.readValue(result , new TypeReference<VoicemailsViewInfo<PersonalVoicemailInfo>>(){});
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
		// Reads one maintenance notice by id with a GET on .../maintenance_notices/{noticeId}.
		// getMaintenanceNotices lists them all, and acceptMaintenanceNotice PUTs to
		// .../{noticeId}/accept on the same base.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			else
			{
				String result = getResponse(response);
				return mapper.readValue(result , MaintenanceNoticeInfo.class);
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
		// Reads the softphone registration settings from .../softphone_config with a GET and maps
		// the 200 body to SoftphoneRegistrationInfo.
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			else
			{
				String result = getResponse(response);
				return mapper.readValue(result , SoftphoneRegistrationInfo.class);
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
		// Lists the view ids held for a skill's voicemails with a GET on the collection path that
		// createSkillVoicemailsView posts to and destroySkillVoicemailsView deletes under.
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			else
			{
				String result = getResponse(response);
				// The ids land in a Set, so repeated ids in the array appear once.
				return mapper.readValue(result , new TypeReference<Set<String>>(){});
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
		// Forward-paging counterpart of prevPersonalVoicemailViewRecords, using /next on the same
		// view path. The empty PUT body and the 200-with-JSON rule are the same.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			String path = "/"+supervisorId+"/agents"+"/"+agentId+""+"/voicemail_views"+"/"+viewId+"/next";
			String queryParams = "";
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			else
			{
				String result = getResponse(response);
				return mapper.readValue(result , new TypeReference<VoicemailsViewInfo<PersonalVoicemailInfo>>(){});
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
		// Reads a single alert with a GET on .../alerts/{alertId}, the same path that updateAlert
		// PUTs to and deleteAlert deletes.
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status).longValue(), "Error Code recieved.");
			}
			else
			{
				String result = getResponse(response);
				return mapper.readValue(result , AlertInfo.class);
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
		// Starts the supervisor session with a PUT to .../session_start. The body is the JSON of
		// StationInfo and the query carries force as its Java text, so true yields ?force=true and
		// false yields ?force=false. 204 is the only success.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			String path = "/"+supervisorId+"/session_start";
			String queryParams = "?force="+force;
			HttpPut request = new HttpPut(url+path+queryParams);
			// stationInfo is serialized before anything is sent; a null stationInfo is written as
			// JSON null.
			String reqJson = mapper.writeValueAsString(stationInfo);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
		// Stops the session with a bodiless PUT to .../session_stop and the same force query form
		// as sessionStart. sessionRestart uses .../session_restart with no query at all.
		try 
		{
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl()+"/supervisors";
			String path = "/"+supervisorId+"/session_stop";
			String queryParams = "?force="+force;
			HttpPut request = new HttpPut(url+path+queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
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
	 * Reads the station state with a GET on .../station_state. This method and those after it up
	 * to transferToGroup use constant-first status tests and the local names req and urlAddress,
	 * but the request, logging and status rules match the earlier methods.
	 */
	@Override
	public StationState getStationState(String supervisorID) {
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			
				String url = ClientContext.getClientContext().getUrl() + "/supervisors";
				// urlAddress holds only the path part: with supervisorID s1 it is
				// /s1/station_state, appended after the /supervisors base.
				String urlAddress = "/" + supervisorID +"/station_state";
				String queryParams = "";
		
				HttpGet req = new HttpGet(url + urlAddress + queryParams);
				
					long timer = System.nanoTime();
			
						req.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
						HttpResponse response = ClientContext.getClientContext().getClient().execute(req);
						long endTimer = System.nanoTime();
					
						logger.info("SupervisorService getStationState,"+ (endTimer - timer));

			int responseCode = response.getStatusLine().getStatusCode();
			
			if(435 == responseCode){
				String resPayload = getResponse(response);
				logger.error("Exception response : " + resPayload);
				
				// The wrapper is parsed first and its detail taken on the next line; a body that
				// is not valid wrapper JSON fails here as an IOException and surfaces as code 0.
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
				// Any status other than 435 and the one expected success code is thrown with the
				// status itself as the error code and the body is discarded, so a 201, 204 or 404 here
				// all fail the same way.
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
					// Both branches above throw, so only a 200 reaches this read and parse into
					// StationState.
					String resPayload = getResponse(response);
					return mapper.readValue(resPayload, StationState.class);
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Ends an echo call with a DELETE on .../echo_call and expects 204. makeEchoCall POSTs to the
	 * same path to start one.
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
			return;
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Reads SwitchoverMetadata from .../switchover_metadata with a GET, requiring 200 and parsing
	 * the body into that type.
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
				EntityUtils.consume(response.getEntity());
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
	 * Reads the supervisor's LoginState from .../login_state with a GET, requiring 200.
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
				EntityUtils.consume(response.getEntity());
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
	 * Changes skill voicemail state by PUTting SkillVMStateChangeInfo to
	 * .../skills/{skillID}/voicemails/change_state, with 204 as success. setAgentVoicemailState
	 * does the agent-level equivalent with a BooleanValue body.
	 */
	@Override
	public void setSkillVoicemailsState(String supervisorID, String skillID, SkillVMStateChangeInfo skillVMStateChangeInfo) {
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			
				String url = ClientContext.getClientContext().getUrl() + "/supervisors";
				String urlAddress = "/" + supervisorID +"/skills/" + skillID +"/voicemails/change_state";
				String queryParams = "";
		
				HttpPut req = new HttpPut(url + urlAddress + queryParams);
				// A null change object goes out as JSON null; a write failure ends the call as
				// code 0 before execution.
				String reqBody = mapper.writeValueAsString(skillVMStateChangeInfo);
				req.setEntity(new StringEntity(reqBody, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
			return;
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Reads AgentAuxiliaryStatsInfo for one agent from .../agents/{agentID}/auxiliary_stats with a
	 * GET, requiring 200.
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
				EntityUtils.consume(response.getEntity());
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
	 * Deletes a recording view, the last step for a view created with createRecordingsView and
	 * paged with nextRecordingViewRecords or prevRecordingViewRecords. It is a DELETE with no
	 * body, and 204 is success.
	 */
	@Override
	public void destroyRecordingsView(String supervisorID, String agentID, String viewID) {
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			
				String url = ClientContext.getClientContext().getUrl() + "/supervisors";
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
			return;
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Re-reads a personal voicemail view with a bodiless PUT to the bare view path
	 * .../agents/{agentID}/voicemail_views/{viewID} and returns the 200 body as VoicemailsViewInfo
	 * of PersonalVoicemailInfo.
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
				req.setEntity(new StringEntity(reqBody, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
					String resPayload = getResponse(response);
					// As with the paging methods, the TypeReference is what makes the items
					// PersonalVoicemailInfo rather than maps.
					return mapper.readValue(resPayload, new TypeReference<VoicemailsViewInfo<PersonalVoicemailInfo>>() {});
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Sends the client time zone, wrapped in StringValue, with a PUT to .../client_timezone and
	 * expects 204. The body is whatever Jackson writes for StringValue, not a bare string.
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
				req.setEntity(new StringEntity(reqBody, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
			return;
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Transfers an agent's voicemails by PUTting VoicemailsTransferInfo to
	 * .../agents/{agentID}/voicemails/transfer, 204 success. transferSkillVoicemails sends the
	 * same body type to the skill-level path.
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
				req.setEntity(new StringEntity(reqBody, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
			return;
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Sends a message by POSTing ExchangeMessageBody to .../messages and expects 204, so no
	 * message id comes back. sendMessageWithId adds an id as a path segment, and getMessages reads
	 * from the same collection.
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
				req.setEntity(new StringEntity(reqBody, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
			return;
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Transfers to a group with a PUT of SupervisorTransferToGroupBody to
	 * .../interactions/transfer_to_group, with no interaction id in the path. The overload taking
	 * an interactionId targets .../interactions/{id}/transfer_to_group, and both log under the
	 * same name transferToGroup.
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
				req.setEntity(new StringEntity(reqBody, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(responseCode).longValue(), "Error Code recieved.");
			}
			return;
								
		} 
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}


	/**
	 * Pages a skill voicemail view forward with a bodiless PUT to
	 * .../skills/{skillId}/voicemail_views/{viewId}/next. prevSkillVoicemailViewRecords and
	 * refreshSkillVoicemailsView address the same view.
	 */
	@Override
	public VoicemailsViewInfo<SkillVoicemailInfo> nextSkillVoicemailViewRecords(String supervisorId, String skillId,
			String viewId)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/skills" + "/" + skillId + "/voicemail_views" + "/" + viewId
					+ "/next";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService nextSkillVoicemailViewRecords," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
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
			// The TypeReference makes the items SkillVoicemailInfo; this is the skill-level twin
			// of the personal view paging.
			return mapper.readValue(result, new TypeReference<VoicemailsViewInfo<SkillVoicemailInfo>>() {
			});
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * POSTs TestSkillCallInfo to .../interactions/make_skills_test_calls and expects 204.
	 * makeTestCall sends a single TestCallInfo to make_test_call instead.
	 */
	@Override
	public void makeTestCallsToSkills(String supervisorId, TestSkillCallInfo info)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/interactions" + "/make_skills_test_calls";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(info);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService makeTestCallsToSkills," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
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
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Sets an agent's presence with a PUT of PresenceInfo. Unlike most setters here it expects 200
	 * and returns the body as FullStateInfo, so a 204 reply is drained and thrown as code 204.
	 */
	@Override
	public FullStateInfo setPresence(String supervisorId, String agentId, PresenceInfo stateInfo)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/agents" + "/" + agentId + "/presence";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			// A null stateInfo is sent as JSON null; only the server's reply decides whether it is
			// accepted.
			String reqJson = mapper.writeValueAsString(stateInfo);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService setPresence," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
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
			return mapper.readValue(result, FullStateInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Lists maintenance notices from .../maintenance_notices; the TypeReference builds each
	 * element as MaintenanceNoticeInfo, the same type getMaintenanceNotice returns for one id.
	 */
	@Override
	public Collection<MaintenanceNoticeInfo> getMaintenanceNotices(String supervisorId)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/maintenance_notices";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService getMaintenanceNotices," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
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
			return mapper.readValue(result, new TypeReference<Collection<MaintenanceNoticeInfo>>() {
			});
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Writes the monitored campaigns with a PUT to .../monitor/campaigns and returns the 200 body
	 * parsed as MonitoredCampaignsInfo. getMonitoredCampaigns reads the same path with a GET.
	 */
	@Override
	public MonitoredCampaignsInfo setMonitoredCampaigns(String supervisorId, MonitoredCampaignsInfo monitoredCampaigns)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/monitor" + "/campaigns";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			// The result is a new object read from the reply, not the one passed in, so the caller
			// sees the server's version of the list.
			String reqJson = mapper.writeValueAsString(monitoredCampaigns);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService setMonitoredCampaigns," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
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
			return mapper.readValue(result, MonitoredCampaignsInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Deletes agent voicemails by PUTting the id set to .../agents/{agentId}/voicemails/delete
	 * rather than by sending an HTTP DELETE, with 204 as success.
	 */
	@Override
	public void removeAgentVoicemails(String supervisorId, String agentId, Set<String> voicemailIds)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/agents" + "/" + agentId + "/voicemails" + "/delete";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			// The set is written as a JSON array in its iteration order: {v1, v2} may go out as
			// ["v1","v2"] or ["v2","v1"], an empty set as [], and a null set as null.
			String reqJson = mapper.writeValueAsString(voicemailIds);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService removeAgentVoicemails," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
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
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Reads DetailedACDSnapshotInfo for one skill from .../skills/{skillId}/snapshot with a GET,
	 * requiring 200.
	 */
	@Override
	public DetailedACDSnapshotInfo getDetailedACDSnapshot(String supervisorId, String skillId)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/skills" + "/" + skillId + "/snapshot";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService getDetailedACDSnapshot," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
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
			return mapper.readValue(result, DetailedACDSnapshotInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Lists locales from .../locales. isDefault goes into the query as its Java text, so false
	 * gives ?isDefault=false and true gives ?isDefault=true.
	 */
	@Override
	public Collection<LocaleInfo> getI18nUserLocales(String supervisorId, boolean isDefault)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/locales";
			String queryParams = "?isDefault=" + isDefault;
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService getI18nUserLocales," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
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
			return mapper.readValue(result, new TypeReference<Collection<LocaleInfo>>() {
			});
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Writes stats filter settings with a PUT to .../stats_filter_settings and expects 204.
	 * getFilterSettings reads them back from the same path.
	 */
	@Override
	public void setFilterSettings(String supervisorId, StatsFilterSettingsInfo filterSettings)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/stats_filter_settings";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(filterSettings);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService setFilterSettings," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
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
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Creates an alert by POSTing AlertInfo to .../alerts. Success is 200, and the returned
	 * AlertInfo is a new object parsed from the reply, not the one passed in.
	 */
	@Override
	public AlertInfo createAlert(String supervisorId, AlertInfo alertInfo)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/alerts";
			String queryParams = "";
			HttpPost request = new HttpPost(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(alertInfo);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService createAlert," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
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
			return mapper.readValue(result, AlertInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Subscribes to event data by PUTting EventSubscriptionInfo to .../events/subscribe, 204
	 * success. unsubscribeEvents sends the same type to /unsubscribe.
	 */
	@Override
	public void subscribeEvents(String supervisorId, EventSubscriptionInfo eventSubscription)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/events" + "/subscribe";
			String queryParams = "";
			HttpPut request = new HttpPut(url + path + queryParams);
			String reqJson = mapper.writeValueAsString(eventSubscription);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService subscribeEvents," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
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
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}

	/**
	 * Reads StationInfo with a GET on .../station; it is the same type that sessionStart sends as
	 * its body.
	 */
	@Override
	public StationInfo getStation(String supervisorId)
	{
		try {
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/station";
			String queryParams = "";
			HttpGet request = new HttpGet(url + path + queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());

			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();

			logger.info("SupervisorService getStation," + (endTimer - timer));
			int status = response.getStatusLine().getStatusCode();
			if (status == 435) {
				String result = getResponse(response);
				logger.error("Exception response : " + result);
				Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class)
						.getFive9ExceptionDetail();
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
			return mapper.readValue(result, StationInfo.class);
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
	}


    /**
     * Asks for full statistics with a bodiless PUT to .../request_full_statistics. This method and
     * those after it up to getPersonalVoicemailsViewList keep 435 in a local and test the success
     * code with a switch, which behaves like the if/else chains elsewhere.
     */
    @Override
	public void requestFullStatistic(String supervisorId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/request_full_statistics";
			String queryParams = "";
				int recieved= 435;
			HttpPut request = new HttpPut(url+path+queryParams);
			
			String reqJson = "";
			
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
			request.setHeader("Content-Type", "application/json");


			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
			long endTimer = System.nanoTime();
				logger.info("SupervisorService requestFullStatistic," + (endTimer - timer));
				
				int status = response.getStatusLine().getStatusCode();

				// recieved holds 435, so this is the same detail-parsing branch as in the other
				// methods.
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

				// Only 204 returns; the default branch drains the body and throws with the status
				// cast to long. A 435 never reaches the switch, because the branch above always
				// throws.
				switch(status) {
				case 204:
							return;
			default: EntityUtils.consume(response.getEntity()); throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	/**
	 * Subscribes to one skill's interactions by PUTting SkillFilterInfo to
	 * .../interactions/skills/{skillId}/subscribe and returns the 200 body as SubscriptionIdInfo.
	 * The Long skillId enters the path through its string form, so 42 gives
	 * /interactions/skills/42/subscribe and null gives /interactions/skills/null/subscribe.
	 */
	@Override
	public SubscriptionIdInfo subscribeSkillInteractions(String supervisorId,Long skillId,SkillFilterInfo skillFilterInfo) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/interactions/skills/" + skillId + "/subscribe";
			String queryParams = "";
				int recieved= 435;
			HttpPut request = new HttpPut(url+path+queryParams);
			
			String reqJson = mapper.writeValueAsString(skillFilterInfo);
			
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				// The braces around the 200 case scope result to that case; the default case
				// handles every other status after 435.
				case 200:
					{
			String result = getResponse(response) ;
			return mapper.readValue(result,SubscriptionIdInfo.class);
			}
			default: EntityUtils.consume(response.getEntity()); throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	/**
	 * Like sendMessage, but with the message id as an extra path segment,
	 * .../messages/{messageId}. It is a POST of ExchangeMessageBody with 204 as success.
	 */
	@Override
	public void sendMessageWithId(String supervisorId,String messageId,ExchangeMessageBody body) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/messages/" + messageId + "";
			String queryParams = "";
				int recieved= 435;
			HttpPost request = new HttpPost(url+path+queryParams);
			
			String reqJson = mapper.writeValueAsString(body);
			
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				case 204:
							return;
			default: EntityUtils.consume(response.getEntity()); throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	/**
	 * Deletes an alert with a bodiless DELETE on .../alerts/{alertId}, 204 success. The alert path
	 * is shared with getAlert and updateAlert.
	 */
	@Override
	public void deleteAlert(String supervisorId,String alertId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/alerts/" + alertId + "";
			String queryParams = "";
				int recieved= 435;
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
			default: EntityUtils.consume(response.getEntity()); throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	/**
	 * Replaces an agent's active skills. The collection goes out as a JSON array with a PUT to
	 * .../agents/{agentId}/active_skills, and the 200 body is read back as a collection of
	 * strings, so the caller gets the list the server reports rather than its own.
	 */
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
			
			// An empty collection is sent as [] and a null one as null; both still reach the
			// server.
			String reqJson = mapper.writeValueAsString(skills);
			
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
			return mapper.readValue(result,new TypeReference<Collection<String>>() {});
			}
			default: EntityUtils.consume(response.getEntity()); throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	/**
	 * Creates a skill voicemail view by POSTing SkillVoicemailViewOptions to
	 * .../skills/{skillId}/voicemail_views and returns the 200 body as VoicemailsViewInfo of
	 * SkillVoicemailInfo.
	 */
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
			
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
			return mapper.readValue(result,new TypeReference<VoicemailsViewInfo<SkillVoicemailInfo>>() {});
			}
			default: EntityUtils.consume(response.getEntity()); throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	/**
	 * Lists agents from .../transferable_agents as SupervisorAgentInfo entries; getAgents returns
	 * the same element type from .../agents.
	 */
	@Override
	public Collection<SupervisorAgentInfo> getTransferableAgents(String supervisorId) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/transferable_agents";
			String queryParams = "";
				int recieved= 435;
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
			return mapper.readValue(result,new TypeReference<Collection<SupervisorAgentInfo>>() {});
			}
			default: EntityUtils.consume(response.getEntity()); throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	/**
	 * Transfers to an agent without naming an interaction: a PUT of SupervisorTransferToAgentBody
	 * to .../interactions/transfer_to_agent, 204 success. The overload below puts the interaction
	 * id in the path, and both log as transferToAgent, so the timing lines do not tell them apart.
	 */
	@Override
	public void transferToAgent(String supervisorId,SupervisorTransferToAgentBody transferBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/interactions/transfer_to_agent";
			String queryParams = "";
				int recieved= 435;
			HttpPut request = new HttpPut(url+path+queryParams);
			
			String reqJson = mapper.writeValueAsString(transferBody);
			
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
			default: EntityUtils.consume(response.getEntity()); throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	/**
	 * PUTs the seed, as JSON of StringValue, to .../digest and returns the 200 body as another
	 * StringValue. Nothing is computed on this side; the result is whatever the server sends.
	 */
	@Override
	public StringValue computeSipDigest(String supervisorId,StringValue seed) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/digest";
			String queryParams = "";
				int recieved= 435;
			HttpPut request = new HttpPut(url+path+queryParams);
			
			String reqJson = mapper.writeValueAsString(seed);
			
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
			default: EntityUtils.consume(response.getEntity()); throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	/**
	 * Overload of transferToAgent that puts interactionId in the path,
	 * .../interactions/{interactionId}/transfer_to_agent, with the same body type and the same 204
	 * rule.
	 */
	@Override
	public void transferToAgent(String supervisorId,String interactionId,SupervisorTransferToAgentBody transferBody) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			//setup path
			String url = ClientContext.getClientContext().getUrl() + "/supervisors";
			String path = "/" + supervisorId + "/interactions/" + interactionId + "/transfer_to_agent";
			String queryParams = "";
				int recieved= 435;
			HttpPut request = new HttpPut(url+path+queryParams);
			
			String reqJson = mapper.writeValueAsString(transferBody);
			
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
			default: EntityUtils.consume(response.getEntity()); throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	/**
	 * Accepts a notice with a bodiless PUT to .../maintenance_notices/{noticeId}/accept. Since 200
	 * is required, the method returns the reply parsed as MaintenanceNoticeInfo, and a 204 would
	 * be thrown as code 204.
	 */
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
			
			String reqJson = "";
			
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
			default: EntityUtils.consume(response.getEntity()); throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}

	/**
	 * Lists personal voicemail view ids with a GET on the path that createPersonalVoicemailsView
	 * posts to. The JSON array becomes a Set, so repeated ids appear once.
	 */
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
			return mapper.readValue(result,new TypeReference<Set<String>>() {});
			}
			default: EntityUtils.consume(response.getEntity()); throw new F9RuntimeException((long)status, "Error Code recieved.");
				}
		} catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
		 
	}


    /**
     * Updates an alert with a PUT of AlertInfo to .../alerts/{alertId} and returns the 200 body.
     * The fully qualified AlertInfo here is the same class as the imported one, so results of
     * createAlert and getAlert can be passed straight in.
     */
    @Override
    public com.syratec.svc.supervisor.info.AlertInfo updateAlert(String supervisorId,
    		String alertId,
    		com.syratec.svc.supervisor.info.AlertInfo alertInfo ){
     try {
        ObjectMapper mapper = new ObjectMapper();
        String url = ClientContext.getClientContext().getUrl() + "/supervisors";
        String path = "/" + supervisorId + "/alerts/" + alertId + "";
        String queryParams = "";
        HttpPut httppost1 = new HttpPut(url + path + queryParams);

        String reqJson = mapper.writeValueAsString(alertInfo);
        StringEntity input1 = new StringEntity(reqJson, "UTF-8");
        httppost1.setEntity(input1);
        httppost1.setHeader("Content-Type", "application/json");
        long timer = System.nanoTime();
        // httppost1 holds an HttpPut, so this is the same PUT-with-JSON shape as the other update
        // calls.
        httppost1.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
        HttpResponse response = ClientContext.getClientContext().getClient().execute(httppost1);
        long endTimer = System.nanoTime();
        logger.info("SupervisorService updateAlert,"+(endTimer-timer));
        int status = response.getStatusLine().getStatusCode();
        if (status == 435) {
            String result = getResponse(response);
            logger.error("Exception response : " + result);
            Five9ExceptionDetail exception = mapper.readValue(result,
            		F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
            // Braceless if/else; each branch is a single throw following the same -1 rule.
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 200) {
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        }
        String result = getResponse(response);

        return mapper.readValue(result, com.syratec.svc.supervisor.info.AlertInfo.class);
     }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Lists parked calls for an agent from .../agents/{agentId}/parked_calls. The cast on the
     * result only restates the type the TypeReference already asked for.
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
        logger.info("SupervisorService getParkedCalls,"+(endTimer-timer));
        int status = response.getStatusLine().getStatusCode();
        if (status == 435) {
            String result = getResponse(response);
            logger.error("Exception response : " + result);
            Five9ExceptionDetail exception = mapper.readValue(result,
            		F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 200) {
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        }
        String result = getResponse(response);

        return (java.util.Collection<com.syratec.svc.supervisor.info.ParkedCallInfo>)mapper.readValue(result, new TypeReference<java.util.Collection<com.syratec.svc.supervisor.info.ParkedCallInfo>>() {});
     }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Creates a personal voicemail view by POSTing PersonalVoicemailViewOptions to
     * .../agents/{agentId}/voicemail_views. The view is then paged with prev and next, refreshed,
     * and removed by destroyPersonalVoicemailsView.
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

        String reqJson = mapper.writeValueAsString(options);
        StringEntity input3 = new StringEntity(reqJson, "UTF-8");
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
            Five9ExceptionDetail exception = mapper.readValue(result,
            		F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 200) {
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        }
        String result = getResponse(response);

        return (com.syratec.svc.supervisor.info.VoicemailsViewInfo<com.syratec.svc.supervisor.info.PersonalVoicemailInfo>)mapper.readValue(result, new TypeReference<com.syratec.svc.supervisor.info.VoicemailsViewInfo<com.syratec.svc.supervisor.info.PersonalVoicemailInfo>>() {});
     }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Pages a skill voicemail view backward on .../voicemail_views/{viewId}/previous; counterpart
     * of nextSkillVoicemailViewRecords, with the same empty body and 200 rule.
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

        String reqJson = "";
        StringEntity input4 = new StringEntity(reqJson, "UTF-8");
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
            Five9ExceptionDetail exception = mapper.readValue(result,
            		F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 200) {
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        }
        String result = getResponse(response);

        return (com.syratec.svc.supervisor.info.VoicemailsViewInfo<com.syratec.svc.supervisor.info.SkillVoicemailInfo>)mapper.readValue(result, new TypeReference<com.syratec.svc.supervisor.info.VoicemailsViewInfo<com.syratec.svc.supervisor.info.SkillVoicemailInfo>>() {});
     }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Reads AgentSkillInfo entries from .../email_transferable_skills with a GET; the cast on
     * return restates the TypeReference's type.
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
            Five9ExceptionDetail exception = mapper.readValue(result,
            		F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 200) {
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        }
        String result = getResponse(response);

        return (java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo>)mapper.readValue(result, new TypeReference<java.util.Collection<com.syratec.svc.agent.info.AgentSkillInfo>>() {});
     }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Sets a disposition on an interaction. Only 204 counts as success, and any response body is
     * discarded.
     */
    @Override
    public void setDisposition(String supervisorId,
    		String interactionId,
    		com.syratec.svc.scc.info.SupervisorDispositionBody dispositionBody ){
     try {
        ObjectMapper mapper = new ObjectMapper();
        String url = ClientContext.getClientContext().getUrl() + "/supervisors";
        // With ids s1 and i7 the path is /s1/interactions/i7/disposition; the
        // SupervisorDispositionBody is serialized next and a null body goes out as JSON null.
        String path = "/" + supervisorId + "/interactions/" + interactionId + "/disposition";
        String queryParams = "";
        HttpPut httpput6 = new HttpPut(url + path + queryParams);

        String reqJson = mapper.writeValueAsString(dispositionBody);
        StringEntity input6 = new StringEntity(reqJson, "UTF-8");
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
            Five9ExceptionDetail exception = mapper.readValue(result,
            		F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 204) {
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        }
       }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Subscribes to interactions matching InteractionFilterInfo with a PUT to
     * .../interactions/subscribe and returns the 200 body as SubscriptionIdInfo.
     * unsubscribeInteractions, in turn, takes a subscriptionId as a path segment.
     */
    @Override
    public com.syratec.svc.supervisor.info.SubscriptionIdInfo subscribeInteractions(String supervisorId,
    		com.syratec.svc.stats.info.InteractionFilterInfo filterInfo ){
     try {
        ObjectMapper mapper = new ObjectMapper();
        String url = ClientContext.getClientContext().getUrl() + "/supervisors";
        String path = "/" + supervisorId + "/interactions/subscribe";
        String queryParams = "";
        HttpPut httpput7 = new HttpPut(url + path + queryParams);

        String reqJson = mapper.writeValueAsString(filterInfo);
        StringEntity input7 = new StringEntity(reqJson, "UTF-8");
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
            Five9ExceptionDetail exception = mapper.readValue(result,
            		F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 200) {
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        }
        String result = getResponse(response);

        return mapper.readValue(result, com.syratec.svc.supervisor.info.SubscriptionIdInfo.class);
     }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * GET counterpart of setMonitoredCampaigns on .../monitor/campaigns, returning
     * MonitoredCampaignsInfo from a 200 body.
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
            Five9ExceptionDetail exception = mapper.readValue(result,
            		F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 200) {
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        }
        String result = getResponse(response);

        return mapper.readValue(result, com.syratec.svc.supervisor.info.MonitoredCampaignsInfo.class);
     }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Ends an interaction subscription with a bodiless PUT to
     * .../interactions/unsubscribe/{subscriptionId}, not a DELETE. The id comes after unsubscribe
     * here, while the per-interaction paths put the interaction id before it.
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
        StringEntity input9 = new StringEntity(reqJson, "UTF-8");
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
            Five9ExceptionDetail exception = mapper.readValue(result,
            		F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 204) {
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        }
       }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Moves one callback: a POST to .../agents/{agentIdFrom}/callbacks/{callbackId}/move_to_agent
     * with the target agent id as the body, 204 success. moveCallbacks moves several at once
     * without a callback id in the path.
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

        // A plain String is written as a JSON string literal, quotes included: agent a42 goes out
        // as "a42", and a null target as null rather than as an empty body.
        String reqJson = mapper.writeValueAsString(agentIdTo);
        StringEntity input10 = new StringEntity(reqJson, "UTF-8");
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
            Five9ExceptionDetail exception = mapper.readValue(result,
            		F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 204) {
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        }
       }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }
    
    /**
     * Restarts the station with a bodiless PUT to .../station/restart, 204 success.
     * softphoneForceRestart targets .../station/softphone_force_restart and adds a delay.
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
        StringEntity input11 = new StringEntity(reqJson, "UTF-8");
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
            Five9ExceptionDetail exception = mapper.readValue(result,
            		F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
            if (exception.getErrorCode() != -1)
                throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
            else
                throw new F9RuntimeException(exception.getMessage());
        }
        else if (status != 204) {
            EntityUtils.consume(response.getEntity());
            throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
        }
       }
     catch (IOException e) {
         throw new F9RuntimeException(0L, e);
     }
    }

// Implements the supervisor service over HTTP: each call is sent as a request to the
// supervisor REST endpoints and the JSON response is mapped back into objects.
// Status 435 carries a Five9 exception detail that is rethrown as F9RuntimeException.

		/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#makeTestCall
	 * (java.lang.String, com.syratec.svc.supervisor.info.TestCallInfo)
	 */
	@Override
	public void makeTestCall(String supervisorId,
			com.syratec.svc.supervisor.info.TestCallInfo testCallInfo) {
		// POSTs one TestCallInfo to .../interactions/make_test_call. Compared with
		// makeTestCallsToSkills it uses a different path and body type, with the same 204 rule.
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";

		String path = "/" + supervisorId + "/interactions/make_test_call";

		String queryParams = "";
		HttpPost httpPost = new HttpPost(url + path + queryParams);

		// The TestCallInfo is written before the request runs; a null object goes out as JSON
		// null.
		String json = mapper.writeValueAsString(testCallInfo);
		httpPost.setEntity(new StringEntity(json, "UTF-8"));
		httpPost.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPost.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPost);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService makeTestCall,"+(newlocalTime-localtime));
		// The response is only read in the 435 branch and discarded on other errors; on 204 there
		// is no body to consume.
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		}
		// For void method "204 No Content" will be in response for a sucessful request
		else if (responseStatus != 204) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");
		}		
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.supervisor.interfaces.ISupervisorService#moveCallbacks(java
	 * .lang.String, java.lang.String,
	 * com.syratec.svc.supervisor.info.MoveCallbackInfo)
	 */
	@Override
	public Collection<java.lang.String> moveCallbacks(String supervisorId,
			String agentIdFrom,
			com.syratec.svc.supervisor.info.MoveCallbackInfo info) {
		// Moves several callbacks from one agent with a POST of MoveCallbackInfo to
		// .../agents/{agentIdFrom}/callbacks/move_to_agent, with no callback id in the path, and
		// returns the 200 body as a collection of strings.
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		
		
		String path = "/" + supervisorId + "/agents/" + agentIdFrom + "/callbacks/move_to_agent";
		
		String queryParams = "";
		HttpPost httpPost = new HttpPost(url + path + queryParams);

		String json = mapper.writeValueAsString(info);
		httpPost.setEntity(new StringEntity(json, "UTF-8"));
		httpPost.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPost.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPost);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService moveCallbacks,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} else if (responseStatus != 200) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");

		}
		String result = getResponse(response);

		
			// The raw Collection cast only satisfies the compiler; the elements are already
			// strings because the TypeReference named that type.
			return (Collection) mapper.readValue(result,
					new TypeReference<Collection<java.lang.String>>() {
					});
			
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.supervisor.interfaces.ISupervisorService#getFilterSettings
	 * (java.lang.String)
	 */
	@Override
	public StatsFilterSettingsInfo getFilterSettings(String supervisorId) {
		// Reads stats filter settings with a GET on .../stats_filter_settings. The request
		// variable is named httpPost but holds an HttpGet, so no body is sent.
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		
		String path = "/" + supervisorId + "/stats_filter_settings";
		
		String queryParams = "";
		HttpGet httpPost = new HttpGet(url + path + queryParams);

		long localtime = System.nanoTime();
		httpPost.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPost);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService getFilterSettings,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} else if (responseStatus != 200) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");

		}
		String result = getResponse(response);

		
			return mapper.readValue(result,
					StatsFilterSettingsInfo.class);
			
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#
	 * removeCallRecordings(java.lang.String, java.lang.String, java.util.Set)
	 */
	@Override
	public void removeCallRecordings(String supervisorId, String agentId,
			java.util.Set<java.lang.String> recordingIds) {
		// Deletes call recordings by PUTting the id set as a JSON array to
		// .../agents/{agentId}/recordings/delete. It has the same shape as removeAgentVoicemails,
		// and an empty set is still sent as [].
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";

		String path = "/" + supervisorId + "/agents/" 
				+ agentId + "/recordings/delete";
		
		String queryParams = "";
		HttpPut httpPut = new HttpPut(url + path + queryParams);

		String json = mapper.writeValueAsString(recordingIds);
		httpPut.setEntity(new StringEntity(json, "UTF-8"));
		httpPut.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPut.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPut);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService removeCallRecordings,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		}
		// For void method "204 No Content" will be in response for a sucessful request
		else if (responseStatus != 204) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");
		}
		
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#getAgentGroups
	 * (java.lang.String)
	 */
	@Override
	public Collection<com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo> getAgentGroups(String supervisorId) {
		// Lists agent groups from .../agent_groups; the elements are typed through the
		// TypeReference and the raw cast on return only adapts the declared type.
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		
		String path = "/" + supervisorId + "/agent_groups";

		
		String queryParams = "";
		HttpGet httpPost = new HttpGet(url + path + queryParams);

		long localtime = System.nanoTime();
		httpPost.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPost);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService getAgentGroups,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} else if (responseStatus != 200) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");

		}
		String result = getResponse(response);

		
			return (Collection) mapper.readValue(result,
					new TypeReference<Collection<com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo>>() {
					});
			
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#ping(java.lang.String)
	 */
	@Override
	public void ping(String supervisorId) {
		// A bodiless PUT to .../ping with 204 expected. Returning normally is the only signal of
		// success, and nothing is read from the reply.
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		
		
		String path = "/" + supervisorId + "/ping";

		String queryParams = "";
		HttpPut httpPut = new HttpPut(url + path + queryParams);
		String json="";
		httpPut.setEntity(new StringEntity(json, "UTF-8"));
		httpPut.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPut.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext()
				.getClient().execute(httpPut);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService ping,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		}
		// For void method "204 No Content" will be in response for a sucessful request
		else if (responseStatus != 204) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");
		}		
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#
	 * prevRecordingViewRecords(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public com.syratec.svc.supervisor.info.RecordingsViewInfo prevRecordingViewRecords(String supervisorId,String agentId,String viewId) {
		// Backward paging for recording views on .../recording_views/{viewId}/previous, mirror of
		// nextRecordingViewRecords, with the 200 body read as RecordingsViewInfo.
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		
		String path = "/" + supervisorId + "/agents/"  +agentId + "/recording_views/"+viewId+"/previous";

		String queryParams = "";
		HttpPut httpPut = new HttpPut(url + path + queryParams);
		String json ="";
		httpPut.setEntity(new StringEntity(json, "UTF-8"));
		httpPut.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPut.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPut);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService prevRecordingViewRecords,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} else if (responseStatus != 200) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");

		}
		String result = getResponse(response);

		
			return mapper.readValue(result,
					RecordingsViewInfo.class);
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#
	 * sessionRestart(java.lang.String)
	 */
	@Override
	public void sessionRestart(String supervisorId) {
		// A bodiless PUT to .../session_restart with no force flag, unlike sessionStart and
		// sessionStop; 204 is success.
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		
		String path = "/" + supervisorId + "/session_restart";

		String queryParams = "";
		HttpPut httpPut = new HttpPut(url + path + queryParams);
		String json="";
		httpPut.setEntity(new StringEntity(json, "UTF-8"));
		httpPut.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPut.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPut);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService sessionRestart,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		}
		// For void method "204 No Content" will be in response for a sucessful request
		else if (responseStatus != 204) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");
		}
		
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#
	 * getCustomerPortal(java.lang.String)
	 */
	@Override
	public CustomerPortalInfo getCustomerPortal(String supervisorId) {
		// Reads CustomerPortalInfo from .../customer_portal with a GET, requiring 200.
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		
		String path = "/" + supervisorId + "/customer_portal";

		String queryParams = "";
		HttpGet httpGet = new HttpGet(url + path + queryParams);

		
		long localtime = System.nanoTime();
		httpGet.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpGet);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService getCustomerPortal,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} else if (responseStatus != 200) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");

		}
		String result = getResponse(response);

		
			return mapper.readValue(result,
					CustomerPortalInfo.class);
			
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.supervisor.interfaces.ISupervisorService#transferToGroup(
	 * java.lang.String, java.lang.String,
	 * com.syratec.svc.scc.info.SupervisorTransferToGroupBody)
	 */
	@Override
	public void transferToGroup(String supervisorId, String interactionId,
			SupervisorTransferToGroupBody transferToGroupBody) {
		// Interaction-specific overload of transferToGroup: the path is
		// .../interactions/{interactionId}/transfer_to_group, with the same body type and the 204
		// rule.
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";

		String path = "/" + supervisorId + "/interactions/" + interactionId
				+ "/transfer_to_group";

		String queryParams = "";
		HttpPut httpPut = new HttpPut(url + path + queryParams);

		String json = mapper.writeValueAsString(transferToGroupBody);
		httpPut.setEntity(new StringEntity(json, "UTF-8"));
		httpPut.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPut.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPut);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService transferToGroup,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} 
		// For void method "204 No Content" will be in response for a sucessful request
		else if ( responseStatus != 204) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");
		}
		
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.syratec.svc.supervisor.interfaces.ISupervisorService#sendAlertEmail(
	 * java.lang.String, java.lang.String,
	 * java.util.Collection<com.syratec.svc.supervisor
	 * .info.TriggeredAlertConditionInfo>)
	 */
	@Override
	public void sendAlertEmail(
			String supervisorId,
			String alertId,
			Collection<com.syratec.svc.supervisor.info.TriggeredAlertConditionInfo> triggeredAlertConditions) {
		// POSTs the triggered conditions for one alert to .../alerts/{alertId}/email as a JSON
		// array. An empty collection goes out as [] and is still sent; a null one goes out as
		// null.
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		

		String path = "/" + supervisorId + "/alerts/" + alertId + "/email";

		String queryParams = "";
		HttpPost httpPost = new HttpPost(url + path + queryParams);

		String json = mapper.writeValueAsString(triggeredAlertConditions);
		httpPost.setEntity(new StringEntity(json, "UTF-8"));
		httpPost.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPost.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPost);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService sendAlertEmail,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} 
		// For void method "204 No Content" will be in response for a sucessful request
		else if (responseStatus != 204) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");
		}
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#
	 * refreshSkillVoicemailsView(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public VoicemailsViewInfo<com.syratec.svc.supervisor.info.SkillVoicemailInfo> refreshSkillVoicemailsView(
			String supervisorId, String skillId, String viewId) {
		// Re-reads a skill voicemail view with a bodiless PUT to
		// .../skills/{skillId}/voicemail_views/{viewId} and returns it typed as VoicemailsViewInfo
		// of SkillVoicemailInfo; the cast restates the TypeReference's type.
		try {
		ObjectMapper mapper = new ObjectMapper();
		String url = ClientContext.getClientContext().getUrl()
				+ "/supervisors";
		

		String path = "/" + supervisorId + "/skills/" 
		+ skillId + "/voicemail_views/"+viewId+"";

		String queryParams = "";
		HttpPut httpPut = new HttpPut(url + path + queryParams);

		String json = "";
		httpPut.setEntity(new StringEntity(json, "UTF-8"));
		httpPut.setHeader("Content-Type",
				"application/json");
		long localtime = System.nanoTime();
		httpPut.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
		HttpResponse response = ClientContext.getClientContext().getClient()
				.execute(httpPut);
		long newlocalTime = System.nanoTime();
		logger.info("SupervisorService refreshSkillVoicemailsView,"+(newlocalTime-localtime));
		int responseStatus = response.getStatusLine().getStatusCode();

		if (responseStatus == 435) {
			String result = getResponse(response);
			logger.error("Exception response : "+result);
			Five9ExceptionDetail exceptionDetails = mapper.readValue(result,
					F9ExceptionDetailWrapper.class)
					.getFive9ExceptionDetail();

			if (exceptionDetails.getErrorCode() != -1) {
				throw new F9RuntimeException(exceptionDetails.getErrorCode(),
						exceptionDetails.getMessage());
			} else {
				throw new F9RuntimeException(exceptionDetails.getMessage());
			}
		} else if (responseStatus != 200) {
			EntityUtils.consume(response.getEntity());
			throw new F9RuntimeException(responseStatus, "Error Code recieved.");

		}
		String result = getResponse(response);

		
			return (VoicemailsViewInfo<SkillVoicemailInfo>) mapper
					.readValue(
							result,
							new TypeReference<VoicemailsViewInfo<SkillVoicemailInfo>>() {
							});
			
	} catch (IOException e) {
           	throw new F9RuntimeException(0L, e);
	}
	}


    /**
     * Deletes a personal voicemail view with a DELETE on
     * .../agents/{agentId}/voicemail_views/{viewId}, 204 success. This method and those after it
     * keep the context in jCtx for the client call, read the URL through a second
     * getClientContext() call, and split the address into path and restPath.
     */
    @Override
    public void destroyPersonalVoicemailsView(String supervisorId, String agentId, String viewId){

    	try {
			ClientContext jCtx=ClientContext.getClientContext();
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			// path already ends in /supervisors, so with supervisorId s1 the request URL is path
			// followed by /s1/agents/....
			String path = url + "/supervisors";
			String restPath = "/" + supervisorId + "/agents/" + agentId + "/voicemail_views/" + viewId + "";
			String queryParams = "";
			HttpDelete request = new HttpDelete(path+restPath+queryParams);
			long timer = System.nanoTime();
			request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
			HttpResponse response = jCtx.getClient().execute(request);
			long endTimer = System.nanoTime();
			logger.info("SupervisorService destroyPersonalVoicemailsView,"+(endTimer - timer));
			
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
	           					
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    /**
     * Reads messages with a GET on .../messages and three query values joined by &: conversationId
     * c1, pageSize 20 and creationTime 1000 give ?conversationId=c1&pageSize=20&creationTime=1000.
     * Null values are written as the text null, so a missing pageSize still sends pageSize=null.
     */
    @Override
    public Collection<ExchangeMessage> getMessages(String supervisorId, String conversationId, Integer pageSize, Long creationTime){

    	
		try {
			ClientContext jCtx=ClientContext.getClientContext();
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			String path = url + "/supervisors";
			String restPath = "/" + supervisorId + "/messages";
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			// The TypeReference builds each element as ExchangeMessage, the same family of types
			// that sendMessage and sendMessageWithId send as bodies.
			return mapper.readValue(result, new TypeReference<Collection<ExchangeMessage>>() {});

			
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    /**
     * Skill-level counterpart of transferAgentVoicemails: a PUT of VoicemailsTransferInfo to
     * .../skills/{skillId}/voicemails/transfer, 204 success.
     */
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
			String reqJson = mapper.writeValueAsString(transferInfo);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
	           					
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    /**
     * PUTs a BooleanValue to .../migrate and expects 204. The flag travels in the JSON body rather
     * than in the query, unlike force in sessionStart.
     */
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
			String reqJson = mapper.writeValueAsString(migrateToMaintenance);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
	           					
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    /**
     * Lists alerts from .../alerts with a GET; each element is an AlertInfo, the type getAlert,
     * createAlert and updateAlert also return.
     */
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, new TypeReference<Collection<AlertInfo>>() {});

			
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    /**
     * Reads translation entries for one locale from .../locales/{localeId}/domain_objects.
     * getI18nUserLocales lists locales from the parent .../locales path.
     */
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, new TypeReference<Collection<DomainObjectTranslationInfo>>() {});

			
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    /**
     * One-argument overload of getStatsMetadata: a GET on .../stats_metadata without a type
     * segment, parsed as a collection of StatsMetadataInfo. The two-argument form returns one
     * entry from .../stats_metadata/{type}, and both log under getStatsMetadata.
     */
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, new TypeReference<Collection<StatsMetadataInfo>>() {});

			
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    /**
     * Lists agents with the same include query as getAgent: include skills sends ?include=skills,
     * and null sends ?include=null.
     */
    @Override
    public Collection<SupervisorAgentInfo> getAgents(String supervisorId, String include){

    	
		try {
			ClientContext jCtx=ClientContext.getClientContext();
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			String path = url + "/supervisors";
			String restPath = "/" + supervisorId + "/agents";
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, new TypeReference<Collection<SupervisorAgentInfo>>() {});

			
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    /**
     * Reads an agent's session history from .../agents/{agentId}/session_history as SocialItem
     * entries.
     */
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
			String result = getResponse(response);
			return mapper.readValue(result, new TypeReference<Collection<SocialItem>>() {});

			
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    /**
     * PUTs a BooleanValue to .../agents/{agentId}/voicemail_state with 204 as success.
     * setSkillVoicemailsState does the skill-level change with a SkillVMStateChangeInfo body.
     */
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
			String reqJson = mapper.writeValueAsString(readyState);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
	           					
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    /**
     * Starts an echo call with an empty-bodied POST to .../echo_call and expects 204.
     * cancelEchoCall DELETEs the same path.
     */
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
			String reqJson = "";
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
	           					
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

    /**
     * Ends a skill interaction subscription by PUTting the same SkillFilterInfo type that
     * subscribeSkillInteractions sends, to .../interactions/skills/{skillId}/unsubscribe. A null
     * skillId gives /skills/null/unsubscribe, and 204 is success, so nothing comes back the way
     * subscribeSkillInteractions returns a SubscriptionIdInfo.
     */
    @Override
    public void unsubscribeSkillInteractions(String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo){

    	
		try {
			ClientContext jCtx=ClientContext.getClientContext();
			ObjectMapper mapper = new ObjectMapper();
			String url = ClientContext.getClientContext().getUrl();
			String path = url + "/supervisors";
			String restPath = "/" + supervisorId + "/interactions/skills/" + skillId + "/unsubscribe";
			String queryParams = "";
			HttpPut request = new HttpPut(path+restPath+queryParams);
			String reqJson = mapper.writeValueAsString(skillFilterInfo);
			request.setEntity(new StringEntity(reqJson, "UTF-8"));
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
				EntityUtils.consume(response.getEntity());
				throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
			}
	           					
		}
		catch (IOException e) {
			throw new F9RuntimeException(0L, e);
		}
    }

}
