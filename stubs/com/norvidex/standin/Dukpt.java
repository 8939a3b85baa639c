// The DUKPT arithmetic (ANSI X9.24-1, TDES) shared by the terminal stand-ins (Ddi, QPOSService,
// MiuraReaderStandIn, TerminalServiceStandIn) and the backend stand-in: the IPEK of a BDK, the key of a
// KSN's counter, the next KSN, and the ISO 9564 format 0 PIN block under a KSN's PIN key.
package com.norvidex.standin;

import com.norvidex.tlvtools.HexUtils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Dukpt {

    private static final byte[] KEY_MASK = HexUtils.hexToBytes("C0C0C0C000000000C0C0C0C000000000");
    private static final byte[] PIN_VARIANT = HexUtils.hexToBytes("00000000000000FF00000000000000FF");

    private Dukpt() {
    }

    /** The IPEK of a double-length BDK and a 10-byte KSN (its counter is left out). */
    public static byte[] ipek(byte[] bdk, byte[] ksn) {
        byte[] data = Arrays.copyOf(ksn, 8);
        data[7] &= (byte) 0xE0;
        return concat(tdes(bdk, data), tdes(xor(bdk, KEY_MASK), data));
    }

    /** The key of the KSN's counter, from the IPEK. */
    public static byte[] key(byte[] ipek, byte[] ksn) {
        byte[] key = ipek;
        int counter = ((ksn[7] & 0x1F) << 16) | ((ksn[8] & 0xFF) << 8) | (ksn[9] & 0xFF);
        byte[] register = Arrays.copyOfRange(ksn, 2, 10);
        register[5] &= (byte) 0xE0;
        register[6] = 0;
        register[7] = 0;
        for (int bit = 0x100000; bit > 0; bit >>= 1) {
            if ((counter & bit) != 0) {
                register[5] |= (byte) (bit >> 16);
                register[6] |= (byte) (bit >> 8);
                register[7] |= (byte) bit;
                key = concat(nonReversibleKey(xor(key, KEY_MASK), register), nonReversibleKey(key, register));
            }
        }
        return key;
    }

    /** Adds one to the KSN's counter (its last 21 bits). */
    public static void next(byte[] ksn) {
        // This adds a plain one, unlike an X9.24 terminal, which skips counters with more than ten
        // one-bits. 0x1FFFFF wraps to 0.
        int counter = (((ksn[7] & 0x1F) << 16) | ((ksn[8] & 0xFF) << 8) | (ksn[9] & 0xFF)) + 1;
        ksn[7] = (byte) ((ksn[7] & 0xE0) | ((counter >> 16) & 0x1F));
        ksn[8] = (byte) (counter >> 8);
        ksn[9] = (byte) counter;
    }

    /** The ISO 9564 format 0 PIN block under the PIN key of the KSN; pan12: the 12 PAN digits before the check digit. */
    public static byte[] pinBlock(byte[] ipek, byte[] ksn, String pin, String pan12) {
        byte[] block = xor(HexUtils.hexToBytes((String.format("0%X", pin.length()) + pin + "FFFFFFFFFFFFFF").substring(0, 16)),
                HexUtils.hexToBytes("0000" + pan12));
        return tdes(xor(key(ipek, ksn), PIN_VARIANT), block);
    }

    /** TDES-ECB encryption under a double-length key. */
    public static byte[] tdes(byte[] key16, byte[] data) {
        return crypt("DESede", concat(key16, Arrays.copyOf(key16, 8)), data);
    }

    private static byte[] nonReversibleKey(byte[] key, byte[] register) {
        byte[] right = Arrays.copyOfRange(key, 8, 16);
        return xor(crypt("DES", Arrays.copyOf(key, 8), xor(register, right)), right);
    }

    private static byte[] crypt(String algorithm, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] xor(byte[] a, byte[] b) {
        byte[] out = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
