/*
 * Draws the image inside a rounded rectangle the size of the view, then strokes the same outline
 * on top as a border. Each setter invalidates, so a changing radius, width or colour shows on the
 * next frame.
 */
package com.norvidex.ziroo.android.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * The picture AnimationUtil flies to the cart: its image clipped to a rectangle whose corners round by
 * drawableRadius (animated by name), with a border.
 */
public class RectangleImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float drawableRadius;

    public RectangleImageView(Context context) {
        super(context);
        // Stroke only, so the border is an outline over the image and not a fill.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(int borderWidth) {
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setDrawableRadius(float drawableRadius) {
        this.drawableRadius = drawableRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, drawableRadius, drawableRadius, Path.Direction.CW);
        // save and restore limit the clip to the image, so the border drawn after restore is not
        // cut by it; half its stroke still falls outside the view's bounds.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        canvas.drawPath(clip, borderPaint);
    }
}
