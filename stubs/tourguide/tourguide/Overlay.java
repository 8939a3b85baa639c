/*
 * Settings of the dim layer. This stub applies only its color, click listener and enter animation,
 * never a hole or the exit animation.
 */
package tourguide.tourguide;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

/**
 * Stand-in for the TourGuide library's overlay (com.github.worker8:tourguide, later API, not served):
 * the dimmed layer laid over the screen while a tour step is shown.
 */
public class Overlay {

    int backgroundColor = Color.argb(150, 0, 0, 0);
    boolean disableClickThroughHole;
    int holeRadius = -1;
    Animation enterAnimation;
    Animation exitAnimation;
    View.OnClickListener onClickListener;

    public Overlay setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public Overlay disableClickThroughHole(boolean disableClickThroughHole) {
        this.disableClickThroughHole = disableClickThroughHole;
        return this;
    }

    public Overlay setHoleRadius(int holeRadius) {
        this.holeRadius = holeRadius;
        return this;
    }

    public Overlay setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public Overlay setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
        return this;
    }

    public Overlay setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
