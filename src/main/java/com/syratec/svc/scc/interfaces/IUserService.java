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
	 * @param organizationId - organization identifier.
	 * @param userId - user identifier.
	 * @return User
	 */
    User getUser(Long organizationId, Long userId);
    
    /**
	 * @param organizationId - organization identifier.
	 * @param username - user name.
	 * @return User
	 */
    User getUserByUsername(Long organizationId, String username);
        
    /**
     * @param organizationId - organization identifier.
     * @return boolean true/false
     */
    boolean getLoggedInAgents(Long organizationId);
    
    /**
     * @param organizationId - organization identifier.
     * @param groupId - group identifier.
     * @return boolean true/false
     */
    boolean getLoggedInAgentsByGroupId(Long organizationId, Long groupId);

   
    /**
     * @param userId user identifier
     * @return user transferable skills.
     */
    Collection<AgentSkillInfo> getChatTransferableSkills(Long userId);
    
    /**
     * @param userId user identifier
     * @return user transferable skills.
     */
    Collection<AgentSkillInfo> getEmailTransferableSkills(Long userId);
    
    /**
     * @param userId user identifier
     * @return user transferable skills.
     */    
    Collection<AgentSkillInfo> getSocialTransferableSkills(Long userId);
    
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
     * @param userId the User identifier.
     * @param conferenceName the name of the conference.
     * @param value the video status value.
     */
    void updateOnVideo(Long userId, String conferenceName, Integer value);
    
    /**
     * @param organizationId the organization identifier
     * @param userId the User identifier.
     * @param activeSessionIdsToCheck active session Ids to check
     */
    void updateActiveLogins(Long organizationId, Long userId, Collection<Long> activeSessionIdsToCheck);

    /**
     * @param organizationId the organization identifier
     * @param userId the User identifier.
     */
    void deleteActiveLogins(Long organizationId, Long userId);
    
    /**
     * @param interactionId the unique interaction id string.
     */
    void checkInteractionAssignment(String interactionId);
    
    /**
     * @param interactionId the unique interaction id string.
     * @param mediaTypeId the media type identifier.
     */
    void checkInteractionAssignment(String interactionId, Integer mediaTypeId);
    
    /**
     * @param interactionId the unique interaction id string.
     * @param mediaTypeId the Media type identifier.
     * @param isActive true/false
     */
    void checkInteractionAssignment(String interactionId, Integer mediaTypeId, boolean isActive);

    /**
	 * @param conferenceName the unique conference name.
	 */
    void checkConferenceMembership(String conferenceName);
        
    /**
     * @param organizationId the organization identifier
     * @param allUserActiveSessionIds the active session ids
     * @param allActiveUserSessionIds the active user session id
     */
    void deleteInactiveLogins(Long organizationId, Set<Long> allUserActiveSessionIds,
    		Long allActiveUserSessionIds);
    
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
