package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.RecordingInfo;
import com.syratec.cc.interfaces.TaskId;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.ReturnMissedCallOptionsData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.google.common.base.Optional;

import java.util.Collection;

/**
 * Delegating wrapper for ICallVCCService: every *_local method forwards one call to callVCCService
 * and turns any failure into an F9RuntimeException. Callers never see a checked or foreign
 * exception type from this class.
 */
public class CallVCCServiceClient implements ICallVCCService, IBeanInitProcessor {

    /**
     * The logger name adds the "freedom.initprocessor." prefix to the class name, so this logger's
     * output can be configured separately from the logger that uses the bare class name.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + CallVCCServiceClient.class.getName());

    /**
     * Stays null until the service is injected. Every *_local method checks it on each call, so
     * calls made during startup are refused with a retryable error rather than failing on a null
     * reference.
     */
    private ICallVCCService callVCCService;

    private CallData addParkedCallToConference_local(String parkedCallId, String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                // Until callVCCService is set, every call fails fast with this exception instead
                // of a NullPointerException. Being an F9RuntimeException, it goes through the
                // first catch block and is rethrown as is, keeping the retry message for the
                // caller.
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.addParkedCallToConference(parkedCallId, callId);
            }
        } catch (F9RuntimeException f9ex) {
            // An F9RuntimeException that wraps another throwable logs the wrapped cause, not the
            // wrapper, so the root failure shows up in the log. One with no cause, such as the
            // not-initialized error thrown just above, logs itself.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // The cast relies on logger.throwing returning the same throwable it was given. This
            // rethrows the original F9RuntimeException unchanged rather than wrapping it a second
            // time, so its message and cause reach the caller as they were.
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            // Both the throwable and its direct cause are logged, so a wrapping exception's root
            // cause shows up in the log even though only one level is unwrapped.
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // Any other throwable, checked or unchecked, including Errors, is wrapped as the cause
            // of a new F9RuntimeException. The caller can then reach the original through
            // getCause().
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void onDialingTask_local(CallInfo call) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.onDialingTask(call);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void resumeVerintRecording_local(String callSessionId, ContentType contentType) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.resumeVerintRecording(callSessionId, contentType);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void onRecordingInfo_local(String callSessionId, RecordingInfo recInfo) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.onRecordingInfo(callSessionId, recInfo);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * Returns the service's WorksheetData, which may differ from the worksheetData argument.
     */
    private WorksheetData setWorksheet_local(String callId, WorksheetData worksheetData) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.setWorksheet(callId, worksheetData);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * The timeout and the two disposition values are forwarded untouched. No range or null checks
     * are made here; dispositionId and dispositionIgnoreTimeout may be null because they are boxed
     * Longs.
     */
    private void transferToExternalNumber_local(String callId, ExternalDestinationData externalDestination, boolean isWarm, int timeout, Long dispositionId, Long dispositionIgnoreTimeout) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.transferToExternalNumber(callId, externalDestination, isWarm, timeout, dispositionId, dispositionIgnoreTimeout);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * autoInFilterId is a Guava Optional. Callers pass Optional.absent() rather than null to mean
     * that no filter is given; the value is forwarded as is.
     */
    private void makeCall_local(Address address, Optional<Long> autoInFilterId, MakeCallReason makeCallReason) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.makeCall(address, autoInFilterId, makeCallReason);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * Returns whatever the service returns for the disposed task. The query argument is passed
     * through without being inspected here.
     */
    private CallData disposeTask_local(TaskId taskId, CallData query, CallNotifyReason reason) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.disposeTask(taskId,  query,  reason);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private CallData getCall_local(String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.getCall(callId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void onWrapUpTimerExpired_local(String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.onWrapUpTimerExpired(callId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * The returned collection comes straight from the service, so whether it can be modified or is
     * a snapshot depends on the service.
     */
    private Collection<CallData> getCalls_local() {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.getCalls();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private CallData setCallDisposition_local(String callId, Long dispositionId, Long dispositionIgnoreTimeout) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.setCallDisposition(callId, dispositionId, dispositionIgnoreTimeout);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * skillId is a primitive long and cannot be null, but dedicatedMessage is a boxed Boolean and
     * may be null. It is forwarded without a default value.
     */
    private CallData addConferenceSkillParticipant_local(String callId, long skillId, boolean isWarm, Boolean dedicatedMessage) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.addConferenceSkillParticipant(callId, skillId, isWarm, dedicatedMessage);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * Takes no arguments, but still needs the service to be initialized like every other call.
     */
    private void onStationDisconnected_local() {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.onStationDisconnected();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private CallData disconnectConferenceParticipant_local(String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.disconnectConferenceParticipant(callId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * The speed-dial variant adds action and ucSipTrunk to the skill and agent variants'
     * arguments. All six are passed through in the same order.
     */
    private CallData addConferenceSpeedDialParticipant_local(String callId, long speedDialId, boolean isWarm, Boolean dedicatedMessage, boolean action, String ucSipTrunk) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.addConferenceSpeedDialParticipant(callId, speedDialId, isWarm, dedicatedMessage, action, ucSipTrunk);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private CallData disconnectCall_local(String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.disconnectCall(callId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private CallData holdConferenceParticipant_local(String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.holdConferenceParticipant(callId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * outboundCallInfoDiff is passed straight through; no comparison of call info happens in this
     * wrapper.
     */
    private void onCallActiveInfo_local(CallInfo call, RecordingInfo recInfo, boolean outboundCallInfoDiff) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.onCallActiveInfo(call, recInfo, outboundCallInfoDiff);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * cause is a primitive long, so a missing cause cannot be passed as null here.
     */
    private void onWithdrawCall_local(String callSessionId, long cause) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.onWithdrawCall(callSessionId, cause);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * Same argument shape as addConferenceSkillParticipant_local, with an agent id in place of a
     * skill id. dedicatedMessage may be null.
     */
    private CallData addConferenceAgentParticipant_local(String callId, long agentId, boolean isWarm, Boolean dedicatedMessage) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.addConferenceAgentParticipant(callId, agentId, isWarm, dedicatedMessage);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private CallData startRecording_local(String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.startRecording(callId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * cursor is handed to the service unchanged. Any paging meaning it has is decided there, not
     * in this wrapper.
     */
    private ContactLookupResultData getCallContacts_local(String callId, String cursor) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.getCallContacts(callId, cursor);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private void returnMissedCall_local(ReturnMissedCallOptionsData options) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.returnMissedCall(options);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    private CallData unholdConferenceParticipant_local(String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.unholdConferenceParticipant(callId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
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
     * Unlike the skill and agent variants, this one takes no dedicatedMessage argument.
     */
    private CallData addConferenceCampaignParticipant_local(String callId, long campaignId, boolean isWarm) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.addConferenceCampaignParticipant(callId, campaignId, isWarm);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
}
