/*
 * Rolling statistics windows, each holding its length in minutes as the code sent as the window
 * time; TODAY is 24 * 60 = 1440.
 */
package com.syratec.svc.vcc.supervisor.data;

public enum RollingPeriod {

    MINUTES5(5), MINUTES10(10), MINUTES15(15), MINUTES30(30), HOUR1(60), HOUR2(60 * 2), HOUR3(60 * 3), TODAY(24 * 60);

    private final int vccCode;

    private RollingPeriod(int vccCode) {
        this.vccCode = vccCode;
    }

    public int getVccCode()
    {
        return vccCode;
    }
}
