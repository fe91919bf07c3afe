// Stand-in for the maker's auth-config library: the OAuth2 flow of an auth configuration (of one of its kinds).
package com.syratec.auth.oauth2;

public interface OAuth2Flow {
}
