// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces;

import com.syratec.inf.interfaces.NamedIdObject;

/** A skill (user group) assigned to a campaign. */
public class PDCampaignSkillGroupValue implements java.io.Serializable {
    private NamedIdObject<Long> userGroup;

    public NamedIdObject<Long> getUserGroup() { return userGroup; }
}
