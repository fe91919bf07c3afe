package com.syratec.event.statistic;

import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Parser;
import com.syratec.event.ProtoStub;

/** Stand-in for the maker's protobuf message of one statistics field (outside code). */
public final class StatisticsFieldInfo extends ProtoStub {
    private static final Parser<StatisticsFieldInfo> PARSER = parser("StatisticsFieldInfo", StatisticsFieldInfo::new);
    private static final StatisticsFieldInfo DEFAULT = new StatisticsFieldInfo(DynamicMessage.getDefaultInstance(type("StatisticsFieldInfo")));

    public enum ValueCase { NUMERICVALUE, DECIMALVALUE, BOOLEANVALUE, STRINGVALUE, VALUE_NOT_SET }

    StatisticsFieldInfo(DynamicMessage msg) {
        super(msg);
    }

    public static StatisticsFieldInfo getDefaultInstance() { return DEFAULT; }
    @Override public StatisticsFieldInfo getDefaultInstanceForType() { return DEFAULT; }
    @Override public Parser<StatisticsFieldInfo> getParserForType() { return PARSER; }

    public String getId() { return (String) get("id"); }
    public StatisticsFieldType getType() { return toEnum(get("type"), StatisticsFieldType.values(), StatisticsFieldType.UNRECOGNIZED); }
    public long getNumericValue() { return (Long) get("numericValue"); }
    public double getDecimalValue() { return (Double) get("decimalValue"); }
    public boolean getBooleanValue() { return (Boolean) get("booleanValue"); }
    public String getStringValue() { return (String) get("stringValue"); }

    /**
     * The case comes from whichever field is set in the message's first oneof, with its name
     * upper-cased, so numericValue gives NUMERICVALUE. A generated class maps the case by field
     * number instead of by name.
     */
    public ValueCase getValueCase() {
        var set = msg.getOneofFieldDescriptor(msg.getDescriptorForType().getOneofs().get(0));
        return set == null ? ValueCase.VALUE_NOT_SET : ValueCase.valueOf(set.getName().toUpperCase());
    }
}
