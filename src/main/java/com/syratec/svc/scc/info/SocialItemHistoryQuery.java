/*
 * Carries the inputs of a social item history request, the query that ISocialService.getHistory
 * takes. It holds author and user ids, period, media types, size, interaction state, a time range,
 * and up to three cursors of the same type as SharedHistoryCursor's. It is a plain mutable holder
 * except for setMediaTypes, which widens the media type filter.
 */
package com.syratec.svc.scc.info;

import com.syratec.svc.agent.info.InteractionSessionPeriod;
import com.syratec.svc.agent.info.InteractionState;
import com.syratec.svc.scc.impl.SocialServiceImpl;

import java.util.Collection;

/**
 * Query encapsulated cursors and input fields.
 */
public class SocialItemHistoryQuery {

  private String authorId;
  private String userId;
  private InteractionSessionPeriod period;
  /**
   * Same three cursor slots as SharedHistoryCursor, which fills the third only for LAST_WEEK and
   * YESTERDAY.
   */
  private SocialItemHistoryCursor cursorFirst;
  private SocialItemHistoryCursor cursorSecond;
  private SocialItemHistoryCursor cursorThird;
  /**
   * May be null; the field holds the caller's own collection, not a copy.
   */
  private Collection<Integer> mediaTypes;
  private long fromSeconds; // start time of the range
  private long toSeconds; // end time of range
  /**
   * Not validated here; 0 or a negative value is stored as given.
   */
  private int size;
  private InteractionState interactionState;


  public String getAuthorId() {
    return authorId;
  }

  public void setAuthorId(String authorId) {
    this.authorId = authorId;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public InteractionSessionPeriod getPeriod() {
    return period;
  }

  public void setPeriod(InteractionSessionPeriod period) {
    this.period = period;
  }

  public SocialItemHistoryCursor getCursorFirst() {
    return cursorFirst;
  }

  public void setCursorFirst(SocialItemHistoryCursor cursorFirst) {
    this.cursorFirst = cursorFirst;
  }

  public SocialItemHistoryCursor getCursorSecond() {
    return cursorSecond;
  }

  public void setCursorSecond(SocialItemHistoryCursor cursorSecond) {
    this.cursorSecond = cursorSecond;
  }

  public SocialItemHistoryCursor getCursorThird() {
    return cursorThird;
  }

  public void setCursorThird(SocialItemHistoryCursor cursorThird) {
    this.cursorThird = cursorThird;
  }

  public Collection<Integer> getMediaTypes() {
    return mediaTypes;
  }

  public void setMediaTypes(Collection<Integer> mediaTypes) {
    this.mediaTypes = mediaTypes;

	// treat Facebook & Twitter as BEPO
	if (mediaTypes != null && mediaTypes.contains(SocialServiceImpl.BEPO_MEDIA_TYPE)) {
	    this.mediaTypes.add(SocialServiceImpl.FACEBOOK_MEDIA_TYPE);
		this.mediaTypes.add(SocialServiceImpl.TWITTER_MEDIA_TYPE);
	}
  }

  public long getFromSeconds() {
    return fromSeconds;
  }

  public void setFromSeconds(long fromSeconds) {
    this.fromSeconds = fromSeconds;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public InteractionState getInteractionState() {
    return interactionState;
  }

  public void setInteractionState(InteractionState interactionState) {
    this.interactionState = interactionState;
  }

  public long getToSeconds() {
    return toSeconds;
  }

  public void setToSeconds(long toSeconds) {
    this.toSeconds = toSeconds;
  }

}
