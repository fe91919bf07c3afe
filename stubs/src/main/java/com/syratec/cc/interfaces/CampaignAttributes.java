// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces;

/** Campaign settings the agent side reads. */
public class CampaignAttributes {
    public enum PreviewTimeoutOperation { DIAL, SKIP }
    public enum ConferenceDispositioning { ALL_PARTIES, LAST_PARTY }
}
