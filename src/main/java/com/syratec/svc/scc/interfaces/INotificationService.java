/*
 * Declares fetching a user's notifications by org id and a numeric discriminator.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.UserNotification;

import java.util.Collection;

public interface INotificationService {
    Collection<UserNotification> getUserNotifications(Long orgId, Long discriminator);
}
