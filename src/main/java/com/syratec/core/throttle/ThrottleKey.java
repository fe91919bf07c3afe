/*
 * Fixed once built. toString renders it as service.method[org=...,user=...], for example
 * "Svc.get[org=1,user=u]".
 */
package com.syratec.core.throttle;

import java.io.Serializable;

/** Who calls what: service, method, org and user of one throttled call. */
public class ThrottleKey implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String serviceName;
    private final String methodName;
    private final String orgId;
    private final String userId;

    public ThrottleKey(String serviceName, String methodName, String orgId, String userId) {
        this.serviceName = serviceName;
        this.methodName = methodName;
        this.orgId = orgId;
        this.userId = userId;
    }

    public String getServiceName() { return serviceName; }
    public String getMethodName() { return methodName; }
    public String getOrgId() { return orgId; }
    public String getUserId() { return userId; }

    @Override
    public String toString() {
        return serviceName + "." + methodName + "[org=" + orgId + ",user=" + userId + "]";
    }
}
