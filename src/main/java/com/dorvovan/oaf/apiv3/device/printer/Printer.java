package com.dorvovan.oaf.apiv3.device.printer;

import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * Builds a print job in a buffer and then prints it. initPrinter clears the buffer; the setters
 * and append calls add style, text, images, barcodes and QR codes; startPrint runs the job and
 * reports the outcome through OnPrintListener. Calls should follow that order, because appending
 * before initPrinter leaves content from earlier in the buffer.
 */
public interface Printer {

    /**
     * Initialise the printer and clear the print buffer
     * @return 0 success, otherwise failure
     */
    int initPrinter();

    void setLetterSpacing(int letterSpacing);

    void setGray(GrayLevelEnum gray);

    void setTypeface(Typeface typeface);

    /**
     * Print the buffer; the result comes through the listener
     * @return 0 when started
     */
    int startPrint(boolean autoNextPrint, OnPrintListener listener);

    /**
     * Returns the printer state as an int code.
     */
    int getStatus();

    /**
     * Each text overload picks either a plain fontSize or a FontEntity, and either an isBold flag
     * or a LineOptionEntity for line options.
     */
    int appendPrnStr(String text, int fontSize, AlignEnum alignEnum, boolean isBold);

    int appendPrnStr(String text, int fontSize, AlignEnum alignEnum, LineOptionEntity textLineOpt);

    int appendPrnStr(String text, FontEntity fontEntity, AlignEnum alignEnum);

    int appendPrnStr(String text, FontEntity fontEntity, AlignEnum alignEnum, LineOptionEntity textLineOpt);

    /**
     * These overloads take a left string and a right string in one call instead of a single text
     * with an alignment.
     */
    int appendPrnStr(String leftStr, String rightStr, int fontSize, boolean isBold);

    int appendPrnStr(String leftStr, String rightStr, int fontSize, LineOptionEntity textLineOpt);

    int appendPrnStr(String leftStr, String rightStr, FontEntity fontEntity);

    int appendPrnStr(String leftStr, String rightStr, FontEntity fontEntity, LineOptionEntity textLineOpt);

    int appendImage(Bitmap bitmap, AlignEnum alignEnum);

    int appendBarcode(String content, int width, int height, int margin, BarcodeFormatEnum barcodeFormatEnum, AlignEnum alignEnum);

    /**
     * Same as the overload above, plus the isContentVisible flag.
     */
    int appendBarcode(String content, int width, int height, int margin, BarcodeFormatEnum barcodeFormatEnum, AlignEnum alignEnum, boolean isContentVisible);

    int appendQRcode(String content, int qrcodeSize, AlignEnum alignEnum);

    /**
     * Adds a version and an options value to the size-only form above.
     */
    int appendQRcode(String content, int qrcodeSize, int version, int options, AlignEnum alignEnum);

    /**
     * lines is the number of lines of paper to feed.
     */
    void feedPaper(int lines);

    void cutPaper();
}
