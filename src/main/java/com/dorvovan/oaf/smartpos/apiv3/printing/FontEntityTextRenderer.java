/*
 * Lays out and draws text with the item's dot-matrix FontEntity, which pairs an ASCII font with a
 * main font. Widths come from the font each character uses, scaled by double width, and the line
 * height is the taller of the two fonts. Drawing goes to native drawdottext, or drawdottextblod
 * for bold items, given the ASCII-converted bytes, the main font height, the ASCII font's ordinal,
 * position and multipliers. Underlines and images are drawn with the Canvas.
 */
package com.dorvovan.oaf.smartpos.apiv3.printing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.oaf.apiv3.device.printer.DotMatrixFontEnum;
import com.dorvovan.oaf.apiv3.device.printer.FontEntity;
import com.xinguodu.ddiinterface2.Ddi_BT;

class FontEntityTextRenderer implements TextRenderer {

    private Ddi_BT ddi = new Ddi_BT();

    /**
     * These four helpers read getFontEntity() without a null check; RendererFactory picks this
     * renderer only when the item has a font entity.
     */
    private int ascCharWidth(PrintItem item) {
        return item.getFontEntity().getAscFont().getWidth() * (item.isDoubleWidth() ? 2 : 1);
    }

    private int charWidth(PrintItem item) {
        return  item.getFontEntity().getFont().getWidth() * (item.isDoubleWidth() ? 2 : 1);
    }

    private int ascCharHeight(PrintItem item) {
        return item.getFontEntity().getAscFont().getHeight() * (item.isDoubleHeight() ? 2 : 1);
    }

    private int charHeight(PrintItem item) {
         return item.getFontEntity().getFont().getHeight() * (item.isDoubleHeight() ? 2 : 1);
    }

    @Override
    public int measureString(Paint paint, PrintItem item, String string) {
        int length = 0;
        for (char ch : string.toCharArray()) {
            length += measureChar(paint, item, ch);
        }
        return length;
    }

    @Override
    public int measureHeight(Paint paint, PrintItem item) {
        // Example: a 16-pixel ASCII font and a 24-pixel main font give 24, or 48 with double
        // height.
        return Math.max(ascCharHeight(item), charHeight(item));
    }

    @Override
    public int measureChar(Paint paint, PrintItem item, char key) {
        // Characters 0 to 127 use the ASCII font width and others the main font: with widths 12
        // and 24, a text of one ASCII and one non-ASCII character measures 36, or 72 with double
        // width.
        return ((char) (byte) key == key) ? ascCharWidth(item) : charWidth(item);
    }

    @Override
    public void draw(Bitmap bitmap, Canvas canvas, Paint paint, int offset, PrintItem item) {
        int x = 0;
        if (item.getMode() != 1) {
            // Draw text
            FontEntity fontEntity = item.getFontEntity();
            DotMatrixFontEnum ascFont = fontEntity.getAscFont();
            DotMatrixFontEnum font = fontEntity.getFont();
            final int multiWidth = item.isDoubleWidth() ? 2 : 1;
            final int multiHeight = item.isDoubleHeight() ? 2 : 1;
            final int bold = item.isBold() ? 1 : 0;
            // text
            String text = item.getText();
            int textWidth = measureString(paint, item, text);
            final int textHeight = measureHeight(paint, item);
            // location: 0 left, 1 right, 2 center
            switch (item.getAlignment()) {
                case 0:
                     x = item.getIndent();
                     break;
                case 2:
                    // Centre and right positions clamp at 0; alignment values other than 0, 1 and
                    // 2 leave x at 0.
                    x = Math.max(0, 384 - textWidth) / 2;
                    break;
                case 1:
                    x = Math.max(0, 384 - textWidth);
                    break;
                default:
                    break;
            }
            // bold is always 1 in this branch; if the native bold entry point is missing, the text
            // is drawn without bold instead of failing, and the bold call is attempted again on
            // every draw.
            if (item.isBold()) {
                try {
                    // The y passed is the top of the line, offset, while the underline is drawn at
                    // offset plus the line height.
                    ddi.drawdottextblod(bitmap, ByteUtils.string2ASCIIByteArray(text), font.getHeight(), ascFont.ordinal(), x, offset, multiWidth, multiHeight, bold);
                } catch (UnsatisfiedLinkError | NoSuchMethodError e) {
                    ddi.drawdottext(bitmap, ByteUtils.string2ASCIIByteArray(text), font.getHeight(), ascFont.ordinal(), x, offset, multiWidth, multiHeight);
                }
            } else {
                ddi.drawdottext(bitmap, ByteUtils.string2ASCIIByteArray(text), font.getHeight(), ascFont.ordinal(), x, offset, multiWidth, multiHeight);
            }
            // Underline
            if (item.isUnderline()) {
                canvas.drawLine(x, offset + textHeight, x + textWidth, offset + textHeight, paint);
            }
            // draw footer
            String footer = item.getFooter();
            if (!TextUtils.isEmpty(footer)) {
                textWidth = measureString(paint, item, footer);
                // The footer is right-aligned at the same y, with the same fonts, bold handling
                // and multipliers.
                x = Math.max(0, 384 - textWidth);
                if (item.isBold()) {
                    try {
                        ddi.drawdottextblod(bitmap, ByteUtils.string2ASCIIByteArray(footer), font.getHeight(), ascFont.ordinal(), x, offset, multiWidth, multiHeight, bold);
                    } catch (UnsatisfiedLinkError  | NoSuchMethodError e) {
                        ddi.drawdottext(bitmap, ByteUtils.string2ASCIIByteArray(footer), font.getHeight(), ascFont.ordinal(), x, offset, multiWidth, multiHeight);
                    }
                } else {
                    ddi.drawdottext(bitmap, ByteUtils.string2ASCIIByteArray(footer), font.getHeight(), ascFont.ordinal(), x, offset, multiWidth, multiHeight);
                }
                // Underline
                if (item.isUnderline()) {
                    canvas.drawLine(x, offset + textHeight, x + textWidth, offset + textHeight, paint);
                }
            }
        } else {
            // Draw image
            switch (item.getAlignment()) {
                case 2:
                    x = Math.max(0, 384 - item.getImage().getWidth()) / 2;
                    break;
                case 1:
                    x = Math.max(0, 384 - item.getImage().getWidth());
                    break;
            }
            // Images are drawn unscaled at the top of the bitmap; the indent does not apply.
            canvas.drawBitmap(item.getImage(), x, offset, null);
        }
    }
}
