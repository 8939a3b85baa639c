package com.torvevia.miura.utils;

/**
 * Append-only byte buffer; capacity and overflow rules are set by each implementation.
 */
public interface BufferWrapper {

    void put(byte b);

    void put(byte[] bytes);

    /**
     * @return the bytes put into the buffer so far
     */
    byte[] toByteArray();
}
