/*
 * Carries one voicemail state change: the new state to apply and a map from voicemail id to state.
 * The map is written through setVoicemailIds but read through getVoicemails.
 */
package com.syratec.svc.supervisor.info;

import com.syratec.svc.common.info.SkillVoicemailState;

import java.util.Map;

public class SkillVMStateChangeInfo
{

    private SkillVoicemailState newState;
    private Map<String, SkillVoicemailState> voicemails;

    public void setNewState(SkillVoicemailState newState) {
        this.newState = newState;
    }


    /**
     * Stores the caller's map object itself, so later changes to that map show through
     * getVoicemails.
     */
    public void setVoicemailIds(Map<String, SkillVoicemailState> voicemailIds)
    {
        this.voicemails = voicemailIds;
    }

    public SkillVoicemailState getNewState()
    {
        return newState;
    }

    public  Map<String, SkillVoicemailState> getVoicemails() {
        return voicemails;
    }

    @Override
    public String toString() {
        return "SkillVMStateChangeInfo{" +
                "newState=" + newState +
                ", voicemails=" + voicemails +
                '}';
    }
}
