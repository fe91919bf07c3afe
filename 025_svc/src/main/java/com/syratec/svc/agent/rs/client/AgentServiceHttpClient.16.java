package com.syratec.svc.agent.rs.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.info.AgentCallDestinationInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CampaignTransferDestinationInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.SnoozeAllRequest;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.VoicemailInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.context.ClientContext;
import com.syratec.svc.base.excp.F9ExceptionDetailWrapper;
import com.syratec.svc.base.excp.Five9ExceptionDetail;
import com.syratec.svc.org.info.CampaignInfo;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.ExchangeMessage;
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
 * HTTP client for the agent service. Each call sends a JSON request to the /agents resource;
 * status 435 carries a Five9 exception detail in the body, any other unexpected status is
 * reported as an error code.
 */
public class AgentServiceHttpClient implements IAgentService {

  private static final Logger logger =
      LogManager.getLogger(AgentServiceHttpClient.class.getName());

  @Override
  public PendingConnectorInfo processPreviewManualConnector(String agentId, String previewId,
      String connectorId) {
    try {
      // A new ObjectMapper is created on every call, so no mapper configuration is shared between
      // calls.
      ObjectMapper mapper = new ObjectMapper();
      // The base URL is read from the client context on every call, so a change to the context
      // affects the next request without rebuilding this client.
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      // Path segments are concatenated without URL encoding, so ids that contain "/", "?" or
      // spaces change the resulting URL.
      String path = "/" + agentId + "/previews/" + previewId + "/manual_connectors/" + connectorId + "/execute";
      String queryParams = "";

      HttpPost request = new HttpPost(url + path + queryParams);
      String reqJson = "";
      // The body is an empty string rather than absent, so the POST still carries a zero-length
      // entity with the JSON content type.
      request.setEntity(new StringEntity(reqJson));
      request.setHeader("Content-Type", "application/json");

      // The timer starts before the txId header is set, so the logged duration covers header setup
      // as well as the round trip. Both readings come from nanoTime, so the difference is in
      // nanoseconds, e.g. 12500000 means 12.5 ms.
      long timer = System.nanoTime();
      // The txId header is the thread name with a fresh nanoTime appended, e.g. thread
      // "pool-1-thread-3" gives "pool-1-thread-3" followed by the digits of the clock reading.
      // Values are unique per call only as far as nanoTime differs between calls on the same
      // thread.
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      // The shared HTTP client comes from ClientContext. The response is consumed only through
      // getResponse on the branches that read a body. On 204 and on error statuses the entity is
      // not read here.
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      // The log line has the form "AgentService <method>,<nanoseconds>" with no space after the
      // comma, so anything that parses these lines can split on the comma.
      logger.info("AgentService processPreviewManualConnector," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      // Status 435 is the service's own signal that the body holds a JSON
      // F9ExceptionDetailWrapper. The body is read and logged before parsing, so the raw text is
      // in the log even if parsing it fails.
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        // If the 435 body is not valid wrapper JSON, readValue throws an IOException, and the
        // catch below turns it into an error with code 0 instead of the server's code.
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        // An error code of -1 means the server sent no usable code, so the exception is built from
        // the message alone rather than carrying -1 as a code.
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 200) {
        String result = getResponse(response);
        return mapper.readValue(result, PendingConnectorInfo.class);
      } else {
        // Any status other than 435 or the expected success code is thrown with the HTTP status as
        // the error code, e.g. 500 becomes code 500. For this method that includes 204, because
        // success here means 200 with a body.
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public Collection<CampaignInfo> getDestinationCampaigns(String agentId) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/campaigns";
      String queryParams = "";

      HttpGet request = new HttpGet(url + path + queryParams);

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService getDestinationCampaigns," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 200) {
        String result = getResponse(response);
        return mapper.readValue(result, new TypeReference<Collection<CampaignInfo>>() {});
      } else {
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public void makeCallToAgent(String agentId, AgentCallDestinationInfo destination) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/interactions/make_agent_call";
      String queryParams = "";

      HttpPost request = new HttpPost(url + path + queryParams);
      String reqJson = mapper.writeValueAsString(destination);
      request.setEntity(new StringEntity(reqJson));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService makeCallToAgent," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 204) {
        return;
      } else {
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public Collection<ExchangeMessage> getMessages(String agentId, String conversationId,
      Integer pageSize, Long creationTime) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/messages";
      // Null arguments are concatenated as the text "null", e.g. pageSize null gives
      // "&pageSize=null". The values are not URL encoded, so conversationId must not contain "&",
      // "=" or "#".
      String queryParams = "?conversationId=" + conversationId +
          "&pageSize=" + pageSize +
          "&creationTime=" + creationTime;
      HttpGet request = new HttpGet(url + path + queryParams);

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService getMessages," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 200) {
        String result = getResponse(response);
        return mapper.readValue(result, new TypeReference<Collection<ExchangeMessage>>() {});
      } else {
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public void createSession(String agentId, StationInfo stationInfo, boolean force,
      String appType, long timeZoneOffset) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/session_start";
      // The boolean is written as "true" or "false", and timeZoneOffset is written as a plain
      // long. The meaning of its units is set by the server. appType goes in unencoded and becomes
      // "null" when it is null.
      String queryParams = "?force=" + force +
          "&appType=" + appType +
          "&timeZoneOffset=" + timeZoneOffset;

      HttpPut request = new HttpPut(url + path + queryParams);
      String reqJson = mapper.writeValueAsString(stationInfo);
      request.setEntity(new StringEntity(reqJson));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService createSession," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 204) {
        return;
      } else {
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public void softphoneForceRestart(String agentId, int delay) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/station/softphone_force_restart";
      String queryParams = "?delay=" + delay;

      HttpPut request = new HttpPut(url + path + queryParams);
      String reqJson = "";
      request.setEntity(new StringEntity(reqJson));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService softphoneForceRestart," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 204) {
        return;
      } else {
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public VoicemailInfo acceptSkillVoicemail(String agentId, String voicemailId) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/interactions/voicemails/" + voicemailId + "/accept";
      String queryParams = "";

      HttpPut request = new HttpPut(url + path + queryParams);
      String reqJson = "";
      request.setEntity(new StringEntity(reqJson));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService acceptSkillVoicemail," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 200) {
        String result = getResponse(response);
        return mapper.readValue(result, VoicemailInfo.class);
      } else {
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public void transferCallToCampaign(String agentId, String callId,
      CampaignTransferDestinationInfo destination) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/interactions/calls/" + callId + "/transfer_to_campaign";
      String queryParams = "";

      HttpPut request = new HttpPut(url + path + queryParams);
      String reqJson = mapper.writeValueAsString(destination);
      request.setEntity(new StringEntity(reqJson));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService transferCallToCampaign," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 204) {
        return;
      } else {
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public CallInfo pauseRecording(String agentId, String callId) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/interactions/calls/" + callId + "/pause_recording";
      String queryParams = "";

      HttpPut request = new HttpPut(url + path + queryParams);
      String reqJson = "";
      request.setEntity(new StringEntity(reqJson));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService pauseRecording," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 200) {
        String result = getResponse(response);
        return mapper.readValue(result, CallInfo.class);
      } else {
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public void snoozeCallbackAll(String agentId, SnoozeAllRequest snoozeRequest) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/callbacks/snooze";
      String queryParams = "";

      HttpPut request = new HttpPut(url + path + queryParams);
      String reqJson = mapper.writeValueAsString(snoozeRequest);
      request.setEntity(new StringEntity(reqJson));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService snoozeCallbackAll," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 204) {
        return;
      } else {
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public void clientChatTerminate(String agentId, String interactionId,
      AgentChatBody agentChatBody) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/interactions/client_chat/" + interactionId + "/terminate";
      String queryParams = "";

      HttpPost request = new HttpPost(url + path + queryParams);
      String reqJson = mapper.writeValueAsString(agentChatBody);
      request.setEntity(new StringEntity(reqJson));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService clientChatTerminate," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 204) {
        return;
      } else {
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

  @Override
  public WebAnalyticsLicenseInfo renewWebAnalyticsLicense(String agentId) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String url = ClientContext.getClientContext().getUrl() + "/agents";
      String path = "/" + agentId + "/web_analytics_license";
      String queryParams = "";

      HttpPut request = new HttpPut(url + path + queryParams);
      String reqJson = "";
      request.setEntity(new StringEntity(reqJson));
      request.setHeader("Content-Type", "application/json");

      long timer = System.nanoTime();
      request.setHeader("txId", Thread.currentThread().getName() + System.nanoTime());
      HttpResponse response = ClientContext.getClientContext().getClient().execute(request);
      long endTimer = System.nanoTime();
      logger.info("AgentService renewWebAnalyticsLicense," + (endTimer - timer));
      int status = response.getStatusLine().getStatusCode();
      if (status == 435) {
        String result = getResponse(response);
        logger.error("Exception response : " + result);
        F9ExceptionDetailWrapper wrapper = mapper.readValue(result,
            F9ExceptionDetailWrapper.class);
        Five9ExceptionDetail exception = wrapper.getFive9ExceptionDetail();
        if (exception.getErrorCode() != -1) {
          throw new F9RuntimeException(exception.getErrorCode(), exception.getMessage());
        } else {
          throw new F9RuntimeException(exception.getMessage());
        }
      } else if (status == 200) {
        String result = getResponse(response);
        return mapper.readValue(result, WebAnalyticsLicenseInfo.class);
      } else {
        throw new F9RuntimeException((long) status, "Error Code recieved.");
      }
    } catch (IOException e) {
      throw new F9RuntimeException(0L, e);
    }
  }

}
