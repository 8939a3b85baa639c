/*
 * Collects a card_details row in a ContentValues through chained put methods, then writes it with
 * the base class's insert or one of the update overloads. Each put converts its argument to the
 * stored form: enums to ordinal(), Dates to getTime() milliseconds, and other values as given.
 * Required fields throw IllegalArgumentException on null, while nullable ones store an explicit
 * NULL. Putting the same column twice keeps the last value.
 */
package com.norvidex.ziroo.provider.carddetails;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.base.AbstractContentValues;

import java.util.Date;

/**
 * Content values wrapper for the {@code card_details} table.
 */
public class CardDetailsContentValues extends AbstractContentValues<CardDetailsContentValues> {
    @Override
    protected Uri baseUri() {
        return CardDetailsColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, @Nullable CardDetailsSelection where) {
        // A null where sends neither selection nor args; otherwise sel() and args() come from the
        // same selection object, so placeholders and values stay aligned.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param context The context to use.
     * @param where   The selection to use (can be {@code null}).
     */
    public int update(Context context, @Nullable CardDetailsSelection where) {
        // Same as the ContentResolver overload, using the context's resolver.
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public CardDetailsContentValues putGuid(@NonNull String value) {
        // Checked at runtime because @NonNull is only an annotation and does not stop a null from
        // arriving.
        if (value == null) throw new IllegalArgumentException("guid must not be null");
        mContentValues.put(CardDetailsColumns.GUID, value);
        return this;
    }

    public CardDetailsContentValues putCardholderName(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("cardholderName must not be null");
        mContentValues.put(CardDetailsColumns.CARDHOLDER_NAME, value);
        return this;
    }

    public CardDetailsContentValues putPartialPan(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("partialPan must not be null");
        mContentValues.put(CardDetailsColumns.PARTIAL_PAN, value);
        return this;
    }

    public CardDetailsContentValues putApplicationLabel(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("applicationLabel must not be null");
        mContentValues.put(CardDetailsColumns.APPLICATION_LABEL, value);
        return this;
    }

    public CardDetailsContentValues putAmountOther(long value) {
        // Takes a primitive long, so this method never writes NULL to the column.
        mContentValues.put(CardDetailsColumns.AMOUNT_OTHER, value);
        return this;
    }

    public CardDetailsContentValues putTransactionType(@NonNull TransactionType value) {
        if (value == null) throw new IllegalArgumentException("transactionType must not be null");
        // Stores the ordinal, so the third constant is stored as 2; AbstractSelection.valueOf
        // converts enums the same way, so queries on this column match.
        mContentValues.put(CardDetailsColumns.TRANSACTION_TYPE, value.ordinal());
        return this;
    }

    public CardDetailsContentValues putStan(@Nullable String value) {
        // A null value is put explicitly, so an update writes SQL NULL instead of leaving the
        // column unchanged.
        mContentValues.put(CardDetailsColumns.STAN, value);
        return this;
    }

    public CardDetailsContentValues putRrn(@Nullable String value) {
        mContentValues.put(CardDetailsColumns.RRN, value);
        return this;
    }

    public CardDetailsContentValues putCardExpiryDate(@Nullable Date value) {
        // Converts to epoch milliseconds: new Date(1000) stores 1000, and null stores NULL.
        mContentValues.put(CardDetailsColumns.CARD_EXPIRY_DATE, value == null ? null : value.getTime());
        return this;
    }

    public CardDetailsContentValues putNibssTerminalId(@Nullable String value) {
        mContentValues.put(CardDetailsColumns.NIBSS_TERMINAL_ID, value);
        return this;
    }

    public CardDetailsContentValues putTerminalBankName(@Nullable String value) {
        mContentValues.put(CardDetailsColumns.TERMINAL_BANK_NAME, value);
        return this;
    }

    public CardDetailsContentValues putNibssMerchantId(@Nullable String value) {
        mContentValues.put(CardDetailsColumns.NIBSS_MERCHANT_ID, value);
        return this;
    }

    public CardDetailsContentValues putAuthorizationCode(@Nullable String value) {
        mContentValues.put(CardDetailsColumns.AUTHORIZATION_CODE, value);
        return this;
    }

    public CardDetailsContentValues putCommunicationChannel(@NonNull CommunicationChannel value) {
        // Required; stored as its ordinal like the other enum columns.
        if (value == null) throw new IllegalArgumentException("communicationChannel must not be null");
        mContentValues.put(CardDetailsColumns.COMMUNICATION_CHANNEL, value.ordinal());
        return this;
    }

    public CardDetailsContentValues putCardholderVerificationMethod(@Nullable CardholderVerificationMethod value) {
        // Nullable enum: null stores NULL, and any other value stores its ordinal.
        mContentValues.put(CardDetailsColumns.CARDHOLDER_VERIFICATION_METHOD, value == null ? null : value.ordinal());
        return this;
    }

    public CardDetailsContentValues putCommunicationTime(int value) {
        mContentValues.put(CardDetailsColumns.COMMUNICATION_TIME, value);
        return this;
    }

    public CardDetailsContentValues putSyncAction(@NonNull CardDetailsSyncAction value) {
        if (value == null) throw new IllegalArgumentException("syncAction must not be null");
        mContentValues.put(CardDetailsColumns.SYNC_ACTION, value.ordinal());
        return this;
    }

    public CardDetailsContentValues putTransactionTime(@NonNull Date value) {
        if (value == null) throw new IllegalArgumentException("transactionTime must not be null");
        // Required; stored as getTime() milliseconds, the form AbstractCursor.getDateOrNull reads
        // back.
        mContentValues.put(CardDetailsColumns.TRANSACTION_TIME, value.getTime());
        return this;
    }

    public CardDetailsContentValues putTransactionTerminalTime(@Nullable Long value) {
        // Takes a raw Long rather than a Date, so it is stored without conversion; null stores
        // NULL.
        mContentValues.put(CardDetailsColumns.TRANSACTION_TERMINAL_TIME, value);
        return this;
    }

    public CardDetailsContentValues putTransactionTransmissionTime(@Nullable Long value) {
        mContentValues.put(CardDetailsColumns.TRANSACTION_TRANSMISSION_TIME, value);
        return this;
    }

    public CardDetailsContentValues putLastModified(int value) {
        // Stored as an int, unlike the long millisecond values of the other time columns.
        mContentValues.put(CardDetailsColumns.LAST_MODIFIED, value);
        return this;
    }
}
