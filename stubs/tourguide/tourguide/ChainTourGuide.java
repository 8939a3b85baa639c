/*
 * Shows a Sequence's steps one at a time, each step cleaned up before the next is shown on next().
 * In this stub the steps draw no pointer.
 */
package tourguide.tourguide;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the TourGuide library's chained tour (com.github.worker8:tourguide, later API, not
 * served): the steps of a Sequence shown one after the other, next() moving on.
 */
public class ChainTourGuide extends TourGuide {

    private Sequence sequence;
    private int current = -1;

    private ChainTourGuide(Activity activity) {
        super(activity);
    }

    public static ChainTourGuide init(Activity activity) {
        return new ChainTourGuide(activity);
    }

    @Override
    public ChainTourGuide setPointer(Pointer pointer) {
        super.setPointer(pointer);
        return this;
    }

    @Override
    public ChainTourGuide setToolTip(ToolTip toolTip) {
        super.setToolTip(toolTip);
        return this;
    }

    @Override
    public ChainTourGuide setOverlay(Overlay overlay) {
        super.setOverlay(overlay);
        return this;
    }

    public ChainTourGuide playLater(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public ChainTourGuide playInSequence(Sequence sequence) {
        this.sequence = sequence;
        next();
        return this;
    }

    public void next() {
        if (sequence == null) {
            return;
        }
        if (current >= 0) {
            sequence.steps[current].cleanUp();
        }
        current++;
        if (current < sequence.steps.length) {
            ChainTourGuide step = sequence.steps[current];
            if (step.overlay == null) {
                step.overlay = sequence.defaultOverlay;
            }
            step.show();
        }
    }

    @Override
    public void cleanUp() {
        if (sequence != null && current >= 0 && current < sequence.steps.length) {
            sequence.steps[current].cleanUp();
        }
        super.cleanUp();
    }
}
