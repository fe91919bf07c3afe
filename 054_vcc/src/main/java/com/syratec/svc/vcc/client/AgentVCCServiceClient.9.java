package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.cc.interfaces.UserInfo;
import com.syratec.cc.interfaces.agent.AgentGroupValue;
import com.syratec.cc.interfaces.agent.AgentMiscConfig;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.PresenceNotifyReason;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.vcc.agent.data.CampaignsConfigData;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.InteractionData;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.Collection;

/**
 * Wrapper that implements IAgentVCCService by delegating each call to the agentVCCService field.
 * Every delegate follows the same rule: if the field is still null, the call fails with
 * F9RuntimeException and is never queued or retried here, so callers have to retry on their own.
 */
public class AgentVCCServiceClient implements IAgentVCCService, IBeanInitProcessor {
    
	/**
	 * The logger category is the class name with the "freedom.initprocessor." prefix, so log
	 * configuration has to use the full prefixed name to control this output.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+ AgentVCCServiceClient.class.getName());
	
	/**
	 * Only ever read in this code. A null value means the delegate is not ready yet, and each
	 * *_local method checks it on every call instead of caching the result, so a value assigned
	 * later takes effect on the next call.
	 */
	private IAgentVCCService 			agentVCCService;
    
    /**
     * The null-check, log and rethrow pattern here is the template copied into every *_local
     * method below. A change to the error handling has to be made in all of them to keep the
     * behaviour the same.
     */
    private void onStationStateChange_local(final StationState newState) {
        try {
            // This check sits inside the try block, so the "initializing" exception it throws is
            // caught by the F9RuntimeException handler just below. It is logged there before it
            // reaches the caller.
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                // This exception has no cause, so the handler below logs the exception itself.
                // Callers can tell the not-ready case apart from a wrapped failure by the missing
                // cause.
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            this.agentVCCService.onStationStateChange(newState);
        } catch (F9RuntimeException f9ex) {
            // This logs the root cause when there is one and the exception itself otherwise, so
            // one log entry shows the most useful frame. For example, a wrapper around an
            // SQLException logs the SQLException.
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            // The original F9RuntimeException is rethrown as is, with no new wrapper. This assumes
            // logger.throwing hands back the same instance it was given.
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            // The cause is logged in a separate entry because the wrapper created below keeps only
            // t. A nested cause would otherwise show up only deep inside the chained trace.
            if (t.getCause() != null) logger.catching(t.getCause());
            // The wrapper keeps t as its cause, so the full original chain stays available to
            // callers.
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    private void cleanupSccAcdStatusesStore_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            this.agentVCCService.cleanupSccAcdStatusesStore();
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    private void onCaseMediaEnabled_local(final boolean caseMediaEnabled) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            this.agentVCCService.onCaseMediaEnabled(caseMediaEnabled);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    private void onTaskCompletionConditionsChanged_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            this.agentVCCService.onTaskCompletionConditionsChanged();
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    private void onUserUpdated_local(final UserInfo user) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            this.agentVCCService.onUserUpdated(user);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    /**
     * The reasonCodeId and force values are passed to the delegate unchanged. Any validation, such
     * as an unknown id, happens on the other side.
     */
    private void logout_local(final long reasonCodeId, final boolean force) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            this.agentVCCService.logout(reasonCodeId, force);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    /**
     * The collection is returned exactly as the delegate gives it, so a null or empty result
     * passes straight through to the caller.
     */
    private Collection<AgentCampaignValue> getDestinationCampaigns_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            return this.agentVCCService.getDestinationCampaigns();
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    /**
     * The id is passed through without any range check. Whatever the delegate does with an id that
     * does not exist becomes the result here.
     */
    private MaintenanceNoticeData getMaintenanceNotice_local(final long id) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            return this.agentVCCService.getMaintenanceNotice(id);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    private void restartStation_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            this.agentVCCService.restartStation();
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    /**
     * The reason value is passed through as is, with no mapping or validation in this class.
     */
    private void parkSession_local(final long reason) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            this.agentVCCService.parkSession(reason);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    private void onReasonCodesEnabled_local(final boolean reasonCodesEnabled) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            this.agentVCCService.onReasonCodesEnabled(reasonCodesEnabled);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    /**
     * The old password, new password and source addresses are passed straight through. Do not add
     * logging of the arguments here, because the catch blocks already log the exceptions and would
     * place these values in the log.
     */
    private void changePassword_local(final String oldPassword, final String newPassword, final String sourceIpAddresses) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Only the exception is logged on failure, never the argument values. Any change that
            // adds argument logging must leave out both password strings.
            this.agentVCCService.changePassword(oldPassword, newPassword, sourceIpAddresses);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    private void cleanupSCCStatus_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            this.agentVCCService.cleanupSCCStatus();
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    /**
     * The agentId is passed through as is. Whether 0 or a negative id is rejected is up to the
     * delegate.
     */
    private Collection<AgentGroupValue> getAgentGroups_local(final long agentId) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            return this.agentVCCService.getAgentGroups(agentId);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    private CampaignsConfigData getCampaignsConfigData_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            return this.agentVCCService.getCampaignsConfigData();
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    /**
     * The number string goes through without normalization or a null check. Its format is whatever
     * the delegate accepts.
     */
    private void addNumberToDNC_local(final String number) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            this.agentVCCService.addNumberToDNC(number);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    private String getContactLookupConditions_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            return this.agentVCCService.getContactLookupConditions();
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    private SoftphoneRegistrationData getSoftphoneRegistrationData_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            return this.agentVCCService.getSoftphoneRegistrationData();
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    private StationData getStation_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            return this.agentVCCService.getStation();
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    private void resetGreeting_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            this.agentVCCService.resetGreeting();
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    private void onCanUseVideoUpdated_local(final boolean canUseVideo) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            this.agentVCCService.onCanUseVideoUpdated(canUseVideo);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    /**
     * The time zone string is returned unparsed. Its format is the delegate's.
     */
    private String getTimeZone_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            return this.agentVCCService.getTimeZone();
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    /**
     * Both the presence data and the notify reason go to the delegate unchanged. The FullStateData
     * that comes back is returned without any change.
     */
    private FullStateData setState_local(final PresenceData presenceData, final PresenceNotifyReason reason) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // The delegate's result, null included, is returned directly.
            return this.agentVCCService.setState(presenceData, reason);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    private Collection<FdmUserGroupValue> getAvailableSkills_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            return this.agentVCCService.getAvailableSkills();
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    private void onMiscConfigChanged_local(final AgentMiscConfig miscConfig) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            this.agentVCCService.onMiscConfigChanged(miscConfig);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    /**
     * The byte array is passed by reference, with no size limit or emptiness check here. A caller
     * that changes the array after this call is sharing it with the delegate.
     */
    private void uploadEventSoundFile_local(final AgentEventSoundType eventSoundType, final String fileName, final byte[] soundFile) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // The file name and sound type are not checked in this class. A null or empty array
            // reaches the delegate as is.
            this.agentVCCService.uploadEventSoundFile(eventSoundType, fileName, soundFile);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

    /**
     * The interaction collection is passed back unwrapped, so any changes made to it are made to
     * the delegate's own returned object.
     */
    private Collection<InteractionData> getInteractions_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            return this.agentVCCService.getInteractions();
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));

        }
    }

}
