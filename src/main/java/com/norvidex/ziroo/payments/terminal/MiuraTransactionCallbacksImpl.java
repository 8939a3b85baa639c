/*
 * Answers the terminal library's transaction callbacks for one purchase, passing online
 * authorisation to the acquirer and turning the terminal's final decision into app broadcasts. The
 * library calls onOnlineAuthorizationRequired, which decrypts the card's secure data, builds an
 * OnlineAuthMessage, sends it through AcquirerService and keeps both the request and the reply in
 * fields. The approval and decline callbacks then read those fields. Without an acquirer response
 * they report an error; otherwise they build a CardPurchaseData and broadcast it as approved or
 * declined. The fields are never reset, so one instance serves one transaction.
 */
package com.norvidex.ziroo.payments.terminal;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;
import com.norvidex.tlvtools.TlvParser;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.payments.acquirer.core.AcquirerService;
import com.norvidex.ziroo.payments.terminal.miura.rki.utils.DukptUtil;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.EmvUtils;
import com.norvidex.ziroo.utils.LogMe;
import com.torvevia.miura.controller.flow.MiuraTransactionCallbacks;
import com.torvevia.miura.controller.model.TransactionData;
import com.torvevia.miura.controller.responses.MiuraOnlineAuthMessage;
import com.torvevia.miura.controller.responses.MiuraOnlineAuthResponse;
import com.torvevia.miura.controller.responses.MiuraTransactionApprovedMessage;
import com.torvevia.miura.controller.responses.MiuraTransactionDeclinedMessage;
import com.torvevia.miura.controller.responses.MiuraTransactionMessage;

public class MiuraTransactionCallbacksImpl implements MiuraTransactionCallbacks {
    private static final String TAG = "MiuraTransactionCallbacksImpl";
    private final AcquirerService acquirerService;
    private TransactionType transactionType;
    private BankAccountType bankAccountType;
    private CommunicationChannel communicationChannel;
    /**
     * Set only in onOnlineAuthorizationRequired. It stays null until then, and also when the
     * acquirer returns nothing; completion treats null as "no online authorisation".
     */
    private AcquirerResponse acquirerResponse;
    private MiuraOnlineAuthMessage miuraOnlineAuthMessage;
    /**
     * Set by onDeclined and never cleared. It forces the declined broadcast even when the acquirer
     * approved.
     */
    private boolean cardDeclined;


    public MiuraTransactionCallbacksImpl(
            final AcquirerService acquirerService,
            final TransactionType transactionType,
            final BankAccountType bankAccountType,
            final CommunicationChannel communicationChannel) {
        this.acquirerService = acquirerService;
        this.transactionType = transactionType;
        this.bankAccountType = bankAccountType;
        this.communicationChannel = communicationChannel;
    }

    @Override
    public void onApproved(final MiuraTransactionApprovedMessage transactionMessage) {
        this.onCompleted(transactionMessage);
    }

    @Override
    public String onApprovedMessageRequired() {
        return this.onCompletedMessageRequired();
    }

    /**
     * Every path that reads the response code checks this first, so getOnlineAuthResponse() is
     * never dereferenced when either object is null.
     */
    private boolean isAcquirerResponseMissing() {
        return this.acquirerResponse == null
                || this.acquirerResponse.getOnlineAuthResponse() == null;
    }

    @Override
    public void onDeclined(final MiuraTransactionDeclinedMessage transactionMessage) {
        // The flag is set before onCompleted so that its approval check sees the terminal's
        // decline.
        cardDeclined = true;
        this.onCompleted(transactionMessage);
    }

    @Override
    public String onDeclinedMessageRequired() {
        return this.onCompletedMessageRequired();
    }


    @Override
    public MiuraOnlineAuthResponse onOnlineAuthorizationRequired(
            MiuraOnlineAuthMessage onlineAuthorizationRequest, TransactionData transactionData, int i) {
        // Monitoring data is logged before any other work, so it is recorded even if decryption or
        // the acquirer call throws.
        sendTransactionDataToGtm(onlineAuthorizationRequest);
        // The timer starts here, so the logged duration covers SRED decryption, message building
        // and acquirer processing.
        long start = System.currentTimeMillis();
        // Saved before the acquirer call so that getPurchaseData can read its transaction time
        // later. Because it is assigned before acquirerResponse, a non-null acquirerResponse means
        // this field is set too.
        this.miuraOnlineAuthMessage = onlineAuthorizationRequest;

        // The result may be null if the decrypted data holds no tag 57 entry. Decryption
        // exceptions propagate out of this callback.
        String track2Data = extractTrack2Data(onlineAuthorizationRequest.getEncryptedSredData(), onlineAuthorizationRequest.getSredKsn());

        OnlineAuthMessage onlineAuthMessage = new OnlineAuthMessage(
                onlineAuthorizationRequest.getEncryptedOnlinePin(),
                onlineAuthorizationRequest.getOnlinePinKsn(),
                onlineAuthorizationRequest.getDataField(),
                onlineAuthorizationRequest.getCVMResults(),
                track2Data,
                getCardInputMethod(onlineAuthorizationRequest.getCardInputMethod()));

        AcquirerResponse acquirerResponse = this.acquirerService.processTransactionRequest(
                onlineAuthMessage,
                this.transactionType,
                this.bankAccountType,
                transactionData.getPaymentType(),
                transactionData.getPaymentMethod());
        this.acquirerResponse = acquirerResponse;
        // Logged before the missing-response check, so a null reply still records its timing.
        LogMe.gtmTransactionTimings("NibssProcessingCompleted", System.currentTimeMillis() - start, "N/A");
        if (isAcquirerResponseMissing()) {
            // Returning null gives the terminal no authorisation response. onCompleted then takes
            // its error branch because the response is still missing.
            return null;
        }

        OnlineAuthResponse onlineAuthResponse = acquirerResponse.getOnlineAuthResponse();
        String miuraResponse;
        // The acquirer code "00" maps to the terminal value "01", and any other code maps to "00".
        // For example, acquirer "05" sends "00" with "05" passed through as the second argument.
        // This comparison is case-sensitive.
        if (onlineAuthResponse.getResponseCode().equals("00")) {
            miuraResponse = "01";
        } else {
            miuraResponse = "00";
        }

        return new MiuraOnlineAuthResponse(
                miuraResponse,
                onlineAuthResponse.getResponseCode(),
                onlineAuthResponse.getIssuerScriptTemplate_71(),
                onlineAuthResponse.getIssuerScriptTemplate_72(),
                onlineAuthResponse.getIssuerAuthenticationData());
    }

    /**
     * Any code other than the three handled here throws, which aborts
     * onOnlineAuthorizationRequired before the acquirer is called.
     */
    private static CardInputMethod getCardInputMethod(int cardInputMethod) {
        CardInputMethod inputMethod;

        switch (cardInputMethod) {
            // swiped
            case 8:
                inputMethod = CardInputMethod.SWIPE;
                break;

            // inserted
            case 1:
                inputMethod = CardInputMethod.CHIP;
                break;

            // tapped
            case 2:
                inputMethod = CardInputMethod.CONTACTLESS;
                break;

            default:
                throw new RuntimeException("Unknown MIURA card input method");
        }
        return inputMethod;
    }

    /**
     * Decrypts with the key stored for the currently connected device serial and the supplied KSN,
     * then scans the TLV list. It returns the first tag 57 entry re-serialized as hex, or null if
     * that tag is absent.
     */
    private static String extractTrack2Data(byte[] encryptedSredData, byte[] sredKsnBytes) {
        try {
            byte[] sredBdk = PreferencesStorage
                    .getSredBdk(PreferencesStorage.getConnectedDeviceSerialNumber());
            byte[] decryptedSredData = DukptUtil
                    .decryptSredData(encryptedSredData, sredKsnBytes, sredBdk);

            for (Tlv tlv : TlvParser.parseTlvBytes(decryptedSredData)) {
                switch (tlv.getTag()) {
                    // Track2 Equivalent Data
                    case "57":
                        return tlv.serializeToHexString();
                }
            }
            return null;
        } catch (Exception e) {
            // On any failure, the stored key for this device is replaced with an empty array and a
            // failed-decryption flag is set. The failure is then logged and the original exception
            // rethrown to the caller.
            PreferencesStorage.setSredBdk(PreferencesStorage.getConnectedDeviceSerialNumber(), new byte[]{});
            PreferencesStorage.setSredDecryptionFailed(PreferencesStorage.getConnectedDeviceSerialNumber(), true);
            LogMe.gtmException("ERROR-909-UNABLE-TO-DECRYPT-DATA", "DECRYPTING SRED DATA", e, true);
            throw e;
        }
    }

    private void onCompleted(final MiuraTransactionMessage message) {

        // Reached when the terminal finishes without a usable acquirer response, either because
        // online authorisation never ran or because it returned null. No purchase data is built
        // here, since getPurchaseData needs that response.
        if (isAcquirerResponseMissing()) {
            sendTransactionDataToGtm(message);
            LogMe.gtmException("ERROR-912-MIURA-MESSAGE-RESPONSE-CODE-EXTERNAL-ERROR",
                    "TERMINAL MADE A DECISION WITHOUT ONLINE AUTHORIZATION", true);
            NotificationService.broadcastErrorMessage(TransactionError.UNDEFINED_ERROR);
            return;
        }

        CardPurchaseData purchaseData = getPurchaseData(message);

        // Declined wins if the acquirer code is anything but "00" (ignoring case) or if the
        // terminal called onDeclined. For example, acquirer "00" followed by onDeclined still
        // broadcasts a decline.
        if (!this.acquirerResponse.getOnlineAuthResponse().getResponseCode().equalsIgnoreCase("00") || cardDeclined) {
            NotificationService.broadcastProgressFinished(purchaseData, NotificationService.TRANSACTION_PROGRESS_DECLINED);
        } else {
            NotificationService.broadcastProgressFinished(purchaseData, NotificationService.TRANSACTION_PROGRESS_APPROVED);
        }
    }

    private String onCompletedMessageRequired() {
        String message;
        // A missing response or any code other than "00" gives the declined text. The leading
        // newlines and spaces are part of the returned string.
        if (isAcquirerResponseMissing()
                || !this.acquirerResponse.getOnlineAuthResponse().getResponseCode().equalsIgnoreCase("00")) {
            message = "\n\n     DECLINED";
        } else {
            message = "\n\n     APPROVED";
        }
        return message;
    }

    private void sendTransactionDataToGtm(MiuraTransactionMessage message) {
        // Any exception while reading or hex-encoding these fields is caught and logged, so
        // monitoring cannot interrupt the transaction.
        try {
            LogMe.gtmTransactionData(
                    HexUtils.bytesToHex(message.getCVMResults()),
                    HexUtils.bytesToHex(message.getIssuerApplicationData()),
                    HexUtils.bytesToHex(message.getTerminalVerificationResults()),
                    HexUtils.bytesToHex(message.getCardholderVerificationStatus()),
                    HexUtils.bytesToHex(message.getCardVerificationMethodList()));
        } catch (Exception e) {
            LogMe.gtmException("ERROR-800-UNABLE-TO-PARSE-DATA",
                    "WHILE READING MIURA TRANSACTION MESSAGE FOR MONITORING ", e, false);
        }
    }

    @Override
    public void onNotification(final String message) {
        NotificationService.broadcastProgressUpdate(message);
    }


    @Override
    public void onError() {
        LogMe.logIntoLogFile(TAG, "UNKNOWN INTERNAL ERROR WHILE PROCESSING A TRANSACTION");
        LogMe.gtmException("ERROR-911-UNKNOWN-ERROR", "WHILE PROCESSING A TRANSACTION", true);

        // The reversal notice is sent only when an acquirer response exists, that is, after the
        // online request returned something.
        if (this.acquirerResponse != null) {
            NotificationService.broadcastProgressUpdate(App.getAppContext().getString(R.string.reversing_due_to_error));
        }
    }

    private CardPurchaseData getPurchaseData(final MiuraTransactionMessage message) {
        // The stored terminal bank id fills the constructor's nibssTerminalId argument.
        String terminalBankId = PreferencesStorage.getTerminalBankId();

        // Called only after isAcquirerResponseMissing() returned false. The acquirer response code
        // becomes the authorizationCode, the transmission time comes from the acquirer's
        // date-time, and the terminal time comes from the saved online auth request.
        return new CardPurchaseData(
                message.getCardHolderName(),
                message.getMaskedPan(),
                message.getApplicationLabel(),
                this.transactionType,

                this.acquirerResponse.getTransactionGuid(),
                this.acquirerResponse.getStan(),
                this.acquirerResponse.getRrn(),
                message.getApplicationExpirationDate(),
                terminalBankId,
                this.acquirerResponse.getTerminalBankName(),

                this.acquirerResponse.getNibssMerchantId(),
                this.acquirerResponse.getAcquirerResponseCode(),
                message.getLongAmountAuthorized(),
                message.getAmountOther(),

                this.miuraOnlineAuthMessage.getTransactionDateTime().getMillis(),
                this.acquirerResponse.getDateTime().getMillis(),
                this.acquirerResponse.getTransactionCreationTime(),
                this.communicationChannel,
                EmvUtils.extractCardholderVerificationMethod(message.getCVMResults(), message.getEncryptedOnlinePin()));
    }


}
