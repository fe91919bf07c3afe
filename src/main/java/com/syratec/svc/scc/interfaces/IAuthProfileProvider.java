/*
 * Declares a per-tenant auth profile lookup that returns string pairs and can fail decryption.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.exceptions.AuthProfileDecryptException;

import java.util.Map;

public interface IAuthProfileProvider {
  Map<String, String> getAuthProfile(Long vccTenantId, String profileId)
          throws AuthProfileDecryptException;
}
