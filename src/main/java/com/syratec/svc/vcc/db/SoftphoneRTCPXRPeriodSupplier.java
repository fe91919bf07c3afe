/*
 * Resolves the effective RTCP XR period from a row of five config and period column pairs: process
 * links them into a chain, and get, which needs a processed row, walks it from the first pair
 * until a level is ENABLED or DISABLED.
 */
package com.syratec.svc.vcc.db;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLUtil;
import com.syratec.inf.interfaces.RTCPXRConfig;

import java.util.Arrays;
import java.util.function.Supplier;

class SoftphoneRTCPXRPeriodSupplier implements IRowProcessor, Supplier<Integer> {
    private static class SoftphoneRTCPXRInfo {
        private final RTCPXRConfig config;
        private final Integer period;
        private final SoftphoneRTCPXRInfo parent;

        public SoftphoneRTCPXRInfo(RTCPXRConfig config, Integer period, SoftphoneRTCPXRInfo parent) {
            this.config = config;
            this.period = period;
            this.parent = parent;
        }

        public Integer calculatePeriod() {
            switch (config) {
                case ENABLED : { return period; }
                case DISABLED : { return null; }
                default : { return parent.calculatePeriod(); }
            }
        }
    }

    private final SoftphoneRTCPXRInfo[] result = new SoftphoneRTCPXRInfo[1];

    @Override
    public void process(RowData data) {
        // Building in the order 9, 7, 5, 3, 1 makes column 9's level the deepest parent and column
        // 1's the head, each period read from the column after its config; a second row would
        // chain onto the first row's head.
        Arrays.asList(9, 7, 5, 3, 1).forEach(idx -> result[0] = new SoftphoneRTCPXRInfo(RTCPXRConfig.get(data.getLong(idx)), SQLUtil.getIntegerOnNull(data, idx + 1), result[0]));
    }

    @Override
    public Integer get() {
        return result[0].calculatePeriod();
    }
}
