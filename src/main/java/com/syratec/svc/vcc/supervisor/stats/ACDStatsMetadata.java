/*
 * Enumerates the fields of an ACD status record, each paired with the field type that says how its
 * value is read. The constant names serve as field keys through the interface's name method. Most
 * fields are visible; the eight per-channel longest-queue durations are built with the
 * two-argument constructor and report isVisible false.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFieldType;

public enum ACDStatsMetadata implements IStatMetadata {

    id(StatsFieldType.ID),
    callsInQueue(StatsFieldType.INTEGER),
    callbacksInQueue(StatsFieldType.INTEGER),
    voicemailsInQueue(StatsFieldType.INTEGER),
    voicemailsInProgress(StatsFieldType.INTEGER),
    voicemailsTotal(StatsFieldType.INTEGER),
    agentsInVoicemailQueue(StatsFieldType.INTEGER),
    agentsActive(StatsFieldType.INTEGER),
    agentsLoggedIn(StatsFieldType.INTEGER),
    agentsInQueue(StatsFieldType.INTEGER),
    agentsOnCall(StatsFieldType.INTEGER),
    agentsNotReadyForCalls(StatsFieldType.INTEGER),
    longestQueueTime(StatsFieldType.DURATION),
    currentLongestQueueTime(StatsFieldType.DURATION),
    vivrCallsInQueue(StatsFieldType.INTEGER),
    /**
     * Hidden per-channel durations; each name ends with the DURATION_SUFFIX text declared below.
     */
    currentLongestQueueTimeForChatDuration(StatsFieldType.DURATION, false),
    currentLongestQueueTimeForPreviewChatDuration(StatsFieldType.DURATION, false),
    currentLongestQueueTimeForProactiveChatDuration(StatsFieldType.DURATION, false),
    currentLongestQueueTimeForSMSDuration(StatsFieldType.DURATION, false),
    currentLongestQueueTimeForEmailDuration(StatsFieldType.DURATION, false),
    currentLongestQueueTimeForSocialDuration(StatsFieldType.DURATION, false),
    currentLongestQueueTimeForVideoDuration(StatsFieldType.DURATION, false),
    currentLongestQueueTimeForCaseDuration(StatsFieldType.DURATION, false);

    private final StatsFieldType fieldType;
    /**
     * Not final, so the two-argument constructor can override the true default after delegating.
     */
    private boolean isVisible = true;

    ACDStatsMetadata(StatsFieldType fieldType) {
        this.fieldType = fieldType;
    }

    ACDStatsMetadata(StatsFieldType fieldType, boolean isVisible) {
        this(fieldType);
        this.isVisible = isVisible;
    }

    @Override
    public StatsFieldType fieldType() {
        return fieldType;
    }

    /**
     * Static, so the info class can hand it to its base constructor before any instance exists.
     */
    public static StatisticType dataSource() {
        return StatisticType.ACD_STATUS;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Suffix that every hidden constant name above ends with.
     */
    public static final String DURATION_SUFFIX = "Duration";
}
