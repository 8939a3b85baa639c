package com.dorvovan.libpboc.callback;

/**
 * Holds one mode byte, which stays 0 until set.
 */
public class ReadCardAgainInfo {

    private byte mode;

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }
}
