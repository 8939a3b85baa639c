// A plain stand-in for the N5's native text rasteriser (com.xinguodu.ddiinterface2.Ddi_BT, JNI), which no
// package registry serves. It draws the text into the line's bitmap with the Android canvas and keeps the
// text of each bitmap in drawing order, so that the printer stand-in (Ddi) can tell what each printed
// line says (takeLine()).
package com.xinguodu.ddiinterface2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Ddi_BT {

    private static final List<Bitmap> bitmaps = new ArrayList<>();
    private static final List<StringBuilder> texts = new ArrayList<>();

    /** The text drawn into the oldest bitmap not yet taken ("" for none). */
    public static synchronized String takeLine() {
        if (bitmaps.isEmpty()) {
            return "";
        }
        bitmaps.remove(0);
        return texts.remove(0).toString();
    }

    public int drawIntoBitmapDouble(Bitmap bitmap, byte[] text, int size, int x, int y, int mulW, int mulH, int bold) {
        return draw(bitmap, new String(text, StandardCharsets.UTF_8), size * mulH, x, y, bold != 0);
    }

    public int drawdottext(Bitmap bitmap, byte[] text, int height, int ascFont, int x, int y, int mulW, int mulH) {
        return draw(bitmap, new String(text, StandardCharsets.US_ASCII), height * mulH, x, y + height * mulH, false);
    }

    public int drawdottextblod(Bitmap bitmap, byte[] text, int height, int ascFont, int x, int y, int mulW, int mulH, int bold) {
        return draw(bitmap, new String(text, StandardCharsets.US_ASCII), height * mulH, x, y + height * mulH, bold != 0);
    }

    private static int draw(Bitmap bitmap, String text, int size, int x, int baseline, boolean bold) {
        if (bitmap == null) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(size);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        new Canvas(bitmap).drawText(text, x, baseline, paint);
        synchronized (Ddi_BT.class) {
            int last = bitmaps.size() - 1;
            if (last >= 0 && bitmaps.get(last) == bitmap) {
                texts.get(last).append(' ').append(text);
            } else {
                bitmaps.add(bitmap);
                texts.add(new StringBuilder(text));
            }
        }
        return 0;
    }
}
