package com.syratec.svc.scc.oauth2.dao;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/** Byte forms of the secrets kept in a vault: UTF-8 text, or a PKCS#12 key store with an empty password. */
final class VaultManagerSerializerDeserializer {
    private VaultManagerSerializerDeserializer() {
    }

    /**
     * Inverse of bytesToString. Both use UTF-8, so text round-trips unchanged.
     */
    static byte[] stringToBytes(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    static String bytesToString(byte[] value) {
        return new String(value, StandardCharsets.UTF_8);
    }

    static KeyStore bytesToKeyStore(byte[] value) {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // The store must have been saved with an empty password, or loading fails.
            keyStore.load(new ByteArrayInputStream(value), new char[0]);
            return keyStore;
        } catch (GeneralSecurityException | java.io.IOException e) {
            // Unchecked, so callers such as ClientProfileDao do not declare it.
            throw new IllegalStateException("Cannot read key store", e);
        }
    }
}
