package com.syratec.svc.ivr.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.syratec.svc.ivr.info.IvrActionRequest;
import com.syratec.svc.ivr.info.IvrResponse;
import com.syratec.svc.ivr.info.IvrScriptArgs;
import com.syratec.svc.ivr.info.IvrSessionRequest;
import com.syratec.svc.ivr.interfaces.IIvrService;
import com.syratec.svc.util.HttpTransportFactory;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IvrServiceImpl implements IIvrService {

    private static final Logger LOGGER = LogManager.getLogger(IvrServiceImpl.class);

    /**
     * The transport and request factory are static, so all instances share them.
     */
    private static final HttpTransport HTTP_TRANSPORT = HttpTransportFactory.getHttpTransport();

    private static final HttpRequestFactory requestFactory = HTTP_TRANSPORT.createRequestFactory();

    private static final Set<String> retryErrorSet = initRetryErrorSet();

    private static final String IVR_HEART_BEAT_ERROR = "IVR Heart Beat Failed";

    private static final String IVR_OPEN_SESSION_ERROR = "IVR Open Session Failed - %s";

    private static final String IVR_ACTION_ERROR = "IVR Action Failed - %s";

    private static final String IVR_BACK_ERROR = "IVR Back Action Failed - %s";

    private static final String IVR_TERMINATE_SESSION_ERROR = "IVR Terminate Session Failed - %s";


    /**
     * Retrieves the relevant ivr domainId, campaignId and apiUrl from JNL
     *
     * @param baseUrl      Base Url used to go out to JNL
     * @param domainName   Name of the domain
     * @param campaignName Name of the campaign
     * @param contentType  Version of the ivr which is content type to pass in
     * @return IvrSessionRequest Session Request of the information retrieved corresponding to IVR
     */
    @Override
    public IvrSessionRequest bootStrapIvrClient(String baseUrl, String domainName, String campaignName, String contentType) {

        LOGGER.entry();
        IvrSessionRequest sessionRequest = new IvrSessionRequest(domainName, campaignName);

        String url = String.format("%s/1/domains/%s/campaigns?name=%s", baseUrl, domainName, campaignName);

        try {

            String jsonResponse = callRestGet(url);

            LOGGER.debug(String.format("Retrieved IVR enabled domains & campaigns: %s", jsonResponse));

            ObjectMapper mapper = new ObjectMapper();
            Map<String, Object> responseMap = (Map<String, Object>) mapper.readValue(jsonResponse, Map.class);

            // A missing or non-integer count throws here. The catch below absorbs it, and the
            // request keeps only the domain and campaign names.
            int count = (Integer) responseMap.get("count");

            if (count > 0) {
                ArrayList<Object> itemsList = (ArrayList<Object>) responseMap.get("items");
                if ((null != itemsList) && (itemsList.size() > 0)) {
                    // Only the first item is used; any further items are ignored.
                    Map<String, Object> itemMap = (Map<String, Object>) itemsList.toArray()[0];
                    // A missing flag throws on unboxing and is handled like any other read error.
                    boolean ivrEnabled = (Boolean) itemMap.get("is_visual_ivr_enabled");
                    if (ivrEnabled) {
                        int domainId = (Integer) itemMap.get("domainId");
                        int campaignId = (Integer) itemMap.get("id");
                        sessionRequest.setDomainId(domainId);
                        sessionRequest.setCampaignId(campaignId);
                        sessionRequest.setSelfUrl(getIvrUrl((String) itemMap.get("selfURL"), domainId, campaignId, contentType));
                        sessionRequest.setIsIvrEnabled((Boolean) itemMap.get("is_visual_ivr_enabled"));
                        LOGGER.debug(String.format("IVR Self URL: %s", sessionRequest.getSelfUrl()));
                    }
                }
            } else {
                LOGGER.debug("No IVR enabled domains/campaigns found, IVR Not enabled");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(String.format("IVR Not enabled, Error reading IVR verification response: %s", e.getMessage()));
        }

        return LOGGER.exit(sessionRequest);
    }

    /**
     * Retrieves the relevant ivr domainId, campaignId and apiUrl from JNL
     *
     * @param baseUrl      Base Url used to go out to JNL
     * @param domainName   Name of the domain
     * @param campaignName Name of the campaign
     * @param contentType  Version of the ivr which is content type to pass in
     * @param args         Script arguments to attach to the session request
     * @return IvrSessionRequest Session Request of the information retrieved corresponding to IVR
     */
    @Override
    public IvrSessionRequest bootStrapIvrClient(String baseUrl, String domainName, String campaignName, String contentType, IvrScriptArgs args) {
        IvrSessionRequest sessionRequest = bootStrapIvrClient(baseUrl, domainName, campaignName, contentType);
        // The script args are attached even when bootstrap found IVR disabled or failed.
        sessionRequest.setIvrScriptArgs(args);
        return sessionRequest;
    }

    /**
     * Given a session request, code attempts to create IVR session and returns
     * {@link IvrResponse} response object with the relevant payload. On a communication
     * error the response is marked as not successful and carries the error message.
     *
     * @param sessionRequest Request holding the session Url and the script arguments
     * @return IvrResponse Relevant information if there is an error or empty json from JNL
     */
    @Override
    public IvrResponse openSession(IvrSessionRequest sessionRequest) {
        LOGGER.entry();
        IvrResponse ivrResponse = new IvrResponse();

        try {
            String jsonResponsePayload = callRestPostWithRetry(sessionRequest.getSelfUrl(), sessionRequest.getIvrScriptArgs(), 1);
            ivrResponse = new IvrResponse(jsonResponsePayload);
            ivrResponse.setSuccess(true);
        } catch (IOException e) {
            LOGGER.error(String.format(IVR_OPEN_SESSION_ERROR, e.getMessage()));
            // Only this method copies the exception message into the response; the action, back
            // and heartbeat paths set just the success flag.
            ivrResponse.setError(e.getMessage());
            ivrResponse.setSuccess(false);
            e.printStackTrace();
        }

        return LOGGER.exit(ivrResponse);
    }

    /**
     * Executes action of the current stage on the JNL <code>${site}/${customer}/${siteId}/
     * campaigns/${campaignId}/ivr_session/${sessionId}/stages/${stage}/action</code>
     *
     * @param request Request object with endpoint url defined by the Url returned from open session
     * @return IvrResponse Response received from JNL
     */
    @Override
    public IvrResponse executeAction(IvrActionRequest request) {
        LOGGER.entry();
        IvrResponse ivrResponse = new IvrResponse();

        try {
            String url = String.format("%s/stages/%s/action", request.getSessionURL(), request.getStage());
            String jsonResponse = callRestPostWithRetry(url, request.getRequestMap(), 1);
            ivrResponse = new IvrResponse(jsonResponse);
            ivrResponse.setSuccess(true);
        } catch (IOException e) {
            LOGGER.error(String.format(IVR_ACTION_ERROR, e.getMessage()));
            ivrResponse.setSuccess(false);
            e.printStackTrace();
        }

        return LOGGER.exit(ivrResponse);
    }

    /**
     * Calls back on the previous IVR stage
     *
     * @param request The request string returned from the open Session request
     * @return Relevant information if there is an error or empty json from JNL
     */
    @Override
    public IvrResponse executeBack(IvrActionRequest request) {
        LOGGER.entry();
        IvrResponse ivrResponse = new IvrResponse();

        try {
            String url = String.format("%s/back", request.getSessionURL());
            String jsonResponse = callRestPostWithRetry(url, request.getRequestMap(), 1);
            ivrResponse = new IvrResponse(jsonResponse);
            ivrResponse.setSuccess(true);
        } catch (IOException e) {
            LOGGER.error(String.format(IVR_BACK_ERROR, e.getMessage()));
            ivrResponse.setSuccess(false);
            e.printStackTrace();
        }
        return LOGGER.exit(ivrResponse);
    }

    /**
     * Sends the heartbeat back to JNL to let it know that the client is still active
     *
     * @param sessionUrl Url which the heartbeat is sent back to
     * @return Relevant information if there is an error or empty json from JNL
     */
    @Override
    public IvrResponse sendIvrHeartbeat(String sessionUrl) {
        String ivrUrl = String.format("%s/idle", sessionUrl);
        IvrResponse ivrResponse = new IvrResponse();
        try {

            String jsonResponsePayload = callRestPostWithRetry(ivrUrl, null, 1);
            ivrResponse = new IvrResponse(jsonResponsePayload);

            // Unlike the other calls, a heartbeat that returns a body still counts as failed when
            // that body carries a non-empty error.
            String error = (null != ivrResponse.getError()) ? ivrResponse.getError() : "";
            if (!"".equals(error)) {
                LOGGER.error(IVR_HEART_BEAT_ERROR);
                ivrResponse.setSuccess(false);
            } else {
                LOGGER.debug("IVR Heartbeat successful");
                ivrResponse.setSuccess(true);
            }
        } catch (IOException e) {
            LOGGER.error(IVR_HEART_BEAT_ERROR);
            ivrResponse.setSuccess(false);
            e.printStackTrace();
        }

        return ivrResponse;
    }

    /**
     * Calls the <code>"${site}/${customer}/${siteId}/campaigns/${campaignId}/ivr_session/
     * ${sessionId}/finalize"</code> endpoint. This is used to terminate the user's session.
     *
     * @param sessionUrl Url of the IVR session to terminate
     * @return true if the finalize call returned a response
     */
    @Override
    public boolean terminateSession(String sessionUrl) {
        LOGGER.entry();
        boolean success = false;
        try {
            // Call JNL to tell it to remove the session
            String jsonResponse = callRestPostWithRetry(sessionUrl + "/finalize", null, 1);
            // Success means only that a body was parsed; its content is not inspected.
            success = (null != jsonResponse);
        } catch (IOException e) {
            LOGGER.error(String.format(IVR_TERMINATE_SESSION_ERROR, e.getMessage()));
            e.printStackTrace();
        }
        return LOGGER.exit(success);
    }

    private String getIvrUrl(String selfUrl, long domainId, long campaignId, String contentType) {
        LOGGER.entry();

        LOGGER.debug(String.format("Getting Chat Url from domainId: %s, campaignId: %s, selfUrl: %s", domainId, campaignId, selfUrl));

        String ivrUrl = null;
        // Matches the scheme and host of the self URL up to the "/ivr" path segment
        String regexString = "https{0,1}:\\/\\/([a-zA-Z0-9.:-]*\\/ivr)";
        Pattern pattern = Pattern.compile(regexString);
        Matcher matcher = pattern.matcher(selfUrl);

        if (matcher.find()) {
            String baseUrl = matcher.group(0);
            ivrUrl = String.format("%s/%s/%s/campaigns/%s/new_ivr_session", baseUrl, contentType, domainId, campaignId);
            LOGGER.debug(String.format("IVR Url: %s", ivrUrl));
        } else {
            LOGGER.error("Chat IVR Url NOT Matched!!");
        }

        return LOGGER.exit(ivrUrl);
    }

    private static Set<String> initRetryErrorSet() {
        LOGGER.entry("IvrServiceImpl::initRetryErrorSet");
        Set<String> retryErrorSet = new HashSet<String>();
        retryErrorSet.add("java.net.SocketException");
        retryErrorSet.add("org.apache.http.NoHttpResponseException");
        return LOGGER.exit(retryErrorSet);
    }

    private static boolean isRetryError(Exception e) {
        LOGGER.entry("IvrServiceImpl::isRetryError");
        // This compares the exact runtime class name, so a subclass of a listed exception (for
        // example another SocketException type) is not retried.
        return LOGGER.exit(retryErrorSet.contains(e.getClass().getName()));
    }

    /**
     * Recursive retry: each retry lowers maxRetry by one, so a value of 1 gives at most two
     * attempts. Only exceptions chosen by isRetryError are retried; any other exception is
     * rethrown unchanged.
     */
    private static String callRestPostWithRetry(String url, Object body, int maxRetry) throws IOException {
        LOGGER.entry("IvrServiceImpl::callRestPostWithRetry");
        int retryCount = maxRetry;
        String response;
        try {
            response = callRestPost(url, body);
        } catch (Exception e) {
            if (isRetryError(e) && (retryCount > 0)) {
                retryCount--;
                LOGGER.warn("Retrying REST call...");
                response = callRestPostWithRetry(url, body, retryCount);
            } else {
                throw e;
            }
        }
        return LOGGER.exit(response);
    }

    private static String callRestPost(String url, Object body) throws IOException {
        LOGGER.entry();

        ObjectMapper mapper = new ObjectMapper();
        ByteArrayContent content = null;
        if (body != null) {
            // With a null body the POST is sent with no content. The content type given here is
            // null; the JSON type comes from the header set below.
            content = ByteArrayContent.fromString(null, mapper.writeValueAsString(body));
        }
        HttpRequest httpRequest = requestFactory.buildPostRequest(new GenericUrl(url), content);
        httpRequest.getHeaders().setContentType("application/json");
        LOGGER.debug(String.format("Executing REST Call URL: %s with connect timeout of: %s", url, httpRequest.getConnectTimeout()));
        HttpResponse httpResponse = httpRequest.execute();
        String jsonResponse = httpResponse.parseAsString();
        LOGGER.debug(String.format("Executed REST Call Successfully: %s", jsonResponse));
        return LOGGER.exit(jsonResponse);
    }

    private static String callRestGet(String url) throws IOException {
        LOGGER.entry();
        HttpRequest httpRequest = requestFactory.buildGetRequest(new GenericUrl(url));
        httpRequest.getHeaders().setContentType("application/json");
        LOGGER.debug(String.format("Executing REST Call URL: %s with connect timeout of: %s", url, httpRequest.getConnectTimeout()));
        HttpResponse httpResponse = httpRequest.execute();
        String jsonResponse = httpResponse.parseAsString();
        LOGGER.debug(String.format("Executed REST Call Successfully: %s", jsonResponse));
        return LOGGER.exit(jsonResponse);
    }
}
