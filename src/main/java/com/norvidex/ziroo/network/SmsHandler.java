/*
 * Sends a text message to a fixed gateway number through the default SmsManager and sets up status
 * reporting. Each call registers the shared static sent and delivered receivers on the given
 * context for the SMS_SENT and SMS_DELIVERED actions. It then attaches PendingIntents that fire
 * those actions, so SmsSentBroadcastReceiver and SmsDeliveredBroadcastReceiver log the outcome. A
 * message longer than 160 characters goes out as a multipart message.
 */
package com.norvidex.ziroo.network;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.norvidex.ziroo.utils.LogMe;

import java.util.ArrayList;

/**
 * This class is used to sending sms messages asynchronously.
 * It requires Manifest.permission.SEND_SMS
 */
public class SmsHandler {

    private static final String SMS_GATEWAY_NUMBER = "+2340000000000";

    /**
     * These receivers are shared by every call, so all sends report through the same two
     * instances.
     */
    private static final BroadcastReceiver smsSentReceiver = new SmsSentBroadcastReceiver();
    private static final BroadcastReceiver smsDeliveredReceiver = new SmsDeliveredBroadcastReceiver();
    static String SMS_SENT = "com.norvidex.ziroo.network.SmsHandler.SMS_SENT";
    static String SMS_DELIVERED = "com.norvidex.ziroo.network.SmsHandler.SMS_DELIVERED";

    public static void sendSms(Context context, String message) {
        LogMe.d("SMS ", " Sending SMS Message: " + message);
        context.registerReceiver(smsSentReceiver, new IntentFilter(SMS_SENT));
        context.registerReceiver(smsDeliveredReceiver, new IntentFilter(SMS_DELIVERED));
            LogMe.i("SmsSend", "Sending message");
            PendingIntent sentPI = createSMSPendingIntent(context, SMS_SENT);
            PendingIntent deliveredPI = createSMSPendingIntent(context, SMS_DELIVERED);

            SmsManager sms = SmsManager.getDefault();

            // divideMessage splits the text into parts, and each part gets its own sent and
            // delivered PendingIntent, because the lists are matched to the parts by index.
            if (message.length() > 160){
                ArrayList<String> parts = sms.divideMessage(message);
                int ml = parts.size();
                ArrayList<PendingIntent> pendingListSent = new ArrayList<>();
                ArrayList<PendingIntent> pendingListDelivered = new ArrayList<>();
                for (int j=0; j<ml;j++){
                    pendingListSent.add(createSMSPendingIntent(context, SMS_SENT));
                    pendingListDelivered.add(createSMSPendingIntent(context,SMS_DELIVERED));
                }
                sms.sendMultipartTextMessage(SMS_GATEWAY_NUMBER, null, parts, pendingListSent, pendingListDelivered);
            } else {
                sms.sendTextMessage(SMS_GATEWAY_NUMBER, null, message, sentPI, deliveredPI); //Uses the mobile network
            }

            LogMe.d("SMS ", "SMS sent");
    }


    private static PendingIntent createSMSPendingIntent(Context context, String action) {
        // Uses request code 0 with an intent that carries only the action, so PendingIntents for
        // the same action match; FLAG_IMMUTABLE bars changes to the wrapped intent.
        return PendingIntent.getBroadcast(context, 0, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
    }
}
