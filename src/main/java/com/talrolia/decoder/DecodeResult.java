package com.talrolia.decoder;

/**
 * A barcode decoded from an image: the native decoder fills it.
 */
public class DecodeResult {
    public int length;
    public byte[] byteBarcodeData;
}
