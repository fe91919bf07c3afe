/*
 * Caches the built queries in three static maps, one per builder, keyed by configuration. Each
 * combination is built on its first request, and later requests return the same Query object.
 * Callers use the static getters, because the private constructor prevents instances.
 */
package com.syratec.svc.scc.query;

import com.syratec.core.db.Query;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public final class HistoryQueryStorage {
    /**
     * Concurrent maps: computeIfAbsent here is atomic, so concurrent first calls build each
     * query once and share it safely.
     */
    private static final Map<HistoryQueryConfiguration, Query> authorHistoryQueryMap = new ConcurrentHashMap<>();
    /**
     * The maps are separate because the same configuration produces a different query for each
     * builder.
     */
    private static final Map<HistoryQueryConfiguration, Query> agentHistoryQueryMap = new ConcurrentHashMap<>();
    private static final Map<HistoryQueryConfiguration, Query> repliesQueryMap = new ConcurrentHashMap<>();

    private HistoryQueryStorage() {
    }

    public static Query getAuthorHistoryQueryBean(final HistoryQueryConfiguration config) {
        // Creates a new builder only when the key is missing; the builder keeps no state between
        // builds. Lookup relies on the configuration's equals and hashCode.
        return authorHistoryQueryMap.computeIfAbsent(config, queryConfiguration -> new AuthorHistoryQueryBuilder().build(queryConfiguration));
    }

    public static Query getAgentHistoryQueryBean(final HistoryQueryConfiguration config) {
        return agentHistoryQueryMap.computeIfAbsent(config, queryConfiguration -> new AgentHistoryQueryBuilder().build(queryConfiguration));
    }

    public static Query getAgentRepliesQueryBean(final HistoryQueryConfiguration config) {
        return repliesQueryMap.computeIfAbsent(config, queryConfiguration -> new AgentHistoryRepliesQueryBuilder().build(queryConfiguration));
    }

}
