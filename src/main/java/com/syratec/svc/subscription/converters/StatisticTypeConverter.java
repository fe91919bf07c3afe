/*
 * Maps each statistic type constant between the service enum StatisticTypeData and the
 * StatisticType enum, constant by constant with matching names, in both directions.
 */
package com.syratec.svc.subscription.converters;

import com.syratec.statistic.StatisticType;
import com.syratec.svc.data.StatisticTypeData;

public class StatisticTypeConverter {

    private StatisticTypeConverter() {
    }

    /**
     * A null input returns null, and SubscriptionDetailsConverter tests for that before setting
     * the type. UNKNOWN falls through to default, so it and any constant not listed all map to
     * StatisticType.UNKNOWN.
     */
    public static StatisticType convert(final StatisticTypeData from) {
        if (from == null) {
            return null;
        } else {
            switch (from) {
                case AGENT_STATISTICS:
                    return StatisticType.AGENT_STATISTICS;
                case AGENT_STATE:
                    return StatisticType.AGENT_STATE;
                case CAMPAIGN:
                    return StatisticType.CAMPAIGN;
                case ACD_STATUS:
                    return StatisticType.ACD_STATUS;
                case ACD_INTERACTIONS:
                    return StatisticType.ACD_INTERACTIONS;
                case INTERACTION_STATE:
                    return StatisticType.INTERACTION_STATE;
                case ACD_QUEUE:
                    return StatisticType.ACD_QUEUE;
                case INTERACTIONS:
                    return StatisticType.INTERACTIONS;
                case UNKNOWN:
                default:
                    return StatisticType.UNKNOWN;
            }
        }
    }

    /**
     * This direction has no null branch: switching on a null enum throws NullPointerException, so
     * from must be non-null. UNKNOWN and any unlisted constant give StatisticTypeData.UNKNOWN.
     */
    public static StatisticTypeData convert(final StatisticType from) {
        switch (from) {
            case AGENT_STATISTICS:
                return StatisticTypeData.AGENT_STATISTICS;
            case AGENT_STATE:
                return StatisticTypeData.AGENT_STATE;
            case CAMPAIGN:
                return StatisticTypeData.CAMPAIGN;
            case ACD_STATUS:
                return StatisticTypeData.ACD_STATUS;
            case ACD_INTERACTIONS:
                return StatisticTypeData.ACD_INTERACTIONS;
            case INTERACTION_STATE:
                return StatisticTypeData.INTERACTION_STATE;
            case ACD_QUEUE:
                return StatisticTypeData.ACD_QUEUE;
            case INTERACTIONS:
                return StatisticTypeData.INTERACTIONS;
            case UNKNOWN:
            default:
                return StatisticTypeData.UNKNOWN;
        }
    }
}
