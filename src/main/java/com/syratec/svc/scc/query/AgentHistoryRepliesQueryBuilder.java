/*
 * Turns the agent history query into one for replies: it keeps the inherited worked-by filter on
 * userId, reads from the replies view, caps the rows at replyLimit and gives the query name a
 * Replies suffix.
 */
package com.syratec.svc.scc.query;

import com.syratec.core.db.QueryParamTemplate;

import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * Replies to the social items one agent worked (the view socialitemsrepliesview), at most
 * replyLimit of them.
 */
class AgentHistoryRepliesQueryBuilder extends AgentHistoryQueryBuilder {
    /**
     * The %s slot stays where it is in the parent's query, and replies are joined on the tenant as
     * well as on the parent id.
     */
    private static final String REPLIES_BASE_QUERY =
            "select r.* from socialitems as si %s join socialitemsrepliesview r on r.parentId = si.id and r.tenantId = si.tenantId";

    @Override
    protected String select() {
        return REPLIES_BASE_QUERY;
    }

    @Override
    protected String limit() {
        return " limit :[replyLimit]";
    }

    @Override
    protected List<QueryParamTemplate> getCustomParametersTemplates(final HistoryQueryConfiguration configuration) {
        // The inherited where clause still binds userId, so this list must repeat it next to
        // replyLimit.
        return Arrays.asList(new QueryParamTemplate("userId", Types.VARCHAR), new QueryParamTemplate("replyLimit", Types.INTEGER));
    }

    @Override
    protected String getQueryName(final HistoryQueryConfiguration configuration) {
        // For example, state X with media types on gives agentXIntInRepliesQuery.
        return "agent" + configuration.getInteractionState() + "Int" + (configuration.isUseMediaTypes() ? "In" : "")
                + "RepliesQuery";
    }
}
