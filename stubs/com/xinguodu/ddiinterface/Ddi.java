// A plain stand-in for the N5's native driver interface (com.xinguodu.ddiinterface.Ddi, JNI into the
// terminal's libddi), which no package registry serves. It behaves as one N5 terminal:
// - system: a serial number, firmware version "N5V10000" + build date 201130;
// - contact card slot 0: a card is present between insertCard() and removeCard(), power on/off;
// - PIN keys: pressKeys() queues digits, 'E' enter, 'C' cancel, 'X' clear; ddi_pin_input starts an entry
//   whose digits stay inside (polls return '*'); no key within the entry's timeout ends it with -2;
// - DUKPT (ANSI X9.24-1, TDES): a BDK or IPEK injected with its KSN; each PIN block is ISO 9564 format 0
//   under the PIN key of the next KSN counter;
// - thermal printer: ready; keeps each printed line (the text Ddi_BT rasterised into that line's bitmap)
//   read by printedLines();
// - no contactless reader, magnetic stripe, serial keys or secure-module work keys: those calls fail (-1).
package com.xinguodu.ddiinterface;

import com.norvidex.standin.Dukpt;
import com.norvidex.tlvtools.HexUtils;
import com.xinguodu.ddiinterface.struct.StrHkey;
import com.xinguodu.ddiinterface.struct.StrPiccAInfo;
import com.xinguodu.ddiinterface.struct.StrPiccBInfo;
import com.xinguodu.ddiinterface.struct.StrRfIdcApdu;
import com.xinguodu.ddiinterface2.Ddi_BT;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class Ddi {

    private static final String FIRMWARE = "N5V10000201130";
    private static final String SERIAL_NUMBER = "N5000000000001";

    private static volatile boolean cardInserted;
    private static boolean cardPowered;

    private static final LinkedBlockingQueue<Byte> keys = new LinkedBlockingQueue<>();
    private static final StringBuilder pin = new StringBuilder();
    private static long pinDeadline;

    private static final Map<Integer, byte[][]> dukptKeys = new HashMap<>();   // {ipek, ksn}

    private static final List<String> printedLines = new ArrayList<>();

    // ---------------------------------------------------------------- the terminal's hands

    public static void insertCard() {
        cardInserted = true;
    }

    public static void removeCard() {
        cardInserted = false;
    }

    public static boolean isCardInserted() {
        return cardInserted;
    }

    /** Digits, 'E' enter, 'C' cancel, 'X' clear. */
    public static void pressKeys(String sequence) {
        for (char c : sequence.toCharArray()) {
            keys.add(c == 'E' ? (byte) 0x0D : c == 'C' ? (byte) 0x18 : c == 'X' ? (byte) 0xFE : (byte) c);
        }
    }

    public static synchronized List<String> printedLines() {
        return new ArrayList<>(printedLines);
    }

    /** The KSN of a DUKPT key (no, index), or null when none was injected. */
    public static synchronized byte[] dukptKsn(int no, int idx) {
        byte[][] key = dukptKeys.get(no * 256 + idx);
        return key == null ? null : key[1].clone();
    }

    // ---------------------------------------------------------------- system

    public static int ddi_sys_get_firmwarever(byte[] buf, int type) {
        byte[] version = FIRMWARE.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(version, 0, buf, 0, Math.min(version.length, buf.length));
        return 0;
    }

    public static synchronized int ddi_sys_read_dsn(byte[] dsn) {
        Arrays.fill(dsn, (byte) 0);
        byte[] serial = SERIAL_NUMBER.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(serial, 0, dsn, 0, Math.min(serial.length, dsn.length));
        return 0;
    }

    /** No national-algorithm (GM) chip. */
    public static int ddi_thk88_read_version(byte[] version, int len) {
        return -1;
    }

    public static int ddi_sys_set_timeout(int ms) {
        return 0;
    }

    public static int ddi_sys_set_beep(int ms) {
        return 0;
    }

    public static int ddi_get_pci_unipay_terminfo(byte[] info, int len) {
        return -1;
    }

    public static int ddi_get_pci_unipay_cipher_info(byte[] in, int inLen, byte[] random, byte[] out, int outLen) {
        return -1;
    }

    public static int ddi_security_rand(int len, byte[] out) {
        byte[] random = new byte[len];
        new SecureRandom().nextBytes(random);
        System.arraycopy(random, 0, out, 0, len);
        return 0;
    }

    // ---------------------------------------------------------------- contact card slot 0

    public static int ddi_iccpsam_open(int slot) {
        return slot == 0 ? 0 : -1;
    }

    public static synchronized int ddi_iccpsam_close(int slot) {
        return slot == 0 ? 0 : -1;
    }

    /** 1 no card, 2 card present, 3 card powered. */
    public static synchronized int ddi_iccpsam_get_status(int slot) {
        if (slot != 0 || !cardInserted) {
            return 1;
        }
        return cardPowered ? 3 : 2;
    }

    public static synchronized int ddi_iccpsam_poweron(int slot, byte[] atr) {
        if (slot != 0 || !cardInserted) {
            return -1;
        }
        byte[] answer = {0x3B, 0x02, 0x14, 0x50};
        System.arraycopy(answer, 0, atr, 0, answer.length);
        cardPowered = true;
        return 0;
    }

    public static synchronized int ddi_iccpsam_poweroff(int slot) {
        cardPowered = false;
        return 0;
    }

    /** The card's applications are read by the EMV kernel, not through raw APDUs here. */
    public static int ddi_iccpsam_exchange_apdu(int slot, byte[] cmd, int cmdLen, byte[] resp, int[] respLen, int max) {
        return -1;
    }

    public static int ddi_iccpsam_ioctl_etud(byte slot, byte etu) {
        return 0;
    }

    // ---------------------------------------------------------------- no contactless reader, no magnetic stripe

    public static int ddi_rf_open() {
        return -1;
    }

    public static int ddi_rf_close() {
        return 0;
    }

    public static int ddi_rf_poweron(int type) {
        return -1;
    }

    public static int ddi_rf_poweron(byte type) {
        return -1;
    }

    public static int ddi_rf_poweroff() {
        return 0;
    }

    public static int ddi_rf_get_status() {
        return 0;
    }

    public static int ddi_rf_activate() {
        return -1;
    }

    public static int ddi_rf_remove() {
        return -1;
    }

    public static int ddi_rf_exchange_apdu(byte[] cmd, int cmdLen, byte[] resp, int[] respLen, int max) {
        return -1;
    }

    public static int ddi_rf_ioctl_Sak(byte[] sak) {
        return -1;
    }

    public static int ddi_rf_ioctl_Uid(byte[] uid) {
        return -1;
    }

    public static int ddi_rf_ioctl_picc_info(StrPiccAInfo info) {
        return -1;
    }

    public static int ddi_rf_ioctl_picc_info(StrPiccBInfo info) {
        return -1;
    }

    public static int ddi_mag_open() {
        return -1;
    }

    public static int ddi_mag_clear() {
        return 0;
    }

    public static int ddi_mag_close() {
        return 0;
    }

    public static int ddi_mag_read(byte[] track1, byte[] track2, byte[] track3) {
        return -1;
    }

    // ---------------------------------------------------------------- PIN keys

    public static synchronized int ddi_pin_input(int minLen, int maxLen, int timeout, int flag) {
        pin.setLength(0);
        keys.clear();
        pinDeadline = System.currentTimeMillis() + (timeout >= 1000 ? timeout : timeout * 1000L);
        return 0;
    }

    public static int ddi_pin_set_random_mode(int mode) {
        return 0;
    }

    public static int ddi_pin_set_clear_mode(int mode) {
        return 0;
    }

    /** 0 with the key in buf[0] ('*' for a digit), -3 no key yet, -2 timeout. */
    public static synchronized int ddi_pin_input_press(byte[] buf) {
        Byte key = keys.poll();
        if (key == null) {
            return System.currentTimeMillis() > pinDeadline ? -2 : -3;
        }
        if (key >= '0' && key <= '9') {
            pin.append((char) (byte) key);
            buf[0] = '*';
        } else {
            if (key == (byte) 0xFE) {
                pin.setLength(0);
            }
            buf[0] = key;
        }
        return 0;
    }

    public static synchronized int ddi_pin_input_cancel() {
        keys.clear();
        return 0;
    }

    public static int ddi_pin_getonlinepinblock(int mode, int index, int len, byte[] pan, byte[] out) {
        return -1;
    }

    public static int ddi_pin_getPinRandom(byte[] random) {
        return ddi_security_rand(random.length, random);
    }

    public static int ddi_enter_pinMode(int mode, int[] result) {
        return -1;
    }

    public static int ddi_exit_pinMode() {
        return 0;
    }

    public static int ddi_key_open() {
        return -1;
    }

    public static int ddi_key_close() {
        return 0;
    }

    public static int ddi_key_clear() {
        return 0;
    }

    public static int ddi_key_read(int[] key) {
        return -1;
    }

    // ---------------------------------------------------------------- secure module: no master/work keys

    public static int ddi_innerkey_open() {
        return 0;
    }

    public static int ddi_innerkey_close() {
        return 0;
    }

    public static int ddi_innerkey_inject(int area, int index, byte[] key) {
        return -1;
    }

    public static int ddi_innerkey_update_mk(byte type, int index, byte[] key, int len) {
        return -1;
    }

    public static int ddi_innerkey_update_mk_cipher(byte a, byte b, byte c, byte d, byte[] iv, byte[] key, int len, byte e, byte[] check) {
        return -1;
    }

    public static int ddi_innerkey_update_wk(byte type, int mIndex, int wType, int wIndex, byte[] iv, byte[] key, int len, byte[] check, int checkLen) {
        return -1;
    }

    public static int ddi_innerkey_ioctl_tkey_inject(int area, int index) {
        return -1;
    }

    public static int ddi_innerkey_ioctl_key_check(int area, int index) {
        return -1;
    }

    public static int ddi_innerkey_delete_key(int area, int index) {
        return -1;
    }

    public static int ddi_innerkey_delete_key(byte area, int index) {
        return -1;
    }

    public static int ddi_innerkey_encrypt(int area, int index, int len, byte[] in, byte[] out) {
        return -1;
    }

    public static int ddi_innerkey_decrypt(int area, int index, int len, byte[] in, byte[] out) {
        return -1;
    }

    public static int ddi_innerkey_des_encrypt(int area, int index, int mode, byte[] iv, byte[] in, int len, byte[] out) {
        return -1;
    }

    public static int ddi_innerkey_des_decrypt(int area, int index, int wIndex, int mode, byte[] iv, byte[] in, int len, byte[] out) {
        return -1;
    }

    public static int ddi_innerkey_nes_sm4_encrypt(int area, int index, byte mode, byte[] iv, byte[] in, int len, byte[] out, int[] outLen) {
        return -1;
    }

    public static int ddi_innerkey_nes_sm4_decrypt(int area, int index, int wIndex, byte mode, byte[] iv, byte[] in, int len, byte[] out, int[] outLen) {
        return -1;
    }

    public static int ddi_innerkey_ioctl_hkey_encrypt(StrHkey hkey) {
        return -1;
    }

    public static int ddi_innerkey_ioctl_hkey_decrypt(StrHkey hkey) {
        return -1;
    }

    public static int ddi_innerkey_get_pinblock_encrypt(byte type, int index, byte mode, byte[] iv, int len, byte[] pan, int[] outLen, byte[] out) {
        return -1;
    }

    public static int ddi_innerkey_account_encrypt(byte type, int index, int mode, byte[] in, int len, byte[] out, byte[] check) {
        return -1;
    }

    public static int ddi_innerkey_ioctl_identity_card(StrRfIdcApdu in, StrRfIdcApdu out) {
        return -1;
    }

    public static int ddi_auk_data_process(byte a, byte b, byte c, byte d, byte e, byte[] iv, byte[] in, int len, byte[] out) {
        return -1;
    }

    // ---------------------------------------------------------------- DUKPT

    public static int ddi_dukpt_open() {
        return 0;
    }

    public static int ddi_dukpt_close() {
        return 0;
    }

    /** @param type 2 BDK, 1 IPEK; ksn 10 bytes */
    public static synchronized int ddi_dukpt_inject(byte no, byte idx, byte type, byte[] key, byte len, byte[] ksn, byte ksnLen) {
        if (ksnLen != 10 || ksn == null || ksn.length < 10 || (len != 16 && len != 24)) {
            return -1;
        }
        byte[] initialKsn = Arrays.copyOf(ksn, 10);
        initialKsn[7] &= (byte) 0xE0;
        initialKsn[8] = 0;
        initialKsn[9] = 0;
        byte[] keyBytes = Arrays.copyOf(key, 16);
        byte[] ipek = type == 2 ? Dukpt.ipek(keyBytes, initialKsn) : type == 1 ? keyBytes : null;
        if (ipek == null) {
            return -1;
        }
        dukptKeys.put(no * 256 + idx, new byte[][] {ipek, initialKsn});
        return 0;
    }

    public static synchronized int ddi_dukpt_getksn(int no, int idx, int[] len, byte[] ksn) {
        byte[][] key = dukptKeys.get(no * 256 + idx);
        if (key == null) {
            return -1;
        }
        System.arraycopy(key[1], 0, ksn, 0, 10);
        len[0] = 10;
        return 0;
    }

    /**
     * Moves to the next KSN counter and encrypts the PIN entered since ddi_pin_input as an ISO 9564
     * format 0 block with the 12 PAN digits in pan (6 bytes BCD).
     */
    public static synchronized int ddi_dukpt_get_pin(byte no, int idx, int mode, byte[] pan, byte[] out) {
        byte[][] key = dukptKeys.get(no * 256 + idx);
        if (key == null || pin.length() < 4) {
            return -1;
        }
        Dukpt.next(key[1]);
        System.arraycopy(Dukpt.pinBlock(key[0], key[1], pin.toString(), HexUtils.bytesToHex(Arrays.copyOf(pan, 6))), 0, out, 0, 8);
        pin.setLength(0);
        return 0;
    }

    public static synchronized int ddi_dukpt_add_ksncnt(int no, int idx, byte count) {
        byte[][] key = dukptKeys.get(no * 256 + idx);
        if (key == null) {
            return -1;
        }
        for (int i = 0; i < count; i++) {
            Dukpt.next(key[1]);
        }
        return 0;
    }

    public static int ddi_dukpt_get_mac(byte no, int idx, byte mode, byte type, byte[] data, int len, byte[] mac) {
        return -1;
    }

    public static int ddi_dukpt_encrypt(int no, int idx, byte mode, byte[] iv, int ivLen, byte[] data, int len, byte[] out) {
        return -1;
    }

    // ---------------------------------------------------------------- thermal printer

    public static int ddi_thmprn_open() {
        return 0;
    }

    public static int ddi_thmprn_close() {
        return 0;
    }

    /** 1 ready. */
    public static int ddi_thmprn_get_status() {
        return 1;
    }

    public static int ddi_thmprn_ioctl_setGray(int gray) {
        return 0;
    }

    public static int ddi_thmprn_param_set(byte spacing, int a, int b, int c, int d) {
        return 0;
    }

    public static int ddi_thmprn_print_oneBitBMPImageByBuffer_adjustSpacing(byte[] bmp, int len) {
        return bmp == null ? 0 : print(bmp, len);
    }

    public static int ddi_thmprn_print_oneBitBMPImageByBuffer(byte[] bmp, int len) {
        return print(bmp, len);
    }

    private static synchronized int print(byte[] bmp, int len) {
        if (len < 2 || bmp[0] != 'B' || bmp[1] != 'M') {
            return -1;
        }
        printedLines.add(Ddi_BT.takeLine());
        return 0;
    }

    public static int ddi_thmprn_feed_paper(int lines) {
        return 0;
    }
}
