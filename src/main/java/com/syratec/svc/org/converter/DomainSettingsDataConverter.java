/*
 * Maps domain security settings to a settings map for the web layer, holding a single
 * external-routing entry.
 */
package com.syratec.svc.org.converter;

import com.syratec.core.security.data.DomainSettings;
import com.syratec.svc.org.info.DomainSettingsInfo;

import java.util.HashMap;
import java.util.Map;

public class DomainSettingsDataConverter {

    private DomainSettingsDataConverter() {
        // static methods only
    }
    
    /**
     * A null input gives an info object with no settings map set. Otherwise the map holds one key,
     * EXTERNAL_ROUTING, with ENABLED or DISABLED taken from the gateway flag.
     */
    public static DomainSettingsInfo convert(DomainSettings data) {
        DomainSettingsInfo info = new DomainSettingsInfo();
        if (data != null) {
        	Map<String, String> domainSettingsMap = new HashMap<String, String>();
        	domainSettingsMap.put("EXTERNAL_ROUTING", data.isSalesForceGatewayEnabled() ? "ENABLED" : "DISABLED");
        	info.setSettings(domainSettingsMap);
        }
        return info;
    }

}
