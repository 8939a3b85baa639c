/*
 * Runs one chip card payment over a Bluetooth card reader. processTransaction puts the transaction
 * data into a static field of QPosDeviceService, registers a connection listener through init,
 * then connects to the Bluetooth address held in that data. The listener settles the outcome. Once
 * connected, a chip payment flow built from the same data and both callback sets starts on the
 * device service. If the connection fails, the static disconnect and clean calls run, then the
 * caller gets onError and onFinished.
 */
package com.example.qpos;

import android.app.Activity;

import com.example.qpos.callback.QPosTransactionCallbacks;
import com.example.qpos.callback.QPosTransactionProcessingCallbacks;
import com.example.qpos.flow.QPosPaymentFlow;
import com.example.qpos.flow.QPosPaymentFlowFactory;
import com.example.qpos.model.QPosTransactionData;

public class QPosTransactionService {
    private final Activity activity;
    private final QPosTransactionProcessingCallbacks qPosTransactionProcessingCallbacks;
    private final QPosTransactionData qPosTransactionData;
    private final QPosTransactionCallbacks qPosTransactionCallbacks;

    public QPosTransactionService(Activity activity,
                                  QPosTransactionProcessingCallbacks qPosTransactionProcessingCallbacks,
                                  QPosTransactionData qPosTransactionData,
                                  QPosTransactionCallbacks qPosTransactionCallbacks) {
        this.activity = activity;
        this.qPosTransactionProcessingCallbacks = qPosTransactionProcessingCallbacks;
        this.qPosTransactionData = qPosTransactionData;
        this.qPosTransactionCallbacks = qPosTransactionCallbacks;
    }

    /**
     * Connects to the reader and runs the chip payment flow on it.
     * In the {qPosTransactionProcessingCallbacks.onFinished} the transaction has ended.
     */
    public void processTransaction() {
        final QPosDeviceService qPosDeviceService = new QPosDeviceService();
        // transactionData is static, so this assignment is seen by every QPosDeviceService
        // instance; it comes before init and connect so it is already set when they run.
        QPosDeviceService.transactionData = qPosTransactionData;
        qPosDeviceService.init(activity, null, new QPosBluetoothConnectionListener() {
            @Override
            public void onConnected() {
                QPosPaymentFlow paymentFlow = QPosPaymentFlowFactory.getPaymentFlow(qPosTransactionData,
                        qPosTransactionCallbacks, qPosTransactionProcessingCallbacks, QPosCardInputMethod.CHIP);
                paymentFlow.start(qPosDeviceService);
            }

            @Override
            public void onFailedToConnect() {
                QPosDeviceService.disconnect();
                QPosDeviceService.clean();
                // onError is called before onFinished, so the error reaches the caller before the
                // end of the transaction is signalled.
                qPosTransactionCallbacks.onError(20);
                qPosTransactionProcessingCallbacks.onFinished();
            }
        });
        qPosDeviceService.connect(qPosTransactionData.getBluetoothAddress());
    }
}
