/*
 * Mutable settings for one onboarding instruction: the activity and target view, the title and
 * description, the placement gravity, and the overlay flags. The tour classes fill it through
 * setters and pass it to OnBoardTour, which reads it back through the getters. Any setting a tour
 * does not set keeps the default below.
 */
package com.norvidex.ziroo.android.onboard;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

public class ConfigTour {
    private Activity activity = null;
    private View targetView = null;
    private String title = null;
    private String description = null;
    /**
     * Placement defaults to centred unless a tour sets a gravity.
     */
    private int gravity = Gravity.CENTER;
    /**
     * Off by default; the NewOrderTour instructions turn it on.
     */
    private boolean isPointerNeeded = false;
    /**
     * Off by default; AddProductTour and the first cart step in NewOrderTour set it.
     */
    private boolean overlayNextRequired = false;
    /**
     * Zero until a tour sets a radius; NewOrderTour uses 200 and 250.
     */
    private int overlayHoleRadius = 0;
    /**
     * Off by default; it is set together with a hole radius of 200 in the cart quantity step.
     */
    private boolean clickDisableThroughHole = false;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public View getTargetView() {
        return targetView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public boolean isPointerNeeded() {
        return isPointerNeeded;
    }

    public void setPointerNeeded(boolean pointerNeeded) {
        isPointerNeeded = pointerNeeded;
    }

    public boolean isOverlayNextRequired() {
        return overlayNextRequired;
    }

    public void setOverlayNextRequired(boolean overlayNextRequired) {
        this.overlayNextRequired = overlayNextRequired;
    }

    public int getOverlayHoleRadius() {
        return overlayHoleRadius;
    }

    public void setOverlayHoleRadius(int overlayHoleRadius) {
        this.overlayHoleRadius = overlayHoleRadius;
    }

    public boolean isClickDisableThroughHole() {
        return clickDisableThroughHole;
    }

    public void setClickDisableThroughHole(boolean clickDisableThroughHole) {
        this.clickDisableThroughHole = clickDisableThroughHole;
    }
}
