/*
 * Holds a collection of GamificationSkill objects, built either from a ready list or by converting
 * AgentSkillInfo entries one by one.
 */
package com.syratec.svc.gamification.info;

import com.syratec.svc.agent.info.AgentSkillInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class GamificationSkillTotals implements Serializable{

    private static final long serialVersionUID = 1L;
    private Collection<GamificationSkill> totalSkills;

    /**
     * Taking ArrayList rather than Collection keeps this overload distinct from the AgentSkillInfo
     * one after generic erasure.
     */
    public GamificationSkillTotals(ArrayList<GamificationSkill> totalSkills) {
        super();
        this.totalSkills = totalSkills;
    }

    public GamificationSkillTotals(Collection<AgentSkillInfo> agentSkillCollection) {
        // A null input leaves totalSkills null rather than empty; an empty input gives an empty
        // list.
        if(agentSkillCollection==null ){
            return;
        }
        this.totalSkills = new ArrayList<GamificationSkill>();
        GamificationSkill currentGamificationSkill = null;
        AgentSkillInfo currentSkillInfo = null;
        for(Iterator<AgentSkillInfo> it = agentSkillCollection.iterator();it.hasNext();){
            currentSkillInfo = it.next();
            // Each skill's motD becomes the description; calls, queuedCallbacks, longest and
            // messageOfTheDay keep their defaults.
            currentGamificationSkill = new GamificationSkill(currentSkillInfo.getId(), currentSkillInfo.getName(), currentSkillInfo.getMotD());
            this.totalSkills.add(currentGamificationSkill);
        }
    }

    public Collection<GamificationSkill> getTotalSkills() {
        return totalSkills;
    }

    @Override
    public String toString() {
        return "GamificationSkillTotals [totalSkills=" + totalSkills + "]";
    }
}
