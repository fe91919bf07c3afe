/*
 * Manages an agent's echo call through one shared single-value store. makeEchoCall checks that the
 * station is connected, that the pending state is not call-ready, and that no regular or echo call
 * is active. It then sets the store's echo flag and runs agentSession.makeEchoCall on an executor
 * thread, which clears the flag when it finishes. cancelEchoCall asks the agent session to cancel
 * and clears the flag. All writes to the store go through setEchoCallState, and the store's
 * listener turns each update into a created or deleted event for the agent listener.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.errors.F9StateType;
import com.syratec.svc.vcc.agent.data.EchoCallData;
import com.syratec.svc.vcc.agent.data.PresenceDataWrapper;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;
import com.syratec.svc.vcc.impl.data.ISingletonResourceAccessorListener;
import com.syratec.svc.vcc.impl.data.SingletonResourceAccessor;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.syratec.svc.vcc.interfaces.IEchoCallVCCService;
import com.syratec.svc.vcc.util.AgentUtils;

import java.rmi.RemoteException;
import java.util.concurrent.ExecutorService;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.security.core.context.SecurityContextHolder;

public class EchoCallVCCServiceImpl extends BaseVCCService implements IEchoCallVCCService {
	private static final ILogger LOG = Log4jLogger.build(EchoCallVCCServiceImpl.class);

	@Resource(name="agentVCCServiceClientImpl")
	private IAgentVCCService agentVCCService;

	@Resource(name="callVCCServiceClientImpl")
	private ICallVCCService callVCCService;

	/**
	 * Assigned in init from the "echoCallExecutorService" bean, so doEchoCall depends on init
	 * having run first.
	 */
	private ExecutorService executorService;
	
	private final String DS_AGENT_ECHOCALL = "agent_echo_call";
	/**
	 * Must stay after DS_AGENT_ECHOCALL, so the key is already set when this initializer runs; the
	 * store holds the one current EchoCallData.
	 */
	private final SingletonResourceAccessor<EchoCallData> echoCallDataStore = createSingletonResourceAccessor(DS_AGENT_ECHOCALL, new EchoCallDataListener());

	@PostConstruct
	public void init() {
		LOG.info("init()");
		this.executorService =  (ExecutorService) SpringBeansHelper.safeCreateBean(applicationContext, "echoCallExecutorService", LOG);
	}

	@Override
	public EchoCallData makeEchoCall() {
		LOG.info("makeEchoCall()");
		StationData station = agentVCCService.getStation();
		AgentUtils.checkStationIsConnected(station, "Cannot make echo call while station is not connected");

		// A call-ready pending state refuses the echo call with code 12020.
		final PresenceDataWrapper state = new PresenceDataWrapper(agentVCCService.getFullState().getPendingState());
		if (state.isCallReady()) {
			throw new F9NoCauseException(12020L, "You must be in the Not Ready state to make an echo call.");
		}

		// Either an active regular call or an echo flag already set in the store blocks a second
		// call.
		if (callVCCService.getActiveCall() != null || isOnEchoCall()) {
			throw new F9WrongStateException(F9StateType.CALL, "You are already on a call.");
		}

		return LOG.infoExit("makeEchoCall returns '<>'", doEchoCall());
	}

	@Override
	public void cancelEchoCall() {
		LOG.info("cancelEchoCall()");
		// Returns without contacting the agent session when the store shows no echo call, so
		// repeated cancels do nothing.
		if (!isOnEchoCall()) {
			return;
		}

		try {
			getAgentSession().cancelEchoCall();
		}
		catch (RemoteException ex) {
			// On a remote failure setEchoCallState(false) is skipped, so the store still reports
			// an echo call.
			throw new F9Exception(-1L, ex);
		}

		setEchoCallState(false);
	}

	@Override
	public EchoCallData getEchoCall() {
		LOG.info("getEchoCall()");
		final  EchoCallData echoCallData = echoCallDataStore.get();
		// A null store value becomes a new EchoCallData, so callers never get null; isOnEchoCall
		// relies on this.
		return LOG.infoExit("getEchoCall returns '<>'",  echoCallData != null ? echoCallData : new EchoCallData());
	}

	private boolean isOnEchoCall() {
		LOG.debug("isOnEchoCall()");
		return LOG.debugExit("isOnEchoCall returns '<>'", getEchoCall().isEchoCall());
	}


	private EchoCallData doEchoCall() {
		LOG.debug("doEchoCall()");

		final CCExtendedAgentSession agentSession = getAgentSession();

		// Read on the calling thread because the executor thread lacks it; the task installs this
		// session and its user as the authentication before calling.
		final Session session = SessionHolder.getSession();

		// update echo call state
		EchoCallData result = setEchoCallState(true);

		// The flag is set before the task is queued, so a repeated makeEchoCall sees it, and the
		// returned data shows an echo call while the call itself runs later.
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				SessionHolder.setSession(session);
				SecurityContextHolder.getContext().setAuthentication(session.getUser());

				LOG.debug("enter doEchoCall.executorService");
				try {
					agentSession.makeEchoCall();
				}
				catch (RemoteException e) {
					LOG.error("doEchoCall.executorService", e);
				}
				finally {
					// Clears the flag whether the call returns or throws, then clears the session
					// and security contexts so the pooled thread carries neither into its next
					// task.
					setEchoCallState(false);
					SessionHolder.clearContext();
					SecurityContextHolder.clearContext();
				}
				LOG.debug("exit doEchoCall.executorService");
			}
		});

		return LOG.debugExit("doEchoCall returns '<>'", result);
	}

	private EchoCallData setEchoCallState(boolean echoCall) {
		LOG.debug("setEchoCallState(echoCall='<>')", echoCall);
		final EchoCallData echoCallData = new EchoCallData(echoCall);
		echoCallDataStore.set(echoCallData);
		return LOG.debugExit("setEchoCallState returns '<>'", echoCallData);
	}

	/**
	 * Maps each stored value to an event: a true echo flag fires onEchoCallCreated, false fires
	 * onEchoCallDeleted.
	 */
	private final class EchoCallDataListener implements ISingletonResourceAccessorListener<EchoCallData> {
		@Override
		public void onResourceUpdated(EchoCallData resource) {
			if (resource.isEchoCall()) {
				getAgentListener().onEchoCallCreated(resource);
			}
			else {
				getAgentListener().onEchoCallDeleted(resource);
			}
		}
	}
}
