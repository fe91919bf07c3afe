/*
 * Reads and updates social interaction items, their notes, replies, attribute selections and email
 * thread links in SQL storage for the social service interface. Every query is a named Query bean
 * run through sqlDataEntity with a map of named parameters, and rows come back through
 * row-processor callbacks that fill local lists or maps. Most single-item updates take the tenant
 * from the session user and then publish an interaction-updated message through
 * interactionDetailsUpdated. The two history methods run one main query and then several
 * enrichment queries keyed by parent item ids, and the feature flag "de.r14-compatibility-temp"
 * chooses between loading replies and loading email thread links. The container must call
 * setApplicationContext before onInit, because onInit uses that context to create the group
 * service that skill filtering depends on.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.util.IDConvertor;
import com.syratec.svc.agent.info.InteractionState;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.svc.scc.info.ActiveSMSSocialItem;
import com.syratec.svc.scc.info.AttributeSelection;
import com.syratec.svc.scc.info.Group;
import com.syratec.svc.scc.info.HistoryEmailAttachment;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SocialItemProperties;
import com.syratec.svc.scc.info.SocialItemReply;
import com.syratec.svc.scc.info.Utilities;
import com.syratec.svc.scc.interfaces.IGroupService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.scc.query.HistoryQueryConfiguration;
import com.syratec.svc.scc.query.HistoryQueryStorage;
import com.syratec.svc.scc.rabbitmq.SCCBridgePublisher;
import com.syratec.svc.scc.utils.MessageUtils;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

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
 * The fields hold only injected collaborators, the application context and the group service, so
 * each call builds its own parameter map and result collections and shares no per-call state
 * through fields.
 */
@PerformanceLogger
public class SocialServiceImpl implements ISocialService, ApplicationContextAware {
    /**
     * Used only by onInit, where it is handed to the bean helper; every other method logs through
     * the second logger below.
     */
    private static final Logger LOG = LogManager.getLogger(SocialServiceImpl.class);
    /**
     * When this value is in a history request's media filter, FACEBOOK_MEDIA_TYPE and
     * TWITTER_MEDIA_TYPE are added to the same filter, so the three are fetched together.
     */
    public static final Integer BEPO_MEDIA_TYPE = 1;
    public static final Integer TWITTER_MEDIA_TYPE = 31;
    public static final Integer FACEBOOK_MEDIA_TYPE = 47;
    /**
     * Parameter and column key for the agent's user id, shared by the agent history, note and
     * reply code.
     */
    public static final String USERIDSTR = "userId";
    private static final Logger log = LogManager.getLogger(SocialServiceImpl.class.getName());
    /**
     * Configuration key read through entityUtil in getAgentHistory and bound as "replyLimit" for
     * the agent replies query; DEFAULT_REPLY_LIMIT is used when the key gives no value.
     */
    private static final String REPLY_LIMIT = "scc.history.replyLimit";
    private static final int DEFAULT_REPLY_LIMIT = 1000;
    /**
     * Written into the "author" parameter of every new note and copied onto the Note that addNote
     * returns.
     */
    private static final String DEFAULT_NOTE_AUTHOR = "";
    /**
     * In getAttachments, email body parts whose bodyType equals this value are moved out of the
     * body array and into the attachment list.
     */
    private static final Integer BODY_ATTACHMENT = 4;
    private static final String BODYTYPE = "bodyType";
    private static final String ATTACHMENTS = "attachments";
    private static final String MEDIA_TYPE = "mediaType";
    private static final String AUTHOR = "author";
    /**
     * Runs every query in this class; selects call back once per row, and inserts and updates
     * return an SQLResult whose updated count callers check.
     */
    @Resource(name="sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;
    @Resource(name="updateSocialSpamQuery")
    private Query updateSocialSpamQuery;
    @Resource(name="updateSocialSentimentQuery")
    private Query updateSocialSentimentQuery;
    @Resource(name="updateSocialClusterQuery")
    private Query updateSocialClusterQuery;
    @Resource(name="updateSocialDispositionQuery")
    private Query updateSocialDispositionQuery;
    @Resource(name="updateSocialTopicQuery")
    private Query updateSocialTopicQuery;
    @Resource(name="insertSocialAttributeValueQuery")
    private Query insertSocialAttributeValueQuery;
    @Resource(name="updateSocialAttributeValueQuery")
    private Query updateSocialAttributeValueQuery;
    @Resource(name="deleteSocialAttributeValueQuery")
    private Query deleteSocialAttributeValueQuery;
    /**
     * Returns an "attributes" count for an item and attribute pair, and upsertAttributeValue uses
     * it to choose between insert and update.
     */
    @Resource(name="countSocialAttributeById")
    private Query countSocialAttributeById;
    @Resource(name="emailThreadsQuery")
    private Query emailThreadQuery;
    @Resource(name="emailThreadsByIdsQuery")
    private Query emailThreadsByIdsQuery;
    /**
     * Loads the replies of a single parent item and is used only by getSocialItemReplies.
     */
    @Resource(name="itemRepliesQuery")
    private Query itemRepliesQuery;
    @Resource(name="itemsRepliesQuery")
    private Query itemsRepliesQuery;
    /**
     * The four reply queries differ by whether the author is addressed by VCC id and whether a
     * media type filter is bound; getAuthorHistory chooses one of them before its main query runs.
     */
    @Resource(name="itemsRepliesInQueryByVccId")
    private Query itemsRepliesInQueryByVccId;
    @Resource(name="itemsRepliesQueryByVccId")
    private Query itemsRepliesQueryByVccId;
    @Resource(name="addNoteQuery")
    private Query addNoteQuery;
    @Resource(name="updateNoteQuery")
    private Query updateNoteQuery;
    @Resource(name="itemNoteQuery")
    private Query itemNoteQuery;
    @Resource(name="agentHistoryNotesQuery")
    private Query agentHistoryNotesQuery;
    @Resource(name="agentHistoryNotesInQuery")
    private Query agentHistoryNotesInQuery;
    @Resource(name="itemsRepliesInQuery")
    private Query itemsRepliesInQuery;
    @Resource(name="socialAttributeSelectionQuery")
    private Query socialAttributeSelectionQuery;
    @Resource(name="itemByIdQuery")
    private Query itemByIdQuery;
    @Resource(name="itemPropertiesByIdQuery")
    private Query itemPropertiesByIdQuery;
    @Resource(name="vccUserIdbyItemIdQuery")
    private Query vccUserIdbyItemIdQuery;
    @Resource(name="vccProfileIdByItemIdQuery")
    private Query vccProfileIdByItemIdQuery;
    @Resource(name="updateItemVideoQuery")
    private Query updateItemVideoQuery;
    @Resource(name="updateItemEscalatedToVideoQuery")
    private Query updateItemEscalatedToVideoQuery;
    /**
     * Shared by checkExists and createNewSocialItem; its first column is read as a row count.
     */
    @Resource(name="itemExistsQuery")
    private Query itemExistsQuery;
    @Resource(name="itemTypeQuery")
    private Query itemTypeQuery;
    @Resource(name="itemsTypesQuery")
    private Query itemsTypesQuery;
    @Resource(name="createNewSocialItemQuery")
    private Query createNewSocialItemQuery;
    @Resource(name="findActiveSMSInteraction")
    private Query findActiveSMSInteraction;
    /**
     * Returns pairs of SCC and VCC profile ids for an interaction; getEWProfileId uses them to
     * translate the item's profile id.
     */
    @Resource(name="itemEWProfileId")
    private Query itemEWProfileId;
    @Resource(name="vccProfileIdBySccProfileId")
    private Query vccProfileIdBySccProfileId;
    @Resource(name="socialAttributesByItemId")
    private Query socialAttributesByItemId;
    /**
     * Not injected by annotation; onInit creates it from the application context, so it stays null
     * until onInit has run.
     */
    private IGroupService groupSCCService;
    @Resource(name="idConvertor")
    private IDConvertor idConvertor;
    /**
     * Package-private; supplies integer configuration values such as the history reply limit.
     */
    @Resource(name = "entityUtil")
    EntityUtil entityUtil;
    @Resource(name = "sccBridgePublisher")
    private SCCBridgePublisher sccBridgePublisher;



    /**
     * Set by the container through setApplicationContext; onInit needs it to be present.
     */
    private ApplicationContext applicationContext;

    /**
     * Called by Spring before the PostConstruct hook, which gives onInit the context it needs.
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Evaluates the "de.r14-compatibility-temp" flag with the tenant's VCC domain attributes and a
     * default of true; the answer switches history and item loading between replies and email
     * threads.
     */
    @Resource
    private IFeatureManager featureManager ;

    /**
     * Runs after injection and looks up the "groupServiceImpl" bean by name; getUserGroupIds calls
     * that bean whenever history is filtered by skills.
     */
    @PostConstruct
    void onInit() {
        groupSCCService = (IGroupService) SpringBeansHelper.safeCreateBean(applicationContext, "groupServiceImpl", LOG);
    }

    /**
     * Checks that the interaction exists for the session user's SCC tenant. A null or empty id
     * throws F9RuntimeException with code 6, and a count of zero throws one with code 2.
     */
    @Override
    public void checkExists(final String interactionId) {
        UserPrincipal user = (UserPrincipal) SessionHolder.getSession().getUser();
        // A final holder is needed because the anonymous row processor cannot assign a local
        // variable; it starts false, so a query that returns no row is reported as not found.
        final AtomicBoolean exists = new AtomicBoolean();
        Long tenantId = user.getSccTenantId();
        if(interactionId == null || interactionId.length() == 0)
            throw new F9RuntimeException(6L,"Invalid input when checking for interaction!.");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId",tenantId);
        params.put("id",interactionId);

        sqlDataEntity.select(itemExistsQuery, params, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                exists.set((data.getInt(1) > 0));
            }
        });

        if (!exists.get()) {
            throw new F9RuntimeException(2L,"Interaction was not found!.");
        }
    }

    /**
     * Returns the first row's media type as a decimal string, or null when the item isn't found; a
     * null tenant or an empty id throws code 6 before any query runs.
     */
    @Override
    public String getMediaType(Long tenantId, String interactionId)
    {
        if(tenantId == null || interactionId == null || interactionId.length() == 0)
            throw new F9RuntimeException(6L,"Invalid input when checking for interaction!.");
        final List<Integer> mediaTypes = new ArrayList<Integer>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId",tenantId);
        params.put("id",interactionId);
        sqlDataEntity.select(itemTypeQuery, params, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                mediaTypes.add(data.getInt(1));
            }
        });
        String mediaType =  mediaTypes.isEmpty() ? null : String.valueOf(mediaTypes.get(0));
        // Logger.exit returns its argument, so both branches return the same value and debug mode
        // only adds exit logging.
        return log.isDebugEnabled() ? log.exit(mediaType) : mediaType;
    }

    /**
     * Looks up media types for many ids at once, with the ids bound as an array under "ids". Each
     * row becomes a SocialItem that carries only id and mediaType, and ids with no row are simply
     * absent; null or empty input throws code 6.
     */
    @Override
    public Collection<SocialItem> getMediaTypes(Long tenantId, Collection<String> interactionIds)
    {
        if(tenantId == null || interactionIds == null || interactionIds.isEmpty())
            throw new F9RuntimeException(6L,"Invalid input when checking for interactions!.");
        final List<SocialItem> items = new ArrayList<SocialItem>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId",tenantId);
        params.put("ids", interactionIds.toArray());
        sqlDataEntity.select(itemsTypesQuery, params, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                SocialItem socialItem = new SocialItem();
                socialItem.setId(data.getString("id"));
                socialItem.setMediaType(data.getInt("mediaType"));
                items.add(socialItem);
            }
        });
        return log.isDebugEnabled() ? (Collection<SocialItem>) log.exit(items) : items;
    }

    /**
     * @see ISocialService#updateVideo(String, int)
     */
    @Override
    public void updateVideo(String interactionId, int video) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("video", video);
        UserPrincipal user = (UserPrincipal)SessionHolder.getSession().getUser();
        params.put("tenantId", user.getSccTenantId());
        SQLResult result = sqlDataEntity.update(updateItemVideoQuery, params);
        log.debug(String.format("Updated %s rows.", result.getUpdatedCount()));
    }

    /**
     * @see ISocialService#updateEscalatedToVideo(String, int)
     */
    @Override
    public void updateEscalatedToVideo(String interactionId, int escalatedToVideo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("escalatedToVideo", escalatedToVideo);
        UserPrincipal user = (UserPrincipal)SessionHolder.getSession().getUser();
        params.put("tenantId", user.getSccTenantId());
        SQLResult result = sqlDataEntity.update(updateItemEscalatedToVideoQuery, params);
        log.debug(String.format("Updated %s rows.", result.getUpdatedCount()));

    }

    @Override
    public void updateSpam(final String interactionId, int spam)
    {
        if(log.isDebugEnabled()) {
            log.entry(new Object[]{interactionId, spam});
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("spam", spam);
        UserPrincipal user = (UserPrincipal)SessionHolder.getSession().getUser();
        params.put("tenantId", user.getSccTenantId());
        SQLResult result = sqlDataEntity.update(updateSocialSpamQuery, params);
        log.debug(String.format("Updated %s rows.", result.getUpdatedCount()));
        // The message is sent even when the update matched zero rows, because the updated count is
        // only logged.
        interactionDetailsUpdated(user.getSccTenantId(), interactionId);

        if(log.isDebugEnabled()) {
            log.exit();
        }
    }
    /**
     * The tenantId argument is not used; only the interaction id travels, under the fixed message
     * code 19509 and with an empty property map.
     */
    private void interactionDetailsUpdated(Long tenantId, String id) {
        MessageUtils.sendInteractionIdMessage(sccBridgePublisher, 19509, id, Collections.emptyMap());
    }

    @Override
    public void updateSentiment(String interactionId, int sentiment) {
        if(log.isDebugEnabled()) {
            log.entry(new Object[]{interactionId, sentiment});
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("sentiment", sentiment);
        UserPrincipal user = (UserPrincipal)SessionHolder.getSession().getUser();
        params.put("tenantId", user.getSccTenantId());
        SQLResult result = sqlDataEntity.update(updateSocialSentimentQuery, params);
        log.debug(String.format("Updated %s rows.", result.getUpdatedCount()));
        interactionDetailsUpdated(user.getSccTenantId(), interactionId);

        if(log.isDebugEnabled()) {
            log.exit();
        }

    }

    @Override
    public void updateCluster(String interactionId, final int cluster)
    {
        if(log.isDebugEnabled())
        {
            log.entry(new Object[]{interactionId,Integer.valueOf(cluster)});
        }
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("cluster", cluster);
        UserPrincipal user = (UserPrincipal)SessionHolder.getSession().getUser();
        params.put("tenantId", user.getSccTenantId());
        SQLResult result = sqlDataEntity.update(updateSocialClusterQuery,params);
        log.debug(String.format("Updated %s rows.",result.getUpdatedCount()));
        interactionDetailsUpdated(user.getSccTenantId(), interactionId);

        if(log.isDebugEnabled())
        {
            log.exit();
        }
    }

    @Override
    public void updateDisposition(String interactionId, final int disposition)
    {
        if(log.isDebugEnabled())
        {
            log.entry(new Object[]{interactionId,Integer.valueOf(disposition)});
        }
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("disposition", disposition);
        UserPrincipal user = (UserPrincipal)SessionHolder.getSession().getUser();
        params.put("tenantId", user.getSccTenantId());
        SQLResult result = sqlDataEntity.update(updateSocialDispositionQuery,params);
        log.debug(String.format("Updated %s rows.",result.getUpdatedCount()));
        if(log.isDebugEnabled())
        {
            log.exit();
        }
    }
    /**
     * Returns the ids of the groups the user belongs to; when the group service returns null the
     * result is an empty list, so every item counts as outside the user's groups.
     */
    private Collection<Long> getUserGroupIds(Long tenantId,String userId)
    {
        Collection<Group> groups = groupSCCService.getUserGroups(tenantId,userId);
        if (groups == null)
            return Collections.emptyList();
        return groups.stream().map(Group::getId).collect(Collectors.toList());
    }

    @Override
    public Collection<SocialItem> getAuthorHistory(Long tenantId, String authorId, int from, int limit,
                                                   final Collection<Integer> mediaTypes, InteractionState interactionState,
                                                   long fromSeconds, long toSeconds,boolean filterBySkills,String userId)
    {
        // A LinkedHashMap keeps the main query's row order; a repeated id replaces the earlier
        // item but keeps its first position.
        final Map<String,SocialItem> items = new LinkedHashMap<String,SocialItem>();
        // Null tenant or author returns an empty collection, whereas getAgentHistory returns null
        // for the same case.
        if(tenantId == null || authorId == null)
            return items.values();
        boolean useMediaTypes = (mediaTypes != null && !mediaTypes.isEmpty());
        //specific features for VCC authors
        boolean vccContact = NumberUtils.isNumber(authorId);
        Long five9Id = idConvertor.getVCCDomainId(tenantId);
        // When filtering is off this list is never read, because every group check tests
        // filterBySkills first.
        Collection<Long> userGroupIds = filterBySkills ? getUserGroupIds(tenantId,userId) : Collections.emptyList();
        final Map<String,Long> itemsGroupId = new LinkedHashMap<String,Long>();
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("tenantId", tenantId);
        if (useMediaTypes) {
            // Adds to the caller's collection, so the caller must pass a mutable collection; for
            // example, a filter of [1] becomes [1, 47, 31] before it is bound as an array.
            if (mediaTypes.contains(BEPO_MEDIA_TYPE)) {
                mediaTypes.add(FACEBOOK_MEDIA_TYPE);
                mediaTypes.add(TWITTER_MEDIA_TYPE);
            }
            params.put("mediaTypes", mediaTypes.toArray());
        }
        params.put("from",from);
        params.put("limit",limit);
        params.put("fromSeconds",fromSeconds);
        params.put("toSeconds",toSeconds);
        params.put("five9domainId",five9Id);
        // The main query bean is chosen from the interaction state, the presence of a media filter
        // and whether the author is a VCC contact.
        HistoryQueryConfiguration historyQueryConfiguration = new HistoryQueryConfiguration(interactionState, useMediaTypes, vccContact);
        Query query = HistoryQueryStorage.getAuthorHistoryQueryBean(historyQueryConfiguration);
        Query repliesQuery;
        if(vccContact) {
            repliesQuery = useMediaTypes ? itemsRepliesInQueryByVccId : itemsRepliesQueryByVccId;
            params.put("five9Id", Long.valueOf(authorId));
        } else {
            repliesQuery = useMediaTypes ? itemsRepliesInQuery : itemsRepliesQuery;
            params.put("authorId", authorId);
        }
        sqlDataEntity.select(query, params, data -> {
            String id = data.getString("id");
            Integer mediaType = data.getInt(MEDIA_TYPE);
            SocialItem item = parseSocialItem(data);
            item.setClusterId(data.getLong("manuelClusterId"));
            // A positive manual cluster id wins; otherwise the automatic one is used. For example,
            // manuelClusterId 0 with clusterId 7 gives 7.
            if( null == item.getClusterId() || 0 >= item.getClusterId() ) {
                item.setClusterId(data.getLong("clusterId"));
            }
            // Reports the tenant as the VCC domain id when that id is positive, otherwise as the
            // SCC tenant id.
            item.setTenantId(getNonZeroDomainId(tenantId));
            // For mediatype "2000" rows without a url, and for "1000" rows with direction 0, the
            // profile is the sender and the author is the recipient; every other row reverses the
            // two.
            if ( ("2000".equals(data.getString("mediatype")) && (null == data.getString("url") || 0 == data.getString("url").length())) ||
                    ("1000".equals(data.getString("mediatype")) && 0 == data.getInt("direction"))) {
                item.setFrom(data.getString("profileName"));
                item.setTo(data.getString("authorName"));
            } else {
                item.setFrom(data.getString("authorName"));
                item.setTo(data.getString("profileName"));
            }
            item.setTalkTime(data.getLong("handleTime"));
            item.setWrapTime(0L);
            item.setComment(data.getString("notes"));
            Long groupId = data.getLong("groupId");
            // The group of every item is recorded, hidden or not, so the later enrichment steps
            // can repeat the skill check by item id.
            itemsGroupId.put(id,groupId);
            // The hidden item keeps its id, media type, times and participants but loses its
            // comment, body, reply data, notes, title, cluster and topic.
            if(filterBySkills && !userGroupIds.contains(groupId))
            {
                item.setComment(null);
                item.setFullData(null);
                item.setReplyData(null);
                item.setNotes(Collections.emptyList());
                item.setTitle(null);
                item.setClusterId(null);
                item.setTopicName(null);
            }

            items.put(id, item);

            // For VCC contacts the logged authorId is null, because that branch binds "five9Id"
            // instead.
            log.debug("SCC Contact History Item: id={}, socialItemId={}, " +
                            "datePublished={}, startTime={}, authorId={}, mediaType={}, source={}, workedById={}, dispositionId={}",
                    id, data.getString("socialItemId"), data.getLong("datePublished"),
                    data.getLong("startTime"), params.get("authorId"), mediaType,
                    data.getString("source") , data.getLong("workedById"), data.getLong("dispositionId"));
        });
        if (!items.isEmpty()) {
            // Runs one EW profile lookup per item, including hidden items.
            for (SocialItem item: items.values()) {
                item.setEwProfileId(getEWProfileId(item.getId(), tenantId, item.getProfileId()));
            }

            // Only items that pass the skill check get attributes, replies or thread links; with
            // filtering off, every id is kept.
            Set<String> ids = items.keySet().stream().filter(e -> !filterBySkills || userGroupIds.contains(itemsGroupId.get(e))).collect(Collectors.toSet());
            String[] parentIds = ids.toArray(new String[ids.size()]);
            // When every item is hidden, no enrichment query runs, so replies and full data are
            // also left as the main query set them.
            if(parentIds.length > 0) {
                // The same params map is reused, so the enrichment queries see every history
                // parameter as well as "parentIds".
                params.put("parentIds",parentIds);
                sqlDataEntity.select(socialAttributeSelectionQuery,params,data -> {
                    String parentId = data.getString("itemId");
                    AttributeSelection attr = new AttributeSelection();
                    attr.setItemId(parentId);
                    attr.setAttributeId(data.getString("attributeId"));
                    attr.setAttributeName(data.getString("name"));
                    attr.setAttributeValue(data.getString("attributeValue"));
                    attr.setAttributeValueId(data.getString("attvalueId"));
                    SocialItem item = items.get(parentId);
                    if(item != null)
                    {
                        item.getAttributeSelections().add(attr);
                    }
                });
                // With the flag on (the default), replies are loaded through the reply query
                // chosen earlier; with it off, replies and bodies are cleared and the item's email
                // ids and thread id are loaded instead.
                if (featureManager.isEnabled("de.r14-compatibility-temp", getAttributes(five9Id), true)) {
                    sqlDataEntity.select(repliesQuery,params,data -> {
                        String parentId = data.getString("parentId");
                        // Replies whose parent is outside the visible id set are dropped here,
                        // even when their parent item is in the result.
                        if(ids.contains(parentId))
                        {
                            SocialItemReply reply = new SocialItemReply(data.getString("id"), parentId,
                                    data.getString("tenantId"), data.getString("profileId"), data.getString("replyTime"),
                                    data.getString("userId"), data.getString("replyText"), data.getString("title"),
                                    data.getString("fname"), data.getString("lname"), data.getString("toAddresses"),
                                    data.getString("ccAddresses"), data.getString("bccAddresses"), data.getString("personId"));
                            reply.setAttachments(parseReplyAttachments(data.getString(ATTACHMENTS)));
                            SocialItem item = items.get(parentId);
                            if (item != null) {
                                item.getReplies().add(reply);
                            }
                        }
                    });
                } else {
                    // The clearing covers every item in the result, including those hidden by the
                    // skill filter.
                    items.values().forEach(item -> {
                        item.getReplies().clear();
                        item.setFullData(null);
                    });
                    // Each row appends an email id, and the thread id is overwritten, so an item
                    // keeps the thread id of its last row.
                    sqlDataEntity.select(emailThreadsByIdsQuery, params, data -> {
                        SocialItem item = items.get(data.getString("interaction_id"));
                        if (null != item) {
                            item.getEmailIds().add(data.getString("email_id"));
                            item.setThreadId(data.getString("thread_id"));
                        }
                    });
                }
            }
        }
        return items.values();
    }

    @Override
    public Collection<SocialItem> getAgentHistory(Long tenantId, String agentId, int from,
                                                  int limit, final Collection<Integer> mediaTypes,
                                                  InteractionState interactionState,long fromSeconds,long toSeconds,boolean filterBySkills)
    {
        log.entry(new Object[] {tenantId, agentId});
        if(tenantId == null || agentId == null){
            return null;}
        boolean useMediaTypes = (mediaTypes != null && !mediaTypes.isEmpty());
        Long five9id = idConvertor.getVCCDomainId(tenantId);
        // Skill groups are those of agentId itself, the agent whose history is being read.
        Collection<Long> userGroupIds = filterBySkills ? getUserGroupIds(tenantId,agentId) : Collections.emptyList();
        final Map<String,Long> itemsGroupId = new LinkedHashMap<String,Long>();
        Map<String,SocialItem> items = new LinkedHashMap<String,SocialItem>();
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("tenantId",tenantId);
        params.put(USERIDSTR,agentId);
        // Like getAuthorHistory, this adds the FACEBOOK and TWITTER types to the caller's
        // collection when BEPO_MEDIA_TYPE is present, so the collection must be mutable.
        if (useMediaTypes) {
            if (mediaTypes.contains(BEPO_MEDIA_TYPE)) {
                mediaTypes.add(FACEBOOK_MEDIA_TYPE);
                mediaTypes.add(TWITTER_MEDIA_TYPE);
            }
            params.put("mediaTypes", mediaTypes.toArray());
        }
        params.put("from",from);
        params.put("limit",limit);
        params.put("fromSeconds",fromSeconds);
        params.put("toSeconds", toSeconds);
        params.put("five9domainId",five9id);
        // Unlike the author query configuration, this one has no VCC-contact flag.
        final HistoryQueryConfiguration historyQueryConfiguration = new HistoryQueryConfiguration(interactionState, useMediaTypes);
        Query query = HistoryQueryStorage.getAgentHistoryQueryBean(historyQueryConfiguration);
        sqlDataEntity.select(query, params, data -> {
            SocialItem item = parseSocialItem(data);
            // The personId column fills both contactId and personId.
            String contactId = data.getString("personId");
            item.setTenantId(getNonZeroDomainId(tenantId));
            item.setContactId(contactId);
            item.setPersonId(contactId);
            item.setClusterId(data.getLong("manuelClusterId"));

            // As in author history, a positive manual cluster id wins, otherwise the automatic
            // cluster id is used.
            if( null == item.getClusterId() || 0 >= item.getClusterId() ) {
                item.setClusterId(data.getLong("clusterId"));
            }

            if ( ("2000".equals(data.getString("mediatype")) && (null == data.getString("url") || 0 == data.getString("url").length())) ||
                    ("1000".equals(data.getString("mediatype")) && 0 == data.getInt("direction"))) {
                item.setFrom(data.getString("profileName"));
                item.setTo(data.getString("authorName"));
            } else {
                item.setFrom(data.getString("authorName"));
                item.setTo(data.getString("profileName"));
            }

            item.setTalkTime(data.getLong("handleTime"));
            item.setWrapTime(0L);
            item.setComment(data.getString("notes"));
            Long groupId = data.getLong("groupId");
            // Keyed by the id that parseSocialItem read from the "id" column, the same key that is
            // used in items.
            itemsGroupId.put(item.getId(), groupId);
            if(filterBySkills && !userGroupIds.contains(groupId))
            {
                item.setComment(null);
                item.setFullData(null);
                item.setReplyData(null);
                item.setNotes(Collections.emptyList());
                item.setTitle(null);
                item.setClusterId(null);
                item.setTopicName(null);
            }
            items.put(item.getId(), item);
        });
        if (!items.isEmpty()) {

            for (SocialItem item: items.values()) {
                item.setEwProfileId(getEWProfileId(item.getId(), tenantId, item.getProfileId()));
            }

            String[] parentIds;
            // Flag on: replies are loaded with a query configured for InteractionState.ALL, so
            // they are not narrowed by the requested state, and up to the configured reply limit
            // is bound.
            if (featureManager.isEnabled("de.r14-compatibility-temp", getAttributes(five9id), true)) {
                final HistoryQueryConfiguration repliesQueryConfiguration = new HistoryQueryConfiguration(InteractionState.ALL, useMediaTypes);
                Query repliesQuery = HistoryQueryStorage.getAgentRepliesQueryBean(repliesQueryConfiguration);
                params.put("replyLimit",entityUtil.getInt(REPLY_LIMIT,DEFAULT_REPLY_LIMIT));
                sqlDataEntity.select(repliesQuery,params,data -> {
                    String parentId = data.getString("parentId");
                    // Skips replies whose parent is hidden by the skill filter; replies whose
                    // parent isn't in items at all are dropped by the null check below.
                    if (filterBySkills && !userGroupIds.contains(itemsGroupId.get(parentId))) {
                        return;
                    }
                        SocialItemReply reply = new SocialItemReply(data.getString("id"),parentId,
                                data.getString("tenantId"),data.getString("profileId"), data.getString("replyTime"),
                                data.getString(USERIDSTR), data.getString("replyText"), data.getString("title"),
                                data.getString("fname"),data.getString("lname"), data.getString("toAddresses"),
                                data.getString("ccAddresses"),data.getString("bccAddresses"),data.getString("personId"));
                        reply.setAttachments(parseReplyAttachments(data.getString(ATTACHMENTS)));
                        SocialItem item = items.get(parentId);
                        if(item != null)
                        {
                            item.getReplies().add(reply);
                        }
                    });
            } else {
                // In this branch "parentIds" is bound before the email thread query runs; in the
                // reply branch it is not yet in params when the replies query runs.
                parentIds = items.keySet().toArray(ArrayUtils.EMPTY_STRING_ARRAY);
                // Replies and bodies are cleared on every item, hidden ones included, before the
                // thread links are loaded.
                items.values().forEach(item -> {
                    item.getReplies().clear();
                    item.setFullData(null);
                });
                params.put("parentIds",parentIds);

                // Thread links of hidden items are skipped; for a visible item, each row appends
                // an email id and the last row's thread id remains.
                sqlDataEntity.select(emailThreadsByIdsQuery, params, data -> {
                    if (filterBySkills && !userGroupIds.contains(itemsGroupId.get(data.getString("interaction_id")))) {
                        return;
                    }
                    SocialItem item = items.get(data.getString("interaction_id"));
                    if (null != item) {
                        item.getEmailIds().add(data.getString("email_id"));
                        item.setThreadId(data.getString("thread_id"));
                    }
                });
            }
            // Notes are loaded in both flag branches, with the query chosen by whether a media
            // filter is bound.
            Query notesQuery = useMediaTypes ? agentHistoryNotesInQuery : agentHistoryNotesQuery;
            sqlDataEntity.select(notesQuery, params, data -> {
                String parentId = data.getString("parentId");
                // Notes of hidden items are skipped, so those items keep the empty note list set
                // during the main query.
                if (filterBySkills && !userGroupIds.contains(itemsGroupId.get(parentId))) {
                    return;
                }
                String id = data.getString("id");
                SocialItem item = items.get(parentId);
                if(item != null)
                {
                    item.getNotes().add(getNoteFormData(id, data));
                }
            });
            // Unlike author history, all item ids are bound here, and hidden items are excluded
            // inside the row processor instead.
            parentIds = items.keySet().toArray(ArrayUtils.EMPTY_STRING_ARRAY);
            params.put("parentIds",parentIds);
            if(parentIds.length > 0) {
                sqlDataEntity.select(socialAttributeSelectionQuery,params,data -> {
                    String parentId = data.getString("itemId");
                    if (!filterBySkills || userGroupIds.contains(itemsGroupId.get(parentId))) {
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
                    }
                });
            }
        }
        Collection<SocialItem> subset = items.values();
        return log.isDebugEnabled() ? log.exit(subset) : subset;
    }

    /**
     * Builds the feature-flag attribute map; a null domain id gives an empty map, so the flag is
     * evaluated without a domain.
     */
    private Map<String, String> getAttributes(Long domainId) {
        Map<String, String> attributes = new HashMap<String, String>();
        if (domainId != null) {
            attributes.put("domainId", domainId.toString());
        }
        return attributes;
    }

    @Override
    public void updateTopic(String interactionId,String topicId)
    {
        if(log.isDebugEnabled())
        {
            log.entry(new Object[] {interactionId,topicId});
        }

        Map<String,Object> params = new HashMap<String, Object>();
        params.put("interactionId",interactionId);
        params.put("topicId",topicId);
        UserPrincipal user = (UserPrincipal)SessionHolder.getSession().getUser();
        params.put("tenantId",user.getSccTenantId());
        SQLResult result = sqlDataEntity.update(updateSocialTopicQuery,params);
        interactionDetailsUpdated(user.getSccTenantId(), interactionId);
        log.debug(String.format("Updated %s rows.",result.getUpdatedCount()));

        if(log.isDebugEnabled()){
            log.exit();
        }
    }
    @Override
    public void upsertAttributeValue(String interactionId, String attributeId, String valueId)
    {
        if(log.isDebugEnabled()) {
            log.entry(new Object[] {interactionId, attributeId, valueId});
        }

        Map<String,Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("attributeId", attributeId);

        if("-1".equals(valueId)) {
            sqlDataEntity.delete(deleteSocialAttributeValueQuery, params);
        } else {
            params.put("valueId", valueId);
            // The count is stored in the params map itself under "attributes", so it is also
            // passed to the insert or update query that follows.
            sqlDataEntity.select(countSocialAttributeById, params, data -> params.put("attributes", data.getInt("attributes")));
            int attributes = (Integer) params.get("attributes");

            // A count of 0 inserts and 1 updates; any higher count is only logged, with no change
            // and no exception, and the update message is still sent.
            if (attributes == 0) {
                sqlDataEntity.insert(insertSocialAttributeValueQuery, params);
            } else if (attributes == 1) {
                sqlDataEntity.update(updateSocialAttributeValueQuery, params);
            } else {
                String errMsg = String.format("There are duplicate attributes '%s' for interation '%s'!", attributeId, interactionId);
                log.error(errMsg);
            }
        }

        // The session user is read here only for the tenant id of the message; the queries above
        // were bound without a tenant.
        UserPrincipal user =  (UserPrincipal)SessionHolder.getSession().getUser();
        interactionDetailsUpdated(user.getSccTenantId(), interactionId);

        if(log.isDebugEnabled()) {
            log.exit();
        }
    }

    @Override
    public Note addNote(Long tenantId, String agentId, final String interactionId, final String authorId, String note)
    {
        if(log.isDebugEnabled()) {
            log.entry(new Object[] {interactionId,authorId,note});
        }

        Map<String,Object> params = new HashMap<String, Object>();
        long creationTime = System.currentTimeMillis() / 1000;
        params.put("interactionId",interactionId);
        params.put("authorId",authorId);
        params.put("creationTime", creationTime);
        params.put("note", note);
        params.put("author", DEFAULT_NOTE_AUTHOR);
        params.put("tenantId",tenantId);
        params.put(USERIDSTR, agentId);
        final Note res = new Note();

        // The generated key is captured only from rows typed as generated keys, so the returned id
        // stays null when the database returns none.
        SQLResult result = sqlDataEntity.insert(addNoteQuery, params, data -> {
            if (data.getResultType() == RowData.ResultType.GeneratedKeys) {
                res.setId(Long.toString(data.getLong(1)));
            }
        });
        if ( result.getUpdatedCount() <= 0 ) {
            throw new F9RuntimeException(-1L,"Note was not saved.");
        }

        log.debug("{} note inserted: note=\"{}\" id=\"{}\"", result.getUpdatedCount(), note, res.getId());

        if(log.isDebugEnabled()) {
            log.exit();
        }

        res.setAuthor(DEFAULT_NOTE_AUTHOR);
        res.setAuthorId(authorId);
        res.setAgentId(agentId);
        res.setCreationTime(creationTime);
        res.setNote(note);
        res.setTenantId(tenantId);
        res.setSocialItemId(interactionId);
        // A new note reports a modification time of 0.
        res.setModificationTime(0L);
        return res;
    }

    @Override
    public Long updateNote(Long tenantId, String agentId, String interactionId, String authorId, String nodeId, String note, Long currentModificationTime)
    {
        if(log.isDebugEnabled()) {
            log.entry(new Object[] {interactionId,authorId,note});
        }
        Long modificationTime = System.currentTimeMillis() / 1000;
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("interactionId",interactionId);
        params.put("modificationTime", modificationTime);
        params.put("currentModificationTime", currentModificationTime);
        params.put("note", note);
        params.put("authorId",authorId);
        params.put("tenantId",tenantId);
        params.put(USERIDSTR, agentId);
        // The statement runs through the insert call, and its updated count alone decides the
        // return value.
        SQLResult result = sqlDataEntity.insert(updateNoteQuery, params);
        if(log.isDebugEnabled()) {
            log.debug("{} note inserted: {}",result.getUpdatedCount(), note);
            log.exit();
        }
        return result != null && result.getUpdatedCount() > 0 ? modificationTime : 0L;
    }

    @Override
    public Collection<Note> getNotes(Long tenantId, String interactionId)
    {
        if(log.isDebugEnabled()) {
            log.entry(new Object[]{interactionId});
        }

        Map<String,Object> params = new HashMap<String, Object>();
        params.put("interactionId",interactionId);
        params.put("tenantId",tenantId);
        final List<Note> notes = new LinkedList<Note>();
        sqlDataEntity.select(itemNoteQuery,params, data -> notes.add(getNoteFormData(data.getString("id"), data)));
        if(log.isDebugEnabled()) {
            log.exit();
        }
        return notes;
    }

    /**
     * Maps a note row; an unreadable creation or modification time is ignored and leaves the
     * Note's default, and the name joins first and last name, so a missing last name gives text
     * such as "Ann null".
     */
    private static Note getNoteFormData(String id, RowData data) {
        Note note = new Note();
        note.setId(id);
        note.setSocialItemId(data.getString("socialItemId"));
        note.setNote(data.getString("note"));
        try{
            note.setCreationTime(data.getLong("creationTime"));
        } catch( NullPointerException | NumberFormatException ex ) {
        }
        try{
            note.setModificationTime(data.getLong("modificationTime"));
        } catch( NullPointerException | NumberFormatException ex ) {
        }
        note.setAuthorId(data.getString("authorId"));
        note.setAuthor(data.getString(AUTHOR));
        note.setName(String.format("%s %s", data.getString("fname"), data.getString("lname")));
        return note;
    }

    @Override
    public SocialItemProperties getSocialItemProperties(final Long tenantId, final String id) {
        if(log.isDebugEnabled()) {
            log.entry(new Object[] {tenantId, id});
        }

        if(tenantId == null || id == null)
            return null;
        final List<SocialItemProperties> items = new ArrayList<SocialItemProperties>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId",tenantId);
        params.put("id", id);
        try {
            ExecutionContext.put("scc-tenantId", tenantId);
            sqlDataEntity.select(itemPropertiesByIdQuery, params, new IRowProcessor() {
                @Override
                public void process(RowData data) {
                    SocialItemProperties item = new SocialItemProperties();
                    item.setId(data.getString("id"));
                    item.setProfileId(data.getLong("profileId"));
                    item.setMediaType(data.getInt(MEDIA_TYPE));
                    item.setSubmediaType(data.getInt("submediaType"));
                    item.setAuthor(data.getString(AUTHOR));
                    item.setAgentId(data.getString("agentId"));
                    item.setPersonId(data.getString("personId"));
                    item.setPreviewChat(data.getInt("previewChat"));
                    item.setTenantId(getNonZeroDomainId(tenantId));
                    // The worked-by id is turned into a string, so the result is always a decimal
                    // number string.
                    item.setWorkedById(String.valueOf(data.getLong("workedById")));
                    item.setDispositionId(data.getLong("dispositionId"));
                    // Any positive chatTerminated value counts as terminated.
                    item.setChatTerminated(data.getInt("chatTerminated") > 0);
                    items.add(item);
                }
            });
            SocialItemProperties item = !items.isEmpty() ? items.get(0) : null;
            return log.isDebugEnabled() ? log.exit(item) : item;
        } finally {
            ExecutionContext.clearContext("scc-tenantId");
        }
    }

    @Override
    public SocialItem getSocialItemById(final Long tenantId, final String id)
    {
        if(log.isDebugEnabled()) {
            log.entry(new Object[] {tenantId,id});
        }
        if(tenantId == null || id == null)
            return null;
        final List<SocialItem> items = new ArrayList<SocialItem>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId",tenantId);
        params.put("id", id);
        try {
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
                item.setPersonId(data.getString("personId"));
                item.setToAddress(data.getString("toAddress"));
                // Both the cc address list and cc are filled from the videoURL that
                // parseSocialItem read.
                item.setCcAddresses(item.getVideoURL());
                item.setCc(item.getVideoURL());
                // The usernames column is split into clean strings and rendered as an array
                // string, for example "[anna, ben]".
                item.setUserIds(Arrays.toString(Utilities.cleanStringsFromString(data.getString("usernames"))));
                items.add(item);
                }
            });
            SocialItem item = items.size() > 0 ? items.get(0) : null;
            if(item != null)
            {
                // Attributes are loaded by interaction id alone, through getSocialItemAttributes.
                item.setAttributeSelections(getSocialItemAttributes(id));
            }
            Long five9id = idConvertor.getVCCDomainId(tenantId);
            // Flag off: body, replies and cc or to addresses are cleared, and getEmailThreads
            // fills the thread id and email ids instead.
            if (item != null && !featureManager.isEnabled("de.r14-compatibility-temp", getAttributes(five9id), true)) {
                item.setFullData(null);
                item.getReplies().clear();
                item.setToAddress(null);
                item.setCcAddresses(null);
                item.setCc(null);
                getEmailThreads(tenantId, item);
            }
            return log.isDebugEnabled() ? (SocialItem)log.exit(item) : item;
        } finally {
            ExecutionContext.clearContext("scc-tenantId");
        }
    }

    /**
     * Returns the VCC domain id when it is positive; for example, a domain id of 0 with SCC tenant
     * 12 yields 12.
     */
    private Long getNonZeroDomainId(Long tenantId) {
        Long five9id = idConvertor.getVCCDomainId(tenantId);
        return five9id > 0l ? five9id : tenantId;
    }

    /**
     * Lists the attribute selections for one interaction; the query binds only the interaction id,
     * with no tenant.
     */
    public Collection<AttributeSelection> getSocialItemAttributes(String id) {
        Collection<AttributeSelection> attributCollection = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("interactionId", id);
        sqlDataEntity.select(socialAttributesByItemId,params, data -> {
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

    @Override
    public SocialItem getSocialItemWithReplies(final Long sccTenantId, final String interactionId) {
        if (log.isDebugEnabled()) {
            log.entry(new Object[]{sccTenantId, interactionId});
        }
        SocialItem item = getSocialItemById(sccTenantId, interactionId);
        if (item != null) {
            long domain = idConvertor.getVCCDomainId(sccTenantId);
            if (featureManager.isEnabled("de.r14-compatibility-temp", getAttributes(domain), true)) {
                item = getSocialItemReplies(sccTenantId, item);
            }
            // The EW profile id must be computed while profileId still holds the SCC id, because
            // the next line replaces it with the VCC profile id.
            item.setEwProfileId(getEWProfileId(interactionId, sccTenantId, item.getProfileId()));
            item.setProfileId(sccToVccProfileId(item.getProfileId().toString()));
        }
        return log.isDebugEnabled() ? (SocialItem)log.exit(item) : item;
    }

    /**
     * Appends every reply row for the item to its existing reply list and returns the same item.
     */
    private SocialItem getSocialItemReplies(final Long tenantId, final SocialItem item) {
        Map<String, Object> params = new HashMap<>();
        params.put("parentId",item.getId());
        params.put("tenantId",tenantId);
        sqlDataEntity.select(itemRepliesQuery,params,new IRowProcessor() {
            @Override
            public void process(RowData data) {
            SocialItemReply reply = new SocialItemReply(data.getString("id"),data.getString("parentId"),
					data.getString("tenantId"), data.getString("profileId"),data.getString("replyTime"),
					data.getString("userId"), data.getString("replyText"),data.getString("title"),
					data.getString("fname"),data.getString("lname"), data.getString("toAddresses"),
					data.getString("ccAddresses"),data.getString("bccAddresses"),data.getString("personId"));
                reply.setAttachments(parseReplyAttachments(data.getString(ATTACHMENTS)));
                item.getReplies().add(reply);
            }
        });
        return item;
    }

    // We get single email parent ID
    private SocialItem getEmailThreads(final Long tenantId, final SocialItem item) {
        Map<String, Object> params = new HashMap<>();
        params.put("interactionId", item.getId());
        params.put("tenantId", tenantId);
        // Each row appends an email id and overwrites the thread id, so the last row's thread id
        // remains.
        sqlDataEntity.select(emailThreadQuery, params, new IRowProcessor() {
            @Override
            public void process(RowData data) {
                item.setThreadId(data.getString("thread_id"));
                item.getEmailIds().add(data.getString("email_id"));
            }
        });
        return item;
    }

    // translate SCC profile id to EW profile id, falling back to the item's VCC campaign id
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

        // profileId must be non-null, because it is converted to a string for the lookup.
        if(profileIds.containsKey(profileId.toString())) {
            return profileIds.get(profileId.toString());
        } else if (profileIds.isEmpty()) {
            Optional<Long> value = getVccCampaignIdByItemId(interactionId);
            if(value.isPresent())
                return value.get().toString();
            else
                return null;
        } else {
            // With several pairs and no match, the chosen value follows HashMap iteration order
            // rather than the query's row order.
            return profileIds.entrySet().iterator().next().getValue();
        }
    }

    /**
     * Turns reply attachment JSON into attachment objects. Null data counts as "[]", and a string
     * that is not a JSON array is logged and gives an empty list; elements that fail with a
     * JSONException are logged and skipped.
     */
    private List<HistoryEmailAttachment> parseReplyAttachments(String attachmentData) {
        List<HistoryEmailAttachment> attachments = new ArrayList<>();
        JSONArray array = null;
        try {
            array = new JSONArray(attachmentData == null ? "[]" : attachmentData);
        } catch (JSONException ex){
            log.error("Unable to get attachments - converting to JSONArray", ex);
        }

        if(array != null)
        {
            for (int x = 0; x < array.length(); x++)
            {
                try {
                    JSONObject obj = (JSONObject)array.get(x);
                    attachments.add(new HistoryEmailAttachment(obj));
                }catch (JSONException ex){
                    log.error("Unable to get attachments", ex);
                }
            }
        }
        return attachments;
    }

    @Override
    public String getVccUserIdByItemId(final String interactionId) {
        if(log.isDebugEnabled()) {
            log.entry(new Object[] {interactionId});
        }

        if(interactionId == null)
            return null;
        final List<String> items = new ArrayList<String>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId",interactionId);
        sqlDataEntity.select(vccUserIdbyItemIdQuery, params, new IRowProcessor() {
            @Override
            public void process(RowData data) {
             items.add(String.valueOf(data.getLong("five9userid")));
            }
        });
        String item = items.size() > 0 ? items.get(0) : null;
        return log.isDebugEnabled() ? (String)log.exit(item) : item;
    }

    @Override
    public Optional<Long> getVccCampaignIdByItemId(final String interactionId) {
        log.traceEntry(Objects.requireNonNull(interactionId));
        Collection<Long> items = new ArrayList<>(1);
        sqlDataEntity.select(vccProfileIdByItemIdQuery, ImmutableMap.of("interactionId",interactionId),
                row -> items.add(row.getLongObject("five9ProfileId")));
        return log.traceExit(items.stream().filter(Objects::nonNull).findAny());
    }

    /**
     * Builds a SocialItem from the shared history and item columns; formatFullData supplies both
     * the body JSON string and the attachment list split out of email bodies.
     */
    private SocialItem parseSocialItem(RowData data)
    {
        String id = data.getString("id");
        Object[] formattedFullData = formatFullData(data);
        Long dispositionId = data.getLong("dispositionId");
        SocialItem socialItem = new SocialItem(id,data.getLong("tenantId"),data.getLong("profileId"),data.getString("socialItemId"),
                data.getString("url"),data.getString("title"), data.getString("publicationId"),
                data.getString("authorAccount"),data.getLong("datePublished"), data.getInt(MEDIA_TYPE),
                data.getString(AUTHOR), data.getInt("influenceScore"),data.getFloat("relevancy"),
                data.getLong("startTime"),String.valueOf(data.getLong("workedById")),dispositionId,
                data.getInt("wasResponded"),data.getLong("resDate"),data.getInt("gotAuthor"),
                data.getString("sentiment"),
                data.getLong("dispositionTime"),(String) formattedFullData[0],
                data.getString("replyData"),data.getString("manualSentiment"),data.getString("sentimentScore"),
                data.getString("manualSpam"),data.getString("spamScore"), data.getString("manualIssue"),
                data.getString("autoIssue"),data.getLong("detectedIssue"),data.getString("name"),
                data.getString("tag"),data.getString("classification"),data.getString("authorName"),
                data.getString("authorInfluenceScore"),
                data.getString("authorEnterpriseScore"), data.getString("authorTimzone"),
                data.getString("authorLocale"),data.getString("authorLocationName"),data.getString("profileName"),
                data.getString("source"),data.getString("topicThreadId"),data.getString("topicName"),
                data.getString("videoURL"),data.getInt("previewChat"),data.getInt("previewEngaged"),
                data.getInt("submediaType"), data.getInt("analyticsProvider"), data.getInt("escalatedToVideo"),
                data.getLong("decisionTime"),data.getInt("initialVideo")
        );
        // The second slot of formatFullData's result is always the attachment list, so this cast
        // matches what it returns.
        socialItem.setAttachments((List<HistoryEmailAttachment>) formattedFullData[1]);
        return socialItem;
    }

    /**
     * Maps an SCC profile id to the first VCC profile id found, or parses the input itself when
     * there is no mapping; for example, "42" with no row gives 42L, and non-numeric text throws
     * NumberFormatException.
     */
    public Long sccToVccProfileId(String profileId) {
        final List<String> vccProfileIds = new ArrayList<String>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("profileId", profileId);
        sqlDataEntity.select(vccProfileIdBySccProfileId, params,  new IRowProcessor() {
            @Override
            public void process(RowData data) {
                vccProfileIds.add(data.getString("five9ProfileId"));

            }
        });

        return vccProfileIds.isEmpty() ?
                Long.parseLong(profileId) :
                Long.parseLong(vccProfileIds.get(0));
    }


    /**
     * Normalizes the fullData column into a JSON array string in slot 0 and an attachment list in
     * slot 1; null data gives "[]" and an empty list.
     */
    private Object[] formatFullData(RowData data) {
        Object[] formattedData = new Object[2];
        List<HistoryEmailAttachment> attachments = new ArrayList<>();
        String fullData = data.getString("fullData");

        if(fullData == null){
            formattedData[0] = "[]";
            formattedData[1] =  attachments;
            return formattedData;
        }

        Integer mediaType = data.getInt(MEDIA_TYPE);
        StringBuilder builder = new StringBuilder();
        JSONArray array;
        switch(mediaType)
        {
            // Types 1, 2 and 3 wrap the raw text as a single text body part, giving
            // [{"bodyType":1,"textBodyPart":"<text>"}].
            case 2:
            case 3:
            case 1:
                try {
                    array = new JSONArray();
                    JSONObject object = new JSONObject();
                    array.put(object);
                    object.put(BODYTYPE, 1);
                    object.put("textBodyPart", fullData);
                    builder.append(array);
                } catch(JSONException e) {
                    builder.setLength(0);
                    builder.append("[]");
                    log.error(String.format("Unable to return JOSN for fullData: %s",fullData), e);
                }
                break;
            // The data is wrapped in brackets and checked by parsing. For example, {"a":1},{"b":2}
            // becomes [{"a":1},{"b":2}], and anything that fails to parse becomes "[]".
            case 1000:
                builder.append("[");
                builder.append(fullData);
                builder.append("]");
                try{
                    new JSONArray(builder.toString());
                } catch(JSONException e) {
                    builder.setLength(0);
                    builder.append("[]");
                    log.error(String.format("Unable to return JSON array for fullData: %s",fullData));
                }
                break;
            case 2000: // email
                try{
                    //if we can get to an array then we have the correct data
                    array = new JSONArray(fullData);
                    // Attachment parts are removed from the array before it is serialized, so the
                    // body string excludes them and the attachments go into slot 1.
                    attachments = getAttachments(array);
                    builder.append(array);
                }catch (JSONException e) {
                    //if we can get into the catch block then we have not retrieved a full valid object
                    //we will put whatever we have in the textBodyPart of the object
                    //otherwise we return an empty object
                    array = new JSONArray();
                    JSONObject object = new JSONObject();
                    array.put(object);
                    try {
                        object.put(BODYTYPE, 2);
                        // When the text does not look like a body-part array, it is embedded
                        // inside a synthetic one-element body-part array string, as a quoted
                        // JSON string.
                        if (!fullData.contains("textBodyPart")) {
                            object.put("textBodyPart",String.format("[{\"bodyType\":1,\"id\":1,\"textBodyPart\":%s,\"validFile\":1}]",JSONObject.quote(fullData)));
                        } else {
                            object.put("textBodyPart",fullData);
                        }
                        builder.append(array);
                    } catch(JSONException je) {
                        builder.setLength(0);
                        builder.append("[]");
                        log.error(String.format("Unable to return JOSN for fullData: %s",fullData), je);
                    }
                }
                break;
            // For any other media type nothing is appended, so slot 0 becomes the builder's empty
            // text and slot 1 an empty list.
            default: log.error(String.format("Got enexpected mediaType: %s",mediaType));
        }
        formattedData[0] = builder.toString();
        formattedData[1] = attachments;
        return formattedData;
    }

    /**
     * Moves bodyType 4 parts from the array into the list. Iterating from the end keeps remove(x)
     * from shifting unvisited indices; for example, with parts at 1 and 3, removing 3 first leaves
     * index 1 in place.
     */
    private List<HistoryEmailAttachment> getAttachments(JSONArray array)
    {
        List<HistoryEmailAttachment> attachments = new ArrayList<>();
        for(int x=array.length()-1; x >= 0; x--)
        {
            try {
                JSONObject obj = (JSONObject) array.get(x);
                log.debug("getAttachments bodyType: {}",obj.getInt(BODYTYPE));
                if(obj.getInt(BODYTYPE) == BODY_ATTACHMENT)
                {
                    if(log.isDebugEnabled())
                        log.debug("Attachment: {}",obj.toString());
                    attachments.add(new HistoryEmailAttachment(obj));
                    array.remove(x);
                }
            }catch (JSONException ex){
                log.error("Unable to get attachments", ex);
            }
        }
        return attachments;
    }

    @Override
    public boolean createNewSocialItem(String interactionId, Long tenantId, int mediaType)
    {
        boolean status = false;
        try
        {
            if(StringUtils.isEmpty(interactionId))
            {
                log.error("Unable to create new social item for invalid tenantId or interactionId");
                return status;
            }

            Map<String,Object> params = new HashMap<String, Object>();
            params.put("id", interactionId);
            params.put("tenantId", tenantId);
            final AtomicBoolean exists = new AtomicBoolean();
            // The existence check and the insert are separate statements, so the result rests on
            // what the insert reports.
            sqlDataEntity.select(itemExistsQuery, params, data -> exists.set((data.getInt(1) > 0)));
            if (!exists.get()) {
                //add
                params.put("startTime", System.currentTimeMillis() / 1000);
                params.put("mediatype", mediaType);
                SQLResult result = sqlDataEntity.insert(createNewSocialItemQuery, params);

                if (result != null && result.getUpdatedCount() > 0) {
                    status = true;
                    log.debug("New interaction  inserted: {}", interactionId);
                }
            } else {
                log.error("Unable to create new social item with an existing interactionId");
            }
        }
        catch(Exception e)
        {
            log.error("Unable to create new social item",e);
        }

        return status;
    }

    @Override
    public ActiveSMSSocialItem findActiveSMSInteraction(Long tenantId, Long profileId, String number) {
        final List<ActiveSMSSocialItem> items = new ArrayList<ActiveSMSSocialItem>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId",tenantId);
        params.put("profileId", profileId);
        params.put("phoneNumber", number);
        sqlDataEntity.select(findActiveSMSInteraction,params,new IRowProcessor() {
            @Override
            public void process(RowData data) {
                ActiveSMSSocialItem item = new ActiveSMSSocialItem();
                item.setId(data.getString("id"));
                item.setTenantId(data.getString("tenantId"));
                item.setProfileId(data.getString("profileId"));
                item.setWorkedById(data.getString("workedById"));
                item.setPhoneNumber(number);
                items.add(item);
            }
        });
        ActiveSMSSocialItem item = !items.isEmpty() ? items.get(0) : null;

        return log.isDebugEnabled() ? (ActiveSMSSocialItem) log.exit(item) : item;
    }
}
