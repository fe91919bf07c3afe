/*
 * Declares reads and updates of social items. It covers item delivery to a user, history by
 * author, agent or query object, per-item numeric flag, topic and attribute updates, notes, and
 * lookups by id, media type or SMS number.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.ActiveSMSSocialItem;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SocialItemProperties;

import java.util.Collection;
import java.util.Optional;

public interface ISocialService {
    /**
     * The excluded interaction ids come as a String array, not a single id.
     */
    void handleGetItems(MessageHeader user, String[] excludedInteractionIds, int mediaType, int pageSize, int pageStart, boolean minimalData);

    Collection<SocialItem> getSocialItems(Long tenantId);

    Collection<SocialItem> getAuthorPreview(Long tenantId, String authorId);

    /**
     * History is windowed by a start index and size and bounded by start and end timestamps.
     * currentSession and filterBySkills are the two flags; only the author variant takes a user
     * id.
     */
    Collection<SocialItem> getAuthorHistory(Long tenantId, String authorId, int from, int limit, Collection<Integer> mediaTypes, long fromSeconds, long toSeconds, boolean currentSession, boolean filterBySkills, String userId);


    /**
     * Takes a SocialItemHistoryQuery object and an agentHistory flag instead of the positional
     * window the other two history methods use.
     */
    Collection<SocialItem> getHistory(Long tenantId, boolean filterBySkills, com.syratec.svc.scc.info.SocialItemHistoryQuery query, boolean agentHistory);

    Collection<SocialItem> getAgentHistory(Long tenantId, String agentId, int from, int limit, Collection<Integer> mediaTypes, long fromSeconds, long toSeconds, boolean currentSession, boolean filterBySkills);

    /**
     * Spam, sentiment, cluster and disposition are stored as ints; some are keyed by interaction
     * id and others by item id.
     */
    void updateSpam(String interactionId, int spam);

    void updateSentiment(String itemId, int sentiment);

    void updateCluster(String interactionId, int cluster);

    void updateDisposition(String itemId, int disposition);

    void updateTopic(String interactionId, String topicId);

    void upsertAttributeValue(String interactionId, String attributeId, String valueId);

    Note addNote(Long tenantId, String agentId, String interactionId, String authorId, String note);

    /**
     * Takes the caller's current modification time and returns a Long.
     */
    Long updateNote(Long tenantId, String agentId, String interactionId, String authorId, String nodeId, String note, Long currentModificationTime);

    Collection<Note> getNotes(Long orgId, String itemId);

    SocialItem getSocialItemById(Long orgId, String id);

    SocialItemProperties getSocialItemProperties(Long tenantId, String id);

    SocialItem getSocialItemWithReplies(Long tenantId, String id);

    /**
     * Returns a plain String, while the campaign lookup below returns an Optional.
     */
    String getVccUserIdByItemId(String itemId);

    Optional<Long> getVccCampaignIdByItemId(String itemId);

    void updateVideo(String interactionId, int video);
    void updateEscalatedToVideo(String interactionId, int escalatedToVideo);

    void checkExists(String id);

    String getMediaType(Long tenantId, String interactionId);

    /**
     * Returns social items for a batch of interaction ids within one tenant.
     */
    Collection<SocialItem> getMediaTypes(Long tenantId, Collection<String> interactionIds);

    /**
     * Returns a boolean rather than the created item.
     */
    boolean createNewSocialItem(String interactionId, Long tenantId, int mediaType);

    /**
     * Finds an active SMS interaction by tenant, profile and number.
     */
    ActiveSMSSocialItem findActiveSMSInteraction(Long tenantId, Long profileId, String number);
}
