/*
 * Copies softphone registration data field by field into the client-facing info object. The int
 * type is turned into a SoftphoneType by index.
 */
package com.syratec.svc.org.converter;

import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.info.SoftphoneType;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;

/** Softphone settings for the client; the password stays out, the type id is the type's position. */
public final class SoftphoneRegistrationConverter {

    private SoftphoneRegistrationConverter() {
    }

    /**
     * Null in gives null out.
     */
    public static SoftphoneRegistrationInfo convert(SoftphoneRegistrationData data) {
        if (data == null) {
            return null;
        }
        SoftphoneRegistrationInfo info = new SoftphoneRegistrationInfo();
        info.setUsername(data.getUsername());
        info.setProtocol(data.getProtocol());
        info.setSipProxyServers(data.getSipProxyServers());
        info.setSipPortRangeStart(data.getSipPortRangeStart());
        info.setSipPortRangeStop(data.getSipPortRangeStop());
        info.setRtpPortRangeStart(data.getRtpPortRangeStart());
        info.setRtpPortRangeStop(data.getRtpPortRangeStop());
        info.setCodecs(data.getCodecs());
        info.setPTime(data.getPTime());
        info.setSilenceSuppression(data.isSilenceSuppression());
        int type = data.getSoftphoneType();
        // The int is used as an index into SoftphoneType.values(). For example, 0 gives the first
        // constant, while -1 or any value at or past the count gives null instead of throwing.
        // Reordering the enum's constants therefore changes which type each stored int means.
        info.setSoftphoneType(type >= 0 && type < SoftphoneType.values().length ? SoftphoneType.values()[type] : null);
        info.setLicense(data.getLicense());
        info.setOverrideUserLevelSettings(data.isOverrideUserLevelSettings());
        info.setEnableAutoGainControl(data.isEnableAutoGainControl());
        info.setStunAddress(data.getStunAddress());
        info.setTurnAddress(data.getTurnAddress());
        // The two sides spell the getter and setter differently (Gw against GW); both carry the
        // same gateway address.
        info.setWebRTCGWAddress(data.getWebRTCGwAddress());
        info.setRtcpXrInterval(data.getRtcpXrInterval());
        return info;
    }
}
