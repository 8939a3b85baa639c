/*
 * Sends a card payment to the terminal type stored in preferences: QPOS and MIURA first select a
 * paired Bluetooth device, while A75 and N5 start their payment services directly. Each branch
 * wraps the transaction in callbacks. On start they call beforeTransaction, which registers the
 * shared status receiver and takes a wake lock. On finish they call afterTransaction, which
 * broadcasts the unregister action and releases the lock. For QPOS, A75 and N5, onStarted returns
 * a one-shot latch and onFinished counts it down, which lets the payment service's worker thread
 * wait for the end of the transaction. With no stored terminal type, a dialog sends the user to
 * settings instead.
 */
package com.norvidex.ziroo.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.qpos.callback.QPosTransactionProcessingCallbacks;
import com.norvidex.ziroo.android.activity.OrderTerminalActivity;
import com.norvidex.ziroo.android.activity.PaymentProgressDialog;
import com.norvidex.ziroo.android.activity.SettingsActivity;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.android.receiver.PaymentProgressReceiver;
import com.norvidex.ziroo.android.service.ScreenWakeLockService;
import com.norvidex.ziroo.payments.terminal.NotificationService;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.torvevia.bluetoothpairer.BluetoothPairer;
import com.torvevia.bluetoothpairer.BluetoothSelector;
import com.torvevia.bluetoothpairer.BtDeviceInfo;
import com.torvevia.bluetoothpairer.interfaces.DeviceSelectedCallback;
import com.torvevia.bluetoothpairer.interfaces.NeutralButtonCallback;
import com.torvevia.bluetoothpairer.strategies.AutoSelectOnlyStrategy;
import com.torvevia.miura.callbacks.MiuraTransactionProcessingCallbacks;
import com.renvovo.a70sdk.callback.A70TransactionProcessingCallbacks;
import com.renvovo.n5sdk.callback.N5TransactionProcessingCallbacks;

import java.util.concurrent.CountDownLatch;

/**
 * The activity, progress dialog and receiver passed in are shared by every startPayment call on
 * this instance.
 */
public class PaymentTerminalService {
    private Activity activity;
    private PaymentProgressDialog paymentProgressDialog;
    private PaymentProgressReceiver paymentProgressReceiver;

    public PaymentTerminalService(Activity aActivity, PaymentProgressDialog aPaymentProgressDialog, PaymentProgressReceiver aPaymentProgressReceiver) {
        activity = aActivity;
        paymentProgressDialog = aPaymentProgressDialog;
        paymentProgressReceiver = aPaymentProgressReceiver;
    }

    /**
     * Plain payment: paymentType, paymentMethod and the communication channel are all passed as
     * null.
     */
    public void startPayment(long chargedAmount, long cashBackAmount, TransactionType transactionType, BankAccountType bankAccountType){
        startPayment(chargedAmount, cashBackAmount, null, null, null, transactionType, bankAccountType);
    }

    /**
     * Same as the plain payment but with an explicit channel; paymentType and paymentMethod stay
     * null.
     */
    public void startPayment(long chargedAmount, long cashBackAmount, CommunicationChannel communicationChannel, TransactionType transactionType, BankAccountType bankAccountType){
        startPayment(chargedAmount, cashBackAmount, null, null, communicationChannel, transactionType, bankAccountType);
    }

    //AGENT BANKING
    public void startPayment(long chargedAmount, Integer paymentType, Integer paymentMethod, TransactionType transactionType, BankAccountType bankAccountType) {
        // Agent-banking payments carry paymentType and paymentMethod, but always with a cashback
        // of 0 and a null channel.
        startPayment(chargedAmount, 0, paymentType, paymentMethod, null, transactionType, bankAccountType);
    }

    private void startPayment(long chargedAmount, long cashBackAmount, Integer paymentType, Integer paymentMethod, CommunicationChannel communicationChannel, TransactionType transactionType, BankAccountType bankAccountType) {
        // The receiver is initialised on every call, even when no terminal type is stored and it
        // goes unused; it is only registered later, inside beforeTransaction.
        BroadcastReceiver statusReceiver = paymentProgressReceiver.init();

        String terminalTypeName = PreferencesStorage.getTerminalType();

        // A null or empty stored name means no terminal has been chosen and leads to the settings
        // dialog in the else branch.
        if (terminalTypeName != null && !terminalTypeName.isEmpty()){
            TerminalType terminalType = TerminalType.getByValue(terminalTypeName);

            switch (terminalType) {
                case QPOS: {
                    // A new latch with count 1 is made for each payment: onStarted hands it to the
                    // QPOS service and onFinished releases it once.
                    final CountDownLatch transactionFinishedSignal = new CountDownLatch(1);
                    // The selection strategy gets the MAC of the connected device saved in
                    // preferences.
                    BluetoothPairer bluetoothPairer = BluetoothSelector.newInstance(activity, new AutoSelectOnlyStrategy(PreferencesStorage.getConnectedDeviceMac()), false);
                    // QPOS and MIURA pass different value pairs to addToWhitelist, so each
                    // selection is set up for its own terminal type.
                    bluetoothPairer.addToWhitelist(1024, 1060);
                    bluetoothPairer.selectPairedDevice(new DeviceSelectedCallback() {
                        @Override
                        public void onBluetoothDeviceSelected(BtDeviceInfo bluetoothDevice) {
                            QPosTransactionProcessingCallbacks qPosTransactionProcessingCallbacks = new QPosTransactionProcessingCallbacks() {
                                @Override
                                public CountDownLatch onStarted() {
                                    beforeTransaction(statusReceiver);
                                    return transactionFinishedSignal;
                                }

                                @Override
                                public void onFinished() {
                                    afterTransaction();
                                    // afterTransaction runs before countDown, so the unregister
                                    // broadcast is sent and the wake lock released before the
                                    // waiting worker thread resumes.
                                    transactionFinishedSignal.countDown();
                                }
                            };
                            QPosCardPaymentService qPosCardPaymentService = new QPosCardPaymentService(activity, bluetoothDevice, qPosTransactionProcessingCallbacks, communicationChannel, transactionType, bankAccountType, chargedAmount, cashBackAmount, paymentType, paymentMethod);
                            qPosCardPaymentService.continueCardCheckout();
                        }

                        @Override
                        public void onSelectionError(String s) {
                            Toast toast = Toast.makeText(activity, s, Toast.LENGTH_SHORT);
                            toast.show();
                        }

                        @Override
                        public void onSelectionCancelled() {
                        }
                    });
                    // The selector's neutral button opens OrderTerminalActivity.
                    bluetoothPairer.setNeutralButtonCallback(new NeutralButtonCallback() {
                        @Override
                        public void neutralButtonSelected() {
                            Intent intent = new Intent();
                            intent.setClass(activity, OrderTerminalActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                    break;
                }
                // MIURA differs from QPOS: its onStarted returns no latch, and its payment service
                // is not given the communication channel.
                case MIURA:
                    BluetoothPairer bluetoothPaired = BluetoothSelector.newInstance(activity, new AutoSelectOnlyStrategy(PreferencesStorage.getConnectedDeviceMac()), false);
                    bluetoothPaired.addToWhitelist(1280, 1304);
                    bluetoothPaired.selectPairedDevice(new DeviceSelectedCallback() {
                        @Override
                        public void onBluetoothDeviceSelected(final BtDeviceInfo bluetoothDevice) {
                            MiuraTransactionProcessingCallbacks miuraTransactionProcessingCallbacks = new MiuraTransactionProcessingCallbacks() {
                                @Override
                                public void onStarted() {
                                    beforeTransaction(statusReceiver);
                                }

                                @Override
                                public void onFinished() {
                                    afterTransaction();
                                }
                            };
                            MiuraCardPaymentService miuraCardPaymentService = new MiuraCardPaymentService(activity, bluetoothDevice, miuraTransactionProcessingCallbacks, transactionType, bankAccountType, chargedAmount, cashBackAmount, paymentType, paymentMethod);
                            miuraCardPaymentService.continueCardCheckout();
                        }

                        @Override
                        public void onSelectionError(String s) {
                            Toast toast = Toast.makeText(activity, s, Toast.LENGTH_SHORT);
                            toast.show();
                        }

                        @Override
                        public void onSelectionCancelled() {
                        }
                    });
                    bluetoothPaired.setNeutralButtonCallback(new NeutralButtonCallback() {
                        @Override
                        public void neutralButtonSelected() {
                            Intent intent = new Intent();
                            intent.setClass(activity, OrderTerminalActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                    break;
                case A75: {
                    // A75 and N5 need no device selection and start at once; their callbacks also
                    // hand the progress dialog's cancel button to the terminal SDK.
                    final CountDownLatch transactionFinishedSignal = new CountDownLatch(1);
                    A70TransactionProcessingCallbacks a70TransactionProcessingCallbacks = new A70TransactionProcessingCallbacks() {
                        @Override
                        public CountDownLatch onStarted() {
                            beforeTransaction(statusReceiver);
                            return transactionFinishedSignal;
                        }

                        @Override
                        public void onFinished() {
                            afterTransaction();
                            transactionFinishedSignal.countDown();
                        }

                        @Override
                        public Button onTransactionCancelButtonRequired() {
                            return paymentProgressDialog.getCancelButton();
                        }
                    };
                    A70CardPaymentService a70CardPaymentService = new A70CardPaymentService(activity, a70TransactionProcessingCallbacks, communicationChannel, transactionType, bankAccountType, chargedAmount, cashBackAmount, paymentType, paymentMethod);
                    a70CardPaymentService.continueCardCheckout();
                    break;
                }

                case N5: {
                    // Same latch pattern as A75; N5CardPaymentService waits on it from its
                    // executor thread after processing starts.
                    final CountDownLatch transactionFinishedSignal = new CountDownLatch(1);
                    N5TransactionProcessingCallbacks n5TransactionProcessingCallbacks = new N5TransactionProcessingCallbacks() {
                        @Override
                        public CountDownLatch onStarted() {
                            beforeTransaction(statusReceiver);
                            return transactionFinishedSignal;
                        }

                        @Override
                        public void onFinished() {
                            afterTransaction();
                            transactionFinishedSignal.countDown();
                        }

                        @Override
                        public Button onTransactionCancelButtonRequired() {
                            return paymentProgressDialog.getCancelButton();
                        }
                    };
                    N5CardPaymentService n5CardPaymentService = new N5CardPaymentService(activity, n5TransactionProcessingCallbacks, communicationChannel, transactionType, bankAccountType, chargedAmount, cashBackAmount, paymentType, paymentMethod);
                    n5CardPaymentService.continueCardCheckout();
                    break;
                }
                default:
                    // A stored type that matches none of the four cases throws an unchecked
                    // exception on the caller's thread.
                    throw new RuntimeException("Unknown terminal type");
            }
        }
        else {
            // The OK button opens SettingsActivity; no other button or dismiss handling is set.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("No Terminal Selected")
                    .setMessage("Go to Settings to pick the Terminal Type.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(activity, SettingsActivity.class);
                            activity.startActivity(intent);
                        }
                    })
                    .show();
        }
    }


    /**
     * Called from each terminal's onStarted. It registers the status receiver locally for the
     * progress actions, the Miura SDK actions and UNREGISTER_STATUS_RECEIVER. Including the
     * unregister action is what lets the broadcast from afterTransaction reach this same receiver.
     */
    private void beforeTransaction(BroadcastReceiver statusReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PaymentProgressReceiver.UNREGISTER_STATUS_RECEIVER);
        intentFilter.addAction(NotificationService.TRANSACTION_PROGRESS_UPDATE);
        intentFilter.addAction(NotificationService.TRANSACTION_PROGRESS_PIN_ENTER);
        intentFilter.addAction(NotificationService.TRANSACTION_PROGRESS_PIN_CLEAR);
        intentFilter.addAction(NotificationService.TRANSACTION_PROGRESS_APPROVED);
        intentFilter.addAction(NotificationService.TRANSACTION_PROGRESS_DECLINED);
        intentFilter.addAction(NotificationService.TRANSACTION_PROGRESS_ERROR);

        // For Miura Bluetooth compatibility
        intentFilter.addAction("com.torvevia.miura.SDK");
        intentFilter.addAction("com.torvevia.miura.EXCEPTION");
        intentFilter.addAction("com.torvevia.miura.LOG");
        intentFilter.addAction("com.torvevia.miura.MIURA_SDK_PROGRESS_BALANCE_FINISHED");

        LocalBroadcastManager.getInstance(activity).registerReceiver(statusReceiver, intentFilter);
        // The wake lock is taken with the application context and released in afterTransaction.
        ScreenWakeLockService.getInstance().applyWakeLock(activity.getApplicationContext());
    }

    /**
     * This method holds no reference to the receiver. Removal is requested by broadcast and left
     * to the registered receiver that handles UNREGISTER_STATUS_RECEIVER.
     */
    private void afterTransaction() {
        Intent unregisterReceiverIntent = new Intent(PaymentProgressReceiver.UNREGISTER_STATUS_RECEIVER);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(unregisterReceiverIntent);
        ScreenWakeLockService.getInstance().releaseWakeLock();
    }

}
