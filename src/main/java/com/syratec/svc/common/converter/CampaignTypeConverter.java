/*
 * Derives a campaign type from a flag word by testing three flag positions through FlagsUtil, and
 * throws F9NoCauseException, with the flags in binary, when none is set.
 */
package com.syratec.svc.common.converter;

import com.syratec.inf.interfaces.FlagsUtil;
import com.syratec.svc.org.info.CampaignType;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;

public final class CampaignTypeConverter {

    private CampaignTypeConverter() {
        super();
    }

    public static CampaignType convert(final long flags) {
        // inbound, outbound and autodial campaign flags, checked in this order
        if (FlagsUtil.isSet(flags, 19))
            return CampaignType.INBOUND;
        // Because the first match returns, flags with both 27 and 28 set yield OUTBOUND.
        if (FlagsUtil.isSet(flags, 27))
            return CampaignType.OUTBOUND;
        if (FlagsUtil.isSet(flags, 28))
            return CampaignType.AUTODIAL;
        throw new F9NoCauseException(-1, "Can't define campaign type, flags=" + Long.toBinaryString(flags));
    }
}
