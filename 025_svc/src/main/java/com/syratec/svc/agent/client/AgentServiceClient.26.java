package com.syratec.svc.agent.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.AgentOptionsInfo;
import com.syratec.svc.agent.info.AudioFileInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.ConnectorResponseInfo;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.agent.info.DisposeOptionsInfo;
import com.syratec.svc.agent.info.EchoCallInfo;
import com.syratec.svc.agent.info.ManualConnectorInfo;
import com.syratec.svc.agent.info.PendingConnectorInfo;
import com.syratec.svc.agent.info.PerformanceDashboardInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.QueueCallbackInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.SecureMap;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.org.info.ContactLookupResultInfo;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.SocialItem;

import java.util.Collection;

// Local delegating methods: each forwards an agent call to the wrapped agent service
// and logs any failure.
public class AgentServiceClient implements IAgentService, IBeanInitProcessor {

  /**
   * Forwards a chat acknowledgement to the wrapped agent service. It throws F9RuntimeException
   * while the service is not yet set, and on any failure the delegate raises.
   */
  private void chatAcknowledge_local(String requestedTo, String requestedFor, AgentChatBody agentAckMsg) {

    try {

      // agentService stays null until it is injected, so a call made during startup fails fast
      // here with a retryable message instead of a NullPointerException. That exception is then
      // logged and rethrown by the first catch below.
      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      agentService.chatAcknowledge(requestedTo, requestedFor, agentAckMsg);

      // The explicit return ends the try on success, so nothing after the catches runs for a void
      // delegate.
      return;
    } catch (F9RuntimeException f9ex) {

      // The cause is logged instead of the wrapper when there is one, so a wrapped failure shows
      // its root rather than the generic wrapper. The "not initialized" exception raised above has
      // no cause, so it is logged as itself.
      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      // The cast holds only while logger.throwing hands back the same exception it was given; the
      // original F9RuntimeException is rethrown unwrapped, so callers keep its message and cause.
      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      // Both the throwable and its cause are logged, because the wrapper built below keeps only
      // the top-level throwable as its cause. A throwable with no cause is logged once.
      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      // Every other failure, checked exceptions and Errors included, leaves as an
      // F9RuntimeException wrapping the original. Callers therefore only ever see that one
      // exception type from this delegate.
      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Returns whatever the service returns for the agent, null included; nothing is checked or
   * copied here.
   */
  private AgentInfo getAgent_local(String requestedTo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getAgent(requestedTo);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Forwards the dispose options unchanged; any validation of them is left to the wrapped service.
   */
  private PreviewInfo skipPreview_local(
      String requestedTo, String requestedFor, DisposeOptionsInfo disposeOptions) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.skipPreview(requestedTo, requestedFor, disposeOptions);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * A StringValue condition passes through as given, so a null or empty condition reaches the
   * wrapped service unchanged.
   */
  private CallInfo addParkedCallToConference_local(
      String requestedTo, String requestedFor, StringValue dnisCondition) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.addParkedCallToConference(requestedTo, requestedFor, dnisCondition);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * The map returned is whatever the service hands back, which need not be the instance passed in.
   */
  private SecureMap<String, String> setCallVariables_local(
      String requestedTo, String requestedFor, SecureMap<String, String> variables) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.setCallVariables(requestedTo, requestedFor, variables);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * The boolean flag is passed straight through; this client applies no filtering of its own to
   * the locales.
   */
  private Collection<LocaleInfo> getI18nUserLocales_local(
      String requestedTo, boolean onCreateAccountUsageOnly) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getI18nUserLocales(requestedTo, onCreateAccountUsageOnly);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private AgentOptionsInfo getOptions_local(String requestedTo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getOptions(requestedTo);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * The caller supplies the message id, and it is forwarded as given without checks for null or
   * duplicates.
   */
  private void sendMessageWithId_local(String requestedTo, String messageId, ExchangeMessageBody message) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      agentService.sendMessageWithId(requestedTo, messageId, message);

      return;
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private SocialItem getSocialItem_local(String requestedTo, String itemId) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getSocialItem(requestedTo, itemId);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * The query string is forwarded untouched; any parsing of it and any errors it causes come from
   * the wrapped service and are wrapped here like any other failure.
   */
  private ContactLookupResultInfo getVoicemailContacts_local(
      String requestedTo, String voicemailId, String qlString) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getVoicemailContacts(requestedTo, voicemailId, qlString);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private QueueCallbackInfo answerQueueCallback_local(String requestedTo, String interactionId) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.answerQueueCallback(requestedTo, interactionId);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private SocialItem updateSocialItemContact_local(
      String requestedTo, String interactionId, String contactId) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.updateSocialItemContact(requestedTo, interactionId, contactId);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Same forwarding as chatAcknowledge_local, but it calls the client-side acknowledgement method
   * of the service.
   */
  private void clientChatAcknowledge_local(
      String requestedTo, String requestedFor, AgentChatBody agentAckMsg) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      agentService.clientChatAcknowledge(requestedTo, requestedFor, agentAckMsg);

      return;
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * The connector response is forwarded as given; the returned pending connector comes straight
   * from the service.
   */
  private PendingConnectorInfo finalizePendingConnector_local(
      String requestedTo, String requestedFor, ConnectorResponseInfo connectorResponseInfo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.finalizePendingConnector(requestedTo, requestedFor, connectorResponseInfo);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private CallInfo startRecording_local(String requestedTo, String requestedFor) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.startRecording(requestedTo, requestedFor);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private EchoCallInfo makeEchoCall_local(String requestedTo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.makeEchoCall(requestedTo);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * The collection of callbacks is passed through by reference, and the returned collection is the
   * service's result.
   */
  private Collection<CallbackInfo> updateCallbacks_local(
      String requestedTo, Collection<CallbackInfo> callbacks) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.updateCallbacks(requestedTo, callbacks);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Unlike most delegates, the only argument is a session id rather than a requestedTo target.
   */
  private Collection<AudioFileInfo> getActiveSkillsPrompts_local(String agentSessionId) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getActiveSkillsPrompts(agentSessionId);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private PerformanceDashboardInfo getPerformanceDashboard_local(String requestedTo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getPerformanceDashboard(requestedTo);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private void releaseWebAnalyticsLicense_local(String requestedTo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      agentService.releaseWebAnalyticsLicense(requestedTo);

      return;
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * NonEmptyStringValue is forwarded unchanged; this method does no emptiness check of its own.
   */
  private void playAudioPrompt_local(
      String requestedTo, String requestedFor, NonEmptyStringValue promptId) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      agentService.playAudioPrompt(requestedTo, requestedFor, promptId);

      return;
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private Collection<ManualConnectorInfo> getCallManualConnectors_local(
      String requestedTo, String requestedFor) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getCallManualConnectors(requestedTo, requestedFor);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private CallInfo answerCall_local(String requestedTo, String requestedFor) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.answerCall(requestedTo, requestedFor);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private CallInfo stopRecording_local(String requestedTo, String requestedFor) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.stopRecording(requestedTo, requestedFor);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  private CustomerPortalInfo getCustomerPortal_local(String requestedTo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.getCustomerPortal(requestedTo);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * The active contact value is forwarded as given, and the CallInfo returned is the service's.
   */
  private CallInfo setCallActiveContact_local(
      String requestedTo, String requestedFor, NonEmptyStringValue activeContact) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      return agentService.setCallActiveContact(requestedTo, requestedFor, activeContact);
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * A void delegate: success is signalled only by returning without an exception.
   */
  private void sessionRestart_local(String requestedTo) {

    try {

      if (agentService == null) {
        logger.trace("service agentService not initialized yet.");
        throw new F9RuntimeException(
            "agentService is initializing now, please retry in few seconds.");
      }

      agentService.sessionRestart(requestedTo);

      return;
    } catch (F9RuntimeException f9ex) {

      logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));

      throw (F9RuntimeException) logger.throwing(f9ex);
    } catch (Throwable t) {

      logger.catching(t);

      if (t.getCause() != null) {

        logger.catching(t.getCause());
      }

      throw new F9RuntimeException(logger.throwing(t));
    }
  }

  /**
   * Null until assigned; every _local delegate checks it before use and rejects calls while it is
   * unset.
   */
  private IAgentService agentService;

  /**
   * The category is the class name behind a fixed prefix, so this client's trace and catching
   * output can be routed together with the other init-processor loggers.
   */
  private static final ILogger logger =
      Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());
}
