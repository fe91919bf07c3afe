package com.syratec.svc.agent.rs.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.ConferenceSpeedDialParticipantInfo;
import com.syratec.svc.agent.info.LeaveConferenceInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.SpeedDialTransferDestinationInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.scc.info.ReplyToEmailBody;
import java.io.IOException;
import java.util.Collection;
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
 * HTTP client for the agent service REST API. A response with status 435
 * carries a serialized Five9ExceptionDetail, which is rethrown as an F9RuntimeException.
 */
public class AgentServiceHttpClient implements IAgentService {

    /**
     * Every request's elapsed nanoseconds are logged at info level as "AgentService
     * <method>,<nanos>", so changing this message text breaks anything that parses those lines.
     */
    private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());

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

            StringEntity params = new StringEntity(reqJson);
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
            // as the code, and the body is never read.
            if (status != 200) {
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

            StringEntity params = new StringEntity(reqJson);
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

            StringEntity params = new StringEntity(reqJson);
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

            StringEntity params = new StringEntity(reqJson);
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

            StringEntity params = new StringEntity(reqJson);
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

            StringEntity params = new StringEntity(reqJson);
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

            StringEntity params = new StringEntity(reqJson);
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

            StringEntity params = new StringEntity(reqJson);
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

            StringEntity params = new StringEntity(reqJson);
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
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);

            return mapper.readValue(result, CallInfo.class);

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }
}
