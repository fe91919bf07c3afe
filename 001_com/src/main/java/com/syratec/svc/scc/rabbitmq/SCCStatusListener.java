package com.syratec.svc.scc.rabbitmq;

import com.syratec.svc.statuses.info.SocialAgentStatuses;

import java.util.Collection;

/**
 * This interface declares the methods called by the SCC Bridge to notify VCC of status updates
 */
public interface SCCStatusListener {

   /**
    * Receive a status update from SCC
    * 
    * @param username the username of the agent
    * @param statusId the status the agent should be put in 
    */
   public void receiveSCCStatus(String username, Integer statusId);

   /**
    * Receive a rejection status update from SCC
    * 
    * @param username the username of the agent
    */
   public void receiveSCCRejection(String username);
   
   /**
    * Receive agent status update from SCC
    * @param statuses - list of SocialAgentStatuses objects contains username and availability status
    */
   public void receiveSCCACDStatus(Collection<SocialAgentStatuses> statuses);

   /**
    * Called from SCCStatusBridge.cleanupSCCStatus only when a listener is set.
    */
   public void cleanupSCCStatus();
}
