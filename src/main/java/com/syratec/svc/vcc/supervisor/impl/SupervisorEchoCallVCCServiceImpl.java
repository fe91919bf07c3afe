/*
 * Runs a supervisor echo call, tracking a per-user "on echo call" flag in a data store.
 * makeEchoCall rejects a second call while the flag is set. Otherwise it raises a created event,
 * sets the flag and starts the real call on an async executor. The async task always raises a
 * deleted event with an outcome reason and clears the flag. cancelEchoCall takes the same named
 * lock and only asks the session to cancel.
 */
package com.syratec.svc.vcc.supervisor.impl;

import com.syratec.cc.interfaces.freedom.supervisor.EchoCallException;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.async.AsyncCommand;
import com.syratec.core.async.AsyncExecutor;
import com.syratec.core.data.IDataStore;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.svc.common.errors.F9StateType;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.event.EchoCallReason;
import com.syratec.svc.vcc.agent.data.EchoCallData;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;
import com.syratec.svc.vcc.interfaces.ISupervisorEchoCallVCCService;
import com.syratec.svc.vcc.interfaces.ISupervisorListener;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;

import java.rmi.RemoteException;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SupervisorEchoCallVCCServiceImpl extends BaseSupervisorVCCService implements ISupervisorEchoCallVCCService
{

	private static final Logger LOG = LogManager.getLogger(SupervisorEchoCallVCCServiceImpl.class);

	/**
	 * Shared lock key, so a make and a cancel for the service do not interleave their flag checks.
	 */
	private static final String ECHO_CALL_SYNC = "SupervisorEchoCallVCCServiceImpl.EchoCall";

	@Resource(name = "supervisorVCCServiceClientImpl")
	private ISupervisorVCCService supervisorVCCService;

	@Resource
	private ISupervisorListener supervisorListener;

	@Resource(name = "asyncExecutor")
	private AsyncExecutor asyncExecutor;

	@Resource(name = "supervisorEchoCallData")
	private IDataStore supervisorEchoCallDataStore;

	@Override
	@Synchronize(ECHO_CALL_SYNC)
	public void makeEchoCall()
	{
		// The stored flag, not the lock, is what blocks a second call, because the lock is
		// released as soon as the async task is queued.
		if ( isOnEchoCall() )
		{
			throw new F9WrongStateException(F9StateType.CALL, "You are already on an echo call.");
		}
		doEchoCall();
	}

    private boolean isOnEchoCall()
    {
        return getEchoCall().isEchoCall();
    }

	@Override
	public EchoCallData getEchoCall()
	{
		// Reads the flag for the current session user. A user with no stored entry gets a fresh
		// default EchoCallData.
		Long userId = SessionUtils.getUserId();
		EchoCallData echoCallData = (EchoCallData) supervisorEchoCallDataStore.get(IdConverter.convert(userId));
		return echoCallData != null ? echoCallData : new EchoCallData();
	}

    private void setEchoCallState(boolean echoCall)
    {
        Long userId = SessionUtils.getUserId();
        supervisorEchoCallDataStore.put(IdConverter.convert(userId), new EchoCallData(echoCall));
    }

    private void doEchoCall()
    {
        // The created event fires and the flag is set before the call starts, so a listener can
        // see the event before the flag is stored.
        supervisorListener.onEchoCallCreated(EchoCallReason.CREATED);
        setEchoCallState(true);

        // makeEchoCall returns at once, and the remote call proceeds on the executor.
        asyncExecutor.execute(new AsyncCommand() {

            @Override
            public void execute()
            {
                // This reason stays COMPLETED for a normal return and also for any unchecked
                // exception, which passes through finally uncaught.
                EchoCallReason eventReason = EchoCallReason.COMPLETED;
                try {
                    getVccSession().makeSupervisorEchoCall();
                }
                catch (RemoteException e) {
                    eventReason = EchoCallReason.INTERNAL_ERROR;
                    LOG.error("doEchoCall.executorService", e);
                }
                catch (EchoCallException ex) {
                    // Any fail reason other than STATION_NOT_CONNECTED is reported as
                    // MONITORING_IS_IN_PROGRESS.
                    eventReason = ex.getReason() == EchoCallException.FailReason.STATION_NOT_CONNECTED ? EchoCallReason.STATION_NOT_CONNECTED : EchoCallReason.MONITORING_IS_IN_PROGRESS;
                    LOG.error("doEchoCall.executorService", ex);
                }
                finally {
                    // The finally block guarantees exactly one deleted event and a cleared flag
                    // for every call started.
                    supervisorListener.onEchoCallDeleted(eventReason);
                    setEchoCallState(false);
                }

            }
        });
    }

	@Override
	@Synchronize(ECHO_CALL_SYNC)
	public void cancelEchoCall()
	{
		// Does nothing when the user has no echo call flagged.
		if (!isOnEchoCall())
        {
            return;
        }

		try
		{
			// Does not clear the flag itself. The flag is cleared by the async task's finally
			// block once the remote call returns.
			getVccSession().cancelEchoCall();
		}
		catch (RemoteException e)
		{
			// A remote failure during cancel is only logged and is not reported to the caller.
			LOG.error("cancelEchoCall.executorService", e);
		}
	}

}
