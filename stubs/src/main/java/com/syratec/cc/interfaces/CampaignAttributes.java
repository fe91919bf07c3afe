// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces;

/** Campaign settings the agent side reads. */
public class CampaignAttributes {
    public enum PreviewTimeoutOperation { DIAL, SKIP, SET_AGENT_NOT_READY }
    public enum ConferenceDispositioning { ALL_PARTIES, LAST_PARTY, INITIATOR_DISPOSITION, INITIATOR_DECIDES_WHO_DISPOSITION, LAST_AGENT_DISPOSITION }

    // Used by the statistics service; stand-in encoding: flag bits 29-31 mark the non-predictive modes.
    public enum DialingMode {
        PREDICTIVE, PROGRESSIVE, PREVIEW, POWER;

        public static DialingMode getDialingMode(long flags) {
            for (int bit = 31; bit >= 29; bit--) {
                if ((flags & (1L << bit)) != 0) {
                    return values()[bit - 28];
                }
            }
            return PREDICTIVE;
        }
    }
}
