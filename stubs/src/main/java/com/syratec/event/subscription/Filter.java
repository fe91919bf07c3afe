package com.syratec.event.subscription;

import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Parser;
import com.syratec.event.ProtoStub;

import java.util.List;

/** Stand-in for the maker's protobuf message of a subscription filter's values (outside code). */
public final class Filter extends ProtoStub {
    private static final Parser<Filter> PARSER = parser("Filter", Filter::new);
    private static final Filter DEFAULT = new Filter(DynamicMessage.getDefaultInstance(type("Filter")));

    Filter(DynamicMessage msg) {
        super(msg);
    }

    public static Filter getDefaultInstance() { return DEFAULT; }
    @Override public Filter getDefaultInstanceForType() { return DEFAULT; }
    @Override public Parser<Filter> getParserForType() { return PARSER; }

    @SuppressWarnings("unchecked")
    public List<String> getFilterValuesList() { return (List<String>) get("filterValues"); }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends StubBuilder<Filter, Builder> {
        Builder() {
            super(newMessage("Filter"), Filter::new);
        }

        /**
         * Only addAll is offered; a generated builder also has add, set and clear methods for a
         * repeated field.
         */
        public Builder addAllFilterValues(Iterable<String> values) { return addAll("filterValues", values); }
    }
}
