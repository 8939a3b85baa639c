/*
 * Decrypts keys delivered encrypted under a 16-byte master key and confirms them with a key check
 * value. parse takes a 96-hex-character string and decrypts its leading keyLength bytes with
 * two-key triple DES in ECB mode. It then compares the first three bytes of the decrypted key's
 * encryption of a zero block with the six hex characters that follow. Cipher failures are logged
 * and rethrown unchecked, while malformed input or a mismatch raises NibssKeyParserException.
 */
package com.norvidex.ziroo.payments.acquirer.nibss;

import com.norvidex.ziroo.utils.LogMe;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class NibssKeyParser {
    private final static String TAG = NibssKeyParser.class.getSimpleName();

    public static byte[] parse(int keyLength, String encryptedKey, byte[] masterKey) throws NibssKeyParserException {
        if (!containsValidData(encryptedKey)) {
            LogMe.d(TAG, "Key information malformed: " + encryptedKey);
            throw new NibssKeyParserException("Key information malformed: " + encryptedKey);
        }

        byte[] expectedChecksum;

        // keyLength counts bytes, so keyEnd counts hex characters. For keyLength 16, characters 0
        // to 31 hold the encrypted key and characters 32 to 37 its three-byte check value; the
        // remaining characters are not read.
        int keyEnd = keyLength * 2;
        byte[] decryptedKey = decrypt(hexStringToByteArray(encryptedKey.substring(0, keyEnd)), constructTripleDesKey(masterKey));
        expectedChecksum = hexStringToByteArray(encryptedKey.substring(keyEnd, keyEnd + 6));

        // The decrypted key must be exactly 16 bytes to be expanded here; any other length makes
        // constructTripleDesKey throw RuntimeException instead of NibssKeyParserException.
        if (!verifyDesKey(constructTripleDesKey(decryptedKey), expectedChecksum)) {
            throw new NibssKeyParserException("Can't verify decrypted key");
        }

        return decryptedKey;
    }

    private static boolean containsValidData(String encryptedKey) {
        return (encryptedKey != null) && (encryptedKey.length() == 96) && encryptedKey.matches("^[0-9a-fA-F]+$");
    }

    /**
     * Expands a 16-byte key K1K2 into the 24-byte K1K2K1 layout that DESede takes, by repeating
     * the first 8 bytes at the end.
     */
    private static byte[] constructTripleDesKey(byte[] masterKey) {
        byte[] key = new byte[24];

        if (masterKey.length == 16) {
            System.arraycopy(masterKey, 0, key, 0, 16);
            System.arraycopy(masterKey, 0, key, 16, 8);
        } else {
            throw new RuntimeException("Support for keys with length other than 16 bytes is currently not implemented");
        }

        return key;
    }

    private static byte[] decrypt(byte[] encryptedKey, byte[] tmk) {
        try {
            SecretKey desedeKey = new SecretKeySpec(tmk, "DESede");
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(Cipher.DECRYPT_MODE, desedeKey);
            return c.doFinal(encryptedKey);
        } catch (Exception e) {
            LogMe.gtmException("ERROR-909-UNABLE-TO-DECRYPT-DATA", "DECRYPTING NIBSS SECRET KEYS", e, true);
            throw new RuntimeException(e);
        }
    }

    /**
     * Encrypts one 8-byte block of zeros and keeps the first three bytes of the result;
     * verifyDesKey passes the 24-byte expanded key.
     */
    static public byte[] computeKeyCheckValue(byte[] tmk) {
        byte[] encryptedBytes = encrypt(hexStringToByteArray("0000000000000000"), tmk);
        return Arrays.copyOfRange(encryptedBytes, 0, 3);
    }

    private static boolean verifyDesKey(byte[] decryptedKey, byte[] expectedChecksum) {
        byte[] actualChecksumBytes = computeKeyCheckValue(decryptedKey);
        return Arrays.equals(actualChecksumBytes, expectedChecksum);
    }

    private static byte[] encrypt(byte[] plainText, byte[] keyData) {
        try {
            SecretKey desedeKey = new SecretKeySpec(keyData, "DESede");
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, desedeKey);
            return c.doFinal(plainText);
        } catch (Exception e) {
            LogMe.gtmException("ERROR-910-UNABLE-TO-ENCRYPT-DATA", "ENCRYPTING NIBSS SECRET KEYS", e, true);
            throw new RuntimeException(e);
        }
    }

    /**
     * Converts each pair of hex characters into one byte, so the input must have even length;
     * callers here pass only a constant or substrings of text already checked as hex.
     */
    private static byte[] hexStringToByteArray(String s) {
        int len = s.length();

        byte[] data = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }

        return data;
    }

}
