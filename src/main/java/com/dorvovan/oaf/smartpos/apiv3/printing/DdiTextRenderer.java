/*
 * Measures text from the item's font size alone and draws it through the native
 * drawIntoBitmapDouble call, which receives the UTF-8 bytes, size, position, width and height
 * multipliers and a bold flag. Characters 0 to 127 count as half a cell and all others as a full
 * cell. Underlines are drawn with the Canvas and Paint, and images are placed by alignment at the
 * top of the bitmap.
 */
package com.dorvovan.oaf.smartpos.apiv3.printing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.xinguodu.ddiinterface2.Ddi_BT;

import java.io.UnsupportedEncodingException;

class DdiTextRenderer implements TextRenderer {

    private Ddi_BT ddi = new Ddi_BT();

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
        return item.getFontSize() * (item.isDoubleHeight() ? 2 : 1);
    }

    @Override
    public int measureChar(Paint paint, PrintItem item, char key) {
        int size = item.getFontSize() * (item.isDoubleWidth() ? 2 : 1);
        // Casting to byte and back leaves only 0 to 127 unchanged, so these count half width: size
        // 24 gives 12 for 'A' and 24 for other characters, each doubled with double width.
        return ((char) (byte) key == key) ? size / 2 : size;
    }

    @Override
    public void draw(Bitmap bitmap, Canvas canvas, Paint paint, int offset, PrintItem item) {
        int x = 0;
        if (item.getMode() != 1) {
            // Draw text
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
                    // These positions are not clamped at 0: a text measuring 400 right-aligns at x
                    // -16.
                    x = (384 - textWidth) / 2;
                    break;
                case 1:
                    x = 384 - textWidth;
                    break;
                default:
                    break;
            }
            try {
                // The y passed is the bottom of the text cell, offset plus height, and the
                // underline below uses the same y.
                ddi.drawIntoBitmapDouble(bitmap, text.getBytes("utf-8"), item.getFontSize(), x, offset + textHeight, multiWidth, multiHeight, bold);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Underline
            if (item.isUnderline()) {
                canvas.drawLine(x, offset + textHeight, x + textWidth, offset + textHeight, paint);
            }
            // draw footer
            String footer = item.getFooter();
            if (!TextUtils.isEmpty(footer)) {
                textWidth = measureString(paint, item, footer);
                // The footer is right-aligned on the same line and uses the item's size, bold flag
                // and multipliers.
                x = 384 - textWidth;
                try {
                    ddi.drawIntoBitmapDouble(bitmap, footer.getBytes("utf-8"), item.getFontSize(), x, offset + textHeight, multiWidth, multiHeight, bold);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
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
            canvas.drawBitmap(item.getImage(), x, offset, null);
        }
    }
}
