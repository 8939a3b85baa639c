/*
 * Connects the QPOS reader SDK's transaction callbacks to the app in the same way as the N5
 * version. Online authorisation goes synchronously to the acquirer service, its reply is converted
 * back for the SDK, and the request and response are kept in fields for onCompleted to build the
 * broadcast CardPurchaseData. It differs in three ways: it supplies the current time to the reader
 * through onTimeRequired, it leaves application selection empty, and it maps a different set of
 * reader error codes, including Bluetooth and terminated cases.
 */
package com.norvidex.ziroo.payments.terminal;

import android.content.Context;

import com.example.qpos.QPosCardInputMethod;
import com.example.qpos.callback.QPosSelectApplicationCallback;
import com.example.qpos.callback.QPosTransactionCallbacks;
import com.example.qpos.model.QPosOnlineAuthRequest;
import com.example.qpos.model.QPosOnlineAuthResponse;
import com.example.qpos.model.QPosTransactionData;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.payments.acquirer.core.AcquirerService;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.EmvUtils;
import com.norvidex.ziroo.utils.LogMe;
import com.torvevia.miura.utils.MiuraUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class QPosTransactionCallbacksImpl implements QPosTransactionCallbacks {

    private static final String TAG = QPosTransactionCallbacksImpl.class.getSimpleName();

    /**
     * Null until onOnlineAuthorizationRequired runs. Purchase data and the EMV extractors read
     * from it, so completion must follow that call.
     */
    private QPosOnlineAuthRequest qPosOnlineAuthRequest;
    /**
     * Result of the latest acquirer call. If it is null or has no online auth response,
     * onCompleted reports UNDEFINED_ERROR.
     */
    private AcquirerResponse acquirerResponse;
    private final AcquirerService acquirerService;
    private TransactionType transactionType;
    private BankAccountType bankAccountType;
    private CommunicationChannel communicationChannel;
    private Context context;
    /**
     * Only onDeclined sets this, and nothing resets it, so an instance serves one transaction. It
     * turns an approving acquirer code into a declined broadcast.
     */
    private boolean cardDeclined;

    public QPosTransactionCallbacksImpl(AcquirerService acquirerService,
                                        TransactionType transactionType,
                                        BankAccountType bankAccountType,
                                        CommunicationChannel communicationChannel,
                                        Context context) {

        this.acquirerService = acquirerService;
        this.transactionType = transactionType;
        this.bankAccountType = bankAccountType;
        this.communicationChannel = communicationChannel;
        this.context = context;
    }

    @Override
    public void onApproved() {
        onCompleted();
    }

    @Override
    public void onDeclined() {
        // Set before onCompleted so the declined check already sees it.
        cardDeclined = true;
        onCompleted();
    }

    @Override
    public void onSelectApplication(final List<String> list, final QPosSelectApplicationCallback qPosSelectApplicationCallback) {
        // Application selection is not handled here
    }

    /**
     * Runs the acquirer request on the calling thread and returns its reply converted for the SDK.
     * When there is no usable reply it returns null.
     */
    @Override
    public QPosOnlineAuthResponse onOnlineAuthorizationRequired(QPosOnlineAuthRequest qPosOnlineAuthRequest, QPosTransactionData qPosTransactionData, QPosCardInputMethod qPosCardInputMethod) {
        // Show progress while the acquirer is contacted
        onNotification(R.string.n5_processing);

        this.qPosOnlineAuthRequest = qPosOnlineAuthRequest;

        OnlineAuthMessage onlineAuthMessage = new OnlineAuthMessage(
                qPosOnlineAuthRequest.getEncryptedPinBlock(),
                qPosOnlineAuthRequest.getPinBlockKsn(),
                qPosOnlineAuthRequest.getEmvData(),
                qPosOnlineAuthRequest.getCvmResultsEmvData(),
                qPosOnlineAuthRequest.getEmvTrackData(),
                getCardInputMethod(qPosCardInputMethod)
        );

        // Transaction type and account type come from the constructor. Payment type and method
        // come from the SDK's transaction data.
        acquirerResponse = acquirerService.processTransactionRequest(
                onlineAuthMessage, transactionType, bankAccountType,
                qPosTransactionData.getPaymentType(), qPosTransactionData.getPaymentMethod()
        );

        if (isAcquirerResponseMissing()) {
            //No usable acquirer response received
            return null;
        }

        OnlineAuthResponse onlineAuthResponse = acquirerResponse.getOnlineAuthResponse();

        return new QPosOnlineAuthResponse(
                onlineAuthResponse.getResponseCode(),
                onlineAuthResponse.getIssuerScriptTemplate_71(),
                onlineAuthResponse.getIssuerScriptTemplate_72(),
                onlineAuthResponse.getIssuerAuthenticationData()
        );
    }

    /**
     * Maps each QPOS input method to the matching app value. Any other value throws while the
     * message is being built, before the acquirer is contacted.
     */
    private static CardInputMethod getCardInputMethod(QPosCardInputMethod qPosCardInputMethod) {
        switch (qPosCardInputMethod) {
            case CHIP:
                return CardInputMethod.CHIP;
            case SWIPE:
                return CardInputMethod.SWIPE;
            case CONTACTLESS:
                return CardInputMethod.CONTACTLESS;
            default:
                throw new RuntimeException("Unknown QPOS card input method");
        }
    }

    @Override
    public void onCompleted() {
        if (isAcquirerResponseMissing()) {
            //No usable acquirer response, report an undefined error
            NotificationService.broadcastErrorMessage(TransactionError.UNDEFINED_ERROR);
            return;
        }

        CardPurchaseData purchaseData = getPurchaseData();
        // Either a non-00 acquirer code or an earlier onDeclined gives DECLINED. For example, code
        // 00 with onDeclined still broadcasts DECLINED.
        if (!isApproved() || cardDeclined) {
            NotificationService.broadcastProgressFinished(purchaseData, NotificationService.TRANSACTION_PROGRESS_DECLINED);
        } else {
            NotificationService.broadcastProgressFinished(purchaseData, NotificationService.TRANSACTION_PROGRESS_APPROVED);
        }
    }

    private boolean isApproved() {
        OnlineAuthResponse onlineAuthResponse = acquirerResponse.getOnlineAuthResponse();
        // The response code must be non-null, because equalsIgnoreCase is called on it. A match
        // with 00 in any case counts as approval.
        return onlineAuthResponse.getResponseCode().equalsIgnoreCase("00");
    }

    private boolean isAcquirerResponseMissing() {
        return acquirerResponse == null || acquirerResponse.getOnlineAuthResponse() == null;
    }

    @Override
    public void onNotification(int resId) {
        NotificationService.broadcastProgressUpdate(App.getAppContext().getString(resId));
    }

    @Override
    public String onTimeRequired() {
        // Locale.US keeps the digits ASCII whatever the device locale is. The result is 14 digits
        // of the device's local time in yyyyMMddHHmmss order.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return format.format(new Date());
    }

    @Override
    public void onError(int errorCode) {
        // Logged before mapping so that unmapped codes are recorded too.
        LogMe.logIntoLogFile(TAG, "ERROR WHILE PROCESSING A TRANSACTION. CODE: " + errorCode);

        // Several reader codes share one app error. Every code not listed falls to
        // UNDEFINED_ERROR, so a new code needs its own case to get a specific error.
        switch (errorCode) {
            case 0:
            case 18:
            case 38:
                NotificationService.broadcastErrorMessage(TransactionError.USER_CANCELLED);
                break;
            case 24:
                NotificationService.broadcastErrorMessage(TransactionError.CARD_REMOVED);
                break;
            case 2:
            case 30:
            case 31:
            case 23:
            case 35:
                NotificationService.broadcastErrorMessage(TransactionError.CANNOT_READ_CARD);
                break;
            case 20:
                NotificationService.broadcastErrorMessage(TransactionError.BLUETOOTH_CONNECTION_FAILED);
                break;
            case 1:
            case 32:
                NotificationService.broadcastErrorMessage(TransactionError.TRANSACTION_INTERRUPTED);
                break;
            case 26:
                NotificationService.broadcastErrorMessage(TransactionError.TERMINATED);
                break;
            default:
                NotificationService.broadcastErrorMessage(TransactionError.UNDEFINED_ERROR);
                break;
        }
    }

    /**
     * A missing required EMV tag throws RuntimeException. The 9F02 and 9F03 values are parsed with
     * Long.parseLong and throw NumberFormatException if they are not numeric. The masked PAN is
     * null for PANs of ten characters or fewer.
     */
    private CardPurchaseData getPurchaseData() {
        String terminalBankId = PreferencesStorage.getTerminalBankId();
        return new CardPurchaseData(
                extractEmvString("5F20", true),
                getMaskedPan(qPosOnlineAuthRequest.getPan()),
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
                EmvUtils.extractCardholderVerificationMethod(qPosOnlineAuthRequest.getCvmResultsEmvData(), qPosOnlineAuthRequest.getEncryptedPinBlock())
        );
    }

    private DateTime extractTransactionDateTime() {

        // A null result from EmvUtils is turned into a RuntimeException instead of being parsed.
        String emvDateTime = EmvUtils.extractTransactionDateTime(qPosOnlineAuthRequest.getEmvData());
        if (emvDateTime == null) {
            throw new RuntimeException("EMV value was not found for tags containing DATE and TIME");
        }

        return MiuraUtils.parseDateTime(emvDateTime, "YYMMddHHmmss");
    }

    private DateTime extractExpirationDateTime() {

        // Uses the two-argument EmvUtils overload and parses the result as six digits in yyMMdd
        // form.
        String emvDateTime = EmvUtils.extractEmvString("5F24", qPosOnlineAuthRequest.getEmvData());
        if (emvDateTime == null) {
            throw new RuntimeException("EMV value was not found for tags containing DATE and TIME");
        }

        return MiuraUtils.parseDateTime(emvDateTime, "yyMMdd");
    }

    /**
     * getValue is forwarded to EmvUtils. Callers pass true for the text fields and false for the
     * numeric ones.
     */
    private String extractEmvString(String tag, Boolean getValue) {
        String strValue = EmvUtils.extractEmvString(tag, qPosOnlineAuthRequest.getEmvData(), getValue);
        if (strValue == null) {
            throw new RuntimeException("EMV value was not found for tag: " + tag);
        }
        return strValue;
    }

    /**
     * Stars everything between the first six and last four characters. For example,
     * 1234567890123456 becomes 123456******3456. pan must be non-null, because the StringBuilder
     * is built before the length check, and PANs of ten characters or fewer give null.
     */
    private String getMaskedPan(String pan) {

        StringBuilder sb = new StringBuilder(pan);

        if (pan.length() > 10) {
            int maskStartingIndex = 6;
            int fixedLengthAtEnd = 4;

            // For a PAN of 11 characters only index 6 is starred, since the loop stops at length
            // minus four.
            for (int index = maskStartingIndex; index < pan.length() - fixedLengthAtEnd; index++) {
                sb.setCharAt(index, '*');
            }

            return sb.toString();
        }

        return null;
    }
}
