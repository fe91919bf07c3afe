package com.syratec.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyStore;

/** Stand-in for the maker's utility library (not rebuilt): only the members this program calls. */
public final class SSLUtils {
    private SSLUtils() {
    }

    public static void writeStoreToFile(KeyStore store, char[] password, File file) throws IOException, java.security.KeyStoreException, java.security.NoSuchAlgorithmException, java.security.cert.CertificateException {
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, password);
        }
    }
}
