/*
 * Serializable pair of counts for one service method. The constructor sets all four fields at
 * once, and the setters fill an instance made with the no-argument constructor.
 */
package com.syratec.core.throttle;

import java.io.Serializable;

/** Calls seen by the throttle service for one service method, and how many of them were refused. */
public class ThrottleServiceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String serviceName;
    private String methodName;
    private long requests;
    private long rejected;

    public ThrottleServiceInfo() {
    }

    public ThrottleServiceInfo(String serviceName, String methodName, long requests, long rejected) {
        this.serviceName = serviceName;
        this.methodName = methodName;
        this.requests = requests;
        this.rejected = rejected;
    }

    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getMethodName() { return methodName; }
    public void setMethodName(String methodName) { this.methodName = methodName; }
    public long getRequests() { return requests; }
    public void setRequests(long requests) { this.requests = requests; }
    public long getRejected() { return rejected; }
    public void setRejected(long rejected) { this.rejected = rejected; }
}
