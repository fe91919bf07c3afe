/*
 * Holds a callback record: an id, a tenant id, a request code, a redirect URL, an item id and a
 * creation time. It is marked as a JAXB root element. Besides the typed Long accessors, it has
 * Jackson-annotated String accessors that expose id and tenantId under the JSON names "id" and
 * "tenantId", converting the Long values to and from decimal text.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonProperty;

@XmlRootElement
public class Callback {

    private Long id;
    private Long tenantId;
    private String requestCode;
    private String redirectURL;
    private String itemId;
    private Long creationTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * Renders the id as decimal text, so 42L becomes "42". A null id stays null rather than
     * becoming "null".
     */
    @JsonProperty("id")
    public String getIdAsString() {
        return id == null ? null : id.toString();
    }

    /**
     * Parses decimal text with Long.parseLong, so "42" becomes 42L and null clears the id.
     * Non-numeric text such as "abc" throws NumberFormatException and leaves the id unchanged.
     */
    @JsonProperty("id")
    public void setIdAsString(String id) {
        this.id = id == null ? null : Long.parseLong(id);
    }

    /**
     * Converts tenantId to text the same way as the id; null stays null.
     */
    @JsonProperty("tenantId")
    public String getTenantIdAsString() {
        return tenantId == null ? null : tenantId.toString();
    }

    /**
     * Parses the tenant id from text. Null clears it, and non-numeric text throws
     * NumberFormatException.
     */
    @JsonProperty("tenantId")
    public void setTenantIdAsString(String tenantId) {
        this.tenantId = tenantId == null ? null : Long.parseLong(tenantId);
    }
}
