package com.syratec.svc.vcc.client;
import com.syratec.cc.interfaces.FieldViewFullValue;
import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.LogoutRestriction;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.Collection;
import java.util.Map;

/**
 * <p>
 * Client side interface to a AgentVCCService. The primary purpose of this
 * class is to provide appropriate error handling in the event that the
 * AgentVCCService is not available yet.
 * </p>
 * <p>
 * Each call follows the same pattern:
 * <ul>
 * <li>An F9RuntimeException is logged together with its cause and rethrown.</li>
 * <li>Any other error is logged together with its cause and wrapped in an
 * F9RuntimeException.</li>
 * </ul>
 * </p>
 */
public class AgentVCCServiceClient implements IAgentVCCService, IBeanInitProcessor {
    /**
     * The logger name is this class's name with a fixed prefix, so log configuration for that
     * prefix also controls these messages.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentVCCServiceClient.class.getName());

    /**
     * This delegate stays null until it is assigned. Every *_local method checks it on each call
     * and throws instead of forwarding, so a call made before assignment fails fast with a
     * retryable message rather than a NullPointerException.
     */
    private IAgentVCCService agentVCCService;

    /**
     * Forwards to the delegate with no arguments and returns nothing. Any failure, including the
     * uninitialized delegate, surfaces as an F9RuntimeException.
     */
    private void checkIfHasNoActiveVoiceTask_local() {
        try {

            // The field is read once for the check and again for the call. If it could be cleared
            // between the two reads, the call would throw a NullPointerException, which the
            // Throwable branch wraps as an F9RuntimeException.
            if (agentVCCService == null) {
                // This is logged only at trace level. At normal levels the not-initialized case
                // shows up only through the catching and throwing calls in the catch blocks.
                logger.trace("service agentVCCService not initialized yet.");
                // This exception has no cause, so the F9RuntimeException catch logs the exception
                // itself. The message tells callers to retry, and this path has no other side
                // effect.
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.checkIfHasNoActiveVoiceTask(
            );



        } catch (F9RuntimeException f9ex) {
            // An F9RuntimeException thrown inside the try, including the not-initialized one just
            // above, lands here rather than in the Throwable branch below. Only its cause is
            // logged when it has one, so the log shows the underlying failure instead of the
            // wrapper.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // The same instance is rethrown, not wrapped again, so callers see the original
            // message and cause. Moving the Throwable catch above this one would not compile,
            // because the more general type would hide this branch.
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            // Throwable also covers Errors and checked exceptions from the delegate. All of them
            // leave this method as an F9RuntimeException, so callers only ever need to handle that
            // one type.
            logger.catching(t);
            // Both the throwable and its direct cause are logged, but nothing deeper in the cause
            // chain is.
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // The value returned by logger.throwing becomes the cause of the new
            // F9RuntimeException, which keeps the original stack trace reachable from the wrapper.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's collection as it is, null or empty included. This method does not
     * copy or filter it.
     */
    private Collection<LogoutRestriction> canLogout_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            return agentVCCService.canLogout(
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the notification only. If the delegate is not set yet, the notification is not
     * queued; the caller gets an F9RuntimeException.
     */
    private void onVoiceStatusChanged_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.onVoiceStatusChanged(
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's FullStateData without any local caching, so every call goes through
     * to the delegate.
     */
    private FullStateData getFullState_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            return agentVCCService.getFullState(
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * All four arguments are passed through unchecked, so null station, appType or clientIP values
     * reach the delegate as they are. The force flag is not interpreted here.
     */
    private void createSession_local(StationData station, boolean force, String appType, String clientIP) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.createSession(station, force, appType, clientIP
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The delay is forwarded as given. Zero or negative values are not checked at this level.
     */
    private void softphoneForceRestart_local(int delay) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.softphoneForceRestart(delay
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's boolean directly. When the delegate is missing or fails, the caller
     * gets an exception, never a default false.
     */
    private boolean isTaskCompletionOnlyAllowed_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            return agentVCCService.isTaskCompletionOnlyAllowed(
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The skill id collection is handed over as it is, so null, empty or duplicate ids are left to
     * the delegate.
     */
    private void onSkillsAdded_local(Collection<Long> skillIds) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.onSkillsAdded(skillIds
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards only. Whether a tone actually plays depends on the delegate.
     */
    private void playRingbackTone2Handset_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.playRingbackTone2Handset(
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's field view collection unchanged, with no copy made here.
     */
    private Collection<FieldViewFullValue> getContactFieldViews_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            return agentVCCService.getContactFieldViews(
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards with no arguments. If the delegate is not set, nothing is prepared and the caller
     * gets an F9RuntimeException.
     */
    private void prepareToLogout_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.prepareToLogout(
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The reason string is forwarded as it is, including null or empty values.
     */
    private void receiveSCCRejection_local(String rejectionReason) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.receiveSCCRejection(rejectionReason
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The options object is passed by reference, so changes the caller makes to it afterwards are
     * not isolated by this method.
     */
    private void setOptions_local(AgentOptionsData optionsData) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.setOptions(optionsData
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The campaign id is a primitive long and is forwarded unchecked. Zero or negative ids reach
     * the delegate.
     */
    private Collection<FieldViewFullValue> getCampaignFieldViews_local(long campaignId) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            return agentVCCService.getCampaignFieldViews(campaignId
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The state update is forwarded as given. A null update is not rejected here.
     */
    private void onReadyStateChanged_local(StateUpdate stateUpdate) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.onReadyStateChanged(stateUpdate
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's SubscriptionInfo for the given id. An unknown or null id is the
     * delegate's concern.
     */
    private SubscriptionInfo unsubscribe_local(String subscriptionId) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            return agentVCCService.unsubscribe(subscriptionId
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The seed is forwarded and the delegate's result returned as it is. No computation happens in
     * this class.
     */
    private String computeSipDigest_local(String seed) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            return agentVCCService.computeSipDigest(seed
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Both the skill collection and the preProcessSkills flag are passed through unchanged.
     */
    private void setActiveSkills_local(Collection<Long> skills, boolean preProcessSkills) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.setActiveSkills(skills, preProcessSkills
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's options object directly, so whatever the delegate returns, null
     * included, is what the caller gets.
     */
    private AgentOptionsData getOptions_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            return agentVCCService.getOptions(
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * containerId is a boxed Integer and may be null. It is forwarded without unboxing, so a null
     * does not fail here.
     */
    private void receiveSCCStatus_local(String type, Integer containerId) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.receiveSCCStatus(type, containerId
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the forced logout notification. A missing delegate turns it into an
     * F9RuntimeException for the caller.
     */
    private void onForcedLogout_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.onForcedLogout(
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The force flag is passed through. This method only reports through exceptions and returns
     * nothing on success.
     */
    private void checkIfCanLogout_local(boolean force) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.checkIfCanLogout(force
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The flag is forwarded as it is, with no state kept in this class.
     */
    private void onDomainCanUseWebAnalytics_local(boolean domainCanUseWebAnalytics) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.onDomainCanUseWebAnalytics(domainCanUseWebAnalytics
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Both the id and the info object go to the delegate, and its returned SubscriptionInfo is
     * handed back unchanged.
     */
    private SubscriptionInfo subscribe_local(String subscriptionId, SubscriptionInfo subscriptionInfo) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            return agentVCCService.subscribe(subscriptionId, subscriptionInfo
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * forOrg is forwarded, and the delegate's map is returned without a copy, so callers share
     * whatever instance the delegate returns.
     */
    private Map<String, AgentReadyPresence> getAcdStatuses_local(boolean forOrg) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            return agentVCCService.getAcdStatuses(forOrg
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards only. Calling it when no tone is playing is left to the delegate.
     */
    private void stopPlayRingbackTone2Handset_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            agentVCCService.stopPlayRingbackTone2Handset(
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's string unchanged, null included.
     */
    private String getReconnectTicket_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            return agentVCCService.getReconnectTicket(
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

}
