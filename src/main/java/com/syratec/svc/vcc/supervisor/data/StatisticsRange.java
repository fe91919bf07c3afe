/*
 * Statistics ranges, each with the window type code sent in window settings; CURRENT_DAY and
 * CURRENT_SHIFT share code 3, so the code alone cannot tell them apart.
 */
package com.syratec.svc.vcc.supervisor.data;

public enum StatisticsRange {

    ROLLING_HOUR(4), CURRENT_DAY(3), CURRENT_WEEK(1), CURRENT_MONTH(2), LIFETIME(0), CURRENT_SHIFT(3);

    private final int vccCode;

    private StatisticsRange(int vccCode) {
        this.vccCode = vccCode;
    }

    public int getVccCode()
    {
        return vccCode;
    }
}
