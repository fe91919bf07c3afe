/*
 * Builds the totals row of a statistics table from its per-row StatsInfo entries. Each enum
 * constant is one totalling rule, and a field's metadata picks it through getTotalStrategy.
 * computeTotalStatistic walks the data source's fields in metadata order and writes every result
 * into the shared totalStatistic map. For agent and inbound campaign sources it then adds
 * text-channel totals from fixed field lists. Weighted averages read their count totals back out
 * of totalStatistic, so a count has to be written before any average that uses it; when a count is
 * absent, getTotal makes the weight 1.
 */
package com.syratec.svc.vcc.supervisor.data;

import com.syratec.svc.common.utils.Pair;
import com.syratec.svc.vcc.data.StatisticsDataEntry;
import com.syratec.svc.vcc.supervisor.stats.IStatMetadata;
import com.syratec.svc.vcc.supervisor.stats.StatMetadataManager;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The strategies differ in which field types they can total; any type a strategy does not handle
 * yields NOT_AVAILABLE_VALUE, and every strategy gives the "id" column TOTAL_ID_VALUE.
 */
public enum TotalStrategy {

    PLAIN_SUM {
        @Override
        public Object computeTotalValue(IStatMetadata field, List<StatsInfo> fullStatistic, StatsInfo totalStatistic) {
            String fieldName = field.name();
            if ("id".equals(fieldName)) {
                return TOTAL_ID_VALUE;
            }
            // MONEY is summed as double, disposition counters are merged key by key, and DURATION
            // and INTEGER are summed as long.
            switch (field.fieldType()) {
                case MONEY:
                    return computeDoubleSum(fullStatistic, fieldName);
                case DISPOSITIONS_COUNTER:
                    return computeDispositionsSum(fullStatistic, fieldName);
                case DURATION:
                case INTEGER:
                    return computeLongSum(fullStatistic, fieldName);
                default:
                    return NOT_AVAILABLE_VALUE;
            }
        }
    },

    INNER_PRODUCT {
        @Override
        public Object computeTotalValue(IStatMetadata field, List<StatsInfo> fullStatistic, StatsInfo totalStatistic) {
            String fieldName = field.name();
            if ("id".equals(fieldName)) {
                return TOTAL_ID_VALUE;
            }

            // Only a count-like total field, INTEGER or DURATION, can serve as the weight; with no
            // such field there is nothing to weight the average by.
            if (field.getTotalField() == null
                    || (field.getTotalField().fieldType() != StatsFieldType.INTEGER && field.getTotalField().fieldType() != StatsFieldType.DURATION)) {
                return NOT_AVAILABLE_VALUE;
            }
            String totalFieldName = field.getTotalField().name();
            // Weighted average: the sum of each row's value times its count, divided by the total
            // count. Rows (10, count 2) and (20, count 3) give (20+60)/5 = 16. DURATION uses long
            // division, so (10,1) and (11,1) give 21/2 = 10, while PERCENTAGE keeps 10.5.
            switch (field.fieldType()) {
                case DURATION:
                    return computeLongInnerProduct(fullStatistic, totalStatistic, fieldName, totalFieldName);
                case PERCENTAGE:
                    return computeDoubleInnerProduct(fullStatistic, totalStatistic, fieldName, totalFieldName);
                default:
                    return NOT_AVAILABLE_VALUE;
            }
        }
    },

    MAX_VALUE {
        @Override
        public Object computeTotalValue(IStatMetadata field, List<StatsInfo> fullStatistic, StatsInfo totalStatistic) {
            String fieldName = field.name();
            if ("id".equals(fieldName)) {
                return TOTAL_ID_VALUE;
            }
            // Only DURATION fields take a maximum; the result is the largest row value, or 0 when
            // no row has one.
            if (field.fieldType() == StatsFieldType.DURATION) {
                return computeMaxLong(fullStatistic, fieldName);
            }
            return NOT_AVAILABLE_VALUE;
        }
    },

    NOT_AVAILABLE {
        @Override
        public Object computeTotalValue(IStatMetadata field, List<StatsInfo> fullStatistic, StatsInfo totalStatistic) {
            return "id".equals(field.name()) ? TOTAL_ID_VALUE : NOT_AVAILABLE_VALUE;
        }
    };

    abstract public Object computeTotalValue(IStatMetadata field, List<StatsInfo> fullStatistic, StatsInfo totalStatistic);

    /**
     * Every strategy puts TOTAL_ID_VALUE in the "id" column; NOT_AVAILABLE_VALUE marks a field its
     * strategy cannot total.
     */
    public static final String TOTAL_ID_VALUE = "";
    static final String NOT_AVAILABLE_VALUE = "";

    private static final String TOTAL_CHATS_CLOSED = "totalChatsClosed";
    private static final String TOTAL_PREVIEW_CHATS_CLOSED = "totalPreviewChatsClosed";
    private static final String TOTAL_PROACTIVE_CHATS_CLOSED = "totalProactiveChatsClosed";
    private static final String TOTAL_EMAILS_CLOSED = "totalEmailsClosed";
    private static final String TOTAL_CASES_HANDLED = "totalCasesHandled";
    private static final String TOTAL_SOCIALS_CLOSED = "totalSocialsClosed";
    private static final String TOTAL_VIDEO_CLOSED = "totalVideosClosed";

    /**
     * Each pair is (field name, name of its count field); a null count means the field itself is
     * summed. totalSmsClosed is listed before averageHandleTimeForSms, so its total is already in
     * totalStatistic when the average is weighted.
     */
    private static final List<Pair<String, String>> agentTextTotalFields;

    static {
        agentTextTotalFields = Arrays.asList(
                new Pair<>("totalTextInteractionsAssigned", null),
                new Pair<>("totalTextInteractionsAssignedInAIDMode", null),
                new Pair<>("totalTextInteractionsAssignedInCherryPickMode", null),
                new Pair<>("totalTextInteractionsClosed", null),
                new Pair<>("totalTextInteractionsTransferredByAgent", null),
                new Pair<>("totalTextInteractionsTransferredToQueue", null),
                new Pair<>("totalTextInteractionsTransferredToOtherAgents", null),
                new Pair<>("totalChatsAssigned", null),
                new Pair<>("totalChatsAssignedInAIDMode", null),
                new Pair<>("totalChatsAssignedInCherryPickMode", null),
                new Pair<>("totalPreviewChatsAssigned", null),
                new Pair<>("totalProactiveChatsAssigned", null),
                new Pair<>(TOTAL_CHATS_CLOSED, null),
                new Pair<>(TOTAL_PREVIEW_CHATS_CLOSED, null),
                new Pair<>(TOTAL_PROACTIVE_CHATS_CLOSED, null),
                new Pair<>("totalChatsTransferredByAgent", null),
                new Pair<>("totalChatsTransferredToQueue", null),
                new Pair<>("totalChatsTransferredToOtherAgents", null),
                new Pair<>("totalEmailsAssigned", null),
                new Pair<>("totalEmailsAssignedInAIDMode", null),
                new Pair<>("totalEmailsAssignedInCherryPickMode", null),
                new Pair<>(TOTAL_EMAILS_CLOSED, null),
                new Pair<>("totalEmailsTransferredByAgent", null),
                new Pair<>("totalEmailsTransferredToQueue", null),
                new Pair<>("totalEmailsTransferredToOtherAgents", null),
                new Pair<>("totalCasesAssigned", null),
                new Pair<>(TOTAL_CASES_HANDLED, null),
                new Pair<>("totalSmsClosed", null),
                new Pair<>("longestAssignedTimeForSms", null),
                new Pair<>("totalSmsAssigned", null),
                new Pair<>("averageHandleTimeForSms", "totalSmsClosed"));
    }

    /**
     * Same pair layout as the agent list; every count field precedes the averages that name it,
     * which the in-place weighting in addTextTotals relies on.
     */
    private static final List<Pair<String, String>> campaignTextTotalFields = Arrays.asList(
            new Pair<>("totalChatsClosed", null),
            new Pair<>("totalPreviewChatsClosed", null),
            new Pair<>("totalProactiveChatsClosed", null),
            new Pair<>("averageHandleTimeForChat", "totalChatsClosed"),
            new Pair<>("averageHandleTimeForProactiveChat", "totalProactiveChatsClosed"),
            new Pair<>("averageHandleTimeForPreviewChat", "totalPreviewChatsClosed"),
            new Pair<>("totalChatsAbandoned", null),
            new Pair<>("averageSpeedOfFirstResponseForChat", "totalChatsClosed"),
            new Pair<>("averageSpeedOfFirstResponseForProactiveChat", "totalProactiveChatsClosed"),
            new Pair<>("averageQueueTimeForChat", "totalChatsClosed"),
            new Pair<>("averageQueueTimeForPreviewChat", "totalPreviewChatsClosed"),
            new Pair<>("averageQueueTimeForProactiveChat", "totalProactiveChatsClosed"),
            new Pair<>("averageWrapUpTimeForChat", "totalChatsClosed"),
            new Pair<>(TOTAL_EMAILS_CLOSED, null),
            new Pair<>("averageHandleTimeForEmail", "totalEmailsClosed"),
            new Pair<>("averageSpeedOfFirstResponseForEmail", "totalEmailsClosed"),
            new Pair<>("averageQueueTimeForEmail", "totalEmailsClosed"),
            new Pair<>(TOTAL_SOCIALS_CLOSED, null),
            new Pair<>("averageHandleTimeForSocial", "totalSocialsClosed"),
            new Pair<>("averageSpeedOfFirstResponseForSocial", "totalSocialsClosed"),
            new Pair<>("averageQueueTimeForSocial", "totalSocialsClosed"),
            new Pair<>(TOTAL_VIDEO_CLOSED, null),
            new Pair<>("averageHandleTimeForVideo", "totalVideosClosed"),
            new Pair<>("averageQueueTimeForVideo", "totalVideosClosed"),
            new Pair<>(TOTAL_CASES_HANDLED, null),
            new Pair<>("averageHandleTimeForCase", "totalCasesHandled"),
            new Pair<>("averageQueueTimeForCase", "totalCasesHandled"),
            new Pair<>("totalSmsClosed", null),
            new Pair<>("averageHandleTimeForSms", "totalSmsClosed"));

    /**
     * totalStatistic is filled in place. An INNER_PRODUCT field finds its total field's value only
     * if that field came earlier in the metadata list; if the value is absent, getTotal makes the
     * divisor 1.
     */
    public static ComputationInfo computeTotalStatistic(StatisticsDataEntry fullStatistics, StatsInfo totalStatistic) {
        List<IStatMetadata> fieldsInfo = StatMetadataManager.getStatisticsFields(fullStatistics.getDataSource());
        // Every metadata field gets an entry, including fields whose strategy returns
        // NOT_AVAILABLE_VALUE.
        fieldsInfo.forEach(fieldInfo -> totalStatistic.put(fieldInfo.name(),
                fieldInfo.getTotalStrategy().computeTotalValue(fieldInfo, fullStatistics.getData(), totalStatistic)));
        boolean hasText = false;
        // Only agent and inbound campaign sources have text totals; other sources leave hasText
        // false. Text totals are written after the metadata pass and replace any entry with the
        // same name.
        switch (fullStatistics.getDataSource()) {
            case AGENT_STATISTIC:
                hasText = addTextTotals(agentTextTotalFields, fullStatistics, totalStatistic);
                break;
            case INBOUND_CAMPAIGN_STATISTICS:
                hasText = addTextTotals(campaignTextTotalFields, fullStatistics, totalStatistic);
                break;
            default:
                break;
        }
        ComputationInfo result = new ComputationInfo();
        result.setContainsTextFields(hasText);
        return result;
    }

    /**
     * Null or missing values are skipped and an empty list gives 0.0; a non-Number value makes the
     * cast throw ClassCastException.
     */
    private static Double computeDoubleSum(List<StatsInfo> fullStatistic, String fieldName) {
        return fullStatistic.stream()
            .map(si -> si.get(fieldName))
            .filter(Objects::nonNull)
            .mapToDouble(val -> ((Number) val).doubleValue())
            .sum();
    }

    /**
     * Same as computeDoubleSum, but each value passes through longValue, so fractional parts are
     * truncated before summing.
     */
    private static Long computeLongSum(List<StatsInfo> fullStatistic, String fieldName) {
        return fullStatistic.stream()
            .map(si -> si.get(fieldName))
            .filter(Objects::nonNull)
            .mapToLong(val -> ((Number) val).longValue())
            .sum();
    }

    private static Double computeDoubleInnerProduct(List<StatsInfo> fullStatistic, StatsInfo totalStatistic, String fieldName, String totalFieldName) {

        // Each row's value is weighted by that row's own count. A row without the value adds 0,
        // yet its count still sits in the overall divisor.
        Double doubleResult = fullStatistic.stream().mapToDouble(stat -> {
            Object val = stat.get(fieldName);
            return val == null ? 0 : ((Number) val).doubleValue() * getTotal(stat, totalFieldName).longValue();
        }).sum();
        // The divisor is the overall count from totalStatistic, not the sum of the row weights.
        // The two differ when row counts are missing or non-positive, because getTotal raises
        // those to 1.
        return doubleResult / getTotal(totalStatistic, totalFieldName).longValue();

    }

    private static Long computeLongInnerProduct(List<StatsInfo> fullStatistic, StatsInfo totalStatistic, String fieldName, String totalFieldName) {

        Long longResult = fullStatistic.stream().mapToLong(stat -> {
            Object val = stat.get(fieldName);
            return val == null ? 0 : ((Number) val).longValue() * getTotal(stat, totalFieldName).longValue();
        }).sum();
        // Long division truncates toward zero, and the long products and sum wrap silently if they
        // overflow.
        return longResult / getTotal(totalStatistic, totalFieldName);
    }

    // Missing or non-positive totals count as 1 so they can be used as weights and divisors.
    private static Long getTotal(StatsInfo totalStatistic, String totalFieldName) {
        Object val = totalStatistic.get(totalFieldName);
        // Example: a count of 0 or -3 gives 1, a count of 7 gives 7, and no entry gives 1.
        return val == null ? 1L : Math.max(1, ((Number) val).longValue());
    }

    /**
     * Values are converted with longValue before comparing; an empty list or all-null values give
     * 0.
     */
    private static Long computeMaxLong(List<StatsInfo> fullStatistic, String fieldName) {
        return fullStatistic.stream()
            .map(si -> si.get(fieldName))
            .filter(Objects::nonNull)
            .map(val -> ((Number) val).longValue())
            .max(Long::compare)
            .orElse(0L);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Long> computeDispositionsSum(List<StatsInfo> fullStatistic, String fieldName) {
        Map<String, Long> results = new HashMap<>();
        fullStatistic.stream()
            .map(si -> si.get(fieldName))
            .filter(Objects::nonNull)
            .forEach(disp -> ((Map<String, Long>) disp).entrySet().stream().forEach(e -> {
                String dispName = e.getKey();
                Long totalVal = results.getOrDefault(dispName, 0L);
                Long currVal = e.getValue();
                if(currVal == null) {
                    currVal = 0L;
                }
                results.put(dispName, totalVal + currVal);
            }));
        return results;
    }

    /**
     * Only fields that some row actually carries as a column are totalled; the result is true if
     * at least one listed field was present. A pair with a null second entry is summed (a longest
     * time takes the maximum instead), otherwise
     * it is averaged using the named count as the weight.
     */
    private static boolean addTextTotals(List<Pair<String, String>> totalFields, StatisticsDataEntry statistics, StatsInfo totalStatistic) {
        // An AtomicBoolean is used because the lambda cannot assign a captured local variable.
        AtomicBoolean hasText = new AtomicBoolean(false);
        final List<StatsInfo> stats = statistics.getData();
        totalFields.stream()
            .filter(p ->  hasColumnData(p.first, stats))
            .forEach(p -> {
                hasText.set(true);
                if (p.second == null) {
                    // longestAssignedTimeForSms is the one field in the lists with no count that
                    // takes a maximum instead of a sum.
                    totalStatistic.put(p.first, "longestAssignedTimeForSms".equals(p.first)
                            ? computeMaxLong(stats, p.first) : computeLongSum(stats, p.first));
                } else {
                    // The weight is read from totalStatistic. This loop wrote it earlier only if
                    // the count's column is present; otherwise the value from the metadata pass is
                    // used, or 1 when there is none.
                    totalStatistic.put(p.first, computeLongInnerProduct(stats, totalStatistic, p.first, p.second));
                }
            });
        return hasText.get();
    }

    private static boolean hasColumnData(String fieldName, List<StatsInfo> stats) {
        // Presence is checked per row through hasColumn; an empty data list gives false, so no
        // text totals are added.
        return stats.stream().anyMatch(s -> s.hasColumn(fieldName));
    }
}
