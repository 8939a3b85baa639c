package tourguide.tourguide;

import android.view.Gravity;
import android.view.animation.Animation;

/**
 * Stand-in for the TourGuide library's tool tip (com.github.worker8:tourguide, later API, not served):
 * the title and description shown next to the target view.
 */
public class ToolTip {

    String title = "";
    String description = "";
    int backgroundColor;
    boolean shadow;
    int gravity = Gravity.CENTER;
    Animation enterAnimation;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    public ToolTip setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Shadow and enter animation are stored but never shown here, unlike the library.
     */
    public ToolTip setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToolTip setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }
}
