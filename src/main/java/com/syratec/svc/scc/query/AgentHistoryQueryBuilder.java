package com.syratec.svc.scc.query;

import com.syratec.core.db.QueryParamTemplate;

import java.sql.Types;
import java.util.Collections;
import java.util.List;

/**
 * Agent history query: rows of the social items one agent worked, with the labels of an item row
 * (the view socialitemsview) joined to the indexed socialitems.
 */
class AgentHistoryQueryBuilder extends HistoryQueryBuilder {
    /**
     * The %s slot sits between the socialitems table and the join to the view. Only view columns
     * are selected.
     */
    private static final String AGENT_HISTORY_BASE_QUERY =
            "select v.* from socialitems as si %s join socialitemsview v on v.id = si.id";
    /**
     * Starts with " and", so it must follow an existing where condition. userId is bound as
     * VARCHAR.
     */
    private static final String WHERE_USER_ID = " and si.workedById = :[userId]";

    @Override
    protected String select() {
        return AGENT_HISTORY_BASE_QUERY;
    }

    @Override
    protected String querySearch(final HistoryQueryConfiguration configuration) {
        return WHERE_USER_ID;
    }

    @Override
    protected List<QueryParamTemplate> getCustomParametersTemplates(final HistoryQueryConfiguration configuration) {
        return Collections.singletonList(new QueryParamTemplate("userId", Types.VARCHAR));
    }

    @Override
    protected String getQueryName(final HistoryQueryConfiguration configuration) {
        // With a state that prints as Open, this gives agentOpenIntInHistoryQuery, or
        // agentOpenIntHistoryQuery without media types.
        return "agent" + configuration.getInteractionState() + "Int" + (configuration.isUseMediaTypes() ? "In" : "")
                + "HistoryQuery";
    }
}
