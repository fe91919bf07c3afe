/*
 * Serializable target of a voicemail transfer: an optional agent id and an optional skill id, both
 * starting absent rather than null.
 */
package com.syratec.svc.vcc.agent.data;

public class VoicemailTransferDestinationData implements java.io.Serializable {
    /**
     * Nothing here stops both from being present or both absent, and the setters accept null.
     */
    private com.google.common.base.Optional<Long> agentId = com.google.common.base.Optional.absent();
    private com.google.common.base.Optional<Long> skillId = com.google.common.base.Optional.absent();
    public com.google.common.base.Optional<Long> getAgentId() { return agentId; }
    public void setAgentId(com.google.common.base.Optional<Long> agentId) { this.agentId = agentId; }
    public com.google.common.base.Optional<Long> getSkillId() { return skillId; }
    public void setSkillId(com.google.common.base.Optional<Long> skillId) { this.skillId = skillId; }
}
