/*
 * Connects the N5 card reader SDK's transaction callbacks to the app. It sends online
 * authorisation requests to the acquirer service, converts the acquirer's reply back into the
 * SDK's response type, and turns reader events into local broadcasts through NotificationService.
 * State carries across calls: onOnlineAuthorizationRequired stores the request and the acquirer
 * response in fields, and onCompleted, reached through onApproved or onDeclined, later reads them
 * to build the CardPurchaseData it broadcasts. If completion comes before any online
 * authorisation, or the acquirer gave no usable reply, only an undefined error is broadcast. PIN,
 * progress and error events are broadcast as soon as they arrive.
 */
package com.norvidex.ziroo.payments.terminal;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.activity.MaterialDialogCallback;
import com.norvidex.ziroo.android.activity.MaterialDialogService;
import com.norvidex.ziroo.payments.acquirer.core.AcquirerService;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.EmvUtils;
import com.norvidex.ziroo.utils.LogMe;
import com.torvevia.miura.utils.MiuraUtils;
import com.renvovo.n5sdk.N5CardInputMethod;
import com.renvovo.n5sdk.N5SelectApplicationCallback;
import com.renvovo.n5sdk.callback.N5TransactionCallbacks;
import com.renvovo.n5sdk.model.N5OnlineAuthRequest;
import com.renvovo.n5sdk.model.N5OnlineAuthResponse;
import com.renvovo.n5sdk.model.N5TransactionData;

import java.util.List;

import org.joda.time.DateTime;

public class N5TransactionCallbacksImpl implements N5TransactionCallbacks {

    private static final String TAG = N5TransactionCallbacksImpl.class.getSimpleName();

    /**
     * Null until onOnlineAuthorizationRequired runs. getPurchaseData and every EMV extractor below
     * read from it, so they depend on that call having happened first.
     */
    private N5OnlineAuthRequest n5OnlineAuthRequest;
    /**
     * Result of the latest acquirer call. If it is null or has no online auth response,
     * onCompleted reports UNDEFINED_ERROR instead of building purchase data.
     */
    private AcquirerResponse acquirerResponse;
    private final AcquirerService acquirerService;
    private TransactionType transactionType;
    private BankAccountType bankAccountType;
    private CommunicationChannel communicationChannel;
    private Activity activity;
    /**
     * Only onDeclined sets this, and nothing clears it, so one instance serves one transaction. It
     * forces a declined broadcast even when the acquirer code approves.
     */
    private boolean cardDeclined;

    public N5TransactionCallbacksImpl(AcquirerService acquirerService,
                                      TransactionType transactionType,
                                      BankAccountType bankAccountType,
                                      CommunicationChannel communicationChannel,
                                      Activity activity) {

        this.acquirerService = acquirerService;
        this.transactionType = transactionType;
        this.bankAccountType = bankAccountType;
        this.communicationChannel = communicationChannel;
        this.activity = activity;
    }

    @Override
    public void onSelectApplication(final List<String> applications, final N5SelectApplicationCallback n5SelectApplicationCallback) {
        // Posting to the UI thread lets the dialog be shown whatever thread the SDK calls from.
        // The index the user picks in applications is handed straight back to the SDK.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MaterialDialogService.INSTANCE.displaySelectApplication(activity, applications, new MaterialDialogCallback() {
                    @Override
                    public void onItemSelected(MaterialDialog dialog, int position) {
                        n5SelectApplicationCallback.onApplicationSelected(position);
                    }
                });
            }
        });
    }

    @Override
    public void onApproved() {
        onCompleted();
    }

    @Override
    public void onDeclined() {
        // The flag is set before onCompleted so that its declined check already sees it.
        cardDeclined = true;
        onCompleted();
    }

    /**
     * Calls the acquirer synchronously and returns its reply converted for the SDK, or null when
     * there is no usable reply. The request and the response stay in fields for onCompleted.
     */
    @Override
    public N5OnlineAuthResponse onOnlineAuthorizationRequired(N5OnlineAuthRequest n5OnlineAuthRequest, N5TransactionData n5TransactionData, N5CardInputMethod n5CardInputMethod) {
        // Show progress while the acquirer is contacted
        onNotification(R.string.n5_processing);

        this.n5OnlineAuthRequest = n5OnlineAuthRequest;

        OnlineAuthMessage onlineAuthMessage = new OnlineAuthMessage(
                n5OnlineAuthRequest.getEncryptedPinBlock(),
                n5OnlineAuthRequest.getPinBlockKsn(),
                n5OnlineAuthRequest.getEmvData(),
                n5OnlineAuthRequest.getCvmResultsEmvData(),
                n5OnlineAuthRequest.getEmvTrackData(),
                getCardInputMethod(n5CardInputMethod)
        );

        // Payment type and payment method come from the SDK's transaction data. Transaction type
        // and account type were fixed in the constructor.
        acquirerResponse = acquirerService.processTransactionRequest(
                onlineAuthMessage, transactionType, bankAccountType,
                n5TransactionData.getPaymentType(), n5TransactionData.getPaymentMethod()
        );

        if (isAcquirerResponseMissing()) {
            //No acquirer response received
            return null;
        }

        OnlineAuthResponse onlineAuthResponse = acquirerResponse.getOnlineAuthResponse();
        // Copies the response code, both issuer script templates and the issuer authentication
        // data in the order the SDK constructor takes them.
        N5OnlineAuthResponse n5OnlineAuthResponse = new N5OnlineAuthResponse(
                onlineAuthResponse.getResponseCode(),
                onlineAuthResponse.getIssuerScriptTemplate_71(),
                onlineAuthResponse.getIssuerScriptTemplate_72(),
                onlineAuthResponse.getIssuerAuthenticationData()
        );
        return n5OnlineAuthResponse;
    }

    /**
     * Maps the SDK input method one to one onto the app's enum. Any other value throws
     * RuntimeException, and because this runs while the message is built, the acquirer is never
     * called in that case.
     */
    private static CardInputMethod getCardInputMethod(N5CardInputMethod n5CardInputMethod) {
        switch (n5CardInputMethod) {
            case CHIP:
                return CardInputMethod.CHIP;
            case SWIPE:
                return CardInputMethod.SWIPE;
            case CONTACTLESS:
                return CardInputMethod.CONTACTLESS;
            default:
                throw new RuntimeException("Unknown N5 card input method");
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
        // The result is declined if either source says so. For example, code 05 followed by
        // onApproved still broadcasts DECLINED, and code 00 followed by onDeclined also broadcasts
        // DECLINED.
        if (!isApproved() || cardDeclined) {
            NotificationService.broadcastProgressFinished(purchaseData, NotificationService.TRANSACTION_PROGRESS_DECLINED);
        } else {
            NotificationService.broadcastProgressFinished(purchaseData, NotificationService.TRANSACTION_PROGRESS_APPROVED);
        }
    }

    private boolean isApproved() {
        OnlineAuthResponse onlineAuthResponse = acquirerResponse.getOnlineAuthResponse();
        // Approval means a response code of 00, compared ignoring case. The acquirer must set a
        // non-null response code, because equalsIgnoreCase is called on it.
        return onlineAuthResponse.getResponseCode().equalsIgnoreCase("00");
    }

    private boolean isAcquirerResponseMissing() {
        return acquirerResponse == null || acquirerResponse.getOnlineAuthResponse() == null;
    }

    @Override
    public void onNotification(int resId) {
        // Resolves the string resource with the application context, so the message is already
        // text when it is broadcast.
        NotificationService.broadcastProgressUpdate(App.getAppContext().getString(resId));
    }

    @Override
    public void onPinEnter() {
        NotificationService.broadcast(NotificationService.TRANSACTION_PROGRESS_PIN_ENTER);
    }

    @Override
    public void onPinRequired(int pinTries) {
        // The remaining PIN tries are formatted into the n5_enter_pin string.
        NotificationService.broadcastProgressUpdate(App.getAppContext().getString(R.string.n5_enter_pin, pinTries));
    }

    @Override
    public void onPinClear() {
        NotificationService.broadcast(NotificationService.TRANSACTION_PROGRESS_PIN_CLEAR);
    }

    @Override
    public void onError(int errorCode) {
        // Logged before mapping, so every code reaches the log file, including the ones that end
        // up as UNDEFINED_ERROR.
        LogMe.logIntoLogFile(TAG, "ERROR WHILE PROCESSING A TRANSACTION. CODE: " + errorCode);

        // Several reader codes can share one app error. Any code not listed, including negative
        // values, falls to UNDEFINED_ERROR, so a new reader code needs its own case to get a
        // specific error.
        switch (errorCode) {
            case 3:
            case 7:
                NotificationService.broadcastErrorMessage(TransactionError.CANNOT_READ_CARD);
                break;
            case 5:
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
            default:
                NotificationService.broadcastErrorMessage(TransactionError.UNDEFINED_ERROR);
                break;
        }
    }

    /**
     * Builds the finished transaction's data from the stored request and acquirer response. A
     * missing required EMV tag throws RuntimeException, and the 9F02 and 9F03 values go through
     * Long.parseLong, so a non-numeric value throws NumberFormatException. The masked PAN is null
     * when the PAN has ten characters or fewer.
     */
    private CardPurchaseData getPurchaseData() {
        String terminalBankId = PreferencesStorage.getTerminalBankId();

        return new CardPurchaseData(
                extractEmvString("5F20", true),
                getMaskedPan(n5OnlineAuthRequest.getPan()),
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
                EmvUtils.extractCardholderVerificationMethod(n5OnlineAuthRequest.getCvmResultsEmvData(), n5OnlineAuthRequest.getEncryptedPinBlock())
        );
    }

    private DateTime extractTransactionDateTime() {

        // The helper that finds the date and time is given the whole EMV blob. A null result
        // becomes a RuntimeException rather than an unparsed value.
        String emvDateTime = EmvUtils.extractTransactionDateTime(n5OnlineAuthRequest.getEmvData());
        if (emvDateTime == null) {
            throw new RuntimeException("EMV value was not found for tags containing DATE and TIME");
        }

        return MiuraUtils.parseDateTime(emvDateTime, "YYMMddHHmmss");
    }

    private DateTime extractExpirationDateTime() {

        // Uses the two-argument EmvUtils overload, unlike the helper below. The value is parsed as
        // six digits in yyMMdd form.
        String emvDateTime = EmvUtils.extractEmvString("5F24", n5OnlineAuthRequest.getEmvData());
        if (emvDateTime == null) {
            throw new RuntimeException("EMV value was not found for tags containing DATE and TIME");
        }

        return MiuraUtils.parseDateTime(emvDateTime, "yyMMdd");
    }

    /**
     * getValue is passed through to EmvUtils unchanged. Callers pass true for the text fields and
     * false for the numeric ones.
     */
    private String extractEmvString(String tag, Boolean getValue) {
        String strValue = EmvUtils.extractEmvString(tag, n5OnlineAuthRequest.getEmvData(), getValue);
        if (strValue == null) {
            throw new RuntimeException("EMV value was not found for tag: " + tag);
        }
        return strValue;
    }

    /**
     * Keeps the first six and last four characters and stars the rest. For example,
     * 1234567890123456 becomes 123456******3456, with indices 6 to 11 starred. pan must be
     * non-null, because the StringBuilder is built before the length check.
     */
    private String getMaskedPan(String pan) {

        StringBuilder sb = new StringBuilder(pan);

        if (pan.length() > 10) {
            int maskStartingIndex = 6;
            int fixedLengthAtEnd = 4;

            // The loop stops four characters before the end. With 11 characters only index 6 is
            // starred.
            for (int index = maskStartingIndex; index < pan.length() - fixedLengthAtEnd; index++) {
                sb.setCharAt(index, '*');
            }

            return sb.toString();
        }

        return null;
    }
}
