/*
 * Click listener that drops repeated taps: the final onClick forwards to onSingleClick only when
 * at least two seconds have passed since the last forwarded click, with the timing kept per
 * listener instance.
 */
package com.norvidex.ziroo.interfaces;

import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {
    private final static long MIN_CLICK_INTERVAL = 2000;
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes; for example, after a click
        // accepted at 10000 ms, a click at 11500 is dropped and one at 12000 passes.
        long elapsedTime = currentClickTime - lastClickTime;

        // ignore clicks within MIN_CLICK_INTERVAL ms of the previous accepted click
        if (elapsedTime < MIN_CLICK_INTERVAL) {
            return;
        }

        lastClickTime = currentClickTime;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
