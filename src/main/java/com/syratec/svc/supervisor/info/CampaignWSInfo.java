/*
 * Holds a campaign's id, name and CampaignType, all final and set once in the constructor; with no
 * setters, a changed campaign needs a new instance.
 */
package com.syratec.svc.supervisor.info;

import com.syratec.svc.org.info.CampaignType;

public class CampaignWSInfo {
    private final String id;
    private final String name;
    private final CampaignType type;

    public CampaignWSInfo(String id, String name, CampaignType type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CampaignType getType() {
        return type;
    }
}
