/*
 * Acts as one step of a call chain. On each request it reports the current offer as accepted
 * through the agent session, using a task id built by CallUtils from the call info and the
 * wrapper's offer id. The request object itself is not read. Errors are translated so the chain
 * sees only ChainHandlerException, each tagged with an ErrorCause.
 */
package com.syratec.svc.vcc.call.chains;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.ui.agent.model.command.ErrorCause;
import com.syratec.inf.interfaces.CallExpiredException;
import com.syratec.inf.interfaces.CallerDisconnectedException;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.chains.ChainHandlerException;
import com.syratec.svc.vcc.chains.HandlerResult;
import com.syratec.svc.vcc.chains.IChainHandler;
import com.syratec.svc.vcc.util.CallUtils;

import java.rmi.RemoteException;

/** Tells the VCC server the agent accepted the offered task; a failure ends the chain with its cause. */
public class TaskAcceptedChainHandler<T> implements IChainHandler<T> {
    private final CCExtendedAgentSession session;
    private final AgentOptionsData options;
    private final CallInfoWrapper callInfo;

    public TaskAcceptedChainHandler(CCExtendedAgentSession session, AgentOptionsData options, CallInfoWrapper callInfo) {
        this.session = session;
        this.options = options;
        this.callInfo = callInfo;
    }

    @Override
    public HandlerResult processRequest(T request) throws ChainHandlerException {
        try {
            session.taskAccepted(CallUtils.createTaskId(callInfo), callInfo.getOfferId());
        } catch (RemoteException e) {
            // Transport failures to the server are tagged REMOTE.
            throw new ChainHandlerException(ErrorCause.REMOTE, e);
        } catch (CallerDisconnectedException | CallExpiredException e) {
            // Caller hang-up and call expiry share SEE_EXCEPTION; the wrapped exception tells them
            // apart.
            throw new ChainHandlerException(ErrorCause.SEE_EXCEPTION, e);
        } catch (RuntimeException e) {
            // Any other unchecked error becomes GENERAL.
            throw new ChainHandlerException(ErrorCause.GENERAL, e);
        }
        // Reached only when taskAccepted returned normally.
        return HandlerResult.CHAIN_DATA_HANDLED;
    }
}
