package com.syratec.core.agentstate;

/**
 * In LoginStateService, null means no state is recorded, and updating to null clears it.
 */
public interface IAgentStateService {
    // login state of the session user (SupervisorVCCServiceImpl)
    LoginState getLoginState();

    /** Returns whether the state changed. */
    boolean updateLoginState(LoginState state);
    /** Whether a call of this method in a wrong login state throws (CheckLoginStateAspect). */
    boolean exceptionOnMethod(String methodName);
}
