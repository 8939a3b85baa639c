/*
 * Logs the delivery report for SMS sent by SmsHandler, using the result code of the SMS_DELIVERED
 * broadcast to tell success from failure.
 */
package com.norvidex.ziroo.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvidex.ziroo.utils.LogMe;

public class SmsDeliveredBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "SMS Delivered Receiver ";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only RESULT_OK and RESULT_CANCELED are logged; any other result code passes without a
        // log line.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                LogMe.i(TAG, "SMS delivered");
                break;
            case Activity.RESULT_CANCELED:
                LogMe.e(TAG, "SMS not delivered");
                break;
        }
    }

}
