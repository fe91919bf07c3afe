package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.org.data.UserSyncData;
import com.syratec.svc.vcc.org.data.UserSyncResponseData;

/**
 * Service interface for synchronizing users of an org.
 */
public interface IUserSyncVCCService {
  /**
   * Synchronizes the users using the provided data.
   *
   * @param userSyncData a {@link UserSyncData}
   * @param sourceIpAddresses client IP addresses of the request
   * @return a {@link UserSyncResponseData}
   */
  UserSyncResponseData sync(UserSyncData userSyncData, String sourceIpAddresses);

}
