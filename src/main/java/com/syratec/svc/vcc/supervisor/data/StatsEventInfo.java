/*
 * Holds one statistics event: its name, channel, campaign and interaction ids, and a mutable map
 * of extra data. The scalar fields can be set only through the Builder from newBuilder; the map
 * has no setter and is filled through getEventData.
 */
package com.syratec.svc.vcc.supervisor.data;

public class StatsEventInfo implements java.io.Serializable {

    // Used by the statistics Kafka listener: an event of an interaction in a queue and its data.
    private String eventName;
    private String channel;
    private String campaignId;
    private String interactionId;
    /**
     * Final and created empty, so it is never null; callers add to it through the getter.
     */
    private final java.util.Map<String, Object> eventData = new java.util.HashMap<>();

    public String getEventName() { return eventName; }
    public String getChannel() { return channel; }
    public String getCampaignId() { return campaignId; }
    public String getInteractionId() { return interactionId; }
    public java.util.Map<String, Object> getEventData() { return eventData; }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The builder writes straight into one instance, and build returns that same object, so
         * setters called after build, or a second build, change and share the event already
         * returned.
         */
        private final StatsEventInfo info = new StatsEventInfo();

        public Builder setEventName(String eventName) { info.eventName = eventName; return this; }
        public Builder setChannel(String channel) { info.channel = channel; return this; }
        public Builder setCampaignId(String campaignId) { info.campaignId = campaignId; return this; }
        public Builder setInteractionId(String interactionId) { info.interactionId = interactionId; return this; }
        public StatsEventInfo build() { return info; }
    }
}
