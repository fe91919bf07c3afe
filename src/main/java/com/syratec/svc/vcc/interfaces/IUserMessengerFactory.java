package com.syratec.svc.vcc.interfaces;

import com.syratec.messenger.user.UserMessenger;

/**
 * Builds the messenger for one user session of a domain.
 */
public interface IUserMessengerFactory {
    public UserMessenger createUserMessenger(long domainId, long userId, String sessionId);
}
