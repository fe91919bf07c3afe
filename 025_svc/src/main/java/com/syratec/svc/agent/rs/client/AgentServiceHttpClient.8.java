package com.syratec.svc.agent.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.AgentTransferDestinationInfo;
import com.syratec.svc.agent.info.HelpRequestDestinationInfo;
import com.syratec.svc.agent.info.ManualConnectorInfo;
import com.syratec.svc.agent.info.PersonalGreetingInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.CreateTopicBody;
import com.syratec.svc.scc.info.TransferToAgentBody;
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
 * HTTP client implementation of the agent service: sends the requests over
 * HTTP and maps the JSON responses to objects.
 */
public class AgentServiceHttpClient implements IAgentService {

    /**
     * One logger for the whole class. It records a timing line for every request and the raw body
     * of every 435 response.
     */
    private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());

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
            // StringEntity encodes the JSON with its default charset. Its constructor can throw an
            // IOException subclass, which is caught below with code 0.
            request.setEntity(new StringEntity(reqJson));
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
            // without reading the body.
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
                // The response body is not read on this path.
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
            request.setEntity(new StringEntity(reqJson));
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
            request.setEntity(new StringEntity(reqJson));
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
            request.setEntity(new StringEntity(reqJson));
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
            request.setEntity(new StringEntity(reqJson));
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
            request.setEntity(new StringEntity(reqJson));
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
            request.setEntity(new StringEntity(reqJson));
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
            request.setEntity(new StringEntity(reqJson));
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
            request.setEntity(new StringEntity(reqJson));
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

}
