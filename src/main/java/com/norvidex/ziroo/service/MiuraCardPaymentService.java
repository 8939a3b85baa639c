/*
 * Runs one card payment on a Bluetooth terminal chosen by the caller. continueCardCheckout
 * compares the stored connected MAC with that device. If they differ, it first fetches the
 * terminal's device info in a background task and runs the acquirer settings check; otherwise it
 * goes straight to payment. The payment is submitted to the app's transaction executor. There the
 * worker builds the transaction data and calls processMiuraTransaction, and once that returns it
 * calls onFinished and disables Bluetooth. All constructors funnel into one base constructor. One
 * adds a communication channel and another adds payment type and method, so an instance carries at
 * most one of these extras.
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
import com.norvidex.ziroo.payments.terminal.core.info.TerminalInfoRequestAsyncCallbacks;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalInfoRequestAsyncTask;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;
import com.torvevia.bluetoothpairer.BtDeviceInfo;
import com.torvevia.bluetoothpairer.BtManager;
import com.torvevia.miura.callbacks.MiuraTransactionProcessingCallbacks;
import com.torvevia.miura.controller.model.TransactionData;

import java.util.concurrent.RejectedExecutionException;

public class MiuraCardPaymentService {
    private static final String TAG = MiuraCardPaymentService.class.getSimpleName();
    /**
     * Raw amount, converted with Utils.convertAmount when the transaction data is built.
     */
    private long chargedAmount;
    /**
     * Used only for CASHBACK_PURCHASE, as the "other" amount.
     */
    private long cashBackAmount;
    private TransactionType transactionType;
    private Activity activity;
    private MiuraTransactionProcessingCallbacks miuraTransactionProcessingCallbacks;
    /**
     * Its address decides whether a connection is needed and is also the terminal address placed
     * in TransactionData.
     */
    private BtDeviceInfo btDeviceInfo;
    private BankAccountType bankAccountType;
    /**
     * Set only by the first constructor; left null otherwise and then defaulted to INTERNET on the
     * worker thread.
     */
    private CommunicationChannel communicationChannel;
    /**
     * Null unless the second constructor was used; passed unchanged into TransactionData.
     */
    private Integer paymentType;
    private Integer paymentMethod;

    /**
     * Leaves paymentType and paymentMethod null.
     */
    public MiuraCardPaymentService(Activity activity,
                                   BtDeviceInfo btDeviceInfo,
                                   MiuraTransactionProcessingCallbacks miuraTransactionProcessingCallbacks,
                                   TransactionType transactionType,
                                   CommunicationChannel communicationChannel,
                                   BankAccountType bankAccountType,
                                   long chargedAmount,
                                   long cashBackAmount) {

        this(activity, btDeviceInfo, miuraTransactionProcessingCallbacks, transactionType, bankAccountType, chargedAmount, cashBackAmount);
        this.communicationChannel = communicationChannel;
    }


    /**
     * Leaves communicationChannel null, so it becomes INTERNET when the payment runs.
     */
    public MiuraCardPaymentService(Activity activity,
                                   BtDeviceInfo btDeviceInfo,
                                   MiuraTransactionProcessingCallbacks miuraTransactionProcessingCallbacks,
                                   TransactionType transactionType,
                                   BankAccountType bankAccountType,
                                   long chargedAmount,
                                   long cashBackAmount,
                                   Integer paymentType,
                                   Integer paymentMethod) {

        this(activity, btDeviceInfo, miuraTransactionProcessingCallbacks, transactionType, bankAccountType, chargedAmount, cashBackAmount);
        this.paymentType = paymentType;
        this.paymentMethod = paymentMethod;
    }

    /**
     * Base constructor shared by the others; it performs no null checks. btDeviceInfo,
     * transactionType and bankAccountType are dereferenced later.
     */
    public MiuraCardPaymentService(Activity activity,
                                   BtDeviceInfo btDeviceInfo,
                                   MiuraTransactionProcessingCallbacks miuraTransactionProcessingCallbacks,
                                   TransactionType transactionType,
                                   BankAccountType bankAccountType,
                                   long chargedAmount,
                                   long cashBackAmount) {

        this.activity = activity;
        this.btDeviceInfo = btDeviceInfo;
        this.miuraTransactionProcessingCallbacks = miuraTransactionProcessingCallbacks;
        this.transactionType = transactionType;
        this.bankAccountType = bankAccountType;
        this.chargedAmount = chargedAmount;
        this.cashBackAmount = cashBackAmount;
    }

    public void continueCardCheckout() {
        /* Checking if device is already connected */
        if (!PreferencesStorage.getConnectedDeviceMac()
                .equals(btDeviceInfo.getAddress())) {
            connectTerminalAndContinue();
        } else {
            startCardPaymentService();
        }
    }


    private void connectTerminalAndContinue() {

        // Device info is fetched in a background task; onCompleted hands it to the settings check.
        final TerminalInfoRequestAsyncTask terminalInfoRequestAsyncTask = new TerminalInfoRequestAsyncTask(
                activity, btDeviceInfo, new TerminalInfoRequestAsyncCallbacks() {
            @Override
            public void onCompleted(TerminalDeviceInfo terminalDeviceInfo) {
                checkSettingsAndContinue(terminalDeviceInfo);
            }
        });

        // execute returns immediately, and the payment starts only after the settings check
        // succeeds.
        terminalInfoRequestAsyncTask.execute();
    }

    private void checkSettingsAndContinue(final TerminalDeviceInfo terminalDeviceInfo) {
        // Same settings flow as before payment: success starts the payment, and failure only shows
        // a toast.
        new CardPaymentSettingsManager(activity,
                AcquirerType.getCurrent(),
                terminalDeviceInfo,
                new CardPaymentSettingsManagerCallbacks() {
                    @Override
                    public void onSuccess() {
                        // The wake lock is released on both outcomes before continuing.
                        ScreenWakeLockService.getInstance().releaseWakeLock();
                        startCardPaymentService();
                    }

                    @Override
                    public void onFailed(CardPaymentSettingsManagerError cardPaymentSettingsManagerError) {
                        ScreenWakeLockService.getInstance().releaseWakeLock();
                        // TERMINAL_IS_NOT_AUTHENTIC has its own message; any other error shows the
                        // general one.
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


    private void startCardPaymentService() {
        // The try covers only the submission. A refused task shows that another transaction is in
        // progress.
        try {
            App.getTransactionSingleThreadExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    // The value onStarted returns, if any, is not used here. Nothing waits on the
                    // callbacks, and the worker runs straight through.
                    miuraTransactionProcessingCallbacks.onStarted();
                    if (communicationChannel == null) {
                        // No amount-based channel choice is made here; a missing channel simply
                        // becomes INTERNET.
                        communicationChannel = CommunicationChannel.INTERNET;
                    }
                    final CardPaymentService cardPaymentService = new
                            CardPaymentServiceFactory(activity, communicationChannel).getCardPaymentService("NIBSS-PRODUCTION"
                            , transactionType);
                    // Terminal data carries the numeric currency code and the device's Bluetooth
                    // address, plus the possibly null payment type and method.
                    TransactionData transactionData = new TransactionData(Utils.convertAmount(chargedAmount),
                            btDeviceInfo.getAddress(),
                            Utils.getCurrencyNumber(),
                            transactionType.getValue(),
                            bankAccountType.getValue(),
                            paymentType, paymentMethod);

                    // The cash-back sum is added only for cash-back purchases.
                    if (transactionType == TransactionType.CASHBACK_PURCHASE) {
                        transactionData.setAmountOther(Utils.convertAmount(cashBackAmount));
                    }

                    cardPaymentService.processMiuraTransaction(transactionData);
                    // Runs only after processMiuraTransaction returns. If processing throws, both
                    // this call and the Bluetooth shutdown are skipped.
                    miuraTransactionProcessingCallbacks.onFinished();
                    // Bluetooth is turned off after each transaction that completes here. The next
                    // checkout therefore compares MACs afresh.
                    BtManager.disableBluetooth();
                }
            });
        } catch (RejectedExecutionException e) {
            // Shown when the executor rejects the task, so the payment never starts.
            Toast.makeText(activity, R.string.another_transaction_in_progress, Toast.LENGTH_LONG).show();
        }

    }
}
