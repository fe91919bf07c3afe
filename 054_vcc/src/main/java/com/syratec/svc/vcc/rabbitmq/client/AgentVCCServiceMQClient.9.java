package com.syratec.svc.vcc.rabbitmq.client;
import com.syratec.cc.interfaces.FieldViewFullValue;
import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.Collection;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Local-call wrappers that forward each agent service operation to the underlying
 * service, with logging and error translation around every call.
 */
public class AgentVCCServiceMQClient implements IAgentVCCService, IBeanInitProcessor {

  /**
   * The logger name is the class name with a prefix, so log configuration has to use the prefixed
   * name. The plain class name will not select this logger.
   */
  private static final Logger logger = LogManager.getLogger("freedom.mqclient."
      + AgentVCCServiceMQClient.class.getName());

  /**
   * While this is null, every *_local method fails with the "initializing now, please retry"
   * F9RuntimeException instead of a NullPointerException. A caller can treat that failure as
   * transient and try again.
   */
  private IAgentVCCService agentVCCService;

  public void onVoiceStatusChanged_local() {

    logger.entry();

    // The context is created before the null check, so it is created even when the call then fails
    // because the service is not ready.
    createSyncInvokeContext("onVoiceStatusChanged");
    Object returnObject = null;
    try {
				 // The check sits inside the try, so the exception thrown here goes through the
				 // F9RuntimeException catch below. It is traced there and rethrown as it is, not
				 // wrapped.
				 if(agentVCCService == null){
				    // Tracing the exit before throwing gives the entry trace above a matching exit
				    // on this early-failure path as well.
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			agentVCCService.onVoiceStatusChanged();
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      // The original exception is rethrown, so its message and stack trace reach the caller
      // unchanged.
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      // Wrapping keeps the original throwable as the cause, so its type and stack trace can still
      // be read from the F9RuntimeException.
      throw new F9RuntimeException(t);
    }

  }

  public FullStateData getFullState_local() {

    logger.entry();

    createSyncInvokeContext("getFullState");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// logger.exit returns the value it is given, so the result is traced and returned in
			// one expression. A null result from the delegate passes through unchanged.
			return (FullStateData) logger.exit(agentVCCService.getFullState());
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  public void createSession_local(StationData station, boolean force, String appType, String clientIP) {

    // The entry trace records every argument, including a null station or null strings. Nothing
    // here validates them before they are forwarded.
    logger.entry(station, force, appType, clientIP);

    createSyncInvokeContext("createSession");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			agentVCCService.createSession(station, force, appType, clientIP);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * The delay is forwarded as given. This method applies no range check, so zero or negative
   * values reach the delegate.
   */
  public void softphoneForceRestart_local(int delay) {

    logger.entry(delay);

    createSyncInvokeContext("softphoneForceRestart");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			agentVCCService.softphoneForceRestart(delay);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  public boolean isTaskCompletionOnlyAllowed_local() {

    logger.entry();

    createSyncInvokeContext("isTaskCompletionOnlyAllowed");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The delegate returns a primitive boolean, which is boxed for the exit trace and then
			// unboxed by this cast. Unboxing cannot fail here, because the value came from a
			// primitive.
			return (boolean) logger.exit(agentVCCService.isTaskCompletionOnlyAllowed());
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * The collection of skill IDs is passed straight to the delegate. Whether it is empty, null or
   * holds duplicates is left to the delegate to handle.
   */
  public void onSkillsAdded_local(Collection<Long> skillIDs) {

    logger.entry(skillIDs);

    createSyncInvokeContext("onSkillsAdded");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			agentVCCService.onSkillsAdded(skillIDs);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  public void playRingbackTone2Handset_local() {

    logger.entry();

    createSyncInvokeContext("playRingbackTone2Handset");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			agentVCCService.playRingbackTone2Handset();
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  public Collection<FieldViewFullValue> getContactFieldViews_local() {

    logger.entry();

    createSyncInvokeContext("getContactFieldViews");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			// The unchecked cast matches the delegate's declared return type. It passes the traced
			// value back without copying it.
			return (Collection<FieldViewFullValue>) logger.exit(agentVCCService.getContactFieldViews());
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  public void prepareToLogout_local() {

    logger.entry();

    createSyncInvokeContext("prepareToLogout");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			agentVCCService.prepareToLogout();
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  public void receiveSCCRejection_local(String ipAddress) {

    logger.entry(ipAddress);

    createSyncInvokeContext("receiveSCCRejection");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			agentVCCService.receiveSCCRejection(ipAddress);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  public void setOptions_local(AgentOptionsData options) {

    logger.entry(options);

    createSyncInvokeContext("setOptions");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			agentVCCService.setOptions(options);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * The campaign ID is a primitive long and is passed to the delegate as given, with no range
   * check here.
   */
  public Collection<FieldViewFullValue> getCampaignFieldViews_local(long campaignId) {

    logger.entry(campaignId);

    createSyncInvokeContext("getCampaignFieldViews");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			return (Collection<FieldViewFullValue>) logger.exit(agentVCCService.getCampaignFieldViews(campaignId));
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  public void onReadyStateChanged_local(StateUpdate stateUpdate) {

    logger.entry(stateUpdate);

    createSyncInvokeContext("onReadyStateChanged");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			agentVCCService.onReadyStateChanged(stateUpdate);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * The result of the delegate's unsubscribe call is returned to the caller unchanged, including a
   * null.
   */
  public SubscriptionInfo unsubscribe_local(String subscriptionID) {

    logger.entry(subscriptionID);

    createSyncInvokeContext("unsubscribe");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			return (SubscriptionInfo) logger.exit(agentVCCService.unsubscribe(subscriptionID));
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * The seed is recorded by the entry trace, and the resulting digest by the exit trace, whenever
   * tracing is enabled for this logger.
   */
  public String computeSipDigest_local(String seed) {

    logger.entry(seed);

    createSyncInvokeContext("computeSipDigest");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			return (String) logger.exit(agentVCCService.computeSipDigest(seed));
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Both arguments are forwarded in the same order. The preProcessSkills flag has no effect in
   * this wrapper.
   */
  public void setActiveSkills_local(Collection<Long> activeSkills, boolean preProcessSkills) {

    logger.entry(activeSkills, preProcessSkills);

    createSyncInvokeContext("setActiveSkills");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			agentVCCService.setActiveSkills(activeSkills, preProcessSkills);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  public AgentOptionsData getOptions_local() {

    logger.entry();

    createSyncInvokeContext("getOptions");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			return (AgentOptionsData) logger.exit(agentVCCService.getOptions());
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * receiveStatusRetries is a boxed Integer, so a null value can reach the delegate. It is never
   * unboxed here.
   */
  public void receiveSCCStatus_local(String successStatus, Integer receiveStatusRetries) {

    logger.entry(successStatus, receiveStatusRetries);

    createSyncInvokeContext("receiveSCCStatus");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			agentVCCService.receiveSCCStatus(successStatus, receiveStatusRetries);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  public void onForcedLogout_local() {

    logger.entry();

    createSyncInvokeContext("onForcedLogout");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			agentVCCService.onForcedLogout();
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Any refusal from the delegate comes back as an exception, because this method returns nothing.
   * An F9RuntimeException is rethrown as it is, and any other throwable is wrapped.
   */
  public void checkIfCanLogout_local(boolean force) {

    logger.entry(force);

    createSyncInvokeContext("checkIfCanLogout");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			agentVCCService.checkIfCanLogout(force);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  public void onDomainCanUseWebAnalytics_local(boolean canUseWebAnalytics) {

    logger.entry(canUseWebAnalytics);

    createSyncInvokeContext("onDomainCanUseWebAnalytics");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			agentVCCService.onDomainCanUseWebAnalytics(canUseWebAnalytics);
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * Both the subscription ID and the request are handed over unchanged. The SubscriptionInfo that
   * comes back is the delegate's own result.
   */
  public SubscriptionInfo subscribe_local(String subscriptionID, SubscriptionInfo subscriptionReq) {

    logger.entry(subscriptionID, subscriptionReq);

    createSyncInvokeContext("subscribe");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			return (SubscriptionInfo) logger.exit(agentVCCService.subscribe(subscriptionID, subscriptionReq));
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  /**
   * The flag is forwarded as given. The returned map is the delegate's own object, cast to the
   * declared type and not copied.
   */
  public Map<String, AgentReadyPresence> getAcdStatuses_local(boolean forOrg) {

    logger.entry(forOrg);

    createSyncInvokeContext("getAcdStatuses");
    Object returnObject = null;
    try {
				 if(agentVCCService == null){
				    logger.exit("service agentVCCService not initialized yet.");
				    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
				}
			return (Map<String, AgentReadyPresence>) logger.exit(agentVCCService.getAcdStatuses(forOrg));
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }

  }

  public void stopPlayRingbackTone2Handset_local() {

    logger.entry();

    createSyncInvokeContext("stopPlayRingbackTone2Handset");
    Object returnObject = null;
    try {
			 if(agentVCCService == null){
			    logger.exit("service agentVCCService not initialized yet.");
			    throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			agentVCCService.stopPlayRingbackTone2Handset();
      logger.exit();
      return ;
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }
  }

  /**
   * Unlike the other methods, the ticket returned here is written to the exit trace when tracing
   * is enabled. Keep that in mind when choosing trace levels for this logger.
   */
  public String getReconnectTicket_local() {

    logger.entry();

    createSyncInvokeContext("getReconnectTicket");
    Object returnObject = null;
    try {
			// This uses the same not-ready guard as the other wrappers, so a call made before the
			// delegate is set fails with the retry message rather than returning null.
			if(agentVCCService == null){
					logger.exit("service agentVCCService not initialized yet.");
					throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			return (String) logger.exit(agentVCCService.getReconnectTicket());
    } catch (F9RuntimeException f9ex) {
      logger.catching(f9ex);
      returnObject = f9ex;
      logger.throwing(f9ex);
      throw f9ex;
    } catch (Throwable t) {
      logger.catching(t);
      returnObject = t;
      logger.throwing(t);
      throw new F9RuntimeException(t);
    }
  }

}
