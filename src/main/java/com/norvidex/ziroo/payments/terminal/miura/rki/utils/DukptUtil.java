/*
 * Derives per-transaction DUKPT keys and decrypts SRED data with them, in memory with JCE ciphers.
 * decryptSredData runs deriveDataKey, which starts from deriveIpek, applies one nonReversibleKey
 * step for each set counter bit, then applies the data variant; tdes, xor and concat are the
 * shared primitives. Keys are 16 bytes and the KSN is 10 bytes throughout, and shorter input fails
 * with an exception.
 */
package com.norvidex.ziroo.payments.terminal.miura.rki.utils;

import com.norvidex.tlvtools.HexUtils;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * ANSI X9.24-1 DUKPT (TDES) on the host side: the SRED data key of a
 * transaction is derived from the BDK and the KSN the PED sent with it.
 */
public class DukptUtil {
    /**
     * XORed into a key before deriving a left half, both in the IPEK and in each counter step.
     */
    private static final byte[] KEY_MASK = HexUtils.hexToBytes("C0C0C0C000000000C0C0C0C000000000");
    /**
     * XORed into the final transaction key to make the data key variant.
     */
    private static final byte[] DATA_VARIANT = HexUtils.hexToBytes("0000000000FF00000000000000FF0000");

    /**
     * CBC with a zero IV and no padding, so the ciphertext length must be a multiple of 8 and the
     * result keeps any padding the terminal added.
     */
    public static byte[] decryptSredData(byte[] encryptedSredData, byte[] ksn, byte[] bdk) {
        byte[] key = deriveDataKey(ksn, bdk);
        return tdes(Cipher.DECRYPT_MODE, "DESede/CBC/NoPadding", key, encryptedSredData);
    }

    /**
     * The initial PIN encryption key (IPEK) derived from the BDK and the KSN.
     */
    public static byte[] deriveIpek(byte[] bdk, byte[] ksn) {
        // Takes the left 8 bytes of the KSN and clears the low 5 bits of the last one, which hold
        // the top of the counter, so every counter value of one device gives the same IPEK.
        byte[] ipekData = Arrays.copyOf(ksn, 8);
        ipekData[7] &= (byte) 0xE0;
        // The left half is encrypted under the BDK and the right half under the masked BDK, both
        // from the same data.
        return concat(tdes(Cipher.ENCRYPT_MODE, "DESede/ECB/NoPadding", bdk, ipekData),
                tdes(Cipher.ENCRYPT_MODE, "DESede/ECB/NoPadding", xor(bdk, KEY_MASK), ipekData));
    }

    private static byte[] deriveDataKey(byte[] ksn, byte[] bdk) {
        byte[] key = deriveIpek(bdk, ksn);

        // The counter is the low 21 bits of the KSN: the last 5 bits of byte 7 plus bytes 8 and 9;
        // e.g. bytes 7 to 9 of 00 00 05 give counter 5.
        int counter = ((ksn[7] & 0x1F) << 16) | ((ksn[8] & 0xFF) << 8) | (ksn[9] & 0xFF);
        // The register is the right 8 bytes of the KSN with the counter bits cleared; it gains
        // counter bits one by one below.
        byte[] register = Arrays.copyOfRange(ksn, 2, 10);
        register[5] &= (byte) 0xE0;
        register[6] = 0;
        register[7] = 0;
        // Walks the counter bits from 0x100000 down; for counter 5 it sets 0x04 in register[7] and
        // derives a key, then adds 0x01, making 0x05, and derives again, two steps in all.
        for (int bit = 0x100000; bit > 0; bit >>= 1) {
            if ((counter & bit) != 0) {
                register[5] |= (byte) (bit >> 16);
                register[6] |= (byte) (bit >> 8);
                register[7] |= (byte) bit;
                // The new left half comes from the masked key and the new right half from the
                // unmasked key, both with the same register.
                key = concat(nonReversibleKey(xor(key, KEY_MASK), register), nonReversibleKey(key, register));
            }
        }

        // Each half of the variant is encrypted under the whole variant key, giving the 16-byte
        // data key.
        byte[] variant = xor(key, DATA_VARIANT);
        return concat(tdes(Cipher.ENCRYPT_MODE, "DESede/ECB/NoPadding", variant, Arrays.copyOfRange(variant, 0, 8)),
                tdes(Cipher.ENCRYPT_MODE, "DESede/ECB/NoPadding", variant, Arrays.copyOfRange(variant, 8, 16)));
    }

    /**
     * Encrypts register XOR right half with single DES under the left half, then XORs the right
     * half in again, returning 8 bytes.
     */
    private static byte[] nonReversibleKey(byte[] key, byte[] register) {
        byte[] right = Arrays.copyOfRange(key, 8, 16);
        try {
            Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 8), "DES"));
            return xor(c.doFinal(xor(register, right)), right);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A public helper shared with the derivations; only CBC transformations get an IV, which is
     * all zero.
     */
    public static byte[] tdes(int mode, String transformation, byte[] key16, byte[] data) {
        try {
            Cipher c = Cipher.getInstance(transformation);
            // Expands the 16-byte key to the 24-byte K1 K2 K1 form that DESede expects.
            SecretKeySpec key = new SecretKeySpec(concat(key16, Arrays.copyOf(key16, 8)), "DESede");
            if (transformation.contains("CBC")) {
                c.init(mode, key, new IvParameterSpec(new byte[8]));
            } else {
                c.init(mode, key);
            }
            return c.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The output takes a's length, so b must be at least as long.
     */
    private static byte[] xor(byte[] a, byte[] b) {
        byte[] out = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }

    /**
     * Returns a followed by b in a new array.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
