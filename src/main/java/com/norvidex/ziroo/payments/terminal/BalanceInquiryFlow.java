/*
 * Runs one chip-card balance inquiry on a terminal and shows the balance on its screen. start
 * prompts for the card and starts the transaction. An E4 reply becomes an OnlineAuthMessage, with
 * track 2 taken from decrypted SRED data, and goes through BalanceInquiryCallbacks to the
 * acquirer. A "00" reply is shown as balance type plus formatted amount. Afterwards the
 * transaction is aborted, card removal is awaited and the connection is closed.
 */
package com.norvidex.ziroo.payments.terminal;

import com.norvidex.tlvtools.Tlv;
import com.norvidex.tlvtools.TlvParser;
import com.norvidex.ziroo.payments.acquirer.AmountTypeParsingError;
import com.norvidex.ziroo.payments.acquirer.BalanceAmountType;
import com.norvidex.ziroo.payments.terminal.miura.rki.utils.DukptUtil;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.CurrencyPosition;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;
import com.torvevia.miura.controller.MpiService;
import com.torvevia.miura.controller.flow.PaymentFlow;
import com.torvevia.miura.controller.flow.TerminalListeners;
import com.torvevia.miura.controller.model.TransactionData;
import com.torvevia.miura.controller.responses.MiuraOnlineAuthMessage;
import com.torvevia.miura.core.MiuraResponse;
import com.torvevia.miura.exceptions.types.ExternalException;

import java.util.List;

public class BalanceInquiryFlow implements PaymentFlow {
    /**
     * Set only by start, and every helper reads it, so the helpers work only after start has run.
     */
    private MpiService mpiService;
    private final TransactionData transactionData;
    private final BalanceInquiryCallbacks balanceInquiryCallbacks;

    public BalanceInquiryFlow(TransactionData transactionData, BalanceInquiryCallbacks balanceInquiryCallbacks) {
        this.transactionData = transactionData;
        this.balanceInquiryCallbacks = balanceInquiryCallbacks;
    }

    @Override
    public void start(MpiService mpiService) {
        this.mpiService = mpiService;
        this.mpiService.displayText("\n\n     INSERT CARD");
        this.mpiService.getCardInputResponse(1);
        this.mpiService.displayText("\n\n    PLEASE WAIT");

        // Registered before startTransaction so the listener is in place for the whole
        // transaction.
        this.mpiService.addListener(TerminalListeners.getPinEntryListener(this.balanceInquiryCallbacks));

        try {
            MiuraResponse response = this.mpiService.startTransaction(this.transactionData);
            mpiService.displayText("\n\n    PROCESSING");

            processMiuraResponse(response);
            // Also sent after a non-E4 reply, which skips authorization and shows no balance.
            NotificationService.broadcast("com.torvevia.miura.MIURA_SDK_PROGRESS_BALANCE_FINISHED");
        } finally {
            // The finally block runs on success and on every exception, so abort, card-removal
            // wait and connection close all happen before any error leaves start.
            mpiService.abortTransaction();
            finalizeTransaction();
        }
    }

    private void finalizeTransaction() {
        this.mpiService.waitForCardRemoval();
        this.mpiService.closeConnection();
    }

    private void processMiuraResponse(MiuraResponse response) {
        String tag = response.getTlv().getTag();
        // Only an E4 response leads to online authorization
        if (tag.equals("E4")) {
            MiuraOnlineAuthMessage miuraOnlineAuthMessage = new MiuraOnlineAuthMessage(1, response.getTlv());

            OnlineAuthMessage onlineAuthMessage = new OnlineAuthMessage(miuraOnlineAuthMessage.getEncryptedOnlinePin(),
                    miuraOnlineAuthMessage.getOnlinePinKsn(),
                    miuraOnlineAuthMessage.getDataField(),
                    miuraOnlineAuthMessage.getCVMResults(),
                    extractTrack2Data(miuraOnlineAuthMessage.getEncryptedSredData(), miuraOnlineAuthMessage.getSredKsn()),
                    CardInputMethod.CHIP);

            // The returned reply decides whether a balance is displayed or an exception is thrown.
            AcquirerResponse acquirerResponse = this.balanceInquiryCallbacks.onOnlineAuthorizationRequired(onlineAuthMessage);
            processBalanceResult(acquirerResponse);
        }
    }

    /**
     * Decrypts the SRED data with the BDK stored for the connected device's serial and parses it
     * as TLV. It returns the first tag 57 entry serialized as hex, or null if there is none.
     */
    private static String extractTrack2Data(byte[] encryptedSredData, byte[] ksn) {
        try {
            byte[] decryptedSredBytes = DukptUtil.decryptSredData(encryptedSredData, ksn, PreferencesStorage.getSredBdk(PreferencesStorage.getConnectedDeviceSerialNumber()));
            List<Tlv> sredTlvs = TlvParser.parseTlvBytes(decryptedSredBytes);
            for (Tlv tlv : sredTlvs) {
                switch (tlv.getTag()) {
                    case "57":
                        return tlv.serializeToHexString(); // Track 2 equivalent data
                    default:
                        // not interested about the rest
                }
            }
        } catch (Exception e) {
            // On any decryption or parsing failure, the device's stored key is replaced with an
            // empty array and marked as failed. The exception is then logged and rethrown.
            PreferencesStorage.setSredBdk(PreferencesStorage.getConnectedDeviceSerialNumber(), new byte[0]);
            PreferencesStorage.setSredDecryptionFailed(PreferencesStorage.getConnectedDeviceSerialNumber(), true);
            LogMe.gtmException("ERROR-909-UNABLE-TO-DECRYPT-DATA", "DECRYPTING SRED DATA", e, true);
            throw e;
        }

        return null;
    }

    private void processBalanceResult(AcquirerResponse acquirerResponse) {
        String acquirerResponseCode = acquirerResponse.getAcquirerResponseCode();
        // Only "00" counts as success: for example, "05" throws ExternalException with a message
        // ending "equal to: 05".
        if (!acquirerResponseCode.equals("00")) {
            throw new ExternalException("Balance inquiry failed. Response code is equal to: " + acquirerResponseCode);
        }

        String balanceType;
        String balanceAmount;
        try {
            balanceType = getBalanceTypeName(acquirerResponse.getBalanceAmountType());
            balanceAmount = getBalanceAmountText(acquirerResponse.getBalanceAmount(), acquirerResponse.getBalanceCurrencyCode());
        } catch (Exception e) {
            throw new RuntimeException("Invalid balance value");
        }

        // The type name comes first, then a space and the amount, after the same line-break prefix
        // as the other screens.
        this.mpiService.displayText("\n\n   " + balanceType + " " + balanceAmount);
    }

    private String getBalanceAmountText(Long balanceAmount, String balanceCurrencyCode) {
        // Position and symbol both come from the same currency code.
        CurrencyPosition currencyPosition = Utils.getCurrencyCodePosition(balanceCurrencyCode);
        return Utils.getPriceWithCurrencySymbol(balanceAmount.longValue(), false, getTerminalDisplayableCurrencySymbol(balanceCurrencyCode), currencyPosition);
    }

    private String getTerminalDisplayableCurrencySymbol(String currencyCode) {
        return Utils.currencyCodeToSymbol(currencyCode);
    }

    private String getBalanceTypeName(String balanceAmountTypeParameter) throws AmountTypeParsingError {
        // A lookup failure may surface as the declared AmountTypeParsingError.
        BalanceAmountType balanceAmountType = BalanceAmountType.getByValue(balanceAmountTypeParameter);
        return balanceAmountType.getName();
    }
}
