/*
 * Wrong-state error of type LOGIN; for a user agent1 the message reads "RMI session for user
 * agent1 is closed."
 */
package com.syratec.svc.vcc.exceptions;

import com.syratec.svc.common.errors.F9StateType;

public class F9RMISessionClosedException extends F9WrongStateException {

    private static final long serialVersionUID = 1L;

    /**
     *
     * @param userName   the name of the user.
     */
    public F9RMISessionClosedException(String userName) {
        super(F9StateType.LOGIN, "RMI session for user " + userName + " is closed.");
    }
}
