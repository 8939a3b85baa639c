/*
 * Adapts the A70 card reader SDK's transaction callbacks to the app's acquirer and broadcast
 * layers. When the SDK asks for online authorization, onOnlineAuthorizationRequired wraps the
 * reader's request in an OnlineAuthMessage and sends it through the injected AcquirerService. It
 * keeps both the request and the AcquirerResponse in fields. onApproved and onDeclined both end in
 * onCompleted, which reads those fields to build a CardPurchaseData from the EMV data and
 * broadcast an approved or declined result through NotificationService. The progress, PIN and
 * error callbacks only translate SDK events into broadcasts.
 */
package com.norvidex.ziroo.payments.terminal;

import android.app.Activity;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.payments.acquirer.core.AcquirerService;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.EmvUtils;
import com.norvidex.ziroo.utils.LogMe;
import com.torvevia.miura.utils.MiuraUtils;
import com.renvovo.a70sdk.A70CardInputMethod;
import com.renvovo.a70sdk.callback.A70TransactionCallbacks;
import com.renvovo.a70sdk.model.A70OnlineAuthRequest;
import com.renvovo.a70sdk.model.A70OnlineAuthResponse;
import com.renvovo.a70sdk.model.A70TransactionData;

import org.joda.time.DateTime;

public class A70TransactionCallbacksImpl implements A70TransactionCallbacks {
    private static final String TAG = "A70TransactionCallbacksImpl";

    /**
     * Performs the online authorization; its response drives both the reply to the SDK and the
     * later purchase data.
     */
    private final AcquirerService acquirerService;

    private TransactionType transactionType;

    private BankAccountType bankAccountType;
    /**
     * Filled by onOnlineAuthorizationRequired and read by onCompleted; they stay null if the SDK
     * completes without asking for online authorization.
     */
    private A70OnlineAuthRequest a70OnlineAuthRequest;
    private AcquirerResponse acquirerResponse;
    private CommunicationChannel communicationChannel;
    private Activity activity;
    /**
     * Set by onDeclined and never cleared, so a card-side decline overrides an approving acquirer
     * response.
     */
    private boolean cardDeclined;

    public A70TransactionCallbacksImpl(AcquirerService acquirerService, TransactionType transactionType,
                                       BankAccountType bankAccountType, CommunicationChannel communicationChannel,
                                       Activity activity) {

        this.acquirerService = acquirerService;
        this.transactionType = transactionType;
        this.bankAccountType = bankAccountType;
        this.communicationChannel = communicationChannel;

        this.activity = activity;
    }

    @Override
    public void onApproved() {
        onCompleted();
    }

    @Override
    public void onDeclined() {
        cardDeclined = true;
        onCompleted();
    }

    @Override
    public A70OnlineAuthResponse onOnlineAuthorizationRequired(A70OnlineAuthRequest a70OnlineAuthRequest, A70TransactionData a70TransactionData, A70CardInputMethod a70CardInputMethod) {
        // Shown before the acquirer call, since this method waits for the response before
        // returning.
        onNotification(R.string.n5_processing);

        this.a70OnlineAuthRequest = a70OnlineAuthRequest;
        OnlineAuthMessage onlineAuthMessage = new OnlineAuthMessage(a70OnlineAuthRequest.getEncryptedPinBlock(),
                                                                    a70OnlineAuthRequest.getPinBlockKsn(), a70OnlineAuthRequest.getEmvData(),
                                                                    a70OnlineAuthRequest.getCvmResultsEmvData(), a70OnlineAuthRequest.getEmvTrackData(),
                                                                    getCardInputMethod(a70CardInputMethod));

        acquirerResponse = acquirerService.processTransactionRequest(onlineAuthMessage, transactionType, bankAccountType,
                a70TransactionData.getPaymentType(), a70TransactionData.getPaymentMethod());
        // With no response or no OnlineAuthResponse, null goes back to the SDK, and onCompleted
        // later broadcasts UNDEFINED_ERROR for the same case.
        if (isAcquirerResponseMissing()) {
            return null;
        }

        final OnlineAuthResponse onlineAuthResponse = acquirerResponse.getOnlineAuthResponse();
        // Only the response code, issuer script templates 71 and 72 and the issuer authentication
        // data are passed back to the reader.
        A70OnlineAuthResponse a70OnlineAuthResponse = new A70OnlineAuthResponse(
                                                        onlineAuthResponse.getResponseCode(),
                                                        onlineAuthResponse.getIssuerScriptTemplate_71(),
                                                        onlineAuthResponse.getIssuerScriptTemplate_72(),
                                                        onlineAuthResponse.getIssuerAuthenticationData());

        return a70OnlineAuthResponse;
    }

    /**
     * Maps the SDK's chip, swipe and contactless methods one-to-one; any other value throws.
     */
    private static CardInputMethod getCardInputMethod(A70CardInputMethod a70CardInputMethod) {
        CardInputMethod cardInputMethod;

        switch (a70CardInputMethod) {
            case CHIP:
                cardInputMethod = CardInputMethod.CHIP;
                break;
            case SWIPE:
                cardInputMethod = CardInputMethod.SWIPE;
                break;
            case CONTACTLESS:
                cardInputMethod = CardInputMethod.CONTACTLESS;
                break;
            default:
                throw new RuntimeException("Unknown A75 card input method");
        }

        return cardInputMethod;
    }

    @Override
    public void onCompleted() {
        if (isAcquirerResponseMissing()) {
            NotificationService.broadcastErrorMessage(TransactionError.UNDEFINED_ERROR);
        } else {
            // getPurchaseData throws a RuntimeException if a required EMV tag is missing, before
            // any result is broadcast.
            final CardPurchaseData purchaseData = getPurchaseData();
            // Example: an acquirer code of "00" followed by onDeclined broadcasts DECLINED.
            final boolean isApproved = isApproved() && !cardDeclined;
            if (!isApproved) {
                NotificationService.broadcastProgressFinished(
                        purchaseData, NotificationService.TRANSACTION_PROGRESS_DECLINED);
            } else {
                NotificationService.broadcastProgressFinished(
                        purchaseData, NotificationService.TRANSACTION_PROGRESS_APPROVED);
            }
        }
    }

    private boolean isApproved() {
        final String responseCode = acquirerResponse.getOnlineAuthResponse().getResponseCode();
        // Case-insensitive match against "00"; any other code counts as declined.
        return responseCode.equalsIgnoreCase("00");
    }

    private boolean isAcquirerResponseMissing() {
        return acquirerResponse == null || acquirerResponse.getOnlineAuthResponse() == null;
    }

    @Override
    public void onNotification(int resId) {
        NotificationService.broadcastProgressUpdate(App.getAppContext().getString(resId));
    }

    @Override
    public void onPinEnter() {
        NotificationService.broadcast(NotificationService.TRANSACTION_PROGRESS_PIN_ENTER);
    }

    @Override
    public void onPinRequired(int resId) {
        NotificationService.broadcastProgressUpdate(App.getAppContext().getString(R.string.n5_enter_pin, resId));
    }

    @Override
    public void onPinClear() {
        NotificationService.broadcast(NotificationService.TRANSACTION_PROGRESS_PIN_CLEAR);
    }

    @Override
    public void onError(int errorCode) {
        // The raw code is logged first. Several codes share one TransactionError, and any code not
        // listed maps to UNDEFINED_ERROR.
        LogMe.logIntoLogFile(TAG, "ERROR WHILE PROCESSING A TRANSACTION. CODE: " + errorCode);
        // error codes as reported by the A70 SDK
        switch (errorCode) {
            case 3:
            case 5:
            case 7:
                NotificationService.broadcastErrorMessage(TransactionError.CANNOT_READ_CARD);
                break;
            case 6:
            case 9:
            case 10:
                NotificationService.broadcastErrorMessage(TransactionError.USER_CANCELLED);
                break;
            case 8:
                NotificationService.broadcastErrorMessage(TransactionError.CARD_REMOVED);
                break;
            case 11:
                NotificationService.broadcastErrorMessage(TransactionError.TRANSACTION_INTERRUPTED);
                break;
            case 12:
                NotificationService.broadcastErrorMessage(TransactionError.ONLINE_AUTHORISATION_FAILURE);
                break;
            case 22:
                NotificationService.broadcastErrorMessage(TransactionError.MISSING_RKI_DATA);
                break;
            default:
                NotificationService.broadcastErrorMessage(TransactionError.UNDEFINED_ERROR);
                break;
        }
    }

    /**
     * Combines EMV tags from the stored request, the masked PAN and the stored acquirer response.
     * 9F02 and 9F03 are parsed as decimal longs, so a missing tag throws RuntimeException and a
     * non-decimal value throws NumberFormatException. It needs a stored response whose dateTime is
     * set.
     */
    private CardPurchaseData getPurchaseData() {
        final String terminalBankId = PreferencesStorage.getTerminalBankId();
        final CardPurchaseData purchaseData = new CardPurchaseData(
                extractEmvString("5F20", true),
                getMaskedPan(a70OnlineAuthRequest.getPan()),
                extractEmvString("50", true),
                transactionType,
                acquirerResponse.getTransactionGuid(),
                acquirerResponse.getStan(),
                acquirerResponse.getRrn(),
                extractExpirationDateTime(),
                terminalBankId,
                acquirerResponse.getTerminalBankName(),
                acquirerResponse.getNibssMerchantId(),
                acquirerResponse.getAcquirerResponseCode(),
                Long.parseLong(extractEmvString("9F02", false)),
                Long.parseLong(extractEmvString("9F03", false)),
                extractTransactionDateTime().getMillis(),
                acquirerResponse.getDateTime().getMillis(),
                acquirerResponse.getTransactionCreationTime(),
                communicationChannel,
                EmvUtils.extractCardholderVerificationMethod(a70OnlineAuthRequest.getCvmResultsEmvData(),
                                                              a70OnlineAuthRequest.getEncryptedPinBlock()));
        return purchaseData;
    }

    private DateTime extractTransactionDateTime() {
        final String transactionDateTime = EmvUtils.extractTransactionDateTime(a70OnlineAuthRequest.getEmvData());
        // A missing value throws rather than yielding a null date; the 12-character value is read
        // as two-digit year, month, day, hour, minute and second.
        if (transactionDateTime == null) {
            throw new RuntimeException("EMV value was not found for tags containing DATE and TIME");
        } else {
            return MiuraUtils.parseDateTime(transactionDateTime, "YYMMddHHmmss");
        }
    }

    /**
     * Reads tag 5F24 as a six-character yyMMdd value and throws if it is absent.
     */
    private DateTime extractExpirationDateTime() {
        final String expirationDateString = EmvUtils.extractEmvString("5F24",
                                                                     a70OnlineAuthRequest.getEmvData());
        if (expirationDateString == null) {
            throw new RuntimeException("EMV value was not found for tags containing DATE and TIME");
        } else {
            return MiuraUtils.parseDateTime(expirationDateString, "yyMMdd");
        }
    }


    /**
     * Wraps EmvUtils.extractEmvString so a missing tag becomes a RuntimeException naming the tag
     * instead of a null.
     */
    private String extractEmvString(String emvTag, Boolean unformatted) {
        final String emvTagValue = EmvUtils.extractEmvString(emvTag, a70OnlineAuthRequest.getEmvData(), unformatted);
        if (emvTagValue == null) {
            throw new RuntimeException("EMV value was not found for tag: " + emvTag);
        } else {
            return emvTagValue;
        }
    }

    /**
     * Keeps the first six and last four characters and masks the rest, e.g. "1234567890123456"
     * becomes "123456******3456". A PAN of ten characters or fewer returns null.
     */
    private String getMaskedPan(String pan) {
        final StringBuilder maskedPan = new StringBuilder(pan);
        if (pan.length() > 10) {
            // mask card number for all types of cards
            for (int i = 6; i < pan.length() - 4; i++) {
                maskedPan.setCharAt(i, '*');
            }
            return maskedPan.toString();
        }
        return null;
    }

}
