package com.syratec.svc.base.excp;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * An error as the REST resources send it to their clients: its code (-1 for none) and message.
 */
public class Five9ExceptionDetail {

    /**
     * -1 means no code. The no-argument constructor keeps it, so a body without errorCode reads
     * back as -1.
     */
    private long errorCode = -1L;
    private String message;

    public Five9ExceptionDetail() {
    }

    public Five9ExceptionDetail(long errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String toJSONString() {
        try {
            return new ObjectMapper().writeValueAsString(this);
        } catch (IOException e) {
            // Fallback if serialising fails: it keeps only the code, e.g. {"errorCode":-1}, and
            // drops the message so no text needs escaping.
            return "{\"errorCode\":" + errorCode + "}";
        }
    }

    // Used by HttpUtils: named context values of the error.
    private java.util.Map<String, String> context;

    public java.util.Map<String, String> getContext() {
        return context;
    }

    public void setContext(java.util.Map<String, String> context) {
        this.context = context;
    }
}
