package com.syratec.event.envelope;

import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Parser;
import com.syratec.event.ProtoStub;

/** Stand-in for the maker's protobuf event header (outside code). */
public final class Five9EventHeader extends ProtoStub {
    private static final Parser<Five9EventHeader> PARSER = parser("Five9EventHeader", Five9EventHeader::new);
    private static final Five9EventHeader DEFAULT = new Five9EventHeader(DynamicMessage.getDefaultInstance(type("Five9EventHeader")));

    Five9EventHeader(DynamicMessage msg) {
        super(msg);
    }

    public static Five9EventHeader getDefaultInstance() { return DEFAULT; }
    @Override public Five9EventHeader getDefaultInstanceForType() { return DEFAULT; }
    @Override public Parser<Five9EventHeader> getParserForType() { return PARSER; }

    /**
     * Only orgId can be read back here, although the builder also sets dataCenterId, hostName,
     * subsystem, unixTimestamp and eventId; a generated message class has a getter for every
     * field.
     */
    public long getOrgId() { return (Long) get("orgId"); }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends StubBuilder<Five9EventHeader, Builder> {
        Builder() {
            super(newMessage("Five9EventHeader"), Five9EventHeader::new);
        }

        public Builder setOrgId(long orgId) { return set("orgId", orgId); }
        public Builder setDataCenterId(long dataCenterId) { return set("dataCenterId", dataCenterId); }
        public Builder setHostName(String hostName) { return set("hostName", hostName); }
        public Builder setSubsystem(F9Subsystem subsystem) { return set("subsystem", subsystem); }
        public Builder setUnixTimestamp(long unixTimestamp) { return set("unixTimestamp", unixTimestamp); }
        public Builder setEventId(String eventId) { return set("eventId", eventId); }
    }
}
