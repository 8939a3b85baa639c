/*
 * Copies one card-details record from a CardDetailsCursor into a flat object of strings, numbers
 * and dates for synchronisation. The cursor constructor reads each value it needs from the cursor
 * once. Values taken from typed cursor getters are stored as their ordinals. The two optional
 * terminal and transmission times are stored as decimal strings that their getters parse back into
 * Long. Every getter returns the stored value, and after construction only the public updateAction
 * and lastModified fields can be changed from outside.
 */
package com.norvidex.ziroo.sync.model;

import com.norvidex.ziroo.provider.carddetails.CardDetailsCursor;

import java.util.Date;

public class CardDetailsSyncData {

    /**
     * Ordinal of the cursor's sync action. It is public, so code can read or overwrite it directly
     * as well as through the getter.
     */
    public int updateAction;

    // fields
    /**
     * GUID
     */
    private String guid = "";
    private String cardholderName = "";
    private String partialPan = "";
    private String applicationLabel = "";
    /**
     * Transaction Type indicator.
     */
    private Integer transactionType;
    /**
     * Unique System Trace Audit Number.
     */
    private String stan;
    /**
     * Retrieval Reference Number.
     */
    private String rrn;
    /**
     * Expiration date of Card.
     */
    private Date cardExpiryDate;
    /**
     * The identifier of Terminal used in Transaction.
     */
    private String nibssTerminalId;
    /**
     * The Bank Name of Terminal used in Transaction.
     */
    private String terminalBankName;
    /**
     * The identifier of Merchant used in Transaction.
     */
    private String nibssMerchantId;
    /**
     * Authorization Identification Response.
     */
    private String authorizationCode;
    /**
     * Type of Communication link with NIBSS.
     */
    private Integer communicationChannel;
    /**
     * CVM
     */
    private Integer cardholderVerificationMethod;
    /**
     * Communication time
     */
    private int communicationTime;
    private Long amountOther;
    /**
     * Deprecated. The cursor constructor replaces the Date(0) default with whatever the cursor
     * returns, and that value may be null.
     */
    @Deprecated
    private Date transactionTime = new Date(0);
    /**
     * Holds the decimal text of a Long, or null when the cursor had no value. The matching getter
     * turns it back into a Long.
     */
    private String transactionTerminalTime;
    private String transactionTransmissionTime;

    /**
     * Last modification on the server side.
     */
    public int lastModified = 0;

    /**
     * The public constructor chains here first, so the declared defaults are in place before the
     * cursor values overwrite them.
     */
    private CardDetailsSyncData() {
    }

    public CardDetailsSyncData(CardDetailsCursor cursor) {
        this();

        // An ordinal follows the declaration order of its type's constants. Reordering those
        // constants changes the numbers stored here and in the other ordinal fields.
        updateAction = cursor.getSyncAction().ordinal();
        guid = cursor.getGuid();
        cardholderName = cursor.getCardholderName();
        partialPan = cursor.getPartialPan();
        applicationLabel = cursor.getApplicationLabel();
        // Transaction type and communication channel are dereferenced without a null check, so the
        // cursor must supply both. Only the verification method below is optional; when the cursor
        // has none, that field stays null.
        transactionType = cursor.getTransactionType().ordinal();
        stan = cursor.getStan();
        rrn = cursor.getRrn();
        cardExpiryDate = cursor.getCardExpiryDate();
        nibssTerminalId = cursor.getNibssTerminalId();
        terminalBankName = cursor.getTerminalBankName();
        nibssMerchantId = cursor.getNibssMerchantId();
        authorizationCode = cursor.getAuthorizationCode();
        amountOther = cursor.getAmountOther();
        communicationChannel = cursor.getCommunicationChannel().ordinal();
        if (cursor.getCardholderVerificationMethod() != null) {
            cardholderVerificationMethod = cursor.getCardholderVerificationMethod().ordinal();
        }
        communicationTime = cursor.getCommunicationTime();
        transactionTime = cursor.getTransactionTime();
        // Each time is kept only if present: for example, 123456789L becomes "123456789". A null
        // leaves the field null.
        if (cursor.getTransactionTerminalTime() != null) {
            transactionTerminalTime = Long.toString(cursor.getTransactionTerminalTime());
        }
        if (cursor.getTransactionTransmissionTime() != null) {
            transactionTransmissionTime = Long.toString(cursor.getTransactionTransmissionTime());
        }

        lastModified = cursor.getLastModified();
    }

    public int getUpdateAction() {
        return updateAction;
    }

    public String getGuid() {
        return guid;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getPartialPan() {
        return partialPan;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public Integer getTransactionType() {
        return transactionType;
    }

    public String getStan() {
        return stan;
    }

    public String getRrn() {
        return rrn;
    }

    public Date getCardExpiryDate() {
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

    public Integer getCommunicationChannel() {
        return communicationChannel;
    }

    public Integer getCardholderVerificationMethod() {
        return cardholderVerificationMethod;
    }

    public int getCommunicationTime() {
        return communicationTime;
    }

    public Long getAmountOther() {
        return amountOther;
    }

    @Deprecated
    public Date getTransactionTime() {
        return transactionTime;
    }

    /**
     * Parses the stored text back, so "123456789" yields 123456789L. A missing value yields null
     * instead of throwing.
     */
    public Long getTransactionTerminalTime() {
        if (transactionTerminalTime != null) {
            return Long.parseLong(transactionTerminalTime);
        }
        return null;
    }

    public Long getTransactionTransmissionTime() {
        if (transactionTransmissionTime != null) {
            return Long.parseLong(transactionTransmissionTime);
        }
        return null;
    }

    public int getLastModified() {
        return lastModified;
    }
}
