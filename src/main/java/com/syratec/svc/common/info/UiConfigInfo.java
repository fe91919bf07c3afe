/*
 * Mutable holder for six UI configuration strings, read and written through plain getters and
 * setters with no validation. Every field starts non-null: uiMode as "unknown" and the other five
 * as empty strings.
 */
package com.syratec.svc.common.info;

public class UiConfigInfo {
    /**
     * These defaults let a reader call any getter before its setter has run without a null check.
     * A setter given null stores null, so the guarantee holds only until then.
     */
    private String uiMode = "unknown";
    private String customJsUrl = "";
    private String customCssUrl = "";
    private String heapId = "";
    private String rollbarAccessApi = "";
    private String rollbarAccessToken = "";

    public String getUiMode() {
        return uiMode;
    }

    public void setUiMode(String uiMode) {
        this.uiMode = uiMode;
    }

    public String getCustomJsUrl() {
        return customJsUrl;
    }

    public void setCustomJsUrl(String customJsUrl) {
        this.customJsUrl = customJsUrl;
    }

    public String getCustomCssUrl() {
        return customCssUrl;
    }

    public void setCustomCssUrl(String customCssUrl) {
        this.customCssUrl = customCssUrl;
    }

    public String getHeapId() {
        return heapId;
    }

    public void setHeapId(String heapId) {
        this.heapId = heapId;
    }

    public String getRollbarAccessApi() {
        return rollbarAccessApi;
    }

    public void setRollbarAccessApi(String rollbarAccessApi) {
        this.rollbarAccessApi = rollbarAccessApi;
    }

    public String getRollbarAccessToken() {
        return rollbarAccessToken;
    }

    public void setRollbarAccessToken(String rollbarAccessToken) {
        this.rollbarAccessToken = rollbarAccessToken;
    }

}
