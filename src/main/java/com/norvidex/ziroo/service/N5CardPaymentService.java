/*
 * Starts a card payment on an N5 terminal: continueCardCheckout either runs the terminal settings
 * check first or goes straight to the payment. The payment runs as a task on the app's transaction
 * executor. That task gets a latch from the caller's callbacks through onStarted, builds an
 * N5TransactionData from the stored amounts and types, and hands it to the CardPaymentService
 * chosen by the factory. It then blocks on the latch until the caller counts it down. All fields
 * are set in the constructor, and only the communication channel is changed afterwards, by the
 * worker.
 */
package com.norvidex.ziroo.service;

import android.app.Activity;
import android.widget.Toast;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.AcquirerType;
import com.norvidex.ziroo.android.service.ScreenWakeLockService;
import com.norvidex.ziroo.payments.terminal.CardPaymentService;
import com.norvidex.ziroo.payments.terminal.CardPaymentServiceFactory;
import com.norvidex.ziroo.payments.terminal.CardPaymentSettingsManager;
import com.norvidex.ziroo.payments.terminal.CardPaymentSettingsManagerCallbacks;
import com.norvidex.ziroo.payments.terminal.CardPaymentSettingsManagerError;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.norvidex.ziroo.payments.terminal.n5.info.N5TerminalInfoService;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;
import com.renvovo.n5sdk.callback.N5TransactionProcessingCallbacks;
import com.renvovo.n5sdk.model.N5TransactionData;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;

/**
 * Holds the parameters of one checkout; the fields are read later on the executor thread, not on
 * the thread that built the object.
 */
class N5CardPaymentService {

    private static final String TAG = N5CardPaymentService.class.getSimpleName();
    private Activity activity;
    private N5TransactionProcessingCallbacks n5TransactionProcessingCallbacks;
    private TransactionType transactionType;
    private BankAccountType bankAccountType;
    /**
     * Both amounts are kept as long and go through Utils.convertAmount before reaching the N5
     * data; cashBackAmount is only sent for cashback purchases.
     */
    private long chargedAmount;
    private long cashBackAmount;
    private Integer paymentType;
    private Integer paymentMethod;
    private CommunicationChannel communicationChannel;

    N5CardPaymentService(Activity aActivity,
                         N5TransactionProcessingCallbacks aN5TransactionProcessingCallbacks,
                         CommunicationChannel aCommunicationChannel,
                         TransactionType aTransactionType,
                         BankAccountType aBankAccountType,
                         long aChargedAmount,
                         long aCashBackAmount,
                         Integer aPaymentType,
                         Integer aPaymentMethod) {
        activity = aActivity;
        n5TransactionProcessingCallbacks = aN5TransactionProcessingCallbacks;
        transactionType = aTransactionType;
        bankAccountType = aBankAccountType;
        chargedAmount = aChargedAmount;
        cashBackAmount = aCashBackAmount;
        paymentType = aPaymentType;
        paymentMethod = aPaymentMethod;
        communicationChannel = aCommunicationChannel;
    }

    /**
     * Terminal info is requested on every call but used only when no serial number is stored. An
     * empty stored serial number sends the flow through the settings check, and any other value
     * starts the payment at once.
     */
    void continueCardCheckout() {
        TerminalDeviceInfo terminalDeviceInfo = N5TerminalInfoService.request();
        if (PreferencesStorage.getConnectedDeviceSerialNumber().isEmpty()) {
            checkSettingsAndContinue(terminalDeviceInfo);
        } else {
            startCardPaymentService();
        }
    }

    private void checkSettingsAndContinue(TerminalDeviceInfo terminalDeviceInfo) {
        // check() reports through these callbacks, and the payment is started only from onSuccess,
        // so a failed check ends the checkout after a toast.
        new CardPaymentSettingsManager(activity, AcquirerType.getCurrent(), terminalDeviceInfo, new CardPaymentSettingsManagerCallbacks() {
            @Override
            public void onSuccess() {
                // The wake lock is released in both outcomes; in PaymentTerminalService the
                // payment's onStarted applies it again once the transaction begins.
                ScreenWakeLockService.getInstance().releaseWakeLock();
                startCardPaymentService();
            }

            @Override
            public void onFailed(CardPaymentSettingsManagerError error) {
                ScreenWakeLockService.getInstance().releaseWakeLock();
                // Only TERMINAL_IS_NOT_AUTHENTIC has its own message; every other error shows the
                // general terminal-init message.
                switch (error) {
                    case TERMINAL_IS_NOT_AUTHENTIC:
                        Toast.makeText(activity, R.string.terminal_is_not_authentic_error, Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(activity, R.string.terminal_init_general_error, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }).check();
    }

    private void startCardPaymentService() {
        try {
            // The blocking transaction work runs on the executor, not on the caller's thread. If
            // the executor rejects the task, the user is told that another transaction is in
            // progress.
            App.getTransactionSingleThreadExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    // onStarted must come before processing: it returns the latch this thread
                    // waits on below, and the callbacks' onFinished is what counts it down.
                    CountDownLatch transactionFinishedSignal = n5TransactionProcessingCallbacks.onStarted();
                    // The channel given to the constructor is overwritten here, so the factory
                    // receives INTERNET for every N5 payment made through this class.
                    communicationChannel = CommunicationChannel.INTERNET;

                    CardPaymentService cardPaymentService = new CardPaymentServiceFactory(activity, communicationChannel)
                            .getCardPaymentService("NIBSS-PRODUCTION", transactionType);
                    N5TransactionData n5TransactionData = new N5TransactionData(
                            Utils.convertAmount(chargedAmount),
                            Utils.getCurrencySymbol(),
                            transactionType.getValue(),
                            bankAccountType.getValue(),
                            paymentType,
                            paymentMethod
                    );
                    // Only cashback purchases carry a second amount; for other types amountOther
                    // is left as N5TransactionData sets it.
                    if (transactionType == TransactionType.CASHBACK_PURCHASE) {
                        n5TransactionData.setAmountOther(Utils.convertAmount(cashBackAmount));
                    }
                    cardPaymentService.processN5Transaction(n5TransactionData, n5TransactionProcessingCallbacks);
                    // Waiting keeps this executor thread busy until onFinished counts the latch
                    // down; an interrupt ends the wait early and is only logged.
                    try {
                        transactionFinishedSignal.await();
                    } catch (InterruptedException e) {
                        LogMe.logIntoLogFile(TAG, "N5 transaction thread got interrupted");
                    }
                }
            });
        }catch (RejectedExecutionException error){
            Toast.makeText(activity, R.string.another_transaction_in_progress, Toast.LENGTH_LONG).show();
        }
    }
}
