package com.syratec.cc.connectors;

import java.io.Serializable;
import java.util.Collection;

/** Stand-in of the VCC server's connector execution result: a task's outcome and the reasons of a failure. */
public class ConnectorExecutionResultInfo implements Serializable {
    public enum ResultCode { SUCCESS, FAILED }

    private final String taskId;
    private final ResultCode resultCode;
    private final Collection<Integer> unsuccessReasons;

    public ConnectorExecutionResultInfo(String taskId, ResultCode resultCode, Collection<Integer> unsuccessReasons) {
        this.taskId = taskId;
        this.resultCode = resultCode;
        this.unsuccessReasons = unsuccessReasons;
    }

    public String getTaskId() { return taskId; }
    public ResultCode getResultCode() { return resultCode; }
    public Collection<Integer> getUnsuccessReasons() { return unsuccessReasons; }
}
