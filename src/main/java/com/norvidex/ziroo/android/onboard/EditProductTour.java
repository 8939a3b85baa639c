/*
 * Points onboarding instructions at a given view or at the toolbar buttons. Both methods write
 * into one ConfigTour kept for the life of this object. Fields a call does not set, such as the
 * description, keep whatever an earlier call left in them.
 */
package com.norvidex.ziroo.android.onboard;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.norvidex.ziroo.R;

public class EditProductTour {

    private OnBoardTour onBoardTour = new OnBoardTour();
    private ConfigTour tourConfig = new ConfigTour();

    public void startAddProductTour(View view, final Activity activity) {

        tourConfig.setActivity(activity);
        tourConfig.setTargetView(view);
        tourConfig.setTitle(activity.getResources().getString(R.string.add_new_product));
        tourConfig.setGravity(Gravity.TOP | Gravity.LEFT);

        onBoardTour.showSingleInstruction(tourConfig);
    }

    public void startPurchaseTour(final Toolbar actionBar, final Activity activity) {
        // Posting runs the search later on the toolbar's message queue, after pending layout work,
        // so its child views are in place.
        actionBar.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < actionBar.getChildCount(); i++) {
                    // Each ImageButton child triggers its own showSingleInstruction call, and each
                    // call reuses and overwrites the same ConfigTour.
                    if (actionBar.getChildAt(i) instanceof ImageButton) {
                        View view = actionBar.getChildAt(i);

                        tourConfig.setActivity(activity);
                        tourConfig.setTargetView(view);
                        tourConfig.setTitle(activity.getResources().getString(R.string.goto_make_sale));
                        tourConfig.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                        onBoardTour.showSingleInstruction(tourConfig);
                    }
                }
            }
        });
    }
}
