package com.syratec.svc.stats.kafka;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;

/**
 * Auxiliary class for key operations.
 */
public class KafkaSubscriptionKey {
    private static final ILogger LOG = Log4jLogger.build(KafkaSubscriptionKey.class);
    private final StatisticTypeData statisticType;
    private final StatsKey statsKey;
    private final Long domainId;
    private final Long userId;

    /**
     * Exactly one of statsKey or the domainId/userId pair is set, and get() picks its format from
     * whether statsKey is null.
     */
    public KafkaSubscriptionKey(StatisticTypeData statisticType, StatsKey statsKey){
        this.statisticType = statisticType;
        this.statsKey = statsKey;
        domainId = null;
        userId = null;
    }

    public KafkaSubscriptionKey(StatisticTypeData statisticType, long domainId, long userId){
        this.statisticType = statisticType;
        this.domainId = domainId;
        this.userId = userId;
        statsKey = null;
    }

    /**
     * Parses the two formats produced by get(): "FDM-type-domain-windowType-hourOffset-windowTime"
     * (6 parts, or 7 with an empty fifth part when the hour offset is negative) or
     * "FDM-type-domain-user" (4 parts). Anything unparsable leaves type UNKNOWN and the other
     * fields null instead of throwing.
     */
    public KafkaSubscriptionKey(String subscriptionKey){
        StatisticTypeData statType = StatisticTypeData.UNKNOWN;
        StatsKey statKey = null;
        Long domId = null;
        Long usrId = null;
        String[] keys = subscriptionKey.split("-");
        try{
            if(subscriptionKey.startsWith("FDM-")){
                if(keys.length == 6) {
                    statType = StatisticTypeData.valueOf(keys[1]);
                    statKey = new StatsKey(Long.valueOf(keys[2]),
                            new StatsWindowSettings(Integer.valueOf(keys[3]), Integer.valueOf(keys[4]), Integer.valueOf(keys[5])));
                }else if(keys.length == 7 && keys[4].isEmpty()) {
                    statType = StatisticTypeData.valueOf(keys[1]);
                    statKey = new StatsKey(Long.valueOf(keys[2]),
                            new StatsWindowSettings(Integer.valueOf(keys[3]), Integer.valueOf("-" + keys[5]), Integer.valueOf(keys[6])));
                }else if(keys.length == 4) {
                    statType = StatisticTypeData.valueOf(keys[1]);
                    domId = Long.valueOf(keys[2]);
                    usrId = Long.valueOf(keys[3]);
                }
            }else if(keys.length == 6){
                usrId = Long.valueOf(keys[5]);
            }
        }catch (Exception e){
            LOG.warn("Ignored invalid key: {}, e={}", subscriptionKey, e);
        }

        this.statisticType = statType;
        this.statsKey = statKey;
        this.domainId = domId;
        this.userId = usrId;
    }

    public StatsKey getStatsKey() {
        return statsKey;
    }

    public StatisticTypeData getStatisticType() {
        return statisticType;
    }

    public Long getDomainId() {
        return domainId;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Because parts are joined with "-", a negative number such as an hour offset of -3 adds an
     * extra separator, so the key splits into 7 parts; the string constructor reads that form too.
     */
    public String get() {
        if(statsKey != null){
            return "FDM-" + statisticType.name() + "-" + statsKey.getDomainId() + "-" +
                    statsKey.getStatsWindowSettings().getWindowType() + "-" +
                    statsKey.getStatsWindowSettings().getHourOffset() + "-" +
                    statsKey.getStatsWindowSettings().getWindowTime();
        }

        return "FDM-" + statisticType.name() + "-" + domainId + "-" + userId;
    }
}
