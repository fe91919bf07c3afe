/*
 * Reads and writes interaction records ("social items"), their notes, replies, attribute
 * selections and email thread links, through named Query beans run by sqlDataEntity. Update
 * methods take the tenant from the session user, and several of them then publish a change message
 * through sccBridgePublisher. Read methods turn result rows into SocialItem objects with
 * parseSocialItem, which relies on formatFullData to turn the raw fullData column into a JSON
 * array string and pull out attachment entries. getHistory works in two passes on one
 * secondary-preferred connection: an id query bounded by cursors, then a detail query for those
 * ids. It then trims the result to the page size and adds replies or email threads, notes and
 * attribute selections. The "de.r14-compatibility-temp" feature, checked per VCC domain, decides
 * whether items carry reply data or email thread ids.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.ISQLException;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.ReadPreference;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.util.IDConvertor;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.svc.scc.info.ActiveSMSSocialItem;
import com.syratec.svc.scc.info.AttributeSelection;
import com.syratec.svc.scc.info.Group;
import com.syratec.svc.scc.info.HistoryEmailAttachment;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.SCCMediaType;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SocialItemHistoryCursor;
import com.syratec.svc.scc.info.SocialItemHistoryQuery;
import com.syratec.svc.scc.info.SocialItemProperties;
import com.syratec.svc.scc.info.SocialItemReply;
import com.syratec.svc.scc.info.Utilities;
import com.syratec.svc.scc.interfaces.IGroupService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.rabbitmq.SCCBridgePublisher;
import com.syratec.svc.scc.utils.MessageUtils;
import com.google.common.collect.ImmutableMap;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Apart from applicationContext and groupSCCService, which are set once at startup, every field is
 * injected and only read, and each method builds its own parameter map, so calls keep no state
 * between them in this object.
 */
@PerformanceLogger
public class SocialServiceImpl implements ISocialService, ApplicationContextAware {
    private static final Logger LOG = LogManager.getLogger(SocialServiceImpl.class.getName());
    public static final Integer BEPO_MEDIA_TYPE = 1;
    public static final Integer TWITTER_MEDIA_TYPE = 31;
    public static final Integer FACEBOOK_MEDIA_TYPE = 47;
    /**
     * Bound as the "mediaTypes" parameter when a history query names no media types, so that the
     * parameter is always an array; its single element is null.
     */
    private static final String[] ALL_MEDIA_TYPES = {null};
    /**
     * Typed target for toArray, so the "interactionIds" history parameter is a String[] and not an
     * Object[].
     */
    private static final String[] EMPTY_STRINGS_ARRAY = new String[0];

    public static final String USERIDSTR = "userId";

    /**
     * Configuration keys read through entityUtil.getInt; when a key is not set, the limit falls
     * back to DEFAULT_LIMIT, 1000.
     */
    private static final String REPLY_LIMIT = "scc.history.replyLimit";
    private static final String NOTES_LIMIT = "scc.history.notesLimit";
    private static final int DEFAULT_LIMIT = 1000;

    /**
     * Stored as the author of every note that addNote writes, and set on the Note it returns.
     */
    private static final String DEFAULT_NOTE_AUTHOR = "";
    /**
     * The bodyType value that getAttachments treats as an attachment part; formatFullData itself
     * writes bodyType 1 or 2 when it wraps plain text.
     */
    private static final Integer BODY_ATTACHMENT = 4;
    private static final String BODYTYPE = "bodyType";
    private static final String ATTACHMENTS = "attachments";
    private static final String MEDIA_TYPE = "mediaType";
    private static final String AUTHOR = "author";
    /**
     * Format for the debug line after an update; 3 updated rows give "Updated 3 rows.".
     */
    public static final String UPDATED_ROWS = "Updated %s rows.";
    /**
     * These keys serve both as query parameter names and as result column names; PARENT_IDS is
     * written into the getHistory parameter map more than once, and what it holds depends on the
     * order of the steps there.
     */
    public static final String AUTHOR_ID = "authorId";
    public static final String PERSON_ID = "personId";
    public static final String PARENT_IDS = "parentIds";
    public static final String PROFILE_ID = "profileId";
    public static final String TITLE = "title";

    public static final String FNAME = "fname";
    public static final String LNAME = "lname";

    /**
     * Runs every query in this class: select calls the given row processor once per returned row,
     * while insert and update return an SQLResult with the changed row count.
     */
    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    /**
     * Each Query bean below holds the SQL for one operation; the keys a method puts into its
     * parameter map must match the names that query binds.
     */
    @Resource(name = "updateSocialSpamQuery")
    private Query updateSocialSpamQuery;

    @Resource(name = "updateSocialSentimentQuery")
    private Query updateSocialSentimentQuery;

    @Resource(name = "updateSocialClusterQuery")
    private Query updateSocialClusterQuery;

    @Resource(name = "updateSocialDispositionQuery")
    private Query updateSocialDispositionQuery;

    @Resource(name = "updateSocialTopicQuery")
    private Query updateSocialTopicQuery;

    @Resource(name = "insertSocialAttributeValueQuery")
    private Query insertSocialAttributeValueQuery;

    @Resource(name = "updateSocialAttributeValueQuery")
    private Query updateSocialAttributeValueQuery;

    @Resource(name = "deleteSocialAttributeValueQuery")
    private Query deleteSocialAttributeValueQuery;

    @Resource(name = "countSocialAttributeById")
    private Query countSocialAttributeById;    
    
    @Resource(name = "emailThreadsQuery")
    private Query emailThreadQuery;   
    
    @Resource(name = "emailThreadsByIdsQuery")
    private Query emailThreadsByIdsQuery;  
    
    @Resource(name = "itemRepliesQuery")
    private Query itemRepliesQuery;

    @Resource(name = "itemsRepliesQuery")
    private Query itemsRepliesQuery;

    @Resource(name = "addNoteQuery")
    private Query addNoteQuery;

    @Resource(name = "updateNoteQuery")
    private Query updateNoteQuery;

    @Resource(name = "itemNoteQuery")
    private Query itemNoteQuery;

    @Resource(name = "agentHistoryNotesQuery")
    private Query agentHistoryNotesQuery;

    @Resource(name = "socialAttributeSelectionQuery")
    private Query socialAttributeSelectionQuery;

    @Resource(name = "itemByIdQuery")
    private Query itemByIdQuery;

    @Resource(name = "itemPropertiesByIdQuery")
    private Query itemPropertiesByIdQuery;

    @Resource(name = "vccUserIdbyItemIdQuery")
    private Query vccUserIdbyItemIdQuery;    
    
    @Resource(name = "vccProfileIdByItemIdQuery")
    private Query vccProfileIdByItemIdQuery;    
    
    @Resource(name = "updateItemVideoQuery")
    private Query updateItemVideoQuery;    

    @Resource(name = "updateItemEscalatedToVideoQuery")
    private Query updateItemEscalatedToVideoQuery;        
    
    @Resource(name = "itemExistsQuery")
    private Query itemExistsQuery;

    @Resource(name = "itemTypeQuery")
    private Query itemTypeQuery;

    @Resource(name = "itemsTypesQuery")
    private Query itemsTypesQuery;

    @Resource(name = "createNewSocialItemQuery")
    private Query createNewSocialItemQuery;

    @Resource(name = "findActiveSMSInteraction")
    private Query findActiveSMSInteraction;

    @Resource(name = "itemEWProfileId")
    private Query itemEWProfileId;

    @Resource(name = "vccProfileIdBySccProfileId")
    private Query vccProfileIdBySccProfileId;

    @Resource(name = "socialAttributesByItemId")
    private Query socialAttributesByItemId;

    @Resource(name = "idsHistoryOneBoundaryQuery")
    private Query idsHistoryOneBoundaryQuery;

    @Resource(name = "idsHistoryTwoBoundariesQuery")
    private Query idsHistoryTwoBoundariesQuery;

    @Resource(name = "itemsHistoryQuery")
    private Query itemsHistoryQuery;

    @Resource(name = "itemsEWProfileId")
    private Query itemsEWProfileId;

    /**
     * Not injected: onInit creates it from the application context. It is used only when history
     * is filtered by skills.
     */
    private IGroupService groupSCCService;

    @Resource(name = "idConvertor")
    private IDConvertor idConvertor;

    /**
     * Reads integer configuration values with a default; getHistory uses it for the reply and note
     * limits.
     */
    @Resource(name = "entityUtil")
    EntityUtil entityUtil;

    /**
     * Target of interactionDetailsUpdated, which announces changes to an interaction.
     */
    @Resource(name = "sccBridgePublisher")
    private SCCBridgePublisher sccBridgePublisher;

    private ApplicationContext applicationContext;

    /**
     * Checked with getAttributes(domainId), so the "de.r14-compatibility-temp" feature is decided
     * per VCC domain.
     */
    @Resource
    private IFeatureManager featureManager;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @PostConstruct
    void onInit() {
        groupSCCService = (IGroupService) SpringBeansHelper.safeCreateBean(applicationContext, "groupServiceImpl", LOG);
    }

    @Override
    public void checkExists(String interactionId) {
        UserPrincipal user = SessionHolder.getSession().getUser();
        AtomicBoolean exists = new AtomicBoolean();

        // The tenant is read before the input check, so a session user must exist even when the id
        // is invalid.
        final Long tenantId = user.getSccTenantId();

        // A null or empty id throws code 6; a valid id with no matching row throws code 2.
        if (interactionId != null && interactionId.length() != 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("tenantId", tenantId);
            params.put("id", interactionId);

            // itemExistsQuery returns a count in its first column; if no row comes back, the flag
            // stays false and the id counts as missing.
            sqlDataEntity.select(itemExistsQuery, params, data -> {
                exists.set(data.getInt(1) > 0);
            });

            if (!exists.get()) {
                throw new F9RuntimeException(2L, "Interaction was not found!.");
            }
        } else {
            throw new F9RuntimeException(6L, "Invalid input when checking for interaction!.");
        }
    }

    @Override
    public String getMediaType(Long tenantId, String interactionId) {
        // Null tenant, null id or empty id all throw the same code 6 error, as in checkExists.
        if (tenantId == null || interactionId == null || interactionId.length() == 0) {
            throw new F9RuntimeException(6L, "Invalid input when checking for interaction!.");
        }

        List<Integer> mediaTypes = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put("id", interactionId);

        sqlDataEntity.select(itemTypeQuery, params, (data) -> mediaTypes.add(data.getInt(1)));

        // Only the first row is used, and its number is returned as text (a media type of 2000
        // gives "2000"); if no row comes back, the result is null.
        String mediaType = mediaTypes.isEmpty() ? null : String.valueOf(mediaTypes.get(0));
        return LOG.isDebugEnabled() ? LOG.exit(mediaType) : mediaType;
    }

    @Override
    public Collection<SocialItem> getMediaTypes(Long tenantId, Collection<String> interactionIds) {
        // An empty collection is rejected the same way as a null one, so the query never runs with
        // an empty id list.
        if (tenantId == null || interactionIds == null || interactionIds.isEmpty()) {
            throw new F9RuntimeException(6L, "Invalid input when checking for interactions!.");
        }

        List<SocialItem> items = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        // The ids go in as an Object array; ids with no matching row simply produce no SocialItem
        // in the result.
        params.put("ids", interactionIds.toArray());

        sqlDataEntity.select(itemsTypesQuery, params, (data) -> {
            // Each returned SocialItem carries only its id and media type; every other field keeps
            // its default.
            SocialItem socialItem = new SocialItem();
            socialItem.setId(data.getString("id"));
            socialItem.setMediaType(data.getInt(MEDIA_TYPE));
            items.add(socialItem);
        });

        return LOG.isDebugEnabled() ? LOG.exit(items) : items;
    }

    /**
     * Updates whether the item has video.
     */
    @Override
    public void updateVideo(String interactionId, int video) {
        Map<String, Object> params = new HashMap<>();

        params.put("interactionId", interactionId);
        params.put("video", video);

        UserPrincipal user = SessionHolder.getSession().getUser();
        params.put("tenantId", user.getSccTenantId());

        SQLResult result = sqlDataEntity.update(updateItemVideoQuery, params);

        LOG.debug(String.format(UPDATED_ROWS, result.getUpdatedCount()));
    }

    /**
     * Updates the field for escalation to video.
     */
    @Override
    public void updateEscalatedToVideo(String interactionId, int escalatedToVideo) {
        Map<String, Object> params = new HashMap<>();

        params.put("interactionId", interactionId);
        params.put("escalatedToVideo", escalatedToVideo);

        UserPrincipal user = SessionHolder.getSession().getUser();
        params.put("tenantId", user.getSccTenantId());

        SQLResult result = sqlDataEntity.update(updateItemEscalatedToVideoQuery, params);

        LOG.debug(String.format(UPDATED_ROWS, result.getUpdatedCount()));
    }

    /**
     * Updates the feild for is spam or not.
     */
    @Override
    public void updateSpam(String interactionId, int spam) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(interactionId, spam);
        }
        Map<String, Object> params = new HashMap<>();

        params.put("interactionId", interactionId);
        params.put("spam", spam);

        UserPrincipal user = SessionHolder.getSession().getUser();

        params.put("tenantId", user.getSccTenantId());

        SQLResult result = sqlDataEntity.update(updateSocialSpamQuery, params);

        LOG.debug(String.format(UPDATED_ROWS, result.getUpdatedCount()));
        interactionDetailsUpdated(user.getSccTenantId(), interactionId);
    }

    /**
     * Publishes the interaction id with message code 19509 and an empty map through the bridge
     * publisher; only the interaction id goes into the message.
     */
    private void interactionDetailsUpdated(Long tenantId, String interactionId) {
        MessageUtils.sendInteractionIdMessage(sccBridgePublisher, 19509, interactionId, Collections.emptyMap());
    }

    /**
     * Updates the sentiment value.
     */
    @Override
    public void updateSentiment(String interactionId, int sentiment) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(interactionId, sentiment);
        }
        Map<String, Object> params = new HashMap<>();

        params.put("interactionId", interactionId);
        params.put("sentiment", sentiment);

        UserPrincipal user = SessionHolder.getSession().getUser();
        params.put("tenantId", user.getSccTenantId());

        SQLResult result = sqlDataEntity.update(updateSocialSentimentQuery, params);

        LOG.debug(String.format(UPDATED_ROWS, result.getUpdatedCount()));
        interactionDetailsUpdated(user.getSccTenantId(), interactionId);
    }

    /**
     * Updates the cluster value for the item.
     */
    @Override
    public void updateCluster(String interactionId, int cluster) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(interactionId, cluster);
        }
        Map<String, Object> params = new HashMap<>();

        params.put("interactionId", interactionId);
        params.put("cluster", cluster);

        UserPrincipal user = SessionHolder.getSession().getUser();
        params.put("tenantId", user.getSccTenantId());

        SQLResult result = sqlDataEntity.update(updateSocialClusterQuery, params);

        LOG.debug(String.format(UPDATED_ROWS, result.getUpdatedCount()));
        interactionDetailsUpdated(user.getSccTenantId(), interactionId);
    }

    /**
     * Update the item disposition.
     */
    @Override
    public void updateDisposition(String interactionId, int disposition) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(interactionId, disposition);
        }
        Map<String, Object> params = new HashMap<>();

        params.put("interactionId", interactionId);
        params.put("disposition", disposition);

        UserPrincipal user = SessionHolder.getSession().getUser();
        params.put("tenantId", user.getSccTenantId());

        SQLResult result = sqlDataEntity.update(updateSocialDispositionQuery, params);

        LOG.debug(String.format(UPDATED_ROWS, result.getUpdatedCount()));
    }

    /**
     * Returns the ids of the groups the user belongs to.
     */
    private Collection<Long> getUserGroupIds(Long tenantId, String userId) {
        Collection<Group> groups = groupSCCService.getUserGroups(tenantId, userId);
        if (groups == null) {
            return Collections.emptyList();
        }
        return groups.stream().map(Group::getId).collect(Collectors.toList());
    }

    /**
     * Add cursor parameters to query.
     */
    private void addCursorParameters(Map<String, Object> params, SocialItemHistoryCursor cursor, String suffix) {
        if (cursor != null) {
            params.put("lastDispTime" + suffix, cursor.getLastDispTime());
            params.put("lastStartTime" + suffix, cursor.getLastStartTime());
            params.put("lastWasResponded" + suffix, cursor.getLastWasResponded());
            params.put("lastMediaType" + suffix, cursor.getLastMediaType());
            params.put("lastId" + suffix, cursor.getLastId());
        } else {
            // Without a cursor, every key is still bound, using Integer.MAX_VALUE for the time and
            // media type keys and 1 for lastWasResponded, so the query always finds all five
            // names.
            params.put("lastDispTime" + suffix, Integer.MAX_VALUE);
            params.put("lastStartTime" + suffix, Integer.MAX_VALUE);
            params.put("lastWasResponded" + suffix, 1);
            params.put("lastMediaType" + suffix, Integer.MAX_VALUE);
            params.put("lastId" + suffix, "");
        }
    }

    /**
     * One query for many ids, giving a map from interaction id to profile id; if an id appears in
     * several rows, the last row wins.
     */
    private Map<String, String> getEWProfileId(Long tenantId, String[] interactionIds) {
        Map<String, String> profileIds = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put("interactionIds", interactionIds);

        sqlDataEntity.select(itemsEWProfileId, params, data -> {
            String s = profileIds.put(data.getString("id"), data.getString("five9ProfileId"));
        });

        return profileIds;
    }

    /**
     * Sets the profile id on every item in the map; items whose id got no row from the query get
     * null.
     */
    private void loadEWProfileData(Long tenantId, Map<String, SocialItem> items, String[] interactionIds) {
        Map<String, String> ewProfilesMap = getEWProfileId(tenantId, interactionIds);
        items.forEach((k, si) -> si.setEwProfileId(ewProfilesMap.get(k)));
    }

    /**
     * Ids of the five SCC media types; history requests are narrowed to these.
     */
    private static final Collection<Integer> SCC_MEDIA_TYPES =
            Arrays.asList(SCCMediaType.SOCIAL.getId(), SCCMediaType.CHAT.getId(),
                    SCCMediaType.EMAIL.getId(), SCCMediaType.CASE.getId(), SCCMediaType.SMS.getId());

    /**
     * Keeps only the SCC media types, with duplicates removed: two SOCIAL ids plus one id outside
     * the list give a set with only the SOCIAL id. A null or empty input is returned as it is.
     */
    private Collection<Integer> filterOutSCCMediaTypes(Collection<Integer> mediaTypes) {
        if (CollectionUtils.isEmpty(mediaTypes)) {
            return mediaTypes;
        }
        return mediaTypes.stream()
                .distinct()
                .filter(SCC_MEDIA_TYPES::contains)
                .collect(Collectors.toSet());
    }

    /**
     * True for a null or empty collection, or when at least one element is an SCC media type;
     * getHistory returns an empty list when this is false.
     */
    private boolean containsCorrectMediaTypes(Collection<Integer> mediaTypes) {
        if (CollectionUtils.isEmpty(mediaTypes)) {
            return true;
        }
        return mediaTypes.stream()
                .distinct()
                .filter(SCC_MEDIA_TYPES::contains)
                .findFirst()
                .isPresent();
    }

    /*
     * Looks up the interaction history of an agent or of a contact.
     */
    @Override
    public Collection<SocialItem> getHistory(Long tenantId, boolean filterBySkills,
                                                SocialItemHistoryQuery query,
                                                boolean agentHistory) {
        LOG.traceEntry("{} {}", tenantId, query.getUserId());

        // Agent history needs a userId and contact history needs an authorId; a missing tenant, a
        // missing id for the chosen mode, or media types that include no SCC type all give an
        // empty list without touching the database.
        if (tenantId == null || (agentHistory && query.getUserId() == null) || (!agentHistory && query.getAuthorId() == null) ||
                !containsCorrectMediaTypes(query.getMediaTypes())) {
            return Collections.emptyList();
        }

        // The VCC domain id is bound as "five9domainId" in both queries and also keys the feature
        // check further down.
        Long five9id = idConvertor.getVCCDomainId(tenantId);
        // Group ids are loaded only when skills filtering is on; otherwise the empty list is never
        // consulted.
        Collection<Long> userGroupIds = filterBySkills ? getUserGroupIds(tenantId, query.getUserId()) : Collections.emptyList();

        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);

        if (agentHistory) {
            params.put(USERIDSTR, query.getUserId());
            params.put("vccContactId", null);
            params.put("authorId", null);
        } else {
            // A numeric authorId is treated as a VCC contact: "12345" binds vccContactId 12345 and
            // authorId null, while "abc" binds authorId "abc" and vccContactId null.
            boolean vccContact = NumberUtils.isNumber(query.getAuthorId());
            params.put(USERIDSTR, null);
            params.put("vccContactId", vccContact ? Long.valueOf(query.getAuthorId()) : null);
            params.put("authorId", !vccContact ? query.getAuthorId() : null);
        }

        // Media types given in the query are narrowed to SCC types; with none given,
        // ALL_MEDIA_TYPES is bound.
        if (CollectionUtils.isNotEmpty(query.getMediaTypes())) {
            params.put("mediaTypes", filterOutSCCMediaTypes(query.getMediaTypes()).toArray());
        } else {
            params.put("mediaTypes", ALL_MEDIA_TYPES);
        }

        params.put("limit", query.getSize());
        params.put("fromSeconds", query.getFromSeconds());
        params.put("toSeconds", query.getToSeconds());
        params.put("five9domainId", five9id);
        params.put("wasResponded", query.getInteractionState().getWasResponded());

        Query sqlQuery = null;

        // Periods ending now use the one-boundary id query with two cursors; LAST_WEEK and
        // YESTERDAY use the two-boundary query, which also needs a third cursor.
        switch (query.getPeriod()) {
            case CURRENT_SESSION:
            case TODAY:
            case LAST_7_DAYS:
            case LAST_14_DAYS:
            case LAST_30_DAYS:
            case LAST_60_DAYS:
                sqlQuery = idsHistoryOneBoundaryQuery;
                addCursorParameters(params, query.getCursorFirst(), "First");
                addCursorParameters(params, query.getCursorSecond(), "Second");
                break;
            case LAST_WEEK:
            case YESTERDAY:
                sqlQuery = idsHistoryTwoBoundariesQuery;
                addCursorParameters(params, query.getCursorFirst(), "First");
                addCursorParameters(params, query.getCursorSecond(), "Second");
                addCursorParameters(params, query.getCursorThird(), "Third");
                break;
            default:
                break;
        }

        Map<String, Long> itemsGroupId = new HashMap<>();
        List<String> interactionIds = new ArrayList<>();
        Map<String, SocialItem> items = new HashMap<>();
        // Both history queries share this connection, which prefers a secondary;
        // try-with-resources closes it, and an SQLException is rethrown as ISQLException.
        try (Connection connection =
                     sqlDataEntity.getConnection(EntityType.SCC_CUSTOMER_DB, ReadPreference.SECONDARY_PREFERRED)) {

            // The first pass only collects interaction ids from the first column.
            sqlDataEntity.execute(connection, sqlQuery, params, data -> {
                interactionIds.add(data.getString(1));
            });

            // With no ids found, the detail query is skipped and items stays empty.
            if (!interactionIds.isEmpty()) {
                Map<String, Object> historyParams = new HashMap<>();
                historyParams.put("tenantId", tenantId);
                historyParams.put("interactionIds", interactionIds.toArray(EMPTY_STRINGS_ARRAY));
                historyParams.put("five9domainId", five9id);

                sqlDataEntity.execute(connection, itemsHistoryQuery, historyParams, data -> {
                    SocialItem item = parseSocialItem(data);
                    String contactId = data.getString(PERSON_ID);
                    // The tenant on each item is the VCC domain id, or the SCC tenant when no
                    // positive domain id is mapped.
                    item.setTenantId(getNonZeroDomainId(tenantId));
                    item.setContactId(contactId);
                    item.setPersonId(contactId);
                    // A positive manual cluster takes precedence: manuelClusterId 7 keeps 7, while
                    // null or 0 falls back to clusterId.
                    item.setClusterId(data.getLong("manuelClusterId"));
                    if (item.getClusterId() == null || item.getClusterId() <= 0) {
                        item.setClusterId(data.getLong("clusterId"));
                    }
                    // For media type "2000" with no url, and for "1000" with direction 0, the
                    // profile is shown as the sender and the author as the recipient; every other
                    // row is the other way round.
                    if (("2000".equals(data.getString("mediatype")) &&
                            (data.getString("url") == null || data.getString("url").length() == 0)) ||
                            ("1000".equals(data.getString("mediatype")) && data.getInt("direction") == 0)) {
                        item.setFrom(data.getString("profileName"));
                        item.setTo(data.getString("authorName"));
                    } else {
                        item.setFrom(data.getString("authorName"));
                        item.setTo(data.getString("profileName"));
                    }
                    // handleTime becomes talk time, and wrap time is always 0 for history items.
                    item.setTalkTime(data.getLong("handleTime"));
                    item.setWrapTime(0L);
                    item.setComment(data.getString("notes"));

                    // The group id of every item is kept, so that later steps can apply the same
                    // skill filter by id.
                    Long groupId = data.getLong("groupId");
                    itemsGroupId.put(item.getId(), groupId);
                    // An item outside the user's groups stays in the list, but its content fields,
                    // notes, cluster and topic are cleared.
                    if (filterBySkills && !userGroupIds.contains(groupId)) {
                        item.setComment(null);
                        item.setFullData(null);
                        item.setReplyData(null);
                        item.setNotes(Collections.emptyList());
                        item.setTitle(null);
                        item.setClusterId(null);
                        item.setTopicName(null);
                    }

                    // Items are keyed by id, so a second row with the same id replaces the first.
                    items.put(item.getId(), item);
                    LOG.debug("SCC Contact History Item: id={}, socialItemId={}," +
                                    " datePublished={}, startTime={}," +
                                    " authorId={}, source={}," +
                                    " workedById={}, dispositionId={}",
                            item.getId(), item.getSocialItemId(),
                            item.getDatePublished(), item.getStartTime(),
                            params.get(AUTHOR_ID), item.getSource(),
                            item.getWorkedById(), item.getDispositionId());
                });
            }

        } catch (SQLException e) {
            throw new ISQLException(e);
        }

        Map<String, SocialItem> bestItems = items;
        if (!items.isEmpty()) {
            // Trimming relies on SocialItem's natural ordering: with size 2 and 5 items, the 2
            // greatest items are kept. Below the limit, all items are kept.
            if (items.size() > query.getSize()) {
                TreeSet<SocialItem> set = new TreeSet<>(items.values());
                bestItems = set.descendingSet().stream().limit(query.getSize()).collect(
                        Collectors.toMap(SocialItem::getId, si -> si));
            }

            // Profile ids are loaded only for the kept items.
            String[] parentIds = bestItems.keySet().toArray(ArrayUtils.EMPTY_STRING_ARRAY);
            params.put(PARENT_IDS, parentIds);
            loadEWProfileData(tenantId, bestItems, parentIds);

            // These ids come from all loaded items, not just the kept ones, narrowed by the skill
            // filter when it is on.
            Set<String> ids = items.keySet().stream()
                    .filter(itemId -> !filterBySkills || userGroupIds.contains(itemsGroupId.get(itemId)))
                    .collect(Collectors.toSet());

            String[] filteredParentIds = ids.toArray(ArrayUtils.EMPTY_STRING_ARRAY);


            // With the feature on, items get reply records; with it off, replies and fullData are
            // dropped and email thread ids are loaded instead.
            if (featureManager.isEnabled("de.r14-compatibility-temp", getAttributes(five9id), true)) {
                if (!ids.isEmpty()) {
                    // The reply count is capped by scc.history.replyLimit, 1000 by default.
                    params.put("replyLimit", entityUtil.getInt(REPLY_LIMIT, DEFAULT_LIMIT));
                    params.put(PARENT_IDS, filteredParentIds);
                    sqlDataEntity.select(itemsRepliesQuery, params, data -> {
                        String parentId = data.getString("parentId");
                        SocialItemReply reply = new SocialItemReply(data.getString("id"),
                                parentId,
                                data.getString("tenantId"),
                                data.getString(PROFILE_ID),
                                data.getString("replyTime"),
                                data.getString(USERIDSTR),
                                data.getString("replyText"),
                                data.getString(TITLE),
                                data.getString(FNAME),
                                data.getString(LNAME),
                                data.getString("toAddresses"),
                                data.getString("ccAddresses"),
                                data.getString("bccAddresses"),
                                data.getString(PERSON_ID)
                        );

                        reply.setAttachments(parseReplyAttachments(data.getString(ATTACHMENTS)));
                        // Replies are matched through items, not bestItems; both maps hold the
                        // same SocialItem objects, so replies reach returned items, and replies
                        // for trimmed items land on objects that are not returned.
                        SocialItem item = items.get(parentId);
                        if (item != null) {
                            item.getReplies().add(reply);
                        }
                    });
                }

            } else {
                bestItems.values().forEach(item -> {
                    item.getReplies().clear();
                    item.setFullData(null);
                });
                // This runs with params whose PARENT_IDS still holds bestItems' ids, set above,
                // and not the skill-filtered ids, so rows of hidden items are skipped here.
                sqlDataEntity.select(emailThreadsByIdsQuery, params, data -> {
                    if (filterBySkills && !userGroupIds.contains(itemsGroupId.get(data.getString("interaction_id")))) {
                        return;
                    }
                    SocialItem item = items.get(data.getString("interaction_id"));
                    if (item != null) {
                        item.getEmailIds().add(data.getString("email_id"));
                        item.setThreadId(data.getString("thread_id"));
                    }
                });
            }

            // Set before the notes query reads the map; capped by scc.history.notesLimit, 1000 by
            // default.
            params.put("notesLimit", entityUtil.getInt(NOTES_LIMIT, DEFAULT_LIMIT));

            if (!ids.isEmpty()) {
                // Only now is PARENT_IDS swapped to the skill-filtered ids, after the email thread
                // query has used the kept ids.
                params.put(PARENT_IDS, filteredParentIds);

                // Notes are loaded only for agent history; contact history items keep the comment
                // from the "notes" column and no note list.
                if (agentHistory) {
                    sqlDataEntity.select(agentHistoryNotesQuery, params, data -> {
                        String parentId = data.getString("parentId");

                        String id = data.getString("id");
                        SocialItem item = items.get(parentId);
                        if (item != null) {
                            item.getNotes().add(getNoteFormData(id, data));
                        }
                    });
                }

                // Attribute selections are loaded for both agent and contact history.
                sqlDataEntity.select(socialAttributeSelectionQuery, params, data -> {
                    String parentId = data.getString("itemId");

                    AttributeSelection attr = new AttributeSelection();
                    attr.setItemId(parentId);
                    attr.setAttributeId(data.getString("attributeId"));
                    attr.setAttributeName(data.getString("name"));
                    attr.setAttributeValue(data.getString("attributeValue"));
                    attr.setAttributeValueId(data.getString("attvalueId"));

                    SocialItem item = items.get(parentId);
                    if (item != null) {
                        item.getAttributeSelections().add(attr);
                    }
                });
            }
        }

        // Returns the values of the trimmed map; when nothing was trimmed, this is the items map
        // itself.
        Collection<SocialItem> subset = bestItems.values();
        return LOG.isTraceEnabled() ? LOG.traceExit(subset) : subset;
    }

    /**
     * Builds the feature check attributes; a null domain gives an empty map, so the check runs
     * without a domainId.
     */
    private Map<String, String> getAttributes(Long domainId) {
        Map<String, String> attributes = new HashMap<>();
        if (domainId != null) {
            attributes.put("domainId", domainId.toString());
        }
        return attributes;
    }

    /**
     * Update the topic value for the item.
     */
    @Override
    public void updateTopic(String interactionId, String topicId) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(interactionId, topicId);
        }
        Map<String, Object> params = new HashMap<>();

        params.put("interactionId", interactionId);
        params.put("topicId", topicId);

        UserPrincipal user = SessionHolder.getSession().getUser();
        params.put("tenantId", user.getSccTenantId());

        SQLResult result = sqlDataEntity.update(updateSocialTopicQuery, params);

        interactionDetailsUpdated(user.getSccTenantId(), interactionId);
        LOG.debug(String.format(UPDATED_ROWS, result.getUpdatedCount()));
    }

    /**
     * Update the attribute value for the item.
     */
    @Override
    public void upsertAttributeValue(String interactionId, String attributeId, String valueId) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(interactionId, attributeId, valueId);
        }

        Map<String, Object> params = new HashMap<>();

        params.put("interactionId", interactionId);
        params.put("attributeId", attributeId);

        // The delete binds only interactionId and attributeId.
        if ("-1".equals(valueId)) {
            sqlDataEntity.delete(deleteSocialAttributeValueQuery, params);
        } else {
            params.put("valueId", valueId);

            // The row processor stores the count in the same params map, so the "attributes" key
            // is also present when the insert or update runs.
            sqlDataEntity.select(countSocialAttributeById, params, data -> {
                params.put("attributes", data.getInt("attributes"));

            });

            // No row yet gives an insert, exactly one row gives an update.
            int attributes = (int) params.get("attributes");
            if (attributes == 0) {
                sqlDataEntity.insert(insertSocialAttributeValueQuery, params);
            } else if (attributes == 1) {
                sqlDataEntity.update(updateSocialAttributeValueQuery, params);
            } else {
                // With two or more rows, only an error is logged and nothing is written.
                String errMsg = String.format("There are duplicate attributes '%s' for interation '%s'!", attributeId, interactionId);
                LOG.error(errMsg);
            }
        }

        // The change message is published after the delete, insert, update or duplicate case
        // alike.
        UserPrincipal user = SessionHolder.getSession().getUser();
        interactionDetailsUpdated(user.getSccTenantId(), interactionId);
    }

    /**
     * Add note for an item.
     */
    @Override
    public Note addNote(Long tenantId, String agentId, String interactionId, String authorId, String note) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(interactionId, authorId, note);
        }
        Map<String, Object> params = new HashMap<>();
        // Whole seconds: 5999 ms gives 5.
        long creationTime = System.currentTimeMillis() / 1000;

        params.put("interactionId", interactionId);
        params.put(AUTHOR_ID, authorId);
        params.put("creationTime", creationTime);
        params.put("note", note);
        params.put(AUTHOR, DEFAULT_NOTE_AUTHOR);
        params.put("tenantId", tenantId);
        params.put(USERIDSTR, agentId);

        final Note res = new Note();
        // The id is taken only from rows of the GeneratedKeys type; if none come back, the
        // returned Note has no id.
        SQLResult result = sqlDataEntity.insert(addNoteQuery, params, data -> {
            if (data.getResultType() == RowData.ResultType.GeneratedKeys) {
                res.setId(Long.toString(data.getLong(1)));
            }
        });

        // Zero inserted rows throws error code -1, so a returned Note always stands for a saved
        // row.
        if (result.getUpdatedCount() <= 0) {
            throw new F9RuntimeException(-1L, "Note was not saved.");
        }

        LOG.debug("{} note inserted: note=\"{}\" id=\"{}\"", result.getUpdatedCount(), note, res.getId());

        // Modification time 0 marks a note that has never been edited.
        res.setAuthor(DEFAULT_NOTE_AUTHOR);
        res.setAuthorId(authorId);
        res.setAgentId(agentId);
        res.setCreationTime(creationTime);
        res.setNote(note);
        res.setTenantId(tenantId);
        res.setSocialItemId(interactionId);
        res.setModificationTime(0L);

        return res;
    }

    /**
     * Returns the new modification time in seconds when at least one row changed, and 0 otherwise;
     * currentModificationTime goes to the query as its own parameter next to the new time.
     */
    @Override
    public Long updateNote(Long tenantId, String agentId, String interactionId,
                           String authorId, String nodeId, String note,
                           Long currentModificationTime) {

        if (LOG.isDebugEnabled()) {
            LOG.entry(interactionId, authorId, note);
        }


        Long modificationTime = System.currentTimeMillis() / 1000;
        Map<String, Object> params = new HashMap<>();
        params.put("interactionId", interactionId);
        params.put("modificationTime", modificationTime);
        params.put("currentModificationTime", currentModificationTime);
        params.put("note", note);
        params.put(AUTHOR_ID, authorId);
        params.put("tenantId", tenantId);
        params.put(USERIDSTR, agentId);

        // The statement runs through insert; only its updated count is checked.
        SQLResult result = sqlDataEntity.insert(updateNoteQuery, params);

        if (LOG.isDebugEnabled()) {
            LOG.debug("{} note inserted: {}", result.getUpdatedCount(), note);
        }

        // 12000 ms gives 12 when a row changed; with no changed row or a null result, the method
        // returns 0.
        return (result != null && result.getUpdatedCount() > 0) ? modificationTime : 0;
    }

    /**
     * Returns the notes of an item.
     */
    @Override
    public Collection<Note> getNotes(Long tenantId, String interactionId) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(interactionId);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("interactionId", interactionId);
        params.put("tenantId", tenantId);
        List<Note> notes = new LinkedList<>();

        sqlDataEntity.select(itemNoteQuery, params, data -> {
            Note note = getNoteFormData(data.getString("id"), data);
            notes.add(note);
        });

        if (LOG.isDebugEnabled()) {
            LOG.exit();
        }
        return notes;
    }

    /**
     * Shared row mapping for getNotes and agent history notes; the id is passed in because the
     * callers read it themselves.
     */
    private static Note getNoteFormData(String id, RowData data) {
        Note note = new Note();
        note.setId(id);
        note.setSocialItemId(data.getString("socialItemId"));
        note.setNote(data.getString("note"));
        // A missing or unparsable time is skipped, leaving the Note's default value instead of
        // failing the whole list.
        try {
            note.setCreationTime(data.getLong("creationTime"));
        } catch (NullPointerException | NumberFormatException e) {
            // ignore
        }
        try {
            note.setModificationTime(data.getLong("modificationTime"));
        } catch (NullPointerException | NumberFormatException e) {
            // ignore
        }
        note.setAuthorId(data.getString(AUTHOR_ID));
        note.setAuthor(data.getString(AUTHOR));
        // The display name is first and last name joined by one space.
        note.setName(String.format("%s %s", data.getString(FNAME), data.getString(LNAME)));
        return note;
    }

    /**
     * Look up based on the properties.
     */
    @Override
    public SocialItemProperties getSocialItemProperties(Long tenantId, String id) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(tenantId, id);
        }

        if (tenantId == null || id == null) {
            return null;
        }

        final List<SocialItemProperties> items = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put("id", id);

        // The finally block removes "scc-tenantId" from the execution context even when the query
        // throws, so the entry never outlives this call.
        try {
            // this is needed to put the tenantId in the execution context
            ExecutionContext.put("scc-tenantId", tenantId);

            sqlDataEntity.select(itemPropertiesByIdQuery, params, new IRowProcessor() {
                @Override
                public void process(RowData data) {
                    SocialItemProperties item = new SocialItemProperties();
                    item.setId(data.getString("id"));
                    item.setProfileId(data.getLong(PROFILE_ID));
                    item.setMediaType(data.getInt(MEDIA_TYPE));
                    item.setSubmediaType(data.getInt("submediaType"));
                    item.setAuthor(data.getString(AUTHOR));
                    item.setAgentId(data.getString("agentId"));
                    item.setPersonId(data.getString("personId"));
                    item.setPreviewChat(data.getInt("previewChat"));
                    item.setTenantId(getNonZeroDomainId(tenantId));
                    // workedById is read as a number and stored as its text form.
                    item.setWorkedById(String.valueOf(data.getLong("workedById")));
                    item.setDispositionId(data.getLong("dispositionId"));
                    // Any positive chatTerminated value counts as terminated.
                    item.setChatTerminated(data.getInt("chatTerminated") > 0);
                    items.add(item);
                }
            });

            SocialItemProperties item = !items.isEmpty() ? items.get(0) : null;

            return LOG.isDebugEnabled() ? LOG.exit(item) : item;
        } finally {
            ExecutionContext.clearContext("scc-tenantId");
        }
    }

    /**
     * Look up based on the id.
     */
    @Override
    public SocialItem getSocialItemById(Long tenantId, String id) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(tenantId, id);
        }

        if (tenantId == null || id == null) {
            return null;
        }

        final List<SocialItem> items = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put("id", id);

        try {
            // this is needed to put the tenantId in the execution context
            ExecutionContext.put("scc-tenantId", tenantId);

            sqlDataEntity.select(itemByIdQuery, params, new IRowProcessor() {
                @Override
                public void process(RowData data) {
                    SocialItem item = parseSocialItem(data);
                    item.setTenantId(getNonZeroDomainId(tenantId));
                    item.setClusterId(data.getLong("clusterId"));
                    item.setFrom(data.getString("authorName"));
                    item.setTo(data.getString("profileName"));
                    item.setTalkTime(data.getLong("handleTime"));
                    item.setWrapTime(0L);
                    item.setComment(data.getString("notes"));
                    item.setPersonId(data.getString(PERSON_ID));
                    item.setToAddress(data.getString("toAddress"));
                    // the video URL is carried in both cc fields
                    item.setCcAddresses(item.getVideoURL());
                    item.setCc(item.getVideoURL());

                    // The usernames column is cleaned by Utilities and stored in Arrays.toString
                    // form, e.g. "[a, b]".
                    item.setUserIds(Arrays.toString(Utilities.cleanStringsFromString(data.getString("usernames"))));
                    items.add(item);
                }
            });

            // Only the first row is used, and attributes are fetched only when an item was found.
            SocialItem item = items.size() > 0 ? items.get(0) : null;
            if (item != null) {
                item.setAttributeSelections(getSocialItemAttributes(id));
            }

            Long five9id = idConvertor.getVCCDomainId(tenantId);
            // With the feature off, fullData, replies and the address fields set above are cleared
            // before thread ids are added.
            if (item != null && !featureManager.isEnabled("de.r14-compatibility-temp", getAttributes(five9id), true)) {
                item.setFullData(null);
                item.getReplies().clear();

                item.setToAddress(null);
                item.setCcAddresses(null);
                item.setCc(null);
                getEmailThreads(tenantId, item);
            }

            return LOG.isDebugEnabled() ? LOG.exit(item) : item;
        } finally {
            ExecutionContext.clearContext("scc-tenantId");
        }
    }

    /*
     * Returns the VCC domain id, or the given tenant id when no positive domain id is mapped.
     */
    private Long getNonZeroDomainId(Long tenantId) {
        // A mapped domain id of 42 is returned as 42; a mapped value of 0 or below returns the SCC
        // tenant id instead.
        Long five9id = idConvertor.getVCCDomainId(tenantId);
        return five9id > 0 ? five9id : tenantId;
    }

    /**
     * Public and not tenant-scoped: the query binds only interactionId, and every selection gets
     * the given id as its item id.
     */
    public Collection<AttributeSelection> getSocialItemAttributes(String id) {
        Collection<AttributeSelection> attributCollection = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("interactionId", id);

        sqlDataEntity.select(socialAttributesByItemId, params, data -> {
            AttributeSelection attr = new AttributeSelection();
            attr.setItemId(id);
            attr.setAttributeId(data.getString("attributeId"));
            attr.setAttributeName(data.getString("name"));
            attr.setAttributeValue(data.getString("attributeValue"));
            attr.setAttributeValueId(data.getString("attvalueId"));
            attributCollection.add(attr);
        });
        return attributCollection;
    }

    /**
     * Look up based on the id.
     */
    @Override
    public SocialItem getSocialItemWithReplies(Long sccTenantId, String interactionId) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(sccTenantId, interactionId);
        }

        SocialItem item = getSocialItemById(sccTenantId, interactionId);
        if (item != null) {
            long domain = idConvertor.getVCCDomainId(sccTenantId);
            if (featureManager.isEnabled("de.r14-compatibility-temp", getAttributes(domain), true)) {
                item = getSocialItemReplies(sccTenantId, item);
            }
            // Must run before setProfileId, because the lookup compares against the SCC profile id
            // that the next line replaces with the VCC one.
            item.setEwProfileId(
                    getEWProfileId(interactionId, sccTenantId, item.getProfileId()));
            item.setProfileId(sccToVccProfileId(item.getProfileId().toString()));
        }

        return LOG.isDebugEnabled() ? LOG.exit(item) : item;
    }

    /**
     * Adds replies to the given item and returns that same object.
     */
    private SocialItem getSocialItemReplies(final Long tenantId, final SocialItem item) {
        Map<String, Object> params = new HashMap<>();
        params.put("parentId", item.getId());
        params.put("tenantId", tenantId);
        sqlDataEntity.select(itemRepliesQuery, params, new IRowProcessor() {
            @Override
            public void process(RowData data) {

                SocialItemReply reply = new SocialItemReply(data.getString("id"),
                        data.getString("parentId"),
                        data.getString("tenantId"),
                        data.getString(PROFILE_ID),
                        data.getString("replyTime"),
                        data.getString(USERIDSTR),
                        data.getString("replyText"),
                        data.getString(TITLE),
                        data.getString(FNAME),
                        data.getString(LNAME),
                        data.getString("toAddresses"),
                        data.getString("ccAddresses"),
                        data.getString("bccAddresses"),
                        data.getString(PERSON_ID)
                );

                reply.setAttachments(parseReplyAttachments(data.getString(ATTACHMENTS)));
                item.getReplies().add(reply);
            }
        });

        return item;
    }
    
    /**
     * Appends each row's email id to the item; the thread id is overwritten per row, so the last
     * row's value stays.
     */
    private SocialItem getEmailThreads(final Long tenantId, final SocialItem item) {
                  
        Map<String, Object> params = new HashMap<>();
        params.put("interactionId", item.getId());
        params.put("tenantId", tenantId);
        sqlDataEntity.select(emailThreadQuery, params, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                item.setThreadId(data.getString("thread_id"));
                item.getEmailIds().add(data.getString("email_id"));
            }
        });

        return item;
    }  

    /**
     * The rows map SCC profile ids to VCC profile ids for this interaction.
     */
    private String getEWProfileId(String interactionId, Long tenantId, Long profileId) {
        Map<String, String> profileIds = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("interactionId", interactionId);
        params.put("tenantId", tenantId);

        sqlDataEntity.select(itemEWProfileId, params, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                profileIds.put(data.getString("sccProfileId"), data.getString("vccProfileId"));
            }
        });

        // A row for the item's own profile wins; with no rows, the VCC campaign id of the
        // interaction is used, or null if there is none.
        if (profileIds.containsKey(profileId.toString())) {
            return profileIds.get(profileId.toString());
        } else if (profileIds.isEmpty()) {
            Optional<Long> value = getVccCampaignIdByItemId(interactionId);
            if (value.isPresent()) {
                return value.get().toString();
            }
            return null;
        }

        // With rows but none for this profile, the value of whichever entry the HashMap iterates
        // first is returned.
        return profileIds.entrySet().iterator().next().getValue();
    }

    /**
     * A null column is read as "[]" and gives an empty list; unparsable JSON is logged and also
     * gives an empty list.
     */
    private List<HistoryEmailAttachment> parseReplyAttachments(String attachmentData) {
        List<HistoryEmailAttachment> attachments = new ArrayList<>();

        JSONArray array = null;
        try {
            array = new JSONArray((attachmentData == null) ? "[]" : attachmentData);

        } catch (JSONException ex) {
            LOG.error("Unable to get attachments - converting to JSONArray", ex);
        }

        if (array != null) {
            for (int x = 0; x < array.length(); x++) {
                // An entry that HistoryEmailAttachment rejects with a JSONException is logged and
                // skipped, and the rest are still read.
                try {
                    JSONObject obj = (JSONObject) array.get(x);
                    attachments.add(new HistoryEmailAttachment(obj));

                } catch (JSONException ex) {
                    LOG.error("Unable to get attachments", ex);
                }
            }
        }
        return attachments;
    }

    /**
     * Get ID for the user who was assigned to the item.
     */
    @Override
    public String getVccUserIdByItemId(String interactionId) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(interactionId);
        }
        if (interactionId == null) {
            return null;
        }

        final List<String> items = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("interactionId", interactionId);
        sqlDataEntity.select(vccUserIdbyItemIdQuery, params, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                items.add(String.valueOf(data.getLong("five9userid")));
            }
        });

        String item = items.size() > 0 ? items.get(0) : null;

        return LOG.isDebugEnabled() ? LOG.exit(item) : item;
    }


    @Override
    public Optional<Long> getVccCampaignIdByItemId(String interactionId) {
        // A null id throws NullPointerException at once, before any query runs.
        LOG.traceEntry(Objects.requireNonNull(interactionId));

        Collection<Long> items = new ArrayList<>(1);
        sqlDataEntity.select(vccProfileIdByItemIdQuery, ImmutableMap.of("interactionId", interactionId), row -> {
            items.add(row.getLongObject("five9ProfileId"));
        });

        // Rows with a null profile id are ignored; with no usable row, the result is an empty
        // Optional.
        return LOG.traceExit(items.stream().filter(Objects::nonNull).findAny());
    }

    /**
     * Builds a SocialItem from a result row.
     */
    private SocialItem parseSocialItem(RowData data) {
        // Must run before the constructor: element 0 is the formatted fullData passed to it, and
        // element 1 is the attachment list set afterwards.
        final Object[] formattedFullData = formatFullData(data);

        SocialItem socialItem = new SocialItem(
                data.getString("id"),
                data.getLong("tenantId"),
                data.getLong(PROFILE_ID),
                data.getString("socialItemId"),
                data.getString("url"),
                data.getString(TITLE),
                data.getString("publicationId"),
                data.getString("authorAccount"),
                data.getLong("datePublished"),
                data.getInt(MEDIA_TYPE),
                data.getString(AUTHOR),
                data.getInt("influenceScore"),
                data.getFloat("relevancy"),
                data.getLong("startTime"),
                String.valueOf(data.getLong("workedById")),
                data.getLong("dispositionId"),
                data.getInt("wasResponded"),
                data.getLong("resDate"),
                data.getInt("gotAuthor"),
                data.getString("sentiment"),
                data.getLong("dispositionTime"),
                (String) formattedFullData[0],
                data.getString("replyData"),
                data.getString("manualSentiment"),
                data.getString("sentimentScore"),
                data.getString("manualSpam"),
                data.getString("spamScore"),
                data.getString("manualIssue"),
                data.getString("autoIssue"),
                data.getLong("detectedIssue"),
                data.getString("name"),
                data.getString("tag"),
                data.getString("classification"),
                data.getString("authorName"),
                data.getString("authorInfluenceScore"),
                data.getString("authorEnterpriseScore"),
                data.getString("authorTimzone"),
                data.getString("authorLocale"),
                data.getString("authorLocationName"),
                data.getString("profileName"),
                data.getString("source"),
                data.getString("topicThreadId"),
                data.getString("topicName"),
                data.getString("videoURL"),
                data.getInt("previewChat"),
                data.getInt("previewEngaged"),
                data.getInt("submediaType"),
                data.getInt("analyticsProvider"),
                data.getInt("escalatedToVideo"),
                data.getLong("decisionTime"),
                data.getInt("initialVideo")



        );
        // Safe to cast because formatFullData always stores a List<HistoryEmailAttachment> in
        // element 1.
        socialItem.setAttachments((List<HistoryEmailAttachment>) formattedFullData[1]);

        return socialItem;
    }

    /**
     * Falls back to the given id when no mapping row exists, otherwise returns the first mapped
     * id; either way the text must parse as a long, or NumberFormatException is thrown.
     */
    public Long sccToVccProfileId(String profileId) {
        List<String> vccProfileIds = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put(PROFILE_ID, profileId);

        sqlDataEntity.select(vccProfileIdBySccProfileId, params,
                data -> vccProfileIds.add(data.getString("five9ProfileId")));


        // Profile "15" with a mapped "900" gives 900; with no mapping it gives 15.
        return vccProfileIds.isEmpty() ? Long.parseLong(profileId) :
                Long.parseLong(vccProfileIds.get(0));
    }

    /**
     * Wraps fullData into a JSON array string; for media type 2000 the attachment objects are taken out.
     *
     * @param data
     * @return formatted fullData string and the attachments
     */
    private Object[] formatFullData(RowData data) {
        // Element 0 is the JSON text and element 1 the attachments; a null fullData gives "[]" and
        // an empty list without reading the media type.
        final Object[] formattedData = new Object[2];
        List<HistoryEmailAttachment> attachments = new ArrayList<>();
        String fullData = data.getString("fullData");
        if (fullData == null) {
            formattedData[0] = "[]";
            formattedData[1] = attachments;
            return formattedData;
        }

        Integer mediaType = data.getInt(MEDIA_TYPE);
        final StringBuilder builder = new StringBuilder();
        switch (mediaType) {
            // Media types 1 to 3 wrap the text as one body part: "hi" becomes
            // [{"bodyType":1,"textBodyPart":"hi"}], in whatever key order JSONObject writes.
            case 1:
            case 2:
            case 3:
                try {
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    array.put(object);
                    object.put(BODYTYPE, 1);
                    object.put("textBodyPart", fullData);
                    builder.append(array);
                } catch (JSONException e) {
                    builder.setLength(0);
                    builder.append("[]");
                    LOG.error(String.format("Unable to return JOSN for fullData: %s", fullData), e);
                }
                break;
            // Media type 1000 is put in brackets and parsed only to check it: {"a":1} gives
            // [{"a":1}], and text that then fails to parse gives "[]".
            case 1000:
                builder.append("[");
                builder.append(fullData);
                builder.append("]");
                try {
                    new JSONArray(builder.toString());
                } catch (JSONException e) {
                    builder.setLength(0);
                    builder.append("[]");
                    LOG.error(String.format("Unable to return JSON array for fullData: %s", fullData));
                }
                break;
            // Media type 2000 is parsed as an array; getAttachments removes the attachment parts
            // from it before it is written out.
            case 2000:
                try {
                    JSONArray array = new JSONArray(fullData);
                    attachments = getAttachments(array);
                    builder.append(array);
                } catch (JSONException e) {
                    // not a JSON array: wrap the raw data as a single body part
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    array.put(object);
                    try {
                        // Non-array data becomes a bodyType 2 part. Raw text without
                        // "textBodyPart" is embedded in a template as a quoted JSON string.
                        object.put(BODYTYPE, 2);
                        if (fullData.contains("textBodyPart")) {
                            object.put("textBodyPart", fullData);
                        } else {
                            object.put("textBodyPart", String.format(
                                    "[{\"bodyType\":1,\"id\":1,\"textBodyPart\":%s,\"validFile\":1}]", JSONObject.quote(fullData)));
                        }
                        builder.append(array);
                    } catch (JSONException je) {
                        builder.setLength(0);
                        builder.append("[]");
                        LOG.error(String.format("Unable to return JOSN for fullData: %s", fullData), je);
                    }
                }
                break;
            // Any other media type leaves the builder empty, so element 0 becomes an empty string.
            default:
                LOG.error(String.format("Got enexpected mediaType: %s", mediaType));
        }

        formattedData[0] = builder.toString();
        formattedData[1] = attachments;

        return formattedData;
    }

    /**
     * Collects parts whose bodyType equals BODY_ATTACHMENT and removes them from the caller's
     * array, so the array written later holds no attachments.
     */
    private List<HistoryEmailAttachment> getAttachments(JSONArray array) {
        List<HistoryEmailAttachment> attachments = new ArrayList<>();

        // Walks from the end so a removal never moves an index not yet visited; parts at 0 and 2
        // are removed as 2 then 0, and the list holds them in reverse order.
        for (int x = array.length() - 1; x >= 0; x--) {
            try {
                JSONObject obj = (JSONObject) array.get(x);
                LOG.debug("getAttachments bodyType: {}", obj.getInt(BODYTYPE));
                if (obj.getInt(BODYTYPE) == BODY_ATTACHMENT) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Attachment: {}", obj.toString());
                    }

                    attachments.add(new HistoryEmailAttachment(obj));
                    array.remove(x);
                }
            } catch (JSONException ex) {
                LOG.error("Unable to get attachments", ex);
            }
        }

        return attachments;
    }

    /**
     * Returns true only when a new row was inserted; an empty id, an existing id, zero inserted
     * rows or any exception all give false, and exceptions are logged, never thrown.
     */
    @Override
    public boolean createNewSocialItem(String interactionId, Long tenantId, int mediaType) {
        boolean status = false;

        try {
            if (StringUtils.isEmpty(interactionId)) {
                LOG.error("Unable to create new social item for invalid tenantId or interactionId");
                return status;
            }

            Map<String, Object> params = new HashMap<>();
            params.put("id", interactionId);
            params.put("tenantId", tenantId);

            AtomicBoolean exists = new AtomicBoolean();
            // Same existence count as checkExists, but with the tenant passed in instead of taken
            // from the session.
            sqlDataEntity.select(itemExistsQuery, params, data -> {
                exists.set(data.getInt(1) > 0);
            });

            if (!exists.get()) {
                // New items start at the current time in seconds; these keys are added only after
                // the existence check, which therefore saw only id and tenantId.
                params.put("startTime", System.currentTimeMillis() / 1000);
                params.put("mediatype", mediaType);

                SQLResult result = sqlDataEntity.insert(createNewSocialItemQuery, params);
                if (result != null && result.getUpdatedCount() > 0) {
                    status = true;
                    LOG.debug("New interaction  inserted: {}", interactionId);
                }
            } else {
                LOG.error("Unable to create new social item with an existing interactionId");
            }
        } catch (Exception e) {
            LOG.error("Unable to create new social item", e);
        }

        return status;
    }

    /**
     * Returns the active SMS interaction for the profile and phone number, or null if there is none.
     *
     * @param profileId
     * @param number
     */
    @Override
    public ActiveSMSSocialItem findActiveSMSInteraction(Long tenantId, Long profileId, String number) {
        final List<ActiveSMSSocialItem> items = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put(PROFILE_ID, profileId);
        params.put("phoneNumber", number);
        sqlDataEntity.select(findActiveSMSInteraction, params, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                ActiveSMSSocialItem item = new ActiveSMSSocialItem();
                item.setId(data.getString("id"));
                item.setTenantId(data.getString("tenantId"));
                item.setProfileId(data.getString(PROFILE_ID));
                item.setWorkedById(data.getString("workedById"));
                // The phone number is copied from the argument, not read from the row.
                item.setPhoneNumber(number);
                items.add(item);
            }
        });
        ActiveSMSSocialItem item = !items.isEmpty() ? items.get(0) : null;
        return LOG.isDebugEnabled() ? LOG.exit(item) : item;
    }
}
