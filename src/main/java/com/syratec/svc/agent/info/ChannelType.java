/*
 * Channel kinds, with two unmodifiable sets splitting them: VCC_CHANNELS holds CALL and
 * VOICE_MAIL, TEXT_CHANNELS holds five text kinds, and VIDEO is in neither.
 */
package com.syratec.svc.agent.info;

public enum ChannelType {
    CALL, VOICE_MAIL, CHAT, EMAIL, SOCIAL, CASE, TEXT, VIDEO;

    public static final java.util.Set<ChannelType> VCC_CHANNELS = java.util.Collections.unmodifiableSet(java.util.EnumSet.of(CALL, VOICE_MAIL));
    public static final java.util.Set<ChannelType> TEXT_CHANNELS = java.util.Collections.unmodifiableSet(java.util.EnumSet.of(CHAT, EMAIL, SOCIAL, CASE, TEXT));

    // Used by SupervisorSubscriptionsManagerImpl: the media name used in subscription filters.
    public String getCaption() { return name(); }
}
