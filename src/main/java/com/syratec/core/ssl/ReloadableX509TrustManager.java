/*
 * Checks certificate chains against a trust store file, and loads the file again when its
 * modification time changes. Every check first calls current(), which compares the file's
 * last-modified time with the time of the last load. When they differ, it reads the store with the
 * javax.net.ssl.trustStorePassword system property and rebuilds the delegate through the
 * TrustManagerFactory. current() is synchronized, so only one thread loads at a time and the
 * others then use the new delegate.
 */
package com.syratec.core.ssl;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Trusts the certificates of a trust store file, read again whenever the file changes. */
public class ReloadableX509TrustManager implements X509TrustManager {
    private final String trustStorePath;
    private final TrustManagerFactory factory;
    /**
     * Volatile, so a delegate replaced by one thread is seen by the others.
     */
    private volatile X509TrustManager delegate;
    /**
     * Starts at -1 so that it never equals a real last-modified value.
     */
    private volatile long loadedModified = -1;

    public ReloadableX509TrustManager(String trustStorePath) throws NoSuchAlgorithmException {
        this.trustStorePath = trustStorePath;
        this.factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    }

    private synchronized X509TrustManager current() throws CertificateException {
        // File.lastModified gives 0 for a missing file. That value differs from the last loaded
        // one, so a reload is tried and fails below.
        long modified = new File(trustStorePath).lastModified();
        if (delegate == null || modified != loadedModified) {
            try (InputStream in = new FileInputStream(trustStorePath)) {
                KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
                String password = System.getProperty("javax.net.ssl.trustStorePassword");
                store.load(in, password == null ? null : password.toCharArray());
                factory.init(store);
                // Keeps the last X509TrustManager that the factory gives back.
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        delegate = (X509TrustManager) tm;
                    }
                }
                // Recorded only after a load succeeds, so a failed load is tried again on the next
                // call.
                loadedModified = modified;
            } catch (Exception e) {
                // Any reading or parsing failure becomes a CertificateException, so the current
                // check fails.
                throw new CertificateException("Trust store " + trustStorePath + " not readable", e);
            }
        }
        return delegate;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        current().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        current().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            return current().getAcceptedIssuers();
        } catch (CertificateException e) {
            // getAcceptedIssuers cannot throw a checked exception, so an unreadable store yields
            // an empty issuer list.
            return new X509Certificate[0];
        }
    }
}
