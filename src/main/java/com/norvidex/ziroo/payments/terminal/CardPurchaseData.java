/*
 * Carries the result of one card purchase, combining card details from the terminal with
 * identifiers, amounts and times from the acquirer, and moves it across Android parcels.
 * writeToParcel flattens every field into one Bundle under the string keys below, and CREATOR
 * reads each key back into the constructor. Both sides must agree on each key, on the expiry text
 * format, on the string form of the transaction type and on enum ordinals. The class has getters
 * only, so values are fixed once constructed.
 */
package com.norvidex.ziroo.payments.terminal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvidex.ziroo.provider.carddetails.CardholderVerificationMethod;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;
import com.norvidex.ziroo.utils.DateTimeUtils;

import org.joda.time.DateTime;

public class CardPurchaseData implements Parcelable {
    private final String cardHolderName;
    private final String maskedPan;
    private final String applicationLabel;
    private TransactionType transactionType;
    private String transactionGuid;
    private String stan;
    private String rrn;
    /**
     * Only month and two-digit year survive a parcel round trip, because the date is written and
     * parsed through CARD_EXPIRY_FORMAT; day and time of day are not carried.
     */
    private DateTime cardExpiryDate;
    private String nibssTerminalId;
    private String terminalBankName;
    private String nibssMerchantId;
    private String authorizationCode;
    /**
     * These boxed Longs are written with Bundle.putLong, which takes a primitive, so all five must
     * be non-null when writeToParcel runs. On read, an absent key yields 0 rather than null.
     */
    private Long amount;
    private Long cashBackAmount;
    private Long transactionTerminalTime;
    private Long transactionTransmissionTime;
    private Long transactionCreationTime;
    /**
     * Both enums are parcelled by ordinal, so reordering their constants changes how previously
     * written data is read back.
     */
    private CommunicationChannel communicationChannel;
    private CardholderVerificationMethod cardholderVerificationMethod;

    /**
     * Used for both the write and the read conversion of the expiry date; changing it on one side
     * only would make the other side fail to parse.
     */
    private static final String CARD_EXPIRY_FORMAT = "MM/yy";

    /**
     * Each Bundle key must be distinct, because putting a value under a key that is already
     * present replaces the earlier value.
     */
    private static final String KEY_CARDHOLDER_NAME = "com.torvevia.miura.CARDHOLDER_NAME";
    private static final String KEY_APPLICATION_LABEL = "com.torvevia.miura.APPLICATION_LABEL";
    private static final String KEY_STAN = "com.torvevia.miura.STAN";
    private static final String KEY_RRN = "com.torvevia.miura.RRN";
    private static final String KEY_NIBSS_TERMINAL_ID = "com.torvevia.miura.NIBSS_TERMINAL_ID";
    private static final String TERMINAL_BANK_NAME = "com.torvevia.miura.TERMINAL_BANK_NAME";
    private static final String KEY_NIBSS_MERCHANT_ID = "com.torvevia.miura.NIBSS_MERCHANT_ID";
    private static final String KEY_AUTHORIZATION_CODE = "com.torvevia.miura.AUTHORIZATION_CODE";
    private static final String KEY_TRANSACTION_TERMINAL_TIME = "com.torvevia.miura.TRANSACTION_TERMINAL_TIME";
    private static final String KEY_TRANSACTION_TRANSMISSION_TIME = "com.torvevia.miura.TRANSACTION_TRANSMISSION_TIME";
    private static final String KEY_TRANSACTION_CREATION_TIME = "com.torvevia.miura.TRANSACTION_CREATION_TIME";
    private static final String KEY_TRANSACTION_COMMUNICATION_CHANNEL = "com.torvevia.miura.TRANSACTION_COMMUNICATION_CHANNEL";
    private static final String KEY_TRANSACTION_CARDHOLDER_VERIFICATION_METHOD = "com.torvevia.miura.TRANSACTION_CARDHOLDER_VERIFICATION_METHOD";
    private static final String KEY_AMOUNT = "com.torvevia.miura.AMOUNT";
    private static final String KEY_CASHBACK_AMOUNT = "com.torvevia.miura.CASHBACK_AMOUNT";
    private static final String KEY_TRANSACTION_GUID = "com.torvevia.miura.TRANSACTION_GUID";
    private static final String KEY_MASKED_PAN = "com.torvevia.miura.MASKED_PAN";
    private static final String KEY_CARD_EXPIRY_DATE = "com.torvevia.miura.CARD_EXPIRY_DATE";
    private static final String KEY_TRANSACTION_TYPE = "com.torvevia.miura.TRANSACTION_TYPE";

    /**
     * Stores every argument as given, with no checks. Nulls are accepted here, but the type, enum
     * and Long fields must be set for writeToParcel to succeed.
     */
    public CardPurchaseData(
            final String cardHolderName,
            final String maskedPan,
            final String applicationLabel,
            final TransactionType transactionType,
            final String transactionGuid,
            final String stan,
            final String rrn,
            final DateTime cardExpiryDate,
            final String nibssTerminalId,
            final String terminalBankName,
            final String nibssMerchantId,
            final String authorizationCode,
            final Long amount,
            final Long cashBackAmount,
            final Long transactionTerminalTime,
            final Long transactionTransmissionTime,
            final Long transactionCreationTime,
            final CommunicationChannel communicationChannel,
            final CardholderVerificationMethod cardholderVerificationMethod) {
        this.cardHolderName = cardHolderName;
        this.maskedPan = maskedPan;
        this.applicationLabel = applicationLabel;
        this.transactionType = transactionType;
        this.transactionGuid = transactionGuid;
        this.stan = stan;
        this.rrn = rrn;
        this.cardExpiryDate = cardExpiryDate;
        this.nibssTerminalId = nibssTerminalId;
        this.terminalBankName = terminalBankName;
        this.nibssMerchantId = nibssMerchantId;
        this.authorizationCode = authorizationCode;
        this.amount = amount;
        this.cashBackAmount = cashBackAmount;
        this.transactionTerminalTime = transactionTerminalTime;
        this.transactionTransmissionTime = transactionTransmissionTime;
        this.transactionCreationTime = transactionCreationTime;
        this.communicationChannel = communicationChannel;
        this.cardholderVerificationMethod = cardholderVerificationMethod;
    }

    public static final Creator<CardPurchaseData> CREATOR = new Creator<CardPurchaseData>() {
        @Override
        public CardPurchaseData createFromParcel(Parcel in) {
            // The whole object travels as one Bundle, so fields are looked up by key, and the
            // order of the puts in writeToParcel does not matter.
            Bundle bundle = in.readBundle();

            // The expiry arrives as month/two-digit-year text, as produced by writeToParcel, and
            // is turned back into a DateTime here.
            String expiryString = bundle.getString(KEY_CARD_EXPIRY_DATE);
            DateTime dateTime = DateTimeUtils.parseDateTime(expiryString, CARD_EXPIRY_FORMAT);

            // Arguments follow the constructor's order, not the order of the puts. Longs come back
            // as primitives and autobox, so a missing key gives 0L. The enum ints index values(),
            // so an ordinal outside the current constant range throws
            // ArrayIndexOutOfBoundsException.
            return new CardPurchaseData(
                    bundle.getString(KEY_CARDHOLDER_NAME),
                    bundle.getString(KEY_MASKED_PAN),
                    bundle.getString(KEY_APPLICATION_LABEL),
                    TransactionType.getByValue(bundle.getString(KEY_TRANSACTION_TYPE)),
                    bundle.getString(KEY_TRANSACTION_GUID),
                    bundle.getString(KEY_STAN),
                    bundle.getString(KEY_RRN),
                    dateTime,
                    bundle.getString(KEY_NIBSS_TERMINAL_ID),
                    bundle.getString(TERMINAL_BANK_NAME),
                    bundle.getString(KEY_NIBSS_MERCHANT_ID),
                    bundle.getString(KEY_AUTHORIZATION_CODE),
                    bundle.getLong(KEY_AMOUNT),
                    bundle.getLong(KEY_CASHBACK_AMOUNT),
                    bundle.getLong(KEY_TRANSACTION_TERMINAL_TIME),
                    bundle.getLong(KEY_TRANSACTION_TRANSMISSION_TIME),
                    bundle.getLong(KEY_TRANSACTION_CREATION_TIME),
                    CommunicationChannel.values()[bundle.getInt(KEY_TRANSACTION_COMMUNICATION_CHANNEL)],
                    CardholderVerificationMethod.values()[bundle.getInt(KEY_TRANSACTION_CARDHOLDER_VERIFICATION_METHOD)]);
        }

        @Override
        public CardPurchaseData[] newArray(int size) {
            return new CardPurchaseData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Builds the single Bundle that CREATOR expects; each key written here is read back there.
        Bundle bundle = new Bundle();

        // Converted before the puts so that the Bundle holds text rather than a DateTime object.
        String expiryString = DateTimeUtils.convertDateTime(
                this.cardExpiryDate, CARD_EXPIRY_FORMAT);

        bundle.putString(KEY_CARDHOLDER_NAME, cardHolderName);
        bundle.putString(KEY_MASKED_PAN, maskedPan);
        bundle.putString(KEY_APPLICATION_LABEL, applicationLabel);
        // Stores the type's string value, which CREATOR maps back through
        // TransactionType.getByValue. transactionType must be non-null at this point.
        bundle.putString(KEY_TRANSACTION_TYPE, transactionType.getValue());
        bundle.putString(KEY_TRANSACTION_GUID, transactionGuid);
        bundle.putString(KEY_STAN, stan);
        bundle.putString(KEY_RRN, rrn);
        bundle.putString(KEY_CARD_EXPIRY_DATE, expiryString);
        bundle.putString(KEY_NIBSS_TERMINAL_ID, nibssTerminalId);
        bundle.putString(TERMINAL_BANK_NAME, terminalBankName);
        bundle.putString(KEY_NIBSS_MERCHANT_ID, nibssMerchantId);
        bundle.putString(KEY_AUTHORIZATION_CODE, authorizationCode);
        // putLong unboxes its argument, so a null time or amount field makes writeToParcel throw a
        // NullPointerException.
        bundle.putLong(KEY_TRANSACTION_TERMINAL_TIME, transactionTerminalTime);
        bundle.putLong(KEY_TRANSACTION_TRANSMISSION_TIME, transactionTransmissionTime);
        bundle.putLong(KEY_TRANSACTION_CREATION_TIME, transactionCreationTime);
        bundle.putLong(KEY_AMOUNT, amount);
        bundle.putLong(KEY_CASHBACK_AMOUNT, cashBackAmount);
        bundle.putLong(KEY_CASHBACK_AMOUNT, cashBackAmount);
        // Enums are stored as ordinals. For example, the third constant is written as 2 and read
        // back as values()[2].
        bundle.putInt(KEY_TRANSACTION_COMMUNICATION_CHANNEL, communicationChannel.ordinal());
        bundle.putInt(KEY_TRANSACTION_CARDHOLDER_VERIFICATION_METHOD, cardholderVerificationMethod.ordinal());
        // The flags argument is not consulted; the nested Bundle alone carries the state.
        dest.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no special contents are reported.
        return 0;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public String getTransactionGuid() {
        return transactionGuid;
    }

    public String getStan() {
        return stan;
    }

    public String getRrn() {
        return rrn;
    }

    public DateTime getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getNibssTerminalId() {
        return nibssTerminalId;
    }

    public String getTerminalBankName() {
        return terminalBankName;
    }

    public String getNibssMerchantId() {
        return nibssMerchantId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    /**
     * Returns the boxed value as held. For an instance built by CREATOR it is never null, because
     * getLong supplies 0 for a missing key.
     */
    public Long getAmount() {
        return amount;
    }

    public Long getCashBackAmount() {
        return cashBackAmount;
    }

    public Long getTransactionTerminalTime() {
        return transactionTerminalTime;
    }

    public Long getTransactionTransmissionTime() {
        return transactionTransmissionTime;
    }

    public Long getTransactionCreationTime() {
        return transactionCreationTime;
    }

    public CommunicationChannel getCommunicationChannel() {
        return communicationChannel;
    }

    public CardholderVerificationMethod getCardholderVerificationMethod() {
        return cardholderVerificationMethod;
    }
}
