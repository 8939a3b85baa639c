/*
 * Wraps one framed message laid out as a start byte of 0x01, a flag byte, a byte giving the data
 * field length, the data field and a final LRC byte, so a whole frame is the length byte plus
 * four. parsePackets splits a buffer of back-to-back frames into instances and keeps only those
 * that pass isValid, which checks the start byte, length range, total size and LRC. The remove
 * methods replace the held array, so index-based reads such as getPacketLength and isValid assume
 * neither has been called yet. ArrayBuilder copies chosen segments of a complete frame into a new
 * array.
 */
package com.torvevia.miura.core;

import com.norvidex.tlvtools.HexUtils;
import com.torvevia.miura.utils.BufferWrapper;
import com.torvevia.miura.utils.ByteArrayUtil;
import com.torvevia.miura.utils.ByteBufferWrapper;
import com.torvevia.miura.utils.MiuraLog;

import java.util.ArrayList;
import java.util.List;

public class MiuraPacket {

    private static final String TAG = "MiuraPacket";

    public static final int DATAFIELD_START = 4;
    public static final int LRC_LENGTH = 1;

    public static final int PROLOGUE_LENGTH = 3;
    private static final int LENGTH_BYTE = 2;

    /**
     * Replaced rather than trimmed in place by removePrologue and removeLrc; getPacketBytes hands
     * out this same array, so writes to it change this packet.
     */
    private byte[] packet;
    public static final int MAX_PACKET_LENGTH = 258;    // 0xFF = 255 + 3 bytes prologue
    public static final int EXTRA_FIELD_LENGTH = 4;     // Number of bytes without data field

    public MiuraPacket(byte[] packet) {
        this.packet = packet;
    }

    public boolean isValidLrc() {
        return LRC.isValidLrc(packet);
    }

    public boolean isMultiPacket() {
        // True whenever bit 0x01 of the flag byte is set, which the first test alone decides.
        return (packet[1] & 0x01) == 0x01 || (packet[1] & 0x41) == 0x41;
    }

    public int getPacketLength() {
        // Length values less than 0 make no sense so only the unsigned byte value is used
        int lengthByte = packet[LENGTH_BYTE] & 0xFF;
        MiuraLog.d(TAG, "PACKET LENGTH: " + lengthByte);
        // A length byte of 0xC8 yields 200 rather than the signed -56.
        return lengthByte;
    }

    public void removePrologue() {
        // After this, index 0 holds the first data byte, so the length and validity checks no
        // longer address the header.
        packet = ByteArrayUtil.subArray(packet, PROLOGUE_LENGTH, packet.length);
    }

    public void removeLrc() {
        // Drops only the final byte, which in a full frame is the LRC.
        packet = ByteArrayUtil.subArray(packet, 0, packet.length - 1);
    }

    public int size() {
        return packet.length;
    }

    public byte[] getPacketBytes() {
        return packet;
    }

    public boolean isValid() {
        boolean result = true;

        // Validate minimum packet length
        if (packet.length < 6) {
            MiuraLog.d(TAG, "isValid package not long enough to be valid: " + packet.length);
            return false;
        }

        boolean validStxByte = packet[0] == 0x01;
        // The length must be 2 to 254; with the size rule below, a valid frame is 6 to 258 bytes,
        // consistent with the minimum check above.
        boolean isValidLenght = getLengthByte() >= 2
                && getLengthByte() < MAX_PACKET_LENGTH - PROLOGUE_LENGTH;
        // A length byte of 4 requires exactly 8 bytes: three header bytes, four data bytes and the
        // LRC.
        boolean isValidPacketLength = getLengthByte() + DATAFIELD_START == packet.length;
        boolean isValidLRC = isValidLrc();

        result = validStxByte && isValidLenght && isValidPacketLength && isValidLRC;

        MiuraLog.d(TAG, "isValidPacket? " + result);
        return result;
    }

    private int getLengthByte() {
        return ByteArrayUtil.toUnsignedInt(packet[LENGTH_BYTE]);
    }

    public static List<MiuraPacket> parsePackets(byte[] packetBytes) {
        List<MiuraPacket> miuraPackets = new ArrayList<>();

        int offset = 0;
        // Frames are read back to back; each step jumps by the declared frame size, even when that
        // frame fails validation and is dropped.
        while (offset < packetBytes.length) {
            // Stops once the next frame's length byte would lie past the end, that is when fewer
            // than three bytes remain.
            if (offset + LENGTH_BYTE >= packetBytes.length) {
                MiuraLog.d(TAG, "Invalid packet while trying to parse!");
                break;
            }
            int dataFieldLength = ByteArrayUtil.toUnsignedInt(packetBytes[offset + 2]);
            // A length byte of 5 at offset 0 gives a 9-byte frame, so the next frame is read from
            // offset 9.
            int packetLength = dataFieldLength + PROLOGUE_LENGTH + LRC_LENGTH;

            byte[] firstPacket = ByteArrayUtil.subArray(packetBytes, offset, offset + packetLength);
            MiuraPacket miuraPacket = new MiuraPacket(firstPacket);
            if (miuraPacket.isValid()) {
                miuraPackets.add(miuraPacket);
            } else {
                MiuraLog.d(TAG, "Invalid packet while trying to parse!");
                MiuraLog.d(TAG, "Packet HEX: " + HexUtils.bytesToHex(miuraPacket.getPacketBytes()));
            }

            offset += packetLength;
        }

        return miuraPackets;
    }


    /**
     * Copies selected segments of a complete frame (header, data field, LRC) into a new array; all
     * three are included until a without method clears one.
     */
    public static class ArrayBuilder {
        private boolean withPrologue;
        private boolean withDatafield;
        private boolean withLrc;
        private byte[] packetBytes;

        public ArrayBuilder(byte[] packetBytes) {
            this.packetBytes = packetBytes;
            withPrologue = true;
            withDatafield = true;
            withLrc = true;
        }

        public ArrayBuilder withPrologue() {
            withPrologue = true;
            return this;
        }

        public ArrayBuilder withoutPrologue() {
            withPrologue = false;
            return this;
        }

        public ArrayBuilder withDatafield() {
            withDatafield = true;
            return this;
        }

        public ArrayBuilder withoutDatafield() {
            withDatafield = false;
            return this;
        }

        public ArrayBuilder withLrc() {
            withLrc = true;
            return this;
        }

        public ArrayBuilder withoutLrc() {
            withLrc = false;
            return this;
        }

        /**
         * The buffer is sized from the flags at this moment, so every with or without call must
         * come before build.
         */
        public byte[] build() {
            // Pre allocate buffer to insert data from packet
            BufferWrapper buffer = ByteBufferWrapper.allocate(calculateSize(packetBytes));

            return createByteArray(buffer, packetBytes);
        }

        private int calculateSize(byte[] packetBytes) {
            int length = 0;
            length += withPrologue ? PROLOGUE_LENGTH + LRC_LENGTH : 0;
            length += withDatafield ? packetBytes.length : 0;
            length += withLrc ? LRC_LENGTH : 0;
            return length;
        }

        /**
         * Segments are written in frame order; the data field is everything between the three
         * header bytes and the last byte, so a 9-byte frame gives header 0 to 2, data 3 to 7 and
         * LRC 8.
         */
        private byte[] createByteArray(BufferWrapper buffer, byte[] packetBytes) {
            if (withPrologue) {
                buffer.put(ByteArrayUtil.subArray(packetBytes,
                        0,
                        PROLOGUE_LENGTH));
            }
            if (withDatafield) {
                buffer.put(ByteArrayUtil.subArray(packetBytes, PROLOGUE_LENGTH, lrcStart(packetBytes)));
            }
            if (withLrc) {
                buffer.put(ByteArrayUtil.subArray(packetBytes, lrcStart(packetBytes), packetBytes.length));
            }

            return buffer.toByteArray();
        }

        private int lrcStart(byte[] packetBytes) {
            return packetBytes.length - 1;
        }
    }
}
