package com.syratec.svc.agent.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackStatesInfo;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.info.VoicemailTransferDestinationInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.scc.info.AssignAttributeBody;
import com.syratec.svc.scc.info.EmailRequestInfo;
import com.syratec.svc.scc.info.RequestEmailBody;
import com.syratec.svc.scc.info.SendSocialBody;
import com.syratec.svc.scc.info.ThirdPartyConfig;
import com.syratec.svc.scc.info.TransferToAgentBody;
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

/*
 * REST client for the agent service: each method builds a request, sends it,
 * logs the elapsed time and maps the response body or an error onto a result
 * or exception.
 */
public class AgentServiceHttpClient implements IAgentService {

    /**
     * The logger is shared by all methods and records one timing line per request, plus the raw
     * body of every 435 at error level.
     */
    private static final Logger logger = LogManager.getLogger(AgentServiceHttpClient.class.getName());

    @Override
    public void dismissCallbackAll(String agentId, Collection<Long> callbackIds) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            // The base URL and the HTTP client are looked up from ClientContext on every call. A
            // context change takes effect on the next request, and the two lookups here and at
            // execute may observe different contexts.
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // agentId is concatenated into the path without encoding. A null id becomes the text
            // "null", and characters such as '/' or '?' change the resulting path.
            String path = "/" + agentId + "/callbacks/dismiss";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            // The collection of callback ids is sent as a bare JSON array, for example [12,15]. A
            // null collection is written as the JSON literal null.
            String reqJson = mapper.writeValueAsString(callbackIds);
            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");
            // The timer starts before the txId header is set and stops right after execute
            // returns. The logged figure is therefore nanoseconds of round trip, not milliseconds.
            long timer = System.nanoTime();
            // The txId is the thread name with a nanoTime reading appended. For example, thread
            // "pool-1-thread-3" at 123456789 sends "pool-1-thread-3123456789". The two parts are
            // not separated, so the value only roughly correlates calls within one process and is
            // not guaranteed unique.
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            // The log line is "AgentService <method>,<nanos>". The comma-separated form is kept
            // the same in every method so the timings can be parsed uniformly.
            logger.info("AgentService dismissCallbackAll," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            // Only 204 (no body) and 435 are expected here. Any other status, including a 200, is
            // thrown with the raw status as the error code, and the body is never read.
            if (status != 204 && status != 435) {
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            // A 435 carries a JSON F9ExceptionDetailWrapper. The detail inside it is rethrown as
            // an F9RuntimeException, so the caller sees the service's own error code and message.
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                // An error code of -1 means no code is set, so only the message is passed on. Any
                // other value, including 0, goes through as the exception's code.
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
        } catch (IOException e) {
            // Transport failures and JSON errors, both reading and writing, are wrapped with code
            // 0. A caller therefore cannot tell them apart from a service error by code alone.
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public QueueCallbackInfo rejectQueueCallback(String agentId, String queueCallbackId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/queue_callbacks/" + queueCallbackId + "/reject";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            // The reject action carries no payload, but an empty entity is still set with a JSON
            // content type.
            String reqJson = "";
            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService rejectQueueCallback," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            // This endpoint answers 200 with a body. A 204 or any other status is treated as an
            // error with that status as the code.
            if (status != 200 && status != 435) {
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            // This point is reached only on a 200, so the body is parsed as QueueCallbackInfo. An
            // empty or malformed body raises an IOException, which becomes code 0.
            String result = getResponse(response);
            return mapper.readValue(result, QueueCallbackInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(String agentId, String localeId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // localeId is placed in the path unencoded, like agentId.
            String path = "/" + agentId + "/locales/" + localeId + "/domain_objects";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            // A GET has no entity, so only the txId header is added and no Content-Type is set.
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService getI18nDomainObjectsBundle," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 200 && status != 435) {
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            String result = getResponse(response);
            // The anonymous TypeReference keeps the element type, so the elements are bound as
            // DomainObjectTranslationInfo rather than as maps.
            return mapper.readValue(result, new TypeReference<Collection<DomainObjectTranslationInfo>>() {
            });
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void transferVoicemail(String agentId, String voicemailId, VoicemailTransferDestinationInfo transferInfo) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // voicemailId sits between the "voicemails" and "transfer" segments. Both ids are
            // inserted without encoding.
            String path = "/" + agentId + "/interactions/voicemails/" + voicemailId + "/transfer";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(transferInfo);
            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService transferVoicemail," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 204 && status != 435) {
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void chatTransfer(String agentId, String interactionId, TransferToAgentBody transferToAgentBody) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/chat/" + interactionId + "/transfer";
            String queryParams = "";
            // Chat transfer uses POST, while the voicemail transfer above uses PUT. Keep each verb
            // as it is, since the verb is part of the endpoint's contract.
            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(transferToAgentBody);
            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService chatTransfer," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 204 && status != 435) {
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public EmailRequestInfo requestEmail(String agentId, String interactionId, RequestEmailBody emailBody) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // The trailing empty string adds nothing, so the URL ends at the interaction id with
            // no slash after it.
            String path = "/" + agentId + "/interactions/email/" + interactionId + "";
            String queryParams = "";
            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(emailBody);
            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService requestEmail," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            // requestEmail expects 200 with an EmailRequestInfo body. A 204 here is reported as an
            // error.
            if (status != 200 && status != 435) {
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            String result = getResponse(response);
            return mapper.readValue(result, EmailRequestInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public StringValue getTimeZone(String agentId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/time_zone";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService getTimeZone," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 200 && status != 435) {
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            String result = getResponse(response);
            // The time zone arrives wrapped in a StringValue object rather than as a bare string.
            return mapper.readValue(result, StringValue.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public CallbackStatesInfo getCallbacksState(String agentId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // The state is read from the "callbacks/snooze" resource. Do not rename the path to
            // match the method name without a matching change on the service side.
            String path = "/" + agentId + "/callbacks/snooze";
            String queryParams = "";
            HttpGet request = new HttpGet(url + path + queryParams);
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService getCallbacksState," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 200 && status != 435) {
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            String result = getResponse(response);
            return mapper.readValue(result, CallbackStatesInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void configureThirdParty(String agentId, ThirdPartyConfig configBody) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/third_party_config";
            String queryParams = "";
            // The third-party config is POSTed and a 204 is expected, so nothing is returned to
            // the caller.
            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(configBody);
            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService configureThirdParty," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 204 && status != 435) {
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public ContactInfo createCallContact(String agentId, String callId, ContactInfo info) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // This path keeps a trailing slash after "contacts". Removing it changes the URL sent
            // to the service.
            String path = "/" + agentId + "/interactions/calls/" + callId + "/contacts/";
            String queryParams = "";
            HttpPost request = new HttpPost(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(info);
            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService createCallContact," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            // Creating a contact returns 200 with the ContactInfo as the service stored it, not
            // the object that was passed in.
            if (status != 200 && status != 435) {
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            String result = getResponse(response);
            return mapper.readValue(result, ContactInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public CallInfo retrieveCall(String agentId, String callId) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            String path = "/" + agentId + "/interactions/calls/" + callId + "/retrieve";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            // Retrieve sends an empty JSON-typed PUT body, the same as reject above.
            String reqJson = "";
            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService retrieveCall," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 200 && status != 435) {
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
            String result = getResponse(response);
            // The CallInfo is parsed only after a 200. On a 435 the body is consumed by the error
            // branch instead.
            return mapper.readValue(result, CallInfo.class);
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void saveAttribute(String agentId, String interactionId, AssignAttributeBody attributeBody) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // Attributes are addressed directly under "interactions/<id>" with no media-type
            // segment, unlike the chat and email paths.
            String path = "/" + agentId + "/interactions/" + interactionId + "/attributes";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(attributeBody);
            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService saveAttribute," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            if (status != 204 && status != 435) {
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

    @Override
    public void sendSocial(String agentId, SendSocialBody sendSocialBody) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String url = ClientContext.getClientContext().getUrl() + "/agents";
            // The outbound social target is identified inside the body, since the path carries
            // only the agent id.
            String path = "/" + agentId + "/interactions/social/outbound";
            String queryParams = "";
            HttpPut request = new HttpPut(url + path + queryParams);
            String reqJson = mapper.writeValueAsString(sendSocialBody);
            request.setEntity(new StringEntity(reqJson));
            request.setHeader("Content-Type", "application/json");
            long timer = System.nanoTime();
            request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
            HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
            long endTimer = System.nanoTime();
            logger.info("AgentService sendSocial," + (endTimer - timer));
            int status = response.getStatusLine().getStatusCode();
            // Every void method here accepts only 204 or 435. A service that starts answering 200
            // for these calls would make every call throw.
            if (status != 204 && status != 435) {
                throw new F9RuntimeException(status, "Error Code recieved.");
            }
            if (status == 435) {
                String result = getResponse(response);
                logger.error("Exception response : " + result);
                F9ExceptionDetailWrapper wrapper = mapper.readValue(result, F9ExceptionDetailWrapper.class);
                Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
                if (exception.getErrorCode() != -1) {
                    throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
                } else {
                    throw new F9RuntimeException(exception.getMessage());
                }
            }
        } catch (IOException e) {
            throw new F9RuntimeException(0L, e);
        }
    }

}
