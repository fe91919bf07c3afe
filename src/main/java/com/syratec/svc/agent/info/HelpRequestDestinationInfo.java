/*
 * Selects help request recipients through three independent boolean flags plus a skill string and
 * a group string. The class never checks that only one choice is made, so several flags and both
 * strings can be set together, or everything left false and null.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/** Who an agent's help request goes to; skill and group are ids. */
@XmlRootElement
public class HelpRequestDestinationInfo {
    /**
     * All three flags default to false until their setters run.
     */
    private boolean allAdministrators;
    private boolean allSupervisors;
    private boolean mySkillsSupervisors;
    /**
     * A single String, not a list, so it holds one value; null until set.
     */
    private String skillSupervisors;
    private String groupSupervisors;

    public boolean isAllAdministrators() { return allAdministrators; }
    public void setAllAdministrators(boolean allAdministrators) { this.allAdministrators = allAdministrators; }
    public boolean isAllSupervisors() { return allSupervisors; }
    public void setAllSupervisors(boolean allSupervisors) { this.allSupervisors = allSupervisors; }
    public boolean isMySkillsSupervisors() { return mySkillsSupervisors; }
    public void setMySkillsSupervisors(boolean mySkillsSupervisors) { this.mySkillsSupervisors = mySkillsSupervisors; }
    public String getSkillSupervisors() { return skillSupervisors; }
    public void setSkillSupervisors(String skillSupervisors) { this.skillSupervisors = skillSupervisors; }
    public String getGroupSupervisors() { return groupSupervisors; }
    public void setGroupSupervisors(String groupSupervisors) { this.groupSupervisors = groupSupervisors; }
}
