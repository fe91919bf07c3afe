/*
 * Reports an auto-dial error for one preview: the preview id and a numeric error code, bound by
 * JAXB.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@SuppressWarnings("unused")
public class PreviewAutoDialErrorInfo {

    private String previewId;
    /**
     * Primitive long, so an unset code reads as 0.
     */
    private long errorCode;

    public String getPreviewId() {
        return previewId;
    }

    public void setPreviewId(String previewId) {
        this.previewId = previewId;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // Wraps previewId in single quotes so an empty id stays visible in logs.
        return "PreviewAutoDialErrorInfo{" +
                "previewId='" + previewId + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
