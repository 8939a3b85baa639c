/*
 * Runs a two-phase "fly to destination" animation. The target view is snapshotted into a bitmap
 * and shown in a bordered RectangleImageView, which is added to the activity's decor view at the
 * target's screen position, and then the target is hidden. The first phase scales the overlay to
 * half size and animates its drawableRadius from the target's size down to half the destination's
 * size, with a small overshoot. When it ends, it builds a second phase that moves the overlay
 * toward the destination view while it shrinks and fades. After that, the listener's end callback
 * runs and reset removes the overlay. The fluent setters attachActivity, setTargetView and
 * setDestView must all run before startAnimation.
 */
package com.norvidex.ziroo.android.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class AnimationUtil {

    private static final int DEFAULT_DURATION = 1000;

    /**
     * prepDuration is the length of the first phase (scale and radius) and moveDuration the length
     * of the second (move, shrink, fade). Both are passed to AnimatorSet.setDuration, so they are
     * milliseconds, with a default of 1000.
     */
    private int prepDuration = DEFAULT_DURATION;
    private int moveDuration = DEFAULT_DURATION;

    private int borderWidth = 4;
    private int borderColor = Color.BLACK;
    /**
     * originX and originY hold the target's width and height as captured in setTargetView, not a
     * position. They set the start radius and part of the position correction in the move.
     */
    private float originX;
    private float originY;
    /**
     * destX and destY hold the destination view's size. Inside onAnimationEnd, local animators
     * with the same names shadow them, which is why those expressions read
     * AnimationUtil.this.destX and AnimationUtil.this.destY.
     */
    private float destX;
    private float destY;


    private RectangleImageView imageView;
    private Bitmap bitmap;
    private View dest;
    private View target;

    /**
     * Weak reference, so the activity can be collected. prepare then returns false and
     * startAnimation does nothing.
     */
    private WeakReference<Activity> contextReference;

    private Animator.AnimatorListener animationListener;

    public AnimationUtil attachActivity(Activity view) {
        this.contextReference = new WeakReference<>(view);

        return this;
    }


    public AnimationUtil setTargetView(View target) {
        this.target = target;
        // The size captured here only feeds the radius and position math. prepare reads the size
        // again for the snapshot, and a zero width or height there makes Bitmap.createBitmap throw
        // IllegalArgumentException, so the target must already be laid out.
        setOriginRect(this.target.getWidth(), this.target.getHeight());
        return this;
    }

    private AnimationUtil setOriginRect(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
        return this;
    }

    private AnimationUtil setDestRect(float destX, float destY) {
        this.destX = destX;
        this.destY = destY;
        return this;
    }

    public AnimationUtil setDestView(View dest) {
        this.dest = dest;
        // Both destination values take the dest width, so the radius and the centring both use the
        // width.
        setDestRect(this.dest.getWidth(), this.dest.getWidth());
        return this;
    }


    public AnimationUtil setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public AnimationUtil setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public AnimationUtil setPrepDuration(int prepDuration) {
        this.prepDuration = prepDuration;
        return this;
    }

    public AnimationUtil setMoveDuration(int moveDuration) {
        this.moveDuration = moveDuration;
        return this;
    }

    /**
     * Snapshots the target and puts the overlay over it. This throws if attachActivity or
     * setTargetView was never called.
     */
    private boolean prepare() {
        if (null == contextReference.get())
            return false;

        ViewGroup container = (ViewGroup) contextReference.get().getWindow().getDecorView();
        bitmap = drawViewToBitmap(target, this.target.getWidth(), this.target.getHeight());

        if (null == imageView) {
            imageView = new RectangleImageView(contextReference.get());
        }
        imageView.setImageBitmap(bitmap);
        imageView.setBorderWidth(borderWidth);
        imageView.setBorderColor(borderColor);

        int[] coordinates = new int[2];
        target.getLocationOnScreen(coordinates);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(this.target.getWidth(), this.target.getHeight());
        // The top and left margins place the overlay's corner at the target's on-screen
        // coordinates within the decor view.
        lp.setMargins(coordinates[0], coordinates[1], 0, 0);

        // An overlay kept from an earlier call may still be attached. The parent check stops it
        // from being added twice.
        if (null == imageView.getParent())
            container.addView(imageView, lp);

        return true;
    }

    public void startAnimation() {
        if (!prepare())
            return;

        // The target stays INVISIBLE after the animation, because reset only removes the overlay
        // and recycles the bitmap.
        target.setVisibility(View.INVISIBLE);
        getProductRevealAnimator().start();
    }

    private AnimatorSet getProductRevealAnimator() {
        // Example: a 200x100 target and a destination 48 wide give startRadius 200 and finalRadius
        // 24. The radius keyframes are then 200, 25.2, 21.6 and 24.
        float finalRadius = Math.max(destX, destY) / 2;
        float startRadius = Math.max(originX, originY);

        // ObjectAnimator for the radius of the create circular reveal animation
        Animator anim = ObjectAnimator.ofFloat(imageView, "drawableRadius", startRadius, finalRadius * 1.05F, finalRadius * 0.9F, finalRadius);
        anim.setInterpolator(new AccelerateInterpolator());

        // The four keyframes are evenly spaced. Scale holds at 1 for the first third, drops to 0.5
        // in the middle third and holds there.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 1F, 1F, .5F, .5F);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, View.SCALE_X, 1F, 1F, .5F, .5F);

        // AnimatorSet to play the create circular reveal animation in parallel
        final AnimatorSet openProductAnimator = new AnimatorSet();
        openProductAnimator.setDuration(prepDuration);
        openProductAnimator.playTogether(scaleX, scaleY, anim);
        openProductAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (null != animationListener)
                    animationListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                int[] location = new int[2];
                int[] newLoc = new int[2];

                // Positions are read only after the first phase, so they reflect where the overlay
                // and destination are at that moment.
                imageView.getLocationOnScreen(location);
                dest.getLocationOnScreen(newLoc);

                final float imageY = imageView.getY();
                final float imageX = imageView.getX();

                // Example: imageX 100, overlay at screen x 100, dest at screen x 300, originX 200,
                // finalRadius 24 and dest width 48. The correction is (100 - 24) / 2 = 38, so the
                // end is 100 + 300 - 138 + (24 - 12) = 274.
                Animator destX = ObjectAnimator.ofFloat(imageView, View.X, imageX, imageX + newLoc[0] - (location[0] + ((AnimationUtil.this.originX * 0.5f) - ((2 * finalRadius) * 0.5f)) / 2) + (AnimationUtil.this.destX * 0.5f - (finalRadius * 0.5F)));
                destX.setInterpolator(new TimeInterpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        // Quadratic ease-out: input 0.5 gives 0.75. x covers most of its distance
                        // early while y moves linearly, which curves the path.
                        return (float) (-Math.pow(input - 1, 2) + 1);
                    }
                });

                Animator destY = ObjectAnimator.ofFloat(imageView, View.Y, imageY, imageY + newLoc[1] - (location[1] + ((AnimationUtil.this.originY * 0.5f) - ((2 * finalRadius) * 0.5f)) / 2) + (AnimationUtil.this.destY * 0.5f - (finalRadius * 0.5F)));
                destY.setInterpolator(new LinearInterpolator());

                // Fades to half and shrinks from 0.5 (where the first phase stopped) to 0.1, all
                // over moveDuration.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1F, 0.5f);

                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(imageView, View.SCALE_X, .5f, .1f);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, .5f, .1f);

                final AnimatorSet moveProductAnimator = new AnimatorSet();
                moveProductAnimator.playTogether(destX, destY, scaleDownX, scaleDownY, alpha);
                moveProductAnimator.setDuration(moveDuration);

                AnimatorSet animatorSet = new AnimatorSet();
                // The outer set wraps only the move set. Its end marks the end of the whole
                // sequence.
                animatorSet.playSequentially(moveProductAnimator);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The caller's listener gets the first phase's start and the second
                        // phase's end. Cancel and repeat are not forwarded.
                        if (null != animationListener)
                            animationListener.onAnimationEnd(animation);

                        // Runs after the listener, so the overlay is still attached while the
                        // listener's end callback runs.
                        reset();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        return openProductAnimator;

    }

    private Bitmap drawViewToBitmap(View view, int width, int height) {
        // An empty BitmapDrawable is drawn over the full bounds first, then the view is drawn onto
        // the same canvas.
        Drawable card = new BitmapDrawable();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        card.setBounds(new Rect(0, 0, width, height));
        card.draw(canvas);
        view.draw(canvas);

        return bitmap;
    }

    private void reset() {
        // Recycling means the bitmap cannot be used after this. Nulling imageView makes the next
        // prepare create a fresh overlay.
        bitmap.recycle();
        bitmap = null;

        if (null != imageView.getParent())
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        imageView = null;
    }

    public AnimationUtil setAnimationListener(Animator.AnimatorListener animationListener) {
        this.animationListener = animationListener;

        return this;
    }
}
