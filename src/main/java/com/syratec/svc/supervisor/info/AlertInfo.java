/*
 * Mutable bean for one alert: an id, a version, a name, an enabled flag, a condition string and
 * its notifications, each with a plain getter and setter.
 */
package com.syratec.svc.supervisor.info;

public class AlertInfo {

    // used by AlertConverter
    private String id;
    /**
     * Primitive, so a version never set reads as 0.
     */
    private long version;
    private String name;
    private boolean enabled;
    private String condition;
    /**
     * Stays null until set; no empty collection is created by default.
     */
    private java.util.Collection<AlertNotificationInfo> notifications;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public long getVersion() { return version; }
    public void setVersion(long version) { this.version = version; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public String getCondition() { return condition; }
    public void setCondition(String condition) { this.condition = condition; }
    public java.util.Collection<AlertNotificationInfo> getNotifications() { return notifications; }
    public void setNotifications(java.util.Collection<AlertNotificationInfo> notifications) { this.notifications = notifications; }
}
