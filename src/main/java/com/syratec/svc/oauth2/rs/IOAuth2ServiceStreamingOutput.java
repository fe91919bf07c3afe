/*
 * Serializable marker interface, with no methods, implemented by the OAuth2 REST resource.
 */
package com.syratec.svc.oauth2.rs;

public interface IOAuth2ServiceStreamingOutput extends java.io.Serializable {

}
