package com.syratec.event.subscription;

import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Parser;
import com.syratec.event.ProtoStub;
import com.syratec.statistic.StatisticType;

import java.util.List;
import java.util.Map;

/** Stand-in for the maker's protobuf control message of a data subscription (outside code). */
public final class SubscriptionDetails extends ProtoStub {
    private static final Parser<SubscriptionDetails> PARSER = parser("SubscriptionDetails", SubscriptionDetails::new);
    private static final SubscriptionDetails DEFAULT = new SubscriptionDetails(DynamicMessage.getDefaultInstance(type("SubscriptionDetails")));

    /**
     * This is a plain Java enum, without the getNumber and forNumber methods that a generated
     * protobuf enum has.
     */
    public enum Action { SUBSCRIBE, UPDATE, UNSUBSCRIBE, UNRECOGNIZED }

    SubscriptionDetails(DynamicMessage msg) {
        super(msg);
    }

    public static SubscriptionDetails getDefaultInstance() { return DEFAULT; }
    @Override public SubscriptionDetails getDefaultInstanceForType() { return DEFAULT; }
    @Override public Parser<SubscriptionDetails> getParserForType() { return PARSER; }

    public String getUUID() { return (String) get("UUID"); }
    public Action getAction() { return toEnum(get("action"), Action.values(), Action.UNRECOGNIZED); }
    public StatisticType getStatisticType() { return toEnum(get("statisticType"), StatisticType.values(), StatisticType.UNRECOGNIZED); }
    public TimeRange getTimeRange() { return new TimeRange((DynamicMessage) get("timeRange")); }
    @SuppressWarnings("unchecked")
    public List<String> getFieldsList() { return (List<String>) get("fields"); }
    public Map<String, Filter> getFiltersMap() { return getMap("filters", Filter::new); }
    public Map<String, EventFields> getEventsMap() { return getMap("events", EventFields::new); }

    public static Builder newBuilder() {
        return new Builder(newMessage("SubscriptionDetails"));
    }

    public static Builder newBuilder(SubscriptionDetails prototype) {
        return new Builder(prototype.msg.toBuilder());
    }

    public static final class Builder extends StubBuilder<SubscriptionDetails, Builder> {
        Builder(DynamicMessage.Builder builder) {
            super(builder, SubscriptionDetails::new);
        }

        public Builder setUUID(String uuid) { return set("UUID", uuid); }
        public Builder setAction(Action action) { return set("action", action); }
        public Builder setStatisticType(StatisticType statisticType) { return set("statisticType", statisticType); }
        public Builder setTimeRange(TimeRange timeRange) { return set("timeRange", timeRange); }
        public Builder addAllFields(Iterable<String> fields) { return addAll("fields", fields); }
        public Builder putAllFilters(Map<String, Filter> filters) { return putAll("filters", filters); }
        public Builder putAllEvents(Map<String, EventFields> events) { return putAll("events", events); }
    }
}
