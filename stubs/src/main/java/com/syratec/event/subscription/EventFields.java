package com.syratec.event.subscription;

import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Parser;
import com.syratec.event.ProtoStub;

import java.util.List;

/** Stand-in for the maker's protobuf message of the fields of a subscribed event (outside code). */
public final class EventFields extends ProtoStub {
    private static final Parser<EventFields> PARSER = parser("EventFields", EventFields::new);
    private static final EventFields DEFAULT = new EventFields(DynamicMessage.getDefaultInstance(type("EventFields")));

    EventFields(DynamicMessage msg) {
        super(msg);
    }

    public static EventFields getDefaultInstance() { return DEFAULT; }
    @Override public EventFields getDefaultInstanceForType() { return DEFAULT; }
    @Override public Parser<EventFields> getParserForType() { return PARSER; }

    /**
     * A plain List<String> is returned, where a generated class returns ProtocolStringList. The
     * builder offers only addAll for this repeated field.
     */
    @SuppressWarnings("unchecked")
    public List<String> getEventFieldsList() { return (List<String>) get("eventFields"); }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends StubBuilder<EventFields, Builder> {
        Builder() {
            super(newMessage("EventFields"), EventFields::new);
        }

        public Builder addAllEventFields(Iterable<String> values) { return addAll("eventFields", values); }
    }
}
