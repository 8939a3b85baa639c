/*
 * Stand-in for a Miura M010 PED (card reader with PIN pad), which cannot be had here: the real device is
 * hardware reached over Bluetooth RFCOMM. This is a plain device that answers, on the host's byte streams,
 * the commands the app's Miura SDK (com.torvevia.miura) sends, from its own state. For tests only.
 *
 * What it does:
 * - Framing: reads NAD PCB LEN CLA INS P1 P2 [Lc data] [Le] LRC; a packet with a wrong LRC gets no answer.
 *   Answers NAD=01, PCB 00 (40 unsolicited), data, SW1 SW2, LRC = XOR of all before; data over 252 bytes
 *   is chained (PCB bit 0). Each packet is written whole, with a pause after it.
 * - RESET (D0 00): E1{9F1E serial, DF0D/DF7F software id/version, DF0D/DF7F OS id/version} (a TEST OS).
 * - P2PE_STATUS (EE E0): E1{DFAE01 bits: 0 initialised, 1 PIN key, 2 SRED key}.
 * - SYSTEM_CLOCK (D0 10): read gives E1{9A, 9F21} of its own clock (starts one hour slow); with data sets it.
 * - GET_CONFIGURATION (D0 01): E1{ED{DF0D name, DF7F revision}} for emv.cfg and ARQCDOL.CFG; the revision
 *   of a file is "factory" until the host writes it, then the MD5 of its content.
 * - Files: SELECT_FILE (00 A4) read -> 6F{80 size} or 9F2A when missing, write -> empty file; READ_BINARY
 *   (00 B0) -> the bytes; STREAM_BINARY (00 D7) takes DFA302 raw bytes at DFA301, the last chunk answers
 *   E1{DFA304 MD5 hex}.
 * - RKI: P2PE_INITIALIZE (EE E1) makes an RSA key pair and writes prod-sign.crt, terminal.crt,
 *   temp-keyload.crt (self-signed X.509) and suggested-iksn.txt (hex). P2PE_IMPORT (EE E2) checks
 *   kbpk-NNNN.rsa.sig against HSM.crt (9FE1), decrypts kbpk-NNNN.rsa with its private key (9FE3), unwraps
 *   dukpt-{pin,sred}-NNNN.tr31 (TR-31 version A, 9FE4 when the MAC fails) and keeps the IPEK with the IKSN of
 *   dukpt-{pin,sred}-iksn-NNNN.txt.
 * - BATTERY_STATUS (D0 62): E1{DFA209 01, DFA20A 80 percent}. DISPLAY_TEXT (D2 01): keeps the text.
 * - CARD_STATUS (D0 60): no answer; with P1 bit 0 card events are on and the slot state is sent at once and on
 *   each change as unsolicited E1{48 0300 inserted / 0000 empty}; with P1 bit 3 a swipe is sent as unsolicited
 *   E1{48 0005, DFAE22 masked track 2 ";PAN=YYMM..." (masked digits F), DFAE02/DFAE03 SRED as below}.
 * - ONLINE_PIN (DE D6): E1{DFAE04, DFAE05} for the swiped card's PIN; no PIN -> data 08 (cancelled).
 * - START_TRANSACTION (DE D1): no card -> 9F23; else E4 with the card's data (5F24: the expiry month's last
 *   day), the SRED block DFAE02 (TLV 57 with track 2, TDES-CBC under the DUKPT data key of the next SRED KSN
 *   DFAE03) and, when the card has a PIN, the ISO-0 PIN block DFAE04 under the DUKPT PIN key of the next PIN
 *   KSN DFAE05.
 * - CONTINUE_TRANSACTION (DE D2): card gone -> 9F23; decision 01 -> E3 (approved), else E5 (declined).
 * - ABORT (D0 FF): 9000. Any other command: 6D00.
 */
package com.torvevia.miurareader;

import com.norvidex.standin.Dukpt;
import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;
import com.norvidex.tlvtools.TlvParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class MiuraReaderStandIn {

    /** A card: what the reader reads from its chip or magnetic stripe. */
    public static final class Card {
        final String pan;
        final String expiry;
        final String cardholderName;
        final String pin;

        /** @param expiry YYMM; @param pin null for a card without online PIN */
        public Card(String pan, String expiry, String cardholderName, String pin) {
            this.pan = pan;
            this.expiry = expiry;
            this.cardholderName = cardholderName;
            this.pin = pin;
        }
    }

    private static final byte[] DATA_VARIANT = HexUtils.hexToBytes("0000000000FF00000000000000FF0000");
    private static final String AID = "A0000000041010";

    private final String serialNumber;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> revisions = new LinkedHashMap<>();
    private final Map<String, byte[][]> dukptKeys = new LinkedHashMap<>();
    private final List<String> displayed = Collections.synchronizedList(new ArrayList<>());
    private long clockOffsetMillis = -3_600_000L;
    private KeyPair terminalKey;
    private String selectedFile;
    private Card card;
    private boolean cardEvents;
    private boolean swipeEvents;
    private Card swipedCard;
    private int transactionCounter;
    private byte[] transactionData;
    private OutputStream host;
    private Consumer<String> displayListener = text -> { };

    public MiuraReaderStandIn(String serialNumber) {
        this.serialNumber = serialNumber;
        revisions.put("emv.cfg", "factory");
        revisions.put("ARQCDOL.CFG", "factory");
    }

    // ------------------------------------------------------------------ what a person does with the reader

    public synchronized void insertCard(Card card) {
        this.card = card;
        sendCardStatus();
    }

    /** Swipes the card's magnetic stripe; heard (true) only while the host asks for swipes (CARD_STATUS P1 bit 3). */
    public synchronized boolean swipeCard(Card card) {
        if (swipeEvents && host != null) {
            swipedCard = card;
            String maskedTrack2 = ";" + maskedPan(card) + "=" + card.expiry + "201?";
            List<Tlv> swipe = new ArrayList<>(Arrays.asList(Tlv.create("48", "0005"), Tlv.create("DFAE22", ascii(maskedTrack2))));
            swipe.addAll(sredData(card));
            try {
                send(0x40, Tlv.create("E1", swipe).serialize(), "9000");
                return true;
            } catch (IOException e) {
                host = null;
            }
        }
        return false;
    }

    public synchronized void removeCard() {
        this.card = null;
        sendCardStatus();
    }

    /** Called with each text the host shows on the display, on the reader's thread. */
    public void setDisplayListener(Consumer<String> displayListener) {
        this.displayListener = displayListener;
    }

    public List<String> getDisplayed() {
        return displayed;
    }

    public byte[] getFile(String name) {
        return files.get(name);
    }

    public boolean hasKey(String keyType) {
        return dukptKeys.containsKey(keyType);
    }

    // ------------------------------------------------------------------ the link

    /** Answers the host's commands until it closes its side. */
    public void serve(InputStream fromHost, OutputStream toHost) {
        synchronized (this) {
            host = toHost;
        }
        DataInputStream in = new DataInputStream(fromHost);
        try {
            for (int nad = in.read(); nad >= 0; nad = in.read()) {
                int pcb = in.readUnsignedByte();
                byte[] body = new byte[in.readUnsignedByte()];
                in.readFully(body);
                int lrc = in.readUnsignedByte();
                int check = nad ^ pcb ^ body.length;
                for (byte b : body) {
                    check ^= b & 0xFF;
                }
                if (check == lrc) {
                    answer(body, in);
                }
            }
        } catch (IOException e) {
            // the host closed the link
        } finally {
            synchronized (this) {
                host = null;
                cardEvents = false;
                swipeEvents = false;
                swipedCard = null;
            }
        }
    }

    private void answer(byte[] body, DataInputStream in) throws IOException {
        int cla = body[0] & 0xFF;
        int ins = body[1] & 0xFF;
        int p1 = body[2] & 0xFF;
        int p2 = body[3] & 0xFF;
        byte[] data = new byte[0];
        int le = -1;
        if (body.length == 5) {
            le = body[4] & 0xFF;
        } else if (body.length > 5) {
            data = Arrays.copyOfRange(body, 5, 5 + (body[4] & 0xFF));
            if (body.length > 5 + data.length) {
                le = body[body.length - 1] & 0xFF;
            }
        }
        String command = String.format("%02X%02X", cla, ins);
        switch (command) {
            case "D000":
                reply(tlv("E1", Tlv.create("9F1E", ascii(serialNumber)), Tlv.create("DF0D", ascii("M000-TESTMPI")),
                        Tlv.create("DF7F", ascii("1-52")), Tlv.create("DF0D", ascii("M000-TESTOS")),
                        Tlv.create("DF7F", ascii("9-5"))));
                break;
            case "EEE0":
                int status = (terminalKey != null ? 1 : 0) | (hasKey("pin") ? 2 : 0) | (hasKey("sred") ? 4 : 0);
                reply(tlv("E1", Tlv.create("DFAE01", new byte[] {(byte) status})));
                break;
            case "D010":
                if (data.length == 0) {
                    String now = format(new Date(System.currentTimeMillis() + clockOffsetMillis), "yyMMddHHmmss");
                    reply(tlv("E1", Tlv.create("9A", now.substring(0, 6)), Tlv.create("9F21", now.substring(6))));
                } else {
                    Tlv clock = TlvParser.parse(data);
                    String value = clock.firstMatch("E0", "9A").getHexStringValue() + clock.firstMatch("E0", "9F21").getHexStringValue();
                    clockOffsetMillis = parse(value, "yyMMddHHmmss") - System.currentTimeMillis();
                    reply(null);
                }
                break;
            case "D001":
                List<Tlv> entries = new ArrayList<>();
                for (Map.Entry<String, String> file : revisions.entrySet()) {
                    entries.add(Tlv.create("ED", new ArrayList<>(Arrays.asList(Tlv.create("DF0D", ascii(file.getKey())), Tlv.create("DF7F", ascii(file.getValue()))))));
                }
                reply(Tlv.create("E1", entries).serialize());
                break;
            case "D062":
                reply(tlv("E1", Tlv.create("DFA209", "01"), Tlv.create("DFA20A", new byte[] {80})));
                break;
            case "D201":
                String text = new String(data, StandardCharsets.UTF_8);
                displayed.add(text);
                reply(null);
                displayListener.accept(text);
                break;
            case "D060":
                synchronized (this) {
                    cardEvents = (p1 & 0x01) != 0;
                    swipeEvents = (p1 & 0x08) != 0;
                    sendCardStatus();
                }
                break;
            case "00A4":
                selectFile(p1, new String(data, StandardCharsets.US_ASCII));
                break;
            case "00B0":
                int offset = data.length == 1 ? ((p1 & 0x7F) << 16) | (p2 << 8) | (data[0] & 0xFF) : (p1 << 8) | p2;
                byte[] file = files.get(selectedFile);
                reply(Arrays.copyOfRange(file, offset, Math.min(file.length, offset + le)), "9000");
                break;
            case "00D7":
                streamBinary(p1, TlvParser.parse(data), in);
                break;
            case "EEE1":
                initializeP2pe();
                break;
            case "EEE2":
                importKeys();
                break;
            case "DED1":
                startTransaction(TlvParser.parse(data));
                break;
            case "DED2":
                continueTransaction(TlvParser.parse(data));
                break;
            case "DED6":
                if (swipedCard == null || swipedCard.pin == null) {
                    reply(new byte[] {0x08}, "9000");
                } else {
                    reply(Tlv.create("E1", new ArrayList<>(pinData(swipedCard))).serialize());
                }
                break;
            case "D0FF":
                transactionData = null;
                reply(null);
                break;
            default:
                reply(new byte[0], "6D00");
        }
    }

    // ------------------------------------------------------------------ files

    private void selectFile(int mode, String name) throws IOException {
        selectedFile = name;
        if (mode == 0x01) {
            files.put(name, new byte[0]);
            reply(null);
        } else if (files.containsKey(name)) {
            int size = files.get(name).length;
            reply(tlv("6F", Tlv.create("80", new byte[] {(byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size})));
        } else {
            reply(new byte[0], "9F2A");
        }
    }

    private void streamBinary(int last, Tlv header, DataInputStream in) throws IOException {
        int offset = new BigInteger(1, header.firstMatch("E0", "DFA301").getValue()).intValue();
        byte[] chunk = new byte[new BigInteger(1, header.firstMatch("E0", "DFA302").getValue()).intValue()];
        in.readFully(chunk);
        byte[] file = files.get(selectedFile);
        file = Arrays.copyOf(file, Math.max(file.length, offset + chunk.length));
        System.arraycopy(chunk, 0, file, offset, chunk.length);
        files.put(selectedFile, file);
        if (last == 0x01) {
            String md5 = HexUtils.bytesToHex(digest("MD5", file));
            if (revisions.containsKey(selectedFile)) {
                revisions.put(selectedFile, md5);
            }
            reply(tlv("E1", Tlv.create("DFA304", ascii(md5))));
        } else {
            reply(null);
        }
    }

    // ------------------------------------------------------------------ remote key injection

    private void initializeP2pe() throws IOException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            terminalKey = generator.generateKeyPair();
            KeyPair signing = generator.generateKeyPair();
            files.put("prod-sign.crt", certificate("Miura Product Signing", signing));
            files.put("terminal.crt", certificate(serialNumber, terminalKey));
            files.put("temp-keyload.crt", certificate("Miura Temporary Keyload", signing));
            byte[] iksn = new byte[10];
            random.nextBytes(iksn);
            files.put("suggested-iksn.txt", ascii(HexUtils.bytesToHex(iksn)));
            reply(null);
        } catch (Exception e) {
            reply(new byte[0], "9FE1");
        }
    }

    private void importKeys() throws IOException {
        for (String keyType : new String[] {"pin", "sred"}) {
            String keyFile = find("dukpt-" + keyType + "-[0-9]{4}\\.tr31");
            if (keyFile == null) {
                continue;
            }
            String acquirer = keyFile.substring(keyFile.length() - 9, keyFile.length() - 5);
            byte[] kbpkRsa = files.get("kbpk-" + acquirer + ".rsa");
            try {
                Signature signature = Signature.getInstance("SHA256withRSA");
                signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(files.get("HSM.crt"))));
                signature.update(kbpkRsa);
                if (!signature.verify(files.get("kbpk-" + acquirer + ".rsa.sig"))) {
                    throw new IllegalStateException("signature");
                }
            } catch (Exception e) {
                reply(new byte[0], "9FE1");
                return;
            }
            byte[] kbpk;
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, terminalKey.getPrivate());
                kbpk = rsa.doFinal(kbpkRsa);
            } catch (Exception e) {
                reply(new byte[0], "9FE3");
                return;
            }
            byte[] ipek = unwrapTr31(kbpk, new String(files.get(keyFile), StandardCharsets.US_ASCII));
            byte[] iksnFile = files.get("dukpt-" + keyType + "-iksn-" + acquirer + ".txt");
            if (ipek == null || iksnFile == null) {
                reply(new byte[0], "9FE4");
                return;
            }
            dukptKeys.put(keyType, new byte[][] {ipek, HexUtils.hexToBytes(new String(iksnFile, StandardCharsets.US_ASCII).trim())});
            files.remove(keyFile);
        }
        reply(null);
    }

    private String find(String pattern) {
        for (String name : files.keySet()) {
            if (name.matches(pattern)) {
                return name;
            }
        }
        return null;
    }

    /** TR-31 version A: TDES-CBC under KBPK^45 with the header as IV, CBC-MAC under KBPK^4D. */
    private static byte[] unwrapTr31(byte[] kbpk, String block) {
        byte[] encryptionKey = kbpk.clone();
        byte[] macKey = kbpk.clone();
        for (int i = 0; i < kbpk.length; i++) {
            encryptionKey[i] ^= 0x45;
            macKey[i] ^= 0x4D;
        }
        // The header is taken as the first 16 characters only, and its block length field is never
        // checked. A TR-31 block that carries optional blocks has a longer header, which this stub
        // would misread as key data.
        String header = block.substring(0, 16);
        String encrypted = block.substring(16, block.length() - 8);
        byte[] chain = tdesCbc(Cipher.ENCRYPT_MODE, macKey, new byte[8],
                (header + encrypted).getBytes(StandardCharsets.US_ASCII));
        if (!HexUtils.bytesToHex(Arrays.copyOfRange(chain, chain.length - 8, chain.length - 4)).equalsIgnoreCase(block.substring(block.length() - 8))) {
            return null;
        }
        byte[] clear = tdesCbc(Cipher.DECRYPT_MODE, encryptionKey,
                Arrays.copyOf(header.getBytes(StandardCharsets.US_ASCII), 8), HexUtils.hexToBytes(encrypted));
        int bits = ((clear[0] & 0xFF) << 8) | (clear[1] & 0xFF);
        return Arrays.copyOfRange(clear, 2, 2 + bits / 8);
    }

    // ------------------------------------------------------------------ the card

    private void startTransaction(Tlv request) throws IOException {
        if (card == null) {
            reply(new byte[0], "9F23");
            return;
        }
        transactionCounter++;
        String date = request.firstMatch("E0", "9A").getHexStringValue();
        String time = request.firstMatch("E0", "9F21").getHexStringValue();
        Tlv amountOther = request.firstMatch("E0", "9F03");
        byte[] cryptogram = new byte[8];
        random.nextBytes(cryptogram);
        byte[] unpredictable = new byte[4];
        random.nextBytes(unpredictable);
        List<Tlv> cardData = new ArrayList<>(Arrays.asList(
                Tlv.create("9C", request.firstMatch("E0", "9C").getValue()),
                Tlv.create("9F02", request.firstMatch("E0", "9F02").getValue()),
                Tlv.create("9F03", amountOther != null ? amountOther.getHexStringValue() : "000000000000"),
                Tlv.create("5F2A", request.firstMatch("E0", "5F2A").getValue()),
                Tlv.create("9A", date),
                Tlv.create("9F21", time),
                Tlv.create("9F1E", ascii(serialNumber)),
                Tlv.create("9F1A", "0566"),
                Tlv.create("9F33", "E0F8C8"),
                Tlv.create("9F35", "22"),
                Tlv.create("9F09", "0002"),
                Tlv.create("84", AID),
                Tlv.create("9F06", AID),
                Tlv.create("50", ascii("CARD")),
                Tlv.create("5F20", ascii(card.cardholderName)),
                Tlv.create("5F24", card.expiry + YearMonth.of(2000 + Integer.parseInt(card.expiry.substring(0, 2)),
                        Integer.parseInt(card.expiry.substring(2))).lengthOfMonth()),
                Tlv.create("5F34", "01"),
                Tlv.create("82", "3900"),
                Tlv.create("95", "0000008000"),
                Tlv.create("9F10", "0110A00003220000000000000000000000FF"),
                Tlv.create("9F26", cryptogram),
                Tlv.create("9F27", "80"),
                Tlv.create("9F36", String.format("%04X", transactionCounter)),
                Tlv.create("9F37", unpredictable),
                Tlv.create("9F34", card.pin != null ? "420300" : "1F0302"),
                Tlv.create("DFAE5A", maskedPan(card)),
                Tlv.create("DFAE57", maskedPan(card) + "D" + card.expiry)));

        cardData.addAll(sredData(card));
        if (card.pin != null) {
            cardData.addAll(pinData(card));
        }
        transactionData = Tlv.create("E4", cardData).serialize();
        reply(transactionData);
    }

    /** DFAE02: TLV 57 with the track 2 equivalent data under the DUKPT data key of DFAE03, the next SRED KSN. */
    private List<Tlv> sredData(Card card) {
        String track2 = card.pan + "D" + card.expiry + "2010000000000";
        byte[] sred = Tlv.create("57", track2.length() % 2 == 0 ? track2 : track2 + "F").serialize();
        byte[][] sredKey = dukptKeys.get("sred");
        Dukpt.next(sredKey[1]);
        byte[] dataKey = xor(Dukpt.key(sredKey[0], sredKey[1]), DATA_VARIANT);
        dataKey = concat(Dukpt.tdes(dataKey, Arrays.copyOfRange(dataKey, 0, 8)), Dukpt.tdes(dataKey, Arrays.copyOfRange(dataKey, 8, 16)));
        return Arrays.asList(Tlv.create("DFAE02", tdesCbc(Cipher.ENCRYPT_MODE, dataKey, new byte[8],
                Arrays.copyOf(sred, (sred.length + 7) / 8 * 8))), Tlv.create("DFAE03", sredKey[1].clone()));
    }

    /** DFAE04: the ISO 9564 format 0 PIN block under the DUKPT PIN key of DFAE05, the next PIN KSN. */
    private List<Tlv> pinData(Card card) {
        byte[][] key = dukptKeys.get("pin");
        Dukpt.next(key[1]);
        String pan12 = card.pan.substring(card.pan.length() - 13, card.pan.length() - 1);
        return Arrays.asList(Tlv.create("DFAE04", Dukpt.pinBlock(key[0], key[1], card.pin, pan12)), Tlv.create("DFAE05", key[1].clone()));
    }

    private void continueTransaction(Tlv decision) throws IOException {
        if (card == null) {
            reply(new byte[0], "9F23");
            return;
        }
        boolean approved = decision.firstMatch("E0", "01").getHexStringValue().equals("01");
        List<Tlv> result = new ArrayList<>(TlvParser.parse(transactionData).getTlvList());
        result.add(Tlv.create("8A", decision.firstMatch("E0", "8A").getValue()));
        result.add(Tlv.create("9F27", approved ? "40" : "00"));
        transactionData = null;
        reply(Tlv.create(approved ? "E3" : "E5", result).serialize());
    }

    private static String maskedPan(Card card) {
        String pan = card.pan;
        StringBuilder masked = new StringBuilder(pan.substring(0, 6));
        for (int i = 6; i < pan.length() - 4; i++) {
            masked.append('F');
        }
        masked.append(pan.substring(pan.length() - 4));
        return masked.length() % 2 == 0 ? masked.toString() : masked + "F";
    }

    // ------------------------------------------------------------------ packets

    private synchronized void sendCardStatus() {
        if (cardEvents && host != null) {
            try {
                send(0x40, tlv("E1", Tlv.create("48", card != null ? "0300" : "0000")), "9000");
            } catch (IOException e) {
                host = null;
            }
        }
    }

    private void reply(byte[] data) throws IOException {
        reply(data == null ? new byte[0] : data, "9000");
    }

    private synchronized void reply(byte[] data, String sw) throws IOException {
        send(0x00, data, sw);
    }

    private void send(int pcb, byte[] data, String sw) throws IOException {
        byte[] all = concat(data, HexUtils.hexToBytes(sw));
        for (int start = 0; start < all.length; start += 252) {
            int end = Math.min(all.length, start + 252);
            byte[] packet = new byte[end - start + 4];
            packet[0] = 0x01;
            packet[1] = (byte) (pcb | (end < all.length ? 0x01 : 0x00));
            packet[2] = (byte) (end - start);
            System.arraycopy(all, start, packet, 3, end - start);
            byte lrc = 0;
            for (int i = 0; i < packet.length - 1; i++) {
                lrc ^= packet[i];
            }
            packet[packet.length - 1] = lrc;
            host.write(packet);
            host.flush();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private static byte[] tlv(String tag, Tlv... children) {
        return Tlv.create(tag, new ArrayList<>(Arrays.asList(children))).serialize();
    }

    /** A self-signed X.509 v3 certificate (SHA256withRSA) for the key pair. */
    private static byte[] certificate(String commonName, KeyPair keyPair) throws Exception {
        byte[] algorithm = der(0x30, der(0x06, HexUtils.hexToBytes("2A864886F70D01010B")), der(0x05));
        byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, HexUtils.hexToBytes("550403")), der(0x0C, ascii(commonName)))));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, der(0x17, ascii(format(new Date(now - 86_400_000L), "yyMMddHHmmss") + "Z")),
                der(0x17, ascii(format(new Date(now + 3_650L * 86_400_000L), "yyMMddHHmmss") + "Z")));
        byte[] tbs = der(0x30, der(0xA0, der(0x02, new byte[] {2})), der(0x02, BigInteger.valueOf(now).toByteArray()),
                algorithm, name, validity, name, keyPair.getPublic().getEncoded());
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keyPair.getPrivate());
        signature.update(tbs);
        return der(0x30, tbs, algorithm, der(0x03, concat(new byte[1], signature.sign())));
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.write(part, 0, part.length);
        }
        int length = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 0x80) {
            out.write(length);
        } else if (length < 0x100) {
            out.write(0x81);
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length);
        }
        out.write(content.toByteArray(), 0, length);
        return out.toByteArray();
    }

    private static byte[] tdesCbc(int mode, byte[] key16, byte[] iv, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
            c.init(mode, new SecretKeySpec(concat(key16, Arrays.copyOf(key16, 8)), "DESede"), new IvParameterSpec(iv));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String format(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(date);
    }

    private static long parse(String value, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getDefault());
            return format.parse(value).getTime();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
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
