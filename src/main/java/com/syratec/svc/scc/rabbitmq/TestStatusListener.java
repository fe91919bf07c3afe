/*
 * Implements SCCStatusListener by logging each callback at info level, with no other effect, which
 * makes it usable wherever a listener is required but no action is wanted.
 */
package com.syratec.svc.scc.rabbitmq;

import com.syratec.svc.statuses.info.SocialAgentStatuses;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestStatusListener implements SCCStatusListener {
    
    private static final Logger LOG = LogManager.getLogger(TestStatusListener.class);

    @Override
    public void receiveSCCStatus(String username, Integer statusId) {
        LOG.info(String.format("Got status from SCC: username=%s, statusId=%s", username, statusId));
    }

    @Override
    public void receiveSCCRejection(String username) {
        LOG.info(String.format("Got rejection from SCC: username=%s", username));
    }
    
    @Override
    public void receiveSCCACDStatus(Collection<SocialAgentStatuses> statuses) {
        LOG.info(String.format("Got rejection from SCC: statuses=%s", statuses.toString()));
    }

    @Override
    public void cleanupSCCStatus() {
        LOG.info(String.format("Got cleanup from SCC"));
    }

    @Override
    public void fullAgentsSccStateRequestHandler(String tenantId, Collection<String> usersSccIds) {
        LOG.info("Got full agents states request from SCC");        
    }
}
