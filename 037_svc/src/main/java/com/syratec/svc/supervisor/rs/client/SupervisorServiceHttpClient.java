package com.syratec.svc.supervisor.rs.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.supervisor.info.AgentRecordingStateInfo;
import com.syratec.svc.supervisor.info.RecordingsViewInfo;
import com.syratec.svc.supervisor.info.RecordingsViewOptions;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;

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
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * HTTP client for the supervisor REST service.
 */
public class SupervisorServiceHttpClient implements ISupervisorService {

    private static final Logger logger = LogManager.getLogger(SupervisorServiceHttpClient.class.getName());

    /**
     * Reads the whole response body as text, dropping line breaks between lines; this only matters
     * for error logging, since JSON parses the same either way. The reader is never closed, so the
     * caller's client decides when the connection is released. The bytes are decoded with the
     * platform default charset.
     */
    private String getResponse(HttpResponse response) throws IllegalStateException, IOException {
        BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
        StringBuffer result = new StringBuffer();
        // The initial value is never read; the loop assigns line before every use.
        String line = "";
        while ((line = rd.readLine()) != null) {
            result.append(line);
        }
        return result.toString();
    }

    @Override
    public void destroySkillVoicemailsView(String supervisorId, String skillId, String viewId) {
        try {
            // A new ObjectMapper is built on each call; it is used both to write the request and
            // to read either an error or a success body.
            ObjectMapper mapper = new ObjectMapper();
            // The base URL comes from the shared ClientContext on every call, so a change to that
            // context takes effect on the next request without rebuilding this client.
            String url = ClientContext.getClientContext().getUrl() + "/supervisors";
            //path parameters
            String path = "/" + supervisorId + "/skills/" + skillId + "/voicemail_views/" + viewId + "";
            //query parameters
            String queryParams = "";
            HttpDelete request = new HttpDelete(url + path + queryParams);
            // The timer wraps only the execute call, so the logged figure is the round trip in
            // nanoseconds, not counting body reading or JSON parsing.
            long timer = System.nanoTime();
            // The txId header is the thread name with a nanoTime reading appended, for example
            // "worker-3" and 123456789 give "worker-3123456789"; there is no separator, and two
            // requests on one thread differ only in the time part.
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("SupervisorService destroySkillVoicemailsView," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            // Status 435 is a custom code this client treats as a structured error: the body is
            // JSON wrapping a Five9ExceptionDetail, and it is checked before the plain success
            // check so its message and error code reach the caller instead of the generic "Error
            // Code recieved.".
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                Five9ExceptionDetail exception = mapper.readValue(result, F9ExceptionDetailWrapper.class).getFive9ExceptionDetail();
                // An error code of -1 means the detail carries no usable code, so only the message
                // is passed on; any other value, including 0, is kept as the exception's code.
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            // Only 204 counts as success for this call; any other status that is not 435,
            // including 200, is thrown with the status as the error code and the body is never
            // read.
            if (status != 204) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException ex) {
            // Every IOException, whether from sending the request, reading the body or parsing
            // JSON, is rethrown unchecked with code 0, so callers see only F9RuntimeException from
            // this method.
            throw new F9RuntimeException(0, ex);
        }
    }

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
            // StringEntity uses its default charset for the serialized JSON, so characters outside
            // that charset may not reach the server intact.
            String reqJson = mapper.writeValueAsString(agentRecordingStateInfo);
            request.setEntity(new StringEntity(reqJson));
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
            // A recording state update succeeds only on 204; the body is not read on success.
            if (status != 204) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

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
            // The server needs a PUT with an empty JSON-typed body here; the path alone names the
            // view to refresh.
            String reqJson = "";
            request.setEntity(new StringEntity(reqJson));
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
            // Success for this call is 200 with a RecordingsViewInfo in the body; 204 or any other
            // code is treated as an error.
            if (status != 200) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
            String result = getResponse(response);
            RecordingsViewInfo recordingsViewInfo = mapper.readValue(result, RecordingsViewInfo.class);
            return recordingsViewInfo;
        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    @Override
    public SupervisorAgentInfo getAgent(String supervisorId, String agentId, String include) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/supervisors";
            //path parameters
            String path = "/" + supervisorId + "/agents/" + agentId + "";
            //query parameters
            String queryParams = "?include=" + include;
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
            // Success is 200 with a SupervisorAgentInfo body; the JSON must map to that class or
            // readValue throws, which surfaces as an F9RuntimeException with code 0.
            if (status != 200) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
            String result = getResponse(response);
            SupervisorAgentInfo supervisorAgentInfo = mapper.readValue(result, SupervisorAgentInfo.class);
            return supervisorAgentInfo;
        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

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
            // Subscribing sends a PUT with an empty body; the interaction id in the path is the
            // only input.
            String reqJson = "";
            request.setEntity(new StringEntity(reqJson));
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
            // Subscribing succeeds only on 204.
            if (status != 204) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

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
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
            String result = getResponse(response);
            // The anonymous TypeReference keeps the element type so the JSON array is bound to
            // SkillInfo objects rather than maps; a JSON null body yields a null collection.
            Collection<SkillInfo> skillInfos = mapper.readValue(result, new TypeReference<Collection<SkillInfo>>() {
            });
            return skillInfos;
        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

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
            // The whole SupervisorAgentInfo is serialized as the PUT body, so any fields left null
            // are sent as well, as the mapper's defaults allow.
            String reqJson = mapper.writeValueAsString(info);
            request.setEntity(new StringEntity(reqJson));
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
            // An agent update succeeds only on 204.
            if (status != 204) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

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
            request.setEntity(new StringEntity(reqJson));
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
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
            String result = getResponse(response);
            RecordingsViewInfo recordingsViewInfo = mapper.readValue(result, RecordingsViewInfo.class);
            return recordingsViewInfo;
        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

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
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
            String result = getResponse(response);
            // The TypeReference binds the JSON array to CallbackInfo elements; an empty array
            // gives an empty collection.
            Collection<CallbackInfo> callbackInfos = mapper.readValue(result, new TypeReference<Collection<CallbackInfo>>() {
            });
            return callbackInfos;
        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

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
            // Unsubscribing mirrors subscribe: an empty-bodied PUT that must answer 204.
            String reqJson = "";
            request.setEntity(new StringEntity(reqJson));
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
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }

        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

    @Override
    public RecordingsViewInfo createRecordingsView(String supervisorId, String agentId, RecordingsViewOptions options) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/supervisors";
            //path parameters
            String path = "/" + supervisorId + "/agents/" + agentId + "/recording_views";
            //query parameters
            String queryParams = "";
            // Creating a view is the only POST here; options are serialized as the body, and the
            // new view comes back with 200, not 201.
            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(options);
            request.setEntity(new StringEntity(reqJson));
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
            // Any status other than 200, including 201, is an error for view creation.
            if (status != 200) {
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
            String result = getResponse(response);
            RecordingsViewInfo recordingsViewInfo = mapper.readValue(result, RecordingsViewInfo.class);
            return recordingsViewInfo;
        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }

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
                throw new F9RuntimeException(Long.valueOf(status), "Error Code recieved.");
            }
            String result = getResponse(response);
            // The view ids are read into a Set, so duplicate ids in the JSON array collapse to one
            // entry.
            Set<String> strings = mapper.readValue(result, new TypeReference<Set<String>>() {
            });
            return strings;
        } catch (IOException ex) {
            throw new F9RuntimeException(0, ex);
        }
    }
}
