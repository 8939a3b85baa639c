/*
 * Turns local broadcasts about a card transaction into updates to a progress dialog and calls on a
 * PaymentProgressCallback. init() builds a BroadcastReceiver that reads the constructor's fields.
 * Progress and PIN broadcasts update the dialog. Approved, declined and error broadcasts call
 * onCompleted or onFailed, followed by onFinished. SDK log and exception broadcasts go to LogMe,
 * and UNREGISTER_STATUS_RECEIVER makes the receiver remove itself from LocalBroadcastManager.
 */
package com.norvidex.ziroo.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvidex.ziroo.android.activity.PaymentProgressDialog;
import com.norvidex.ziroo.payments.terminal.CardPurchaseData;
import com.norvidex.ziroo.payments.terminal.NotificationService;
import com.norvidex.ziroo.payments.terminal.TransactionError;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;

public class PaymentProgressReceiver {
    private static final String TAG = "PaymentProgressReceiver";
    /**
     * Sending this action removes the receiver that gets it and calls onFinished.
     */
    public static final String UNREGISTER_STATUS_RECEIVER = "com.norvidex.UNREGISTER_STATUS_RECEIVER";
    /**
     * Formatted with a currency symbol only for transaction types other than BALANCE_INQUIRY.
     */
    private long amountCharged;
    private TransactionType transactionType;
    private PaymentProgressDialog paymentProgressDialog;
    private PaymentProgressCallback paymentProgressCallback;

    public PaymentProgressReceiver(
            TransactionType transactionType,
            PaymentProgressDialog paymentProgressDialog,
            long amountCharged,
            PaymentProgressCallback paymentProgressCallback
    ) {
        this.amountCharged = amountCharged;
        this.transactionType = transactionType;
        this.paymentProgressDialog = paymentProgressDialog;
        this.paymentProgressCallback = paymentProgressCallback;
    }

    /**
     * Each call returns a new receiver. Inside onReceive, this refers to that receiver, so the
     * unregister step removes only that instance.
     */
    public BroadcastReceiver init() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action must be non-null, because a switch on a null String throws
                // NullPointerException.
                switch (intent.getAction()) {
                    case NotificationService.TRANSACTION_PROGRESS_UPDATE: {
                        String message = intent.getStringExtra(NotificationService.TRANSACTION_PROGRESS_MESSAGE);
                        // The first progress message opens the dialog, and later messages only
                        // change its text.
                        if (!paymentProgressDialog.isShowing()) {
                            paymentProgressDialog.show();
                        }
                        // A balance inquiry charges nothing, so an empty string replaces the
                        // amount.
                        if (transactionType != TransactionType.BALANCE_INQUIRY)
                            paymentProgressDialog.setMessage(message, Utils.getPriceWithCurrencySymbol(amountCharged));
                        else paymentProgressDialog.setMessage(message, "");

                        break;
                    }
                    case NotificationService.TRANSACTION_PROGRESS_PIN_ENTER: {
                        // Each ENTER broadcast adds one digit marker, and a CLEAR broadcast
                        // removes the markers.
                        paymentProgressDialog.addPinDigit();
                        break;
                    }
                    case NotificationService.TRANSACTION_PROGRESS_PIN_CLEAR: {
                        paymentProgressDialog.removePinDigits();
                        break;
                    }
                    case NotificationService.TRANSACTION_PROGRESS_APPROVED: {
                        // getParcelableExtra returns null when the extra is missing, and that null
                        // is passed to onCompleted unchanged.
                        CardPurchaseData cardPurchaseData = intent.getParcelableExtra(NotificationService.TRANSACTION_PROGRESS_DATA);
                        paymentProgressCallback.onCompleted(cardPurchaseData, PurchaseStatus.APPROVED);
                        paymentProgressCallback.onFinished();
                        break;
                    }
                    case NotificationService.TRANSACTION_PROGRESS_DECLINED: {
                        CardPurchaseData cardPurchaseData = intent.getParcelableExtra(NotificationService.TRANSACTION_PROGRESS_DATA);
                        paymentProgressCallback.onCompleted(cardPurchaseData, PurchaseStatus.DECLINED);
                        paymentProgressCallback.onFinished();
                        break;
                    }

                    case NotificationService.TRANSACTION_PROGRESS_ERROR: {
                        // The error is read from the same key as progress messages, but as a
                        // Serializable; a missing extra gives null, which is passed to onFailed.
                        TransactionError errorMessage = (TransactionError) intent.getSerializableExtra(NotificationService.TRANSACTION_PROGRESS_MESSAGE);
                        paymentProgressCallback.onFailed(errorMessage);
                        paymentProgressCallback.onFinished();
                        break;
                    }
                    // Miura SDK Logs:
                    case "com.torvevia.miura.LOG": {
                        // The SDK log text is stored under the action name itself, and the tag
                        // under a separate key.
                        String log = intent.getStringExtra("com.torvevia.miura.LOG");
                        String logTag = intent.getStringExtra("com.torvevia.miura.TAG");
                        LogMe.logIntoLogFile(logTag, log);
                        break;
                    }
                    case "com.torvevia.miura.EXCEPTION": {
                        String exception = intent.getStringExtra("com.torvevia.miura.EXCEPTION");
                        // If the extra is missing, the exception is treated as non-fatal.
                        boolean isFatal = intent.getBooleanExtra("com.torvevia.miura.IS_FATAL", false);
                        LogMe.gtmException("", new Exception(exception), isFatal);
                        break;
                    }
                    // Ends a balance flow with onFinished alone; onCompleted is not called.
                    case "com.torvevia.miura.MIURA_SDK_PROGRESS_BALANCE_FINISHED": {
                        paymentProgressCallback.onFinished();
                        break;
                    }
                    case UNREGISTER_STATUS_RECEIVER : {
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                        paymentProgressCallback.onFinished();
                        break;
                    }
                    // Any other action is only written to the debug log.
                    default: {
                        LogMe.d(TAG, "Unhandled Miura logging broadcast");
                        break;
                    }
                }
            }
        };
    }
}
