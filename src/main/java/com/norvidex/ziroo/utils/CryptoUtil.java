/*
 * Wraps JCE AES encryption and decryption of whole byte arrays and the SHA-256 derivation of a hex
 * key string. Every checked crypto failure becomes an IllegalStateException.
 */
package com.norvidex.ziroo.utils;

import com.norvidex.tlvtools.HexUtils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * No IV is passed. PKCS5 padding adds 1 to 16 bytes, so 20 bytes of data encrypt to 32 and 32
     * bytes encrypt to 48.
     */
    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] aesEncrypt(byte[] data, byte[] key) {
        return aes(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] aesDecrypt(byte[] data, byte[] key) {
        return aes(Cipher.DECRYPT_MODE, data, key);
    }

    // Extends the access token to a 256-bit AES key (SHA-256 of the token), returned as hex
    public static String extendToAesEncKey(String accessToken) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The result is 64 hex characters; aes expects raw key bytes of length 16, 24 or 32,
            // so this string has to be converted back to bytes first.
            return HexUtils.bytesToHex(digest.digest(accessToken.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            // A key of the wrong length throws InvalidKeyException, and a wrong decryption key
            // usually causes BadPaddingException. Both are GeneralSecurityExceptions, so both
            // surface as IllegalStateException.
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
