/*
 * Target of a voicemail transfer as an agent id and a skill id; the class checks neither, so both
 * may be set or null.
 */
package com.syratec.svc.agent.info;

public class VoicemailTransferDestinationInfo {
    private String agentId;
    private String skillId;

    public String getAgentId() { return agentId; }
    public void setAgentId(String agentId) { this.agentId = agentId; }
    public String getSkillId() { return skillId; }
    public void setSkillId(String skillId) { this.skillId = skillId; }
}
