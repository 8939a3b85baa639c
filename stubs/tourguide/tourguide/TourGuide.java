/*
 * Lays a full-window dim layer over the activity until cleanUp(), with the tool tip's title and
 * description on it. Unlike the library, this stub draws no pointer and cuts no hole around the
 * target view. It places the tool tip by gravity within the window, not beside the target.
 */
package tourguide.tourguide;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the TourGuide library (com.github.worker8:tourguide, the later 1.0.18/1.0.19-SNAPSHOT
 * API the tours use, not served by any registry): shows one tour step as an overlay laid over the
 * activity's window, with the tool tip's title and description, until cleanUp().
 */
public class TourGuide {

    public enum Technique {CLICK}

    final Activity activity;
    Pointer pointer;
    ToolTip toolTip;
    Overlay overlay;
    View targetView;
    private FrameLayout overlayView;

    TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        this.pointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    public TourGuide playOn(View targetView) {
        this.targetView = targetView;
        show();
        return this;
    }

    void show() {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        overlayView = new FrameLayout(activity);
        if (overlay != null) {
            overlayView.setBackgroundColor(overlay.backgroundColor);
            overlayView.setOnClickListener(overlay.onClickListener);
            if (overlay.enterAnimation != null) {
                overlayView.startAnimation(overlay.enterAnimation);
            }
        }
        if (toolTip != null) {
            TextView text = new TextView(activity);
            text.setText(toolTip.title + "\n" + toolTip.description);
            text.setBackgroundColor(toolTip.backgroundColor);
            text.setTextColor(Color.WHITE);
            overlayView.addView(text, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, toolTip.gravity));
        }
        root.addView(overlayView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void cleanUp() {
        if (overlayView != null && overlayView.getParent() != null) {
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
        }
        overlayView = null;
    }
}
