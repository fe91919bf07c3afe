/*
 * New hashes get a random 16-byte salt and 10000 iterations, and verification takes the iteration
 * count and salt from the stored string. A null hash counts as old, yet verifyPassword returns
 * false for it first.
 */
package com.syratec.auth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Stand-in for the maker's password hashing library. Current hashes are
 * "pbkdf2$iterations$salt$hash" (PBKDF2-HMAC-SHA256, salt and hash in Base64); an old hash is an
 * unsalted hex SHA-1 digest, still verifiable but due for a change.
 */
public final class HashUtils {
    private static final String PREFIX = "pbkdf2$";
    private static final int ITERATIONS = 10000;

    private HashUtils() {
    }

    public static String hashPassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return PREFIX + ITERATIONS + "$" + Base64.getEncoder().encodeToString(salt) + "$"
                + Base64.getEncoder().encodeToString(pbkdf2(password, salt, ITERATIONS));
    }

    public static boolean isOldPasswordHash(String hash) {
        return hash == null || !hash.startsWith(PREFIX);
    }

    public static boolean verifyPassword(String hash, String password) throws Exception {
        if (hash == null || password == null) {
            return false;
        }
        if (isOldPasswordHash(hash)) {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return MessageDigest.isEqual(hex.toString().getBytes(StandardCharsets.US_ASCII),
                    hash.toLowerCase().getBytes(StandardCharsets.US_ASCII));
        }
        String[] parts = hash.split("\\$");
        if (parts.length != 4) {
            throw new IllegalArgumentException("Malformed password hash");
        }
        byte[] expected = Base64.getDecoder().decode(parts[3]);
        byte[] actual = pbkdf2(password, Base64.getDecoder().decode(parts[2]), Integer.parseInt(parts[1]));
        return MessageDigest.isEqual(expected, actual);
    }

    private static byte[] pbkdf2(String password, byte[] salt, int iterations) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
