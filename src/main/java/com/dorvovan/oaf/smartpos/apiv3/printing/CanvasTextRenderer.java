/*
 * Measures and draws print items with Android's Paint and Canvas. Every method first reapplies the
 * item's style to the Paint it is given, because the same Paint is passed in for every item and
 * keeps whatever the previous item set. Text is placed by alignment on a computed baseline, with
 * an optional footer right-aligned on the same line; images are drawn unscaled.
 */
package com.dorvovan.oaf.smartpos.apiv3.printing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

class CanvasTextRenderer implements TextRenderer {

    private void applyTextStyle(Paint paint, PrintItem item) {
        // Resetting the scale first stops a previous item's 0.5 or 2 from carrying over.
        paint.setTextScaleX(1);
        if (item.isDoubleWidth() && item.isDoubleHeight()) {
            paint.setTextSize(item.getFontSize() * 2);
        } else if (item.isDoubleHeight()) {
            // Double height alone doubles the size but halves the horizontal scale so glyphs keep
            // normal width: font size 24 gives size 48 at scale 0.5.
            paint.setTextSize(item.getFontSize() * 2);
            paint.setTextScaleX(0.5f);
        } else if (item.isDoubleWidth()) {
            paint.setTextSize(item.getFontSize());
            paint.setTextScaleX(2);
        } else {
            paint.setTextSize(item.getFontSize());
        }
        paint.setFakeBoldText(item.isBold());
        paint.setUnderlineText(item.isUnderline());
    }

    @Override
    public int measureString(Paint paint, PrintItem item, String string) {
        applyTextStyle(paint, item);
        int length = string.length();
        float[] temp = new float[length];
        paint.getTextWidths(string, temp);
        int ret = 0;
        for (int i = 0; i < length; i++) {
            // Each character width is rounded up before summing, so the total can exceed one
            // measure of the whole string.
            ret += (int) Math.ceil(temp[i]);
        }
        return ret;
    }

    @Override public int measureHeight(Paint paint, PrintItem item) {
        applyTextStyle(paint, item);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    public int measureChar(Paint paint, PrintItem item, char key) {
        applyTextStyle(paint, item);
        char[] temp = new char[1];
        temp[0] = key;
        return (int) Math.ceil(paint.measureText(temp, 0, 1));
    }

    @Override
    public void draw(Bitmap bitmap, Canvas canvas, Paint paint, int offset, PrintItem item) {
        applyTextStyle(paint, item);
        int x = 0;
        if (item.getMode() != 1) {
            // Draw text
            String text = item.getText();
            Paint.FontMetrics metrics = paint.getFontMetrics();
            int textWidth = measureString(paint, item, text);
            int textHeight = measureHeight(paint, item);
            // Half of this value, added to the offset, is the baseline y for both the text and the
            // footer.
            float vOffset = textHeight-metrics.bottom-metrics.top;
            // location: 0 left, 1 right, 2 center
            switch (item.getAlignment()) {
                case 0:
                     x = item.getIndent();
                     break;
                case 2:
                    // Centre and right positions clamp at 0, so text wider than 384 starts at the
                    // left edge; any other alignment value leaves x at 0 and ignores the indent.
                    x = Math.max(0, 384 - textWidth) / 2;
                    break;
                case 1:
                    x = Math.max(0, 384 - textWidth);
                    break;
                default:
                    break;
            }
            // draw text
            canvas.drawText(text, x, offset + vOffset / 2f, paint);
            // draw footer
            String footer = item.getFooter();
            if (!TextUtils.isEmpty(footer)) {
                textWidth = measureString(paint, item, footer);
                x = Math.max(0, 384 - textWidth);
                canvas.drawText(footer, x, offset + vOffset / 2f, paint);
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
            // Images ignore the indent and are not scaled; alignment 0 or any unknown value draws
            // at x 0.
            canvas.drawBitmap(item.getImage(), x, offset, null);
        }
    }
}
