// Stand-in for the maker's service-client library: the HTTP client a service client runs on.
package com.syratec.service.client;

public enum HttpClientType { OKHTTP }
