/*
 * Converts time ranges and their period enum between TimeRangeData and the builder-based
 * TimeRange. Duration, start hour and start minute are copied directly. The period is translated
 * by the enum overloads, chosen by argument type: TimePeriodData selects the public overload and
 * TimePeriod selects the private one.
 */
package com.syratec.svc.subscription.converters;

import com.syratec.event.subscription.TimeRange;
import com.syratec.event.subscription.TimeRange.TimePeriod;
import com.syratec.svc.data.TimeRangeData;

public class TimeRangeConverter {

    private TimeRangeConverter() {
    }

    /**
     * A null input returns null, so SubscriptionDetailsConverter can leave the time range unset.
     */
    public static TimeRange convert(final TimeRangeData from) {
        if (from == null) {
            return null;
        } else {
            TimeRange.Builder builder = TimeRange.newBuilder()
                .setDuration(from.getDuration())
                .setStartHour(from.getStartHour())
                .setStartMinute(from.getStartMinute());

            // getTimePeriod returns TimePeriodData here, so the public overload runs. Its null
            // result for a missing period means the builder keeps its default.
            TimePeriod timePeriod = convert(from.getTimePeriod());
            if (timePeriod != null) {
                builder.setTimePeriod(timePeriod);
            }
            // Timezone is only set when present, because the builder rejects null.
            if (from.getTimezone() != null) {
                builder.setTimezone(from.getTimezone());
            }

            return builder.build();
        }
    }

    /**
     * from must be non-null. Unlike the other direction, the timezone is copied without a check.
     */
    public static TimeRangeData convert(final TimeRange from) {
        TimeRangeData to = new TimeRangeData();
        to.setDuration(from.getDuration());
        to.setStartHour(from.getStartHour());
        to.setStartMinute(from.getStartMinute());

        // Here getTimePeriod returns TimePeriod, so the private overload below is the one called.
        to.setTimePeriod(convert(from.getTimePeriod()));
        to.setTimezone(from.getTimezone());

        return to;
    }

    /**
     * A null input returns null. UNKNOWN falls through to default, so it and any unlisted constant
     * become TimePeriod.UNKNOWN.
     */
    public static TimePeriod convert(final TimeRangeData.TimePeriodData from) {
        if (from == null) {
            return null;
        } else {
            switch (from) {
                case ROLLING_HOUR:
                    return TimePeriod.ROLLING_HOUR;
                case DAY:
                    return TimePeriod.DAY;
                case WEEK:
                    return TimePeriod.WEEK;
                case MONTH:
                    return TimePeriod.MONTH;
                case LIFE:
                    return TimePeriod.LIFE;
                case SHIFT:
                    return TimePeriod.SHIFT;
                case RECENT:
                    return TimePeriod.RECENT;
                case UNKNOWN:
                default:
                    return TimePeriod.UNKNOWN;
            }
        }
    }

    /**
     * This overload switches on from without a null check, so it needs a non-null value. UNKNOWN
     * and any unlisted constant map to TimePeriodData.UNKNOWN.
     */
    private static TimeRangeData.TimePeriodData convert(final TimePeriod from) {
        switch (from) {
            case ROLLING_HOUR:
                return TimeRangeData.TimePeriodData.ROLLING_HOUR;
            case DAY:
                return TimeRangeData.TimePeriodData.DAY;
            case WEEK:
                return TimeRangeData.TimePeriodData.WEEK;
            case MONTH:
                return TimeRangeData.TimePeriodData.MONTH;
            case LIFE:
                return TimeRangeData.TimePeriodData.LIFE;
            case SHIFT:
                return TimeRangeData.TimePeriodData.SHIFT;
            case RECENT:
                return TimeRangeData.TimePeriodData.RECENT;
            case UNKNOWN:
            default:
                return TimeRangeData.TimePeriodData.UNKNOWN;
        }
    }
}
