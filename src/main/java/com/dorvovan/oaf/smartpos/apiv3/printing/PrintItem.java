/*
 * Mutable description of one bill line, either text or an image, with its styling and layout.
 * BitmapPrinter and the renderers read it, and BitmapPrinter clones it to split long text into
 * several lines.
 */
package com.dorvovan.oaf.smartpos.apiv3.printing;

import android.graphics.Bitmap;

import com.dorvovan.oaf.apiv3.device.printer.FontEntity;

/**
 * To compose anything appears in bill.
 * A plain text or an image.
 */
public class PrintItem implements Cloneable {

    /**
     * Appended by BitmapPrinter as the last byte after this item's BMP data.
     */
    private byte terminator;
    /**
     * 0 for text, 1 for an image; BitmapPrinter prints nothing for other values.
     */
    private int mode;
    private String text;
    /**
     * Drawn right-aligned on the text's line; when a line is split, only the last piece keeps it.
     */
    private String footer;
    private Bitmap image;
    private boolean bold;
    /**
     * Read by the renderers; left alignment is the only one that honours the indent.
     */
    private int alignment;
    private FontEntity fontEntity;
    /**
     * Extra blank pixel rows added under the content height.
     */
    private int lineSpacing;
    /**
     * Pixels from the left edge; it also shrinks the width available when BitmapPrinter splits
     * text.
     */
    private int indent = 0;
    private boolean underline = false;
    private boolean doubleWidth = false;
    private boolean doubleHeight = false;
    /**
     * Text size for the Canvas renderer and cell size for the native text renderer; not used when
     * a font entity renders the item.
     */
    private int fontSize;


    public byte getTerminator() {
        return terminator;
    }

    public void setTerminator(byte terminator) {
        this.terminator = terminator;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setBold(boolean isBold) {
        this.bold = isBold;
    }

    public boolean isBold() {
        return bold;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public FontEntity getFontEntity() {
        return fontEntity;
    }

    public void setFontEntity(FontEntity fontEntity) {
        this.fontEntity = fontEntity;
    }

    public int getIndent() {
        return indent;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isDoubleWidth() {
        return doubleWidth;
    }

    public void setDoubleWidth(boolean doubleWidth) {
        this.doubleWidth = doubleWidth;
    }

    public boolean isDoubleHeight() {
        return doubleHeight;
    }

    public void setDoubleHeight(boolean doubleHeight) {
        this.doubleHeight = doubleHeight;
    }

    @Override
    public Object clone() {
        PrintItem item = null;
        try{
            item = (PrintItem)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return item;
    }
}
