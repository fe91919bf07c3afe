/*
 * A serializable, mutable bean holding a domain's SAML identity provider settings. Every value
 * except the domain id is a plain string that is stored as given, without parsing or checks.
 */
package com.syratec.core.security.service.saml;

import java.io.Serializable;

/** SAML identity provider settings of a domain. */
public class DomainSSOSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    private String issuerURL;
    private String name;
    /**
     * A primitive, so it is 0 until it is set.
     */
    private long domainId;
    /**
     * Kept as text; nothing here reads it as a date.
     */
    private String validUntil;
    /**
     * The certificate is held as a string and is not parsed here.
     */
    private String x509Certificate;
    private String postBindingURL;
    private String redirectBindingURL;
    private String nameIdFormat;

    public String getIssuerURL() { return issuerURL; }
    public void setIssuerURL(String issuerURL) { this.issuerURL = issuerURL; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getDomainId() { return domainId; }
    public void setDomainId(long domainId) { this.domainId = domainId; }
    public String getValidUntil() { return validUntil; }
    public void setValidUntil(String validUntil) { this.validUntil = validUntil; }
    public String getX509Certificate() { return x509Certificate; }
    public void setX509Certificate(String x509Certificate) { this.x509Certificate = x509Certificate; }
    public String getPostBindingURL() { return postBindingURL; }
    public void setPostBindingURL(String postBindingURL) { this.postBindingURL = postBindingURL; }
    public String getRedirectBindingURL() { return redirectBindingURL; }
    public void setRedirectBindingURL(String redirectBindingURL) { this.redirectBindingURL = redirectBindingURL; }
    public String getNameIdFormat() { return nameIdFormat; }
    public void setNameIdFormat(String nameIdFormat) { this.nameIdFormat = nameIdFormat; }
}
