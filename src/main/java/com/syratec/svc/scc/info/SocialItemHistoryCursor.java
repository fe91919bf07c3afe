/*
 * Holds a snapshot of five fields of one social item: id, start time, disposition time, media type
 * and responded flag. SharedHistoryCursor.fillCursor builds these, and SocialItemHistoryQuery
 * carries them back in. It is Serializable, like the SharedHistoryCursor that holds it.
 */
package com.syratec.svc.scc.info;

import java.io.Serializable;

public class SocialItemHistoryCursor implements Serializable {

  private static final long serialVersionUID = 1L;
  private String lastId;
  private long lastStartTime;
  /**
   * Copied from the item's disposition time; SharedHistoryCursor tests that same value against 0
   * and its range bounds when choosing a slot.
   */
  private long lastDispTime;
  private int lastMediaType;
  /**
   * Kept as the int that SocialItem.getWasResponded returns, not as a boolean.
   */
  private int lastWasResponded;

  public String getLastId() {
    return lastId;
  }

  public void setLastId(String lastId) {
    this.lastId = lastId;
  }

  public long getLastStartTime() {
    return lastStartTime;
  }

  public void setLastStartTime(long startTime) {
    this.lastStartTime = startTime;
  }

  public long getLastDispTime() {
    return lastDispTime;
  }

  public void setLastDispTime(long lastDispTime) {
    this.lastDispTime = lastDispTime;
  }

  public int getLastMediaType() {
    return lastMediaType;
  }

  public void setLastMediaType(int lastMediaType) {
    this.lastMediaType = lastMediaType;
  }

  public int getLastWasResponded() {
    return lastWasResponded;
  }

  public void setLastWasResponded(int lastWasReplied) {
    this.lastWasResponded = lastWasReplied;
  }

  @Override
  public String toString() {
    return "SocialItemHistoryCursor{" +
            "lastId='" + lastId + '\'' +
            ", lastStartTime=" + lastStartTime +
            ", lastDispTime=" + lastDispTime +
            ", lastMediaType=" + lastMediaType +
            ", lastWasResponded=" + lastWasResponded +
            '}';
  }
}
