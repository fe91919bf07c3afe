// Stand-in for the maker's service-client library: how a service client authenticates.
package com.syratec.service.client.auth;

public enum AuthType { BEARER }
