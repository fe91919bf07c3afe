/*
 * Builds ColdTransferSettingsInfo from stored cold-transfer data, going through
 * DomainColdTransferSettings so that a null input takes that class's defaults.
 */
package com.syratec.svc.org.converter;

import com.syratec.cc.interfaces.ActionOnTransferTimeoutType;
import com.syratec.cc.interfaces.DomainColdTransferSettings;
import com.syratec.core.security.data.DomainColdTransferSettingsData;
import com.syratec.svc.org.info.ColdTransferSettingsInfo;

public class ColdTransferSettingsConverter {

    private ColdTransferSettingsConverter() {
    }

    public static ColdTransferSettingsInfo convert(DomainColdTransferSettingsData data) {
        // The stored timeout is narrowed to int, and the stored action code is resolved to an
        // ActionOnTransferTimeoutType.
        DomainColdTransferSettings settings = data == null
                ? new DomainColdTransferSettings()
                : new DomainColdTransferSettings((int) data.getColdTransferTimeout(),
                        ActionOnTransferTimeoutType.getByIntValue(data.getColdTransferActionOnTimeout()),
                        data.isColdTransferAgentCanSetSettings());

        ColdTransferSettingsInfo info = new ColdTransferSettingsInfo();
        info.setTimeout(settings.getTransferTimeout());
        // The action is exposed as its String.valueOf text.
        info.setActionOnTimeout(String.valueOf(settings.getActionOnTimeout()));
        info.setAgentCanChangeSettings(settings.getAgentCanSetTimeoutSettings());
        return info;
    }
}
