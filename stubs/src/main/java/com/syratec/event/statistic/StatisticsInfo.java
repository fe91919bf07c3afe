package com.syratec.event.statistic;

import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Parser;
import com.syratec.event.ProtoStub;
import com.syratec.statistic.StatisticType;

import java.util.List;
import java.util.stream.Collectors;

/** Stand-in for the maker's protobuf message of one statistics item (outside code). */
public final class StatisticsInfo extends ProtoStub {
    private static final Parser<StatisticsInfo> PARSER = parser("StatisticsInfo", StatisticsInfo::new);
    private static final StatisticsInfo DEFAULT = new StatisticsInfo(DynamicMessage.getDefaultInstance(type("StatisticsInfo")));

    StatisticsInfo(DynamicMessage msg) {
        super(msg);
    }

    public static StatisticsInfo getDefaultInstance() { return DEFAULT; }
    @Override public StatisticsInfo getDefaultInstanceForType() { return DEFAULT; }
    @Override public Parser<StatisticsInfo> getParserForType() { return PARSER; }

    public String getSubscriptionId() { return (String) get("subscriptionId"); }
    public StatisticType getStatisticType() { return toEnum(get("statisticType"), StatisticType.values(), StatisticType.UNRECOGNIZED); }

    /**
     * Each call makes a new list of new wrapper objects, where a generated getter returns the
     * message's stored, unmodifiable list.
     */
    @SuppressWarnings("unchecked")
    public List<StatisticsFieldInfo> getDataList() {
        return ((List<DynamicMessage>) get("data")).stream().map(StatisticsFieldInfo::new).collect(Collectors.toList());
    }
}
