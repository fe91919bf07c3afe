package com.syratec.svc.stats.db;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.dataschema.interfaces.IStatisticsSchemaService;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.stats.IStatMetadata;
import com.syratec.svc.vcc.supervisor.stats.StatMetadataManager;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

/**
 * class to maintain Aerospike bin names and stat field names conversion.
 */
public final class AerospikeBinNameConverter {

    /**
     * Conversions are logged at info, warn and error level, so unexpected field names show up in
     * normal logs.
     */
    private static final ILogger LOG = Log4jLogger.build(AerospikeBinNameConverter.class);

    /**
     * Supplies the text-stat schemas added to the ACD_STATUS, AGENT_STATISTIC and
     * INBOUND_CAMPAIGN_STATISTICS maps.
     */
    @Resource(name = "statisticsSchemaServiceImpl")
    private IStatisticsSchemaService textSchemaService;

    /**
     * One bidirectional map per StatisticType, stat field name to bin name. It is filled for every
     * type in init(), so get() never returns null for a known type after startup.
     */
    private final Map<StatisticType, BiMap<String, String>> fieldsToBins = new HashMap<>();

    /**
     * Only the container creates this class; it must run init() before any conversion.
     */
    private AerospikeBinNameConverter() {}

    /**
     * Builds every map once at startup. Bin names depend on insertion order, so changing the order
     * of metadata fields or schema fields changes the names of bins written from then on.
     */
    @PostConstruct
    private void init() {
        LOG.trace("init()");
        Arrays.stream(StatisticType.values()).forEach(type -> {
            final List<IStatMetadata> statFields = StatMetadataManager.getStatisticsFields(type);
            // initialize synchronized bidirectional mapping
            final BiMap<String, String> biMap = Maps.synchronizedBiMap(HashBiMap.create(statFields.size()));
            fieldsToBins.put(type, biMap);
            // Metadata fields come first, so their bin names do not depend on which text stats are
            // added after them.
            statFields.forEach(field -> addFieldName(type, field.name(), biMap));
            // Text-stat fields are numbered after the metadata fields of the same type.
            addTextStats(type, biMap);
            LOG.info("Conversion map for {}: {}", type, biMap);
        });
        LOG.traceExit("init returns", null);
    }

    /**
     * Adds fields that are not in the stat metadata. Types without a case here get no extra
     * fields.
     */
    private void addTextStats(StatisticType type, BiMap<String, String> biMap) {
        LOG.trace("addTextStats(type='<>', biMap='<>')", type, biMap);
        switch (type) {
            case AGENT_STATE:
                addFieldName(type, "readyChannels", biMap);
                break;
            case ACD_STATUS:
                textSchemaService.getDataSchema(StatisticTypeData.ACD_STATUS)
                        .getFields().forEach(field -> addFieldName(type, field.getName(), biMap));
                break;
            case AGENT_STATISTIC:
                textSchemaService.getDataSchema(StatisticTypeData.AGENT_STATISTICS)
                        .getFields().forEach(field -> addFieldName(type, field.getName(), biMap));
                break;
            case INBOUND_CAMPAIGN_STATISTICS:
                textSchemaService.getDataSchema(StatisticTypeData.CAMPAIGN)
                        .getFields().forEach(field -> addFieldName(type, field.getName(), biMap));
                break;
        }
        LOG.traceExit("addTextStats returns", null);
    }

    /**
     * converts StatInfo record to Aerospike record
     *
     * @param type   {@link StatisticType}
     * @param record record as a Map obtained from StatInfo
     * @return converted Aerospike record
     */
    public Map<String, Object> toAerospikeRecord(StatisticType type, Map<String, Object> record) {
        LOG.trace("toAerospikeRecord(type='<>', record='<>')", type, record);
        final Map<String, String> conversionMap = fieldsToBins.get(type);
        return LOG.traceExit("toAerospikeRecord returns '<>'", convertFields(type, record, conversionMap, true));
    }

    /**
     * converts collection of StatInfo records to Aerospike records
     *
     * @param type    {@link StatisticType}
     * @param records collection of records as a Map obtained from StatInfo
     * @return collection of converted Aerospike records
     */
    public Collection<Map<String, Object>> toAerospikeRecords(StatisticType type,
                                                              Collection<Map<String, Object>> records) {
        LOG.debug("toAerospikeRecords(type='<>', records='<>')", type, records);
        final Map<String, String> conversionMap = fieldsToBins.get(type);
        return LOG.debugExit("toAerospikeRecords returns '<>'", records.stream()
                .map(record -> convertFields(type, record, conversionMap, true))
                .collect(Collectors.toList()));
    }

    /**
     * converts Aerospike record to StatInfo record
     *
     * @param type   {@link StatisticType}
     * @param record Aerospike record
     * @return converted record as a Map to convert to StatInfo
     */
    public Map<String, Object> toStatRecord(StatisticType type, Map<String, Object> record) {
        LOG.trace("toStatRecord(type='<>', record='<>')", type, record);
        final Map<String, String> conversionMap = fieldsToBins.get(type).inverse();
        return LOG.traceExit("toStatRecord returns '<>'", convertFields(type, record, conversionMap, false));
    }

    /**
     * converts collection of Aerospike records to StatInfo records
     *
     * @param type    {@link StatisticType}
     * @param records collection of Aerospike records
     * @return collection of converted records as a Map to convert to StatInfo
     */
    public Collection<Map<String, Object>> toStatRecords(StatisticType type,
                                                         Collection<Map<String, Object>> records) {
        LOG.debug("toStatRecords(type='<>', records='<>')", type, records);
        final Map<String, String> conversionMap = fieldsToBins.get(type).inverse();
        return LOG.debugExit("toStatRecords returns '<>'", records.stream()
                .map(record -> convertFields(type, record, conversionMap, false))
                .collect(Collectors.toList()));
    }

    /**
     * converts field names in provided Map according to the conversion map
     *
     * @param type            {@link StatisticType}
     * @param record          input record
     * @param conversionMap   map which contains keys and replacement value for the keys
     * @param allowNewFields  if true, new conversion details will be added into conversionMap when requested and not provided
     * @return Map with converted fields
     */
    private Map<String, Object> convertFields(StatisticType type,
                                              Map<String, Object> record,
                                              Map<String, String> conversionMap,
                                              boolean allowNewFields) {
        LOG.trace("convertFields(type='<>', record='<>', conversionMap='<>', allowNewFields='<>')",
                type, record, conversionMap, allowNewFields);
        if (record == null)
            return LOG.traceExit("convertFields returns '<>'", null);

        final Map<String, Object> convertedMap = new HashMap<>();
        for (Map.Entry<String, Object> item : record.entrySet()) {
            convertedMap.put(convertField(type, item.getKey(), conversionMap, allowNewFields), item.getValue());
        }
        return LOG.traceExit("convertFields returns '<>'", convertedMap);
    }

    /**
     * Returns the mapped name when one exists. Otherwise it either registers a new bin name or
     * returns the input name unchanged, depending on allowNewFields.
     */
    private String convertField(StatisticType type,
                                String fieldName,
                                Map<String, String> conversionMap,
                                boolean allowNewFields) {
        LOG.trace("convertField(type='<>', fieldName='<>', conversionMap='<>', allowNewFields='<>')",
                type, fieldName, conversionMap, allowNewFields);
        final String result = conversionMap.get(fieldName);
        if (result != null)
            return LOG.traceExit("convertField returns '<>'", result);

        if (allowNewFields) {
            // trying to handle potentially missed stat field, add appropriate record
            final String converted;
            synchronized (conversionMap) {
                final String existing = conversionMap.get(fieldName);
                if (existing != null)
                    return LOG.traceExit("convertField returns '<>'", existing);
                converted = addFieldName(type, fieldName, conversionMap);
            }
            LOG.warn("Added new conversion for {}: {} -> {}", type, fieldName, converted);
            LOG.debug("Conversion map for {}: {}", type, conversionMap);
            return LOG.traceExit("convertField returns '<>'", converted);
        } else {
            // in case of conversion from Aerospike to stat record this can be an error
            LOG.error("Unknown Aerospike field {} for {}, conversion map is {}", fieldName, type, conversionMap);
            return LOG.traceExit("convertField returns '<>'", fieldName);
        }
    }

    /**
     * maintains uniq {@link StatisticType} index and Map.size() + 1 index
     *
     * @param type {@link StatisticType}
     * @param fieldName field name
     * @param dest map to add bin name for field name
     * @return generated bin name for the field
     */
    private String addFieldName(StatisticType type, String fieldName,
                                Map<String, String> dest) {
        LOG.trace("addFieldName(type='<>', fieldName='<>', dest='<>')", type, fieldName, dest);
        String converted = "f" + type.ordinal() + "_";
        // The size read and the put must stay in one synchronized block on the map's own mutex, so
        // two threads cannot compute a name from the same size.
        synchronized (dest) {
            converted +=  + dest.size() + 1;
            dest.put(fieldName, converted);
        }
        return LOG.traceExit("addFieldName returns '<>'", converted);
    }

}
