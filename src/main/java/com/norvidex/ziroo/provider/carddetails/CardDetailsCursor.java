/*
 * Exposes one card-details row from a database cursor through the CardDetailsModel getters, and
 * holds no fields of its own beyond what it passes to AbstractCursor. Each getter reads its column
 * by name through a nullable helper inherited from AbstractCursor. Getters for columns the model
 * marks as required throw NullPointerException, naming the column, when the stored value is null.
 * Getters for optional columns return null unchanged. Enum-typed columns are stored as integers
 * and mapped back to constants by ordinal position.
 */
package com.norvidex.ziroo.provider.carddetails;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.base.AbstractCursor;

import java.util.Date;

public class CardDetailsCursor extends AbstractCursor implements CardDetailsModel {
    /**
     * Every getter reads through the cursor handed to the base class here, so this wrapper does no
     * reading of its own.
     */
    public CardDetailsCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    public long getId() {
        // The helper returns a boxed Long. Checking it before the implicit unboxing on return
        // replaces a bare unboxing failure with a message that names the column.
        Long res = getLongOrNull("_id");
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    @NonNull
    @Override
    public String getGuid() {
        String res = getStringOrNull("guid");
        if (res == null)
            throw new NullPointerException("The value of 'guid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    @NonNull
    @Override
    public String getCardholderName() {
        String res = getStringOrNull("cardholder_name");
        if (res == null)
            throw new NullPointerException("The value of 'cardholder_name' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    @NonNull
    @Override
    public String getPartialPan() {
        String res = getStringOrNull("partial_pan");
        if (res == null)
            throw new NullPointerException("The value of 'partial_pan' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    @NonNull
    @Override
    public String getApplicationLabel() {
        String res = getStringOrNull("application_label");
        if (res == null)
            throw new NullPointerException("The value of 'application_label' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    @Override
    public long getAmountOther() {
        // The same null check and unboxing as getId applies: a null amount_other fails here rather
        // than being turned into zero.
        Long res = getLongOrNull("amount_other");
        if (res == null)
            throw new NullPointerException("The value of 'amount_other' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    @NonNull
    @Override
    public TransactionType getTransactionType() {
        Integer res = getIntegerOrNull("transaction_type");
        if (res == null)
            throw new NullPointerException("The value of 'transaction_type' in the database was null, which is not allowed according to the model definition");
        // The stored integer is an index into TransactionType.values(), so 0 gives the first
        // declared constant and 2 the third. A value equal to or above the number of constants
        // throws ArrayIndexOutOfBoundsException. Reordering or inserting constants changes what
        // existing rows decode to.
        return TransactionType.values()[res];
    }

    @Nullable
    @Override
    public String getStan() {
        return getStringOrNull("stan");
    }

    @Nullable
    @Override
    public String getRrn() {
        return getStringOrNull("rrn");
    }

    @Nullable
    @Override
    public Date getCardExpiryDate() {
        return getDateOrNull("card_expiry_date");
    }

    @Nullable
    @Override
    public String getNibssTerminalId() {
        return getStringOrNull("nibss_terminal_id");
    }

    @Nullable
    @Override
    public String getTerminalBankName() {
        return getStringOrNull("terminal_bank_name");
    }

    @Nullable
    @Override
    public String getNibssMerchantId() {
        return getStringOrNull("nibss_merchant_id");
    }

    @Nullable
    @Override
    public String getAuthorizationCode() {
        return getStringOrNull("authorization_code");
    }

    @NonNull
    @Override
    public CommunicationChannel getCommunicationChannel() {
        Integer res = getIntegerOrNull("communication_channel");
        if (res == null)
            throw new NullPointerException("The value of 'communication_channel' in the database was null, which is not allowed according to the model definition");
        // This uses the same ordinal lookup as getTransactionType, so CommunicationChannel's
        // constant order must match the integers already stored.
        return CommunicationChannel.values()[res];
    }

    @Nullable
    @Override
    public CardholderVerificationMethod getCardholderVerificationMethod() {
        Integer res = getIntegerOrNull("cardholder_verification_method");
        // Null is allowed for this column, so the method returns before indexing. Only a non-null
        // value goes through the ordinal lookup.
        if (res == null)
            return null;
        return CardholderVerificationMethod.values()[res];
    }

    @Override
    public int getCommunicationTime() {
        // The int result is unboxed from the helper's Integer, so a null must be caught before the
        // return.
        Integer res = getIntegerOrNull("communication_time");
        if (res == null)
            throw new NullPointerException("The value of 'communication_time' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    @NonNull
    @Override
    public CardDetailsSyncAction getSyncAction() {
        Integer res = getIntegerOrNull("sync_action");
        if (res == null)
            throw new NullPointerException("The value of 'sync_action' in the database was null, which is not allowed according to the model definition");
        // Ordinal lookup into CardDetailsSyncAction.values(). An out-of-range stored integer
        // throws instead of falling back to a default.
        return CardDetailsSyncAction.values()[res];
    }

    @NonNull
    @Override
    public Date getTransactionTime() {
        // The date helper's result is already an object, so there is no unboxing here. The
        // explicit check is what enforces the model's non-null rule.
        Date res = getDateOrNull("transaction_time");
        if (res == null)
            throw new NullPointerException("The value of 'transaction_time' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    @Nullable
    @Override
    public Long getTransactionTerminalTime() {
        // The return type is boxed Long, so a null column reaches the caller as null instead of
        // failing on unboxing.
        return getLongOrNull("transaction_terminal_time");
    }

    @Nullable
    @Override
    public Long getTransactionTransmissionTime() {
        return getLongOrNull("transaction_transmission_time");
    }

    @Override
    public int getLastModified() {
        // Required int column: it follows the same null check and unboxing as
        // getCommunicationTime.
        Integer res = getIntegerOrNull("last_modified");
        if (res == null)
            throw new NullPointerException("The value of 'last_modified' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
