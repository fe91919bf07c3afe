/*
 * Builds a named, parameterised SQL query for interaction history from pieces that subclasses
 * supply. build runs the subclass select twice: once with one index hint and a start-time window,
 * and once with the other hint and a disposition-time window. It joins the two with UNION and then
 * adds the ordering for the interaction state and a paging clause. The interaction state also sets
 * the wasResponded filter: OPEN uses 0, CLOSED uses 1 and ALL adds none. The parameter templates
 * combine a fixed set with those the subclass adds for its own placeholders.
 */
package com.syratec.svc.scc.query;

import com.syratec.core.db.Query;
import com.syratec.core.db.QueryParamTemplate;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.LogLevel;
import com.syratec.core.db.data.ReadPreference;
import com.syratec.svc.agent.info.InteractionState;

import java.sql.Types;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public abstract class HistoryQueryBuilder {
    private static final String FORCE_OPEN_INT_INDEX = " FORCE INDEX (test)";
    private static final String FORCE_CLOSED_INT_INDEX = " FORCE INDEX (dispTime)";
    private static final String WHERE_TENANT_ID = " where si.tenantId = :[tenantId]";
    private static final String WHERE_MEDIA_TYPE = " and si.mediaType in (:[mediaTypes])";
    private static final String WHERE_START_TIME = " and si.startTime >= :[fromSeconds] and si.startTime <= :[toSeconds]";
    private static final String WHERE_DISP_TIME = " and si.dispositionTime >= :[fromSeconds] and si.dispositionTime <= :[toSeconds]";
    private static final String WHERE_WAS_RESPONDED = " and si.wasResponded = ";
    private static final String LIMIT = " limit :[from],:[limit]";
    /**
     * These clauses run on the outer select over the union, so they name columns without the si
     * alias. ALL sorts by disposition time when it is positive and otherwise by start time.
     */
    private static final Map<InteractionState, String> orderByIntTypeMap = new EnumMap<>(
            InteractionState.class);

    static {
        orderByIntTypeMap.put(InteractionState.ALL, " order by IF(dispositionTime > 0,dispositionTime,startTime) desc");
        orderByIntTypeMap.put(InteractionState.OPEN, " order by startTime desc");
        orderByIntTypeMap.put(InteractionState.CLOSED, " order by dispositionTime desc");
    }

    public HistoryQueryBuilder() {
    }

    // Sections common for all queries and their builders
    protected abstract String select();

    protected abstract String querySearch(
            final HistoryQueryConfiguration configuration);

    protected abstract String getQueryName(
            final HistoryQueryConfiguration configuration);

    protected abstract List<QueryParamTemplate> getCustomParametersTemplates(
            final HistoryQueryConfiguration configuration);

    /**
     * select() must contain exactly one %s, which receives the index hint placed after the table
     * alias.
     */
    private String selectWithIndex(final boolean forceUsingOpenIntIndex) {
        return String.format(select(),
                forceUsingOpenIntIndex ? FORCE_OPEN_INT_INDEX : FORCE_CLOSED_INT_INDEX);
    }

    /**
     * UNION, unlike UNION ALL, drops duplicate rows, so an item whose start time and disposition
     * time both fall in the window appears once. Both halves come from the same select(), so their
     * column lists match.
     */
    private String union(String query1, String query2) {
        return "SELECT * FROM (" + query1 + " UNION " + query2 + ") as unt";
    }

    /**
     * The tenant clause opens the "where", so each later clause, including the subclass search
     * clause, starts with " and".
     */
    private String where(final HistoryQueryConfiguration configuration) {
        final StringBuilder whereClause = new StringBuilder(WHERE_TENANT_ID);

        if (configuration.isUseMediaTypes()) {
            whereClause.append(WHERE_MEDIA_TYPE);
        }

        whereClause.append(querySearch(configuration));

        return whereClause.toString();
    }

    private String orderBy(final HistoryQueryConfiguration configuration) {
        return orderByIntTypeMap.get(configuration.getInteractionState());
    }

    /**
     * Uses the offset,count form: with from 40 and limit 20, rows 41 to 60 of the ordered union
     * are returned. It is protected so that a subclass can supply its own paging clause.
     */
    protected String limit() {
        return LIMIT;
    }

    private List<QueryParamTemplate> getParametersTemplates(
            final HistoryQueryConfiguration configuration) {
        final List<QueryParamTemplate> paramTemplates = new ArrayList<>();

        // These six templates are registered for every subclass, whether or not its select uses
        // each placeholder. Names must match the :[...] placeholders exactly.
        paramTemplates.add(new QueryParamTemplate("tenantId", Types.BIGINT));
        paramTemplates.add(new QueryParamTemplate("five9domainId", Types.BIGINT));
        paramTemplates.add(new QueryParamTemplate("fromSeconds", Types.BIGINT));
        paramTemplates.add(new QueryParamTemplate("toSeconds", Types.BIGINT));
        paramTemplates.add(new QueryParamTemplate("from", Types.INTEGER));
        paramTemplates.add(new QueryParamTemplate("limit", Types.INTEGER));

        if (configuration.isUseMediaTypes()) {
            // Added only when where() appended the media-type clause, so the templates match the
            // SQL for the same configuration.
            paramTemplates.add(new QueryParamTemplate("mediaTypes", Types.ARRAY));
        }

        paramTemplates.addAll(getCustomParametersTemplates(configuration));

        return paramTemplates;
    }

    // Inner builder methods
    private StringBuilder addTimeClause(StringBuilder query, boolean startTime, Boolean wasResponded) {
        query.append(startTime ? WHERE_START_TIME : WHERE_DISP_TIME);

        if (wasResponded != null) {
            query.append(WHERE_WAS_RESPONDED).append(wasResponded ? "1" : "0");
        }

        return query;
    }

    /**
     * The where clause follows the select directly, so the time clause appended later by
     * addTimeClause extends the same condition.
     */
    private StringBuilder getBaseSql(final HistoryQueryConfiguration configuration, final boolean forceUsingOpenIntIndex) {
        final StringBuilder basicSql = new StringBuilder();
        basicSql.append(selectWithIndex(forceUsingOpenIntIndex));
        basicSql.append(where(configuration));
        return basicSql;
    }

    public Query build(final HistoryQueryConfiguration configuration) {
        StringBuilder requestByStartTime = new StringBuilder();
        StringBuilder requestByDispTime = new StringBuilder();

        switch (configuration.getInteractionState()) {
            case OPEN:
                // For OPEN, the start-time half gets the open-interaction hint and the
                // disposition-time half gets the other hint; both keep only rows with wasResponded
                // = 0.
                requestByStartTime = addTimeClause(getBaseSql(configuration, true), true, false);
                requestByDispTime = addTimeClause(getBaseSql(configuration, false), false, false);
                break;
            case CLOSED:
                requestByStartTime = addTimeClause(getBaseSql(configuration, true), true, true);
                requestByDispTime = addTimeClause(getBaseSql(configuration, false), false, true);
                break;
            case ALL:
                requestByStartTime = addTimeClause(getBaseSql(configuration, true), true, null);
                requestByDispTime = addTimeClause(getBaseSql(configuration, false), false, null);
                break;
            default:
                break;
        }

        // union of both time-based requests, then ordering and paging
        final StringBuilder sqlBuilder = new StringBuilder();
        // The order by and limit apply to the combined union rather than to each half, so paging
        // runs over the merged result.
        sqlBuilder.append(union(requestByStartTime.toString(), requestByDispTime.toString()))
                .append(orderBy(configuration)).append(limit());

        return new Query.Builder()
                .name(getQueryName(configuration))
                .sql(sqlBuilder.toString())
                .readPreference(ReadPreference.PRIMARY_PREFERRED)
                .entityType(EntityType.SCC_CUSTOMER_DB)
                .paramTemplates(getParametersTemplates(configuration))
                .logLevel(LogLevel.getDefault())
                .build();
    }

}
