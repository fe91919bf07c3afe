package com.syratec.svc.agent.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentGroupInfo;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.CallContactInfo;
import com.syratec.svc.agent.info.CallInfo;
import com.syratec.svc.agent.info.ForceLoggingConfigInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.InteractionSessionInfo;
import com.syratec.svc.agent.info.LogoutRestriction;
import com.syratec.svc.agent.info.PersonalGreetingInfo;
import com.syratec.svc.agent.info.SessionWorksheetInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.SecureMap;
import com.syratec.svc.scc.info.AcceptBody;
import com.syratec.svc.scc.info.AgentChatBody;
import com.syratec.svc.scc.info.ChatOwnerBody;
import com.syratec.svc.scc.info.CustomerUpdateContactBody;
import com.syratec.svc.scc.info.InteractionIdInfo;
import com.syratec.svc.scc.info.SendSMSBody;
import com.syratec.svc.scc.info.SpamBody;

import java.util.Collection;

import org.apache.cxf.jaxrs.ext.multipart.Attachment;

/**
 * Private helper methods forward agent requests to the wrapped agent service,
 * logging failures and wrapping them in runtime exceptions when the service is
 * unavailable or throws.
 */
public class AgentServiceClient implements
        IAgentService,
        IBeanInitProcessor {
    /**
     * The logger name is this class's name prefixed with "freedom.initprocessor.", so log
     * configuration for that prefix controls the trace and catching output of all helpers.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
            + AgentServiceClient.class.getName());

    /**
     * Delegate that every *_local helper forwards to. While it is null, each helper fails fast
     * with an F9RuntimeException telling the caller to retry, instead of throwing a
     * NullPointerException.
     */
    private IAgentService agentService;

    /**
     * Forwards getLoggingConfig to the delegate. Failure handling follows the pattern shared by
     * every helper: guarded against an unset delegate, F9RuntimeException passed through, anything
     * else wrapped.
     */
    private ForceLoggingConfigInfo getLoggingConfig_local(String secret) {
        try {
            // This guard is repeated in each helper. Removing it would let a NullPointerException
            // reach the generic Throwable handler, which still wraps it but loses the retry
            // message.
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getLoggingConfig(secret);
        } catch (F9RuntimeException f9ex) {
            // The null check above throws inside this try, so that exception also lands in this
            // handler. It is rethrown unchanged, so callers see the "retry in few seconds" message
            // rather than a wrapped one. When the exception has a cause, only the cause is logged
            // here, because it carries the underlying stack trace.
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            // Whatever logger.throwing returns is what gets thrown. Any F9RuntimeException,
            // whether from the guard or from the delegate, reaches the caller as the same instance
            // and is never wrapped twice.
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            // This handler takes every other Throwable, including checked exceptions and Errors
            // thrown by the delegate. The throwable and its direct cause are both logged before it
            // is wrapped.
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            // The original throwable becomes the cause of the new F9RuntimeException. Callers of
            // this client therefore only ever see F9RuntimeException, and a caller needing the
            // real failure type must unwrap it with getCause().
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the paging arguments startIndex and numberToReturn to the delegate unchecked.
     * Negative or oversized values are left for the delegate to accept or reject.
     */
    private Collection<AgentInfo> getConfereeAgents_local(String secret, int startIndex, int numberToReturn) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            // Whatever the delegate returns, including null or an empty collection, is returned as
            // is.
            return this.agentService.getConfereeAgents(secret, startIndex, numberToReturn);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the callbackIds collection without copying or validating it. A null or empty
     * collection, or one with duplicate ids, goes to the delegate unchanged, and the returned
     * collection comes straight back from it.
     */
    private Collection<String> removeCallbacks_local(String secret, Collection<String> callbackIds) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.removeCallbacks(secret, callbackIds);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void forward of acceptInteraction. Success is signalled only by the absence of an exception,
     * so a failure always surfaces as an F9RuntimeException.
     */
    private void acceptInteraction_local(String secret, String sessionId, AcceptBody acceptBody) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.acceptInteraction(secret, sessionId, acceptBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards sendSMS and returns the delegate's InteractionIdInfo without inspecting it.
     */
    private InteractionIdInfo sendSMS_local(String secret, SendSMSBody sendSMSBody) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.sendSMS(secret, sendSMSBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getPresence for the caller identified by secret.
     */
    private FullStateInfo getPresence_local(String secret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getPresence(secret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Passes varsContexts through as the same SecureMap reference. The map returned is whatever
     * the delegate gives back, which need not be the map passed in.
     */
    private SecureMap<String, String> setCallVariables2_local(String secret, String parentCallId, SecureMap<String, String> varsContexts) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.setCallVariables2(secret, parentCallId, varsContexts);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Unlike most helpers, this one takes no secret. Only the paging pair startIndex and
     * numberToReturn reaches the delegate.
     */
    private Collection<AgentInfo> getAgents_local(int startIndex, int numberToReturn) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getAgents(startIndex, numberToReturn);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards parkCall and returns the delegate's CallInfo.
     */
    private CallInfo parkCall_local(String secret, String callId) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.parkCall(secret, callId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void forward of clientChatTyping with the chat body unchanged.
     */
    private void clientChatTyping_local(String secret, String sessionId, AgentChatBody messageBody) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.clientChatTyping(secret, sessionId, messageBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void forward of setSpam with the spam body unchanged.
     */
    private void setSpam_local(String secret, String sessionId, SpamBody spamBody) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.setSpam(secret, sessionId, spamBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards disconnectCall and returns the delegate's CallInfo.
     */
    private CallInfo disconnectCall_local(String secret, String callId) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.disconnectCall(secret, callId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void forward of resumeAudioPlaying for the given callId.
     */
    private void resumeAudioPlaying_local(String secret, String callId) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.resumeAudioPlaying(secret, callId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getSessionWorksheet for sessionId.
     */
    private SessionWorksheetInfo getSessionWorksheet_local(String secret, String sessionId) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getSessionWorksheet(secret, sessionId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's logout restrictions unchanged. Whether an empty collection means no
     * restriction is decided by the delegate, not here.
     */
    private Collection<LogoutRestriction> canLogout_local(String secret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.canLogout(secret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getAgentGroups for the caller identified by secret.
     */
    private Collection<AgentGroupInfo> getAgentGroups_local(String secret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getAgentGroups(secret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The parameter is named authSecret here, but it is passed in the same position as secret in
     * the other helpers.
     */
    private WebAnalyticsLicenseInfo getWebAnalyticsLicense_local(String authSecret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getWebAnalyticsLicense(authSecret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getAgentGreetingInfo for the caller identified by secret.
     */
    private PersonalGreetingInfo getAgentGreetingInfo_local(String secret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getAgentGreetingInfo(secret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The multipart Attachment is handed to the delegate as the same reference. This helper
     * neither reads nor closes its content.
     */
    private PersonalGreetingInfo uploadGreeting_local(String secret, Attachment file) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.uploadGreeting(secret, file);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getStation for the caller identified by secret.
     */
    private StationInfo getStation_local(String secret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getStation(secret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void forward of chatChangeUser with the owner body unchanged.
     */
    private void chatChangeUser_local(String secret, String sessionId, ChatOwnerBody chatOwnerBody) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.chatChangeUser(secret, sessionId, chatOwnerBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The crmObjId is a NonEmptyStringValue, passed on without further checks here.
     */
    private CallContactInfo setCallActiveContact2_local(String secret, String callId, NonEmptyStringValue crmObjId) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.setCallActiveContact2(secret, callId, crmObjId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getInteractionSession for sessionId.
     */
    private InteractionSessionInfo getInteractionSession_local(String secret, String sessionId) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getInteractionSession(secret, sessionId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getActiveSkills and returns the delegate's collection unchanged.
     */
    private Collection<String> getActiveSkills_local(String secret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getActiveSkills(secret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Void forward of customerUpdateContact with the contact body unchanged.
     */
    private void customerUpdateContact_local(String secret, String sessionId, CustomerUpdateContactBody contactBody) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            this.agentService.customerUpdateContact(secret, sessionId, contactBody);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getCallInfo for callId.
     */
    private CallInfo getCallInfo_local(String secret, String callId) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getCallInfo(secret, callId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards getChatTransferableSkills and returns the delegate's collection unchanged.
     */
    private Collection<AgentSkillInfo> getChatTransferableSkills_local(String secret) {
        try {
            if (this.agentService == null) {
                logger.trace("service agentService not initialized yet.");
                throw new F9RuntimeException("agentService is initializing now, please retry in few seconds.");
            }
            return this.agentService.getChatTransferableSkills(secret);
        } catch (F9RuntimeException f9ex) {
            logger.catching(null == f9ex.getCause() ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (null != t.getCause())
                logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

}
