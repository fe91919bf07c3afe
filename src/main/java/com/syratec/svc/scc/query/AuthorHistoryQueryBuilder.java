/*
 * Supplies the author-specific pieces that HistoryQueryBuilder.build assembles into a paged
 * history query over social items: the select with its joins, the extra search filter, the
 * parameter templates that filter needs, and a query name. The base template holds one %s right
 * after "from socialitems as si", which the parent fills with an index hint before appending the
 * tenant clause, the optional media-type clause and this class's search clause. The search flag in
 * HistoryQueryConfiguration picks either the contact-id filter or the person-id filter in both
 * querySearch and getCustomParametersTemplates, so the two methods must stay in step.
 */
package com.syratec.svc.scc.query;

import com.syratec.core.db.QueryParamTemplate;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

class AuthorHistoryQueryBuilder extends HistoryQueryBuilder {
    /**
     * Every left join is scoped to the item's tenant, and the profile and user ids fall back to
     * the item's own values unless the joined row has a positive mapped id. The contacts join
     * binds the domain parameter, which the parent registers for every query, so that value is
     * needed even when searching by person id. The %s must stay the only format specifier, because
     * any other literal % would have to be doubled for String.format in selectWithIndex.
     */
    private static final String AUTHOR_HISTORY_BASE_QUERY =
            "select si.id, si.tenantid, if (p.five9ProfileId > 0, p.five9ProfileId, si.profileId) profileId, "
                    + "si.socialItemId, si.url, si.title, si.publicationId, "
                    + "si.authorAccount, si.datePublished, si.mediatype, si.author, si.influenceScore, si.relevancy, si.startTime, "
                    + "if (u.five9userid > 0, u.five9userid, si.workedById) workedById, "
                    + "ifnull(ext.dispositionId, si.dispositionId) AS dispositionId, si.wasResponded, "
                    + "si.resDate, si.gotAuthor, si.sentiment, "
                    + "si.dispositionTime, si.topicThreadId, sid.fullData, sid.replyData, sit.manualSentiment, "
                    + "sit.sentimentScore, sit.manualSpam, sit.spamScore, sit.manualIssue, sit.autoIssue, "
                    + "sit.detectedIssue, c.name, c.tag, c.classification, si.author as authorName, "
                    + "a.influenceScore as authorInfluenceScore, a.enterpriseScore as authorEnterpriseScore, a.timezone as authorTimzone, "
                    + "a.locale as authorLocale, a.locationName as authorLocationName, p.name as profileName, si.source, o.topicName, "
                    + "c.id clusterId, cl2.id manuelClusterId, si.groupId, (si.resDate - si.assignedTime) as handleTime, "
                    + "(select group_concat(note SEPARATOR '\\ \\ ') from itemsnotes where socialItemId = si.id) as notes, "
                    + "si.videoURL, si.previewChat, si.previewEngaged, si.submediaType, si.analyticsProvider, "
                    + "si.escalatedToVideo, si.decisionTime, si.initialVideo, si.video, ext.is_unified_disposition, "
                    + "ifnull(ext.direction,1) as direction "
                    + "from socialitems as si %s "
                    + "left join socialitemsdata as sid "
                    + "    on si.id = sid.id "
                    + "    and sid.tenantId = si.tenantid "
                    + "left join socialitemstags as sit "
                    + "    on si.id = sit.socialItemId "
                    + "    and sit.tenantId = si.tenantid "
                    + "left join clusters as c "
                    + "    on c.id = sit.autoIssue "
                    + "    and c.tenantId = si.tenantid "
                    + "left join clusters as cl2 "
                    + "    on cl2.id = sit.manualIssue "
                    + "    and cl2.tenantId = si.tenantid "
                    + "left join author as a "
                    + "    on si.personId = a.id "
                    + "    and a.tenantId = si.tenantid "
                    + "left join profiles as p "
                    + "    on si.profileId = p.id "
                    + "    and p.tenantId = si.tenantid "
                    + "left join topics o "
                    + "    on si.topicThreadId = o.topicId "
                    + "    and o.tenantId = si.tenantid "
                    + "left join users u "
                    + "    on si.workedById = u.id "
                    + "    and u.tenantId = si.tenantid "
                    + "left join socialitems_ext ext "
                    + "    on si.id = ext.socialitems_id "
                    + "left join contacts co "
                    + "    on si.personId = co.personId "
                    + "    and co.five9domainId = :[five9domainId] ";
    /**
     * Filters on the contacts row joined in the base select, so only items whose person has a
     * contact with this id in the given domain remain.
     */
    private static final String WHERE_FIVE9_ID = " and co.five9Id = :[five9Id]";
    /**
     * Compared against a VARCHAR parameter, as registered in getCustomParametersTemplates.
     */
    private static final String WHERE_PERSON_ID = " and si.personId = :[authorId]";

    @Override
    protected String select() {
        return AUTHOR_HISTORY_BASE_QUERY;
    }

    @Override
    protected String querySearch(
            final HistoryQueryConfiguration configuration) {
        // Must start with " and", because it is appended after the tenant "where" clause and the
        // optional media-type clause.
        return configuration.isSearchByVccContact() ? WHERE_FIVE9_ID : WHERE_PERSON_ID;
    }

    @Override
    protected List<QueryParamTemplate> getCustomParametersTemplates(
            final HistoryQueryConfiguration configuration) {
        final List<QueryParamTemplate> paramTemplates = new ArrayList<>();

        // Adds exactly one template, named to match the :[...] placeholder that querySearch chose
        // for the same flag.
        if (configuration.isSearchByVccContact()) {
            paramTemplates.add(new QueryParamTemplate("five9Id", Types.BIGINT));
        } else {
            paramTemplates.add(new QueryParamTemplate("authorId", Types.VARCHAR));
        }

        return paramTemplates;
    }

    @Override
    protected String getQueryName(final HistoryQueryConfiguration configuration) {
        // Builds a distinct name for each combination of state, search mode and media-type use.
        // For example, if the state's toString gives OPEN, searching by contact with media types
        // yields "authorOPENIntByVccIdInHistoryQuery".
        final StringBuilder nameBuilder = new StringBuilder("author");
        nameBuilder.append(configuration.getInteractionState().toString());
        nameBuilder.append("Int");
        nameBuilder
                .append(configuration.isSearchByVccContact() ? "ByVccId" : "BySccId");

        if (configuration.isUseMediaTypes()) {
            nameBuilder.append("In");
        }

        nameBuilder.append("HistoryQuery");
        return nameBuilder.toString();
    }
}
