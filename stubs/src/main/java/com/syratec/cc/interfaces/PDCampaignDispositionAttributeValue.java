// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces;

/** A disposition attribute of a campaign. */
public class PDCampaignDispositionAttributeValue implements java.io.Serializable {
}
