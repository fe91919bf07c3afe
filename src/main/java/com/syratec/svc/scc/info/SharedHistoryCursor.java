/*
 * Collects up to three cursors while the items of a history result are scanned, each a snapshot of
 * the first item that falls into its category, plus the time range used to sort items into
 * categories. fillInternalCursors is called once per SocialItem and fills a slot only while it is
 * empty, so the earliest matching item wins. It returns true once every slot needed by the period
 * is filled. fromSeconds and toSeconds must be set before the first call, since both default to 0.
 */
package com.syratec.svc.scc.info;

import com.syratec.svc.agent.info.InteractionSessionPeriod;

import java.io.Serializable;

public class SharedHistoryCursor implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * Set from the first item whose disposition time is 0.
   */
  private SocialItemHistoryCursor cursorFirst;
  /**
   * Set from the first item with a disposition time at or after fromSeconds; for LAST_WEEK and
   * YESTERDAY it must also be at or before toSeconds.
   */
  private SocialItemHistoryCursor cursorSecond;
  /**
   * Filled only for LAST_WEEK and YESTERDAY, from the first item disposed after toSeconds.
   */
  private SocialItemHistoryCursor cursorThird;
  private long fromSeconds;
  private long toSeconds;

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

  public long getFromSeconds() {
    return fromSeconds;
  }

  public void setFromSeconds(long fromSeconds) {
    this.fromSeconds = fromSeconds;
  }

  public long getToSeconds() {
    return toSeconds;
  }

  public void setToSeconds(long toSeconds) {
    this.toSeconds = toSeconds;
  }


  /**
   * Copies five fields of the item into a new cursor: start time, disposition time, media type, id
   * and responded flag.
   */
  private SocialItemHistoryCursor fillCursor(SocialItem socialItem) {
    SocialItemHistoryCursor result = new SocialItemHistoryCursor();
    result.setLastStartTime(socialItem.getStartTime());
    result.setLastDispTime(socialItem.getDispositionTime());
    result.setLastMediaType(socialItem.getMediaType());
    result.setLastId(socialItem.getId());
    result.setLastWasResponded(socialItem.getWasResponded());
    return result;
  }

  /**
   * Example for YESTERDAY with fromSeconds 100 and toSeconds 200: an item with disposition time 0
   * fills the first cursor, one at 150 the second and one at 250 the third, and only then does the
   * call return true. In the two-cursor periods with fromSeconds 0, a single item with disposition
   * time 0 fills both cursors at once.
   */
  public boolean fillInternalCursors(SocialItem socialItem, InteractionSessionPeriod period) {
    switch (period) {
      case TODAY:
      case CURRENT_SESSION:
      case LAST_7_DAYS:
      case LAST_14_DAYS:
      case LAST_30_DAYS:
      case LAST_60_DAYS:
        // 2 cursors scenario: one for not-replied and one for replied items
        if (cursorFirst == null && socialItem.getDispositionTime() == 0) {
          cursorFirst = fillCursor(socialItem);
        }
        if (cursorSecond == null && socialItem.getDispositionTime() >= fromSeconds) {
          cursorSecond = fillCursor(socialItem);
        }
        return cursorFirst != null && cursorSecond != null;
      case LAST_WEEK:
      case YESTERDAY:
        // 3 cursor scenario: because of limited range - 2 for range and next item
        if (cursorFirst == null && socialItem.getDispositionTime() == 0) {
          cursorFirst = fillCursor(socialItem);
        }
        if (cursorSecond == null && socialItem.getDispositionTime() >= fromSeconds
                && socialItem.getDispositionTime() <= toSeconds) {
          cursorSecond = fillCursor(socialItem);
        }
        if (cursorThird == null && socialItem.getDispositionTime() > toSeconds) {
          cursorThird = fillCursor(socialItem);
        }
        // true only when all three cursors are set
        return cursorFirst != null && cursorSecond != null && cursorThird != null;
      // Any other period fills no cursor and never reports completion.
      default:
        return false;
    }
  }

  @Override
  public String toString() {
    return "SharedHistoryCursor{" +
            "cursorFirst=" + cursorFirst +
            ", cursorSecond=" + cursorSecond +
            ", cursorThird=" + cursorThird +
            ", fromSeconds=" + fromSeconds +
            ", toSeconds=" + toSeconds +
            '}';
  }
}
