package com.syratec.service.client.auth;

/** Stand-in for the maker's service-client library: a domain's session token and domain id. */
public class DomainFat {
    private final String token;
    private final String domainId;

    public DomainFat(String token, String domainId) {
        this.token = token;
        this.domainId = domainId;
    }
}
