/*
 * Mutable bean for one notification of an alert: a user id, a version, the
 * AlertNotificationMethod, enabled and sendWhenOffline flags, free-form custom info and a
 * collection of parameters.
 */
package com.syratec.svc.supervisor.info;

public class AlertNotificationInfo {
    private String id;
    private String userId;
    /**
     * Primitive, so an unset version reads as 0.
     */
    private long version;
    private com.syratec.svc.alerts.data.AlertNotificationMethod method;
    /**
     * Both flags are primitive booleans, so a fresh instance has enabled and sendWhenOffline false
     * until set.
     */
    private boolean enabled;
    private boolean sendWhenOffline;
    private String customInfo;
    /**
     * Null until set; there is no empty default.
     */
    private java.util.Collection<AlertParameterInfo> parameters;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public long getVersion() { return version; }
    public void setVersion(long version) { this.version = version; }
    public com.syratec.svc.alerts.data.AlertNotificationMethod getMethod() { return method; }
    public void setMethod(com.syratec.svc.alerts.data.AlertNotificationMethod method) { this.method = method; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isSendWhenOffline() { return sendWhenOffline; }
    public void setSendWhenOffline(boolean sendWhenOffline) { this.sendWhenOffline = sendWhenOffline; }
    public String getCustomInfo() { return customInfo; }
    public void setCustomInfo(String customInfo) { this.customInfo = customInfo; }
    public java.util.Collection<AlertParameterInfo> getParameters() { return parameters; }
    public void setParameters(java.util.Collection<AlertParameterInfo> parameters) { this.parameters = parameters; }
}
