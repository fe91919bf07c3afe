package com.syratec.svc.supervisor.info;

import java.util.List;
import com.syratec.svc.org.info.CampaignType;
import com.syratec.svc.org.info.CampaignStateType;

/**
 * Mutable bean for a campaign as supervisors list it. It holds an id, a name, a CampaignType, a
 * CampaignStateType, an extension, and two string lists for the campaign's skills and lists. The
 * setters store values as given, with no checks and no copies.
 */
public class SupervisorCampaignInfo {
    private String id;
    private String name;
    private CampaignType type;
    private CampaignStateType state;
    /**
     * Held as a string, so its text is kept exactly as set, with no numeric conversion.
     */
    private String extension;
    /**
     * The caller's list reference is stored directly, so the caller and this bean see the same
     * changes.
     */
    private List<String> skills;
    /**
     * Held the same way as skills: shared by reference and null until setLists is called.
     */
    private List<String> lists;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CampaignType getType() {
        return type;
    }

    public void setType(CampaignType type) {
        this.type = type;
    }

    public CampaignStateType getState() {
        return state;
    }

    public void setState(CampaignStateType state) {
        this.state = state;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public List<String> getSkills() {
        return skills;
    }

    public void setSkills(List<String> skills) {
        this.skills = skills;
    }

    public List<String> getLists() {
        return lists;
    }

    public void setLists(List<String> lists) {
        this.lists = lists;
    }
}
