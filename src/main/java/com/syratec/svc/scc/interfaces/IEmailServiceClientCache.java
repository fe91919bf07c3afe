/*
 * Declares a lookup that returns an IEmailService client for a given VCC id.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.cloud.emails.IEmailService;

public interface IEmailServiceClientCache {
  IEmailService getServiceClient(Long vccId);
  
}
