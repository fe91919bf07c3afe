package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.RecordingInfo;
import com.syratec.cc.interfaces.TaskId;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.ReturnMissedCallOptionsData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.google.common.base.Optional;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Adapter that implements ICallVCCService by forwarding each call to a delegate of the same
 * interface. Each *_local method follows one pattern: log entry, open an invoke context, check the
 * delegate, forward, log exit. Callers only ever get an F9RuntimeException out of these methods.
 * Anything else the delegate throws is wrapped in one.
 */
public class CallVCCServiceMQClient implements ICallVCCService, IBeanInitProcessor {

    /**
     * The name is the fixed prefix "freedom.mqclient." followed by the fully qualified class name.
     * Log configuration can therefore target all MQ clients through the prefix, or this client
     * alone through the full name.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient."
            + CallVCCServiceMQClient.class.getName());
    /**
     * Stays null until assigned. Every *_local method checks it first and fails with a retryable
     * message instead of throwing a NullPointerException.
     */
    private ICallVCCService callVCCService;



    /**
     * Passes every argument through to transferToExternalNumber unchanged. The boxed disposition
     * values may be null and are not checked here.
     */
    public void transferToExternalNumber_local(String callId, ExternalDestinationData destination, boolean isWarm,
            int timeout, Long dispositionId, Long dispositionTimeout) {

        // Arguments are logged as one array so the entry record shows them in parameter order.
        logger.entry(new Object[]{callId, destination, isWarm, timeout, dispositionId, dispositionTimeout});
        // The context is named after the delegated interface method, without the "_local" suffix.
        // It is created before the null check, so it exists even when the call then fails for an
        // uninitialized delegate.
        this.createSyncInvokeContext("transferToExternalNumber");

        Object returnObject = null;
        try {
            // This check sits inside the try block on purpose. The exception it throws is an
            // F9RuntimeException, so the first catch rethrows it as is, and the caller sees the
            // "retry in few seconds" message rather than a wrapped one.
            if (this.callVCCService == null) {
                // Logs an exit here because the throw below leaves the method without reaching the
                // normal exit log.
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            this.callVCCService.transferToExternalNumber(callId, destination, isWarm, timeout, dispositionId,
                    dispositionTimeout);

            // Void variants log a bare exit and return. Returning variants pass the result through
            // logger.exit, which logs the value and hands it back.
            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            // This clause must stay ahead of the Throwable clause. It rethrows F9RuntimeException
            // unchanged, keeping the original message and type. Putting the broader clause first
            // would make this one unreachable and fail compilation.
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            // Catches everything else, including Errors, and rethrows it wrapped in
            // F9RuntimeException with the original as cause. This keeps the method's failure type
            // uniform.
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Forwards to makeCall. campaignId is a Guava Optional, so an absent campaign is expressed as
     * Optional.absent() rather than null.
     */
    public void makeCall_local(Address callAddress, Optional<Long> campaignId, MakeCallReason reason) {

        logger.entry(new Object[]{callAddress, campaignId, reason});
        this.createSyncInvokeContext("makeCall");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            this.callVCCService.makeCall(callAddress, campaignId, reason);

            logger.exit();
            return;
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
     * Forwards to disposeTask and returns the delegate's CallData as is. The result is logged on
     * exit.
     */
    public CallData disposeTask_local(TaskId taskId, CallData call, CallNotifyReason reason) {

        logger.entry(new Object[]{taskId, call, reason});
        this.createSyncInvokeContext("disposeTask");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            // logger.exit returns its argument, so the logged value and the returned value are the
            // same object.
            return logger.exit(this.callVCCService.disposeTask(taskId, call, reason));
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
     * Looks up a single call by id through the delegate. Whatever the delegate returns, including
     * null, is logged and returned unchanged.
     */
    public CallData getCall_local(String callId) {

        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("getCall");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.getCall(callId));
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
     * Forwards the wrap-up timer expiry for the given call. Nothing is returned.
     */
    public void onWrapUpTimerExpired_local(String callId) {

        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("onWrapUpTimerExpired");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            this.callVCCService.onWrapUpTimerExpired(callId);

            logger.exit();
            return;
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
     * Takes no arguments, so entry is logged without an array. The collection from the delegate is
     * returned without copying here.
     */
    public Collection<CallData> getCalls_local() {

        logger.entry();
        this.createSyncInvokeContext("getCalls");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.getCalls());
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
     * Both disposition values are boxed and may be null. They are forwarded without checks.
     */
    public CallData setCallDisposition_local(String callId, Long dispositionId, Long dispositionTimeout) {

        logger.entry(new Object[]{callId, dispositionId, dispositionTimeout});
        this.createSyncInvokeContext("setCallDisposition");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.setCallDisposition(callId, dispositionId, dispositionTimeout));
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
     * skillId is a primitive long, while includeCallerInfo is a boxed Boolean that may be null.
     * Both are passed through unchanged.
     */
    public CallData addConferenceSkillParticipant_local(String callId, long skillId, boolean isWarm,
            Boolean includeCallerInfo) {

        logger.entry(new Object[]{callId, skillId, isWarm, includeCallerInfo});
        this.createSyncInvokeContext("addConferenceSkillParticipant");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.addConferenceSkillParticipant(callId, skillId, isWarm, includeCallerInfo));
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
     * Takes no arguments and returns nothing. It still opens an invoke context and fails while the
     * delegate is null.
     */
    public void onStationDisconnected_local() {

        logger.entry();
        this.createSyncInvokeContext("onStationDisconnected");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            this.callVCCService.onStationDisconnected();

            logger.exit();
            return;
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
     * Forwards disconnecting the conference participant identified by callId.
     */
    public CallData disconnectConferenceParticipant_local(String callId) {

        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("disconnectConferenceParticipant");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.disconnectConferenceParticipant(callId));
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
     * Passes all six arguments, in order, to addConferenceSpeedDialParticipant. ucSipTrunk and
     * includeCallerInfo are forwarded without checks.
     */
    public CallData addConferenceSpeedDialParticipant_local(String callId, long speedDialId, boolean isWarm,
            Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk) {

        logger.entry(new Object[]{callId, speedDialId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk});
        this.createSyncInvokeContext("addConferenceSpeedDialParticipant");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.addConferenceSpeedDialParticipant(callId, speedDialId, isWarm,
                    includeCallerInfo, checkDNC, ucSipTrunk));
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
     * Forwards disconnectCall and returns the resulting CallData.
     */
    public CallData disconnectCall_local(String callId) {

        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("disconnectCall");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.disconnectCall(callId));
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
     * holdConferenceParticipant and unholdConferenceParticipant share the same single-argument
     * shape.
     */
    public CallData holdConferenceParticipant_local(String callId) {

        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("holdConferenceParticipant");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.holdConferenceParticipant(callId));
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
     * Forwards the active-call notification. The isDisconnected flag is passed through as given.
     */
    public void onCallActiveInfo_local(CallInfo callInfo, RecordingInfo recInfo, boolean isDisconnected) {

        logger.entry(new Object[]{callInfo, recInfo, isDisconnected});
        this.createSyncInvokeContext("onCallActiveInfo");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            this.callVCCService.onCallActiveInfo(callInfo, recInfo, isDisconnected);

            logger.exit();
            return;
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
     * offerId is a primitive long, so it can never be null here.
     */
    public void onWithdrawCall_local(String callSessionId, long offerId) {

        logger.entry(new Object[]{callSessionId, offerId});
        this.createSyncInvokeContext("onWithdrawCall");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            this.callVCCService.onWithdrawCall(callSessionId, offerId);

            logger.exit();
            return;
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
     * Same shape as the skill and speed-dial conference methods, except that the target is an
     * agent id.
     */
    public CallData addConferenceAgentParticipant_local(String callId, long conferenceAgentId, boolean isWarm,
            Boolean includeCallerInfo) {

        logger.entry(new Object[]{callId, conferenceAgentId, isWarm, includeCallerInfo});
        this.createSyncInvokeContext("addConferenceAgentParticipant");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.addConferenceAgentParticipant(callId, conferenceAgentId, isWarm, includeCallerInfo));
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
     * Forwards the start-recording request and returns the delegate's CallData.
     */
    public CallData startRecording_local(String callId) {

        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("startRecording");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.startRecording(callId));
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
     * cursor is forwarded unchanged to getCallContacts, whatever value the caller passes.
     */
    public ContactLookupResultData getCallContacts_local(String callId, String cursor) {

        logger.entry(new Object[]{callId, cursor});
        this.createSyncInvokeContext("getCallContacts");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.getCallContacts(callId, cursor));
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
     * The options object is forwarded as a whole. Nothing in it is inspected here.
     */
    public void returnMissedCall_local(ReturnMissedCallOptionsData options) {

        logger.entry(new Object[]{options});
        this.createSyncInvokeContext("returnMissedCall");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            this.callVCCService.returnMissedCall(options);

            logger.exit();
            return;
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
     * Counterpart of holdConferenceParticipant_local, with identical error handling.
     */
    public CallData unholdConferenceParticipant_local(String callId) {

        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("unholdConferenceParticipant");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.unholdConferenceParticipant(callId));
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
     * Unlike the other conference-add methods, this one takes no includeCallerInfo argument. Only
     * callId, campaignId and isWarm are forwarded.
     */
    public CallData addConferenceCampaignParticipant_local(String callId, long campaignId, boolean isWarm) {

        logger.entry(new Object[]{callId, campaignId, isWarm});
        this.createSyncInvokeContext("addConferenceCampaignParticipant");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.addConferenceCampaignParticipant(callId, campaignId, isWarm));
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
