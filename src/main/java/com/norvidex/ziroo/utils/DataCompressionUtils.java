/*
 * Compresses a String's UTF-8 bytes with zlib at a level the caller chooses, and inflates such
 * bytes back to a String. Both directions copy through a 1024-byte buffer until the stream reports
 * it is finished. The two methods are inverses only when both sides use UTF-8 and the default zlib
 * wrapper.
 */
package com.norvidex.ziroo.utils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class DataCompressionUtils {

    private static final String CHARSET = "UTF-8";
    private static final int BUFFER_SIZE = 1024;

    public static byte[] compress(String data, int level) throws UnsupportedEncodingException {
        // Valid levels run from -1 to 9, and any other value makes the Deflater constructor throw
        // IllegalArgumentException.
        Deflater deflater = new Deflater(level);
        deflater.setInput(data.getBytes(CHARSET));
        // finish() must come before the loop; without it finished() never turns true once the
        // input is consumed, and the loop never ends.
        deflater.finish();

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            outputStream.write(buffer, 0, count);
        }
        // Frees the native zlib state right away instead of leaving it for the garbage collector.
        deflater.end();

        return outputStream.toByteArray();
    }

    public static String decompress(byte[] data) throws UnsupportedEncodingException, DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        while (!inflater.finished()) {
            int count = inflater.inflate(buffer);
            // Zero output while more input is needed means the data ended before the end marker;
            // without this check the loop would spin forever on truncated input.
            if (count == 0 && inflater.needsInput()) {
                throw new DataFormatException("Compressed data is truncated");
            }
            outputStream.write(buffer, 0, count);
        }
        inflater.end();

        return new String(outputStream.toByteArray(), CHARSET);
    }
}
