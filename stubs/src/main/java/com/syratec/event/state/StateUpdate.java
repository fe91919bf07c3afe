package com.syratec.event.state;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.EnumDescriptorProto;
import com.google.protobuf.DescriptorProtos.EnumValueDescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.syratec.event.ProtoStub;
import com.syratec.statistic.StatisticType;

import java.io.IOException;

/** Stand-in for the maker's protobuf message of an interaction state update (outside code). */
public final class StateUpdate extends ProtoStub {
    /**
     * The message type is built from a descriptor made in code when the class loads, not from a
     * compiled schema, so this class and its parser know only the two fields declared in build.
     */
    private static final Descriptor TYPE = build();
    private static final StateUpdate DEFAULT = new StateUpdate(DynamicMessage.getDefaultInstance(TYPE));
    private static final Parser<StateUpdate> PARSER = new AbstractParser<StateUpdate>() {
        @Override
        public StateUpdate parsePartialFrom(CodedInputStream in, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            try {
                return new StateUpdate(DynamicMessage.newBuilder(TYPE).mergeFrom(in, registry).buildPartial());
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }
    };

    StateUpdate(DynamicMessage msg) {
        super(msg);
    }

    /**
     * Unlike a generated message class, this stub has no newBuilder or toBuilder, so callers
     * outside this package get instances only by parsing or from the default instance.
     */
    public static StateUpdate getDefaultInstance() { return DEFAULT; }
    @Override public StateUpdate getDefaultInstanceForType() { return DEFAULT; }
    @Override public Parser<StateUpdate> getParserForType() { return PARSER; }

    public String getSubscriptionId() { return (String) get("subscriptionId"); }
    public StatisticType getStatisticType() { return toEnum(get("statisticType"), StatisticType.values(), StatisticType.UNRECOGNIZED); }

    /**
     * The enum's wire numbers are StatisticType ordinals, and its names carry a STATE_ prefix,
     * with UNRECOGNIZED left out. A StateUpdate encoded elsewhere decodes to the same constant
     * only if that encoder also numbers the values in declaration order.
     */
    private static Descriptor build() {
        EnumDescriptorProto.Builder e = EnumDescriptorProto.newBuilder().setName("StateStatisticType");
        for (StatisticType v : StatisticType.values()) {
            if (v != StatisticType.UNRECOGNIZED) {
                e.addValue(EnumValueDescriptorProto.newBuilder().setName("STATE_" + v.name()).setNumber(v.ordinal()));
            }
        }
        FileDescriptorProto file = FileDescriptorProto.newBuilder().setName("com/syratec/event/state/state.proto")
                .setPackage("com.syratec.event.state").setSyntax("proto3").addEnumType(e)
                .addMessageType(DescriptorProto.newBuilder().setName("StateUpdate")
                        .addField(FieldDescriptorProto.newBuilder().setName("subscriptionId").setNumber(1)
                                .setType(FieldDescriptorProto.Type.TYPE_STRING))
                        .addField(FieldDescriptorProto.newBuilder().setName("statisticType").setNumber(2)
                                .setType(FieldDescriptorProto.Type.TYPE_ENUM).setTypeName(".com.syratec.event.state.StateStatisticType")))
                .build();
        try {
            return FileDescriptor.buildFrom(file, new FileDescriptor[0]).findMessageTypeByName("StateUpdate");
        } catch (com.google.protobuf.Descriptors.DescriptorValidationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
