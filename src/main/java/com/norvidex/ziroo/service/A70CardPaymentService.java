/*
 * Runs one card payment on an A70 terminal. When no terminal serial number is stored, it first
 * reads the terminal's device info and runs the acquirer settings check; otherwise it goes
 * straight to payment. The payment is queued on the executor from
 * App.getTransactionSingleThreadExecutorService(). That worker takes a latch from the callbacks'
 * onStarted, resolves the communication channel if none was given, and runs the terminal
 * transaction on its own HandlerThread. The worker then blocks until the callbacks release the
 * latch and stops that thread afterwards. A failed settings check or a rejected submission is
 * reported with a toast.
 */
package com.norvidex.ziroo.service;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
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
import com.norvidex.ziroo.payments.terminal.a70.info.A70TerminalInfoService;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;
import com.renvovo.a70sdk.callback.A70TransactionProcessingCallbacks;
import com.renvovo.a70sdk.model.A70TransactionData;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;

class A70CardPaymentService {
    private static final String TAG = A70CardPaymentService.class.getSimpleName();
    /**
     * Raw amount, passed through Utils.convertAmount when the terminal data is built.
     */
    private long chargedAmount;
    /**
     * Read only for CASHBACK_PURCHASE, where it becomes the "other" amount.
     */
    private long cashBackAmount;
    private TransactionType transactionType;
    private Activity activity;
    private A70TransactionProcessingCallbacks a70TransactionProcessingCallbacks;
    private BankAccountType bankAccountType;
    /**
     * May be null at construction; the worker then resolves it once and keeps it on this instance,
     * so a later start reuses that value.
     */
    private CommunicationChannel communicationChannel;
    /**
     * Boxed values, so they may be null; both pass unchanged into A70TransactionData.
     */
    private Integer paymentType;
    private Integer paymentMethod;

    /**
     * Stores inputs without validation. transactionType and bankAccountType must be non-null
     * because getValue() is called on them on the handler thread.
     */
    A70CardPaymentService(Activity activity,
                          A70TransactionProcessingCallbacks a70TransactionProcessingCallbacks,
                          CommunicationChannel communicationChannel,
                          TransactionType transactionType,
                          BankAccountType bankAccountType,
                          long chargedAmount,
                          long cashBackAmount,
                          Integer paymentType,
                          Integer paymentMethod) {

        this.activity = activity;
        this.a70TransactionProcessingCallbacks = a70TransactionProcessingCallbacks;
        this.transactionType = transactionType;
        this.bankAccountType = bankAccountType;
        this.chargedAmount = chargedAmount;
        this.cashBackAmount = cashBackAmount;
        this.paymentType = paymentType;
        this.paymentMethod = paymentMethod;
        this.communicationChannel = communicationChannel;
    }

    /**
     * An empty stored serial number means no terminal is recorded as connected, so the settings
     * check must succeed before payment. The stored value must not be null, or isEmpty throws.
     */
    void continueCardCheckout() {
        final A70TerminalInfoService a70TerminalInfoService = new A70TerminalInfoService(activity);

        if (PreferencesStorage.getConnectedDeviceSerialNumber().isEmpty()) {
            checkSettingsAndContinue(a70TerminalInfoService);
        } else {
            startCardPaymentService();
        }
    }

    private void checkSettingsAndContinue(final A70TerminalInfoService a70TerminalInfoService) {
        // The device info is read inside the onReady runnable, so the settings check runs only
        // when the info service invokes it.
        a70TerminalInfoService.onReady(new Runnable() {
            @Override
            public void run() {
                final TerminalDeviceInfo terminalDeviceInfo = a70TerminalInfoService.getDeviceInfo();

                // On success the payment is queued. On failure nothing is queued and the user only
                // sees a toast.
                new CardPaymentSettingsManager(activity, AcquirerType.getCurrent(), terminalDeviceInfo, new CardPaymentSettingsManagerCallbacks() {
                    @Override
                    public void onSuccess() {
                        // The wake lock is released on both outcomes before continuing.
                        ScreenWakeLockService.getInstance().releaseWakeLock();
                        startCardPaymentService();
                    }

                    @Override
                    public void onFailed(CardPaymentSettingsManagerError cardPaymentSettingsManagerError) {
                        ScreenWakeLockService.getInstance().releaseWakeLock();
                        // TERMINAL_IS_NOT_AUTHENTIC gets its own message. Every other error falls
                        // to the general initialisation message.
                        switch (cardPaymentSettingsManagerError) {
                            case TERMINAL_IS_NOT_AUTHENTIC:
                                Toast.makeText(activity, R.string.terminal_is_not_authentic_error, Toast.LENGTH_LONG).show();
                                break;
                            default:
                                Toast.makeText(activity, R.string.terminal_init_general_error, Toast.LENGTH_LONG).show();
                        }
                    }
                }).check();
            }
        });
    }


    private void startCardPaymentService() {
        // The try covers only the submission. execute throws RejectedExecutionException when the
        // executor refuses the task, and that is shown as another transaction being in progress.
        try {
            App.getTransactionSingleThreadExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    // The latch comes from the callbacks and must be counted down by them.
                    // Otherwise the await below blocks this executor thread indefinitely.
                    CountDownLatch latch = a70TransactionProcessingCallbacks.onStarted();
                    if (communicationChannel == null) {
                        try {
                            // Example: a 5000 charge with no channel given asks
                            // CommunicationChannelService for one based on that amount.
                            communicationChannel = CommunicationChannelService.determineCommunicationChannel(chargedAmount,
                                    activity);
                        } catch (Exception e) {
                            // If resolution throws, the callbacks are told the transaction
                            // finished. The worker returns before the handler thread exists, so
                            // the latch is never awaited.
                            a70TransactionProcessingCallbacks.onFinished();
                            return;
                        }
                    }
                    // The terminal transaction runs on a dedicated looper thread rather than on
                    // the executor thread, which stays free to wait on the latch.
                    HandlerThread a70HandlerThread = new HandlerThread("A70HandlerThread") {

                        @Override
                        protected void onLooperPrepared() {
                            // onLooperPrepared runs on the new thread after its looper exists, so
                            // getLooper() is ready for the handler here.
                            final Handler handler = new Handler(getLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    // The service implementation is picked from the resolved
                                    // channel and the transaction type.
                                    CardPaymentService cardPaymentService = new CardPaymentServiceFactory(activity, communicationChannel).getCardPaymentService("NIBSS-PRODUCTION"
                                            , transactionType);
                                    A70TransactionData a70TransactionData = new A70TransactionData(Utils.convertAmount(chargedAmount),
                                            Utils.getCurrencySymbol(),
                                            transactionType.getValue(),
                                            bankAccountType.getValue(),
                                            paymentType, paymentMethod);

                                    // For cash-back purchases the cash-back sum is added
                                    // separately from the charged amount.
                                    if (transactionType == TransactionType.CASHBACK_PURCHASE) {
                                        a70TransactionData.setAmountOther(Utils.convertAmount(cashBackAmount));
                                    }

                                    cardPaymentService.processA70Transaction(a70TransactionData, a70TransactionProcessingCallbacks);
                                }
                            };
                            // This empty message is what triggers handleMessage, and with it the
                            // transaction, on the handler thread.
                            handler.sendEmptyMessage(0);
                        }
                    };

                    // start returns at once; the transaction begins asynchronously when the looper
                    // is prepared.
                    a70HandlerThread.start();
                    /* wait until the transaction callbacks release the latch, then stop the handler thread */
                    try {
                        // Blocks this executor thread, so a later queued transaction cannot run
                        // until the latch reaches zero.
                        latch.await();
                        // quit stops the looper from taking further messages; interrupt also
                        // signals the thread.
                        a70HandlerThread.quit();
                        a70HandlerThread.interrupt();
                    } catch (InterruptedException e) {
                        // An interrupted wait still stops the handler thread the same way as a
                        // normal finish.
                        LogMe.logIntoLogFile(TAG, "A75 transaction thread got interrupted");
                        a70HandlerThread.quit();
                        a70HandlerThread.interrupt();
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            Toast.makeText(activity, R.string.another_transaction_in_progress, Toast.LENGTH_LONG).show();
        }

    }
}
