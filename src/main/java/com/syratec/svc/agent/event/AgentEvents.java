/*
 * Holds numeric event type ids for agent-side notifications as public constants, alongside those
 * inherited from AppEvents. The class is final and has no methods or instance state, so it serves
 * only as a namespace of compile-time constants. Values mostly increase but have gaps, and the
 * declared types mix int and long. An int constant widens to long when compared with a long value,
 * but only the int constants can be case labels in a switch, because Java does not allow a long
 * switch selector.
 */
package com.syratec.svc.agent.event;

import com.syratec.svc.common.event.AppEvents;

public final class AgentEvents extends AppEvents {

    /**
     * These ids run from 2 to 41, skipping 17, 18, 28 and 35 to 38, and each value appears only
     * once in this class.
     */
    public static final int EVENT_INCOMING_PREVIEW = 2;
    public static final int EVENT_CALL_CREATED = 3;
    public static final int EVENT_CALL_UPDATED = 4;
    public static final int EVENT_CALL_DELETED = 5;
    public static final int EVENT_INTERACTION_SESSION_UPDATED = 6;
    public static final int EVENT_CONFIGURATION_UPDATED = 7;
    public static final int EVENT_PREVIEW_CREATED = 8;
    public static final int EVENT_PREVIEW_DELETED = 9;
    public static final int EVENT_PREVIEW_UPDATED = 10;
    public static final int EVENT_ACTIVE_SKILLS_UPDATED = 11;
    public static final int EVENT_PRESENCE_UPDATED = 12;
    public static final int EVENT_OPTIONS_UPDATED = 13;
    public static final int EVENT_PERMISSIONS_UPDATED = 14;
    public static final int EVENT_AGENTS_READY_PRESENCES_SUBSCRIPTION_UPDATE = 15;
    public static final int EVENT_SUBSCRIPTION_UPDATED = 16;
    public static final int EVENT_AGENT_REMOVED_FROM_SKILL = 19;
    public static final int EVENT_INCOMING_QUEUE_CALLBACK = 20;
    public static final int EVENT_QUEUE_CALLBACK_CREATED = 21;
    public static final int EVENT_QUEUE_CALLBACK_UPDATED = 22;
    public static final int EVENT_QUEUE_CALLBACK_DELETED = 23;
    public static final int EVENT_VOICEMAILS_CREATED = 24;
    public static final int EVENT_VOICEMAILS_UPDATED = 25;
    public static final int EVENT_VOICEMAILS_DELETED = 26;
    public static final int EVENT_INCOMING_SKILL_VOICEMAIL = 27;
    public static final int EVENT_SKILL_STATS_SNAPSHOT_SUBSCRIPTION_UPDATE = 29;
    public static final int EVENT_INCOMING_CALL = 30;
    public static final int EVENT_CALL_INTERRUPTED = 31;
    public static final int EVENT_INTERACTION_SESSION_CREATED = 32;
    public static final int EVENT_PENDING_CONNECTOR_CREATED = 33;
    public static final int EVENT_PENDING_CONNECTOR_DELETED = 34;
    public static final int EVENT_AGENT_ADDED_TO_SKILL = 39;
    public static final int EVENT_NO_ANSWER_ON_TRANSFERRED_CALL = 40;
    public static final int EVENT_AUDIO_PLAYER_UPDATED = 41;

    /**
     * From here most ids are declared long, so code that branches on them needs if/else rather
     * than a switch; 62, 63, 77 and 85 are still int.
     */
    public static final long EVENT_NOT_READY_REASON_CODES_UPDATED = 48L;
    public static final long EVENT_NOT_READY_REASON_CODES_DELETED = 49L;
    public static final long EVENT_LOGOUT_REASON_CODES_UPDATED = 50L;
    public static final long EVENT_LOGOUT_REASON_CODES_DELETED = 51L;
    public static final long EVENT_CALL_QUALITY_UPDATED = 52L;
    public static final long EVENT_CALLBACK_CREATED = 53L;
    public static final long EVENT_CALLBACK_UPDATED = 54L;
    public static final long EVENT_CALLBACK_DELETED = 55L;
    public static final long EVENT_CHANNELS_UPDATED = 56L;
    public static final long EVENT_RESOURCE_INVALIDATED = 57L;
    public static final long EVENT_TRANSFER_FAILED = 58L;
    public static final long EVENT_CAMPAIGNS_UPDATED = 59L;
    public static final long EVENT_CALL_LOGGING_SETTINGS_CHANGED = 60L;
    public static final long EVENT_MANUAL_CALL_SETTINGS_CHANGED = 61L;
    public static final int EVENT_VIDEO_LICENSES_AVAILABLE = 62;
    public static final int EVENT_WEB_ANALYTICS_LICENSES_AVAILABLE = 63;

    /**
     * These two lie far outside the 2 to 100 range used elsewhere here, so they do not clash with
     * 62 and 63, which the license events use, while the matching updated event takes 64.
     */
    public static final long EVENT_DASHBOARD_SUBSCRIPTION_CREATED = 100000062L;
    public static final long EVENT_DASHBOARD_SUBSCRIPTION_DELETED = 100000063L;


    public static final long EVENT_DASHBOARD_SUBSCRIPTION_UPDATED = 64L;
    public static final long EVENT_MAKE_CALL_FAILED = 65L;
    public static final long EVENT_CALL_VARIABLES_UPDATED = 66L;
    public static final long EVENT_CALL_VARIABLES_DELETED = 67L;
    public static final long EVENT_CAMPAIGNS_DELETED = 68L;
    public static final long EVENT_SOFTPHONE_DEFAULT_FLAGS_CHANGED = 69L;
    public static final long EVENT_CLICK_TO_DIAL_REQUEST = 74L;
    public static final long EVENT_CLICK_TO_DIAL_REQUEST_FAILED = 75L;
    public static final int EVENT_CONTACT_UPDATED = 77;
    public static final long EVENT_GRACEFUL_STATE_TRANSITION_SETTINGS_CHANGES = 79L;
    public static final long EVENT_PREVIEW_AUTO_DIAL_FAILED = 80L;
    public static final long EVENT_LOGGING_CONFIG_CHANGED = 81L;
    public static final long EVENT_CALLBACKS_DELETED = 82L;
    public static final long EVENT_CALLBACKS_UPDATED = 83L;
    public static final int EVENT_VCC_ENTITIES_UPDATE = 85;


    /**
     * This constant is named without the EVENT_ prefix yet is an int id in the same class, and no
     * other constant here uses 100.
     */
    public static final int SOCIAL_ITEMS_EVENT = 100;
}
