/*
 * Shows onboarding highlights over views with the tourguide library, either one highlight at a
 * time or a chain of highlights that advance step by step. The guides and the list of chain steps
 * are static, so they are shared by every instance; the constructor and showSingleInstruction call
 * clean() first to remove whatever tour is still on screen. For a chain, callers add each step
 * with addInstructionToSequence and then call playSequence. After that, touching a step's target
 * view, or tapping its overlay when configured, posts next() to advance the chain. The static flag
 * methods only read Const values.
 */
package com.norvidex.ziroo.android.onboard;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.utils.Const;
import com.norvidex.ziroo.utils.LogMe;

import java.util.LinkedHashSet;
import java.util.Set;

import tourguide.tourguide.ChainTourGuide;
import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.Sequence;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class OnBoardTour {
    /**
     * Insertion-ordered, so the chain plays steps in the order they were added. It is emptied only
     * inside clean(), and only once a chain handler exists.
     */
    private static Set<ChainTourGuide> sequenceSet = new LinkedHashSet<>();

    /**
     * These two 500 ms fades are built once per instance and reused by every overlay that instance
     * creates; fill-after keeps the final alpha when the fade ends.
     */
    private Animation overlayEnterAnimation;
    private Animation overlayExitAnimation;
    /**
     * Rebuilt on every initTooltip call, so the field holds the animation of the most recently
     * built tooltip.
     */
    private Animation toolTipEnterAnimation;

    /**
     * Static so clean() and next() can reach the running guides from any instance or listener.
     * Neither field is set back to null here.
     */
    private static ChainTourGuide chainTourGuideHandler;
    private static TourGuide singleTourGuideHandler;

    /**
     * Replaced by each initOverlay call; only the last overlay built is kept.
     */
    private Overlay overlay;

    public OnBoardTour() {
        overlayEnterAnimation = new AlphaAnimation(0, 1);
        overlayEnterAnimation.setDuration(500);
        overlayEnterAnimation.setFillAfter(true);

        overlayExitAnimation = new AlphaAnimation(1, 0);
        overlayExitAnimation.setDuration(500);
        overlayExitAnimation.setFillAfter(true);

        // Removes any tour left by an earlier instance before this one builds new ones.
        OnBoardTour.clean();
    }

    public void showSingleInstruction(final ConfigTour tourConfigurations) {
        // Clean the previous tour
        OnBoardTour.clean();
        // The listener clears the tour on touch and returns false, so the view still handles the
        // touch itself.
        tourConfigurations.getTargetView().setOnTouchListener(getInstructionTouchListener(TourType.SINGLE));
        // The guide is built 300 ms later on the view's queue, and the result is stored statically
        // so a later clean() can remove it.
        tourConfigurations.getTargetView().postDelayed(new Runnable() {
            @Override
            public void run() {
                singleTourGuideHandler = TourGuide.init(tourConfigurations.getActivity())
                        .with(TourGuide.Technique.CLICK)
                        .setPointer(initPointer(tourConfigurations.isPointerNeeded()))
                        .setToolTip(initTooltip(tourConfigurations))
                        .setOverlay(initOverlay(tourConfigurations, TourType.SINGLE))
                        .playOn(tourConfigurations.getTargetView());
            }
        }, 300);
    }

    /**
     * playLater only prepares the step; nothing appears until playSequence runs the whole set. A
     * touch on this target posts next().
     */
    public void addInstructionToSequence(ConfigTour instructionConfig) {
        instructionConfig.getTargetView().setOnTouchListener(getInstructionTouchListener(TourType.CHAIN));
        ChainTourGuide tourGuide = ChainTourGuide.init(instructionConfig.getActivity())
                .setPointer(initPointer(instructionConfig.isPointerNeeded()))
                .setToolTip(initTooltip(instructionConfig))
                .setOverlay(initOverlay(instructionConfig, TourType.CHAIN))
                .playLater(instructionConfig.getTargetView());
        sequenceSet.add(tourGuide);
    }

    /**
     * The default overlay's click listener does nothing, and no default pointer is set. Each step
     * already carries the overlay and pointer that addInstructionToSequence gave it.
     */
    private Sequence createSequence(ChainTourGuide... chainTourGuides) {
        return new Sequence.SequenceBuilder()
                .add(chainTourGuides)
                .setDefaultOverlay(new Overlay()
                        .setEnterAnimation(overlayEnterAnimation)
                        .setExitAnimation(overlayExitAnimation)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //No need to implement here
                            }
                        }))
                .setContinueMethod(Sequence.ContinueMethod.OVERLAY_LISTENER)
                .setDefaultPointer(null)
                .build();
    }

    public void playSequence(Activity activity) {
        // At least two steps are needed. With zero or one step, only an error is logged, nothing
        // is shown and the set keeps its steps.
        if (sequenceSet.size() >= 2) {
            Sequence sequence = createSequence(sequenceSet.toArray(new ChainTourGuide[0]));
            chainTourGuideHandler = ChainTourGuide.init(activity).playInSequence(sequence);
        } else
            LogMe.e("Error:", "Cannot create tour without 2 sequences");

    }

    /**
     * Does nothing until playSequence has stored a chain handler.
     */
    public void next() {
        if (chainTourGuideHandler != null) {
            chainTourGuideHandler.next();
        }
    }

    /**
     * Static, so touch and overlay listeners can call it without an instance. Steps added without
     * a played chain survive this call because the set is cleared only when a chain handler
     * exists.
     */
    public static void clean() {
        if (chainTourGuideHandler != null) {
            sequenceSet.clear();
            chainTourGuideHandler.cleanUp();
        }

        if (singleTourGuideHandler != null) {
            singleTourGuideHandler.cleanUp();
        }
    }

    /**
     * A one-second decelerating fade-in. The background uses the app's primary colour read from
     * the activity's resources.
     */
    private ToolTip initTooltip(ConfigTour instructionConfig) {
        toolTipEnterAnimation = new AlphaAnimation(0, 1);
        toolTipEnterAnimation.setDuration(1000);
        toolTipEnterAnimation.setFillAfter(true);
        toolTipEnterAnimation.setInterpolator(new DecelerateInterpolator());
        return new ToolTip()
                .setTitle(instructionConfig.getTitle())
                .setDescription(instructionConfig.getDescription())
                .setBackgroundColor(instructionConfig.getActivity().getResources().getColor(R.color.primary))
                .setShadow(true)
                .setGravity(instructionConfig.getGravity())
                .setEnterAnimation(toolTipEnterAnimation);
    }

    /**
     * Returning null means the step is shown without a pointer.
     */
    private Pointer initPointer(boolean showPointer) {
        if (showPointer)
            return new Pointer();
        else return null;
    }

    private Overlay initOverlay(final ConfigTour instructionConfig, final TourType tourType) {
        overlay = new Overlay();
        overlay.setEnterAnimation(overlayEnterAnimation);
        overlay.setExitAnimation(overlayExitAnimation);
        // Black at alpha 150 of 255, so the content stays partly visible behind the overlay.
        overlay.setBackgroundColor(Color.argb(150, 0, 0, 0));
        overlay.disableClickThroughHole(instructionConfig.isClickDisableThroughHole());
        // A radius of zero or less leaves the library's default hole size.
        if (instructionConfig.getOverlayHoleRadius() > 0) {
            overlay.setHoleRadius(instructionConfig.getOverlayHoleRadius());
        }

        // Without this flag the overlay gets no click listener, so tapping it neither ends a
        // single tour nor advances a chain.
        if (instructionConfig.isOverlayNextRequired()) {
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (tourType) {
                        case SINGLE:
                            // Both actions are posted, so they run after the current click has
                            // been dispatched rather than inside it.
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    OnBoardTour.clean();
                                }
                            });
                            break;
                        case CHAIN:
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    next();
                                }
                            });
                            break;
                    }
                }
            });
        }
        return overlay;
    }

    /**
     * SINGLE clears the tour on touch, and CHAIN posts next(). Both return false, so the target
     * view still gets the event.
     */
    private View.OnTouchListener getInstructionTouchListener(TourType tourType) {
        switch (tourType) {
            case SINGLE:
                return new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        OnBoardTour.clean();
                        return false;
                    }
                };
            case CHAIN:
                return new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(final View v, MotionEvent event) {
                        // This runs for every touch event the view receives, including the down
                        // and the up of one tap.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                next();
                            }
                        });
                        return false;
                    }
                };

            default:
                return null;
        }
    }

    public static boolean isAddProductTourRequired() {
        return Const.SHOW_ADD_PRODUCT_TOUR;
    }

    public static boolean isMakePurchaseTourRequired() {
        return Const.SHOW_MAKE_SALE_TOUR;
    }

    /**
     * True whenever either Const flag is set. It reports those flags, not whether a guide is on
     * screen.
     */
    public static boolean isTourRunning() {
        return isAddProductTourRequired() || isMakePurchaseTourRequired();
    }

    /**
     * Chooses how overlay clicks and target touches behave: end the tour or advance the chain.
     */
    public enum TourType {SINGLE, CHAIN}
}
