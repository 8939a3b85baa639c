/*
 * Builds colon-separated text bodies for sending requests by SMS. addElement writes empty text for
 * a null value and a colon after every element except the one flagged last, so field positions
 * stay fixed even when values are missing. The agent-payment body starts with 4 and its fields
 * depend on dataType. The card body starts with 6 and encodes enums by their ordinals. Name fields
 * are cut to length budgets and stripped of characters other than letters, digits and spaces.
 */
package com.norvidex.ziroo.payments.acquirer;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentPaymentDetails;
import com.norvidex.ziroo.payments.terminal.OnlineAuthMessage;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.payments.terminal.core.TerminalCardDataSourceType;
import com.norvidex.ziroo.provider.carddetails.CardholderVerificationMethod;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.EmvUtils;

public class SmsDataConverter {

    /**
     * dataType 2 gives a sender and beneficiary layout, and 0 or 1 give an item, customer and
     * biller layout, with 1 also adding the customer mobile. Any other value yields only the first
     * three elements followed by a trailing colon.
     */
    public static String convert(AgentPaymentDetails details, Integer dataType, String requestId) {
        StringBuilder smsBody = new StringBuilder();
        addElement(smsBody, 4);
        addElement(smsBody, requestId);
        addElement(smsBody, details.getAmount());
        if (dataType == 2) {
            // The sender name is capped at 25 characters, and the room it leaves unused goes to
            // the beneficiary. For example, a 10-character sender leaves 15, which allows a
            // beneficiary name of up to 40 characters.
            String senderName = details.getSenderName().length() > 25
                    ? details.getSenderName().substring(0, 25)
                    : details.getSenderName();
            // Each disallowed character becomes exactly one space, so the length used in the
            // budget arithmetic is unchanged.
            addElement(smsBody, senderName.replaceAll("[^A-Za-z0-9 ]", " "));
            int freeCharacters = 25 - senderName.length();
            String beneficiaryName = details.getBeneficiaryName().length() > 25 + freeCharacters
                    ? details.getBeneficiaryName().substring(0, 25 + freeCharacters)
                    : details.getBeneficiaryName();
            addElement(smsBody, beneficiaryName.replaceAll("[^A-Za-z0-9 ]", " "));
            addElement(smsBody, details.getBeneficiaryBankAccountNumber());
            // The account type is looked up from its code and sent as its enum ordinal.
            addElement(smsBody, BankAccountType.getByValue(
                    details.getBeneficiaryBankAccountTypeCode()).ordinal());
            addElement(smsBody, details.getBeneficiaryBankId(), true);
        }
        if (dataType == 1 || dataType == 0) {
            addElement(smsBody, details.getPaymentItemId());
            addElement(smsBody, details.getCustomerId());
            // 20 - customerId length
            int freeCharacters = 20 - details.getCustomerId().length();
            if (dataType == 1) {
                addElement(smsBody, details.getCustomerMobile());
                freeCharacters += 25;
            } else {
                freeCharacters += 39;
            }

            // A null customer name stays null and produces an empty field between colons.
            String customerName = null;
            if (details.getCustomerName() != null) {
                customerName = details.getCustomerName().length() > freeCharacters
                        ? details.getCustomerName().substring(0, freeCharacters)
                        : details.getCustomerName();
            }
            addElement(smsBody, customerName != null ? customerName.replaceAll("[^A-Za-z0-9 ]", " ") : null);
            // The biller id is last, so the body ends without a trailing colon.
            addElement(smsBody, details.getBillerId(), true);
        }
        return smsBody.toString();
    }

    public static String convert(OnlineAuthMessage authMessage,
                                 TransactionType transactionType,
                                 BankAccountType bankAccountType,
                                 int messageType,
                                 String requestId) {
        String terminalId = PreferencesStorage.getTerminalBankId();

        String encryptedPin = authMessage.getEncryptedPin() != null
                ? HexUtils.bytesToHex(authMessage.getEncryptedPin()) : null;
        String sessionInfo = authMessage.getOnlinePinKsn() != null
                ? HexUtils.bytesToHex(authMessage.getOnlinePinKsn()) : null;
        CardholderVerificationMethod cardholderVerificationMethod =
                EmvUtils.extractCardholderVerificationMethod(
                        authMessage.getCvmResultsData(),
                        authMessage.getEncryptedPin());

        StringBuilder smsBody = new StringBuilder();
        // The leading element is 6 here and 4 in the agent body, which is how the two layouts
        // differ.
        addElement(smsBody, 6);
        addElement(smsBody, EmvUtils.extractEmvData(authMessage));
        addElement(smsBody, transactionType.ordinal());
        addElement(smsBody, TerminalCardDataSourceType
                .getForMiura(authMessage.getCardInputMethod())
                .ordinal());
        addElement(smsBody, encryptedPin);
        addElement(smsBody, sessionInfo);
        addElement(smsBody, terminalId);
        // getByValue returns null for an unlisted type, so messageType must match an
        // Iso8583MessageType value or the ordinal call throws.
        addElement(smsBody, Iso8583MessageType.getByValue(messageType).ordinal());
        addElement(smsBody, bankAccountType.ordinal());
        addElement(smsBody, requestId);
        addElement(smsBody, cardholderVerificationMethod.ordinal(), true);
        return smsBody.toString();
    }

    /**
     * A null element leaves an empty slot but still gets its separator, e.g. a, null, then b
     * flagged last gives "a::b".
     */
    public static void addElement(StringBuilder body, Object element, Boolean isLast) {
        if (element != null) {
            body.append(element);
        }
        if (!isLast) {
            body.append(":");
        }
    }

    public static void addElement(StringBuilder body, Object element) {
        addElement(body, element, false);
    }
}
