package com.syratec.svc.scc.interfaces;

/**
 * Produces chat api proxy clients.
 */
public interface IChatbotInvokerFactory {
  /**
   * Builds an invoker bound to one tenant, given its vcc tenant id.
   */
  IChatbotInvoker create(Long vccTenantId);
}
