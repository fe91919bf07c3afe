/*
 * Named periods that turn a calendar's current time into start and end timestamps in milliseconds.
 * Both methods work on a clone truncated to midnight, so the caller's calendar keeps its time.
 */
package com.syratec.svc.vcc.agent.data;

public enum InteractionSessionPeriod {
    CURRENT_SESSION, TODAY, YESTERDAY, LAST_7_DAYS, LAST_WEEK, LAST_14_DAYS, LAST_30_DAYS, LAST_60_DAYS;

    // Bounds of the period in the calendar's time zone, as read by SessionHistoryVCCServiceImpl: days start at midnight;
    // the current-day periods end now, YESTERDAY and LAST_WEEK at the start of today and of this week.
    public long getTimeFrom(java.util.Calendar calendar) {
        java.util.Calendar c = startOfToday(calendar);
        switch (this) {
            case YESTERDAY: c.add(java.util.Calendar.DAY_OF_MONTH, -1); break;
            // Today counts as one of the days: now on the 10th gives midnight of the 4th, covering
            // the 4th through the 10th. The 13, 29 and 59 below follow the same rule.
            case LAST_7_DAYS: c.add(java.util.Calendar.DAY_OF_MONTH, -6); break;
            // Snaps to the week's first day, then steps back one week. On a Wednesday with Monday
            // as the first day, this gives midnight of last week's Monday, and getTimeTo gives
            // this Monday's midnight.
            case LAST_WEEK: c.set(java.util.Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek()); c.add(java.util.Calendar.WEEK_OF_YEAR, -1); break;
            case LAST_14_DAYS: c.add(java.util.Calendar.DAY_OF_MONTH, -13); break;
            case LAST_30_DAYS: c.add(java.util.Calendar.DAY_OF_MONTH, -29); break;
            case LAST_60_DAYS: c.add(java.util.Calendar.DAY_OF_MONTH, -59); break;
            // CURRENT_SESSION and TODAY both start at today's midnight.
            default: break;
        }
        return c.getTimeInMillis();
    }

    public long getTimeTo(java.util.Calendar calendar) {
        java.util.Calendar c = startOfToday(calendar);
        switch (this) {
            case YESTERDAY: return c.getTimeInMillis();
            case LAST_WEEK: c.set(java.util.Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek()); return c.getTimeInMillis();
            // Every other period ends at the calendar's own time rather than at a day boundary.
            default: return calendar.getTimeInMillis();
        }
    }

    private static java.util.Calendar startOfToday(java.util.Calendar calendar) {
        // Cloned so the set calls below leave the caller's calendar untouched.
        java.util.Calendar c = (java.util.Calendar) calendar.clone();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c;
    }
}
