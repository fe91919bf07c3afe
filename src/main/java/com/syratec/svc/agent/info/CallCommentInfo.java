/*
 * Pairs a call id with its comment text; the no-argument constructor leaves both null so the bean
 * can be filled through setters, the other sets both.
 */
package com.syratec.svc.agent.info;

public class CallCommentInfo {
    private String callId;
    private String comments;

    public CallCommentInfo() {
    }

    public CallCommentInfo(String callId, String comments) {
        this.callId = callId;
        this.comments = comments;
    }

    public String getCallId() { return callId; }
    public void setCallId(String callId) { this.callId = callId; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
}
