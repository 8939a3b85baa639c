package com.norvidex.ziroo.provider.carddetails;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.base.BaseModel;

import java.util.Date;

/**
 * Read-only view of one card-details row. The non-null getters and the primitive ones (getId,
 * getAmountOther, getCommunicationTime, getLastModified) make CardDetailsCursor throw
 * NullPointerException when their column is null, so every row must hold values there. Enum
 * getters decode stored ordinals, so the constant order of TransactionType, CommunicationChannel,
 * CardholderVerificationMethod and CardDetailsSyncAction must not change.
 * getTransactionTerminalTime and getTransactionTransmissionTime return raw Long values, unlike the
 * Date-typed times.
 */
public interface CardDetailsModel extends BaseModel {

    /**
     * Get the {@code _id} value.
     * Cannot be {@code null}.
     */
    long getId();

    /**
     * Unique identifier, {@code GUID}
     * Cannot be {@code null}.
     */
    @NonNull
    String getGuid();

    /**
     * Get the {@code cardholder_name} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getCardholderName();

    /**
     * Get the {@code partial_pan} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getPartialPan();

    /**
     * Application label of the card
     * Cannot be {@code null}.
     */
    @NonNull
    String getApplicationLabel();

    /**
     * Amount, Other
     */
    long getAmountOther();

    /**
     * Get the {@code transaction_type} value.
     * Cannot be {@code null}.
     */
    @NonNull
    TransactionType getTransactionType();

    /**
     * Systems trace audit number
     */
    @Nullable
    String getStan();

    /**
     * Retrieval reference number
     */
    @Nullable
    String getRrn();

    /**
     * Card expiry date
     */
    @Nullable
    Date getCardExpiryDate();

    /**
     * Terminal ID specified by NIBSS
     */
    @Nullable
    String getNibssTerminalId();

    /**
     * Bank name the terminal is configured with
     */
    @Nullable
    String getTerminalBankName();

    /**
     * Merchant ID specified by NIBSS
     */
    @Nullable
    String getNibssMerchantId();

    /**
     * Authorization code taken from the authorization response
     */
    @Nullable
    String getAuthorizationCode();

    /**
     * Way of communication to NIBSS {@link CommunicationChannel}
     * Cannot be {@code null}.
     */
    @NonNull
    CommunicationChannel getCommunicationChannel();

    /**
     * Cardholder verification method
     */
    @Nullable
    CardholderVerificationMethod getCardholderVerificationMethod();

    /**
     * Time taken to communicate with NIBSS
     */
    int getCommunicationTime();

    /**
     * Get the {@code sync_action} value.
     * Cannot be {@code null}.
     */
    @NonNull
    CardDetailsSyncAction getSyncAction();

    /**
     * Transaction time
     * Cannot be {@code null}.
     */
    @NonNull
    Date getTransactionTime();

    /**
     * Transaction time from the terminal
     */
    @Nullable
    Long getTransactionTerminalTime();

    /**
     * Transaction transmission time
     */
    @Nullable
    Long getTransactionTransmissionTime();

    /**
     * Time of the last modification of the row
     */
    int getLastModified();
}
