/*
 * Runs a card transaction on one of four reader families (Miura, QPOS, N5, A70) by handing the
 * transaction data to that reader's SDK service, together with callbacks bound to the injected
 * acquirer and communication channel. Each public entry point turns the data's transaction type
 * and bank account type values into enums with getByValue. It then builds fresh SDK service and
 * callback objects for that call, so only the constructor fields carry over between calls. A cash
 * advance is sent to the SDK as type "00", while the callbacks still receive the original
 * CASH_ADVANCE value. Only the Miura path catches exceptions here, turning each into a logged
 * error code and a broadcast TransactionError; QPOS first runs a settings check and starts the
 * transaction only when that check completes.
 */
package com.norvidex.ziroo.payments.terminal;

import android.app.Activity;

import com.example.qpos.QPosSettingsService;
import com.example.qpos.QPosTransactionService;
import com.example.qpos.callback.QPosTransactionProcessingCallbacks;
import com.example.qpos.model.QPosTransactionData;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.payments.acquirer.ReversalException;
import com.norvidex.ziroo.payments.acquirer.core.AcquirerService;
import com.norvidex.ziroo.payments.acquirer.generic.NoSmsRightsException;
import com.norvidex.ziroo.payments.terminal.a70.config.A70ConfigCallbacks;
import com.norvidex.ziroo.payments.terminal.miura.config.MiuraTransactionConfigCallbacks;
import com.norvidex.ziroo.payments.terminal.n5.config.N5ConfigCallbacks;
import com.norvidex.ziroo.payments.terminal.qpos.config.QPosConfigCallbacks;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.utils.LogMe;
import com.torvevia.miura.controller.MiuraTransactionService;
import com.torvevia.miura.controller.model.TransactionData;
import com.torvevia.miura.core.MiuraConnectionException;
import com.torvevia.miura.core.MiuraTimeoutException;
import com.torvevia.miura.exceptions.BatteryLevelException;
import com.torvevia.miura.exceptions.IccReadException;
import com.torvevia.miura.exceptions.NoSmartCardInSlotException;
import com.torvevia.miura.exceptions.UserCanceledException;
import com.torvevia.miura.exceptions.types.ExternalException;
import com.torvevia.miura.exceptions.types.InternalException;
import com.torvevia.miura.exceptions.types.UsageFlowException;
import com.renvovo.a70sdk.A70TransactionService;
import com.renvovo.a70sdk.callback.A70TransactionProcessingCallbacks;
import com.renvovo.a70sdk.model.A70TransactionData;
import com.renvovo.n5sdk.N5TransactionService;
import com.renvovo.n5sdk.callback.N5TransactionProcessingCallbacks;
import com.renvovo.n5sdk.model.N5TransactionData;

public class CardPaymentService {
    private static final String TAG = "CardPaymentService";
    private final Activity activity;
    /**
     * Handed to every callbacks implementation built below, so each reader's results reach the
     * same acquirer backend.
     */
    private AcquirerService acquirerService;
    private CommunicationChannel communicationChannel;

    public CardPaymentService(Activity activity, AcquirerService acquirerService, CommunicationChannel communicationChannel) {
        this.activity = activity;
        this.acquirerService = acquirerService;
        this.communicationChannel = communicationChannel;
    }

    /**
     * The two getByValue calls run before the try, so anything they throw reaches the caller
     * instead of becoming a broadcast error.
     */
    public void processMiuraTransaction(TransactionData miuraTransactionData) {
        final TransactionType transactionType = TransactionType.getByValue(miuraTransactionData.getTransactionType());
        final BankAccountType bankAccountType = BankAccountType.getByValue(miuraTransactionData.getBankAccountType());
        try {
            processMiuraTransaction(miuraTransactionData, transactionType, bankAccountType);
        } catch (MiuraConnectionException e) {
            LogMe.printStackTrace(e);
            LogMe.gtmException("ERROR-200-UNABLE-TO-CONNECT-AN-DEVICE-THROUGH-BLUETOOTH", "PROCESSING TRANSACTION", e, true);
            NotificationService.broadcastErrorMessage(TransactionError.BLUETOOTH_CONNECTION_FAILED);
        } catch (MiuraTimeoutException e) {
            LogMe.printStackTrace(e);
            LogMe.gtmException("ERROR-201-BLUETOOTH-CONNECTION-TIMEOUT", "PROCESSING TRANSACTION", e, true);
            NotificationService.broadcastErrorMessage(TransactionError.UNDEFINED_ERROR);
        } catch (ReversalException e) {
            LogMe.printStackTrace(e);
            LogMe.gtmException("ERROR-901-UNABLE-TO-COMPLETE-AUTO-REVERSAL", "PROCESSING TRANSACTION", e, true);
            NotificationService.broadcastErrorMessage(TransactionError.UNDEFINED_ERROR);
        } catch (NoSmsRightsException e) {
            LogMe.printStackTrace(e);
            LogMe.gtmException("ERROR-400-UNABLE-TO-PROCESS-SMS", "PROCESSING TRANSACTION", e, true);
            NotificationService.broadcastErrorMessage(TransactionError.SMS_NOT_ALLOWED);
        } catch (ExternalException e) {
            LogMe.printStackTrace(e);
            LogMe.gtmException("ERROR-912-MIURA-MESSAGE-RESPONSE-CODE-EXTERNAL-ERROR", "PROCESSING TRANSACTION", e, true);
            notifyExternalError(e);
        } catch (InternalException e) {
            LogMe.printStackTrace(e);
            LogMe.gtmException("ERROR-913-MIURA-MESSAGE-RESPONSE-CODE-INTERNAL-ERROR", "PROCESSING TRANSACTION", e, true);
            NotificationService.broadcastErrorMessage(TransactionError.UNDEFINED_ERROR);
        } catch (UsageFlowException e) {
            LogMe.printStackTrace(e);
            LogMe.gtmException("ERROR-914-MIURA-MESSAGE-RESPONSE-CODE-USAGE-FLOW-ERROR", "PROCESSING TRANSACTION", e, true);
            NotificationService.broadcastErrorMessage(TransactionError.UNDEFINED_ERROR);
        } catch (BatteryLevelException e) {
            LogMe.gtmException("ERROR-919-TERMINAL-BATTERY-LOW", "PROCESSING TRANSACTION", e, true);
            NotificationService.broadcastErrorMessage(TransactionError.TERMINAL_BATTERY_LOW);
        } catch (Exception e) {
            LogMe.printStackTrace(e);
            LogMe.gtmException("ERROR-911-UNKNOWN-ERROR", "PROCESSING TRANSACTION", e, true);
            NotificationService.broadcastErrorMessage(TransactionError.UNDEFINED_ERROR);
        }
    }

    /**
     * Unlike the Miura entry point, nothing here catches exceptions, so they propagate to the
     * caller.
     */
    public void processN5Transaction(N5TransactionData data, N5TransactionProcessingCallbacks n5TransactionProcessingCallbacks) {
        processN5Transaction(data, n5TransactionProcessingCallbacks, TransactionType.getByValue(data.getTransactionType()), BankAccountType.getByValue(data.getBankAccountType()));
    }

    public void processA70Transaction(A70TransactionData data, A70TransactionProcessingCallbacks a70TransactionProcessingCallbacks) {
        processA70Transaction(data, a70TransactionProcessingCallbacks, TransactionType.getByValue(data.getTransactionType()), BankAccountType.getByValue(data.getBankAccountType()));
    }

    /**
     * The instanceof checks run in order and the first match wins; for example a
     * UserCanceledException becomes USER_CANCELLED, and any ExternalException subtype not listed
     * becomes UNDEFINED_ERROR.
     */
    private void notifyExternalError(ExternalException e) {
        if(e instanceof UserCanceledException) {
            NotificationService.broadcastErrorMessage(TransactionError.USER_CANCELLED);
        } else if(e instanceof NoSmartCardInSlotException) {
            NotificationService.broadcastErrorMessage(TransactionError.CARD_REMOVED);
        } else if(e instanceof IccReadException) {
            NotificationService.broadcastErrorMessage(TransactionError.CANNOT_READ_CARD);
        } else {
            NotificationService.broadcastErrorMessage(TransactionError.UNDEFINED_ERROR);
        }
    }

    private void processMiuraTransaction(TransactionData miuraTransactionData, TransactionType transactionType, final BankAccountType bankAccountType) throws Exception {
        // The flag is 1 by default and 9 for REFUND_RETURN; it is passed only to
        // processTransaction, so the balance inquiry branch ignores it.
        int transactionFlag = 1;
        if (transactionType == TransactionType.REFUND_RETURN) {
            transactionFlag = 9;
        }
        MiuraTransactionConfigCallbacks miuraTransactionConfigCallbacks = new MiuraTransactionConfigCallbacks();
        MiuraTransactionService miuraTransactionService = new MiuraTransactionService(miuraTransactionConfigCallbacks, activity);
        // A null transactionType makes this enum switch throw NullPointerException, which the
        // public overload reports as ERROR-911 with UNDEFINED_ERROR.
        switch (transactionType) {
            case BALANCE_INQUIRY:
                // A balance inquiry is sent as type "00" and runs a custom flow whose callbacks
                // get only the acquirer and the account type, not the transaction type or the
                // channel.
                miuraTransactionData.setTransactionType("00");
                BalanceInquiryFlow balanceInquiryFlow = new BalanceInquiryFlow(miuraTransactionData, new BalanceInquiryCallbacks(acquirerService, bankAccountType));
                miuraTransactionService.processCustomTransaction(miuraTransactionData, balanceInquiryFlow);
                break;
            case CASH_ADVANCE:
                // The data is rewritten to "00" for the reader, but the callbacks are built with
                // the original CASH_ADVANCE type.
                miuraTransactionData.setTransactionType("00");
                miuraTransactionService.processTransaction(miuraTransactionData, new MiuraTransactionCallbacksImpl(acquirerService, transactionType, bankAccountType, communicationChannel), transactionFlag);
                break;
            default:
                miuraTransactionService.processTransaction(miuraTransactionData, new MiuraTransactionCallbacksImpl(acquirerService, transactionType, bankAccountType, communicationChannel), transactionFlag);
                break;
        }
    }

    public void processQposTransaction(QPosTransactionData qposTransactionData, QPosTransactionProcessingCallbacks qPosTransactionProcessingCallbacks) {
        TransactionType transactionType = TransactionType.getByValue(qposTransactionData.getTransactionType());
        BankAccountType bankAccountType = BankAccountType.getByValue(qposTransactionData.getBankAccountType());

        // Same cash advance rewrite as the Miura path: the reader sees "00", while the callbacks
        // below get CASH_ADVANCE.
        if(transactionType == TransactionType.CASH_ADVANCE) {
            qposTransactionData.setTransactionType("00");
        }

        // Built before the settings service so that the anonymous config callbacks below can
        // forward notifications and errors to it.
        QPosTransactionCallbacksImpl qPosTransactionCallbacks = new QPosTransactionCallbacksImpl(acquirerService, transactionType, bankAccountType, communicationChannel, activity);

        QPosTransactionService qPosTransactionService = new QPosTransactionService(activity, qPosTransactionProcessingCallbacks, qposTransactionData, qPosTransactionCallbacks);

        QPosSettingsService settingsService = new QPosSettingsService(activity, new QPosConfigCallbacks() {
            @Override
            public void onCompleted() {
                // The transaction starts only after the settings check reports completion.
                qPosTransactionService.processTransaction();
            }

            @Override
            public void onNotification(int message) {
                // Each progress message goes both to the transaction callbacks and, as a resolved
                // string resource, to the broadcast listeners.
                qPosTransactionCallbacks.onNotification(message);
                NotificationService.broadcastProgressUpdate(App.getAppContext().getString(message));
            }

            @Override
            public void onError(int message) {
                // If the settings check fails, the transaction is never started; onFinished is
                // still called so the caller learns the attempt has ended.
                qPosTransactionCallbacks.onError(message);
                qPosTransactionProcessingCallbacks.onFinished();
            }
        });
        // Starts the chain: the check uses the reader's Bluetooth address from the transaction
        // data, and its callbacks above decide what follows.
        settingsService.check(qposTransactionData.getBluetoothAddress());
    }

    private void processN5Transaction(final N5TransactionData data, N5TransactionProcessingCallbacks n5TransactionProcessingCallbacks, TransactionType transactionType, BankAccountType bankAccountType) {
        // The N5 settings callbacks only relay progress, resolving each message id to a localized
        // string before broadcasting it.
        N5ConfigCallbacks settingsCallbacks = new N5ConfigCallbacks() {
            @Override
            public void onNotification(int message) {
                NotificationService.broadcastProgressUpdate(App.getAppContext().getString(message));
            }
        };

        // The reader sees "00" for a cash advance, while n5TransactionCallbacks below still gets
        // CASH_ADVANCE.
        if(transactionType == TransactionType.CASH_ADVANCE) {
            data.setTransactionType("00");
        }

        N5TransactionCallbacksImpl n5TransactionCallbacks = new N5TransactionCallbacksImpl(acquirerService, transactionType, bankAccountType, communicationChannel, activity);

        N5TransactionService n5TransactionService = new N5TransactionService(settingsCallbacks, n5TransactionProcessingCallbacks, data, n5TransactionCallbacks);
        // Unlike QPOS, there is no separate settings check before this call; the settings
        // callbacks go straight into the N5 service.
        n5TransactionService.processTransaction();
    }

    private void processA70Transaction(A70TransactionData a70TransactionData, A70TransactionProcessingCallbacks a70TransactionProcessingCallbacks,  TransactionType transactionType, BankAccountType bankAccountType) {
        // The A70 config callbacks take the activity and, like the N5 ones, only relay localized
        // progress messages.
        A70ConfigCallbacks a70ConfigCallbacks = new A70ConfigCallbacks(activity) {
            @Override
            public void onNotification(int message) {
                NotificationService.broadcastProgressUpdate(App.getAppContext().getString(message));
            }
        };

        // Same cash advance rewrite as the other readers; the callbacks keep the original enum
        // value.
        if(transactionType == TransactionType.CASH_ADVANCE) {
            a70TransactionData.setTransactionType("00");
        }

        A70TransactionCallbacksImpl a70TransactionCallbacks = new A70TransactionCallbacksImpl(acquirerService, transactionType, bankAccountType, communicationChannel, activity);

        A70TransactionService a70TransactionService = new A70TransactionService(activity, a70TransactionProcessingCallbacks, a70TransactionData, a70TransactionCallbacks, a70ConfigCallbacks);
        a70TransactionService.processTransaction();

    }

}
