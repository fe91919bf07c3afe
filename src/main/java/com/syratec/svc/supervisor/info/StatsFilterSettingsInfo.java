/*
 * Mutable holder of a supervisor's statistics filter. It records which agent groups and which
 * skills are chosen, and pairs each of those lists with a selection type. It also carries the
 * statistics range, a rolling period, a shift length in hours and a time zone id. Every setter
 * stores its argument exactly as given, with no check and no copy. A list passed in is therefore
 * shared with the caller, and any field may be null.
 */
package com.syratec.svc.supervisor.info;

public class StatsFilterSettingsInfo {

    // used by the supervisor converters
    private java.util.List<String> groups;
    /**
     * Set independently of groups, so changing one of the pair does not adjust the other; callers
     * must keep the two consistent themselves.
     */
    private com.syratec.svc.vcc.supervisor.data.FilterSettingsSelectionType groupsSelectionType;
    private com.syratec.svc.vcc.supervisor.data.StatisticsRange range;
    private com.syratec.svc.vcc.supervisor.data.RollingPeriod rollingTimePeriod;
    /**
     * A primitive int, so an instance whose shift was never set reads zero rather than null, and
     * no range is enforced.
     */
    private int shiftHours;
    /**
     * Held as a plain string; nothing here checks that it names a real time zone.
     */
    private String timeZoneID;
    private java.util.List<String> skills;
    /**
     * The counterpart of groupsSelectionType for the skills list, and it is likewise set
     * separately from that list.
     */
    private com.syratec.svc.vcc.supervisor.data.FilterSettingsSelectionType skillsSelectionType;

    public java.util.List<String> getGroups() { return groups; }
    public void setGroups(java.util.List<String> groups) { this.groups = groups; }
    public com.syratec.svc.vcc.supervisor.data.FilterSettingsSelectionType getGroupsSelectionType() { return groupsSelectionType; }
    public void setGroupsSelectionType(com.syratec.svc.vcc.supervisor.data.FilterSettingsSelectionType groupsSelectionType) { this.groupsSelectionType = groupsSelectionType; }
    public com.syratec.svc.vcc.supervisor.data.StatisticsRange getRange() { return range; }
    public void setRange(com.syratec.svc.vcc.supervisor.data.StatisticsRange range) { this.range = range; }
    public com.syratec.svc.vcc.supervisor.data.RollingPeriod getRollingTimePeriod() { return rollingTimePeriod; }
    public void setRollingTimePeriod(com.syratec.svc.vcc.supervisor.data.RollingPeriod rollingTimePeriod) { this.rollingTimePeriod = rollingTimePeriod; }
    public int getShiftHours() { return shiftHours; }
    public void setShiftHours(int shiftHours) { this.shiftHours = shiftHours; }
    public String getTimeZoneID() { return timeZoneID; }
    public void setTimeZoneID(String timeZoneID) { this.timeZoneID = timeZoneID; }
    public java.util.List<String> getSkills() { return skills; }
    public void setSkills(java.util.List<String> skills) { this.skills = skills; }
    public com.syratec.svc.vcc.supervisor.data.FilterSettingsSelectionType getSkillsSelectionType() { return skillsSelectionType; }
    public void setSkillsSelectionType(com.syratec.svc.vcc.supervisor.data.FilterSettingsSelectionType skillsSelectionType) { this.skillsSelectionType = skillsSelectionType; }
}
