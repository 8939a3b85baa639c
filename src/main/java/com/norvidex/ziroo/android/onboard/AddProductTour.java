/*
 * Shows a one-time overlay instruction that points at the save action once that action appears in
 * the activity's layout. A global-layout listener is registered on the decor view and looks for
 * the view on each layout pass. The first time the view exists, the listener fills the ConfigTour
 * and hands it to OnBoardTour.
 */
package com.norvidex.ziroo.android.onboard;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norvidex.ziroo.R;

public class AddProductTour {

    /**
     * Cleared on the first successful match so that later layout passes do not show the
     * instruction again; the listener itself stays registered.
     */
    private boolean tourFlag = true;
    private OnBoardTour onBoardTour = new OnBoardTour();
    private ConfigTour tourConfig = new ConfigTour();

    public void startAddProductTour(final Activity activity) {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final View view = activity.findViewById(R.id.action_save);
                if (view != null && tourFlag) {
                    tourFlag = false;
                    // Setup config for the instruction
                    tourConfig.setActivity(activity);
                    tourConfig.setTargetView(view);
                    tourConfig.setTitle(activity.getResources().getString(R.string.fill_form_and_add_product));
                    tourConfig.setDescription(activity.getResources().getString(R.string.tap_outside_circle));
                    tourConfig.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                    tourConfig.setOverlayNextRequired(true);

                    onBoardTour.showSingleInstruction(tourConfig);
                }
            }
        });
    }
}
