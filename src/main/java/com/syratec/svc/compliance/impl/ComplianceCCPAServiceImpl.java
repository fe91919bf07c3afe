/*
 * Implements compliance search, deletion and audit status over customer contacts and their
 * interactions. A search resolves matching contacts through a Solr query built from the filter and
 * maps each contact to an author id with a database lookup. It then runs one SQL query per contact
 * for that contact's interactions, fills in disposition and media type names, and drops contacts
 * that have no interactions. Delete checks the domain purge flag and the batch size, then removes
 * interactions one at a time through the compliance service and stops at the first failure. Status
 * reads the compliance action log for a time window. The SCC tenant id, user id and purge-flag
 * domain id come from the session held by SessionHolder, while the caller's orgId drives the Solr
 * search and the contact mapping queries.
 */
package com.syratec.svc.compliance.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.QueryFactory;
import com.syratec.core.db.QueryParamTemplate;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.solr.SolrConnector;
import com.syratec.solr.SolrCredentials;
import com.syratec.svc.agent.info.ContactInfo;
import com.syratec.svc.compliance.interfaces.IComplianceCCPAService;
import com.syratec.svc.compliance.util.DispositionAndMediaTypeNamesCache;
import com.syratec.svc.scc.info.ValueHolder;
import com.syratec.svc.scc.interfaces.IComplianceService;
import com.syratec.svc.supervisor.info.ComplianceContactInfo;
import com.syratec.svc.supervisor.info.ComplianceDeleteRequest;
import com.syratec.svc.supervisor.info.ComplianceDeleteResult;
import com.syratec.svc.supervisor.info.ComplianceInteractionInfo;
import com.syratec.svc.supervisor.info.ComplianceSearchFilter;
import com.syratec.svc.supervisor.info.ComplianceSearchResult;
import com.syratec.svc.supervisor.info.ComplianceSearchResultItem;
import com.syratec.svc.supervisor.info.ComplianceStatusFilter;
import com.syratec.svc.supervisor.info.ComplianceStatusResult;
import com.syratec.svc.supervisor.info.ComplianceStatusResultItem;
import com.syratec.svc.supervisor.info.SupervisorDispositionInfo;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.google.common.base.Joiner;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.solr.common.SolrDocumentList;

/**
 * Holds no per-request state: every field is a constant or an injected collaborator, and each call
 * reads tenant and user from the session, so nothing carries over between calls through this
 * object's own fields.
 */
public class ComplianceCCPAServiceImpl implements IComplianceCCPAService {

    private static final Logger LOGGER = LogManager.getLogger(ComplianceCCPAServiceImpl.class);

    /**
     * Maximum number of interaction ids one delete call accepts; search also reports it to the
     * client as the delete batch size.
     */
    private static final int DELETE_BATCH_LIMIT = 10;
    /**
     * Caps both the Solr contact search and the interactions kept per contact; Solr is asked for
     * one row more, so 101 rows signal an overflow.
     */
    private static final int CUSTOMER_SEARCH_PROCESSING_LIMIT = 100;
    /**
     * The interaction query binds this plus one as its limit, while search trims against
     * CUSTOMER_SEARCH_PROCESSING_LIMIT, so the two values must stay equal for the extra row to be
     * detected and removed.
     */
    private static final int INTERACTION_QUERY_LIMIT = 100 ;
    /**
     * Logical contact field names looked up in the domain field mapping to find each value's field
     * id; id, first_name and last_name are also used directly as Solr field names.
     */
    private static final String CONTACT_FIELD_ID = "id";
    private static final String CONTACT_FIELD_LAST_NAME = "last_name";
    private static final String CONTACT_FIELD_FIRST_NAME = "first_name";
    private static final String CONTACT_FIELD_STREET = "street";
    private static final String CONTACT_FIELD_CITY = "city";
    private static final String CONTACT_FIELD_STATE = "state";
    private static final String CONTACT_FIELD_NAME_ZIP = "zip";
    private static final String CONTACT_FIELD_COMPANY = "company";
    private static final String CONTACT_FIELD_NUMBER1 = "number1";
    private static final String CONTACT_FIELD_NUMBER2 = "number2";
    private static final String CONTACT_FIELD_NUMBER3 = "number3";

    /**
     * Aliases here are read by name in findInteractionsByContactAndSearchFilter and must match
     * those reads. agentId takes the user's mapped external id when it is positive and otherwise
     * falls back to workedById; dispositionId prefers the extension row's value over the item's
     * own.
     */
    private static final String SOCIALITEMS_SELECT_BASE = "SELECT"
            + "  si.id as sessionId,"
            + " if (u.five9userid > 0, u.five9userid, si.workedById) as agentId,"
            + "  concat( u.fname ,' ' ,u.lname ) as agentFullName,"
            + " u.externalId as agentLoginName,"
            + "  ifnull(ext.dispositionId, si.dispositionId)  as dispositionId,"
            + " si.personId as authorId,"
            + "  si.mediatype as mediaTypeId,"
            + " ext.is_unified_disposition as isUnified,"
            + "  gp.id as skillId,"
            + "  gp.name as skillName,"
            + "  p.id as profileId,"
            + " p.name as profileName,"
            + "  si.datePublished as datePublished,"
            + " si.dispositionTime as dispositionTime ";

    /**
     * Every join is LEFT and also matches tenantId, so an interaction with no extension, profile,
     * user or group row still comes back, with nulls in those columns.
     */
    private static final String SOCIALITEMS_FROM_BASE = " FROM socialitems si"
            + " LEFT JOIN"
            + "  socialitems_ext as ext on ext.socialitems_id = si.id and ext.tenantId = si.tenantId "
            + " LEFT JOIN "
            + " profiles as p on si.profileId = p.id and si.tenantId = p.tenantId "
            + " LEFT JOIN "
            + " users u on si.workedById = u.id "
            + " and si.tenantId = u.tenantId "
            + " LEFT JOIN "
            + " `groups` gp on si.groupid = gp.id and "
            + " si.tenantId = gp.tenantId ";

    /**
     * Already ends inside a WHERE clause with inclusive bounds on action_time, so status appends
     * each optional condition starting with and. user_id takes the mapped external id when it is
     * positive, else the internal user id.
     */
    private static final String COMPLIANCE_ACTION_LOG_STATUS_BASE = "select cal.id as id, cal.socialitem_id, cal.author_id, cal.action_time, "
            + " if(u.five9userid > 0, u.five9userid, u.id) as user_id, concat( u.fname ,' ',u.lname ) as agentFullName, cal.status "
            + " from compliance_action_log cal "
            + "left join users u on cal.user_id = u.id and cal.tenant_id = u.tenantId " +
            " where cal.tenant_id = :[tenantId] and cal.action_time >= :[action_time_start] and cal.action_time <= :[action_time_end] ";

    /**
     * Sentinel returned when an author id has no positive contact id; findContacts compares
     * against it with equals because it is a boxed Long.
     */
    private static final Long SOLR_INVALID_CONTACT_ID = -1L;
    private static final String DOMAIN_ID_PARAMETER_NAME = "domainId";
    private static final String TENANT_ID_PARAMETER_NAME = "tenantId";
    /**
     * Filled with DELETE_BATCH_LIMIT, giving "Too many items. Maximum allowed 10".
     */
    private static final String ERROR_MSG_TOO_MANY_ITEMS = "Too many items. Maximum allowed %d";
    private static final String QUERY_OBJECT_ERROR_MESSAGE = "Can't build Query object due to";
    private static final String ERROR_MSG_NO_DATA = "List of items should contain at least one value";
    private static final String ERROR_MSG_DATA_PURGE_DISABLED = "Data purge is not allowed.";
    private static final String ERROR_MSG_CONTACT_FILTER_IS_NOT_DEFINED = "Filter(s) for contact is not defined";
    public static final String ERROR_MSG_INVALID_DATE_RANGE = "Selected end date and time cannot occur before start date and time.";

    /**
     * Passed to SolrConnector together with orgId and solrCredentials for the contact search.
     */
    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    @Resource(name = "agentVCCServiceClientImpl")
    private IAgentVCCService agentVCCService;

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    /**
     * Performs the removal of a single interaction during delete and reports whether it succeeded.
     */
    @Resource(name = "complianceServiceImpl")
    private IComplianceService complianceService;

    /**
     * contactFieldsMapping and phoneFieldsMapping run with a partitionId parameter, and each row
     * maps a field name to its numeric field id.
     */
    @Resource(name = "contactFieldsMapping")
    private Query contactFieldsMapping;

    @Resource(name = "phoneFieldsMapping")
    private Query phoneFieldsMapping;

    /**
     * Reads purge_enabled_flag for a domainId; any positive value enables deletes.
     */
    @Resource(name = "isDomainPurgeEnabled")
    private Query isDomainPurgeEnabledQuery;

    /**
     * Takes domainId and an array of contactIds and yields contactId and authorId rows;
     * authorToContactMappingQuery goes the other way, from a personId to a contactId.
     */
    @Resource(name = "contactToAuthorMappingQuery")
    private Query contactToAuthorMappingQuery;

    @Resource(name = "authorToContactMappingQuery")
    private Query authorToContactMappingQuery;

    /**
     * Resolves tenantId to the partition id that the field mapping queries need.
     */
    @Resource(name = "tenantPartitionDetailsQuery")
    private Query tenantPartitionDetailsQuery;

    @Resource(name = "solrCredentials")
    private SolrCredentials solrCredentials;

    /**
     * Supplies disposition names per tenant and media type names by numeric id.
     */
    @Resource(name = "dispositionAndMediaTypeCache")
    private DispositionAndMediaTypeNamesCache dispositionAndMediaTypeCache;

    public ComplianceCCPAServiceImpl() {
    }

    /**
     * The date range is validated before sanitizing. After sanitizing, absent fields are empty
     * strings, so a filter of only whitespace is rejected as undefined. A lone * passes this check
     * but adds no Solr clause, so first name * searches the whole tenant, still subject to the
     * 100-contact cap.
     */
    @Override
    public ComplianceSearchResult search(Long orgId, ComplianceSearchFilter filter, Collection<SupervisorDispositionInfo> dispositions) {

        // dispositions must be non-null; the map is keyed by disposition id for
        // filterUnifiedDispositions.
        HashMap<String, SupervisorDispositionInfo> dispositionMap = generateDispositionMap(dispositions);

        Long sccTenantId = SessionHolder.getSession().getUser().getSccTenantId();
        // Equal start and end pass; for example, start 200 with end 100 raises error code 4.
        if (filter.getDateRangeStart() > filter.getDateRangeEnd()) {
            throw new F9RuntimeException(
                    4L,
                    ERROR_MSG_INVALID_DATE_RANGE);
        }
        // Trims every customer field and turns nulls into empty strings on the same filter object,
        // which is later reused for the interaction queries.
        filter = sanitize(filter);
        if  (StringUtils.isEmpty(filter.getCustomerFirstName())
                && StringUtils.isEmpty(filter.getCustomerLastName())
                && StringUtils.isEmpty(filter.getCustomerId())
                && StringUtils.isEmpty(filter.getCustomerEmail())
                && StringUtils.isEmpty(filter.getCustomerPhoneNumber())) {
            LOGGER.error("COMPLIANCE: The minimum combination of search criteria was not defined.");
            throw new F9RuntimeException(
                    4L,
                    ERROR_MSG_CONTACT_FILTER_IS_NOT_DEFINED);
        }

        // findContacts may rewrite filter.customerId to the linked contact id before querying
        // Solr.
        List<ComplianceContactInfo> contacts = findContacts(orgId, sccTenantId, filter);
        List<ComplianceSearchResultItem> resultItems = findInteractions(sccTenantId, filter, contacts, dispositionMap);

        // Contacts with no interactions in the range are left out of the result entirely.
        resultItems = resultItems.stream()
                .filter(item -> !item.getInteractionInfo().isEmpty())
                .collect(Collectors.toList());

        ComplianceSearchResult result = new ComplianceSearchResult();
        // Costs one more database query per search, reading the purge flag for the session's
        // domain.
        result.setDomainPurgeEnabled(isDomainPurgeEnabled());
        result.setMaxBatchSizeForDelete(DELETE_BATCH_LIMIT);
        // Becomes true below if any contact had more interactions than the limit.
        result.setHasMoreItems(false);

        resultItems.stream()
                .forEach(item -> {
                    // The interaction query fetches up to 101 rows. When 101 arrive, the contact
                    // is flagged, the last row is dropped and 100 remain; rows are newest first,
                    // so the oldest one is removed.
                    if (item.getInteractionInfo().size() > CUSTOMER_SEARCH_PROCESSING_LIMIT) {
                        result.setHasMoreItems(true);
                        item.setHasMoreItems(true);
                        item.getInteractionInfo().remove(item.getInteractionInfo().size() - 1);
                    }
                });

        result.setItems(resultItems);

        return result;
    }

    /**
     * A later disposition with the same id overwrites an earlier one.
     */
    private HashMap<String, SupervisorDispositionInfo> generateDispositionMap(Collection<SupervisorDispositionInfo> dispositions) {
        HashMap<String, SupervisorDispositionInfo> dispositionMap = new HashMap<>();
        for (SupervisorDispositionInfo info : dispositions) {
            dispositionMap.put(info.getId(), info);
        }
        return dispositionMap;
    }

    /**
     * Returns the same instance it was given, or null for null input.
     */
    private ComplianceSearchFilter sanitize(ComplianceSearchFilter filter) {
        if (filter != null) {
            filter.setCustomerId(sanitize(filter.getCustomerId()));
            filter.setCustomerFirstName(sanitize(filter.getCustomerFirstName()));
            filter.setCustomerLastName(sanitize(filter.getCustomerLastName()));
            filter.setCustomerPhoneNumber(sanitize(filter.getCustomerPhoneNumber()));
            filter.setCustomerEmail(sanitize(filter.getCustomerEmail()));
        }
        return filter;
    }

    private String sanitize(String value) {
        // Null becomes an empty string, so later StringUtils.isEmpty checks treat absent and blank
        // values alike; for example, "  Ann " becomes "Ann" and "   " becomes "".
        return value != null ? value.trim() : "";
    }

    /**
     * Replaces the cache-derived disposition name with the caller-supplied name when the
     * disposition id is known; unknown ids keep the name set by updateDispositionNameAndMediaType.
     * Entries are changed in place.
     */
    private void filterUnifiedDispositions(Long sccTenantId, ComplianceSearchResultItem searchResultItem,
                                           HashMap<String, SupervisorDispositionInfo> dispositionMap) {

        List<ComplianceInteractionInfo> interactionInfo = searchResultItem.getInteractionInfo();

        for (ComplianceInteractionInfo info : interactionInfo) {
            SupervisorDispositionInfo current = dispositionMap.get(info.getDispositionId());

            // if disposition is not known, then continue
            if (current == null) continue;

            // Default disposition name is the current name
            info.setDispositionName(current.getName());
        }

        // Sets back the same list object that was read, already modified in place.
        searchResultItem.setInteractionInfo(interactionInfo);
    }

    /**
     * Runs one interaction query per contact, so cost grows with the contact count (at most 100).
     * Each contact's authorId, as resolved in findContacts, is matched against si.personId.
     */
    private List<ComplianceSearchResultItem> findInteractions(Long sccTenantId, ComplianceSearchFilter filter, List<ComplianceContactInfo> contacts, HashMap<String, SupervisorDispositionInfo> dispositionMap) {

        List<ComplianceSearchResultItem> resultItemList = new ArrayList<>();

        for (ComplianceContactInfo contactInfo : contacts) {
            List<ComplianceInteractionInfo> interactions = findInteractionsByContactAndSearchFilter(sccTenantId, filter, contactInfo.getAuthorId());
            ComplianceSearchResultItem searchResultItem = new ComplianceSearchResultItem();
            searchResultItem.setContact(contactInfo);
            searchResultItem.setInteractionInfo(interactions);
            filterUnifiedDispositions(sccTenantId, searchResultItem, dispositionMap);
            resultItemList.add(searchResultItem);
        }

        return resultItemList;

    }

    /**
     * Builds the SQL and its parameters in step: every :[name] placeholder added to the text needs
     * a matching QueryParamTemplate and value, and list filters are bound as arrays. The base
     * filter is tenant, inclusive datePublished range and author; media type, campaign,
     * disposition and session filters are added only when non-empty. A QueryFactory failure is
     * logged and yields an empty list, which search then treats as a contact without interactions.
     */
    private List<ComplianceInteractionInfo> findInteractionsByContactAndSearchFilter(long sccTenantId,
                                                                                     ComplianceSearchFilter filter, String authorId) {
        List<ComplianceInteractionInfo> result = new LinkedList<>();
        List<QueryParamTemplate> paramTemplates = new ArrayList<>();

        Map<String, Object> queryParameters = new HashMap<>();
        StringBuilder sqlQueryBuilder = new StringBuilder();
        sqlQueryBuilder.append(SOCIALITEMS_SELECT_BASE);
        StringBuilder sqlFromBuilder = new StringBuilder(SOCIALITEMS_FROM_BASE);
        StringBuilder sqlWhereBuilder = new StringBuilder();

        sqlWhereBuilder.append(" WHERE")
                .append(" si.tenantId = ")
                .append(":[" + TENANT_ID_PARAMETER_NAME + "]")
                .append(" ");
        paramTemplates.add(new QueryParamTemplate(TENANT_ID_PARAMETER_NAME, Types.BIGINT));
        queryParameters.put(TENANT_ID_PARAMETER_NAME, sccTenantId);

        // one extra row tells whether more items are available
        paramTemplates.add(new QueryParamTemplate("limit", Types.BIGINT));
        // With INTERACTION_QUERY_LIMIT at 100, the bound value is 101.
        queryParameters.put("limit", INTERACTION_QUERY_LIMIT + 1);

        paramTemplates.add(new QueryParamTemplate("fromSeconds", Types.BIGINT));
        queryParameters.put("fromSeconds", filter.getDateRangeStart());

        paramTemplates.add(new QueryParamTemplate("toSeconds", Types.BIGINT));
        queryParameters.put("toSeconds", filter.getDateRangeEnd());

        sqlWhereBuilder.append(" AND datePublished >= :[fromSeconds]")
                .append(" AND datePublished <= :[toSeconds]").append(" ");


        paramTemplates.add(new QueryParamTemplate("contactAuthorId", Types.VARCHAR));
        queryParameters.put("contactAuthorId", authorId);
        sqlWhereBuilder.append(" AND si.personId = :[contactAuthorId]");

        if (filter.getMediaTypes() != null && !filter.getMediaTypes().isEmpty()) {
            sqlWhereBuilder.append(" AND si.mediaType in (:[mediaTypes]) ");
            paramTemplates.add(new QueryParamTemplate("mediaTypes", Types.ARRAY));
            queryParameters.put("mediaTypes", filter.getMediaTypes().toArray());

        }

        // Campaign ids are compared with the profile's external id column, not with p.id, which is
        // what the row returns as campaignId.
        if (filter.getCampaignIds() != null && !filter.getCampaignIds().isEmpty()) {
            sqlWhereBuilder.append(" AND p.five9profileId in (:[profiles]) ");
            paramTemplates.add(new QueryParamTemplate("profiles", Types.ARRAY));
            queryParameters.put("profiles", filter.getCampaignIds().toArray());
        }

        if (filter.getDispositionIds() != null && !filter.getDispositionIds().isEmpty()) {
            // Uses the same extension-first rule as the selected dispositionId, so filtering and
            // the returned id agree.
            sqlWhereBuilder.append(" AND ifnull(ext.dispositionId, si.dispositionId) in (:[dispositions]) ");
            paramTemplates.add(new QueryParamTemplate("dispositions", Types.ARRAY));
            queryParameters.put("dispositions", filter.getDispositionIds().toArray());
        }

        if (filter.getSessionIds() != null && !filter.getSessionIds().isEmpty()) {
            sqlWhereBuilder.append(" AND si.id in ( :[sessionsIds] ) ");
            paramTemplates.add(new QueryParamTemplate("sessionsIds", Types.ARRAY));
            queryParameters.put("sessionsIds", filter.getSessionIds().toArray());
        }

        // ORDER BY and LIMIT go into the where builder because it is appended last; ordering
        // newest first makes the limit keep the most recent interactions.
        sqlWhereBuilder.append(" ORDER BY si.datePublished DESC LIMIT :[limit] ");

        sqlQueryBuilder.append(sqlFromBuilder.toString());
        sqlQueryBuilder.append(sqlWhereBuilder.toString());

        QueryFactory queryFactory = new QueryFactory();
        queryFactory.setName("findInteractionsByContactAndSearchFilter");
        queryFactory.setEntityType(EntityType.SCC_CUSTOMER_DB);
        queryFactory.setParamTemplates(paramTemplates);
        LOGGER.debug("COMPLIANCE: Query for interaction history is [{}]", sqlQueryBuilder.toString());
        queryFactory.setSql(sqlQueryBuilder.toString());

        Query target = null;
        try {
            target = queryFactory.getObject();
        } catch (Exception ex) {
            LOGGER.error(QUERY_OBJECT_ERROR_MESSAGE, ex);
            return Collections.emptyList();
        }

        // The callback runs once per row and appends to result in query order.
        sqlDataEntity.select(target, queryParameters, data -> {

            ComplianceInteractionInfo item = new ComplianceInteractionInfo();
            item.setSessionId(data.getString("sessionId"));
            item.setAuthorId(data.getString("authorId"));
            item.setAgentId(data.getString("agentId"));//User five9userId or workedById if not positive
            item.setAgentName(data.getString("agentFullName"));
            item.setCampaignId(data.getString("profileId"));
            item.setCampaignName(data.getString("profileName"));
            item.setDispositionId(data.getString("dispositionId"));
            item.setStartTime(data.getLong("datePublished"));
            item.setEndTime(data.getLong("dispositionTime"));
            item.setMediaTypeId(data.getString("mediaTypeId"));
            item.setSkillId(data.getString("skillId"));
            item.setSkillName(data.getString("skillName"));
            // Only the value 1 marks a unified disposition; any other value gives false.
            item.setUnifiedDisposition(data.getInt("isUnified") == 1);

            result.add(item);
        });

        // Names are filled from the cache keyed by the SCC tenant id; filterUnifiedDispositions
        // may replace the disposition name afterwards.
        return updateDispositionNameAndMediaType(sccTenantId, result);
    }

    /**
     * mediaTypeId must be a numeric string: Long.parseLong throws NumberFormatException on null or
     * non-numeric values, and nothing on the search path catches it, so the whole search fails.
     */
    private List<ComplianceInteractionInfo> updateDispositionNameAndMediaType(Long tenantId,
                                                        List<ComplianceInteractionInfo> interactions) {
        for (ComplianceInteractionInfo interaction : interactions) {

            // The tenant id is passed as its decimal string; for example, 42 becomes "42".
            interaction.setDispositionName(dispositionAndMediaTypeCache.getDispositionName(
                    Long.toString(tenantId),
                    interaction.getDispositionId(),
                    interaction.isUnifiedDisposition()
            ));

            interaction.setMediaTypeName(dispositionAndMediaTypeCache.getMediaType(Long.parseLong(interaction.getMediaTypeId())));
        }
        return interactions;
    }

    /**
     * Maps a customer author id to a contact id through authorToContactMappingQuery. A
     * non-positive contactId is stored as null, and the holder is read with
     * SOLR_INVALID_CONTACT_ID as its default. When several rows match, the last one wins. authorId
     * must be non-null because it is trimmed here.
     */
    private Long getSolrVCCContactIdByAuthorId(Long orgId, String authorId) {

        ValueHolder<Long> solrVCCContactId = new ValueHolder<>();

        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(DOMAIN_ID_PARAMETER_NAME, orgId);
        queryParameters.put("personId", authorId.trim());

        sqlDataEntity.select(authorToContactMappingQuery, queryParameters, data -> {
            Long contactId = data.getLong("contactId");
            solrVCCContactId.setValue(contactId > 0 ? contactId : null);
        });

        return solrVCCContactId.getValueOrDefault(SOLR_INVALID_CONTACT_ID);
    }

    /**
     * Resolves contacts in three stages: an optional translation of the customer id, a Solr search
     * capped at 100 results, and a database lookup that replaces numeric contact ids with author
     * ids. Solr results become ComplianceContactInfo through the domain's field-name-to-id
     * mapping, so a field missing from that mapping is logged and left empty.
     */
    private List<ComplianceContactInfo> findContacts(Long orgId, Long sccTenantId, ComplianceSearchFilter filter) {

        Map<String, Long> contactFieldMapping = getDomainContactFieldMapping();
        // The email field name comes from the session user's configuration, and both the email
        // filter and the returned email use that field.
        String contactFieldEmailName = SessionHolder.getSession().getUser().getPrimaryContactEmailFieldName();

        // When the customer id maps to a contact, filter.customerId is replaced by that contact
        // id, so Solr searches contact ids; otherwise the original value is searched as is. The
        // change stays on the caller's filter.
        if (!StringUtils.isEmpty(filter.getCustomerId())) {
            Long solrVCCContactId = getSolrVCCContactIdByAuthorId(orgId, filter.getCustomerId());
            LOGGER.debug("COMPLIANCE: SCC contact [{}] linked with VCC contact [{}].", filter.getCustomerId(), solrVCCContactId);
            if (!SOLR_INVALID_CONTACT_ID.equals(solrVCCContactId)) {
                filter.setCustomerId(solrVCCContactId.toString());
                LOGGER.debug("COMPLIANCE: SOLR Search will use VCC contact [{}].", solrVCCContactId);
            }
        }

        LOGGER.debug("COMPLIANCE: Field [{}] configured as contact email field for domain [{}].", contactFieldEmailName, orgId);

        String searchQuery = buildSolrSearchQuery(orgId, filter, contactFieldEmailName);
        SolrConnector connector = new SolrConnector(orgId, entityUtil, solrCredentials);
        // Asks for 101 documents so that more than 100 matches can be detected without fetching
        // them all.
        SolrDocumentList storedDocs = connector.searchWithExtendedQuery(searchQuery, CUSTOMER_SEARCH_PROCESSING_LIMIT + 1);
        List<ContactInfo> contactList = SolrConnector.parseContacts(storedDocs);

        LOGGER.debug("COMPLIANCE: contactService.lookupContacts().size() == [{}].", contactList.size());
        // Exceeding the cap fails the whole search with code 13028 rather than returning partial
        // results.
        if (contactList.size() > CUSTOMER_SEARCH_PROCESSING_LIMIT) {
            throw new F9RuntimeException(13028L, "Too many contacts were found for specified search filter");
        }

        List<ComplianceContactInfo> resultItems = contactList.stream()
                .map(contactInfo -> {
                    ComplianceContactInfo ccinfo = new ComplianceContactInfo();
                    ccinfo.setId(contactInfo.getId());
                    ccinfo.setFirstName(getContactInfoFieldValue(contactFieldMapping, contactInfo, CONTACT_FIELD_FIRST_NAME, ""));
                    ccinfo.setLastName(getContactInfoFieldValue(contactFieldMapping, contactInfo, CONTACT_FIELD_LAST_NAME, ""));
                    ccinfo.setPhoneNumber1(getContactInfoFieldValue(contactFieldMapping, contactInfo, CONTACT_FIELD_NUMBER1, ""));
                    ccinfo.setPhoneNumber2(getContactInfoFieldValue(contactFieldMapping, contactInfo, CONTACT_FIELD_NUMBER2, ""));
                    ccinfo.setPhoneNumber3(getContactInfoFieldValue(contactFieldMapping, contactInfo, CONTACT_FIELD_NUMBER3, ""));
                    ccinfo.setCompany(getContactInfoFieldValue(contactFieldMapping, contactInfo, CONTACT_FIELD_COMPANY, ""));
                    ccinfo.setStreet(getContactInfoFieldValue(contactFieldMapping, contactInfo, CONTACT_FIELD_STREET, ""));
                    ccinfo.setCity(getContactInfoFieldValue(contactFieldMapping, contactInfo, CONTACT_FIELD_CITY, ""));
                    ccinfo.setState(getContactInfoFieldValue(contactFieldMapping, contactInfo, CONTACT_FIELD_STATE, ""));
                    ccinfo.setZip(getContactInfoFieldValue(contactFieldMapping, contactInfo, CONTACT_FIELD_NAME_ZIP, ""));
                    ccinfo.setEmail(getContactInfoFieldValue(contactFieldMapping, contactInfo, contactFieldEmailName, ""));
                    return ccinfo;
                })
                .collect(Collectors.toList());

        // Every contact's authorId starts as its own id. Only ids that NumberUtils.isNumber
        // accepts go into the map, keyed by their long value; a form such as 1.5 is accepted but
        // cannot be parsed by toLong, so it is keyed as -1. Collectors.toMap throws
        // IllegalStateException if two contacts end up with the same key.
        Map<Long, ComplianceContactInfo> vccContacts = resultItems.stream()
                .map(contact -> {
                    contact.setAuthorId(contact.getId());
                    return contact;
                })
                .filter(contact -> NumberUtils.isNumber(contact.getId()))
                .collect(Collectors.toMap(c -> NumberUtils.toLong(c.getId(), -1), Function.<ComplianceContactInfo>identity()));

        // The mapping query runs only when at least one contact id is numeric.
        if (vccContacts != null && !vccContacts.isEmpty()) {
            Map<String, Object> queryParameters = new HashMap<>();
            queryParameters.put(DOMAIN_ID_PARAMETER_NAME, orgId);
            queryParameters.put("contactIds", vccContacts.keySet().toArray());

            sqlDataEntity.select(contactToAuthorMappingQuery, queryParameters, data -> {
                Long contactId = data.getLong("contactId");
                String authorId = data.getString("authorId");

                // Rows for contact ids outside this result are ignored, and a later row for the
                // same contact overwrites its author id.
                if (vccContacts.containsKey(contactId)) {
                    vccContacts.get(contactId).setAuthorId(authorId);
                }

            });
        }

        // Keeps only contacts whose authorId is not numeric. A numeric contact id with no mapping
        // row keeps its numeric id and is dropped, as is a mapped author id that is itself
        // numeric; non-numeric contact ids pass unchanged. For example, contact 12 mapped to
        // author abc is kept with authorId abc, while contact 13 with no row is dropped.
        return resultItems.stream()
                .filter(contact -> !NumberUtils.isNumber(contact.getAuthorId()))
                .collect(Collectors.toList());
    }

    /**
     * Starts from 0, so no row means disabled; with several rows, the last flag read decides. Uses
     * the session's domain id, not the orgId passed to search or delete.
     */
    private boolean isDomainPurgeEnabled() {
        ValueHolder<Long> responseHolder = new ValueHolder<Long>(Long.valueOf(0));
        Session session = SessionHolder.getSession();

        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(DOMAIN_ID_PARAMETER_NAME, session.getDomainId());

        sqlDataEntity.select(isDomainPurgeEnabledQuery, queryParameters, data -> {
            responseHolder.setValue(data.getLong("purge_enabled_flag"));
            LOGGER.debug("COMPLIANCE: DB query for isDomainPurgeEnabled returns [{}]", responseHolder.getValue());
        });

        return responseHolder.getValue() != null ? responseHolder.getValue() > 0 : false;
    }

    /**
     * Rejects the call with code 13029 when purging is off; delete calls this before any other
     * check.
     */
    private void validateDomainPurgeFlag() {
        if (!isDomainPurgeEnabled()) {
            throw new F9RuntimeException(13029L, ERROR_MSG_DATA_PURGE_DISABLED);
        }
    }

    /**
     * Both steps share one parameter map: the partition query adds partitionId, then tenantId is
     * removed so that only partitionId is bound for the field queries. If no partition row exists,
     * those queries run without partitionId. Phone fields are read after contact fields, so a name
     * present in both keeps the phone field's id.
     */
    private Map<String, Long> getDomainContactFieldMapping() {
        Map<String, Long> result = new HashMap<>();

        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(TENANT_ID_PARAMETER_NAME, SessionHolder.getSession().getUser().getSccTenantId());

        sqlDataEntity.select(tenantPartitionDetailsQuery, queryParameters, data -> {
            queryParameters.put("partitionId", data.getLong("five9partitionId"));
        });

        queryParameters.remove(TENANT_ID_PARAMETER_NAME);

        sqlDataEntity.select(contactFieldsMapping, queryParameters, data -> {
            Long previousId = result.put(data.getString("name"), data.getLong("id"));
        });

        sqlDataEntity.select(phoneFieldsMapping, queryParameters, data -> {
            Long previousId = result.put(data.getString("name"), data.getLong("id"));
        });

        return result;
    }

    /**
     * Looks up the field id for a logical name and reads the contact's value stored under that id
     * as a string key; for example, if first_name maps to 5, the value comes from fields under
     * "5". A missing mapping logs an error and returns defaultValue, while a mapped but absent
     * field returns defaultValue silently.
     */
    private String getContactInfoFieldValue(Map<String, Long> mapping, ContactInfo contactInfo,
                                            String fieldName, String defaultValue) {
        String result = defaultValue;
        Long id = mapping.getOrDefault(fieldName, null);

        if (id == null) {
            LOGGER.error("COMPLIANCE: Field [{}] is not defined for this user.", fieldName);
        } else {
            result = contactInfo.getFields().getOrDefault(id.toString(), defaultValue);
        }

        return result;
    }

    /**
     * Joins clauses with AND, always starting with the tenant clause, and a lone * adds no clause.
     * The id value goes through escapeSolrQueryValueText; name, email and phone values go through
     * escapeSolrQueryValueTextExceptAsterisks. For example, orgId 7 with last name Smith gives
     * tenant_Id:7 AND last_name:Smith.
     */
    private String buildSolrSearchQuery(Long orgId, ComplianceSearchFilter filter, String emailFieldName) {
        List<String> list = new LinkedList<>();
        list.add(String.format("tenant_Id:%d", orgId));

        if (!StringUtils.isEmpty(filter.getCustomerId())) {
            list.add(String.format("%s:%s", CONTACT_FIELD_ID,
                    SolrConnector.escapeSolrQueryValueText(filter.getCustomerId())));
        }

        if (!StringUtils.isEmpty(filter.getCustomerFirstName()) && !"*".equals(filter.getCustomerFirstName())) {
            list.add(String.format("%s:%s",
                    CONTACT_FIELD_FIRST_NAME,
                    SolrConnector.escapeSolrQueryValueTextExceptAsterisks(filter.getCustomerFirstName())));
        }

        if (!StringUtils.isEmpty(filter.getCustomerLastName()) && !"*".equals(filter.getCustomerLastName())) {
            list.add(String.format("%s:%s",
                    CONTACT_FIELD_LAST_NAME,
                    SolrConnector.escapeSolrQueryValueTextExceptAsterisks(filter.getCustomerLastName())));
        }

        if (!StringUtils.isEmpty(filter.getCustomerEmail()) && !"*".equals(filter.getCustomerEmail())) {
            list.add(String.format("%s:%s",
                    emailFieldName,
                    SolrConnector.escapeSolrQueryValueTextExceptAsterisks(filter.getCustomerEmail())));
        }

        if (!StringUtils.isEmpty(filter.getCustomerPhoneNumber()) && !"*".equals(filter.getCustomerPhoneNumber())) {
            String phone = escapeSolrQueryValueForPhone(filter.getCustomerPhoneNumber());
            // A phone value may match any of the three number fields; for example, +15551234 loses
            // its plus sign, is escaped, and is searched as (number1:15551234 OR number2:15551234
            // OR number3:15551234 ).
            list.add(String.format("(number1:%s OR number2:%s OR number3:%s )", phone, phone, phone));
        }
        return Joiner.on(" AND ").join(list);
    }

    private String escapeSolrQueryValueForPhone(String value) {
        // Every plus sign is removed, not only a leading one, before escaping.
        value = value.replace("+", "");
        value = SolrConnector.escapeSolrQueryValueTextExceptAsterisks(value);
        return value;
    }

    /**
     * Checks the purge flag first, then the item count, which must be 1 to 10. Items are processed
     * in request order, and once one removal fails, the rest are reported as failed without being
     * attempted. An id already removed in this call is skipped, so duplicates are not removed
     * twice. For example, items a, b, c with b failing give removed [a], failed [b, c] and status
     * FAILED.
     */
    @Override
    public ComplianceDeleteResult delete(Long orgId, ComplianceDeleteRequest deleteRequest) {

        validateDomainPurgeFlag();

        // NumberUtils.toLong yields 0 when the session's user id is missing or not numeric.
        Long userId = NumberUtils.toLong(SessionHolder.getSession().getUser().getSccUserId());
        Long sccTenantId = SessionHolder.getSession().getUser().getSccTenantId();

        if (deleteRequest.getItems().isEmpty()) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, ERROR_MSG_NO_DATA);
        }

        if ((deleteRequest.getItems() == null) || (deleteRequest.getItems().size() > DELETE_BATCH_LIMIT)) {
            throw new F9RuntimeException(13030L,
                    String.format(ERROR_MSG_TOO_MANY_ITEMS, DELETE_BATCH_LIMIT));
        }

        ComplianceDeleteResult result = new ComplianceDeleteResult();
        // Client IP address from the logging context, passed to the compliance service with each
        // removal.
        String xForwardedFor = LoggerContextInjector.getLogContextValue(LoggerContextInjector.Fields.IP_ADDRESS);

        for (String interactionId : deleteRequest.getItems()) {

            if (result.getRemovedItems().contains(interactionId)) continue;

            // after the first failure all remaining items are reported as failed
            if ((result.getFailedItems().isEmpty())
                    && (complianceService.removeInteraction(sccTenantId, interactionId, userId, xForwardedFor))) {
                result.getRemovedItems().add(interactionId);
            } else {
                result.getFailedItems().add(interactionId);
            }
        }

        result.setStatus(result.getFailedItems().isEmpty() ? "SUCCESS" : "FAILED");

        return result;
    }

    /**
     * Builds one query over the compliance action log for the session's tenant and an inclusive
     * action_time window. Conditions for statuses, customer id, session id and agent last name are
     * added only when given. Each result row becomes one status item, in query order.
     */
    @Override
    public ComplianceStatusResult status(Long orgId, ComplianceStatusFilter filter) {

        List<QueryParamTemplate> paramTemplates = new ArrayList<>();
        Map<String, Object> queryParameters = new HashMap<>();

        List<ComplianceStatusResultItem> items = new ArrayList<>();

        Long sccTenantId = SessionHolder.getSession().getUser().getSccTenantId();
        if (filter.getDateRangeStart() > filter.getDateRangeEnd()) {
            throw new F9RuntimeException(
                    4L,
                    ERROR_MSG_INVALID_DATE_RANGE);
        }

        queryParameters.put(TENANT_ID_PARAMETER_NAME, sccTenantId);
        paramTemplates.add(new QueryParamTemplate(TENANT_ID_PARAMETER_NAME, Types.BIGINT));

        queryParameters.put("action_time_start", filter.getDateRangeStart());
        paramTemplates.add(new QueryParamTemplate("action_time_start", Types.BIGINT));

        queryParameters.put("action_time_end", filter.getDateRangeEnd());
        paramTemplates.add(new QueryParamTemplate("action_time_end", Types.BIGINT));

        StringBuilder sqlWhereFragment = new StringBuilder();

        if (filter.getStatuses() != null && !filter.getStatuses().isEmpty()) {

            // Statuses are bound as their toString values, collected into a list.
            queryParameters.put("action_status",
                    filter.getStatuses().stream().map(status -> status.toString()).collect(Collectors.toList()));
            paramTemplates.add(new QueryParamTemplate("action_status", Types.ARRAY));

            sqlWhereFragment.append(" and cal.status in (:[action_status]) ");
        }

        if (!StringUtils.isEmpty(filter.getCustomerId())) {

            // The customer id is compared, after trimming, with the author id stored in the log;
            // it is not translated as it is in search.
            queryParameters.put("customer_id", filter.getCustomerId().trim());
            paramTemplates.add(new QueryParamTemplate("customer_id", Types.VARCHAR));

            sqlWhereFragment.append(" and cal.author_id = :[customer_id] ");
        }

        if (!StringUtils.isEmpty(filter.getSessionId())) {
            queryParameters.put("sId", filter.getSessionId().trim());
            paramTemplates.add(new QueryParamTemplate("sId", Types.VARCHAR));

            sqlWhereFragment.append(" and cal.socialitem_id = :[sId] ");
        }

        if (!StringUtils.isEmpty(filter.getAgentLastName())) {
            // Asterisks become SQL wildcards, so Sm* turns into Sm% and matches Smith; other
            // characters, including % and _, pass through as LIKE pattern characters.
            queryParameters.put("agentLastName", filter.getAgentLastName().trim().replace("*","%"));
            paramTemplates.add(new QueryParamTemplate("agentLastName", Types.VARCHAR));

            sqlWhereFragment.append(" and u.lname like :[agentLastName] ");

        }

        QueryFactory queryFactory = new QueryFactory();
        queryFactory.setName("complianceStatusQuery");
        queryFactory.setEntityType(EntityType.SCC_CUSTOMER_DB);
        queryFactory.setParamTemplates(paramTemplates);

        StringBuilder sqlQueryBuilder = new StringBuilder();
        sqlQueryBuilder.append(COMPLIANCE_ACTION_LOG_STATUS_BASE);
        sqlQueryBuilder.append(sqlWhereFragment);

        queryFactory.setSql(sqlQueryBuilder.toString());

        Query target = null;
        try {
            target = queryFactory.getObject();
        } catch (Exception ex) {
            LOGGER.error(QUERY_OBJECT_ERROR_MESSAGE, ex);

        }

        sqlDataEntity.select(target, queryParameters, data -> {
            ComplianceStatusResultItem item = new ComplianceStatusResultItem();

            item.setAuthorId(data.getString("author_id"));
            item.setInteractionId(data.getString("socialitem_id"));
            item.setActionTime(data.getLong("action_time"));
            item.setAgentId(data.getString("user_id"));
            item.setAgentName(data.getString("agentFullName"));
            item.setStatus(data.getString("status"));

            items.add(item);
        });

        ComplianceStatusResult result = new ComplianceStatusResult(items);

        return result;
    }

}
