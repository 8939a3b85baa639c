/*
 * Runs onboarding steps on the new-order screens in three ways: one pointer at each toolbar
 * button, a two-step sequence from the first product row to the grand total, and a two-step
 * sequence in the cart. Each step is a new ConfigTour added to the one OnBoardTour held here. Each
 * sequence is played with playSequence after OnBoardTour.clean() resets the earlier state. The
 * first two entry points do nothing while Utils.isSyncRunning() reports a sync.
 */
package com.norvidex.ziroo.android.onboard;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.utils.Utils;

public class NewOrderTour {
    private OnBoardTour onBoardTour = new OnBoardTour();
    private ConfigTour tourConfig;

    public void startAddProductTour(final Activity activity, Toolbar actionBar) {
        // Every ImageButton child of the toolbar gets its own ConfigTour and its own instruction.
        if (!Utils.isSyncRunning()) {
            for (int i = 0; i < actionBar.getChildCount(); i++) {
                if (actionBar.getChildAt(i) instanceof ImageButton) {
                    final View view = actionBar.getChildAt(i);
                    tourConfig = new ConfigTour();
                    tourConfig.setActivity(activity);
                    tourConfig.setTargetView(view);
                    tourConfig.setTitle(activity.getResources().getString(R.string.start_by_adding_product));
                    tourConfig.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    onBoardTour.showSingleInstruction(tourConfig);
                }
            }
        }
    }

    public void startShoppingTour(final Activity activity, final TextView tvProductGrandTotal, final RecyclerView recyclerView) {
        if (!Utils.isSyncRunning()) {
            // Deferred with post so the list can lay out its rows before getChildAt(0) is read as
            // the first product row.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Clears the previous tour state before the new steps are queued; as a static
                    // call, it is not tied to this object's onBoardTour.
                    OnBoardTour.clean();

                    tourConfig = new ConfigTour();
                    tourConfig.setActivity(activity);
                    tourConfig.setTargetView(recyclerView.getChildAt(0));
                    tourConfig.setTitle(activity.getResources().getString(R.string.tap_to_add_to_cart));
                    tourConfig.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    tourConfig.setPointerNeeded(true);
                    onBoardTour.addInstructionToSequence(tourConfig);

                    tourConfig = new ConfigTour();
                    tourConfig.setActivity(activity);
                    tourConfig.setTargetView(tvProductGrandTotal);
                    tourConfig.setTitle(activity.getResources().getString(R.string.move_to_shopping_cart));
                    tourConfig.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    tourConfig.setPointerNeeded(true);
                    onBoardTour.addInstructionToSequence(tourConfig);

                    onBoardTour.playSequence(activity);
                }
            });
        }
    }

    /**
     * Unlike the other two entry points, this one is not skipped while a sync is running.
     */
    public void startShoppingCartTour(final Activity activity, final View txtMakeFirstSale, final ListView listView) {
        OnBoardTour.clean();
        // The lookup searches the whole window from the root view, so it returns the first
        // row_quantity view in the hierarchy, which need not be the one inside the first row.
        View view = listView.getChildAt(0).getRootView().findViewById(R.id.row_quantity);
        tourConfig = new ConfigTour();
        tourConfig.setActivity(activity);
        tourConfig.setTargetView(view);
        tourConfig.setTitle(activity.getResources().getString(R.string.product_is_in_cart));
        tourConfig.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        tourConfig.setOverlayHoleRadius(200);
        // This step blocks clicks through its hole and waits for an explicit next, which next()
        // below can supply.
        tourConfig.setClickDisableThroughHole(true);
        tourConfig.setOverlayNextRequired(true);
        onBoardTour.addInstructionToSequence(tourConfig);

        tourConfig = new ConfigTour();
        tourConfig.setActivity(activity);
        tourConfig.setTargetView(txtMakeFirstSale);
        tourConfig.setTitle(activity.getResources().getString(R.string.make_first_sale));
        tourConfig.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tourConfig.setOverlayHoleRadius(250);
        tourConfig.setPointerNeeded(true);
        onBoardTour.addInstructionToSequence(tourConfig);

        onBoardTour.playSequence(activity);
    }

    public void clean() {
        if (onBoardTour != null) {
            OnBoardTour.clean();
        }
    }

    /**
     * Advances the current sequence, for example past the cart step that requires an explicit
     * next.
     */
    public void next() {
        if (onBoardTour != null) {
            onBoardTour.next();
        }
    }
}
