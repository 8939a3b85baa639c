/*
 * Turns request data into JSON with Gson for two flows. Card transactions combine the
 * OnlineAuthMessage, the transaction and account types and the message type into
 * NibssTransactionData, which wraps the EMV data and a NibssExtraData block. Agent payments copy
 * the fields of AgentPaymentDetails into InterSwitchTransactionData. Each call creates its own
 * random session id and keeps no state between calls.
 */
package com.norvidex.ziroo.payments.acquirer;

import com.google.gson.Gson;
import com.norvidex.tlvtools.HexUtils;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentPaymentDetails;
import com.norvidex.ziroo.payments.acquirer.generic.requests.InterSwitchTransactionData;
import com.norvidex.ziroo.payments.acquirer.generic.requests.nibss.NibssExtraData;
import com.norvidex.ziroo.payments.acquirer.generic.requests.nibss.NibssTransactionData;
import com.norvidex.ziroo.payments.terminal.OnlineAuthMessage;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.payments.terminal.core.TerminalCardDataSourceType;
import com.norvidex.ziroo.provider.carddetails.CardholderVerificationMethod;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.EmvUtils;
import com.norvidex.ziroo.utils.Utils;

public class JsonDataConverter {

    public static String convert(OnlineAuthMessage authMessage,
                                 TransactionType transactionType,
                                 BankAccountType bankAccountType,
                                 int messageType) {
        // A fresh random hex session id is made for each request, so nothing is shared between
        // calls.
        String sessionId = Utils.getRandomHexString(8);
        String actualTerminalId = PreferencesStorage.getTerminalBankId();
        // The PIN block and its KSN are hex-encoded only when present, and otherwise stay null,
        // which Gson leaves out of the JSON by default.
        String encryptedPin = authMessage.getEncryptedPin() != null
                ? HexUtils.bytesToHex(authMessage.getEncryptedPin())
                : null;
        String sessionInfo = authMessage.getOnlinePinKsn() != null
                ? HexUtils.bytesToHex(authMessage.getOnlinePinKsn())
                : null;
        // The CVM comes from the CVM results together with whether an encrypted PIN exists. Its
        // ordinal, not its name, is sent, so reordering that enum changes the value transmitted.
        CardholderVerificationMethod cardholderVerificationMethod =
                EmvUtils.extractCardholderVerificationMethod(
                        authMessage.getCvmResultsData(),
                        authMessage.getEncryptedPin());

        NibssExtraData extraData = new NibssExtraData(
                messageType,
                actualTerminalId,
                TerminalCardDataSourceType.getForMiura(authMessage.getCardInputMethod()).getValue(),
                encryptedPin,
                sessionInfo,
                transactionType.getValue(),
                bankAccountType.getValue(),
                sessionId,
                cardholderVerificationMethod.ordinal(),
                EmvUtils.extractEmvString("50", authMessage.getEmvData(), true));

        NibssTransactionData transactionData = new NibssTransactionData(
                EmvUtils.extractEmvData(authMessage),
                extraData);

        return new Gson().toJson(transactionData);
    }

    /**
     * Field-for-field copy of the agent payment details with a new session id. The amount must be
     * non-null because toString is called on it.
     */
    public static String convert(AgentPaymentDetails details) {
        String sessionId = Utils.getRandomHexString(8);
        InterSwitchTransactionData transactionData = new InterSwitchTransactionData(
                sessionId,
                details.getSenderName(),
                details.getBeneficiaryName(),
                details.getBeneficiaryBankAccountNumber(),
                details.getBeneficiaryBankAccountTypeCode(),
                details.getBeneficiaryBankId(),
                details.getPaymentItemId(),
                details.getBillerId(),
                details.getCustomerId(),
                details.getCustomerMobile(),
                details.getCustomerName(),
                details.getAmount().toString());
        return new Gson().toJson(transactionData);
    }
}
