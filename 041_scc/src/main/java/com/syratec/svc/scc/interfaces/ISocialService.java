/*
 * Declares operations on social interaction items, each addressed by an interaction id, with many
 * also scoped by a VCC id. It covers history lookup driven by a SocialItemHistoryQuery and
 * single-field updates such as spam, sentiment, cluster, disposition, topic and video flags. It
 * also covers free-form attributes, notes on an interaction, media type lookups, and creating or
 * finding items.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.ActiveSMSSocialItem;
import com.syratec.svc.scc.info.Note;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SocialItemHistoryQuery;
import com.syratec.svc.scc.info.SocialItemProperties;

import java.util.Collection;
import java.util.Optional;

public interface ISocialService {
  /**
   * The query carries the period, cursors, media types, time range and size that select which
   * items come back; includeExpired and staticOnly are separate flags passed beside it.
   */
  Collection<SocialItem> getHistory(Long vccId, boolean includeExpired, SocialItemHistoryQuery query, boolean staticOnly);

   void updateSpam(String id, int spam);

  void updateSentiment(String id, int sentiment);

  void updateCluster(String id, int cluster);

  void updateDisposition(String id, int disposition);

  void updateTopic(String id, String topic);

  void upsertAttributeValue(String id, String name, String value);

  Note addNote(Long vccId, String interactionId, String userId, String username, String text);

  /**
   * Unlike addNote, which returns the whole Note, this takes the version the caller holds and
   * returns a Long.
   */
  Long updateNote(Long vccId, String interactionId, String noteId, String userId, String username, String text, Long version);

  Collection<Note> getNotes(Long vccId, String interactionId);

  SocialItem getSocialItemById(Long vccId, String interactionId);
  SocialItem getSocialItemWithReplies(Long vccId, String interactionId);

  String getVccUserIdByItemId(String interactionId);

  /**
   * The result may be empty, so callers must handle an absent campaign id.
   */
  Optional<Long> getVccCampaignIdByItemId(String interactionId);

  void updateVideo(String id, int video);

  void updateEscalatedToVideo(String id, int escalated_to_video);

  void checkExists(String id);

  String getMediaType(Long vccId, String interactionId);

  /**
   * Batch form of getMediaType: it takes many interaction ids and answers with SocialItem objects
   * rather than strings.
   */
  Collection<SocialItem> getMediaTypes(Long vccId, Collection<String> interactionIds);

  boolean createNewSocialItem(String interactionId, Long vccId, int channel);

  ActiveSMSSocialItem findActiveSMSInteraction(Long vccId, Long userId, String contact);

  /**
   * Returns the properties of the given social item.
   */
  SocialItemProperties getSocialItemProperties(Long vccId, String interactionId);

}
