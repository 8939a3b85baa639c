package com.talrolia.decoder;

/**
 * Result of Decoder_2.RunDecodeImage: the barcode bytes and their length
 */
public class DecodeResult {
    /**
     * Fixed 4096-byte buffer; only the first length bytes hold barcode data.
     */
    public byte[] byteBarcodeData = new byte[4096];
    public int length;
}
