package com.syratec.svc.scc.query;

import com.syratec.core.db.Query;

import java.util.HashMap;
import java.util.Map;

/**
 * Static per-kind caches of built queries, keyed by configuration, so each variant is built once.
 */
public final class HistoryQueryStorage {
    /**
     * Plain HashMaps: computeIfAbsent here has no synchronization, so concurrent first calls may
     * build a query more than once or corrupt the map.
     */
    private static final Map<HistoryQueryConfiguration, Query> authorHistoryQueryMap = new HashMap<>();
    private static final Map<HistoryQueryConfiguration, Query> agentHistoryQueryMap = new HashMap<>();
    private static final Map<HistoryQueryConfiguration, Query> repliesQueryMap = new HashMap<>();

    private HistoryQueryStorage() {
    }

    public static Query getAuthorHistoryQueryBean(final HistoryQueryConfiguration config) {
        // The configuration is the only input to the builder, so a cached Query is reused for
        // every call with an equal configuration.
        return authorHistoryQueryMap.computeIfAbsent(config, queryConfiguration -> new AuthorHistoryQueryBuilder().build(queryConfiguration));
    }

    public static Query getAgentHistoryQueryBean(final HistoryQueryConfiguration config) {
        return agentHistoryQueryMap.computeIfAbsent(config, queryConfiguration -> new AgentHistoryQueryBuilder().build(queryConfiguration));
    }

    public static Query getAgentRepliesQueryBean(final HistoryQueryConfiguration config) {
        return repliesQueryMap.computeIfAbsent(config, queryConfiguration -> new AgentHistoryRepliesQueryBuilder().build(queryConfiguration));
    }

}
