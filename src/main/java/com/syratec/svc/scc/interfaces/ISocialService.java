package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.ActiveSMSSocialItem;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SocialItemProperties;

import java.util.Collection;
import java.util.Optional;

/**
 * Social item access and updates, mostly keyed by a string item id.
 */
public interface ISocialService {
    /**
     * The customer id parameter is a String array, not a single id.
     */
    void handleGetItems(MessageHeader messageHeader, String[] customerId, int filter, int sort, int page, boolean refresh);

    Collection<SocialItem> getSocialItems(Long loginId);

    Collection<SocialItem> getAuthorPreview(Long orgId, String identifier);

    /**
     * History is windowed by a start index and size and bounded by start and end timestamps.
     * Pending and real-time items are toggled by the two flags; only the author variant takes a
     * customer id.
     */
    Collection<SocialItem> getAuthorHistory(Long orgId, String id, int historyStart, int historySize, Collection<Integer> mediaTypes, long historyStartStamp, long historyEndStamp, boolean excludePending, boolean includeRealTime, String customerId);


    Collection<SocialItem> getHistory(Long tenantId, boolean filterBySkills, com.syratec.svc.scc.info.SocialItemHistoryQuery query, boolean agentHistory);

    Collection<SocialItem> getAgentHistory(Long orgId, String id, int historyStart, int historySize, Collection<Integer> mediaTypes, long historyStartStamp, long historyEndStamp, boolean excludePending, boolean includeRealTime);

    void updateSpam(String itemId, int loginId);

    void updateSentiment(String itemId, int sentiment);

    void updateCluster(String itemId, int firstCurrent);

    void updateDisposition(String itemId, int disposition);

    void updateTopic(String key1key2, String key3);

    void upsertAttributeValue(String name, String authorId, String content);

    Note addNote(Long orgId, String itemId, String tenantId, String tabJSON, String stringJSON);

    /**
     * Returns a Long even though it is an update.
     */
    Long updateNote(Long orgId, String itemId, String authorId, String noteId, String deleted, String campaignId, Long tenantId);

    Collection<Note> getNotes(Long orgId, String itemId);

    SocialItem getSocialItemById(Long orgId, String id);

    SocialItemProperties getSocialItemProperties(Long vccId, String interactionId);

    SocialItem getSocialItemWithReplies(Long orgOrSystemId, String id);

    String getVccUserIdByItemId(String itemId);

    /**
     * Returns an Optional, so an absent campaign id comes back as empty rather than null.
     */
    Optional<Long> getVccCampaignIdByItemId(String itemId);

    void updateVideo(String id, int agentId);
    void updateEscalatedToVideo(String orgId, int accountId);

    void checkExists(String id);

    String getMediaType(Long from, String deviceType);

    Collection<SocialItem> getMediaTypes(Long orgId, Collection<String> itemIds);

    /**
     * Reports its outcome as a boolean.
     */
    boolean createNewSocialItem(String contactId, Long orgId, int socialChatMediaTypeId);

    /**
     * Finds an active SMS interaction by sender, organisation and recipient.
     */
    ActiveSMSSocialItem findActiveSMSInteraction(Long from, Long orgId, String to);
}
