/*
 * Bean describing a voicemail transfer: a set of voicemail ids together with one agent id and one
 * skill id, each read and written through plain accessors.
 */
package com.syratec.svc.supervisor.info;

import java.util.Set;

public class VoicemailsTransferInfo
{
    /**
     * Because this is a Set, a repeated voicemail id is held only once. The setter keeps the given
     * set object itself, so later changes to it show through here.
     */
    private Set<String> voicemailIds;
    private String agentId;
    private String skillId;

    public VoicemailsTransferInfo()
    {}

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public Set<String> getVoicemailIds() {
        return voicemailIds;
    }

    public void setVoicemailIds(Set<String> voicemailIds) {
        this.voicemailIds = voicemailIds;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("VoicemailsTransferInfo{");
        sb.append(", agentId='").append(agentId).append('\'');
        sb.append(", skillId='").append(skillId).append('\'');
        sb.append("voicemailIds=").append(voicemailIds);
        sb.append('}');
        return sb.toString();
    }
}
