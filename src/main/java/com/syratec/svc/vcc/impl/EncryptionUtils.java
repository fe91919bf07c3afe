package com.syratec.svc.vcc.impl;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Encryption/Decryption utility class based on AES-GCM
 */
public class EncryptionUtils {

    // length of the initialization vector (12)
    public static final int GCM_IV_LENGTH = 12;

    // length of the 'tag' (128 bits / 16 bytes)
    public static final int GCM_TAG_LENGTH = 16;

    /**
     * Static helpers only; not meant to be instantiated.
     */
    private EncryptionUtils () {

    }

    /**
     * This method encrypts the clear text passed in. Seed is a key used to generate the symmetric 'key'
     * @param text
     * @param seed
     * @return hex string containing the encrypted value followed by the iv
     */
    public static String encrypt (final String text, final String seed) throws Exception {
        // generate iv
        final byte[] iv = generateIV();

        // generate key from seed
        final byte[] key = computeKey(seed);

        // convert string to bytes
        final byte[] clear = text.getBytes(StandardCharsets.UTF_8);

        // encrypt the bytes
        final byte[] result = encrypt(clear, key, iv);

        // convert encrypted bytes to a hex string notation
        final String hexEncrypted = bytesToHexString(result);

        // convert iv to hex string
        final String hexIv = bytesToHexString(iv);

        // '<encrypted><iv>'
        // size of encrypted value is depending on the length of the cleartext string
        // size of iv is fixed at GCM_IV_LENGTH bytes

        return hexEncrypted + hexIv;
    }

    /**
     * This method decrypts the hex string passed in ('<encrypted><iv>').
     * Seed is a key used to generate the symmetric 'key'
     * @param cipherText
     * @param seed
     * @return the decrypted string
     */
    public static String decrypt(final String cipherText, final String seed) throws Exception {
        // Needs more than the 24 hex characters of the IV, so at least one character of ciphertext
        // must precede it; null or shorter input is rejected.
        if (cipherText != null && cipherText.length() > GCM_IV_LENGTH * 2){
            // get the iv, it is at the end of the cipherText
            final byte[] iv = hexStringToBytes(cipherText.substring(cipherText.length() - (GCM_IV_LENGTH * 2)));

            // get the encrypted text
            final byte[] encrypted = hexStringToBytes(cipherText.substring(0, cipherText.length() - (GCM_IV_LENGTH * 2)));

            // compute the key
            final byte[] key = computeKey(seed);

            // GCM checks the 16-byte tag here, so a wrong seed or altered text throws instead of
            // returning garbage.
            final byte[] decrypted = decrypt(encrypted, key, iv);

            // convert byte array to string
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        else {
            throw new RuntimeException("invalid cipherText");
        }
    }

    /*******************************************************************************
     * Utility methods
     *******************************************************************************/

    /**
     * Convert a byte array to a Hex String
     */
    static String bytesToHexString(final byte[] bytes){
        return Hex.encodeHexString(bytes);
    }

    /**
     * Convert a hex string to a byte array
     */
    private static byte[] hexStringToBytes(final String hexString) throws DecoderException {
        // Throws DecoderException on an odd length or a non-hex character.
        return Hex.decodeHex(hexString.toCharArray());
    }

    /**
     * Generate a new InitializationVector = a sequence of bytes of length GCM_IV_LENGTH (12)
     */
    private static byte[] generateIV() {
        final byte[] iv = new byte[GCM_IV_LENGTH];
        // A fresh random IV per call is what makes reusing one key under GCM acceptable; the same
        // text never gives the same output twice.
        final SecureRandom rand = new SecureRandom();
        rand.nextBytes(iv);
        return iv;
    }

    /**
     * Compute key from the seed using SHA-256 algorithm
     * @param seed
     * @return byte array containing the encryption key
     */
    static byte[] computeKey(final String seed) throws NoSuchAlgorithmException {
        final MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        // SHA-256 always yields 32 bytes, so every seed becomes an AES-256 key whatever its
        // length.
        return sha256.digest(seed.getBytes(StandardCharsets.UTF_8));
    }

	static byte[] encrypt (final byte[] clear, final byte[] key, final byte[] iv) throws Exception {
		return cipher(clear, key, iv, Cipher.ENCRYPT_MODE);
	}

    /**
     * Decrypt an array of bytes using Java Cryptography and AES-GCM-NoPadding transformation option
     * @param encrypted
     * @param key
     * @param iv
     * @return unencrypted byte array
     */
    private static byte [] decrypt (final byte[] encrypted, final byte[] key, final byte[] iv) throws Exception {
        return cipher(encrypted, key, iv, Cipher.DECRYPT_MODE);
    }

    /**
     * Ciphers an array of bytes using Java Cryptography and AES-GCM-NoPadding transformation option
     * @param text
     * @param key
     * @param iv
     * @return byte array
     */
    private static byte [] cipher (final byte[] text, final byte[] key, final byte[] iv, final int mode) throws Exception {
        // GCM appends the tag to the ciphertext, so the encrypted part is the clear length plus 16
        // bytes; 5 clear bytes give 21 bytes, which is 42 hex characters plus 24 for the IV.
        final Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        final SecretKeySpec k = new SecretKeySpec(key, "AES");
        // GCMParameterSpec takes the tag length in bits: 16 * 8 = 128.
        final GCMParameterSpec gps = new GCMParameterSpec(GCM_TAG_LENGTH * 8, iv);

        c.init(mode, k, gps);

        return c.doFinal(text);
    }
}
