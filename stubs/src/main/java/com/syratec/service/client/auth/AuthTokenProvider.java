package com.syratec.service.client.auth;

/** Stand-in for the maker's service-client library: supplies the auth token of a cloud service client. */
public interface AuthTokenProvider {
}
