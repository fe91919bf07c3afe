package com.syratec.svc.agent.rs.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.InteractionDeltaInfo;
import com.syratec.svc.agent.info.InteractionInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.scc.info.Note;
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

/*
 * HTTP client for the agent REST endpoints: sends the requests, checks the HTTP status
 * (435 carries a serialized Five9ExceptionDetail) and maps the response body onto result types.
 */
public class AgentServiceHttpClient  implements IAgentService {

    /**
     * One logger is shared by every method; timing goes out at info level and 435 bodies at error
     * level.
     */
    private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());

    /**
     * Resumes recording on a call. The agent and call ids are put into the path verbatim with no
     * encoding, so ids must already be safe path segments. A null id becomes the text "null" in
     * the URL.
     */
    public CallInfo resumeRecording(String agentId,
                                    String callId) {

        try {
            // A new mapper is built on every call. It is used both for the request body and for
            // either the error or success response.
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls/" + callId + "/resume_recording";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            // This PUT sends an empty body. The JSON Content-Type header is still set, so the
            // request looks the same as the PUTs that carry a payload.
            String reqJson = "";

            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");

            // Only the execute call falls between the two clock readings, so the logged duration
            // covers the round trip. It does not cover building the request or parsing the reply.
            long timer = System.nanoTime();
            // The txId header is the executing thread's name followed by a fresh nanoTime reading,
            // for example "worker-3" followed by the digits of the clock value. It is not the same
            // reading as the timer start above.
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            // The log line is the service and method name, a comma, then elapsed nanoseconds. A
            // call that took 12 ms logs roughly "AgentService resumeRecording,12000000".
            logger.info("AgentService resumeRecording," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            // Status 435 is the service's error channel: its body carries a serialized
            // Five9ExceptionDetail inside an F9ExceptionDetailWrapper. It is checked before the
            // generic non-200 branch so that the server's own error code and message reach the
            // caller instead of a bare status number.
            if (status == 435) {
                // The body is read only after the 435 check, because the success path below reads
                // it separately. Each branch consumes the response once.
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                // If the 435 body is not a valid wrapper, the resulting IOException is caught
                // below and reported as code 0, not as the server's error.
                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                // An error code of -1 means the detail carries no usable code, so only the message
                // is passed on. Any other value, including 0, is kept as the exception's code.
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                // Every status other than 435 and 200 ends up here, including other 2xx codes such
                // as 204. The status itself becomes the error code. For example, a 404 response
                // throws with code 404 and the fixed message text.
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            // On 200 the body must deserialize into a single CallInfo. An empty or non-matching
            // body raises an IOException, which the catch block turns into code 0.
            String result = getResponse(response);
            return mapper.readValue(result, CallInfo.class);
        } catch (IOException e) {
            // Transport failures and JSON mapping failures both arrive as IOException and are
            // rethrown unchecked with code 0. Callers therefore cannot tell a network error from a
            // malformed body by the code alone.
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Unlike resumeRecording, success here is 204 with no body. A 200 reply is treated as an error
     * and throws with code 200.
     */
    public void customerRejectPreview(String agentId,
                                      String interactionId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/" + interactionId + "/client_reject_offer";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = "";

            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService customerRejectPreview," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 204) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Lists an agent's interactions. The reply is a JSON array read through a TypeReference so the
     * element type survives erasure. A plain Collection.class would yield untyped maps.
     */
    public Collection<InteractionInfo> getInteractions(String agentId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService getInteractions," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            // The anonymous TypeReference subclass captures Collection<InteractionInfo> at
            // runtime. An empty JSON array gives an empty collection rather than null.
            return mapper.readValue(result, new TypeReference<Collection<InteractionInfo>>() {
            });
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Posts a delta request despite the "get" name and returns nothing. The server must answer
     * 204, and any result is not read back here.
     */
    public void getSocialItemsDelta(String agentId,

                                    InteractionDeltaInfo options,
                                    boolean minimalData) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions_delta";
            // The boolean is appended as the literal text "true" or "false". No other query
            // parameters are sent.
            String queryParams = "?minimalData=" + minimalData;
            HttpPost request = new HttpPost(url + path + queryParams);
            // The options object is serialized as the POST body. A null options value serializes
            // to the JSON literal null, which is sent as is.
            String reqJson = mapper.writeValueAsString(options);

            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService getSocialItemsDelta," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 204) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Pauses audio playback on a call. Like the other void calls it expects 204 and sends an empty
     * JSON-typed body.
     */
    public void pauseAudioPlaying(String agentId,
                                  String callId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls/" + callId + "/audio/player/pause";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = "";

            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService pauseAudioPlaying," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 204) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Fetches the notes of one interaction as a JSON array of Note. Success is 200 only.
     */
    public Collection<Note> getInteractionNotes(String agentId,

                                                String interactionId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/" + interactionId + "/note";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService getInteractionNotes," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            return mapper.readValue(result, new TypeReference<Collection<Note>>() {
            });
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Returns the skills the agent may transfer social interactions to, read as a JSON array.
     * Success is 200 only.
     */
    public Collection<AgentSkillInfo> getSocialTransferableSkills(String agentId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/social_transferable_skills";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService getSocialTransferableSkills," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            return mapper.readValue(result, new TypeReference<Collection<AgentSkillInfo>>() {
            });
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Accepts a maintenance notice through an empty PUT. The 200 body is mapped back to the
     * updated notice.
     */
    public MaintenanceNoticeInfo acceptMaintenanceNotice(String agentId,

                                                         String noticeId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/maintenance_notices/" + noticeId + "/accept";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = "";

            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService acceptMaintenanceNotice," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            return mapper.readValue(result, MaintenanceNoticeInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * DELETE sends no entity and no Content-Type. Success is 204 only, and the trailing empty
     * string in the path adds nothing.
     */
    public void removeVoicemail(String agentId,
                                String voicemailId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/voicemails/" + voicemailId + "";
            String queryParams = "";
            HttpDelete request = new HttpDelete(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService removeVoicemail," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 204) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Sends the full options object and returns the server's resulting options. Callers should use
     * the returned value, not the argument, as the current state.
     */
    public AgentOptionsInfo setOptions(String agentId,

                                       AgentOptionsInfo options) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/options";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            // Serialization happens inside the try block, so a mapping failure here is also
            // rethrown with code 0 before any request is sent.
            String reqJson = mapper.writeValueAsString(options);

            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService setOptions," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            return mapper.readValue(result, AgentOptionsInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * The callback id goes in the path and the callback object in the body. The two are not
     * checked against each other here.
     */
    public CallbackInfo updateCallback(String agentId,

                                       String callbackId,

                                       CallbackInfo callback) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/callbacks/" + callbackId + "";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(callback);

            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService updateCallback," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            return mapper.readValue(result, CallbackInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Lists only the agent's calls, as a typed collection. Success is 200 only.
     */
    public Collection<CallInfo> getCalls(String agentId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService getCalls," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            return mapper.readValue(result, new TypeReference<Collection<CallInfo>>() {
            });
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

    /**
     * Completes a warm conference by POST with an empty JSON body. The 200 reply is the resulting
     * call state.
     */
    public CallInfo completeConference(String agentId,
                                       String callId) {

        try {
            ObjectMapper mapper = new ObjectMapper();

            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls/" + callId + "/complete_warm_conference";
            String queryParams = "";
            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = "";

            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");

            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();

            logger.info("AgentService completeConference," + (endTimer - timer));

            int status = response.getStatusLine().getStatusCode();
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);

                F9ExceptionDetailWrapper error = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = error.getFive9ExceptionDetail();

                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            } else if (status != 200) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

            String result = getResponse(response);
            return mapper.readValue(result, CallInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0l, e);
        }
    }

}
