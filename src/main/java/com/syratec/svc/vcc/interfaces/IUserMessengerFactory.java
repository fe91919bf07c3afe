package com.syratec.svc.vcc.interfaces;

import com.syratec.messenger.user.UserMessenger;

/**
 * Builds the UserMessenger for one domain.
 */
public interface IUserMessengerFactory {
    public UserMessenger createUserMessenger(long domainId, long destDCId, String sysInstanceId);
}
