/*
 * Reads and updates interaction records in the SCC database and sends interaction lists to agents
 * as messages. Each database method builds a parameter map, runs one of the injected named Query
 * beans through sqlDataEntity, and turns each row into info objects, most of them through
 * parseSocialItem and formatFullData. The history methods run a main query first, then extra
 * queries for replies, notes and attribute selections, which attach to the loaded items by id.
 * Most update methods take the tenant from the current session, and several then tell
 * messageSCCService that the interaction's details changed. interactionService and groupSCCService
 * are only available after onInit has run.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.db.ISQLException;
import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.data.ReadPreference;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.util.IDConvertor;
import com.syratec.svc.scc.info.ActiveSMSSocialItem;
import com.syratec.svc.scc.info.AttributeSelection;
import com.syratec.svc.scc.info.Group;
import com.syratec.svc.scc.info.HistoryEmailAttachment;
import com.syratec.svc.scc.info.Interaction;
import com.syratec.svc.scc.info.InteractionListWithTotals;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.SCCMediaType;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SocialItemHistoryCursor;
import com.syratec.svc.scc.info.SocialItemHistoryQuery;
import com.syratec.svc.scc.info.SocialItemProperties;
import com.syratec.svc.scc.info.SocialItemReply;
import com.syratec.svc.scc.info.Utilities;
import com.syratec.svc.scc.interfaces.IGroupService;
import com.syratec.svc.scc.interfaces.IInteractionService;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.google.common.collect.ImmutableMap;

import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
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
 * Wrapped for performance logging. It implements ApplicationContextAware so that onInit can create
 * two service beans by name from the context instead of having them injected.
 */
@PerformanceLogger
public class SocialServiceImpl implements ISocialService, ApplicationContextAware {

    /**
     * Used only when creating beans in onInit; every other method logs through log below.
     */
    private static final Logger LOG = LogManager.getLogger(SocialServiceImpl.class);

    /**
     * When a history media filter contains this value, getAuthorHistory and getAgentHistory also
     * add FACEBOOK_MEDIA_TYPE and TWITTER_MEDIA_TYPE to the same filter before binding it.
     */
    public static final Integer BEPO_MEDIA_TYPE = 1;
    public static final Integer TWITTER_MEDIA_TYPE = 31;
    public static final Integer FACEBOOK_MEDIA_TYPE = 47;

    /**
     * The same key is used to bind the user id into parameter maps and to read the user id column
     * from reply rows.
     */
    public static final String USERIDSTR = "userId";

    // Logger
    private static final Logger log = LogManager.getLogger(SocialServiceImpl.class.getName());

	// Constants
    private static final String REPLY_LIMIT = "scc.history.replyLimit";
    /**
     * entityUtil.getInt reads the REPLY_LIMIT setting and falls back to this default. getHistory
     * and getAgentHistory bind the result as replyLimit for their reply queries.
     */
    private static final int DEFAULT_REPLY_LIMIT = 1000;
    private static final String DEFAULT_NOTE_AUTHOR = "";

    /**
     * A body part whose bodyType equals this value is an attachment. getAttachments moves such
     * parts out of the JSON array and into the attachment list.
     */
    private static final Integer BODY_ATTACHMENT = 4;
    private static final String BODYTYPE = "bodyType";
    private static final String ATTACHMENTS = "attachments";
    private static final String MEDIA_TYPE = "mediaType";

   // Services
    @Resource(name="messageSCCService")
    private IMessageService messageSCCService;
    /**
     * Not injected; onInit assigns it from the application context, so handleGetItems would fail
     * on a null field if it were called before initialisation.
     */
    private IInteractionService interactionService;

    // Entities
    @Resource(name="sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;


   // Queries
    @Resource(name = "selectSocialItemsQuery")
    private Query selectSocialItemsQuery;

    /**
     * Each Query field is resolved by bean name. The keys that each method puts into its parameter
     * map are the names the query binds, so renaming a key here means changing the query bean as
     * well.
     */
    @Resource(name = "authorPreviewQuery")
    private Query authorPreviewQuery;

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

    @Resource(name="itemRepliesQuery")
    private Query itemRepliesQuery;
    
    @Resource(name="itemsRepliesQuery")
    private Query itemsRepliesQuery;
    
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

    @Resource(name="agentHistoryInQuery")
    private Query agentHistoryInQuery;

    @Resource(name="agentHistoryQuery")
    private Query agentHistoryQuery;

    @Resource(name = "agentCurrentSessionHistoryQuery")
    private Query agentCurrentSessionHistoryQuery;

    @Resource(name = "agentCurrentSessionHistoryInQuery")
    private Query agentCurrentSessionHistoryInQuery;

    @Resource(name="agentHistoryRepliesQuery")
    private Query agentHistoryRepliesQuery;

    @Resource(name="agentHistoryNotesQuery")
    private Query agentHistoryNotesQuery;

    @Resource(name="agentHistoryRepliesInQuery")
    private Query agentHistoryRepliesInQuery;

    @Resource(name="agentHistoryNotesInQuery")
    private Query agentHistoryNotesInQuery;

    @Resource(name="authorHistoryInQuery")
    private Query authorHistoryInQuery;

    @Resource(name="authorHistoryInByVccIdQuery")
    private Query authorHistoryInByVccIdQuery;

    @Resource(name="authorHistoryQuery")
    private Query authorHistoryQuery;

    @Resource(name="authorHistoryByVccIdQuery")
    private Query authorHistoryByVccIdQuery;

    @Resource(name="authorCurrentSessionHistoryInQuery")
    private Query authorCurrentSessionHistoryInQuery;

    @Resource(name="authorCurrentSessionHistoryInByVccIdQuery")
    private Query authorCurrentSessionHistoryInByVccIdQuery;

    @Resource(name="authorCurrentSessionHistoryQuery")
    private Query authorCurrentSessionHistoryQuery;

    @Resource(name="authorCurrentSessionHistoryByVccIdQuery")
    private Query authorCurrentSessionHistoryByVccIdQuery;

    @Resource(name="itemsRepliesInQuery")
    private Query itemsRepliesInQuery;

    /**
     * getHistory runs this query for periods that bind two cursors, First and Second, to fetch one
     * page of interaction ids.
     */
    @Resource(name = "idsHistoryOneBoundaryQuery")
    private Query idsHistoryOneBoundaryQuery;

    /**
     * getHistory runs this query for LAST_WEEK and YESTERDAY, which bind a third cursor as well.
     */
    @Resource(name = "idsHistoryTwoBoundariesQuery")
    private Query idsHistoryTwoBoundariesQuery;

    /**
     * This is the second step of getHistory. It loads full item rows for the ids that the boundary
     * query returned, and it uses the same connection.
     */
    @Resource(name = "itemsHistoryQuery")
    private Query itemsHistoryQuery;

    @Resource(name="socialAttributeSelectionQuery")
    private Query socialAttributeSelectionQuery;
    
    @Resource(name = "itemByIdQuery")
    private Query itemByIdQuery;

    @Resource(name = "itemPropertiesByIdQuery")
    private Query itemPropertiesByIdQuery;
    
    @Resource(name="vccUserIdbyItemIdQuery")
    private Query vccUserIdbyItemIdQuery;

    @Resource(name = "vccProfileIdByItemIdQuery")
    private Query vccProfileIdByItemIdQuery;


    @Resource(name = "updateItemVideoQuery")
    private Query updateItemVideoQuery;

    @Resource(name = "updateItemEscalatedToVideoQuery")
    private Query updateItemEscalatedToVideoQuery;

    @Resource(name = "itemExistsQuery")
    private Query itemExistsQuery;
    
    @Resource (name="itemTypeQuery")
    private Query itemTypeQuery;

    @Resource (name="itemsTypesQuery")
    private Query itemsTypesQuery;

    @Resource (name="createNewSocialItemQuery")
    private Query createNewSocialItemQuery;
    
    @Resource (name="findActiveSMSInteraction")
    private Query findActiveSMSInteraction;

    @Resource (name="itemEWProfileId")
    private Query itemEWProfileId;
    
    @Resource (name="vccProfileIdBySccProfileId")
    private Query vccProfileIdBySccProfileId;

    @Resource (name="socialAttributesByItemId")
    private Query socialAttributesByItemId;
    
    // Friends
    private IGroupService groupSCCService;
    
    /**
     * Maps an SCC tenant id to a VCC domain id. getNonZeroDomainId uses it, and so do the history
     * methods when they bind the domain id parameter.
     */
    @Resource(name = "idConvertor")
    private IDConvertor idConvertor;

    /**
     * Reads configuration values with a default, here the reply limit.
     */
    @Resource(name = "entityUtil")
    EntityUtil entityUtil;
    
    private ApplicationContext applicationContext;

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Runs once after injection. It resolves the interaction and group services by bean name
     * through SpringBeansHelper.safeCreateBean and passes LOG for its logging. Methods that use
     * these two fields depend on this having happened.
     */
    @PostConstruct
    void onInit() {
        interactionService = (IInteractionService) SpringBeansHelper.safeCreateBean(applicationContext,
                "interactionServiceImpl", LOG);
        groupSCCService = (IGroupService) SpringBeansHelper.safeCreateBean(applicationContext, "groupServiceImpl", LOG);
    }

    /**
     * Fetches one page of interactions for the agent and sends them as one or more JSON messages.
     * Each message holds as many interactions as fit under about 64 KB, measured after each
     * addition. An empty page still produces exactly one message, so the agent always gets a
     * reply.
     */
    @Override
    public void handleGetItems(MessageHeader user, String[] excludedInteractionIds, int mediaType, int pageSize, int pageStart, boolean minimalData) {

        //  Interaction chunk size bigger than this is too large to be sent in one message
        long maxInteractionChunkSize = 64/* K*/ * 1024;

        log.debug("handleGetItems:: sccTenantId[{}]  sccUserId[{}]", user.getSccTenantId(), user.getSccUserId());

        //  Get a list of Interactions
        InteractionListWithTotals interactionListWithTotals = interactionService.getInteractions(user, pageStart, pageSize,
                excludedInteractionIds, mediaType, minimalData);
        //  Get the actual list of interactions
        List<Interaction> listOfInteractions = interactionListWithTotals.getInteractionList();

        log.debug("Total interaction list size: {}", listOfInteractions.size());
        // With no interactions there is nothing to chunk; the empty list goes out marked as first,
        // chunk 1 and last at the same time.
        if (listOfInteractions.isEmpty()) {

            sendEmptyListMessage(user, mediaType, interactionListWithTotals, pageSize, pageStart);

        } else {
            log.debug("items are " + listOfInteractions.size());

            //  Do not exceed a certain size
            //  If the list of interactions exceeds this size, send the existing list
            //  then collect more and resend
            int chunkCounter = 0;
            // Interactions build up in this array until the size limit is reached or the last
            // interaction has been added. The array is then sent and replaced with a fresh one.
            JSONArray currentIntxList = new JSONArray();
            Iterator<Interaction> it = listOfInteractions.iterator();
            while (it.hasNext()) {
                Interaction interaction = it.next();

                //  Are we at the last one?
                boolean bLast = (!it.hasNext());

                //  Json is used in message
                JSONObject interactionAsJson = interaction.toLightJSON();
                // An interaction whose light JSON is null is skipped, but if it is the last one
                // the loop still falls through and sends whatever the current array holds, which
                // may be nothing.
                if (interactionAsJson != null) {
                    currentIntxList.put(interactionAsJson);
                }

                //  Get the number of bytes as a string encoded with the default char set
                Charset charset = Charset.defaultCharset();
                // The whole array is serialised again on every pass. The byte count depends on the
                // JVM's default charset, so the same data can split into chunks differently on
                // machines with different defaults.
                byte[] bytes = currentIntxList.toString().getBytes(charset);
                long numberOfBytes = bytes.length;

                // For example, with interactions of about 40 KB, 30 KB and 20 KB: after the first
                // the array is under 65536 bytes and not last, so the loop continues. After the
                // second it is about 70 KB, so chunk 1 goes out with last=0. The third is last, so
                // chunk 2 goes out with last=1. A chunk can therefore exceed the limit by the
                // interaction that crossed it.
                if (numberOfBytes < maxInteractionChunkSize && !bLast) {
                    continue;
                }

                //  Send it
                chunkCounter++;
                // The counter is incremented before sending, so the first chunk is numbered 1.
                // sendInteractionChunkMessage relies on this to set its first flag.
                sendInteractionChunkMessage(user, currentIntxList, chunkCounter, bLast ? 1 : 0, interactionListWithTotals);
                //  Next chunk
                currentIntxList = new JSONArray();
            }

        }

    }

    /**
     * Sends a single message carrying an empty item list with first, count and last all set to 1.
     * The message type is 1150 when mediaType is 0 and 1152 otherwise. The same value goes to both
     * the response builder and sendMessageToAgent.
     */
    private void sendEmptyListMessage(MessageHeader user, int mediaType, InteractionListWithTotals interactionListWithTotals, int pageSize, int pageStart) {
        JSONObject items = Utilities.itemsListJSON(new JSONArray(), interactionListWithTotals);

        String successMsg = String.valueOf(Utilities.buildGetItemsResponse(user, items, 1, 1, 1,
                mediaType == 0 ? 1150 : 1152, interactionListWithTotals.isFiltered()));
        messageSCCService.sendMessageToAgent(user, successMsg, mediaType == 0 ? 1150 : 1152);
    }

    //  This sends one chunk of Interactions
    private void sendInteractionChunkMessage(MessageHeader user, JSONArray jsonListOfInteractions, int chunkCounter, int last, InteractionListWithTotals interactionListWithTotals) {
        //  Indicate first block
        int first = (chunkCounter == 1) ? 1 : 0;

        // first is 1 only for chunk number 1. Unlike the empty-list case, the message type comes
        // from interactionListWithTotals.getMediaType() and not from a parameter: 1150 when that
        // value is 0, 1152 otherwise.
        JSONObject lvItems = Utilities.itemsListJSON(jsonListOfInteractions, interactionListWithTotals);
        String lvSuccessMsg = String.valueOf(
                Utilities.buildGetItemsResponse(user, lvItems, first, chunkCounter, last,
                        interactionListWithTotals.getMediaType() == 0 ? 1150 : 1152, interactionListWithTotals.isFiltered()));

        log.debug(" sending {} items", lvItems.length());
        log.debug(" first {} count {} last {}", first, chunkCounter, last);
        messageSCCService.sendMessageToAgent(user, lvSuccessMsg, interactionListWithTotals.getMediaType() == 0 ? 1150 : 1152);
    }

    /**
     * Checks that the interaction exists for the tenant of the current session user. It throws
     * F9RuntimeException with code 6 for a null or empty id and with code 2 when the count query
     * returns no positive count. It returns normally otherwise.
     */
    @Override
    public void checkExists(String interactionId) {
        final UserPrincipal user = SessionHolder.getSession().getUser();
        final AtomicBoolean exists = new AtomicBoolean();

        final Long tenantId = user.getSccTenantId();
        if (interactionId == null || interactionId.length() == 0) {
            throw new F9RuntimeException(6L, "Invalid input when checking for interaction!.");
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId", tenantId);
        params.put("id", interactionId);

        // The row processor is a lambda, so it records its result in an AtomicBoolean rather than
        // a local variable. If no row comes back, the flag stays false and the method throws.
        sqlDataEntity.select(itemExistsQuery, params, (RowData data) -> {
            exists.set(data.getInt(1) > 0);
        });

        if (!exists.get()) {
            throw new F9RuntimeException(2L, "Interaction was not found!.");
        }
    }

    /**
     * Returns the media type of one interaction as a string, or null when the query returns no
     * rows. A null tenant, or a null or empty id, throws F9RuntimeException with code 6.
     */
    @Override
    public String getMediaType (final Long tenantId, String interactionId) {
        if (tenantId == null || interactionId == null || interactionId.length() == 0) {
            throw new F9RuntimeException(6L, "Invalid input when checking for interaction!.");
        }
        
        final List<Integer> mediaTypes = new ArrayList<Integer>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId", tenantId);
        params.put("id", interactionId);
        
        sqlDataEntity.select(itemTypeQuery, params, (RowData data) -> {
            mediaTypes.add(data.getInt(1));
        });

        // Only the first row counts; any further rows are ignored.
        final String mediaType = mediaTypes.isEmpty() ? null : String.valueOf(mediaTypes.get(0));
        // log.exit returns the value it was given, so both branches return the same result. Only
        // debug logging decides whether the exit is recorded.
        return log.isDebugEnabled() ? log.exit(mediaType) : mediaType;
    }

    /**
     * Looks up the media types of several interactions in one query, binding the ids as an array.
     * Each returned SocialItem has only its id and media type set. Ids with no row are absent from
     * the result, and the order is the row order.
     */
    @Override
    public Collection<SocialItem> getMediaTypes(final Long tenantId, Collection<String> interactionIds) {
        if (tenantId == null  || interactionIds == null ||  interactionIds.isEmpty()) {
            throw new F9RuntimeException(6L, "Invalid input when checking for interactions!.");
        }

        final List<SocialItem> items = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put("ids", interactionIds.toArray());

        sqlDataEntity.select(itemsTypesQuery, params, data -> {
            SocialItem socialItem = new SocialItem();
            socialItem.setId(data.getString("id"));
            socialItem.setMediaType(data.getInt(MEDIA_TYPE));
            items.add(socialItem);
        });

        return log.isDebugEnabled() ? log.exit(items) : items;
    }

    /**
     * The tenant comes from the current session, so the update only touches rows of that user's
     * tenant. Unlike updateSpam, this method and updateEscalatedToVideo do not notify
     * messageSCCService after the update.
     */
    @Override
    public void updateVideo(String interactionId, int video) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("video",video);

        final UserPrincipal user = SessionHolder.getSession().getUser();
        final Long tenantId = user.getSccTenantId();

        params.put("tenantId", tenantId);
        final SQLResult result = sqlDataEntity.update(updateItemVideoQuery, params);

        log.debug(String.format("Updated %s rows.", result.getUpdatedCount()));
    }

    /**
     * Same pattern as updateVideo with a different column value; there is no change notification.
     */
    @Override
    public void updateEscalatedToVideo(String interactionId, int escalatedToVideo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("escalatedToVideo",escalatedToVideo);

        final UserPrincipal user = SessionHolder.getSession().getUser();
        final Long tenantId = user.getSccTenantId();

        params.put("tenantId", tenantId);
        final SQLResult result = sqlDataEntity.update(updateItemEscalatedToVideoQuery, params);

        log.debug(String.format("Updated %s rows.", result.getUpdatedCount()));
    }

    /**
     * Updates the manual spam value and then calls interactionDetailsUpdated. The notification is
     * sent even when the update count is zero, for example for an unknown interaction id.
     */
    @Override
    public void updateSpam(String interactionId, int spam) {

        if (log.isDebugEnabled()) {
            log.entry(interactionId, spam);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("spam",spam);


        final UserPrincipal user = SessionHolder.getSession().getUser();
        final Long tenantId = user.getSccTenantId();

        params.put("tenantId", tenantId);
        final SQLResult result = sqlDataEntity.update(updateSocialSpamQuery, params);

        log.debug(String.format("Updated %s rows.", result.getUpdatedCount()));
        messageSCCService.interactionDetailsUpdated(tenantId, interactionId);

        if (log.isDebugEnabled()) {
            log.exit();
        }
    }

    /**
     * Same update-then-notify sequence as updateSpam, applied to the sentiment value.
     */
    @Override
    public void updateSentiment (String interactionId, int sentiment) {

        if (log.isDebugEnabled()) {
            log.entry(interactionId, sentiment);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("sentiment",sentiment);


        final UserPrincipal user = SessionHolder.getSession().getUser();
        final Long tenantId = user.getSccTenantId();

        params.put("tenantId", tenantId);
        final SQLResult result = sqlDataEntity.update(updateSocialSentimentQuery, params);

        log.debug(String.format("Updated %s rows.", result.getUpdatedCount()));
        messageSCCService.interactionDetailsUpdated(tenantId, interactionId);

        if (log.isDebugEnabled()) {
            log.exit();
        }
    }

    /**
     * Same update-then-notify sequence as updateSpam, applied to the cluster value.
     */
    @Override
    public void updateCluster (String interactionId, int cluster) {

        if (log.isDebugEnabled()) {
            log.entry(interactionId, cluster);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("cluster",cluster);


        final UserPrincipal user = SessionHolder.getSession().getUser();
        final Long tenantId = user.getSccTenantId();

        params.put("tenantId", tenantId);
        final SQLResult result = sqlDataEntity.update(updateSocialClusterQuery, params);

        log.debug(String.format("Updated %s rows.", result.getUpdatedCount()));
        messageSCCService.interactionDetailsUpdated(tenantId, interactionId);

        if (log.isDebugEnabled()) {
            log.exit();
        }
    }

    /**
     * Unlike the spam, sentiment, cluster and topic updates, this one sends no
     * interactionDetailsUpdated notification.
     */
    @Override
    public void updateDisposition(String interactionId, int disposition) {

        if (log.isDebugEnabled()) {
            log.entry(interactionId, disposition);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("disposition", disposition);

        final UserPrincipal user = SessionHolder.getSession().getUser();
        final Long tenantId = user.getSccTenantId();

        params.put("tenantId", tenantId);
        final SQLResult result = sqlDataEntity.update(updateSocialDispositionQuery, params);

        log.debug(String.format("Updated %s rows.", result.getUpdatedCount()));

        if (log.isDebugEnabled()) {
            log.exit();
        }
    }

    /**
     * Returns an empty list, not null, for a null tenant. Each item's tenant id is replaced by the
     * VCC domain id when that id is positive.
     */
    @Override
    public Collection<SocialItem> getSocialItems(final Long tenantId) {

        if (log.isDebugEnabled()) {
            log.entry(tenantId);
        }

        final List<SocialItem> items = new ArrayList<SocialItem>();
        if (tenantId == null) {
            return items;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId", tenantId);

        sqlDataEntity.select(selectSocialItemsQuery, params, (RowData data) -> {
            SocialItem item = parseSocialItem(data);
            item.setTenantId(getNonZeroDomainId(tenantId));
            items.add(item);
        });

        return log.isDebugEnabled() ? log.exit(items) : items;
    }

    /**
     * Returns null when the tenant or author is null, but an empty collection when nothing
     * matches. Items are kept in a LinkedHashMap keyed by id, which preserves row order and lets
     * the reply query find each reply's parent.
     */
    @Override
    public Collection<SocialItem> getAuthorPreview(final Long tenantId, String authorId) {

        if (log.isDebugEnabled()) {
            log.entry(tenantId, authorId);
        }

        final Map<String, SocialItem> items = new LinkedHashMap<String, SocialItem>();
        if (tenantId == null || authorId == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId", tenantId);
        params.put("authorId", authorId);

        sqlDataEntity.select(authorPreviewQuery, params, (RowData data) -> {
            final SocialItem item = parseSocialItem(data);
            item.setTenantId(getNonZeroDomainId(tenantId));
            items.put(item.getId(), item);
        });
        
        // Attach replies to the items found above
        sqlDataEntity.select(itemsRepliesQuery, params, (RowData data) -> {
            String parentId = data.getString("parentId");
            SocialItemReply reply = new SocialItemReply(data.getString("id"),parentId,
                    data.getString("tenantId"),
                    data.getString("profileId"),
                    data.getString("replyTime"),
                    data.getString("userId"),
                    data.getString("replyText"),
                    data.getString("title"),
                    data.getString("fname"),
                    data.getString("lname"),
                    data.getString("toAddresses"),
                    data.getString("ccAddresses"),
                    data.getString("bccAddresses"),
                    data.getString("personId"));
            reply.setAttachments(parseReplyAttachments(data.getString(ATTACHMENTS)));

            final SocialItem item = items.get(parentId);
            if (item != null) {
                item.getReplies().add(reply);
            }
        });

        return log.isDebugEnabled() ? log.exit(items.values()) : items.values();

    }

    /**
     * Returns the ids of the user's groups, or an empty list when the group service returns null.
     * With skill filtering on, an empty list means every item is redacted.
     */
    private Collection<Long> getUserGroupIds(final Long tenantId, final String userId) {
        final Collection<Group> groups = groupSCCService.getUserGroups(tenantId, userId);
        if (groups == null) {
            return Collections.emptyList();
        }

        return groups.stream().map(Group::getId).collect(Collectors.toList());
    }

    /**
     * Loads one author's history, then adds EW profile ids, attribute selections and replies. An
     * all-digit authorId, as judged by NumberUtils.isNumber, is treated as a VCC contact id and
     * bound as a Long; any other value is bound as authorId. When skill filtering is on, items
     * outside the user's groups are returned with their content fields cleared and get no replies
     * or attributes.
     */
    @Override
    public Collection<SocialItem> getAuthorHistory(final Long tenantId, String authorId,
                                                   int from, int limit, Collection<Integer> mediaTypes,
                                                   long fromSeconds, long toSeconds, boolean currentSession,
												   boolean filterBySkills, String userId) {

        log.entry(tenantId, authorId);

        final Map<String, SocialItem> items = new LinkedHashMap<>();

        if (tenantId != null && authorId != null) {

            boolean useMediaTypes = mediaTypes != null && !mediaTypes.isEmpty();
            boolean vccContact = NumberUtils.isNumber(authorId);
            Long five9Id = idConvertor.getVCCDomainId(tenantId);
            Collection<Long> userGroupIds = filterBySkills ? getUserGroupIds(tenantId, userId) : Collections.emptyList();
            // Records each item's group id so the later reply and attribute steps can apply the
            // same skill filter by item id.
            Map<String, Long> itemsGroupId = new LinkedHashMap<>();

            Map<String, Object> params = new HashMap<>();
            params.put("tenantId", tenantId);
            // The extra media types are added to the caller's collection itself, so the caller
            // sees them afterwards. An unmodifiable collection would throw
            // UnsupportedOperationException.
            if (useMediaTypes) {
                //in BEPO videos are sent with facebook,twitter mediatypes.
                if (mediaTypes.contains(BEPO_MEDIA_TYPE)) {
                    mediaTypes.add(FACEBOOK_MEDIA_TYPE);
                    mediaTypes.add(TWITTER_MEDIA_TYPE);
                }
                params.put("mediaTypes", mediaTypes.toArray());
            }
            params.put("from", from);
            params.put("limit", limit);
            params.put("fromSeconds", fromSeconds);
            params.put("toSeconds", toSeconds);
            params.put("five9domainId", five9Id);

            // select contact history by author id or contact ID
            Query query;
            Query repliesQuery;
            // Four history queries are possible for each kind of author id: with or without a
            // media-type IN list, and current session or any period. The reply query only depends
            // on whether media types are used.
            if (vccContact) {
                params.put("five9Id", Long.valueOf(authorId));
                query = useMediaTypes ? (currentSession ? authorCurrentSessionHistoryInByVccIdQuery : authorHistoryInByVccIdQuery) : (currentSession ? authorCurrentSessionHistoryByVccIdQuery : authorHistoryByVccIdQuery);
                repliesQuery = (useMediaTypes ? itemsRepliesInQueryByVccId : itemsRepliesQueryByVccId);
            } else {
                query = useMediaTypes ? (currentSession ? authorCurrentSessionHistoryInQuery : authorHistoryInQuery) : (currentSession ? authorCurrentSessionHistoryQuery : authorHistoryQuery);
                repliesQuery = (useMediaTypes ? itemsRepliesInQuery : itemsRepliesQuery);
                params.put("authorId", authorId);
            }

            sqlDataEntity.select(query, params, data -> {
                final String id = data.getString("id");
                final Integer mediaType = data.getInt(MEDIA_TYPE);

                SocialItem item = parseSocialItem(data);
                item.setClusterId(data.getLong("manuelClusterId"));
                // A manual cluster id wins only when it is positive; otherwise the automatic
                // cluster id is used. For example, manual 0 and automatic 7 gives 7.
                if (item.getClusterId() == null || item.getClusterId() <= 0) {
                    item.setClusterId(data.getLong("clusterId"));
                }

                item.setTenantId(getNonZeroDomainId(tenantId));
                // Rows with mediatype "2000" and no url, and rows with mediatype "1000" and
                // direction 0, put the profile as sender and the author as recipient. All other
                // rows put the author as sender.
                if (("2000".equals(data.getString("mediatype")) && (data.getString("url") == null || data.getString("url").length() == 0)) ||
                    ("1000".equals(data.getString("mediatype")) && data.getInt("direction") == 0)) {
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
                itemsGroupId.put(id, groupId);

				// A redacted item is still returned, so counts and ordering stay intact, but its
				// text, title, cluster, topic and notes are cleared.
				if (filterBySkills && !userGroupIds.contains(groupId)) {
					item.setComment(null);
					item.setFullData(null);
					item.setReplyData(null);
					item.setNotes(Collections.emptyList());
					item.setTitle(null);
					item.setClusterId(null);
					item.setTopicName(null);
				}
                items.put(id, item);

                log.debug(
                        "SCC Contact History Item: id={}, socialItemId={}, datePublished={}, startTime={}, authorId={}, mediaType={}, source={}, workedById={}, dispositionId={}",
                        id, data.getString("socialItemId"), data.getLong("datePublished"),
                        data.getLong("startTime"), params.get("authorId"), mediaType, data.getString("source"),
                        data.getLong("workedById"), data.getLong("dispositionId")
                );
            });

            // Select replies
            // If can't find items, we can't find replies
            if (!items.isEmpty()) {

                // Runs one EW profile lookup per item, so the number of queries grows with the
                // number of items returned.
                for (SocialItem item : items.values()) {
                    item.setEwProfileId(getEWProfileId(item.getId(), tenantId, item.getProfileId()));
                }

                // Only ids that pass the skill filter get attributes and replies. For example,
                // with items A in group 1 and B in group 2 and a user who belongs only to group 1,
                // only A is queried.
                Set<String> ids = items.keySet().stream().filter(e -> !filterBySkills || userGroupIds.contains(itemsGroupId.get(e))).collect(Collectors.toSet());
                String[] parentIds = ids.toArray(new String[ids.size()]);
                if (parentIds.length > 0) {
                    params.put("parentIds", parentIds);
                    sqlDataEntity.select(socialAttributeSelectionQuery, params, data -> {
                        final String parentId = data.getString("itemId");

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

                    // The reply query may return replies for items that were excluded, so each
                    // reply is checked against the filtered id set before it is attached.
                    sqlDataEntity.select(repliesQuery, params, data -> {
                        final String parentId = data.getString("parentId");

                        if (ids.contains(parentId)) {
                            SocialItemReply reply = new SocialItemReply(data.getString("id"), parentId,
                                    data.getString("tenantId"),
                                    data.getString("profileId"),
                                    data.getString("replyTime"),
                                    data.getString("userId"),
                                    data.getString("replyText"),
                                    data.getString("title"),
                                    data.getString("fname"),
                                    data.getString("lname"),
                                    data.getString("toAddresses"),
                                    data.getString("ccAddresses"),
                                    data.getString("bccAddresses"),
                                    data.getString("personId"));
                            reply.setAttachments(parseReplyAttachments(data.getString(ATTACHMENTS)));

                            SocialItem item = items.get(parentId);
                            if (item != null) {
                                item.getReplies().add(reply);
                            }
                        }
                    });
                }
            }

            return items.values();
        } else {
            // null id or null tenant

            return items.values();
        }
    }

    /**
     * Add cursor parameters to query.
     */
    private void addCursorParameters(Map<String, Object> params, SocialItemHistoryCursor cursor, String suffix) {
        // The suffix keeps up to three cursors apart in one map. For example, suffix "First"
        // yields keys such as lastDispTimeFirst and lastIdFirst. A null cursor binds
        // Integer.MAX_VALUE for both times and the media type, 1 for wasResponded and an empty id.
        if (cursor != null) {
            params.put("lastDispTime" + suffix, cursor.getLastDispTime());
            params.put("lastStartTime" + suffix, cursor.getLastStartTime());
            params.put("lastWasResponded" + suffix, cursor.getLastWasResponded());
            params.put("lastMediaType" + suffix, cursor.getLastMediaType());
            params.put("lastId" + suffix, cursor.getLastId());
        } else {
            params.put("lastDispTime" + suffix, Integer.MAX_VALUE);
            params.put("lastStartTime" + suffix, Integer.MAX_VALUE);
            params.put("lastWasResponded" + suffix, 1);
            params.put("lastMediaType" + suffix, Integer.MAX_VALUE);
            params.put("lastId" + suffix, "");
        }
    }

    /**
     * These are the media types getHistory accepts. A filter with none of them returns no rows,
     * and other types are dropped from the bound list.
     */
    private static final Collection<Integer> SCC_MEDIA_TYPES =
            Arrays.asList(SCCMediaType.SOCIAL.getId(), SCCMediaType.CHAT.getId(),
                    SCCMediaType.EMAIL.getId(), SCCMediaType.CASE.getId(), SCCMediaType.SMS.getId());

    /*
     * Looks up the interaction history of an agent or of a contact, a page after the query's cursors.
     */
    @Override
    public Collection<SocialItem> getHistory(Long tenantId, boolean filterBySkills,
                                                SocialItemHistoryQuery query,
                                                boolean agentHistory) {
        // Filtering by skills here uses the query's user id for the group lookup, which is the
        // agent in agent mode.
        log.traceEntry("{} {}", tenantId, query.getUserId());

        // Returns an empty list for a null tenant, for a missing user id in agent mode, for a
        // missing author id in author mode, or when a non-empty media filter contains no SCC media
        // type. For example, a filter holding one SCC type and one other type passes, and only the
        // SCC type is bound.
        if (tenantId == null || (agentHistory && query.getUserId() == null) || (!agentHistory && query.getAuthorId() == null) ||
                !(query.getMediaTypes() == null || query.getMediaTypes().isEmpty() || query.getMediaTypes().stream().anyMatch(SCC_MEDIA_TYPES::contains))) {
            return Collections.emptyList();
        }

        Long five9id = idConvertor.getVCCDomainId(tenantId);
        Collection<Long> userGroupIds = filterBySkills ? getUserGroupIds(tenantId, query.getUserId()) : Collections.emptyList();

        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);

        // Both modes bind the same three keys and set the unused ones to null, so one pair of
        // boundary queries serves agent and author history alike. In author mode an all-digit
        // author id is bound as a VCC contact id.
        if (agentHistory) {
            params.put(USERIDSTR, query.getUserId());
            params.put("vccContactId", null);
            params.put("authorId", null);
        } else {
            boolean vccContact = NumberUtils.isNumber(query.getAuthorId());
            params.put(USERIDSTR, null);
            params.put("vccContactId", vccContact ? Long.valueOf(query.getAuthorId()) : null);
            params.put("authorId", !vccContact ? query.getAuthorId() : null);
        }

        if (query.getMediaTypes() != null && !query.getMediaTypes().isEmpty()) {
            // distinct removes repeated types before filtering, so each accepted type is bound
            // once.
            params.put("mediaTypes", query.getMediaTypes().stream().distinct().filter(SCC_MEDIA_TYPES::contains).toArray());
        } else {
            // Without a media filter the parameter still gets an array, holding a single null
            // element.
            params.put("mediaTypes", new String[] {null});
        }

        params.put("limit", query.getSize());
        params.put("fromSeconds", query.getFromSeconds());
        params.put("toSeconds", query.getToSeconds());
        params.put("five9domainId", five9id);
        params.put("wasResponded", query.getInteractionState().getWasResponded());

        Query sqlQuery = null;

        // The period decides the boundary query and how many cursors are bound. Current session,
        // today and the last 7 to 60 days use two cursors; last week and yesterday use three.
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
        Map<String, SocialItem> items = new LinkedHashMap<>();
        // Both the id query and the item query run on one connection opened with a
        // secondary-preferred read preference. The connection is closed by try-with-resources, and
        // any SQLException is rethrown wrapped in ISQLException.
        try (Connection connection =
                     sqlDataEntity.getConnection(EntityType.SCC_CUSTOMER_DB, ReadPreference.SECONDARY_PREFERRED)) {

            // Column 1 of each row is an interaction id, in the order the boundary query returns
            // them.
            sqlDataEntity.execute(connection, sqlQuery, params, data -> {
                interactionIds.add(data.getString(1));
            });

            // The item query only runs when the id step found something; otherwise items stays
            // empty and an empty collection is returned.
            if (!interactionIds.isEmpty()) {
                Map<String, Object> historyParams = new HashMap<>();
                historyParams.put("tenantId", tenantId);
                historyParams.put("interactionIds", interactionIds.toArray(new String[0]));
                historyParams.put("five9domainId", five9id);

                sqlDataEntity.execute(connection, itemsHistoryQuery, historyParams, data -> {
                    SocialItem item = parseSocialItem(data);
                    String contactId = data.getString("personId");
                    item.setTenantId(getNonZeroDomainId(tenantId));
                    item.setContactId(contactId);
                    item.setPersonId(contactId);
                    item.setClusterId(data.getLong("manuelClusterId"));
                    if (item.getClusterId() == null || item.getClusterId() <= 0) {
                        item.setClusterId(data.getLong("clusterId"));
                    }
                    if (("2000".equals(data.getString("mediatype")) &&
                            (data.getString("url") == null || data.getString("url").length() == 0)) ||
                            ("1000".equals(data.getString("mediatype")) && data.getInt("direction") == 0)) {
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
                    itemsGroupId.put(item.getId(), groupId);
                    if (filterBySkills && !userGroupIds.contains(groupId)) {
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
            }

        } catch (SQLException e) {
            throw new ISQLException(e);
        }

        // The items come in the page's order (newest first); only the query's size is returned.
        Map<String, SocialItem> bestItems = items.values().stream().limit(query.getSize())
                .collect(Collectors.toMap(SocialItem::getId, si -> si, (a, b) -> a, LinkedHashMap::new));
        // bestItems holds the same SocialItem objects as items, so replies, notes and attributes
        // attached through items show up in the returned subset. For example, with size 20 and 25
        // loaded items, 20 are returned and get EW profile ids, but extra data is queried for all
        // ids that pass the filter.
        if (!items.isEmpty()) {
            for (SocialItem item : bestItems.values()) {
                item.setEwProfileId(getEWProfileId(item.getId(), tenantId, item.getProfileId()));
            }

            String[] filteredParentIds = items.keySet().stream()
                    .filter(itemId -> !filterBySkills || userGroupIds.contains(itemsGroupId.get(itemId)))
                    .toArray(String[]::new);

            if (filteredParentIds.length > 0) {
                // Binds the configured reply limit, or 1000 when it is not set, together with the
                // parent ids of items that pass the skill filter.
                params.put("replyLimit", entityUtil.getInt(REPLY_LIMIT, DEFAULT_REPLY_LIMIT));
                params.put("parentIds", filteredParentIds);
                sqlDataEntity.select(itemsRepliesQuery, params, data -> {
                    String parentId = data.getString("parentId");
                    SocialItemReply reply = new SocialItemReply(data.getString("id"), parentId,
                            data.getString("tenantId"), data.getString("profileId"), data.getString("replyTime"),
                            data.getString(USERIDSTR), data.getString("replyText"), data.getString("title"),
                            data.getString("fname"), data.getString("lname"), data.getString("toAddresses"),
                            data.getString("ccAddresses"), data.getString("bccAddresses"), data.getString("personId"));
                    reply.setAttachments(parseReplyAttachments(data.getString(ATTACHMENTS)));
                    SocialItem item = items.get(parentId);
                    if (item != null) {
                        item.getReplies().add(reply);
                    }
                });

                // Notes are only loaded in agent mode; author history items keep whatever notes
                // parseSocialItem gave them.
                if (agentHistory) {
                    sqlDataEntity.select(agentHistoryNotesQuery, params, data -> {
                        SocialItem item = items.get(data.getString("parentId"));
                        if (item != null) {
                            item.getNotes().add(getNoteFormData(data.getString("id"), data));
                        }
                    });
                }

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

        Collection<SocialItem> subset = bestItems.values();
        return log.isTraceEnabled() ? log.traceExit(subset) : subset;
    }

    /**
     * Loads one agent's history with replies, notes and attributes. It returns null for a null
     * tenant or agent, unlike getAuthorHistory, which returns an empty collection. Skill filtering
     * redacts items outside the agent's groups and keeps their replies, notes and attributes out
     * of the result.
     */
    @Override
    public Collection<SocialItem> getAgentHistory(Long tenantId, String agentId, int from, int limit,
                                                  Collection<Integer> mediaTypes, long fromSeconds, long toSeconds, boolean currentSession,
                                                  boolean filterBySkills) {

        log.entry(tenantId, agentId);

        if (tenantId != null && agentId != null) {
            boolean useMediaTypes = mediaTypes != null && !mediaTypes.isEmpty();
            Long five9id = idConvertor.getVCCDomainId(tenantId);
            Collection<Long> userGroupIds = filterBySkills ? getUserGroupIds(tenantId, agentId) : Collections.emptyList();
            Map<String, Long> itemsGroupId = new LinkedHashMap<>();

            Map<String, SocialItem> items = new LinkedHashMap<>();
            Map<String, Object> params = new HashMap<>();
            params.put("tenantId", tenantId);
            params.put(USERIDSTR, agentId);

            // As in getAuthorHistory, the extra media types are added to the caller's collection
            // itself.
            if (useMediaTypes) {
                //in BEPO videos are sent with facebook,twitter mediatypes.
                if (mediaTypes.contains(BEPO_MEDIA_TYPE)) {
                    mediaTypes.add(FACEBOOK_MEDIA_TYPE);
                    mediaTypes.add(TWITTER_MEDIA_TYPE);
                }
                params.put("mediaTypes", mediaTypes.toArray());
            }
            params.put("from", from);
            params.put("limit", limit);
            params.put("fromSeconds", fromSeconds);
            params.put("toSeconds", toSeconds);
            params.put("five9domainId", five9id);

            // select contact history by user id
            Query query = useMediaTypes ? (currentSession ? agentCurrentSessionHistoryInQuery : agentHistoryInQuery) : (currentSession ? agentCurrentSessionHistoryQuery : agentHistoryQuery);

            // The query is one of four, chosen by whether media types are used and whether only
            // the current session is wanted.
            sqlDataEntity.select(query, params, data -> {
                SocialItem item = parseSocialItem(data);
                final String contactId = data.getString("personId");
                item.setTenantId(getNonZeroDomainId(tenantId));

                // The person id from the row is stored as both contact id and person id.
                item.setContactId(contactId);
                item.setPersonId(contactId);
                item.setClusterId(data.getLong("manuelClusterId"));

                if (item.getClusterId() == null || item.getClusterId() <= 0) {
                    item.setClusterId(data.getLong("clusterId"));
                }

                if (("2000".equals(data.getString("mediatype")) && (data.getString("url") == null || data.getString("url").length() == 0)) ||
                    ("1000".equals(data.getString("mediatype")) && data.getInt("direction") == 0)) {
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
                itemsGroupId.put(item.getId(), groupId);
                if (filterBySkills && !userGroupIds.contains(groupId)){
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

            // Select replies
            // If can't find items, we can't find replies
            if (!items.isEmpty()) {
                for (SocialItem item : items.values()) {
                    item.setEwProfileId(getEWProfileId(item.getId(), tenantId, item.getProfileId()));
                }

                // The reply query variant follows the same media-type choice as the main query and
                // also binds the configured reply limit.
                Query repliesQuery = useMediaTypes ? agentHistoryRepliesInQuery : agentHistoryRepliesQuery;
                int replyLimit = entityUtil.getInt(REPLY_LIMIT, DEFAULT_REPLY_LIMIT);
                params.put("replyLimit", replyLimit);
                sqlDataEntity.select(repliesQuery, params, data -> {
                    final String parentId = data.getString("parentId");

                    // A reply whose parent was not loaded has no recorded group. contains(null) is
                    // then false, so with filtering on it is dropped; with filtering off it
                    // reaches the map lookup and is dropped there instead.
                    if (!filterBySkills || userGroupIds.contains(itemsGroupId.get(parentId))) {
						SocialItemReply reply = new SocialItemReply(data.getString("id"), parentId,
								data.getString("tenantId"), data.getString("profileId"), data.getString("replyTime"),
								data.getString(USERIDSTR), data.getString("replyText"), data.getString("title"),
								data.getString("fname"), data.getString("lname"), data.getString("toAddresses"),
								data.getString("ccAddresses"), data.getString("bccAddresses"), data.getString("personId"));

						reply.setAttachments(parseReplyAttachments(data.getString(ATTACHMENTS)));

						SocialItem item = items.get(parentId);
						if (item != null) {
							item.getReplies().add(reply);
						}
					}
                });

                // Select notes
                Query notesQuery = useMediaTypes ? agentHistoryNotesInQuery : agentHistoryNotesQuery;
                // Notes use the same filter and parent lookup as replies; getNoteFormData builds
                // each note from the row.
                sqlDataEntity.select(notesQuery, params, data -> {
                    final String parentId = data.getString("parentId");

                    if (!filterBySkills || userGroupIds.contains(itemsGroupId.get(parentId))) {
						final String id = data.getString("id");

						SocialItem item = items.get(parentId);
						if (item != null) {
							item.getNotes().add(getNoteFormData(id, data));
						}
					}
                });

                // Select interaction attributes
                String[] parentIds = items.keySet().toArray(new String[items.keySet().size()]);
                // Parent ids are put into the map before the length check. The check cannot fail
                // here, because this block only runs when items is not empty.
                params.put("parentIds", parentIds);
                if (parentIds.length > 0) {
                    sqlDataEntity.select(socialAttributeSelectionQuery, params, data -> {
                        final String parentId = data.getString("itemId");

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

        } else {
            // null id or null tenant
            return null;
        }
    }

    /**
     * Same update-then-notify sequence as updateSpam, except that the notification is sent before
     * the updated count is logged.
     */
    @Override
    public void updateTopic (String interactionId, String topicId) {

        if (log.isDebugEnabled()) {
            log.entry(interactionId, topicId);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("topicId",topicId);

        final UserPrincipal user = SessionHolder.getSession().getUser();
        final Long tenantId = user.getSccTenantId();

        params.put("tenantId", tenantId);
        final SQLResult result = sqlDataEntity.update(updateSocialTopicQuery, params);

        messageSCCService.interactionDetailsUpdated(tenantId, interactionId);
        log.debug(String.format("Updated %s rows.", result.getUpdatedCount()));

        if (log.isDebugEnabled()) {
            log.exit();
        }

    }

    /**
     * Sets, changes or removes one attribute value of an interaction. A valueId of "-1" deletes
     * the attribute. Otherwise the existing count decides between insert and update. The change
     * notification uses the session tenant and is sent in every case.
     */
    @Override
    public void upsertAttributeValue(String interactionId, String attributeId, String valueId) {

        if (log.isDebugEnabled()) {
            log.entry(interactionId, attributeId, valueId);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("attributeId", attributeId);

        if ("-1".equals(valueId)) {
            //  remove this attribute
            sqlDataEntity.delete(deleteSocialAttributeValueQuery, params);
        } else {
            //  Add or update the existing attribute

            params.put("valueId", valueId);
            // The row processor writes the count into the same map that is then bound to the
            // insert or update, so that map also carries an attributes entry.
            sqlDataEntity.select(countSocialAttributeById, params, data -> {
                params.put("attributes", data.getInt("attributes"));
            });

            // Count 0 inserts, count 1 updates, and any higher count only logs an error and
            // changes nothing. For example, two existing rows for the same attribute leave both in
            // place.
            int attributes = (Integer) params.get("attributes");
            if (attributes == 0) {
                sqlDataEntity.insert(insertSocialAttributeValueQuery, params);
            } else if (attributes == 1) {
                sqlDataEntity.update(updateSocialAttributeValueQuery, params);
            } else {
                String errMsg = String.format("There are duplicate attributes '%s' for interation '%s'!", attributeId, interactionId);
                log.error(errMsg);
            }

        }

        final UserPrincipal user = SessionHolder.getSession().getUser();
        final Long tenantId = user.getSccTenantId();
        messageSCCService.interactionDetailsUpdated(tenantId, interactionId);

        if (log.isDebugEnabled()) {
            log.exit();
        }
    }

    /**
     * Inserts a note stamped with the current time in epoch seconds and returns a Note built from
     * the inputs and the generated key. It throws F9RuntimeException with INTERNAL_ERROR when no
     * row is inserted.
     */
    @Override
    public Note addNote(final Long tenantId, String agentId, final String interactionId, String authorId, String note) {

        if (log.isDebugEnabled()) {
            log.entry(interactionId, authorId, note);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        long creationTime = System.currentTimeMillis() / 1000L;
        params.put("interactionId", interactionId);
        params.put("authorId", authorId);
        params.put("creationTime", creationTime);
        params.put("note", note);
        params.put("author", DEFAULT_NOTE_AUTHOR);
        params.put("tenantId", tenantId);
        params.put(USERIDSTR, agentId);

        Note res = new Note();
        // Only rows of the generated-keys result type carry the new id; the id is the first key
        // column converted to a string.
        SQLResult result = sqlDataEntity.insert(addNoteQuery, params, data -> {
            if (data.getResultType() == RowData.ResultType.GeneratedKeys) {
                res.setId(Long.toString(data.getLong(1)));
            }
        });

        if (result.getUpdatedCount() <= 0) {
            throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, "Note was not saved.");
        }

        log.debug("{} note inserted: note=\"{}\" id=\"{}\"",  result.getUpdatedCount(), note, res.getId());

        if (log.isDebugEnabled()) {
            log.exit();
        }

        // The returned note is built from the method's inputs, not read back from the database, so
        // its modification time is set to 0.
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
     * Stamps the note with the current epoch second and binds the caller's current modification
     * time next to it. The statement is run through sqlDataEntity.insert.
     */
    @Override
    public Long updateNote (final Long tenantId, String agentId, final String interactionId, String authorId, String nodeId, String note, Long currentModificationTime) {

        if (log.isDebugEnabled()) {
            log.entry(interactionId, authorId, note);
        }

        Long modificationTime = System.currentTimeMillis() / 1000L;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("modificationTime", modificationTime);
        params.put("currentModificationTime", currentModificationTime);
        params.put("note", note);
        params.put("authorId", authorId);
        params.put("tenantId", tenantId);
        params.put(USERIDSTR, agentId);

        SQLResult result = sqlDataEntity.insert(updateNoteQuery, params);
        if (log.isDebugEnabled()) {
            log.debug("{} note inserted: {}",  result.getUpdatedCount(), note);
            log.exit();
        }

       // Returns the new modification time when at least one row changed and 0 otherwise, so a
       // caller can compare against 0 to see whether the note was saved.
       return (result != null && result.getUpdatedCount() > 0) ? modificationTime.longValue() : 0L;
    }

    /**
     * Returns the interaction's notes in row order, or an empty list when there are none.
     */
    @Override
    public Collection<Note> getNotes(final Long tenantId, String interactionId) {

        if (log.isDebugEnabled()) {
            log.entry(interactionId);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("tenantId", tenantId);

        List<Note> notes = new LinkedList<Note>();
        sqlDataEntity.select(itemNoteQuery, params, data -> {
            notes.add(getNoteFormData(data.getString("id"), data));    
        });

        if (log.isDebugEnabled()) {
            log.exit();
        }
        return notes;
    }

    /**
     * Builds a Note from a row, taking the id separately because callers read it themselves. A
     * creation or modification time that getLong cannot produce, through a NullPointerException or
     * NumberFormatException, is skipped and the note keeps its default.
     */
    private static Note getNoteFormData(final String id, RowData data) {
        final Note note = new Note();
        note.setId(id);
        note.setSocialItemId(data.getString("socialItemId"));
        note.setNote(data.getString("note"));
        try {
            note.setCreationTime(data.getLong("creationTime"));
        } catch (NullPointerException npe) {
        } catch (NumberFormatException npe) {  }
        try {
            note.setModificationTime(data.getLong("modificationTime"));
        } catch (NullPointerException npe) {
        } catch (NumberFormatException npe) {  }
        note.setAuthorId(data.getString("authorId"));
        note.setAuthor(data.getString("author"));
        // String.format writes a null part as "null", so a row without first and last names gives
        // the name "null null".
        note.setName(String.format("%s %s", data.getString("fname"), data.getString("lname")));
        return note;
    }
    
    /**
     * Returns the lightweight properties of one interaction, or null when the tenant or id is null
     * or no row matches. Only the first row is used.
     */
    @Override
    public SocialItemProperties getSocialItemProperties(Long tenantId, String id) {
        if (log.isDebugEnabled()) {
            log.entry(tenantId, id);
        }

        if (tenantId == null || id == null) {
            return null;
        }

        final List<SocialItemProperties> items = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put("id", id);

        // The finally block removes the tenant from the execution context even when the query
        // throws, so it cannot leak into later work on the same thread.
        try {
            // this is needed to put the tenantId in the execution context
            ExecutionContext.put("scc-tenantId", tenantId);

            sqlDataEntity.select(itemPropertiesByIdQuery, params, new IRowProcessor() {
                @Override
                public void process(RowData data) {
                    SocialItemProperties item = new SocialItemProperties();
                    item.setId(data.getString("id"));
                    item.setProfileId(data.getLong("profileId"));
                    item.setMediaType(data.getInt(MEDIA_TYPE));
                    item.setSubmediaType(data.getInt("submediaType"));
                    item.setAuthor(data.getString("author"));
                    item.setAgentId(data.getString("agentId"));
                    item.setPersonId(data.getString("personId"));
                    item.setPreviewChat(data.getInt("previewChat"));
                    item.setTenantId(getNonZeroDomainId(tenantId));
                    // workedById is turned into its decimal string form, so the property is always
                    // a string.
                    item.setWorkedById(String.valueOf(data.getLong("workedById")));
                    item.setDispositionId(data.getLong("dispositionId"));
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

    /**
     * Loads one interaction with its attribute selections, or returns null for null arguments or
     * when no row matches. Unlike the history methods, it always uses the automatic cluster id and
     * always treats the author as sender and the profile as recipient.
     */
    @Override
    public SocialItem getSocialItemById(final Long tenantId, String id) {
        
        if (log.isDebugEnabled()) {
            log.entry(tenantId, id);
        }
        
        if (tenantId == null || id == null) {
            return null;
        }
        
        final List<SocialItem> items = new ArrayList<SocialItem>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId", tenantId);
        params.put("id", id);

        try {
            // The tenant is put into the execution context for the duration of the query and
            // removed in the finally block below.
            ExecutionContext.put("scc-tenantId", tenantId);

            sqlDataEntity.select(itemByIdQuery, params, new IRowProcessor() {
                @Override
                public void process(RowData rowData) {
                    SocialItem item = parseSocialItem(rowData);
                    item.setTenantId(getNonZeroDomainId(tenantId));
                    item.setClusterId(rowData.getLong("clusterId"));

                    item.setFrom(rowData.getString("authorName"));
                    item.setTo(rowData.getString("profileName"));
                    item.setTalkTime(rowData.getLong("handleTime"));
                    item.setWrapTime(0L);
                    item.setComment(rowData.getString("notes"));
                    item.setPersonId(rowData.getString("personId"));

                    item.setToAddress(rowData.getString("toAddress"));

                    //  The video URL is passed on as cc addresses
                    item.setCcAddresses(item.getVideoURL());
                    item.setCc(item.getVideoURL());
                    // The usernames column is cleaned into a string array and stored in
                    // Arrays.toString form, for example "[a, b]".
                    item.setUserIds(Arrays.toString(Utilities.cleanStringsFromString(rowData.getString("usernames"))));


                    items.add(item);
                }
            });

            SocialItem item = items.size() > 0 ? items.get(0) : null;
            if (item != null) {
                // Attributes are loaded by a second query only once a row has been found; it binds
                // just the interaction id.
                item.setAttributeSelections(getSocialItemAttributes(id));
            }

            return log.isDebugEnabled() ? log.exit(item) : item;
        } finally {
            ExecutionContext.clearContext("scc-tenantId");
        }
    }

    /**
     * Returns the VCC domain id when it is positive and the SCC tenant id otherwise. For example,
     * tenant 42 with a VCC id of 0 gives 42; with a VCC id of 900 it gives 900.
     */
    private Long getNonZeroDomainId(Long tenantId) {
        Long five9id = idConvertor.getVCCDomainId(tenantId);
        return five9id > 0 ? five9id : tenantId;
    }

    /**
     * Returns all attribute selections of one interaction, bound by interaction id alone. Each
     * selection's item id is set from the argument, and an interaction without attributes gives an
     * empty collection.
     */
    public Collection<AttributeSelection> getSocialItemAttributes (final String id ) {

        final Collection<AttributeSelection> attributCollection = new ArrayList<AttributeSelection>();

        // Select interaction attributes
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", id);
        sqlDataEntity.select(socialAttributesByItemId, params, data -> {
            final AttributeSelection attr = new AttributeSelection();
            attr.setItemId(id);
            attr.setAttributeId(data.getString("attributeId"));
            attr.setAttributeName(data.getString("name"));
            attr.setAttributeValue(data.getString("attributeValue"));
            attr.setAttributeValueId(data.getString("attvalueId"));
            attributCollection.add(attr);
        });

        return  attributCollection;
    }
    
    /**
     * Builds on getSocialItemById, then adds all replies of the item and resolves profile ids. It
     * returns null when the item is not found.
     */
    @Override
    public SocialItem getSocialItemWithReplies(final Long tenantId, String id) {

        if (log.isDebugEnabled()) {
            log.entry(tenantId, id);
        }

        SocialItem item = getSocialItemById(tenantId, id);
        if (item != null) {
            // Select replies
            // There is only single item to take replies for
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("parentId", item.getId());
            params.put("tenantId", tenantId);

            // Only one parent is involved, so every reply row is attached to the item without
            // looking up its parent.
            sqlDataEntity.select(itemRepliesQuery, params, new IRowProcessor() {
                @Override
                public void process(RowData rowData) {
                    SocialItemReply reply = new SocialItemReply(rowData.getString("id"),
                            rowData.getString("parentId"),
                            rowData.getString("tenantId"),
                            rowData.getString("profileId"),
                            rowData.getString("replyTime"),
                            rowData.getString(USERIDSTR),
                            rowData.getString("replyText"),
                            rowData.getString("title"),
                            rowData.getString("fname"),
                            rowData.getString("lname"),
                            rowData.getString("toAddresses"),
                            rowData.getString("ccAddresses"),
                            rowData.getString("bccAddresses"),
                            rowData.getString("personId"));
                    reply.setAttachments(parseReplyAttachments(rowData.getString(ATTACHMENTS)));
                    item.getReplies().add(reply);
                }
            });

            // The EW profile id is resolved while the profile id is still the SCC one, because
            // getEWProfileId matches on it. Only after that is the profile id replaced by its VCC
            // form.
            item.setEwProfileId(getEWProfileId(id, tenantId, item.getProfileId()));
            item.setProfileId(sccToVccProfileId(item.getProfileId().toString()));
        }

        return log.isDebugEnabled() ? log.exit(item) : item;
    }
    
    /**
     * Returns the VCC profile id mapped to the item's SCC profile id. If the item has no mapping
     * rows it falls back to the item's VCC campaign id, and returns null if there is none. If
     * there are mappings but none for this profile, it returns the value of one of them.
     */
    private String getEWProfileId(String interactionId, final Long tenantId, final Long profileId) {
        
        final Map<String, String> profileIds = new HashMap<>();
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);
        params.put("tenantId", tenantId);
        // Builds a map from SCC profile id to VCC profile id for this interaction. If an SCC id
        // repeats, the later row overwrites the earlier one.
        sqlDataEntity.select(itemEWProfileId, params, new IRowProcessor() {

            @Override
            public void process(RowData rowData) {
                profileIds.put(rowData.getString("sccProfileId"), rowData.getString("vccProfileId"));
            }
        });
        
        // Returning EW Profile ID associated with SCC Profile ID.
        if (profileIds.containsKey(profileId.toString())) {
            // For example, mappings {10 -> 500, 11 -> 501} with profile 11 give 501; with profile
            // 12 one of the two values comes back. HashMap iteration order is not defined, so
            // which one is not fixed.
            return profileIds.get(profileId.toString());
        } else if (profileIds.isEmpty()) {
            // No profile mapping found, fall back to the VCC campaign id of the item.
            final Optional<Long> value = getVccCampaignIdByItemId(interactionId);

            return value.isPresent() ? value.get().toString() : null;
        } else {
            // We are taking first value from profile list.
            return profileIds.entrySet().iterator().next().getValue();
        }
    }
    
    /**
     * Parses the attachment JSON of a reply into a list. A null value counts as an empty array.
     * Unparseable text is logged and gives an empty list, and any element that fails to convert is
     * logged and skipped.
     */
    private List<HistoryEmailAttachment> parseReplyAttachments(String attachmentData) {
        List<HistoryEmailAttachment> attachments = new ArrayList<>();
        JSONArray array = null;
        try {
            array = new JSONArray(attachmentData == null ? "[]" : attachmentData);
        } catch(JSONException ex){
            log.error("Unable to get attachments - converting to JSONArray", ex);
        }

        if (array != null) {
            for (int x = 0; x < array.length(); x++) {
                try {
                    JSONObject obj = (JSONObject) array.get(x);
                    attachments.add(new HistoryEmailAttachment(obj));
                }  catch(JSONException ex) {
                    log.error("Unable to get attachments", ex);
                }
            }
        }

        return attachments;
    }

    /**
     * Returns the VCC user id of the interaction as a decimal string, or null when the id is null
     * or no row matches. Only the first row is used.
     */
    @Override
    public String getVccUserIdByItemId(String interactionId) {
        if (log.isDebugEnabled()) {
            log.entry(interactionId);
        }
        String item = null;
        if (interactionId == null) {
            return item;
        }

        final List<String> items = new ArrayList<String>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("interactionId", interactionId);

        sqlDataEntity.select(vccUserIdbyItemIdQuery, params, new IRowProcessor() {
            @Override
            public void process(RowData rowData) {
                items.add(String.valueOf(rowData.getLong("five9userid")));
            }
        });

        item = items.size() > 0 ? items.get(0) : null;
        return log.isDebugEnabled() ? log.exit(item) : item;
    }

    /**
     * Returns the first non-null VCC campaign id found for the interaction, or an empty Optional.
     * A null interaction id throws NullPointerException through Objects.requireNonNull.
     */
    @Override
    public Optional<Long> getVccCampaignIdByItemId(final String interactionId) {
        log.traceEntry(Objects.requireNonNull(interactionId));

        final Collection<Long> items = new ArrayList<>(1);
        sqlDataEntity.select(vccProfileIdByItemIdQuery, ImmutableMap.of("interactionId", interactionId),
                row -> items.add(row.getLongObject("five9ProfileId"))
        );

        // getLongObject can give null for a row, so nulls are filtered out before findAny; several
        // non-null rows leave any one of them as the result.
        return log.traceExit(items.stream().filter(Objects::nonNull).findAny());
    }

    /**
     * Maps the common columns of a row into a SocialItem. The full data is passed through
     * formatFullData first; it supplies both the formatted body text and the attachment list that
     * was taken out of it.
     */
    private SocialItem parseSocialItem(RowData data) {
        String id = data.getString("id");

        Object[] formattedFullData = formatFullData(data);
        Long dispositionId = data.getLong("dispositionId");
        SocialItem socialItem = new SocialItem(id, data.getLong("tenantId"), data.getLong("profileId"),
                    data.getString("socialItemId"), data.getString("url"), data.getString("title"),
                    data.getString("publicationId"), data.getString("authorAccount"), data.getLong("datePublished"),
                    data.getInt(MEDIA_TYPE), data.getString("author"), data.getInt("influenceScore"),
                    data.getFloat("relevancy"),
                    data.getLong("startTime"), String.valueOf(data.getLong("workedById")), dispositionId,
                    data.getInt("wasResponded"), data.getLong("resDate"), data.getInt("gotAuthor"),
                    data.getString("sentiment"), data.getLong("dispositionTime"), (String) formattedFullData[0],
                    data.getString("replyData"), data.getString("manualSentiment"), data.getString("sentimentScore"), data.getString("manualSpam"),
                    data.getString("spamScore"), data.getString("manualIssue"), data.getString("autoIssue"), data.getLong("detectedIssue"),
                    data.getString("name"), data.getString("tag"), data.getString("classification"),
                    data.getString("authorName"), data.getString("authorInfluenceScore"), data.getString("authorEnterpriseScore"),
                    data.getString("authorTimzone"), data.getString("authorLocale"), data.getString("authorLocationName"),
                    data.getString("profileName"), data.getString("source"), data.getString("topicThreadId"), data.getString("topicName"),
                    data.getString("videoURL"), data.getInt("previewChat"), data.getInt("previewEngaged"), data.getInt("submediaType"), data.getInt("analyticsProvider"),
                    data.getInt("escalatedToVideo"), data.getLong("decisionTime"), data.getInt("initialVideo")
            );
        // formatFullData always puts a List of HistoryEmailAttachment in slot 1, which is what
        // makes this unchecked cast hold.
        socialItem.setAttachments((List<HistoryEmailAttachment>) formattedFullData[1]);
        return socialItem;
    }

    /**
     * Maps an SCC profile id to the first VCC profile id found, or returns the input parsed as a
     * Long when there is no mapping. For example, "17" with no row gives 17. A non-numeric input
     * or mapped value throws NumberFormatException.
     */
    public Long sccToVccProfileId(final String profileId){
        final List<String> vccProfileIds = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("profileId", profileId);

        sqlDataEntity.select(vccProfileIdBySccProfileId, params, new IRowProcessor() {
            @Override
            public void process(RowData rowData) {
                vccProfileIds.add(rowData.getString("five9ProfileId"));
            }
        });

        return vccProfileIds.isEmpty() ? Long.parseLong(profileId) : Long.parseLong(vccProfileIds.get(0));

    }

    /**
     * Returns a two-element array: the body as a JSON array string in slot 0, and the extracted
     * attachments in slot 1. A null fullData gives "[]" and an empty list without reading the
     * media type.
     */
    private Object[] formatFullData(RowData data) {

        Object[] formattedData = new Object[2];
        List<HistoryEmailAttachment> attachments = new ArrayList<>();

        String fullData = data.getString("fullData");
        if (fullData == null) {
            formattedData[0] = "[]";
            formattedData[1] = attachments;
            return formattedData;
        }

        Integer mediaType = data.getInt(MEDIA_TYPE);

        StringBuilder builder = new StringBuilder();
        switch (mediaType) {
            // Media types 1 to 3 wrap the raw text as a single body part with bodyType 1. For
            // example, "hi" becomes an array holding one object with bodyType 1 and textBodyPart
            // "hi".
            case 1: case 2: case 3: {
                try {
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    array.put(object);
                    object.put(BODYTYPE, 1);
                    object.put("textBodyPart", fullData);
                    builder.append(array);
                } catch (JSONException je) {
                    builder.setLength(0);
                    builder.append("[]");
                    log.error(String.format("Unable to return JOSN for fullData: %s", fullData), je);
                }
                break;
            }

            // Media type 1000 wraps the text in brackets and only checks that the result parses.
            // For example, {"a":1},{"b":2} becomes a two-element array; text that does not parse
            // gives "[]", logged without a stack trace.
            case 1000: {
                builder.append("[").append(fullData).append("]");
                try {
                    new JSONArray(builder.toString());
                } catch (JSONException je) {
                    builder.setLength(0);
                    builder.append("[]");

                    //  Do not print the exception trace here
                    log.error(String.format("Unable to return JSON array for fullData: %s", fullData));
                }
                break;
            }

            // For media type 2000, valid JSON has its attachment parts removed into the list. Any
            // other text becomes a single body part of type 2. The raw text is escaped before it is
            // formatted into the nested JSON string.
            case 2000: {
                // For media type 2000, when the text parses as a JSON array, getAttachments
                // removes the attachment parts from it before it is serialised. The remaining body
                // parts become the text, and the removed parts become the list.
                try {
                    JSONArray array = new JSONArray(fullData);
                    attachments = getAttachments(array);
                    builder.append(array);
                } catch (JSONException je) {
                    //  Handle text as a single block of text
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    array.put(object);
                    try {
                        object.put(BODYTYPE, 2);
                        //  Data may already be formatted as JSON body parts
                        if (fullData.contains("textBodyPart")) {
                            object.put("textBodyPart", fullData);
                        } else {
                            // Any other text is nested as a quoted JSON string. For example, hello
                            // becomes a bodyType 2 part whose textBodyPart is the string
                            // [{"bodyType":1,"id":1,"textBodyPart":"hello","validFile":1}];
                            // JSONObject.quote escapes quotes and backslashes in it.
                            object.put("textBodyPart", String.format("[{\"bodyType\":1,\"id\":1,\"textBodyPart\":%s,\"validFile\":1}]", JSONObject.quote(fullData)));
                        }
                        builder.append(array);
                    } catch (JSONException e) {
                        builder.setLength(0);
                        builder.append("[]");
                        log.error(String.format("Unable to return JOSN for fullData: %s", fullData), e);
                    }
                }
                break;
            }

            // Any other media type is logged and leaves the builder empty, so slot 0 holds no body
            // text and the attachment list stays empty.
            default: {
                log.error(String.format("Got enexpected mediaType: %s", mediaType));
                break;
            }
        }

        formattedData[0] = builder.toString();
        formattedData[1] = attachments;
        return formattedData;
    }

    /**
     * Moves every attachment part out of the array and returns them in reverse array order. The
     * loop runs backwards so that removing an element does not shift the ones still to be visited.
     * For example, parts [text, attachment, text] end as [text, text] plus a one-element list.
     */
    private List<HistoryEmailAttachment> getAttachments(JSONArray array )  {
        List<HistoryEmailAttachment> attachments = new ArrayList<>();

        //  Create the attachments, remove the objects from the JSON.
        //  We DO NOT want to keep the attachments in the HTML

        //  Walk backwards since objects will be deleted.
        for (int x = array.length() - 1; x >= 0; x--) {
            try {
                JSONObject obj = (JSONObject) array.get(x);
                log.debug("getAttachments bodyType: {}", obj.getInt(BODYTYPE));
                // A part without a bodyType, or one that is not a JSON object with that key,
                // throws a JSONException from getInt. It is logged and left in the array.
                if (obj.getInt(BODYTYPE) == BODY_ATTACHMENT) {
                    if (log.isDebugEnabled()) {
                        log.debug("Attachment: {}", obj.toString());
                    }
                    attachments.add(new HistoryEmailAttachment(obj));
                    array.remove(x);
                }
            } catch (JSONException je) {
                log.error("Unable to get attachments", je);
            }
        }
        return attachments;
    }

    /**
     * Inserts a minimal interaction row with the current epoch second as start time and the given
     * media type. It returns true only when a row was inserted. An empty id, an id that already
     * exists or any exception gives false instead of an error.
     */
    @Override
    public boolean createNewSocialItem(String interactionId, Long tenantId, int mediaType) {
        boolean status = false;
        try {
            if (StringUtils.isEmpty(interactionId)) {
                log.error("Unable to create new social item for invalid tenantId or interactionId");
                return status;
            }
            //  Insert the statement
            Map<String, Object> params = new HashMap<>();
            params.put("id", interactionId);
            params.put("tenantId", tenantId);

            AtomicBoolean exists = new AtomicBoolean();

            // The existence check binds the same id and tenant keys that checkExists uses, so a
            // row under another tenant does not block the insert.
            sqlDataEntity.select(itemExistsQuery, params, data -> {
                exists.set(data.getInt(1) > 0);
            });

            if (!exists.get()) {
                // Set default social item parameters:
                //  Start Time
                // Mediatype
                params.put("startTime", System.currentTimeMillis() / 1000L);
                params.put("mediatype", mediaType);
                 // execution
                SQLResult result = sqlDataEntity.insert(createNewSocialItemQuery, params);
                // Success depends on the reported update count; a null result counts as failure.
                if (result != null && result.getUpdatedCount() > 0) {
                    status = true;
                    log.debug("New interaction  inserted: {}", interactionId);
                }
            } else {
                log.error("Unable to create new social item with an existing interactionId");
            }
        } catch (Exception e) {
            // Any exception, including database errors, is logged here and the method returns
            // false, so callers only see the boolean.
            log.error("Unable to create new social item" , e);
        }
        return status;
    }


    /**
     * Returns the active SMS interaction for this tenant, profile and phone number, or null when
     * none matches. Only the first row is used.
     */
    @Override
    public ActiveSMSSocialItem findActiveSMSInteraction(Long tenantId, Long profileId, final String number) {
        final List<ActiveSMSSocialItem> items = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put("profileId", profileId);
        params.put("phoneNumber", number);

            sqlDataEntity.select(findActiveSMSInteraction, params, new IRowProcessor() {
            @Override
            public void process(RowData rowData) {
                final ActiveSMSSocialItem item = new ActiveSMSSocialItem();
                item.setId(rowData.getString("id"));
                item.setTenantId(rowData.getString("tenantId"));
                item.setProfileId(rowData.getString("profileId"));
                item.setWorkedById(rowData.getString("workedById"));
                // The phone number comes from the argument rather than from the row.
                item.setPhoneNumber(number);
                items.add(item);
            }
        });

        final ActiveSMSSocialItem item = !items.isEmpty() ? items.get(0) : null;

        return log.isDebugEnabled() ? log.exit(item) : item;
    }
}
