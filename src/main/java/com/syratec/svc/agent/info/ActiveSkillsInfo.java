/*
 * Wraps a collection of skill id strings as a mutable JAXB root element whose equality and hash
 * code depend only on that collection.
 */
package com.syratec.svc.agent.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ActiveSkillsInfo {

    private Collection<String> skillIds;

    public ActiveSkillsInfo() {
    }

    /**
     * Keeps the caller's collection reference as is rather than copying it, so later changes to
     * that collection show through getSkillIds.
     */
    public ActiveSkillsInfo(Collection<String> skillIds) {
        this.skillIds = skillIds;
    }

    public Collection<String> getSkillIds() {
        return skillIds;
    }

    public void setSkillIds(Collection<String> skillIds) {
        this.skillIds = skillIds;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((skillIds == null) ? 0 : skillIds.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The instanceof test lets a subclass instance compare equal. Equality then follows the
        // collection's own equals, so two Lists must match in order and a List never equals a Set.
        if (!(obj instanceof ActiveSkillsInfo))
            return false;
        ActiveSkillsInfo other = (ActiveSkillsInfo) obj;
        if (skillIds == null) {
            if (other.skillIds != null)
                return false;
        } else if (!skillIds.equals(other.skillIds))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "ActiveSkillsInfo [skillIds=" + skillIds + "]";
    }
}
