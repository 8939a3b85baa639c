/*
 * Reports the outcome of a send requested by SmsHandler: the result code that the SMS system sets
 * on the SMS_SENT broadcast selects a branch. Success logs a line and records a screen event. Each
 * of the four known failure codes is logged, written to the log file and reported as an analytics
 * exception with its reason.
 */
package com.norvidex.ziroo.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenName;

/**
 * After sending SMS this broadcast receivers allows to find our about the status of SMS i.e. sent or not.
 */
public class SmsSentBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = SmsSentBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Result codes other than these five are ignored without logging.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                LogMe.d(TAG, "SMS sent");
                // The screen name is looked up from this class's simple name.
                LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG));
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                LogMe.d(TAG, "Generic failure");
                LogMe.logIntoLogFile(TAG, "SMS is not send due to a generic failure.");
                LogMe.gtmException("ERROR-401-UNABLE-TO-SEND-SMS",
                        "GENERIC FAILURE", false);
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                LogMe.d(TAG, "No service");
                LogMe.logIntoLogFile(TAG, "SMS is not send due to no service.");
                LogMe.gtmException("ERROR-401-UNABLE-TO-SEND-SMS",
                        "NO SERVICE", false);
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                LogMe.d(TAG, "PDU NULL");
                LogMe.logIntoLogFile(TAG, "SMS is not send due to null PDU.");
                LogMe.gtmException("ERROR-401-UNABLE-TO-SEND-SMS",
                        "PDU NULL", false);
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                LogMe.d(TAG, "Radio off");
                LogMe.logIntoLogFile(TAG, "SMS is not send due to radio OFF.");
                LogMe.gtmException("ERROR-401-UNABLE-TO-SEND-SMS",
                        "RADIO OFF", false);
                break;
        }
    }
}
