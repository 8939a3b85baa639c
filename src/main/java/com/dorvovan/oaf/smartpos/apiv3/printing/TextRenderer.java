/*
 * Contract for measuring an item in pixels and drawing it onto a bitmap at a vertical offset,
 * using the caller's shared Paint.
 */
package com.dorvovan.oaf.smartpos.apiv3.printing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

interface TextRenderer {

    int measureString(Paint paint, PrintItem item, String string);

    int measureHeight(Paint paint, PrintItem item);

    int measureChar(Paint paint, PrintItem item, char key);

    void draw(Bitmap bitmap, Canvas canvas, Paint paint, int offset, PrintItem item);
}
