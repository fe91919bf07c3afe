package com.syratec.event.subscription;

import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Parser;
import com.syratec.event.ProtoStub;

/** Stand-in for the maker's protobuf message of a subscription's time range (outside code). */
public final class TimeRange extends ProtoStub {
    private static final Parser<TimeRange> PARSER = parser("TimeRange", TimeRange::new);
    private static final TimeRange DEFAULT = new TimeRange(DynamicMessage.getDefaultInstance(type("TimeRange")));

    /**
     * This is a plain Java enum, without the getNumber and forNumber methods of a generated
     * protobuf enum.
     */
    public enum TimePeriod { UNKNOWN, ROLLING_HOUR, DAY, WEEK, MONTH, LIFE, SHIFT, RECENT, PAST_INTERVAL, UNRECOGNIZED }

    TimeRange(DynamicMessage msg) {
        super(msg);
    }

    public static TimeRange getDefaultInstance() { return DEFAULT; }
    @Override public TimeRange getDefaultInstanceForType() { return DEFAULT; }
    @Override public Parser<TimeRange> getParserForType() { return PARSER; }

    public TimePeriod getTimePeriod() { return toEnum(get("timePeriod"), TimePeriod.values(), TimePeriod.UNRECOGNIZED); }
    public String getTimezone() { return (String) get("timezone"); }
    public int getStartHour() { return (Integer) get("startHour"); }
    public int getStartMinute() { return (Integer) get("startMinute"); }
    public int getDuration() { return (Integer) get("duration"); }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends StubBuilder<TimeRange, Builder> {
        Builder() {
            super(newMessage("TimeRange"), TimeRange::new);
        }

        public Builder setTimePeriod(TimePeriod timePeriod) { return set("timePeriod", timePeriod); }
        public Builder setTimezone(String timezone) { return set("timezone", timezone); }
        public Builder setStartHour(int startHour) { return set("startHour", startHour); }
        public Builder setStartMinute(int startMinute) { return set("startMinute", startMinute); }
        public Builder setDuration(int duration) { return set("duration", duration); }
        /**
         * The builder sets startTimestamp and endTimestamp, but this class has no getters to read
         * them back, unlike a generated message class.
         */
        public Builder setStartTimestamp(long startTimestamp) { return set("startTimestamp", startTimestamp); }
        public Builder setEndTimestamp(long endTimestamp) { return set("endTimestamp", endTimestamp); }
    }
}
