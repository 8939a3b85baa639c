package com.renvovo.n5sdk;

import android.util.Log;
import android.view.View;

import com.dorvovan.oaf.apiv3.APIProxy;
import com.dorvovan.oaf.apiv3.DeviceEngine;
import com.dorvovan.oaf.apiv3.DeviceInfo;
import com.dorvovan.oaf.apiv3.device.reader.CardInfoEntity;
import com.dorvovan.oaf.apiv3.device.reader.CardReader;
import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;
import com.dorvovan.oaf.apiv3.device.reader.OnCardInfoListener;
import com.renvovo.n5sdk.callback.N5SettingsCallbacks;
import com.renvovo.n5sdk.callback.N5TransactionCallbacks;
import com.renvovo.n5sdk.callback.N5TransactionProcessingCallbacks;
import com.renvovo.n5sdk.flow.N5PaymentFlow;
import com.renvovo.n5sdk.flow.N5PaymentFlowFactory;
import com.renvovo.n5sdk.model.N5TransactionData;

import java.util.HashSet;

/**
 * Runs one card transaction: checks settings, waits for a card in one of three chip slots, then
 * starts a payment flow or ends with a numbered error from processError.
 */
public class N5TransactionService {
    private final String TAG = N5TransactionService.class.getSimpleName();

    DeviceEngine deviceEngine;
    N5SettingsService n5SettingsService;

    N5TransactionProcessingCallbacks n5TransactionProcessingCallbacks;
    N5TransactionData n5TransactionData;
    N5TransactionCallbacks n5TransactionCallbacks;

    public N5TransactionService(N5SettingsCallbacks n5SettingsCallbacks,
                                N5TransactionProcessingCallbacks n5TransactionProcessingCallbacks,
                                N5TransactionData n5TransactionData,
                                N5TransactionCallbacks n5TransactionCallbacks) {
        this.deviceEngine = APIProxy.getDeviceEngine();
        // The settings service gets its own callbacks. Its check() runs at the start of every
        // processTransaction, before the card search.
        this.n5SettingsService = new N5SettingsService(deviceEngine, n5SettingsCallbacks);
        this.n5TransactionProcessingCallbacks = n5TransactionProcessingCallbacks;
        this.n5TransactionData = n5TransactionData;
        this.n5TransactionCallbacks = n5TransactionCallbacks;
    }

    /**
     * The main card processing method.
     * In the {n5TransactionCallbacks.onNotification(<id>)} calls method defined as resouces constants.
     * In the {n5TransactionProcessingCallbacks.onFinished} it expects the final notification to be shown to a user.
     */
    public void processTransaction() {
        // run firmware settings and checks before transaction begins
        n5SettingsService.check();

        //Определяет каритридер который нужно выбрать
        final CardReader cardReader = deviceEngine.getCardReader();

        // Card slots to search for a card
        HashSet<CardSlotTypeEnum> slotTypes = new HashSet<>();
        // Only the chip slots ICC1 to ICC3 are searched. The slot the card was found in goes to
        // the payment flow factory.
        slotTypes.add(CardSlotTypeEnum.ICC1);
        slotTypes.add(CardSlotTypeEnum.ICC2);
        slotTypes.add(CardSlotTypeEnum.ICC3);

        DeviceInfo deviceInfo = APIProxy.getDeviceEngine().getDeviceInfo();
        Log.d("DEV_INFO", deviceInfo.getFirmWareVer()==null?"":deviceInfo.getFirmWareVer());
        Log.d("DEV_INFO", deviceInfo.getKernelVer()==null?"":deviceInfo.getKernelVer());
        Log.d("DEV_INFO", deviceInfo.getKsn()==null?"":deviceInfo.getKsn());
        Log.d("DEV_INFO", deviceInfo.getModel()==null?"":deviceInfo.getModel());
        Log.d("DEV_INFO", deviceInfo.getOsVer()==null?"":deviceInfo.getOsVer());
        Log.d("DEV_INFO", deviceInfo.getSdkVer()==null?"":deviceInfo.getSdkVer());
        Log.d("DEV_INFO", deviceInfo.getSn()==null?"":deviceInfo.getSn());
        Log.d("DEV_INFO", deviceInfo.getVendor()==null?"":deviceInfo.getVendor());

        // show user notification for card inserting
        n5TransactionCallbacks.onNotification(R.string.n5_insert_card);

        // wait for the card to be inserted
        // the last parameter declares the return callback
        int searchResult = cardReader.searchCard(slotTypes, 60, new OnCardInfoListener() {
            @Override
            public void onCardInfo(int retCode, CardInfoEntity cardInfoEntity) {
                // -3 is handled as the reader timeout and becomes error 5. Any other non-zero code
                // becomes error 7.
                if (retCode == -3) {
                    // card reader timeout
                    processError(5, cardReader);
                    N5Log.addIntoLogFile(TAG, "Card reader timeout was reached.");
                } else if (retCode != 0) {
                    // Other issues happened
                    processError(7, cardReader);
                    N5Log.addIntoLogFile(TAG, "Card reader failure. Error code: " + retCode);
                } else {
                    // Card inserted and recognized. We start the transaction now
                    Log.d(TAG, "Got a card inserted");
                    // A null flow means the factory built none for this data and slot. That case
                    // is reported as error 2.
                    N5PaymentFlow paymentFlow = N5PaymentFlowFactory.getPaymentFlow(n5TransactionData, n5TransactionCallbacks, n5TransactionProcessingCallbacks, cardInfoEntity.getCardExistslot());

                    Log.d(TAG, "Payment flow preparing");
                    if (paymentFlow != null) {
                        Log.d(TAG, "Payment flow started");
                        paymentFlow.start(deviceEngine);
                    } else {
                        Log.d(TAG, "Payment flow failed");
                        processError(2, cardReader);
                    }
                }
            }
            @Override
            public void onSwipeIncorrect() {
                // A bad swipe and several cards each end the transaction through processError. The
                // search is not retried.
                processError(3, cardReader);
                N5Log.addIntoLogFile(TAG, "Swipe incorrect.");
            }

            @Override
            public void onMultipleCards() {
                processError(4, cardReader);
                N5Log.addIntoLogFile(TAG, "Multiple card detected.");
            }
        });

        // Any non-zero result ends the transaction with error 1, and no cancel button is set up.
        if (searchResult == 0) {
            // Search was started successfully
            // Need to wait till cancel button is ready.
            Log.d(TAG, "Waiting for the cancel button to get ready");

            while (n5TransactionProcessingCallbacks.onTransactionCancelButtonRequired() == null);

            // The listener goes on the button returned by the next call, so the app must keep
            // returning the button it shows.
            Log.d(TAG, "Cancel button is ready");

            // set callback to the button
            n5TransactionProcessingCallbacks.onTransactionCancelButtonRequired().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Transaction canceled by user");
                    // Cancel uses the same path as failures: the search stops, onError(6) is sent,
                    // then onFinished.
                    processError(6, cardReader);
                }
            });

        } else {
            processError(1, cardReader);
            N5Log.addIntoLogFile(TAG, "Card reader not started. Error code: "+searchResult);
        }
    }

    /**
     * Basic error processing method.
     * It's called in the several points during flow.
     * In {n5TransactionCallbacks.onError} `code` parameter - is the code of error.
     * Possible values:
     * 1 - Card reader not started
     * 2 - Failed to start payment flow
     * 3 - Card swipe error
     * 4 - Multiple card error
     * 5 - Card reader timeout
     * 6 - Transaction canceled by user
     * 7 - Card reader failure
     * - consider these values to show correct end error notifications to user
     */
    private void processError(int code, CardReader cardReader) {
        // stop card reader
        cardReader.stopSearch();
        // onError always comes before onFinished, so the app has the code before it shows the
        // final notification.
        n5TransactionCallbacks.onError(code);
        n5TransactionProcessingCallbacks.onFinished();
    }

}
