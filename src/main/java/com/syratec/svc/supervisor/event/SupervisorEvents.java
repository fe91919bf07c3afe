/*
 * Defines numeric supervisor event ids as long constants in a class extending AppEvents. The ids
 * fall into a broadcast range based at 5000 and an individual range based at 6000.
 */
package com.syratec.svc.supervisor.event;

import com.syratec.svc.common.event.AppEvents;

public class SupervisorEvents extends AppEvents {

    // Global events

    private static final long BROADCAST_EVENTS = 5_000L;

    // Individual events
    private static final long INDIVIDUAL_EVENTS = 6_000L;

    /**
     * EVENT_STATS takes the broadcast base itself, while the other broadcast ids add an offset;
     * for example, EVENT_SKILL_INTERACTIONS_UPDATE is 5000 + 14 = 5014.
     */
    public static final long EVENT_STATS = BROADCAST_EVENTS;
    public static final long EVENT_DISPOSITIONS_INVALIDATED = BROADCAST_EVENTS + 2L;
    public static final long EVENT_SKILLS_INVALIDATED = BROADCAST_EVENTS + 3L;
    public static final long EVENT_AGENT_GROUPS_INVALIDATED = BROADCAST_EVENTS + 4L;
    public static final long EVENT_CAMPAIGNS_INVALIDATED = BROADCAST_EVENTS+5L;
    public static final long EVENT_USERS_INVALIDATED = BROADCAST_EVENTS + 6L;
    public static final long EVENT_REASON_CODES_INVALIDATED = BROADCAST_EVENTS + 7L;
    public static final long EVENT_CAMPAIGN_PROFILES_INVALIDATED = BROADCAST_EVENTS + 8L;
    public static final long EVENT_CAMPAIGN_OUT_OF_NUMBERS = BROADCAST_EVENTS + 9L;
    public static final long EVENT_LISTS_INVALIDATED = BROADCAST_EVENTS + 10L;
    public static final long EVENT_CAMPAIGN_LISTS_CHANGED = BROADCAST_EVENTS + 11L;
    public static final long EVENT_INCREMENTAL_STATS_UPDATE = BROADCAST_EVENTS + 12L;
    public static final long EVENT_INCREMENTAL_USER_PROFILES_UPDATE = BROADCAST_EVENTS + 13L;
    public static final long EVENT_SKILL_INTERACTIONS_UPDATE = BROADCAST_EVENTS + 14L;
    // Local events

    public static final long EVENT_FILTER_SETTINGS_UPDATED = INDIVIDUAL_EVENTS +1L;
    /**
     * Individual ids add 1 to 8 to 6000, ending with EVENT_INCREMENTAL_INTERACTIONS at 6008. The
     * two ranges cannot overlap as long as broadcast offsets stay below 1000.
     */
    public static final long EVENT_AGENTS_INVALIDATED = INDIVIDUAL_EVENTS +2L;
    public static final long EVENT_PERMISSIONS_UPDATED = INDIVIDUAL_EVENTS +3L;
    public static final long EVENT_RESET_CAMPAIGN_DISPOSITIONS_COMPLETED = INDIVIDUAL_EVENTS +4L;
    public static final long EVENT_MONITORING_STATE_UPDATED = INDIVIDUAL_EVENTS +5L;
    public static final long EVENT_RANDOM_MONITORING_STARTED = INDIVIDUAL_EVENTS +6L;
    public static final long EVENT_FDS_REAL_TIME = INDIVIDUAL_EVENTS +7L;
    public static final long EVENT_INCREMENTAL_INTERACTIONS = INDIVIDUAL_EVENTS +8L;
}
