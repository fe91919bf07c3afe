/*
 * Pairs the id of an ExtendedAgentCampaignValue with its skill ids, boxed from the value's
 * primitive array into a HashSet of Long.
 */
package com.syratec.svc.vcc.data;

import com.syratec.cc.interfaces.ExtendedAgentCampaignValue;
import com.syratec.inf.interfaces.IdObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class AgentCampaignSkillInfo implements IdObject<Long> 
{
    private  Long id;
    private  HashSet<Long> skills = new HashSet<>();

    /**
     * Leaves id null and skills as an empty set.
     */
    public AgentCampaignSkillInfo() {
    }
    
    public AgentCampaignSkillInfo(final ExtendedAgentCampaignValue value)
    {
        this.id = value.getId();
        // A null skills array becomes an empty set, so getSkills never returns null.
        if(value.getSkills() == null) {
            this.skills = new HashSet<>();
        }
        else {
            this.skills = new HashSet(Arrays.stream(value.getSkills()).boxed().collect(Collectors.toList()));
        }
    }
    
    @Override
    public Long getId()
    {
        return this.id;
    }

    /**
     * Returns the internal set itself, so changes made by a caller alter this object.
     */
    public Set<Long> getSkills()
    {
        return this.skills;
    }
    
}
