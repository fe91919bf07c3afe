/*
 * Mutable JAXB-bindable options for an interaction history view: a result limit, a session period,
 * dial-attempt and missed-only flags, media type and campaign id filters, and an interaction
 * state. Fields start at a limit of 50, the last 60 days, the closed state, both flags false and
 * empty filter sets. Validation annotations in the Insert and Update groups bound the limit and
 * require period and state. equals, hashCode and toString cover all seven fields, so two instances
 * with the same settings compare equal and hash alike.
 */
package com.syratec.svc.org.info;

import com.syratec.svc.agent.info.InteractionSessionPeriod;
import com.syratec.svc.agent.info.InteractionState;
import com.syratec.svc.base.validations.constraints.InRange;
import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class InteractionHistoryViewOptions {

  /**
   * Serves both as the default limit and as the upper bound of its range check.
   */
  public static final int HISTORY_WINDOW_LIMIT = 50;

  /**
   * The range 1 to HISTORY_WINDOW_LIMIT is checked only when validating with the Insert or Update
   * group; the setter itself does not clamp.
   */
  @InRange(min = 1, max = HISTORY_WINDOW_LIMIT, groups = {Insert.class, Update.class})
  private int limit = HISTORY_WINDOW_LIMIT;

  @NotNull(groups = {Insert.class, Update.class})
  private InteractionSessionPeriod period = InteractionSessionPeriod.LAST_60_DAYS;

  private boolean includeDialAttempts;
  private boolean onlyMissed;

  /**
   * The setter stores the given set as is, possibly null; equals and hashCode treat a null set as
   * a value.
   */
  private Set<Integer> mediaTypes = new HashSet<>();

  private Set<String> campaignIds = new HashSet<>();

  @NotNull(groups = {Insert.class, Update.class})
  private InteractionState interactionState = InteractionState.CLOSED;

  public int getLimit() {
    return limit;
  }

  /**
   * Null restores the default of 50; other values are stored unchanged, for example 0 or 100,
   * until validation rejects them.
   */
  public void setLimit(Integer limit) {
    if (limit == null)
      limit = HISTORY_WINDOW_LIMIT;

    this.limit = limit;
  }

  public InteractionSessionPeriod getPeriod() {
    return period;
  }

  public void setPeriod(InteractionSessionPeriod period) {
    this.period = period;
  }

  public boolean isIncludeDialAttempts() {
    return includeDialAttempts;
  }

  public void setIncludeDialAttempts(boolean includeDialAttempts) {
    this.includeDialAttempts = includeDialAttempts;
  }

  public Set<Integer> getMediaTypes() {
    return mediaTypes;
  }

  public void setMediaTypes(Set<Integer> mediaTypes) {
    this.mediaTypes = mediaTypes;
  }

  public Set<String> getCampaignIds() {
    return campaignIds;
  }

  public void setCampaignIds(Set<String> campaignIds) {
    this.campaignIds = campaignIds;
  }

  public boolean isOnlyMissed() {
    return onlyMissed;
  }

  public void setOnlyMissed(boolean onlyMissed) {
    this.onlyMissed = onlyMissed;
  }

  public InteractionState getInteractionState() {
    return interactionState;
  }

  public void setInteractionState(InteractionState interactionState) {
    this.interactionState = interactionState;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;

    // Standard 31-multiplier hash with 1231 and 1237 for true and false, folding the same fields
    // equals compares.
    result = prime * result +
        (campaignIds == null ? 0 : campaignIds.hashCode());
    result = prime * result +
        (includeDialAttempts ? 1231 : 1237);
    result = prime * result +
        limit;
    result = prime * result +
        (mediaTypes == null ? 0 : mediaTypes.hashCode());
    result = prime * result +
        (onlyMissed ? 1231 : 1237);
    result = prime * result +
        (period == null ? 0 : period.hashCode());
    result = prime * result +
        (interactionState == null ? 0 : interactionState.hashCode());

    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    InteractionHistoryViewOptions other = (InteractionHistoryViewOptions) obj;

    // Objects.equals boxes includeDialAttempts, which gives the same result as comparing with ==.
    return Objects.equals(campaignIds, other.campaignIds) &&
        Objects.equals(includeDialAttempts, other.includeDialAttempts) &&
        Objects.equals(mediaTypes, other.mediaTypes) &&
        Objects.equals(period, other.period) &&
        Objects.equals(interactionState, other.interactionState) &&
        onlyMissed == other.onlyMissed &&
        limit == other.limit;
  }

  @Override
  public String toString() {
    return "InteractionHistoryViewOptions{" +
        "limit=" + limit +
        ", period=" + period +
        ", includeDialAttempts=" + includeDialAttempts +
        ", onlyMissed=" + onlyMissed +
        ", mediaTypes=" + mediaTypes +
        ", campaignIds=" + campaignIds +
        ", interactionType=" + interactionState +
        '}';
  }

}
