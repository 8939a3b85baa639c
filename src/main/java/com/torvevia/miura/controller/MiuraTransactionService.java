/*
 * Runs a card payment on the terminal. It checks settings for the transaction's Bluetooth address
 * and refuses to continue when the battery is too low. It then prompts for a card, waits for an
 * insertion or swipe, and hands the result to a PaymentFlow chosen by PaymentFlowFactory. One
 * MpiService, created here, is shared with the settings manager and with each flow that is
 * started.
 */
package com.torvevia.miura.controller;

import android.content.Context;

import com.torvevia.miura.controller.flow.MiuraTransactionCallbacks;
import com.torvevia.miura.controller.flow.PaymentFlow;
import com.torvevia.miura.controller.flow.PaymentFlowFactory;
import com.torvevia.miura.controller.model.TransactionData;
import com.torvevia.miura.controller.settings.MiuraSettingsCallbacks;
import com.torvevia.miura.controller.settings.MiuraSettingsManager;
import com.torvevia.miura.exceptions.BatteryLevelException;
import com.torvevia.miurasdk.R;

public class MiuraTransactionService {
    private final String TAG = MiuraTransactionService.class.getSimpleName();
    MpiService mpiService;
    MiuraSettingsManager miuraSettingsManager;
    private Context context;

    public MiuraTransactionService(MiuraSettingsCallbacks settingsCallbacks, Context context) {
        this.context = context;
        mpiService = new MpiService(context);
        miuraSettingsManager = new MiuraSettingsManager(mpiService, settingsCallbacks);
    }

    /**
     * Any exception after the settings check aborts the transaction, closes the connection and
     * calls onError before it is rethrown; an exception inside prepareTerminal skips that cleanup.
     */
    public void processTransaction(TransactionData transactionData, MiuraTransactionCallbacks miuraTransactionCallbacks, int cardInputMethod) throws Exception {
        prepareTerminal(transactionData);

        try {
            if (!isTransactionAllowed()) {
                mpiService.displayText("\n\n     " + getMessage(R.string.terminal_battery_low));
                // The pause keeps the low-battery text on the terminal display for 3 seconds
                // before the exception ends the transaction.
                Thread.sleep(3000);
                throw new BatteryLevelException(getMessage(R.string.terminal_battery_low));
            }
            mpiService.displayText("\n\n     " + getMessage(R.string.emv_insert_card_0b));
            miuraTransactionCallbacks.onNotification(getMessage(R.string.miura_insert_card));

            // Blocks for up to 60 seconds inside getCardInputResponse; its timeout exception goes
            // through the cleanup below like any other failure.
            PaymentFlow paymentFlow = PaymentFlowFactory.getPaymentFlow(transactionData, miuraTransactionCallbacks, mpiService.getCardInputResponse(cardInputMethod));
            paymentFlow.start(mpiService);
        } catch (Exception e) {
            mpiService.abortTransaction();
            mpiService.closeConnection();
            miuraTransactionCallbacks.onError();
            throw e;
        }
    }

    /**
     * Runs a caller-supplied flow after the settings check, without the battery check, card prompt
     * or error cleanup that processTransaction performs.
     */
    public void processCustomTransaction(TransactionData transactionData, PaymentFlow paymentFlow) {
        prepareTerminal(transactionData);
        paymentFlow.start(mpiService);
    }

    public boolean isTransactionAllowed() {
        return mpiService.isTerminalBatteryValid();
    }

    private void prepareTerminal(TransactionData transactionData) {
        miuraSettingsManager.check(transactionData.getBluetoothAddress());
    }

    private String getMessage(int resId) {
        return mpiService.getContext().getString(resId);
    }
}
