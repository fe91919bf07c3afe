/*
 * Callback contract through which SCCStatusBridge hands SCC-side events onward: agent statuses and
 * rejections by username, ACD statuses, cleanup, and full state requests per tenant.
 */
package com.syratec.svc.scc.rabbitmq;

import com.syratec.svc.statuses.info.SocialAgentStatuses;

import java.util.Collection;

public interface SCCStatusListener {

    void receiveSCCStatus(String username, Integer statusId);
    
    void receiveSCCRejection(String username);

    void receiveSCCACDStatus(final Collection<SocialAgentStatuses> statuses);

    void cleanupSCCStatus();

    void fullAgentsSccStateRequestHandler(String tenantId, Collection<String> usersSccIds);

}
