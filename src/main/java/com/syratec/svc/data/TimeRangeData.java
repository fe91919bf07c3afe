/*
 * Plain settings holder for a statistics time window: a period kind, a timezone name, a start hour
 * and minute, and a duration. No range is checked here, so out-of-range hours or minutes pass
 * through unchanged.
 */
package com.syratec.svc.data;

/** Time window of a statistics subscription. */
public class TimeRangeData {
    public enum TimePeriodData {
        UNKNOWN, ROLLING_HOUR, DAY, WEEK, MONTH, LIFE, SHIFT, RECENT
    }

    private TimePeriodData timePeriod;
    private String timezone;
    /**
     * Primitive ints default to 0, so an unset start reads as hour 0, minute 0, and an unset
     * duration reads as 0.
     */
    private int startHour;
    private int startMinute;
    private int duration;

    public TimePeriodData getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(TimePeriodData timePeriod) {
        this.timePeriod = timePeriod;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
