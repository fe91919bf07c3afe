/*
 * Looks up the current session's user and exposes its id and tenant id, returning null for either
 * when there is no session or the session has no user.
 */
package com.syratec.svc.conversation.util;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.UserPrincipal;

import java.util.Optional;

/**
 * Provides access to the user of the current session.
 */
public final class SessionHelper {
  /**
   * Static helper only, so it cannot be instantiated.
   */
  private SessionHelper() {
  }

  private static Optional<UserPrincipal> getUserPrincipal() {
    return Optional.ofNullable(SessionHolder.getSession()).map(Session::getUser);
  }

  public static String getUserId() {
    return getUserPrincipal().map(UserPrincipal::getId).orElse(null);
  }

  public static Long getTenantId() {
    return getUserPrincipal().map(UserPrincipal::getSccTenantId).orElse(null);
  }

}
