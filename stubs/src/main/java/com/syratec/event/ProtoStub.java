/*
 * Messages here wrap DynamicMessages over one file descriptor built in code when the class loads,
 * so every field is looked up by its name at run time and a misspelt name fails only when that
 * line runs, not at compile time as with real protobuf message classes.
 */
package com.syratec.event;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.AnyProto;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.EnumDescriptorProto;
import com.google.protobuf.DescriptorProtos.EnumValueDescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.DescriptorProtos.OneofDescriptorProto;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.DescriptorValidationException;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.syratec.event.statistic.StatisticsFieldType;
import com.syratec.statistic.StatisticType;

import java.io.IOException;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the maker's generated protobuf event classes (outside code): each message wraps a
 * DynamicMessage over a descriptor built here, so it parses, serializes and packs into Any.
 */
public abstract class ProtoStub extends AbstractMessage {
    private static final FieldDescriptorProto.Type STR = FieldDescriptorProto.Type.TYPE_STRING;
    private static final FieldDescriptorProto.Type I64 = FieldDescriptorProto.Type.TYPE_INT64;
    private static final FieldDescriptorProto.Type I32 = FieldDescriptorProto.Type.TYPE_INT32;
    private static final FieldDescriptorProto.Type MSG = FieldDescriptorProto.Type.TYPE_MESSAGE;
    private static final FieldDescriptorProto.Type ENUM = FieldDescriptorProto.Type.TYPE_ENUM;
    private static final FileDescriptor FILE = build();

    protected final DynamicMessage msg;

    protected ProtoStub(DynamicMessage msg) {
        this.msg = msg;
    }

    public static Descriptor type(String name) {
        return FILE.findMessageTypeByName(name);
    }

    protected Object get(String field) {
        return msg.getField(msg.getDescriptorForType().findFieldByName(field));
    }

    /**
     * The wire number is used as an index into the Java enum's constants, so it is taken as the
     * ordinal, where real protobuf enums look a constant up by its declared number (forNumber); a
     * number outside the array, or one naming unrecognized, gives unrecognized, as proto3 does for
     * unknown values.
     */
    protected static <E extends Enum<E>> E toEnum(Object value, E[] values, E unrecognized) {
        int n = ((EnumValueDescriptor) value).getNumber();
        return n >= 0 && n < values.length && values[n] != unrecognized ? values[n] : unrecognized;
    }

    protected static <T extends ProtoStub> Parser<T> parser(String name, Function<DynamicMessage, T> wrap) {
        return new AbstractParser<T>() {
            @Override
            public T parsePartialFrom(CodedInputStream in, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
                try {
                    return wrap.apply(DynamicMessage.newBuilder(type(name)).mergeFrom(in, registry).buildPartial());
                } catch (InvalidProtocolBufferException e) {
                    throw e;
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e);
                }
            }
        };
    }

    /** Builds a stand-in message field by field. */
    protected abstract static class StubBuilder<T extends ProtoStub, B extends StubBuilder<T, B>> {
        private final DynamicMessage.Builder builder;
        private final Function<DynamicMessage, T> wrap;

        protected StubBuilder(DynamicMessage.Builder builder, Function<DynamicMessage, T> wrap) {
            this.builder = builder;
            this.wrap = wrap;
        }

        private FieldDescriptor field(String name) {
            return builder.getDescriptorForType().findFieldByName(name);
        }

        private static Object value(FieldDescriptor field, Object value) {
            if (value instanceof Enum) {
                // Enums are written by ordinal rather than by getNumber as real protobuf setters
                // do, which matches only because enumType below numbers each value by its ordinal.
                return field.getEnumType().findValueByNumber(((Enum<?>) value).ordinal());
            }
            return value instanceof ProtoStub ? ((ProtoStub) value).msg : value;
        }

        @SuppressWarnings("unchecked")
        protected B set(String name, Object value) {
            FieldDescriptor field = field(name);
            builder.setField(field, value(field, java.util.Objects.requireNonNull(value, name)));
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        protected B addAll(String name, Iterable<?> values) {
            FieldDescriptor field = field(name);
            values.forEach(v -> builder.addRepeatedField(field, value(field, v)));
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        protected B putAll(String name, Map<String, ? extends ProtoStub> values) {
            FieldDescriptor field = field(name);
            Descriptor entry = field.getMessageType();
            values.forEach((k, v) -> builder.addRepeatedField(field, DynamicMessage.newBuilder(entry)
                    .setField(entry.findFieldByName("key"), k).setField(entry.findFieldByName("value"), v.msg).build()));
            return (B) this;
        }

        public T build() {
            return wrap.apply(builder.build());
        }
    }

    protected static DynamicMessage.Builder newMessage(String name) {
        return DynamicMessage.newBuilder(type(name));
    }

    @SuppressWarnings("unchecked")
    protected <V> Map<String, V> getMap(String field, Function<DynamicMessage, V> wrap) {
        // The map returned is a new modifiable copy, where a real protobuf map getter returns an
        // unmodifiable view; changing it does not change the message.
        Map<String, V> result = new java.util.LinkedHashMap<>();
        for (DynamicMessage e : (java.util.List<DynamicMessage>) get(field)) {
            Descriptor entry = e.getDescriptorForType();
            result.put((String) e.getField(entry.findFieldByName("key")), wrap.apply((DynamicMessage) e.getField(entry.findFieldByName("value"))));
        }
        return result;
    }

    @Override public Descriptor getDescriptorForType() { return msg.getDescriptorForType(); }
    @Override public Map<FieldDescriptor, Object> getAllFields() { return msg.getAllFields(); }
    @Override public boolean hasField(FieldDescriptor field) { return msg.hasField(field); }
    @Override public Object getField(FieldDescriptor field) { return msg.getField(field); }
    @Override public int getRepeatedFieldCount(FieldDescriptor field) { return msg.getRepeatedFieldCount(field); }
    @Override public Object getRepeatedField(FieldDescriptor field, int index) { return msg.getRepeatedField(field, index); }
    @Override public UnknownFieldSet getUnknownFields() { return msg.getUnknownFields(); }
    @Override public boolean isInitialized() { return true; }
    @Override public void writeTo(CodedOutputStream output) throws IOException { msg.writeTo(output); }
    @Override public int getSerializedSize() { return msg.getSerializedSize(); }
    /**
     * Both builders are DynamicMessage builders, so building from them gives a DynamicMessage and
     * not this message's own class, unlike real protobuf messages, whose toBuilder and
     * newBuilderForType return their own typed builder.
     */
    @Override public Message.Builder newBuilderForType() { return msg.newBuilderForType(); }
    @Override public Message.Builder toBuilder() { return msg.toBuilder(); }

    private static FieldDescriptorProto field(String name, int number, FieldDescriptorProto.Type type, String typeName) {
        FieldDescriptorProto.Builder f = FieldDescriptorProto.newBuilder().setName(name).setNumber(number).setType(type)
                .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL);
        return (typeName == null ? f : f.setTypeName(typeName)).build();
    }

    private static FieldDescriptorProto repeated(FieldDescriptorProto field) {
        return field.toBuilder().setLabel(FieldDescriptorProto.Label.LABEL_REPEATED).build();
    }

    private static DescriptorProto mapEntry(String name, String valueType) {
        return DescriptorProto.newBuilder().setName(name)
                .setOptions(com.google.protobuf.DescriptorProtos.MessageOptions.newBuilder().setMapEntry(true))
                .addField(field("key", 1, STR, null)).addField(field("value", 2, MSG, valueType)).build();
    }

    private static EnumDescriptorProto enumType(String name, Enum<?>[] values) {
        EnumDescriptorProto.Builder e = EnumDescriptorProto.newBuilder().setName(name);
        for (Enum<?> v : values) {
            // Each constant's ordinal becomes its wire number and UNRECOGNIZED gets no value,
            // since in protobuf's Java enums UNRECOGNIZED has no number; real protobuf enums take
            // their numbers from the .proto file instead.
            if (!"UNRECOGNIZED".equals(v.name())) {
                e.addValue(EnumValueDescriptorProto.newBuilder().setName(name + "_" + v.name()).setNumber(v.ordinal()));
            }
        }
        return e.build();
    }

    private static FileDescriptor build() {
        String p = ".com.syratec.event.";
        FileDescriptorProto file = FileDescriptorProto.newBuilder().setName("com/syratec/event/events.proto")
                .setPackage("com.syratec.event").setSyntax("proto3").addDependency("google/protobuf/any.proto")
                .addEnumType(enumType("StatisticType", StatisticType.values()))
                .addEnumType(enumType("StatisticsFieldType", StatisticsFieldType.values()))
                .addEnumType(enumType("F9Subsystem", com.syratec.event.envelope.F9Subsystem.values()))
                .addEnumType(enumType("TimePeriod", com.syratec.event.subscription.TimeRange.TimePeriod.values()))
                .addEnumType(enumType("Action", com.syratec.event.subscription.SubscriptionDetails.Action.values()))
                .addMessageType(DescriptorProto.newBuilder().setName("Five9EventHeader")
                        .addField(field("orgId", 1, I64, null))
                        .addField(field("dataCenterId", 2, I64, null))
                        .addField(field("hostName", 3, STR, null))
                        .addField(field("subsystem", 4, ENUM, p + "F9Subsystem"))
                        .addField(field("unixTimestamp", 5, I64, null))
                        .addField(field("eventId", 6, STR, null)))
                .addMessageType(DescriptorProto.newBuilder().setName("TimeRange")
                        .addField(field("timePeriod", 1, ENUM, p + "TimePeriod"))
                        .addField(field("timezone", 2, STR, null))
                        .addField(field("startHour", 3, I32, null))
                        .addField(field("startMinute", 4, I32, null))
                        .addField(field("duration", 5, I32, null))
                        .addField(field("startTimestamp", 6, I64, null))
                        .addField(field("endTimestamp", 7, I64, null)))
                .addMessageType(DescriptorProto.newBuilder().setName("Filter").addField(repeated(field("filterValues", 1, STR, null))))
                .addMessageType(DescriptorProto.newBuilder().setName("EventFields").addField(repeated(field("eventFields", 1, STR, null))))
                .addMessageType(DescriptorProto.newBuilder().setName("SubscriptionDetails")
                        .addField(field("UUID", 1, STR, null))
                        .addField(field("action", 2, ENUM, p + "Action"))
                        .addField(field("statisticType", 3, ENUM, p + "StatisticType"))
                        .addField(field("timeRange", 4, MSG, p + "TimeRange"))
                        .addField(repeated(field("fields", 5, STR, null)))
                        .addNestedType(mapEntry("FiltersEntry", p + "Filter"))
                        .addField(repeated(field("filters", 6, MSG, p + "SubscriptionDetails.FiltersEntry")))
                        .addNestedType(mapEntry("EventsEntry", p + "EventFields"))
                        .addField(repeated(field("events", 7, MSG, p + "SubscriptionDetails.EventsEntry"))))
                .addMessageType(DescriptorProto.newBuilder().setName("Five9Event")
                        .addField(field("header", 1, MSG, p + "Five9EventHeader"))
                        .addField(field("body", 2, MSG, ".google.protobuf.Any")))
                .addMessageType(DescriptorProto.newBuilder().setName("StatisticsFieldInfo")
                        .addField(field("id", 1, STR, null))
                        .addField(field("type", 2, ENUM, p + "StatisticsFieldType"))
                        .addOneofDecl(OneofDescriptorProto.newBuilder().setName("value"))
                        .addField(field("numericValue", 3, I64, null).toBuilder().setOneofIndex(0))
                        .addField(field("decimalValue", 4, FieldDescriptorProto.Type.TYPE_DOUBLE, null).toBuilder().setOneofIndex(0))
                        .addField(field("booleanValue", 5, FieldDescriptorProto.Type.TYPE_BOOL, null).toBuilder().setOneofIndex(0))
                        .addField(field("stringValue", 6, STR, null).toBuilder().setOneofIndex(0)))
                .addMessageType(DescriptorProto.newBuilder().setName("StatisticsInfo")
                        .addField(field("subscriptionId", 1, STR, null))
                        .addField(field("statisticType", 2, ENUM, p + "StatisticType"))
                        .addField(repeated(field("data", 3, MSG, p + "StatisticsFieldInfo"))))
                .build();
        try {
            return FileDescriptor.buildFrom(file, new FileDescriptor[] {AnyProto.getDescriptor()});
        } catch (DescriptorValidationException e) {
            throw new IllegalStateException(e);
        }
    }
}
