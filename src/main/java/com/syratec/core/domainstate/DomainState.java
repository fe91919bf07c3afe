/*
 * Holds one domain's maintenance state and its deadlines, changed through update, which stamps the
 * current time. An announcement fixes the announcement end and a forced switchover end after it. A
 * later start keeps that deadline unless there is none or the last cycle ended. copy gives a
 * detached snapshot, and the boolean checks read only the state code.
 */
package com.syratec.core.domainstate;

import java.io.Serializable;

/**
 * The maintenance (switchover) state of one domain, as the last state event left it: 37 announced,
 * 38 canceled, 70 started, 73 completed. Times are epoch milliseconds.
 */
public class DomainState implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int ANNOUNCED = 37;
    public static final int CANCELED = 38;
    public static final int STARTED = 70;
    public static final int COMPLETED = 73;

    private final String domainId;
    private int state;
    private long stateTime;
    private long announcementEndTime;
    private long switchoverMaxDurationMin;
    private long forcedSwitchoverEndTime;

    public DomainState(String domainId) {
        this.domainId = domainId;
    }

    /** Applies a state event; an announcement also sets the announcement window and switchover deadline. */
    public void update(int newState, int announcementSec, int switchoverMaxDurationMin) {
        long now = System.currentTimeMillis();
        if (newState == ANNOUNCED) {
            // The long multipliers keep the arithmetic out of int overflow. For example, 300
            // seconds announced at time T ends the announcement at T+300000. With 30 minutes
            // allowed, switchover is forced by T+2100000.
            this.announcementEndTime = now + announcementSec * 1000L;
            this.switchoverMaxDurationMin = switchoverMaxDurationMin;
            this.forcedSwitchoverEndTime = announcementEndTime + switchoverMaxDurationMin * 60_000L;
        } else if (newState == STARTED && (forcedSwitchoverEndTime <= 0 || isMaintenanceCancelledOrCompleted())) {
            this.forcedSwitchoverEndTime = now + switchoverMaxDurationMin * 60_000L;
        }
        // The state is assigned after the branch, so the check above still sees the previous
        // state.
        this.state = newState;
        this.stateTime = now;
    }

    public DomainState copy() {
        DomainState c = new DomainState(domainId);
        c.state = state;
        c.stateTime = stateTime;
        c.announcementEndTime = announcementEndTime;
        c.switchoverMaxDurationMin = switchoverMaxDurationMin;
        c.forcedSwitchoverEndTime = forcedSwitchoverEndTime;
        return c;
    }

    public String getDomainId() { return domainId; }
    public int getState() { return state; }
    public long getStateTime() { return stateTime; }
    public long getAnnouncementEndTime() { return announcementEndTime; }
    public long getSwitchoverMaxDurationMin() { return switchoverMaxDurationMin; }
    public long getForcedSwitchoverEndTime() { return forcedSwitchoverEndTime; }

    public boolean isMaintenaneAnnounced() {
        return state == ANNOUNCED;
    }

    public boolean isMaintenanceStarted() {
        return state == STARTED;
    }

    public boolean isInMaintenance() {
        return state == ANNOUNCED || state == STARTED;
    }

    public boolean isMaintenanceCancelledOrCompleted() {
        return state == CANCELED || state == COMPLETED;
    }

    @Override
    public String toString() {
        return "DomainState[domainId=" + domainId + ", state=" + state + ", announcementEndTime=" + announcementEndTime
                + ", switchoverMaxDurationMin=" + switchoverMaxDurationMin + ", forcedSwitchoverEndTime=" + forcedSwitchoverEndTime + "]";
    }
}
