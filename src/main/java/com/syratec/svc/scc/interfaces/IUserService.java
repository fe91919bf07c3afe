package com.syratec.svc.scc.interfaces;

import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.scc.info.User;

import java.util.Collection;
import java.util.Set;

/**
 * Only the interface contract is defined here; callers get no guarantee about null results, empty
 * collections or failure behaviour beyond these signatures, so check each implementation before
 * relying on them.
 */
public interface IUserService {
	
	/**
	 * @param tenantId - SCC tenant identifier.
	 * @param userId - user identifier.
	 * @return User
	 */
    User getUser(Long tenantId, Long userId);
    
    /**
	 * @param tenantId - SCC tenant identifier.
	 * @param username - user name.
	 * @return User
	 */
    User getUserByUsername(Long tenantId, String username);
        
    /**
     * @param tenantId - SCC tenant identifier.
     * @return boolean true/false
     */
    boolean getLoggedInAgents(Long tenantId);
    
    /**
     * @param tenantId - SCC tenant identifier.
     * @param groupId - group identifier.
     * @return boolean true/false
     */
    boolean getLoggedInAgentsByGroupId(Long tenantId, Long groupId);

   
    /**
     * @param tenantId SCC tenant identifier
     * @return user transferable skills.
     */
    Collection<AgentSkillInfo> getChatTransferableSkills(Long tenantId);
    
    /**
     * @param tenantId SCC tenant identifier
     * @return user transferable skills.
     */
    Collection<AgentSkillInfo> getEmailTransferableSkills(Long tenantId);
    
    /**
     * @param tenantId SCC tenant identifier
     * @return user transferable skills.
     */    
    Collection<AgentSkillInfo> getSocialTransferableSkills(Long tenantId);
    
    /**
     * @param userId user identifier
     * @param streamUUID stream identifier
     */   
    void acquireVideoLicense(Long userId, String streamUUID);
    
    /**
     * @param userId user identifier
     * @param mcuUUID MCU unique identifier.
     */ 
    void releaseVideoLicense(Long userId, String mcuUUID);
    
    /**
     * @param tenantId the SCC tenant identifier.
     * @param agentId the SCC user identifier of the agent.
     * @param onVideo the video status value.
     */
    void updateOnVideo(Long tenantId, String agentId, Integer onVideo);
    
    /**
     * @param tenantId the SCC tenant identifier
     * @param userId the User identifier.
     * @param skillIds the VCC ids of the user's skills
     */
    void updateActiveLogins(Long tenantId, Long userId, Collection<Long> skillIds);

    /**
     * @param tenantId the SCC tenant identifier
     * @param userId the User identifier.
     */
    void deleteActiveLogins(Long tenantId, Long userId);
    
    /**
     * @param interactionId the unique interaction id string.
     */
    void checkInteractionAssignment(String interactionId);
    
    /**
     * @param interactionId the unique interaction id string.
     * @param mediaType the media type identifier.
     */
    void checkInteractionAssignment(String interactionId, Integer mediaType);
    
    /**
     * @param interactionId the unique interaction id string.
     * @param mediaType the Media type identifier.
     * @param checkWasResponded true to also throw when the interaction was closed
     */
    void checkInteractionAssignment(String interactionId, Integer mediaType, boolean checkWasResponded);

    /**
	 * @param interactionId the unique interaction id string.
	 */
    void checkConferenceMembership(String interactionId);
        
    /**
     * @param tenantId the SCC tenant identifier
     * @param activeAgentsSccIds the SCC ids of the agents still logged in
     * @param creationTime epoch seconds passed to the login records query
     */
    void deleteInactiveLogins(Long tenantId, Set<Long> activeAgentsSccIds,
    		Long creationTime);
    
    /**
     * @param organizationId the organization identifier
     * @param queueName the queue name specified by agent
     * @return the number of parked emails
     */
    public int getCountOfParkedEmail(Long organizationId, String queueName);

    /**
     * @param parkedEmailCount the number of parked emails
     * @param queueName the queue name specified by agent
     * @param maxAllowedParkingSlot the max authorized parking slot per agent
     */
	public void validateParkCapacity(int parkedEmailCount, String queueName,
			long maxAllowedParkingSlot);

    /** Throws unless the interaction is assigned to the user and, when given, has that media type. */
    void validateInteractionAssignment(String interactionId, Integer mediaType, Long tenantId, Long sccUserId);
}
