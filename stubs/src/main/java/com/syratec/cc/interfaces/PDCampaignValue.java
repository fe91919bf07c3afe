// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces;

/** A campaign as the platform reports it in campaign updates. */
public class PDCampaignValue implements java.io.Serializable {
    private long id;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
}
