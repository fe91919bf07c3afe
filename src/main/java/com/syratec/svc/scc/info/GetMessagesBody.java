/*
 * Carries a single daysOld count, which is zero until set.
 */
package com.syratec.svc.scc.info;

public class GetMessagesBody {
    private long daysOld;

    public long getDaysOld() {
        return daysOld;
    }

    public void setDaysOld(long daysOld) {
        this.daysOld = daysOld;
    }
}
