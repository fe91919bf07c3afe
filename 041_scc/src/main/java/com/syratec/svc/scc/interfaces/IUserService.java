/*
 * Declares user and agent operations, mostly scoped by VCC id. These cover looking up users by id
 * or username, checking for logged-in agents, and listing skills to which chat, email or social
 * work can be transferred. They also cover managing video licenses, video state and active logins,
 * and checking an interaction's assignment or conference membership.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.scc.info.User;

import java.util.Collection;
import java.util.Set;

public interface IUserService {
  public User getUser(Long vccId, Long me);

  public User getUserByUsername(Long vccId, String username);

  /**
   * Returns a boolean, not a collection of agents, despite the get prefix.
   */
  public boolean getLoggedInAgents(Long vccId);

  public boolean getLoggedInAgentsByGroupId(Long vccId, Long id);

  Collection<AgentSkillInfo> getChatTransferableSkills(Long vccId);

  Collection<AgentSkillInfo> getEmailTransferableSkills(Long vccId);

  Collection<AgentSkillInfo> getSocialTransferableSkills(Long vccId);

  void acquireVideoLicense(Long vccId, String username);

  void releaseVideoLicense(Long vccId, String username);

  void updateOnVideo(Long vccId, String username, Integer onVideo);

  void updateActiveLogins(Long vccId, Long id, Collection<Long> activeLoginIds);

  void deleteActiveLogins(Long vccId, Long id);

  /**
   * Three overloads of this check exist; the longer ones add the user's database id and then a
   * preview flag.
   */
  void checkInteractionAssignment(String interactionId);

  void checkInteractionAssignment(String interactionId, Integer userDbId);
  void checkInteractionAssignment(String interactionId, Integer userDbId, boolean isPreview);

  /**
   * Basic check to verify if agent is still conference member
   * @param interactionId
   */
  void checkConferenceMembership(String interactionId);

  /**
   * Pairs with updateActiveLogins and deleteActiveLogins, which take the same VCC id and id; this
   * one also takes a set of retained login ids.
   */
  void deleteInactiveLogins(Long vccId, Set<Long> retained, Long id);

  void validateInteractionAssignment(String interactionId, Integer userDbId, Long vccId, Long teamId);
}
