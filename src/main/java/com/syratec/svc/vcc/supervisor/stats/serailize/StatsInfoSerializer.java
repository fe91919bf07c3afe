/*
 * Writes a StatsInfo as a flat JSON object of its non-empty fields, in slot order, through
 * forEach. When the execution context sets ignoreTextData to true, three statistic types keep only
 * the fields named by their metadata enums. Every other type, and every record when the flag is
 * off, is written in full. A null record becomes an empty object.
 */
package com.syratec.svc.vcc.supervisor.stats.serailize;

import com.syratec.core.app.ExecutionContext;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.stats.ACDStatsMetadata;
import com.syratec.svc.vcc.supervisor.stats.AgentStatisticMetadata;
import com.syratec.svc.vcc.supervisor.stats.InboundCampaignStatsMetadata;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;

import java.io.IOException;
import java.util.HashSet;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class StatsInfoSerializer extends JsonSerializer<StatsInfo> {
    
    /**
     * Filled once in the static block from enum constant names. A field added to a record at
     * runtime under any other name is dropped while the flag is on.
     */
    private static final HashSet<String> AGENT_STATS_FIELDS = new HashSet<String>();
    private static final HashSet<String> ACD_STATUS_FIELDS;
    private static final HashSet<String> IB_CAMPAIGN_STATS_FIELDS;
    static {
        for (AgentStatisticMetadata field : AgentStatisticMetadata.values()) {
            AGENT_STATS_FIELDS.add(field.name());
        }
        ACD_STATUS_FIELDS = new HashSet<String>();
        for (ACDStatsMetadata field : ACDStatsMetadata.values()) {
            ACD_STATUS_FIELDS.add(field.name());
        }
        IB_CAMPAIGN_STATS_FIELDS = new HashSet<String>();
        for (InboundCampaignStatsMetadata field : InboundCampaignStatsMetadata.values()) {
            IB_CAMPAIGN_STATS_FIELDS.add(field.name());
        }
    }

    private static HashSet<String> getVccFields(StatisticType statisticType) {
        switch (statisticType) {
            case ACD_STATUS :
                return ACD_STATUS_FIELDS;
            case INBOUND_CAMPAIGN_STATISTICS :
                return IB_CAMPAIGN_STATS_FIELDS;
            case AGENT_STATISTIC :
                return AGENT_STATS_FIELDS;
            default :
                // A null result turns filtering off for that type.
                return null;
        }
    }

    @Override
    public void serialize(StatsInfo value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeStartObject();
        if (value != null) {
            // A missing flag counts as false, and a value that is not a Boolean fails the cast.
            boolean ignoreTextData = ExecutionContext.get("ignoreTextData") == null ? false
                    : (Boolean) ExecutionContext.get("ignoreTextData");
            final HashSet<String> fieldsToUse = getVccFields(value.getDataSource());
            value.forEach((fieldName, val) -> {
                if (!ignoreTextData || fieldsToUse == null || fieldsToUse.contains(fieldName)) {
                    // An IOException from the generator reaches the caller wrapped in
                    // F9RuntimeException by forEach, not as IOException.
                    jgen.writeObjectField((String) fieldName, val);
                }
            });
        }
        jgen.writeEndObject();
    }
}
