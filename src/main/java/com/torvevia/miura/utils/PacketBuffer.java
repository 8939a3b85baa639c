package com.torvevia.miura.utils;

import com.torvevia.miura.core.LRC;
import com.torvevia.miura.core.MiuraPacket;
import com.torvevia.miura.core.MiuraResponse;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins chained packets into whole responses. The data field of a chained packet continues in the next packet
 * (PCB bit 0 is set), also when that packet comes in a later read.
 */
public class PacketBuffer {
    private static final String TAG = "PacketBuffer";

    /**
     * Holds the data field of the chain in progress across calls, so one instance must serve one
     * stream of packets, in order.
     */
    private final ByteArrayOutputStream dataField;

    private PacketBuffer(int capacity) {
        this.dataField = new ByteArrayOutputStream(capacity);
    }

    public static PacketBuffer allocate(int capacity) {
        return new PacketBuffer(capacity);
    }

    /**
     * @return the responses completed by these packets, empty while the chain is not finished
     */
    public List<MiuraResponse> handlePackets(List<MiuraPacket> packets) {
        List<MiuraResponse> responses = new ArrayList<>();

        for (MiuraPacket packet : packets) {
            byte[] packetBytes = packet.getPacketBytes();
            // Strips the prologue and the trailing LRC, keeping only the data field.
            dataField.write(packetBytes, MiuraPacket.PROLOGUE_LENGTH,
                    packetBytes.length - MiuraPacket.PROLOGUE_LENGTH - MiuraPacket.LRC_LENGTH);

            // The data stays buffered, even across calls, until a packet without the chain bit
            // ends the chain.
            if (packet.isMultiPacket()) {
                MiuraLog.d(TAG, "Chained packet, waiting for the next one");
            } else {
                // The response takes NAD and PCB from the last packet of the chain.
                responses.add(new MiuraResponse(createRawResponse(packetBytes[0], packetBytes[1])));
                // Reset only after the response is built, so the next chain starts empty.
                dataField.reset();
            }
        }

        return responses;
    }

    /**
     * NAD and PCB of the last packet, the length and the joined data field (ending with SW1 SW2), then the LRC.
     */
    private byte[] createRawResponse(byte nad, byte pcb) {
        byte[] data = dataField.toByteArray();

        // EXTRA_FIELD_LENGTH has to cover NAD, PCB, length and LRC, or a put overflows the fixed
        // buffer.
        BufferWrapper buffer = ByteBufferWrapper.allocate(data.length + MiuraPacket.EXTRA_FIELD_LENGTH);
        buffer.put(nad);
        buffer.put(pcb);
        buffer.put((byte) data.length);
        buffer.put(data);
        // The LRC is computed over everything written so far, NAD through data, and appended last.
        buffer.put(LRC.calculateLrc(buffer.toByteArray()));

        return buffer.toByteArray();
    }
}
