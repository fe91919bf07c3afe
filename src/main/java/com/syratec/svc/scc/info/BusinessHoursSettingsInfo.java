/*
 * Holds the flags that say whether business-hours messages and settings come from the global
 * configuration, plus an all-day flag and a time zone. Each field has a plain getter and setter.
 * copy() transfers every field to a new instance, and toString renders them for logging.
 */
package com.syratec.svc.scc.info;

public class BusinessHoursSettingsInfo {
  /**
   * A new instance starts out global, uses all four global message and settings options, is not
   * all-day and has no time zone. copy() overwrites each of these defaults with the source's
   * values.
   */
  private boolean global = true;
  private boolean useGlobalWeekdayMessage = true;
  private boolean useGlobalSpecialMessage = true;
  private boolean useGlobalWeekdaySettings = true;
  private boolean useGlobalSpecialSettings = true;
  private boolean allDay = false;
  private String timeZone = null;
  
  public boolean isGlobal() {
    return global;
  }

  public void setGlobal(boolean global) {
    this.global = global;
  }

  public boolean isUseGlobalWeekdayMessage() {
    return useGlobalWeekdayMessage;
  }

  public void setUseGlobalWeekdayMessage(boolean useGlobalWeekdayMessage) {
    this.useGlobalWeekdayMessage = useGlobalWeekdayMessage;
  }

  public boolean isUseGlobalSpecialMessage() {
    return useGlobalSpecialMessage;
  }

  public void setUseGlobalSpecialMessage(boolean useGlobalSpecialMessage) {
    this.useGlobalSpecialMessage = useGlobalSpecialMessage;
  }

  public boolean isUseGlobalWeekdaySettings() {
    return useGlobalWeekdaySettings;
  }

  public void setUseGlobalWeekdaySettings(boolean useGlobalWeekdaySettings) {
    this.useGlobalWeekdaySettings = useGlobalWeekdaySettings;
  }

  public boolean isUseGlobalSpecialSettings() {
    return useGlobalSpecialSettings;
  }

  public void setUseGlobalSpecialSettings(boolean useGlobalSpecialSettings) {
    this.useGlobalSpecialSettings = useGlobalSpecialSettings;
  }

  public boolean isAllDay() {
    return allDay;
  }

  public void setAllDay(boolean allDay) {
    this.allDay = allDay;
  }

  public String getTimeZone() {
    return timeZone;
  }

  public void setTimeZone(String timeZone) {
    this.timeZone = timeZone;
  }

  /**
   * Every field is a primitive or a String, so this field-by-field copy shares nothing that can be
   * changed, and changing either object afterwards leaves the other unchanged.
   */
  public BusinessHoursSettingsInfo copy() {
    BusinessHoursSettingsInfo obj = new BusinessHoursSettingsInfo();
    obj.setGlobal(global);
    obj.setUseGlobalWeekdayMessage(useGlobalWeekdayMessage);
    obj.setUseGlobalSpecialMessage(useGlobalSpecialMessage);
    obj.setUseGlobalWeekdaySettings(useGlobalWeekdaySettings);
    obj.setUseGlobalSpecialSettings(useGlobalSpecialSettings);
    obj.setAllDay(allDay);
    obj.setTimeZone(timeZone);
    return obj;
  }

  /**
   * Lists the fields in their declaration order after a fixed prefix. A null timeZone prints as
   * "null".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("BusinessHoursSettingsInfo: ");
    sb.append("Global = ").append(global);
    sb.append("; useGlobalWeekdayMessage; ").append(useGlobalWeekdayMessage);
    sb.append("; useGlobalSpecialMessage: ").append(useGlobalSpecialMessage);
    sb.append("; useGlobalWeekdaySettings: ").append(useGlobalWeekdaySettings);
    sb.append("; useGlobalSpecialSettings: ").append(useGlobalSpecialSettings);
    sb.append("; allDay: ").append(allDay);
    sb.append("; timeZone: ").append(timeZone);
    return sb.toString();
  }
}
