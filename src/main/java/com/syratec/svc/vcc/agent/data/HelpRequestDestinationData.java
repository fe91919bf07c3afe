/*
 * Serializable set of switches that together choose who receives a help request: three boolean
 * flags, plus an optional skill id and an optional group id whose supervisors are targeted.
 */
package com.syratec.svc.vcc.agent.data;

import com.google.common.base.Optional;

/** Who receives an agent's help request: administrators, supervisors, or those of one skill or group. */
public class HelpRequestDestinationData implements java.io.Serializable {
    /**
     * The three flags are independent and start false; nothing here stops several from being true
     * at once, or from being combined with the optional ids.
     */
    private boolean allAdministrators;
    private boolean allSupervisors;
    private boolean mySkillsSupervisors;
    /**
     * Starts absent rather than null, so a fresh object's getters return a usable Optional. The
     * setters accept whatever is passed, null included, so pass Optional.absent() to clear a
     * target.
     */
    private Optional<Long> skillSupervisors = Optional.absent();
    private Optional<Long> groupSupervisors = Optional.absent();

    public boolean isAllAdministrators() { return allAdministrators; }
    public void setAllAdministrators(boolean allAdministrators) { this.allAdministrators = allAdministrators; }
    public boolean isAllSupervisors() { return allSupervisors; }
    public void setAllSupervisors(boolean allSupervisors) { this.allSupervisors = allSupervisors; }
    public boolean isMySkillsSupervisors() { return mySkillsSupervisors; }
    public void setMySkillsSupervisors(boolean mySkillsSupervisors) { this.mySkillsSupervisors = mySkillsSupervisors; }
    public Optional<Long> getSkillSupervisors() { return skillSupervisors; }
    public void setSkillSupervisors(Optional<Long> skillSupervisors) { this.skillSupervisors = skillSupervisors; }
    public Optional<Long> getGroupSupervisors() { return groupSupervisors; }
    public void setGroupSupervisors(Optional<Long> groupSupervisors) { this.groupSupervisors = groupSupervisors; }
}
