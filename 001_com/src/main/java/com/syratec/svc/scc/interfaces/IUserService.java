/*
 * Declares user lookups by tenant id or username, logged-in agent checks, transferable skills per
 * media, video license and active-login bookkeeping, and assignment and conference checks by
 * username.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.scc.info.User;

import java.util.Collection;
import java.util.Set;

public interface IUserService {
    User getUser(Long orgId, Long tenantId);
    User getUserByUsername(Long orgId, String username);
    boolean getLoggedInAgents(Long loginId);
    boolean getLoggedInAgentsByGroupId(Long loginId, Long groupId);
    Collection<AgentSkillInfo> getChatTransferableSkills(Long loginId);
    Collection<AgentSkillInfo> getEmailTransferableSkills(Long loginId);
    Collection<AgentSkillInfo> getSocialTransferableSkills(Long loginId);

    /**
     * License acquire takes a login id string, while release takes a username.
     */
    void acquireVideoLicense(Long orgId, String loginId);
    void releaseVideoLicense(Long orgId, String username);
    void updateOnVideo(Long orgId, String username, Integer onVideo);

    void updateActiveLogins(Long orgId, Long tenantId, Collection<Long> activeLogins);

    void deleteActiveLogins(Long orgId, Long tenantId);

    /**
     * The three overloads widen in turn: username alone, then an Integer author id, then a
     * neverCheckCampaign flag.
     */
    void checkInteractionAssignment(String username);
    void checkInteractionAssignment(String username, Integer authorId);
    void checkInteractionAssignment(String username, Integer authorId, boolean neverCheckCampaign);

    void checkConferenceMembership(String username);
    
    /**
     * Takes a set of tenant ids and a Long nextPageToken alongside the org id.
     */
    void deleteInactiveLogins(Long orgId, Set<Long> inputTenantIds, Long nextPageToken);
}
