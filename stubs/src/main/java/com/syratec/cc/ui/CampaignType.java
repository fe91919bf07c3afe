package com.syratec.cc.ui;

import com.syratec.inf.interfaces.FlagsUtil;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public enum CampaignType {
    INBOUND, OUTBOUND, AUTODIAL, UNKNOWN;

    /** Inbound, outbound and autodial campaign flags, checked in this order; UNKNOWN when none is set. */
    public static CampaignType getCampaignType(long flags) {
        return FlagsUtil.isSet(flags, 19) ? INBOUND : FlagsUtil.isSet(flags, 27) ? OUTBOUND
                : FlagsUtil.isSet(flags, 28) ? AUTODIAL : UNKNOWN;
    }
}
