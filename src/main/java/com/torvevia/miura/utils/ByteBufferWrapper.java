/*
 * A fixed-capacity BufferWrapper over a heap ByteBuffer. Each put advances the position, and
 * toByteArray copies only the bytes written so far. Writing past the capacity makes ByteBuffer
 * throw BufferOverflowException.
 */
package com.torvevia.miura.utils;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ByteBufferWrapper implements BufferWrapper {
    private final ByteBuffer buffer;

    private ByteBufferWrapper(int capacity) {
        this.buffer = ByteBuffer.allocate(capacity);
    }

    public static BufferWrapper allocate(int capacity) {
        return new ByteBufferWrapper(capacity);
    }

    @Override
    public void put(byte b) {
        buffer.put(b);
    }

    @Override
    public void put(byte[] bytes) {
        buffer.put(bytes);
    }

    @Override
    public byte[] toByteArray() {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
