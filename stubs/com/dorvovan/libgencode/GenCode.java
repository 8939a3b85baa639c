// A plain stand-in for the N5's native barcode/QR image generator (com.dorvovan.libgencode.GenCode, JNI),
// which no package registry serves. No generator library is on this terminal: nothing is generated.
package com.dorvovan.libgencode;

public class GenCode {

    /** @return the path of the PNG written, or null when none was */
    public static String genBarcode(String content, int width, int height, int margin, int format, String path) {
        return null;
    }

    /** @return 0 when the PNG was written */
    public static int genQrcode(String content, int version, int options, int margin, String path) {
        return -1;
    }
}
