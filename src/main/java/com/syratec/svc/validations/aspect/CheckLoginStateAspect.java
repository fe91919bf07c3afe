/*
 * Enforces agent login-state preconditions: before any method annotated with AllowedLoginState
 * runs, the agent's current login state is compared with the states the annotation allows. A
 * mismatch is always logged as an error, but it throws F9WrongStateException only when the state
 * service says exceptions apply to that method name; otherwise the call proceeds.
 */
package com.syratec.svc.validations.aspect;

import com.syratec.core.agentstate.IAgentStateService;
import com.syratec.core.agentstate.LoginState;
import com.syratec.svc.base.annotations.AllowedLoginState;
import com.syratec.svc.common.errors.F9StateType;
import com.syratec.svc.vcc.exceptions.F9WrongStateException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class CheckLoginStateAspect {

    private static final Logger LOG = LogManager.getLogger(CheckLoginStateAspect.class);

    private IAgentStateService agentStateService;

    CheckLoginStateAspect(IAgentStateService agentStateService) {
        this.agentStateService = agentStateService;
    }

    @Before("@annotation(allowedLoginState)")
    public void checkState(JoinPoint point, AllowedLoginState allowedLoginState) {
        LoginState[] allowedStates = allowedLoginState.state();

        LoginState currentState = agentStateService.getLoginState();

        // An empty allowed array rejects every state.
        if (!ArrayUtils.contains(allowedStates, currentState)) {
            String methodName = point.getSignature().getName();

            StringBuilder messageBuilder = new StringBuilder();
            // Produces e.g. "Improper agent login state X while calling m. Allowed are A, B",
            // switching to "is" when exactly one state is allowed.
            messageBuilder.append("Improper agent login state ").append(currentState)
                    .append(" while calling ").append(methodName)
                    .append(". Allowed ").append(allowedStates.length > 1 ? "are " : "is ")
                    .append(StringUtils.join(allowedStates, ", "));

            LOG.error(messageBuilder.toString());
            if (agentStateService.exceptionOnMethod(methodName)) {
                throw new F9WrongStateException(F9StateType.LOGIN, messageBuilder.toString());
            }
        }
    }
}
