package com.syratec.core.agentstate;

import com.syratec.core.app.SessionHolder;

/**
 * Keeps the login state of the current session's user in the session, under an attribute of its
 * own for each role (one bean per role: agent, supervisor).
 */
public class LoginStateService implements IAgentStateService {
    private String attributeName = "loginState";

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    @Override
    public LoginState getLoginState() {
        Object state = SessionHolder.getSession().getAttribute(attributeName);
        // Kept as the name string; an unknown name throws IllegalArgumentException.
        return state == null ? null : LoginState.valueOf(state.toString());
    }

    @Override
    public boolean updateLoginState(LoginState state) {
        // An unchanged state writes nothing, so the session is not saved to the store again.
        if (state == getLoginState()) {
            return false;
        }
        if (state == null) {
            SessionHolder.getSession().removeAttribute(attributeName);
        } else {
            // Session.setAttribute merges from the session store before writing and saves
            // afterwards.
            SessionHolder.getSession().setAttribute(attributeName, state.name());
        }
        return true;
    }
    // methods for which a wrong login state throws (CheckLoginStateAspect); the others are only logged
    private java.util.Set<String> exceptionMethods = java.util.Collections.emptySet();

    /** The method names, comma-separated. */
    public void setExceptionMethods(String exceptionMethods) {
        // Names are not trimmed: "a, b" yields "a" and " b", and " b" never matches a method name.
        this.exceptionMethods = org.springframework.util.StringUtils.commaDelimitedListToSet(exceptionMethods);
    }

    @Override
    public boolean exceptionOnMethod(String methodName) {
        return exceptionMethods.contains(methodName);
    }
}
