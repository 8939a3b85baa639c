/*
 * Runs a card payment on a Bluetooth card terminal. continueCardCheckout compares the address of
 * the last connected terminal with the chosen one. For a different terminal it first connects,
 * reads the terminal's id and firmware version, disconnects, and has CardPaymentSettingsManager
 * check settings before paying; for the same terminal it starts payment at once. Payment runs as a
 * task on the app's transaction executor. That task starts a HandlerThread to build the
 * transaction data and pass it to a CardPaymentService, then blocks until the callbacks' latch
 * opens. All steps share the constructor's fields, and communicationChannel is filled in lazily
 * when it is null.
 */
package com.norvidex.ziroo.service;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.Toast;

import com.example.qpos.QPosBluetoothConnectionListener;
import com.example.qpos.QPosDeviceService;
import com.example.qpos.QPosServiceListener;
import com.example.qpos.callback.QPosTransactionProcessingCallbacks;
import com.example.qpos.model.QPosTransactionData;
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
import com.norvidex.ziroo.payments.terminal.qpos.info.QPosTerminalInfoService;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;
import com.torvevia.bluetoothpairer.BtDeviceInfo;

import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;

class QPosCardPaymentService {

    private static final String TAG = QPosCardPaymentService.class.getSimpleName();

    private QPosTransactionProcessingCallbacks qPosTransactionProcessingCallbacks;
    private Activity activity;
    /**
     * May be null; the payment task then derives it from the charged amount and stores it here, so
     * a later run on the same instance reuses it.
     */
    private CommunicationChannel communicationChannel;
    private TransactionType transactionType;
    private BankAccountType bankAccountType;
    /**
     * Both amounts go through Utils.convertAmount into the transaction data; cashBackAmount is
     * sent only for CASHBACK_PURCHASE transactions.
     */
    private long chargedAmount;
    private long cashBackAmount;
    private BtDeviceInfo btDeviceInfo;
    private Integer paymentType;
    private Integer paymentMethod;

    QPosCardPaymentService(Activity activity,
                           BtDeviceInfo btDeviceInfo,
                           QPosTransactionProcessingCallbacks qPosTransactionProcessingCallbacks,
                           CommunicationChannel communicationChannel,
                           TransactionType transactionType,
                           BankAccountType bankAccountType,
                           long chargedAmount,
                           long cashBackAmount,
                           Integer paymentType,
                           Integer paymentMethod) {
        this.activity = activity;
        this.qPosTransactionProcessingCallbacks = qPosTransactionProcessingCallbacks;
        this.transactionType = transactionType;
        this.bankAccountType = bankAccountType;
        this.chargedAmount = chargedAmount;
        this.cashBackAmount = cashBackAmount;
        this.paymentType = paymentType;
        this.paymentMethod = paymentMethod;

        this.communicationChannel = communicationChannel;
        this.btDeviceInfo = btDeviceInfo;
    }

    void continueCardCheckout() {
        // getConnectedDeviceMac() must not return null here, because equals is called on it. A
        // different address means the terminal must be identified and checked first; the same
        // address goes straight to payment.
        if (!PreferencesStorage.getConnectedDeviceMac().equals(btDeviceInfo.getAddress())) {
            connectTerminalAndContinue();
        } else {
            startCardPaymentService();
        }
    }

    /**
     * Each step is started by the previous callback. connect leads to onConnected, which asks for
     * the id. onQposIdResult stores the serial and asks for info. onQposInfoResult stores the
     * firmware, releases the connection and moves on to the settings check. Any failure
     * disconnects, cleans up and shows a toast, which ends the checkout without calling the
     * transaction callbacks.
     */
    private void connectTerminalAndContinue() {
        QPosDeviceService qPosDeviceService = new QPosDeviceService();
        final TerminalDeviceInfo.Builder terminalDeviceInfoBuilder = QPosTerminalInfoService
                .initBuilder(btDeviceInfo.getAddress());
        qPosDeviceService.init(activity, new QPosServiceListener() {
            @Override
            public void onQposIdResult(Hashtable<String, String> hashtable) {
                terminalDeviceInfoBuilder.setTerminalSerialNumber(hashtable.get("posId"));
                qPosDeviceService.getQposInfo();
            }

            @Override
            public void onQposInfoResult(Hashtable<String, String> hashtable) {
                terminalDeviceInfoBuilder.setTerminalOSVersion(hashtable.get("firmwareVersion"));
                // Disconnect and clean come before the settings check, so the terminal is already
                // released by the time payment can start.
                qPosDeviceService.disconnect();
                qPosDeviceService.clean();
                checkSettingsAndContinue(terminalDeviceInfoBuilder.createTerminalDeviceInfo());
            }

            @Override
            public void onError(int error) {
                qPosDeviceService.disconnect();
                qPosDeviceService.clean();
                Toast.makeText(activity, R.string.qpos_terminal_info_request_failed,
                        Toast.LENGTH_LONG).show();
            }
        }, new QPosBluetoothConnectionListener() {
            @Override
            public void onConnected() {
                qPosDeviceService.getQposId();
            }

            @Override
            public void onFailedToConnect() {
                qPosDeviceService.disconnect();
                qPosDeviceService.clean();
                Toast.makeText(activity, R.string.qpos_bluetooth_connection_failed,
                        Toast.LENGTH_LONG).show();
            }
        });
        // This only begins the connection; everything after it happens in the listener callbacks
        // above.
        qPosDeviceService.connect(btDeviceInfo.getAddress());
    }

    /**
     * Both outcomes release the screen wake lock, but only success continues into
     * startCardPaymentService. On failure the toast depends on the error:
     * TERMINAL_IS_NOT_AUTHENTIC gets its own message and every other error gets the general one.
     */
    private void checkSettingsAndContinue(TerminalDeviceInfo terminalDeviceInfo) {
        CardPaymentSettingsManager cardPaymentSettingsManager =
                new CardPaymentSettingsManager(activity,
                        AcquirerType.getCurrent(),
                        terminalDeviceInfo,
                        new CardPaymentSettingsManagerCallbacks() {
                            @Override
                            public void onSuccess() {
                                ScreenWakeLockService.getInstance().releaseWakeLock();
                                startCardPaymentService();
                            }

                            @Override
                            public void onFailed(CardPaymentSettingsManagerError error) {
                                ScreenWakeLockService.getInstance().releaseWakeLock();
                                switch (error) {
                                    case TERMINAL_IS_NOT_AUTHENTIC:
                                        Toast.makeText(activity,
                                                R.string.terminal_is_not_authentic_error,
                                                Toast.LENGTH_LONG).show();
                                        break;
                                    default:
                                        Toast.makeText(activity, R.string.terminal_init_general_error,
                                                Toast.LENGTH_LONG).show();
                                        break;
                                }
                            }
                        });
        cardPaymentSettingsManager.check();
    }

    /**
     * The work runs off the calling thread. If the executor refuses the task, the catch below
     * reports it.
     */
    private void startCardPaymentService() {
        try {
            App.getTransactionSingleThreadExecutorService()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            // onStarted returns the latch that the transaction callbacks count
                            // down. The task waits on it below, so it stays on the executor until
                            // the transaction is over.
                            CountDownLatch countDownLatch = qPosTransactionProcessingCallbacks.onStarted();
                            if (communicationChannel == null) {
                                try {
                                    // If the channel can't be determined, onFinished is called and
                                    // the task ends before any HandlerThread is started.
                                    communicationChannel = CommunicationChannelService.determineCommunicationChannel(chargedAmount, activity);
                                } catch (Exception e) {
                                    qPosTransactionProcessingCallbacks.onFinished();
                                    return;
                                }
                            }
                            // The HandlerThread supplies a Looper. Once that Looper is ready, a
                            // single empty message runs handleMessage on that thread, which builds
                            // the service and the transaction data.
                            final HandlerThread handlerThread = new HandlerThread("QPosHandlerThread") {
                                @Override
                                protected void onLooperPrepared() {
                                    final Handler handler = new Handler(getLooper()) {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            // The fixed name and the transaction type choose which
                                            // CardPaymentService the factory returns.
                                            CardPaymentService cardPaymentService = new CardPaymentServiceFactory(activity,
                                                    communicationChannel)
                                                    .getCardPaymentService("NIBSS-PRODUCTION", transactionType);
                                            final QPosTransactionData qPosTransactionData =
                                                    new QPosTransactionData(btDeviceInfo.getAddress(),
                                                            Utils.convertAmount(chargedAmount),
                                                            Utils.getCurrencyNumber(),
                                                            transactionType.getValue(),
                                                            bankAccountType.getValue(),
                                                            paymentType,
                                                            paymentMethod);
                                            // Only a cashback purchase carries a second amount,
                                            // which is sent as amountOther.
                                            if (transactionType == TransactionType.CASHBACK_PURCHASE) {
                                                qPosTransactionData.setAmountOther(Utils.convertAmount(cashBackAmount));
                                            }
                                            cardPaymentService.processQposTransaction(qPosTransactionData,
                                                    qPosTransactionProcessingCallbacks);
                                        }
                                    };
                                    handler.sendEmptyMessage(0);
                                }
                            };
                            handlerThread.start();
                            try {
                                // Blocks this executor thread until the callbacks count the latch
                                // down. After that, or on interruption, the HandlerThread's looper
                                // is stopped and the thread is interrupted so it doesn't outlive
                                // the transaction.
                                countDownLatch.await();
                                handlerThread.quit();
                                handlerThread.interrupt();
                            } catch (InterruptedException e) {
                                LogMe.logIntoLogFile(TAG, "N5 transaction thread got interrupted");
                                handlerThread.quit();
                                handlerThread.interrupt();
                            }
                        }
                    });
        } catch (RejectedExecutionException e) {
            // execute threw because the executor refused the task. The user is told another
            // transaction is in progress, and no transaction callbacks are invoked.
            Toast.makeText(activity, R.string.another_transaction_in_progress,
                    Toast.LENGTH_LONG).show();
        }
    }

}
