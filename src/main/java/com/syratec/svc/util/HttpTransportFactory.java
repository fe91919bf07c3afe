/*
 * Builds a Google HTTP client NetHttpTransport that trusts the certificates in the JVM trust store
 * named by the javax.net.ssl.trustStore and javax.net.ssl.trustStorePassword system properties.
 * getHttpTransport asks getKeyStore for that store. When the store is null, or trusting it fails
 * with a security error, a plain NetHttpTransport is returned instead, so callers always get a
 * transport.
 */
package com.syratec.svc.util;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;

import java.io.FileInputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HttpTransportFactory {

	private static final Logger LOGGER = LogManager.getLogger(HttpTransportFactory.class);
	private static final String HTTP_TRANSPORT_ERROR = "Error Building HTTP Transport: %s";

	/**
	 * Any failure is logged at info level and becomes a null result rather than an exception,
	 * including an unset path or password property, which fails on the null value.
	 */
	private static KeyStore getKeyStore() {
		LOGGER.entry();
		String keyStorePath = System.getProperty("javax.net.ssl.trustStore");
		String keyStorePassword = System.getProperty("javax.net.ssl.trustStorePassword");

		KeyStore keyStore = null;

		try {
			FileInputStream keyStoreInputStream = new FileInputStream(keyStorePath);
			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(keyStoreInputStream, keyStorePassword.toCharArray());
		} catch (Exception e) {
			LOGGER.info(String.format("Cannot load google http client keystore path due to error: %s", e.getMessage()));
			keyStore = null;
		}
		return LOGGER.exit(keyStore);
	}

	public static HttpTransport getHttpTransport() {
		LOGGER.entry();
		NetHttpTransport httpTransport = null;

		KeyStore keyStore = getKeyStore();

		// A null store means no usable trust store, so the default-trust transport in the else
		// branch is used.
		if (null != keyStore) {
			NetHttpTransport.Builder transportBuilder = new NetHttpTransport.Builder();
			try {
				transportBuilder.trustCertificates(keyStore);
				httpTransport = transportBuilder.build();
			} catch (GeneralSecurityException e) {
				LOGGER.error(String.format(HTTP_TRANSPORT_ERROR, e.getMessage()));
				e.printStackTrace();
				// must return transport under any circumstances
				httpTransport = new NetHttpTransport();
			}

		} else {
			httpTransport = new NetHttpTransport();
		}

		return LOGGER.exit(httpTransport);
	}

}
