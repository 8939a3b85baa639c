/*
 * Builds outgoing reader command frames. Static factories fill a Builder with P1, P2, optional
 * data, optional Le and the class and instruction codes from CommandType. createCommandPacket then
 * writes them out in order: NAD, PCB, length byte, CLA, INS, P1, P2, then Lc and data when
 * present, then Le when present, then an XOR LRC. The constructor derives lc from data, so lc, the
 * Lc byte and the data field are always present or absent together. calculatePacketSize sizes the
 * buffer and calculateLength produces the length byte.
 */
package com.torvevia.miura.core;

import androidx.annotation.VisibleForTesting;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;
import com.torvevia.miura.controller.model.TransactionData;
import com.torvevia.miura.utils.BufferWrapper;
import com.torvevia.miura.utils.ByteBufferWrapper;
import com.torvevia.miura.utils.MiuraLog;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

import org.joda.time.DateTime;

/**
 * Command class is a high level representation of a low level Miura command packet
 */
public class Command {

    /**
     * Supplies the CLA and INS header bytes; every factory sets it, but a Builder without
     * setCommandType leaves it null and createCommandPacket would then fail.
     */
    CommandType commandType;

    byte p1;
    byte p2;
    byte[] data;
    /* Le is null when not present */
    Byte le;
    /**
     * -1 means no data field, so neither the Lc byte nor data is written; otherwise it equals
     * data.length, and an empty array gives an Lc of 0.
     */
    int lc = -1;
    /**
     * Only reported through expectsSolicitedResponse; it does not change the bytes produced.
     */
    boolean expectsResponse;
    /**
     * Example without data or Le, as in GET_CONFIGURATION: 8 bytes with length byte 4. With 3 data
     * bytes and an Le: length 4+3+1+1 = 9 and size 8+3+1+1 = 13.
     */
    public byte[] createCommandPacket() {
        BufferWrapper buffer = ByteBufferWrapper.allocate(calculatePacketSize());
        buffer.put((byte) 1); // NAD
        buffer.put((byte) 0); // PCB
        buffer.put(calculateLength());
        buffer.put((byte) getCommandType().getClassCode());
        buffer.put((byte) getCommandType().getInstructionCode());
        buffer.put(getP1());
        buffer.put(getP2());
        if (getLc() != -1) {
            // The cast keeps only the low eight bits, so the Lc byte matches the data only for
            // arrays of at most 255 bytes.
            buffer.put((byte) getData().length);
            buffer.put(getData());
        }
        if (getLe() != null) {
            buffer.put(getLe());
        }
        // The LRC is written last because it is the XOR of every byte before it, NAD, PCB and
        // length byte included.
        buffer.put(calculateLrc(buffer));
        // Every packet built is logged in hex, including the ones toString builds.
        MiuraLog.d("TLV", "********** COMMAND: " + HexUtils.bytesToHex(buffer.toByteArray()) + " ***********");
        return buffer.toByteArray();
    }
    private byte calculateLrc(BufferWrapper buffer) {
        return LRC.calculateLrc(buffer.toByteArray());
    }
    /**
     * lc is set only when data is non-null, which keeps getLc and getData consistent for both the
     * length byte and the packet size.
     */
    public Command(byte P1, byte P2, byte[] data, Byte Le, boolean expectsResponse, CommandType command) {
        this.p1 = P1;
        this.p2 = P2;
        this.data = data;
        this.le = Le;
        if (data != null) {
            this.lc = data.length;
        }
        this.expectsResponse = expectsResponse;
        this.commandType = command;
    }
    /**
     * Counts the bytes between the length byte and the LRC: four header bytes, plus Lc and data,
     * plus Le. The byte cast keeps only the low eight bits of the total.
     */
    private byte calculateLength() {
        int length = 4;
        if (getLc() != -1) {
            length += getData().length + 1; // data plus one Lc byte
        }
        if (getLe() != null) {
            length += 1; // le length always 1 byte
        }
        return (byte) length;
    }
    @VisibleForTesting
    int calculatePacketSize() {
        // Eight fixed bytes: NAD, PCB, length, CLA, INS, P1, P2 and LRC. This checks data != null
        // where createCommandPacket checks lc, and both agree because the constructor sets lc only
        // for non-null data.
        int length = 8;
        byte[] data = getData();
        if (data != null) {
            length += data.length + 1; // data plus one Lc byte
        }
        if (getLe() != null) {
            length += 1; // le length always 1 byte
        }
        return length;
    }
    public static class Builder {

        private CommandType commandType;

        private byte P1;
        private byte P2;
        private byte[] data;
        /**
         * Stays null unless setResponseDataLength is called, and a null value here means no Le
         * byte is written.
         */
        private Byte responseDataLength;
        private boolean expectsResponse;


        public Builder setCommandType(CommandType commandType) {
            this.commandType = commandType;
            return this;
        }

        /**
         * Masks to the low byte, so 129 is stored as 0x81 and 0x1FF as 0xFF.
         */
        public Builder setP1(int p1) {
            this.P1 = (byte) (p1 & 0xff);
            return this;
        }

        public Builder setP2(int p2) {
            this.P2 = (byte) (p2 & 0xff);
            return this;
        }

        public Builder setExpectsResponse(boolean expectsResponse) {
            this.expectsResponse = expectsResponse;
            return this;
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        /**
         * Narrowed to a byte without masking, so 256 becomes 0 and 300 becomes 0x2C.
         */
        public Builder setResponseDataLength(int responseDataLength) {
                this.responseDataLength = (byte) (responseDataLength);
            return this;
        }
        public Command createCommand() {
            return new Command(P1, P2, data, responseDataLength, expectsResponse, commandType);
        }
    }

    /**
     * The text is sent as raw UTF-8 bytes with no terminator. Its byte length has to fit the
     * single Lc byte.
     */
    public static Command DISPLAY_TEXT(String text) {
        return new Builder()
                .setCommandType(CommandType.DISPLAY_TEXT)
                .setP1(0x00)
                .setP2(129)
                .setData(text.getBytes(Charset.forName("UTF-8")))
                .setExpectsResponse(true)
                .createCommand();
    }

    public static Command GET_CONFIGURATION() {
        return new Builder()
                .setCommandType(CommandType.GET_CONFIGURATION)
                .setP1(0x00)
                .setP2(0x00)
                .setExpectsResponse(true)
                .createCommand();
    }

    public static Command ABORT() {
        return new Builder()
                .setCommandType(CommandType.ABORT)
                .setP1(0x00)
                .setP2(0x00)
                .setExpectsResponse(true)
                .createCommand();
    }

    /**
     * Wraps the transaction values in an E0 template in this append order. 9F03 is included only
     * when the transaction type string is "09", compared without regard to case. The date and time
     * objects come from HighLevel.dateTimeDol() and are stamped with the current clock when the
     * command is built.
     */
    public static Command START_TRANSACTION(TransactionData data) {

        Builder builder = new Builder()
                .setCommandType(CommandType.START_TRANSACTION)
                .setP1(0x00)
                .setP2(0x00)
                .setExpectsResponse(true);

        Tlv tlv = Tlv.create("E0", new ArrayList<Tlv>());
        tlv.append("9C", data.getTransactionType());
        tlv.append("9F02", data.getAmountAuthorised());
        if (data.getTransactionType().equalsIgnoreCase("09")) {
            tlv.append("9F03", data.getAmountOther());
        }
        tlv.append("5F2A", data.getHexCurrencyNumber());
        tlv.append("5F36", "02");
        Iterator<Tlv> iterator = HighLevel.dateTimeDol().iterator();
        while (iterator.hasNext()) {
            tlv.append(iterator.next());
        }
        tlv.append("DFA204", "01");

        builder.setData(tlv.serialize());

        return builder.createCommand();
    }

    /**
     * With a null tlv no data field is set, so the packet carries no Lc byte and has the 8-byte
     * minimum size.
     */
    public static Command CONTINUE_TRANSACTION(Tlv tlv) {
        Builder builder = new Builder();
        builder.setCommandType(CommandType.CONTINUE_TRANSACTION).setP1(0x00).setP2(0x00).setExpectsResponse(true);
        if (tlv != null) {
            builder.setData(tlv.serialize());
        }
        return builder.createCommand();
    }

    /**
     * The only factory here that sets expectsResponse to false.
     */
    public static Command CARD_STATUS(int P1){
        return new Builder()
                .setCommandType(CommandType.CARD_STATUS)
                .setP1(P1)
                .setP2(0x00)
                .setExpectsResponse(false)
                .createCommand();
    }

    public static Command BATTERY_STATUS(){
        return new Builder()
                .setCommandType(CommandType.BATTERY_STATUS)
                .setP1(0x00)
                .setP2(0x00)
                .setExpectsResponse(true)
                .createCommand();
    }

    /**
     * The amount and masked track string are appended as given. The 50 tag carries the ASCII text
     * REFUND converted to hex, and the 5F2A and 5F36 values are fixed.
     */
    public static Command ONLINE_PIN(String amount, String maskedTrack2) {
        Builder builder = new Builder()
                .setCommandType(CommandType.ONLINE_PIN)
                .setP1(0x01)
                .setP2(0x01)
                .setExpectsResponse(true);

        Tlv tlv = Tlv.create("E0", new ArrayList<Tlv>());
        tlv.append("9F02", amount);
        tlv.append("50", HexUtils.asciiToHex("REFUND"));
        tlv.append("DFAE22", maskedTrack2);
        tlv.append("5F2A", "0566");
        tlv.append("5F36", "02");

        builder.setData(tlv.serialize());

        return builder.createCommand();
    }

    public static Command RESET_DEVICE(int P1) {
        return new Builder()
                .setCommandType(CommandType.RESET_DEVICE)
                .setP1(P1)
                .setP2(0x00)
                .setExpectsResponse(true)
                .createCommand();
    }

    public static Command P2PE_STATUS() {
        return new Builder()
                .setCommandType(CommandType.P2PE_STATUS)
                .setP1(0x00)
                .setP2(0x00)
                .setExpectsResponse(true)
                .createCommand();
    }

    public static Command KEYBOARD_STATUS(int P1, int P2) {
        return new Builder()
                .setCommandType(CommandType.KEYBOARD_STATUS)
                .setP1(P1)
                .setP2(P2)
                .setExpectsResponse(true)
                .createCommand();
    }

    public static Command SELECT_FILE(int P1, String path) {
        return new Builder()
                .setCommandType(CommandType.SELECT_FILE)
                .setP1(P1)
                .setP2(0x00)
                .setData(path.getBytes(Charset.forName("UTF-8")))
                .setExpectsResponse(true)
                .createCommand();
    }

    public static Command STREAM_BINARY(int P1, int P2, byte[] data) {
        return new Builder()
                .setCommandType(CommandType.STREAM_BINARY)
                .setP1(P1)
                .setP2(P2)
                .setData(data)
                .setExpectsResponse(true)
                .createCommand();
    }

    /**
     * The size becomes the Le byte. Example: offset 0x1234 gives P1 0x12, P2 0x34 and no data.
     * Offset 0x12345 gives P1 0x81, P2 0x23 and a single data byte 0x45. Offset 0x7FFF itself
     * takes the extended branch: P1 0x80, P2 0x7F, data 0xFF.
     */
    public static Command READ_BINARY(int offset, int size) {
        Builder builder = new Builder()
                .setCommandType(CommandType.READ_BINARY)
                .setResponseDataLength(size)
                .setExpectsResponse(true);
        if (offset < 0x7FFF) { // less than 32k bytes as offset, then p1 will have it encoded
            builder.setP1((offset >> 8) & 0xFF);
            builder.setP2(offset & 0xFF);
        } else { // more than 32k, thus would set high bit on for p1 and let extra byte indicate offset
            builder.setP1(128 + ((offset >> 16) & 0xFF)); // add high bit to mark the extended offset

            builder.setP2((offset >> 8) & 0xFF);
            byte[] data = new byte[1];
            data[0] = (byte) (offset & 0xFF);
            builder.setData(data);
        }
        return builder.createCommand();
    }

    public static Command SYSTEM_LOG(int P1) {
        return new Builder()
                .setCommandType(CommandType.SYSTEM_LOG)
                .setP1(P1)
                .setP2(0x00)
                .setExpectsResponse(true)
                .createCommand();
    }

    /**
     * With a null dateTime the packet has no data field. Otherwise the data is an E0 template
     * holding the 9A date and 9F21 time objects for the given instant.
     */
    public static Command SYSTEM_CLOCK(DateTime dateTime) {
        Builder builder = new Builder()
                .setCommandType(CommandType.SYSTEM_CLOCK)
                .setP1(0x10)
                .setP2(0x00)
                .setExpectsResponse(true);
                if (dateTime != null) {
                    builder.setData(Tlv.create("E0", HighLevel.dateTimeDol(dateTime)).serialize());
                }
        return builder.createCommand();
    }

    public static Command P2PE_INITIALIZE() {
        return new Builder()
                .setCommandType(CommandType.P2PE_INITIALIZE)
                .setP1(0x00)
                .setP2(0x00)
                .setExpectsResponse(true)
                .createCommand();
    }

    public static Command P2PE_IMPORT() {
        return new Builder()
                .setCommandType(CommandType.P2PE_IMPORT)
                .setP1(0x00)
                .setP2(0x00)
                .setExpectsResponse(true)
                .createCommand();
    }

    public CommandType getCommandType() {
        return commandType;
    }

    public byte getP1() {
        return p1;
    }

    public byte getP2() {
        return p2;
    }

    public byte[] getData() {
        return data;
    }

    public Byte getLe() {
        return le;
    }

    /**
     * Returns -1 when the command carries no data.
     */
    public int getLc() {
        return lc;
    }

    public boolean expectsSolicitedResponse() {
        return expectsResponse;
    }

    @Override
    public String toString() {
        // Rebuilds the whole packet on each call, so every call also writes the packet to the
        // debug log.
        return HexUtils.bytesToHex(createCommandPacket());
    }
}
