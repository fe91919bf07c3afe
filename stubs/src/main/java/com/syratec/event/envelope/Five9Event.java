package com.syratec.event.envelope;

import com.google.protobuf.Any;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.syratec.event.ProtoStub;

/** Stand-in for the maker's protobuf event envelope (outside code): a header and an Any body. */
public final class Five9Event extends ProtoStub {
    private static final Parser<Five9Event> PARSER = parser("Five9Event", Five9Event::new);
    private static final Five9Event DEFAULT = new Five9Event(DynamicMessage.getDefaultInstance(type("Five9Event")));

    Five9Event(DynamicMessage msg) {
        super(msg);
    }

    public static Five9Event getDefaultInstance() { return DEFAULT; }
    @Override public Five9Event getDefaultInstanceForType() { return DEFAULT; }
    @Override public Parser<Five9Event> getParserForType() { return PARSER; }

    public static Five9Event parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public Five9EventHeader getHeader() { return new Five9EventHeader((DynamicMessage) get("header")); }

    /**
     * The body is copied out as bytes and parsed into a new Any on each call, and a parse failure
     * becomes IllegalStateException; a generated getter returns the stored Any and never throws.
     */
    public Any getBody() {
        try {
            return Any.parseFrom(((com.google.protobuf.Message) get("body")).toByteString());
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends StubBuilder<Five9Event, Builder> {
        Builder() {
            super(newMessage("Five9Event"), Five9Event::new);
        }

        public Builder setHeader(Five9EventHeader header) { return set("header", header); }
        public Builder setBody(Any body) { return set("body", body); }
    }
}
