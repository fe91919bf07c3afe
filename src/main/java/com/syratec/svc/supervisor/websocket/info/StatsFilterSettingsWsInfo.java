/*
 * Mutable JAXB bean holding the group and skill parts of the statistics filter. Each part is a
 * list paired with its FilterSettingsSelectionType, and each value is set through its own setter.
 * Unlike the fuller filter bean in the supervisor info package, it carries no range, rolling
 * period, shift hours or time zone.
 */
package com.syratec.svc.supervisor.websocket.info;

import com.syratec.svc.vcc.supervisor.data.FilterSettingsSelectionType;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/** The supervisor's statistics filter (agent groups and skills, and how each is selected) as sent over the websocket. */
@XmlRootElement
public class StatsFilterSettingsWsInfo {
    /**
     * The groups list and its selection type are set by separate setters and are not checked
     * against each other.
     */
    private List<String> groups;
    private FilterSettingsSelectionType groupsSelectionType;
    /**
     * The skills list and its selection type follow the same rule as groups: they are set
     * separately and are not checked against each other.
     */
    private List<String> skills;
    private FilterSettingsSelectionType skillsSelectionType;

    public List<String> getGroups() {
        return groups;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    public FilterSettingsSelectionType getGroupsSelectionType() {
        return groupsSelectionType;
    }

    public void setGroupsSelectionType(FilterSettingsSelectionType groupsSelectionType) {
        this.groupsSelectionType = groupsSelectionType;
    }

    public List<String> getSkills() {
        return skills;
    }

    public void setSkills(List<String> skills) {
        this.skills = skills;
    }

    public FilterSettingsSelectionType getSkillsSelectionType() {
        return skillsSelectionType;
    }

    public void setSkillsSelectionType(FilterSettingsSelectionType skillsSelectionType) {
        this.skillsSelectionType = skillsSelectionType;
    }
}
